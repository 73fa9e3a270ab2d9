/*
 * Feeds a ListView with one row per AddFriend from the Vector passed in, filling each row with the
 * person's name, country and a picture loaded by Picasso. Rows whose request is not yet sent get a
 * click listener. The listener hands the person's id and the row's label view to
 * AddFriendScreen.sendFriendRequestAction, but only when the adapter's Context is that activity.
 * Rows whose request is already sent show a different label and carry no listener.
 */
package com.galdevik.source;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.Vector;

final class AddAddFriendListAdapter extends BaseAdapter {
	private Context _mContext;
	private Vector<AddFriend> _elements;
	private LayoutInflater mInflater;
    private Typeface _font;
	
    AddAddFriendListAdapter(Context _mContext, Vector<AddFriend> _elements) {
		super();
		this._mContext = _mContext;
		this._elements = _elements;
		mInflater = LayoutInflater.from(_mContext);
	}
    @Override
	public int getCount() {
		// A null list is treated as empty, so the ListView shows no rows instead of failing.
		return _elements != null ? _elements.size() : 0;
	}
    @Override
	public Object getItem(int position) {
		return ((_elements != null && position < _elements.size()) ? _elements.elementAt(position) : null);
	}
    @Override
	public long getItemId(int position) {
		return 0;
	}
    
    class ViewHolder {
        ImageView userImage;
        TextView countryeLabe1;
        TextView _nameLabe1;
        TextView userNameLabe1;
        TextView buttonLabel;
    }
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
		// Positions past the end return convertView untouched, for example when the Vector shrinks
		// before the list is refreshed.
		if(position < getCount()) {
			holder = new ViewHolder();
			AddFriend pi = _elements.elementAt(position);
			if(convertView == null) {
				try {
					convertView = mInflater.inflate(R.layout.addfreindlistlayout, null);
				}
				catch(Exception e) {
					
				}
				// These lookups run only for a newly inflated row; recycled rows reuse the holder
				// stored in the view's tag below.
				holder.userImage = (ImageView)convertView.findViewById(R.id.userImage);
		        holder._nameLabe1 = (TextView)convertView.findViewById(R.id.nameLabe1);
		        holder.userNameLabe1 = (TextView)convertView.findViewById(R.id.userNameLabe1);
		        holder.countryeLabe1 = (TextView)convertView.findViewById(R.id.countryeLabe1);
		        holder.buttonLabel = (TextView)convertView.findViewById(R.id.buttonLabel);
		        convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				// The default picture is set first so a recycled row never keeps the previous
				// person's image when no URL applies or while loading.
				holder.userImage.setImageResource(R.drawable.profilepic);
				String url = "";
				// A backend thumbnail takes priority over the Facebook picture; with neither, the
				// default picture stays.
				if(pi.getThumbnailURL().length() > 0) {
					url = "http://www.appbackend.example/userimage/" + pi.getThumbnailURL();
				}
				else if(pi.getFacebookId().length() > 0) {
					url = "https://graph.facebook.com/" + pi.getFacebookId() + "/picture?type=large";
				}
				if(url.length() > 0) {
					Picasso.with(_mContext).load(url).placeholder(R.drawable.profilepic).resize(50, 50).centerCrop().into(holder.userImage);
				}
				// Label and colour start in the not-yet-sent state and are overwritten only when a
				// request is already pending.
				String buttonLabel = "Add Friend+";
				int color = Color.rgb(0, 153, 76);
				holder._nameLabe1.setText(pi.getName());
		        holder.countryeLabe1.setText(pi.getCountry());
		        holder.userNameLabe1.setText(pi.getName());
		        if(pi.isFriendRequestSent()) {
		        	buttonLabel = "Friend Request Sent";
		        	color = Color.rgb(230, 53, 76);
		        	// A recycled row may still carry a listener from a person without a sent
		        	// request, so it is cleared here.
		        	convertView.findViewById(R.id.deleteButton).setOnClickListener(null);
		        }
		        else {
		        	LinearLayout deleteButton = (LinearLayout)convertView.findViewById(R.id.deleteButton);
		        	sendRequestAction(deleteButton, holder.buttonLabel, pi);
		        }
		        holder.buttonLabel.setText(buttonLabel);
		        holder.buttonLabel.setTextColor(color);
			}
			catch(Exception e) {
				
			}
		}
		return convertView;
	}
    
    private void sendRequestAction(LinearLayout deleteButton, final TextView buttonLabel, final AddFriend friend) {
		deleteButton.setOnClickListener(new View.OnClickListener() { 
     		   public void onClick(View v) {
     			   try {
     				   if(_mContext instanceof AddFriendScreen) {
     					   AddFriendScreen scr = (AddFriendScreen) _mContext;
     					   scr.sendFriendRequestAction(friend.getId(), buttonLabel);
     				   }
     			   }
     			   catch(Exception e) {
     				   System.out.println("Exception: " + e + " ::AddAddFriendListAdapter::deleteAction");
     			   }
     		   }
     	   });
	}
}

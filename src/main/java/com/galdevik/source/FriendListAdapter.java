/*
 * Adapts a Vector of Friend objects to list rows inflated from friendlistlayout. getView reuses
 * row views through a ViewHolder stored as the view's tag, fills in the name, country and count,
 * and loads the profile picture with Picasso. It also attaches a delete listener that calls back
 * into FriendListScreen with the friend's id. The adapter holds the Vector it was given.
 */
package com.galdevik.source;

import android.content.Context;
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

final class FriendListAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	 private Typeface _font;
	private Context _mContext;

	 private Vector<Friend>	_elements	= null;

	private LayoutInflater mInflater;

	

	FriendListAdapter(Context mContext,Vector<Friend> elements) {
		this._mContext = mContext;
		this._elements = elements;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null Vector counts as an empty list.
		return (_elements != null) ? _elements.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		// Indexes at or past the end give null instead of throwing.
		return (_elements != null && index < _elements.size()) ? _elements.elementAt(index) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		// Positions past the end return the incoming convertView untouched.
		if(position < this.getCount()) {
			
			ViewHolder  holder ;
		 Friend pi = _elements.elementAt(position);
		  
		 
		 // A new row is inflated only when there is no view to recycle; its child views are looked
		 // up once and cached in the tag.
		 if(convertView == null) {
				
				try {
					convertView = mInflater.inflate(R.layout.friendlistlayout,null);
				} catch(Exception e) {}
				
				holder = new ViewHolder();
				holder.FriendImage	= (ImageView)	convertView.findViewById(R.id.userImage);
				holder._nameLabe1	= (TextView)	convertView.findViewById(R.id.nameLabe1);
				holder.userNameLabe1= (TextView)	convertView.findViewById(R.id.userNameLabe1);
				holder.pScoreLabe1	= (TextView)	convertView.findViewById(R.id.pScoreLabe1);
				holder.countryeLabe1= (TextView)	convertView.findViewById(R.id.countryeLabe1);
				holder.deleteButton	= (LinearLayout)convertView.findViewById(R.id.deleteButton);
				
				convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			 
				// Reset to the default picture first so a recycled row does not keep the previous
				// friend's image when this friend has no picture source.
				holder.FriendImage .setImageResource(R.drawable.profilepic);
		             
						  String url = "";
						  
						  // A stored thumbnail name takes priority and is appended to the app's
						  // image server path; otherwise a Facebook id gives its large profile
						  // picture; with neither, url stays empty and the default picture
						  // remains.
						  if(pi.getThumbnailURL().length() > 0){
							  url = "http://www.sportsapp.example/userimage/"+pi.getThumbnailURL();
						  } else if(pi.getFacebookId().length() > 0){
							  
							  url = "https://graph.facebook.com/" + pi.getFacebookId() + "/picture?type=large";
						  }
						 if(url.length() > 0) {
							// Loads asynchronously, resized and centre-cropped to 50 x 50, into
							// the row's ImageView; the placeholder shows while loading.
							Picasso.with(_mContext) 
							.load(url)
							.placeholder(R.drawable.profilepic)
							.resize(50,50)
							.centerCrop()
							.into(holder.FriendImage); 
						}
						  holder._nameLabe1.setText(pi.getName());
						 holder.countryeLabe1.setText(pi.getCountry());
						 holder.pScoreLabe1.setText(pi.getCount());
						 holder.userNameLabe1.setText(pi.getName());
						 
						 // The listener is set again on every bind, so a recycled row deletes the
						 // friend it now shows.
						 deleteAction(holder .deleteButton, pi);
			
			} catch(Exception e) {}
		}
		
		return convertView; 
	}

	/**
	 * The listener captures the Friend object and passes its id only when the context is a
	 * FriendListScreen; failures are printed and ignored.
	 */
	private void deleteAction(LinearLayout col, final Friend ms) {
		col.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View field) {
				
				try {
					  
							  if(_mContext instanceof FriendListScreen) {
								
								  FriendListScreen scr = (FriendListScreen) _mContext;
								  scr.deleteAction(ms.getId()); 
								  
								 
								}
							
				} catch(Exception e) {
					System.out.println("Exception: " + e + " ::FriendListAdapter::deleteAction");
				}
			}
		});
	}

	class ViewHolder {

		TextView 	_nameLabe1;
		TextView 	userNameLabe1;
		TextView 	pScoreLabe1;
		TextView 	countryeLabe1;
		ImageView 	FriendImage;
		LinearLayout deleteButton;
		
	}

}

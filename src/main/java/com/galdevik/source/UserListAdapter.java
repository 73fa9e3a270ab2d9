/*
 * Fills a list view with one row per User from a Vector, showing a profile picture, name, country,
 * role and an active flag. getView reuses recycled rows through a ViewHolder stored in the row's
 * tag, fills in the fields, and attaches click handlers to the status label and the edit and
 * delete buttons. Those handlers pass the row's user on to UsersScreen only when the adapter's
 * context is that activity, and with any other context a click does nothing.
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

final class UserListAdapter extends BaseAdapter {
	
	/**
	 * Kept by reference, so changes the owner makes appear on the next getView. A null vector
	 * means an empty list.
	 */
	private Vector<User> _elements;
    private Context _mContext;
    private LayoutInflater mInflater;

    private Typeface _font;
    
    UserListAdapter(Context c, Vector<User> elements) {
        _mContext = c;
        _elements = elements;
        mInflater = LayoutInflater.from(c);
    }

    /**
     * A null vector counts as zero rows.
     */
    public int getCount() {
        return _elements!=null?_elements.size():0;
    }

    /**
     * Returns null for a null vector or a position past the end.
     */
    public Object getItem(int position) {
        return (_elements!=null && position<_elements.size())?_elements.elementAt(position):null;
    }

    public long getItemId(int position) {
        return 0;
    }
    
    /**
     * Caches one inflated row's child lookups. It is stored in the row's tag so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
    	ImageView userImage;
    	LinearLayout editButton;
        TextView _nameLabe1, activeLabe1, userNameLabe1;
        TextView userTypeLabe1, countryeLabe1;
        LinearLayout deleteButton;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A position past the end returns convertView unchanged, which may be null.
        if (position<getCount()) {
            User pi = _elements.elementAt(position);
            if (convertView == null) {
                try{
                	convertView = mInflater.inflate(R.layout.userlistlayout, null);
                }catch(Exception e){}
                // Creates a ViewHolder and stores references to the child views
                // we want to bind data to.
                holder = new ViewHolder();

                holder.userImage = (ImageView)convertView.findViewById(R.id.userImage);
                holder._nameLabe1 = (TextView) convertView.findViewById(R.id.nameLabe1);
                holder.userNameLabe1= (TextView) convertView.findViewById(R.id.userNameLabe1);
                holder.userTypeLabe1 = (TextView) convertView.findViewById(R.id.userTypeLabe1);
                holder.countryeLabe1 = (TextView) convertView.findViewById(R.id.countryeLabe1);
                holder.activeLabe1 = (TextView) convertView.findViewById(R.id.activeLabe1);
                holder.editButton = (LinearLayout)convertView.findViewById(R.id.editButton);
                holder.deleteButton = (LinearLayout)convertView.findViewById(R.id.deleteButton);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            try{
            	// Resets to the default picture first, because a recycled row may still show the
            	// previous user's image.
            	holder.userImage.setImageResource(R.drawable.profilepic);
                // Load profile pic
                String url = "";
            	// Picks the picture source in order: a stored thumbnail name appended to the
            	// server's image path, otherwise a profile picture URL built from the social ID.
            	// With neither, the default stays. Both getters must return non-null, or the catch
            	// skips the rest of the row.
            	if(pi.getThumbnailURL().length()>0){
            		url = "http://www.sample-club.example/userimage/"+ pi.getThumbnailURL();
            		
            	}else if(pi.getFacebookId().length() > 0){
        		    url = "https://graph.facebook.com/" + pi.getFacebookId() +"/picture?type=large";
            	}
                if(url.length()>0){
    			    // Picasso loads in the background, shows the placeholder meanwhile, and scales
    			    // and crops the image to 50 by 50.
    			    Picasso
    					.with(_mContext)			
    					.load(url)
    					.placeholder(R.drawable.profilepic)
    					.resize(50, 50)
    					.centerCrop()
    					.into(holder.userImage);
                }
                holder._nameLabe1.setText(pi.getName()); 
                holder.countryeLabe1.setText(pi.getCountry());
                
                holder.userTypeLabe1.setText(pi.getRole());
                holder.userNameLabe1.setText(pi.getName());
    			// A suspend value of "1" shows Active in green and "0" shows Inactive in red. Any
    			// other value leaves the text and colour from whichever user this recycled row
    			// showed before.
    			if(pi.getSuspend().equalsIgnoreCase("1")){
    		         holder.activeLabe1.setText("Active");
    	             holder.activeLabe1.setTextColor(Color.rgb(0, 153, 76));
    				
    			}else if(pi.getSuspend().equalsIgnoreCase("0")){
                    holder.activeLabe1.setText("Inactive");
                    holder.activeLabe1.setTextColor(Color.rgb(231, 49, 49));
    			}
    			// Listeners are set again on every bind so that a recycled row acts on the user it
    			// now shows.
    			activateDeactivateAction(holder.activeLabe1, pi);
    			editAction(holder.editButton, pi);
    			deleteAction(holder.deleteButton, pi);
    			
            	
            }catch(Exception e){}
        }
        return convertView;
    }
    
	/**
	 * Passes the user to UsersScreen.activateDeactivateAction when the context is that screen, and
	 * logs any failure. The edit and delete helpers below follow the same pattern.
	 */
	private void activateDeactivateAction(TextView col, final User ms){
		col.setOnClickListener(new View.OnClickListener(){
			public void onClick(View field){
				try{
					if(_mContext instanceof UsersScreen){
						((UsersScreen)_mContext).activateDeactivateAction(ms);
					}
				}catch(Exception e){
					System.out.println("Exception: "+e+" ::UserListAdapter::activateDeactivateAction");
				}
			}
		});
	}
	
	private void editAction(LinearLayout col, final User ms){
		col.setOnClickListener(new View.OnClickListener(){
			public void onClick(View field){
				try{
					if(_mContext instanceof UsersScreen){
						((UsersScreen)_mContext).editAction(ms);
					}
				}catch(Exception e){
					System.out.println("Exception: "+e+" ::UserListAdapter::deleteAction");
				}
			}
		});
	}
	
	private void deleteAction(LinearLayout col, final User ms){
		col.setOnClickListener(new View.OnClickListener(){
			public void onClick(View field){
				try{
					if(_mContext instanceof UsersScreen){
						((UsersScreen)_mContext).deleteAction(ms.getId());
					}
				}catch(Exception e){
					System.out.println("Exception: "+e+" ::UserListAdapter::deleteAction");
				}
			}
		});
	}

	
}

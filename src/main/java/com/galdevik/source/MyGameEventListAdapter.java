/*
 * Feeds a vector of game events to a list view. getView reuses rows through a ViewHolder stored as
 * the row tag, fills the texts and starts Picasso loads for the event logo and the two team logos.
 * Each row's edit area passes its event to GameEventScreen.editAction when the adapter's context
 * is that screen. The vector is kept by reference, so the adapter reads whatever the caller's
 * vector holds at the time.
 */
package com.galdevik.source;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.Vector;

final class MyGameEventListAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private Vector<GameEvent> _elements = null;
	private Context _mContext = null;
	
	MyGameEventListAdapter(Context mContext,Vector<GameEvent> elements)
	{
		_mContext = mContext;
		_elements = elements;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount()
	{
		// A null vector counts as an empty list.
		return (_elements != null)?_elements.size():0;
	}

	@Override
	public Object getItem(int index)
	{
		// Returns null instead of throwing when the list is null or the index is at or past its
		// end.
		return (_elements != null && index < _elements.size())?_elements.elementAt(index):null;
	}

	@Override
	public long getItemId(int arg0)
	{
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Positions past the end return the given convertView unchanged, which may be null.
		if(position < getCount())
		{
			// A fresh holder is made on every call but is replaced by the tagged one when the row
			// is recycled.
			ViewHolder holder = new ViewHolder();
			final GameEvent pi = _elements.elementAt(position);
			
			// Only newly inflated rows look up their views; recycled rows get them from the tag
			// set below.
			if (convertView == null)
			{
				try
				{				
					convertView = mInflater.inflate(R.layout.mygameeventlistlayout, null);
				}
				catch(Exception e)
				{
				}
				
				holder.logoImage = (ImageView)convertView.findViewById(R.id.logoImage);
				holder.teamOnelogoImage = (ImageView)convertView.findViewById(R.id.teamOnelogoImage);
				holder.teamTwologoImage = (ImageView)convertView.findViewById(R.id.teamTwologoImage);
				holder.leagueLabe1 = (TextView)convertView.findViewById(R.id.leagueLabe1);
				holder.teamNameLabe1 = (TextView)convertView.findViewById(R.id.teamNameLabe1);
				holder.finalScoreOne = (TextView)convertView.findViewById(R.id.finalScoreOne);
				holder.finalScoreTwo = (TextView)convertView.findViewById(R.id.finalScoreTwo);
				holder.timezoneLabel = (TextView)convertView.findViewById(R.id.timezoneLabel);
				holder.dateLabel = (TextView)convertView.findViewById(R.id.dateLabel);
				holder.addressLabel = (TextView)convertView.findViewById(R.id.addressLabel);
				
				holder.editButton = (LinearLayout)convertView.findViewById(R.id.editButton);
				
				convertView.setTag(holder);
			}
			else 
			{
				holder = (ViewHolder) convertView.getTag();
		    }
			
			try
			{
				String url ="";
				if(pi.getThumbnailURL().length() > 0)
				{
					url = "http://www.gamehub.example/tourimages/" + pi.getThumbnailURL();
				}
			       	
		    	if(url.length() > 0)
		    	{
		        	Picasso.with(_mContext)
		        	.load(url)
		        	.resize(50,50)
		        	.centerCrop()
		        	.into(holder.logoImage);
		    	}	    	
		    	else
		    	{
		    		// With no logo, the pending Picasso request for this reused view is cancelled
		    		// and the image cleared. Otherwise a recycled row could keep, or later
		    		// receive, the previous event's logo.
		    		Picasso.with(_mContext).cancelRequest(holder.logoImage);
		    		holder.logoImage.setImageDrawable(null);
		    	}
		    	
		    	String url1 ="";
		    	if(pi.getTeamOneLogoURL().length() > 0)
		    	{
		    		url1 = "http://www.gamehub.example/tourimages/" + pi.getTeamOneLogoURL();
		    	}
		       	
		    	if(url1.length() > 0)
		    	{
		
		        	Picasso.with(_mContext)
		        	.load(url1)
		        	.resize(50,50)
		        	.centerCrop()
		        	.into(holder.teamOnelogoImage);
		    	}
		    	else
		    	{
		    		Picasso.with(_mContext).cancelRequest(holder.teamOnelogoImage);
		    		holder.teamOnelogoImage.setImageDrawable(null);
		    	}
		    	
		    	String url2 ="";
		    	if(pi.getTeamTwoLogoURL().length() > 0)
		    	{
		    		url2 = "http://www.gamehub.example/tourimages/" + pi.getTeamTwoLogoURL();
		    	}
		       	
		    	if(url2.length() > 0)
		    	{		
		        	// The second team logo is cropped to 40x40, while the other two images use
		        	// 50x50.
		        	Picasso.with(_mContext)
		        	.load(url2)
		        	.resize(40,40)
		        	.centerCrop()
		        	.into(holder.teamTwologoImage);
		    	}
		    	else
		    	{
		    		Picasso.with(_mContext).cancelRequest(holder.teamTwologoImage);
		    		holder.teamTwologoImage.setImageDrawable(null);
		    	}
		    	
		    	holder.leagueLabe1.setText(pi.getLeague());
		    	holder.teamNameLabe1.setText(pi.getTeamOne() + " VS " + pi.getTeamTwo());
		    	
		    	holder.finalScoreOne.setText(pi.getFinalScoreOne());
		    	holder.finalScoreTwo.setText(pi.getFinalScoreTwo());
		    	
		    	holder.timezoneLabel.setText(pi.getTimeZone());
		    	// Date and time are joined with @ between them.
		    	holder.dateLabel.setText(pi.getDate() + "@" + pi.getTime());
		    	holder.addressLabel.setText(pi.getAddress());
		    	
		    	// The listener is set again on every bind, so it always refers to the event the
		    	// row currently shows.
		    	editAction(holder.editButton,pi);
		    	
			}
			catch(Exception e)
			{
			}
		}  
		return convertView;
	}
	
	/**
	 * Caches a row's views so recycled rows skip findViewById; kept as the row's tag.
	 */
	class ViewHolder
	{
		ImageView logoImage;
		ImageView teamOnelogoImage;
		ImageView teamTwologoImage;
		TextView leagueLabe1;
		TextView teamNameLabe1;
		TextView finalScoreOne;
		TextView finalScoreTwo;
		TextView timezoneLabel;
		TextView dateLabel;
		TextView addressLabel;
		LinearLayout editButton;
	}
	
	private void editAction(LinearLayout col,final GameEvent ms)
    {
    	col.setOnClickListener(new View.OnClickListener()
        {
    		@Override
        	public void onClick(View field) 
        	{
    			try
        		{
    				// Clicks do nothing when the adapter was built with any other context.
    				if(_mContext instanceof GameEventScreen)
	    		    {
    					final GameEventScreen scr = (GameEventScreen)_mContext;
    					scr.editAction(ms);
	    		    }
        		}
        		catch (Exception e)
        		{
        			System.out.println("Exception: " + e + " ::MyGameEventListAdapter::deleteAction");
        		}
        	}
        });
    }
}

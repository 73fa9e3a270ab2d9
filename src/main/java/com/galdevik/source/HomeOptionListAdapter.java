/*
 * Adapts a Vector of HomeOption objects to a list view, showing each option's name in a row
 * inflated from homeoptionslistlayout. Rows are recycled: a new row stores its TextView in a
 * ViewHolder tag, and a reused row gets it back from that tag, so only the text is reset.
 */
package com.galdevik.source;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Vector;

final class HomeOptionListAdapter extends BaseAdapter
{
	private Vector <HomeOption> _elements;
	private LayoutInflater mInflater; 
	
	
	HomeOptionListAdapter(Context mContext, Vector <HomeOption> elements)
	{
		_elements = elements;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public int getCount() 
	{
		if(_elements!=null)
		{
			return _elements.size();
		}
		
		return 0;
	}

	/**
	 * Returns null when there is no vector or the position is past the end.
	 */
	public Object getItem(int position) 
	{
		if(_elements!=null)
		{
			if(position < _elements.size())
			{
				return _elements.elementAt(position);
			}
		}
		
		return null;
	}

	/**
	 * Every item reports id 0.
	 */
	public long getItemId(int position) 
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// For a position at or beyond the count, convertView is returned untouched.
		if(position < getCount())
		{
			HomeOption pi = _elements.elementAt(position);
			ViewHolder holder;
			
			if (convertView == null) 
			{
				try
				{
				convertView = mInflater.inflate(R.layout.homeoptionslistlayout, null);
				}
				catch(Exception e)
				{
					
				}
				// Creates a ViewHolder and stores a reference to the child view
				// we want to bind data to.
				holder = new ViewHolder();
				holder._nameLabe1 = (TextView) convertView.findViewById(R.id.nameLabe1);
				
	
				convertView.setTag(holder);
				
			}
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			try
			{
				holder._nameLabe1.setText(pi.getName());
			}
			catch(Exception e)
			{
				
			}
				
		}
		
		
		return convertView;
	}

	class ViewHolder 
    {
		TextView _nameLabe1;
      
    }
}

/*
 * Supplies list rows for a vector of Federations, each showing a logo loaded through Picasso, a
 * name, and edit and delete buttons. Rows are recycled through ViewHolder tags, and each bind
 * reattaches click listeners tied to that row's federation. The buttons call back into
 * FederationScreen, so the context must be that activity for clicks to do anything.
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

final class FederationListAdapter extends BaseAdapter
{
	private LayoutInflater 		mInflater;
	private Context 			_mContext;

	/**
	 * The vector is kept by reference, not copied, so the owner's changes to it are what the list
	 * shows.
	 */
	private Vector<Federations> _elements;
	
	FederationListAdapter(final Context context, final Vector<Federations> elements)
	{
		_mContext 			= context;
		_elements 			= elements;
		mInflater 			= LayoutInflater.from(context);
	}
	
	/**
	 * The number of items in the list is the number of federations.
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	public int getCount()
	{
		return _elements != null ? _elements.size() : 0;
	}

	/**
	 * Returns the federation at the given index, or null if there is none.
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public Object getItem(final int index)
	{
		return (_elements != null && index < _elements.size()) ? _elements.elementAt(index) : null;
	}

	/**
	 * Always returns 0; items have no stable ids.
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	public long getItemId(final int position)
	{
		return 0;
	}
	
	/**
	 * Make a view to hold each row.
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, final ViewGroup parent)
	// A ViewHolder keeps references to children views to avoid unneccessary
	// calls
	// to findViewById() on each row.
	{
		// A position past the end returns convertView unchanged, which is null if none was given.
		if (position < getCount())
		{
			ViewHolder holder;

			final Federations pi = _elements.elementAt(position);

			// When convertView is not null, we can reuse it directly, there is
			// no
			// need
			// to reinflate it. We only inflate a new View when the
			// convertView supplied
			// by ListView is null.
			if (convertView == null)
			{
				View convertView1 = null;
				
				try
				{

					convertView1 = mInflater.inflate(R.layout.fedrationlistlayout, null);

				}
				catch (final Exception ex)
				{

				}

				// Creates a ViewHolder and store references to the
				// children
				// views we want to bind data to.
				holder = new ViewHolder();
				holder.federationlogoImage 	= (ImageView) convertView1.findViewById(R.id.federationlogoImage);
				holder.editButton 			= (LinearLayout) convertView1.findViewById(R.id.editButton);
				holder.deleteButton 		= (LinearLayout) convertView1.findViewById(R.id.deleteButton);
				holder.nameLabe1 			= (TextView) convertView1.findViewById(R.id.nameLabe1);
				convertView 				= convertView1;

				// Bind the data efficiently with the holder.
				convertView.setTag(holder);
			}
			else
				// Get the ViewHolder back to get fast access to the child views.
				holder = (ViewHolder) convertView.getTag();

			try
			{

				// The image is cleared first so that a recycled row never keeps the previous
				// federation's logo while the new one loads or when this federation has none.
				holder.federationlogoImage.setImageDrawable(null);				

				// An empty thumbnail name leaves the URL empty, and the row shows no logo.
				String url1 = "";

				// building the logo URL
				if (pi.getThumbnailURL().length() > 0)
					url1 = "http://www.leaguehub.example/tourimages/"
						+ pi.getThumbnailURL();

				if (url1.length() > 0)
				{
					// Picasso loads the image asynchronously into the view, resized and
					// center-cropped to 50 by 50 pixels.
					Picasso
						.with(_mContext)
						.load(url1)
						.resize(50, 50)
						.centerCrop()
						.into(holder.federationlogoImage);
				}

				holder.nameLabe1.setText(pi.getFederatioName());
				
				// Listeners are set on every bind, not only on inflation, so a recycled row acts
				// on the federation it now shows rather than the one it first held.
				editAction(holder.editButton, pi);
				deleteAction(holder.deleteButton, pi);
				
			}
			catch (final Exception e)
			{

			}
		}// end if

		return convertView;
	}
	
	/**
	 * Opens FederationScreen's add/edit screen for this federation; under any other context the
	 * click does nothing.
	 */
	private void editAction(LinearLayout col, final Federations ms)
	{
		col.setOnClickListener(new View.OnClickListener ()
		{
			@Override
			public void onClick(View field)
			{
				try
				{
					if(_mContext instanceof FederationScreen)
					{
						FederationScreen scr = (FederationScreen)_mContext;
						scr.showAddEditFederationScreen(ms);
					}
				}
				catch(Exception ex)
				{
					System.out.println("Exception: " + ex + " ::FederationListAdapter::deleteAction");
				}
			}
		});
	}
	
	/**
	 * Asks FederationScreen to delete the federation by its id; as with edit, the click does
	 * nothing under any other context.
	 */
	private void deleteAction(LinearLayout col, final Federations ms)
	{
		col.setOnClickListener(new View.OnClickListener ()
		{
			@Override
			public void onClick(View field)
			{
				try
				{
					if(_mContext instanceof FederationScreen)
					{
						FederationScreen scr = (FederationScreen)_mContext;
						scr.deleteAction(ms.getId());
					}
				}
				catch(Exception ex)
				{
					System.out.println("Exception: " + ex + " ::FederationListAdapter::deleteAction");
				}
			}
			
		});
	}
	
	/**
	 * Holds the row's child views, found once at inflation and stored as the row's tag.
	 */
	class ViewHolder
	{
		ImageView 		federationlogoImage;
		TextView 		nameLabe1;
		
		LinearLayout 	editButton;
		LinearLayout 	deleteButton;
	}

}

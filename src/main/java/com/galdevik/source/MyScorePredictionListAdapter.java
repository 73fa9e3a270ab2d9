/*
 * Adapts a Vector of MyPredictedScore items into list rows, each showing a league logo and two
 * team logos loaded through Picasso, the league, the pairing, predicted and final scores, date,
 * time and address, plus two share buttons. getView inflates a row only when the list offers no
 * view to reuse. It caches the row's child views in a ViewHolder stored as the row's tag, and on
 * every call it rebinds all images, texts and click listeners from the item at that position. The
 * adapter keeps the caller's Vector by reference, so changes the caller makes to it show on the
 * next redraw.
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

final class MyScorePredictionListAdapter extends BaseAdapter {
	private Context _mContext;	
	/**
	 * The caller's Vector, held by reference; a null list gives a count of zero and null items.
	 */
	private Vector<MyPredictedScore> _elements;
	private Typeface _font;	
	private LayoutInflater mInflater;
	
	MyScorePredictionListAdapter(Context context, Vector<MyPredictedScore> list) {
		_mContext = context;
		_elements = list;		
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return _elements!=null?_elements.size():0;
	}

	public Object getItem(int index) {		
		// An index at or past the end, or a null list, yields null instead of an exception.
		return (_elements!=null && index<_elements.size())?_elements.elementAt(index):null;
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(final int position, View view, ViewGroup parent) {		
		// Positions past the count skip binding and return the passed view unchanged, which is
		// null when nothing was offered for reuse.
		if(position<getCount()){			
			ViewHolder holder = new ViewHolder();
			final MyPredictedScore pi = _elements.elementAt(position);	
			
			// A null view means there is nothing to recycle, so a row is inflated and its children
			// are looked up once; a reused row gets its holder back from the tag instead.
			if (view == null) {
				try{
					view = mInflater.inflate(R.layout.scorepredictionlistlayout ,null);
				}catch(Exception ex){					
					System.out.println("Exception: "+ex+" ::MyScorePredictionListAdapter::getView");
				}
				holder.logoImage = (ImageView)view.findViewById(R.id.logoImage);
				holder.teamOnelogoImage = (ImageView)view.findViewById(R.id.teamOnelogoImage);
				holder.teamTwologoImage = (ImageView)view.findViewById(R.id.teamTwologoImage);
				holder.leagueLabe1 = (TextView)view.findViewById(R.id.leagueLabe1);
				holder.teamNameLabe1 = (TextView)view.findViewById(R.id.teamNameLabe1);
				holder.teamOnePredictScore = (TextView)view.findViewById(R.id.teamOnePredictScore);
				holder.teamOneScore = (TextView)view.findViewById(R.id.teamOneScore);
				holder.teamTwoPredictScore = (TextView)view.findViewById(R.id.teamTwoPredictScore);
				holder.teamTwoScore = (TextView)view.findViewById(R.id.teamTwoScore);
				holder.dateLabel = (TextView)view.findViewById(R.id.dateLabel);				
				holder.addressLabel = (TextView)view.findViewById(R.id.addressLabel);
				holder.twButton = (LinearLayout)view.findViewById(R.id.twButton);
				holder.fbButton = (LinearLayout)view.findViewById(R.id.fbButton);

				view.setTag(holder);
			}else{
				holder = (ViewHolder)view.getTag();
			}
			
			try{				
				// Images are cleared and their pending loads cancelled first because a recycled row
				// still shows, or would later get, the previous item's logos. Without this, a stale
				// logo stays, or arrives for good if this item has no logo.
				Picasso.with(_mContext).cancelRequest(holder.logoImage);
				Picasso.with(_mContext).cancelRequest(holder.teamOnelogoImage);
				Picasso.with(_mContext).cancelRequest(holder.teamTwologoImage);
				holder.logoImage.setImageDrawable(null);
				holder.teamOnelogoImage.setImageDrawable(null);
				holder.teamTwologoImage.setImageDrawable(null);

				String url = "";
				// Each logo field holds a path that is appended to a fixed image base. An empty
				// path leaves url empty, so no load starts and the image stays cleared. Example: a
				// thumbnail of "a.png" becomes the base plus "a.png", loaded scaled and cropped to
				// 50 by 50.
				if(pi.getThumbnailURL().length()>0)url = "http://www.scoreshare.example/tourimages/"+pi.getThumbnailURL();
				if(url.length()>0)Picasso.with(_mContext).load(url).resize(50,50).centerCrop().into(holder.logoImage);

				url="";
				if(pi.getTeamOneLogoURL().length()>0)url = "http://www.scoreshare.example/tourimages/"+pi.getTeamOneLogoURL();
				if(url.length()>0)Picasso.with(_mContext).load(url).resize(50,50).centerCrop().into(holder.teamOnelogoImage);

				url="";
				if(pi.getTeamTwoLogoURL().length()>0)url = "http://www.scoreshare.example/tourimages/"+pi.getTeamTwoLogoURL();
				if(url.length()>0)Picasso.with(_mContext).load(url).resize(50,50).centerCrop().into(holder.teamTwologoImage);

				holder.leagueLabe1.setText(pi.getLeague());
				// Example: teams "Lions" and "Hawks" show as "Lions VS Hawks"; the date label
				// joins date and time with "@" the same way.
				holder.teamNameLabe1.setText(pi.getTeamOne()+" VS "+pi.getTeamTwo());
				holder.teamOnePredictScore.setText(pi.getScoreOne());
				holder.teamOneScore.setText(pi.getFinalScoreOne());
				holder.teamTwoPredictScore.setText(pi.getScoreTwo());
				holder.teamTwoScore.setText(pi.getFinalScoreTwo());
				holder.dateLabel.setText(pi.getDate()+"@"+pi.getTime());
				holder.addressLabel.setText(pi.getAddress());			
				
				// Listeners are set again on every bind because a recycled row's buttons still
				// carry the previous item's listener, which would share the wrong item.
				fbAction(holder.fbButton,pi);
				twAction(holder.twButton,pi);
			}catch(Exception ex){
			}
		}	
		
		return view;
	}
	/**
	 * On each click the share text is built from a fixed host and this item's id, then passed to
	 * Utilties.showShareScreen.
	 */
	private void fbAction(final LinearLayout col, final MyPredictedScore ms){
		col.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				String subject = "http://scoreshare.example/share_sc.php?id="+ms.getId();
				try{
					Utilties.showShareScreen(_mContext, subject);
				}catch(Exception ex){
					System.out.println("Exception: "+ex+" ::MyScorePredictionListAdapter::deleteAction");
				}
			}
		});
	}
	/**
	 * Unlike fbAction, the text passed on is a fixed dashboard link that does not depend on ms.
	 */
	private void twAction(final LinearLayout col, final MyPredictedScore ms){
		col.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				String subject = "http://scoreshare.example/dashboard.php?page=score";
				try{
					Utilties.showShareScreen(_mContext, subject);
				}catch(Exception ex){
					System.out.println("Exception: "+ex+" ::MyScorePredictionListAdapter::deleteAction");
				}
			}
		});
	}
	/**
	 * Holds the child views of one inflated row so rebinding avoids repeated lookups; each row
	 * keeps its own holder in its tag.
	 */
	class ViewHolder {		
		ImageView logoImage;
		ImageView teamOnelogoImage;
		ImageView teamTwologoImage;
		TextView leagueLabe1;
		TextView teamNameLabe1;
		TextView teamOnePredictScore;
		TextView teamOneScore;
		TextView teamTwoPredictScore;
		TextView teamTwoScore;
		TextView addressLabel;
		TextView dateLabel;
		LinearLayout mapButton;
		LinearLayout twButton;
		LinearLayout fbButton;
	}
}

/*
 * Adapts a Vector of ScorePrediction items to a list. Each row is inflated from
 * scorepredictionlistlayout once, its views are cached in a ViewHolder stored as the row's tag,
 * and every bind refreshes listeners, logos, texts and score colours for the item at that
 * position. Picasso loads the logos from a fixed image path plus the item's logo names. The two
 * share buttons pass a link to Utilties.showShareScreen. A null Vector counts as empty.
 */
package com.galdevik.source;

import android.content.Context;
import android.content.res.ColorStateList;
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

final class ScorePredictionListAdapter extends BaseAdapter {

	private Context _mContext;
	private Vector<ScorePrediction> _elements;
	private Typeface _font;

	private LayoutInflater mInflater;

	/**
	 * The Vector is kept by reference, so later changes to it show up on the next getCount or
	 * getView.
	 */
	ScorePredictionListAdapter(Context context, Vector<ScorePrediction> elements) {
		_mContext = context;
		_elements = elements;
		mInflater = LayoutInflater.from(_mContext);
	}

	@Override
	public int getCount() {
		return (_elements != null) ? _elements.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		// An index at or past size, or a null Vector, gives null.
		return (_elements != null && index < _elements.size()) ? _elements
				.elementAt(index) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell items apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A position at or past getCount returns convertView unchanged without binding.
		if (position < getCount()) {

			// This holder is used only for a newly inflated row; a recycled row swaps it for the
			// one stored in its tag.
			ViewHolder holder = new ViewHolder();

			ScorePrediction pi = _elements.elementAt(position);

			if (convertView == null) {
				try {

					convertView = mInflater.inflate(
							R.layout.scorepredictionlistlayout, null);

				} catch (Exception e) {
					System.out.println("Exception: " + e
							+ " ::ScorePredictionListAdapter::getView");
				}

				holder.logoImage = (ImageView) convertView
						.findViewById(R.id.logoImage);
				holder.teamOnelogoImage = (ImageView) convertView
						.findViewById(R.id.teamOnelogoImage);
				holder.teamTwologoImage = (ImageView) convertView
						.findViewById(R.id.teamTwologoImage);

				holder.leagueLabe1 = (TextView) convertView
						.findViewById(R.id.leagueLabe1);
				holder.teamNameLabe1 = (TextView) convertView
						.findViewById(R.id.teamNameLabe1);
				
				holder.teamOnePredictScore = (TextView) convertView
						.findViewById(R.id.teamOnePredictScore);
				holder.teamOneScore = (TextView) convertView
						.findViewById(R.id.teamOneScore);
				holder.teamTwoPredictScore = (TextView) convertView
						.findViewById(R.id.teamTwoPredictScore);
				holder.teamTwoScore = (TextView) convertView
						.findViewById(R.id.teamTwoScore);
				// The default score colour is read once, when the row is inflated, and each bind
				// uses it to reset both final scores before a winner is highlighted.
				holder.scoreColor = holder.teamOneScore.getTextColors();
				
				holder.dateLabel = (TextView) convertView
						.findViewById(R.id.dateLabel);
				holder.addressLabel = (TextView) convertView
						.findViewById(R.id.addressLabel);
				
				holder.twButton = (LinearLayout) convertView
				.findViewById(R.id.twButton);
				holder.fbButton = (LinearLayout) convertView
				.findViewById(R.id.fbButton);
				

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {

				// Listeners are set again on every bind, first, so a recycled row shares the item it
				// currently shows even when a field below fails.
				fbAction(holder.fbButton, pi);
				twAction(holder.twButton, pi);

				// Clearing the images and cancelling their pending loads first stops a recycled row
				// from keeping or later getting the previous item's logos. This matters most when an
				// item has no logo name and nothing gets loaded.
				Picasso.with(_mContext).cancelRequest(holder.logoImage);
				Picasso.with(_mContext).cancelRequest(holder.teamOnelogoImage);
				Picasso.with(_mContext).cancelRequest(holder.teamTwologoImage);
				holder.logoImage.setImageDrawable(null);
				holder.teamOnelogoImage.setImageDrawable(null);
				holder.teamTwologoImage.setImageDrawable(null);

				String url = "";
				// A logo is requested only when its name is non-empty; each name is appended to
				// the same fixed image path and loaded at 50x50, centre-cropped.
				if (pi.getThumbnailURL().length() > 0) {
					url = "http://www.scoreapp.example/tourimages/" + pi.getThumbnailURL();
				}

				if (url.length() > 0) {

					Picasso.with(_mContext).load(url).resize(50, 50)
							.centerCrop().into(holder.logoImage);
				}

				url = "";
				if (pi.getTeamOneLogoURL().length() > 0) {
					url = "http://www.scoreapp.example/tourimages/" + pi.getTeamOneLogoURL();
				}

				if (url.length() > 0) {

					Picasso.with(_mContext).load(url).resize(50, 50)
							.centerCrop().into(holder.teamOnelogoImage);
				}

				url = "";
				if (pi.getTeamTwoLogoURL().length() > 0) {
					url = "http://www.scoreapp.example/tourimages/" + pi.getTeamTwoLogoURL();
				}

				if (url.length() > 0) {

					Picasso.with(_mContext).load(url).resize(50, 50)
							.centerCrop().into(holder.teamTwologoImage);
				}
				
				
				

				holder.leagueLabe1.setText(pi.getLeague());
				holder.teamNameLabe1.setText(pi.getTeamOne()+" VS "+pi.getTeamTwo());
				
				
				holder.teamOnePredictScore.setText(pi.getScoreOne());
				holder.teamOneScore.setText(pi.getFinalScoreOne());
				
				
				holder.teamTwoPredictScore.setText(pi.getScoreTwo());
				holder.teamTwoScore.setText(pi.getFinalScoreTwo());
				// A recycled row may still show the previous item's winner in green
				holder.teamOneScore.setTextColor(holder.scoreColor);
				holder.teamTwoScore.setTextColor(holder.scoreColor);
				
				// Date and time are joined with "@" into one label.
				holder.dateLabel.setText(pi.getDate()+"@"+pi.getTime());
				holder.addressLabel.setText(pi.getAddress());
						
						
						// Highlight the winner once both final scores are known
						if(!pi.getFinalScoreTwo().equalsIgnoreCase("-") && !pi.getFinalScoreOne().equalsIgnoreCase("-"))
						{
							// A "-" in either final score means there is no result yet. Example: 3
							// and 1 turn team one's score green, while 1 and 1 leave both in the
							// default colour. A value that does not parse as an int jumps to the
							// catch, and the colours have already been reset.
							int scoreOne = Integer.parseInt(pi.getFinalScoreOne());
							int scoreTwo = Integer.parseInt(pi.getFinalScoreTwo());
							
							if(scoreOne>scoreTwo)
							{
								holder.teamOneScore.setTextColor(Color.rgb(32, 130, 46));
							}
							else if(scoreTwo>scoreOne)
							{
								holder.teamTwoScore.setTextColor(Color.rgb(32, 130, 46));
							}
							
						}
				

			} catch (Exception e) {
				System.out.println("Exception: " + e
						+ " ::ScorePredictionListAdapter::getView");
			}

		}

		return convertView;
	}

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
		ColorStateList scoreColor;
		TextView dateLabel;
		TextView addressLabel;

		LinearLayout twButton;
		LinearLayout fbButton;
		
		LinearLayout mapButton;

	}

	private void fbAction(LinearLayout col, final ScorePrediction ms) {
		col.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					
					// The shared link carries this item's id, so each row shares its own
					// prediction.
					String URL = "http://scoreapp.example/share_sc.php?id="+ms.getId();

					Utilties.showShareScreen(_mContext, URL);
				} catch (Exception e) {
					System.out.println("Exception: " + e
							+ " ::ScorePredictionListAdapter::deleteAction");
				}
			}
		});

	}
	
	private void twAction(LinearLayout col, final ScorePrediction ms) {
		col.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					
					// This link does not depend on the item, so every row shares the same page.
					String URL = "http://scoreapp.example/dashboard.php?page=score";

					Utilties.showShareScreen(_mContext, URL);
				} catch (Exception e) {
					System.out.println("Exception: " + e
							+ " ::ScorePredictionListAdapter::deleteAction");
				}
			}
		});

	}

}

/*
 * Builds, in code, one card view for a Federations item and forwards its edit and delete taps to
 * the hosting FederationScreen. The constructor stores the item, the context and the pixel width,
 * then initalizeComp assembles a horizontal row. The row holds a fixed logo icon and a 200 dp
 * panel stacking the federation name, a logo heading with the item's framed thumbnail, and an
 * Edit/Delete row. Most sizes inside the panel are percentages of the stored width. The builder
 * methods save the edit icon, delete icon and thumbnail view in fields that onClick and
 * setFederation later rely on, so those exist only after construction has run.
 */
package com.galdevik.source;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class FederationsField  extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * Card width in pixels as given to the constructor; the title, heading and thumbnail sizes are
	 * all computed as percentages of it.
	 */
	private int width;
	/**
	 * Item shown by the card; read during construction for its name and thumbnail, and its id or
	 * the whole object is handed to the screen on taps.
	 */
	private Federations _gameEvent;
	/**
	 * Used to create every child view and, in onClick, cast to FederationScreen to deliver
	 * actions.
	 */
	private Context _mContext;
	private ImageView _editField;
	private ImageView _thumbnailField;
	/**
	 * Icon drawn with the del drawable next to the "Delete" label; onClick treats a tap on it as a
	 * delete request.
	 */
	private ImageView _twitterButton;

	public FederationsField(Context context, Federations _ge,int w, int h) {
		super(context);
		_gameEvent	= _ge;
		_mContext 	= context;
		width =w;
		// Width and margins go into LinearLayout params, so the card expects a LinearLayout
		// parent.
		LinearLayout.LayoutParams tl = new LinearLayout.LayoutParams(w, LayoutParams.WRAP_CONTENT);
	

		// Margin is 1% of the width with integer division: width 1000 gives 10 px on every side,
		// and any width under 100 gives 0.
		int lMargin= ((w * 1)/100);
		tl.setMargins(lMargin, lMargin, lMargin, lMargin);
		this.setLayoutParams(tl);
		
		// Built once here; the layout and title text are not rebuilt later.
		initalizeComp();	
	}
	
	/**
	 * Assembles the whole card. Any exception while building is printed and swallowed, so the card
	 * can be left partly built with fields such as _thumbnailField still null.
	 */
	private void initalizeComp(){
		try {
			
			LinearLayout  ll = new LinearLayout(_mContext);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			
			RelativeLayout rightManager = new RelativeLayout(_mContext);
			// Fixed 200 dp panel height converted to pixels for the screen density, e.g. 400 px at
			// density 2.
			int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
			
			LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
			rightManager.setLayoutParams(param3);
			rightManager.setBackgroundResource(R.drawable.cellbg);
			
			
			LinearLayout vfm = new LinearLayout(_mContext);
			vfm.setOrientation(LinearLayout.VERTICAL);
			
			
			RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			vfm.setLayoutParams(param4);
			
			rightManager.addView(vfm);
			
			// Adding order sets the top-to-bottom order: name, gap, logo section, two gaps, then
			// the Edit/Delete row.
			vfm.addView(getTitleManager());
			vfm.addView(getSpace());
			vfm.addView(createDetailManager());
			vfm.addView(getSpace());
			vfm.addView(getSpace());
			vfm.addView(createEditManager());
			// The logo icon is added before the panel so it sits at the left end of the horizontal
			// row.
			ll.addView(getThumbnailImageManager());
			ll.addView(rightManager);
			
			this.addView(ll);
			
			
		} catch(Exception e){
			System.out.println("Exception: " + e + " ::FederationsField::initalizeComp");
		}
	}
	/**
	 * Builds the bottom row: a 10 px spacer, a 25 dp edit icon and a 60 px "Edit" label on the
	 * left, with the delete group placed into the same RelativeLayout and pinned to its right
	 * edge. It also stores _editField, which onClick compares against by reference.
	 */
	private RelativeLayout createEditManager() {
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(param3);
		
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(param);
		
		_editField = new ImageView(_mContext);
		int w=   (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
		int h=   (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(w, h);
		param1.setMargins(5,0,5,0);
		imageManager.setLayoutParams(param1);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		_editField.setLayoutParams(param2);
		_editField.setBackgroundResource(R.drawable.edit);
		_editField.setScaleType(ImageView.ScaleType.FIT_XY); 
		// Taps are handled by this card's own onClick, shared with the delete icon.
		_editField.setOnClickListener(this);
		imageManager.addView(_editField);
		
		
		// Image view with no image, present only to keep a 10 px gap before the edit icon.
		ImageView spaceButton = new ImageView(_mContext);
	 	
		RelativeLayout imageManager1 = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param31 = new LinearLayout.LayoutParams(10, 10);
		param31.setMargins(0,0,5,0);
		imageManager1.setLayoutParams(param31);
		RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		spaceButton.setLayoutParams(param4);
		spaceButton.setScaleType(ImageView.ScaleType.FIT_XY);
		imageManager1.addView(spaceButton);
		hfm.addView(imageManager1);
		
		hfm.addView(imageManager);
		hfm.addView(getEditLabelManager("Edit",Color.BLACK));
		mainRL.addView(hfm);
		// Added as a sibling of hfm in the RelativeLayout; its ALIGN_PARENT_RIGHT rule puts the
		// delete group at the right end of the same row.
		mainRL.addView(createSocialIntgrationManager());
		
		return mainRL;
	}
	/**
	 * Builds the right-aligned delete group: a 45 px "Delete" label, a 25 dp icon, then a 15 px
	 * empty spacer, in that left-to-right order. Stores the icon in _twitterButton for onClick.
	 */
	private RelativeLayout createSocialIntgrationManager() {
	
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mainRL.setLayoutParams(param3);
		
		
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(param);
		
		_twitterButton = new ImageView(_mContext);
		int w=   (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
		int h=   (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(w, h);
		param1.setMargins(0,0,5,0);
		imageManager.setLayoutParams(param1);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		_twitterButton.setLayoutParams(param2);
		_twitterButton.setBackgroundResource(R.drawable.del);
		_twitterButton.setScaleType(ImageView.ScaleType.FIT_XY); 
		_twitterButton.setOnClickListener(this);
		imageManager.addView(_twitterButton);
		
        ImageView spaceButton = new ImageView(_mContext);
	 	
		RelativeLayout imageManager1 = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param31 = new LinearLayout.LayoutParams(15, 15);
		param31.setMargins(0,0,5,0);
		imageManager1.setLayoutParams(param31);
		RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		spaceButton.setLayoutParams(param4);
		spaceButton.setScaleType(ImageView.ScaleType.FIT_XY);
		imageManager1.addView(spaceButton);
		
		
		hfm.addView(getEditLabelManager1("Delete",Color.BLACK));
		hfm.addView(imageManager);
		hfm.addView(imageManager1);
		
		mainRL.addView(hfm);
		
		return mainRL;
	}
	/**
	 * Same as getEditLabelManager except the container is 45 px wide instead of 60 px; used for
	 * the "Delete" label.
	 */
	private RelativeLayout getEditLabelManager1(String text, int color){
		RelativeLayout  rl = new RelativeLayout(_mContext);
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(45, LayoutParams.WRAP_CONTENT);
		param.gravity=Gravity.CENTER_VERTICAL;
		rl.setLayoutParams(param);
		rl.addView(getLabel(text,color));
		
		return rl;
	}
	private RelativeLayout getEditLabelManager(String text, int color){
		RelativeLayout  rl = new RelativeLayout(_mContext);
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(60, LayoutParams.WRAP_CONTENT);
		param.gravity=Gravity.CENTER_VERTICAL;
		rl.setLayoutParams(param);
		rl.addView(getLabel(text,color));
		
		return rl;
	}
	
	/**
	 * Plain 13 sp label, vertically centred in its RelativeLayout container with 2 px side
	 * margins.
	 */
	private TextView getLabel(String text, int color) {
		TextView label = new TextView(_mContext);
				label.setText(text);
				label.setTextColor(color);
				Float f = new Float("13");
				label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f);
				label.getTypeface();
				label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				param.addRule(RelativeLayout.CENTER_VERTICAL);
				param.setMargins(2,0,2,0);
				label.setLayoutParams(param);
		return label;
	}
	/**
	 * 38 dp high header row; a vertical group centred horizontally puts a small gap above the
	 * federation name, pushing the name down from the top edge.
	 */
	private RelativeLayout getTitleManager() {
		RelativeLayout  hfm = new RelativeLayout(_mContext);
		
		int h   = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
		
		hfm.setLayoutParams(param1);
		
		
		LinearLayout vfm = new LinearLayout(_mContext);
		vfm.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		vfm.setLayoutParams(param2);
		
		
		vfm.addView(getSpace());
		
		
		// Title box is 80% of the card width, e.g. 320 px for a 400 px card; the name is read from
		// the item here only and setFederation does not refresh it.
		vfm.addView(getTitleLabelManager(_gameEvent.getFederatioName(),((width * 80)/100),Color.rgb(0, 0, 0)));
		
		hfm.addView(vfm);
		
		
		return hfm;
	}
	private RelativeLayout getTitleLabelManager(String text, int width, int color){
		RelativeLayout  rl = new RelativeLayout(_mContext);
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.setMargins(0, 5, 0, 0);
		rl.setLayoutParams(param); 
		rl.addView(getTitleLabel(text,color));
		
		return rl;
	}
	
	/**
	 * 16 sp bold label centred within the fixed-width title box.
	 */
	private TextView getTitleLabel(String text, int color) {
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		Float f = new Float("16");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f.floatValue());
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		label.setLayoutParams(param);
		
		return label;
	}
	private RelativeLayout getTitleLabelManager1(String text, int width, int color){
		RelativeLayout  rl = new RelativeLayout(_mContext);
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.setMargins(0, 5, 0, 0);
		rl.setLayoutParams(param); 
		rl.addView(getTitleLabel1(text,color));
		
		return rl;
	}
	
	/**
	 * 15 sp bold, centred horizontally only; used for the "Federation Logo" heading.
	 */
	private TextView getTitleLabel1(String text, int color) {
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		Float f = new Float("15");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f.floatValue());
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		label.setLayoutParams(param);
		
		return label;
	}
	/**
	 * Logo section: a centred vertical column 80% of the card width, holding a gap, the
	 * "Federation Logo" heading at 90% of the width, and the framed thumbnail.
	 */
	private RelativeLayout createDetailManager() {
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(param3);
		
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(((width * 80)/100), LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		hfm.setLayoutParams(param);
		
		
		hfm.addView(getSpace());
		hfm.addView(getTitleLabelManager1("Federation Logo",((width * 90)/100),Color.BLACK));
		
		hfm.addView(getTeamTwoImageManager());
		mainRL.addView(hfm);
		
		
		return mainRL;
	}
private TextView getLabel32(String text, int color) {
		TextView label = new TextView(_mContext);
			label.setText(text);
			label.setTextColor(color);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP,new Float("15"));
			label.getTypeface();
			label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.CENTER_VERTICAL);
			label.setLayoutParams(param);
		return label;
	}
	/**
	 * Fixed 30 dp logo icon at the left of the card with 5 px left and top margins; it does not
	 * depend on the item.
	 */
	private RelativeLayout getThumbnailImageManager() {
		ImageView logoField = new ImageView(_mContext);
		
		int w=   (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		int h=   (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(w, h);
		param1.setMargins(5,5,0,0);
		imageManager.setLayoutParams(param1);
		
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		logoField.setLayoutParams(param2);
		logoField.setImageResource(R.drawable.logoicon);
		
		logoField.setScaleType(ImageView.ScaleType.FIT_XY); 
		
		imageManager.addView(logoField);
		
		return imageManager;
	}
	
	/**
	 * Builds the framed thumbnail from nested layers. With width 400, the outer box is 120 x 60 dp
	 * and a 120 x 32 dp boxback band is centred vertically in it. A 60 dp square box is centred
	 * horizontally and drawn over the band because it is added later, and the 52 dp thumbnail is
	 * centred inside the square.
	 */
	private RelativeLayout getTeamTwoImageManager(){
		RelativeLayout  rl = new RelativeLayout(_mContext);
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(((width * 90)/100), LayoutParams.WRAP_CONTENT);
		param.setMargins(0, 5, 0, 0);
		rl.setLayoutParams(param);
		
		
		
		_thumbnailField = new ImageView(_mContext);
		// The percentage is computed from the pixel width first, then treated as dp: width 400
		// gives 120 dp, which is 240 px at density 2.
		int w=   (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ((width*30)/100), getResources().getDisplayMetrics());
		int h=   (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ((width*15)/100), getResources().getDisplayMetrics());
		
		RelativeLayout mainImageManager = new RelativeLayout(_mContext);
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(w, h);
		param1.setMargins(5,5,0,0);
		param1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mainImageManager.setLayoutParams(param1);
		
		
	    RelativeLayout backImageManager = new RelativeLayout(_mContext);
		backImageManager.setBackgroundResource(R.drawable.boxback);
		// h is reused for the shorter band height, while w still holds the 30% width from above.
		h=   (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ((width*8)/100), getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(w, h);
		param2.addRule(RelativeLayout.CENTER_VERTICAL);
		backImageManager.setLayoutParams(param2);
		
		 mainImageManager.addView(backImageManager);
		
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		imageManager.setBackgroundResource(R.drawable.box);
		w=   (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ((width*15)/100), getResources().getDisplayMetrics());
		h=w;
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(w, h);
		param3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageManager.setLayoutParams(param3);
		
		mainImageManager.addView(imageManager);
		
		
		w=   (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ((width*13)/100), getResources().getDisplayMetrics());
		h=w;
		RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(w, h);
		param4.addRule(RelativeLayout.CENTER_IN_PARENT);
		_thumbnailField.setLayoutParams(param4);
		
		// Shows the item's bitmap scaled to fit inside the 13% square without cropping;
		// setFederation later swaps the bitmap on this same view.
		_thumbnailField.setImageBitmap(_gameEvent.getThumbnail());
		_thumbnailField.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		
		
		imageManager.addView(_thumbnailField);
		
		rl.addView(mainImageManager); 
		
		
		return rl;
	}
	/**
	 * Vertical gap made from a single-space 8 sp TextView, so its height follows the font's line
	 * height instead of a fixed pixel value.
	 */
	private TextView getSpace(){
		TextView label = new TextView(_mContext);
		
	   label.setText(" ");
	   label.setTextSize(TypedValue.COMPLEX_UNIT_SP,new Float("8"));
	   return label;
	   
   }
	Federations getFederation() {
		return _gameEvent;
	}
	/**
	 * Replaces the shown item but refreshes only the thumbnail; the name label keeps the text set
	 * at construction. If _thumbnailField was never created, the exception is printed and ignored.
	 */
	void setFederation(Federations ge) {
		_gameEvent = ge;
		try{
			 _thumbnailField.setImageBitmap(_gameEvent.getThumbnail());
		} catch(Exception e){
			System.out.println("Exception: " + e + " ::FederationsField::setGameEvent");
		}
	}
	/**
	 * To handle click event on button.
	 */
	@Override
	public void onClick(View field) {
		
		try {
			
			// Icons are told apart by reference against the views stored while building; taps on
			// anything else do nothing.
			if(field == _twitterButton) {
                      
					 // Actions are delivered only when the card was created with a
					 // FederationScreen as its context; otherwise the tap is ignored.
					 if(_mContext instanceof FederationScreen) {
						 FederationScreen scr 	= (FederationScreen) _mContext;
						 // Delete passes only the item's id, while edit below passes the whole
						 // item.
						 scr.deleteAction(_gameEvent.getId());
					    } 
					
		    } else if(field == _editField){
		    if(_mContext instanceof FederationScreen) {
		    	FederationScreen scr= (FederationScreen) _mContext;
		    	scr.showAddEditFederationScreen(_gameEvent);
		    	}
		    }
		} catch(Exception e) {
			System.out.println("Exception: " + e + " ::FederationsField::onClick");
		}
	}
}

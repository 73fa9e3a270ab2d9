/*
 * Builds one card view for a Tournament, meant to sit in a LinearLayout parent: a thumbnail on the
 * left and, on the right, a 200dp panel that stacks a title row, a team-participants box, the
 * address and an action row. The constructor stores the context, tournament and width, then
 * initalizeComp builds the whole view tree once through private factory methods. Each factory
 * returns a wrapped sub-layout, and many are sized as a percentage of the stored width. Text is
 * read from the Tournament only during that build, while setGameEvent later swaps the tournament
 * and reloads only the thumbnail. The card is the click listener for its own icons and thumbnail;
 * a click on the add-event icon puts the tournament in Constants._tournament and starts
 * AddGameEventScreen.
 */
package com.galdevik.source;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Acts as its own OnClickListener, so onClick tells the icons apart by comparing object identity
 * with the stored ImageView fields.
 */
final class TournamentField extends RelativeLayout implements android.view.View.OnClickListener {

	/**
	 * Card width in pixels as given by the caller; every percentage size below is integer
	 * arithmetic on it, so with 400 the title label gets 400*80/100 = 320 and the participants
	 * column gets 360.
	 */
	private int width;
	/**
	 * Source of every label's text and of the thumbnail bitmap; replacing it through setGameEvent
	 * does not rewrite the labels that were already built.
	 */
	private Tournament _gameEvent; 
	/**
	 * Kept so setGameEvent can change the bitmap without rebuilding the card; it stays null if
	 * initalizeComp fails before getThumbnailImageManager runs.
	 */
	private ImageView _thumbnailField;
	/**
	 * Kept as a field, though it is only ever given the fixed text "No Teams" in
	 * getTeamParticipantsManager.
	 */
	private TextView _teamParticipantsField;
	private Context _mContext;
	
	/**
	 * Held so onClick can match the clicked view by reference; it is assigned in
	 * createEditManager, and the edit icon is assigned in createSocialIntgrationManager.
	 */
	private ImageView _addEventField;
	private ImageView _editField;
	
	/**
	 * The margins below are raw pixels, not dp, and the row takes width w with a wrap-content
	 * height.
	 */
	public TournamentField(Context context, Tournament ge, int w, int h) {
		super(context);
		_gameEvent = ge;

		_mContext = context;
		width = w;
		// LinearLayout.LayoutParams are used because the card is added to a LinearLayout parent;
		// another parent type would not read these params the way they are set here.
		LinearLayout.LayoutParams tl = new LinearLayout.LayoutParams(w, LayoutParams.WRAP_CONTENT);
		tl.setMargins(2, 2, 2, 2);
		setLayoutParams(tl);
		// Must run after width and _gameEvent are set, since the factories read both.
		initalizeComp();
	}
	
	/**
	 * Builds the card as a horizontal row of thumbnail then right panel. The right panel is 200dp
	 * tall and holds a vertical stack of title, spacer, participants, address and actions. Any
	 * exception is printed, and nothing is attached to the card when the failure comes before the
	 * final addView.
	 */
	private void initalizeComp() {
		try
		{
			LinearLayout ll = new LinearLayout(_mContext);
			ll.setOrientation(LinearLayout.HORIZONTAL);
				
			RelativeLayout rightManager = new RelativeLayout(_mContext);
			// Converts 200dp to pixels for this screen and truncates by the int cast; at a density
			// of 1.5 this gives 300px.
			int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
			LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, h);
			rightManager.setLayoutParams(rightParams);
			rightManager.setBackgroundResource(R.drawable.cellbg);
							
			LinearLayout vfm = new LinearLayout(_mContext);
			vfm.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams vfmParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			vfm.setLayoutParams(vfmParams);
			rightManager.addView(vfm);
							
			// Adding to a vertical LinearLayout stacks the sections top to bottom in call order,
			// so reordering these calls reorders the card.
			vfm.addView(getTitleManager());
			vfm.addView(getSpace());
			vfm.addView(createParticipantsManager());
			vfm.addView(createAddressManager());
			vfm.addView(createEditManager());
			
			// The thumbnail is added first so it sits on the left, and rightManager with
			// FILL_PARENT takes the width that remains.
			ll.addView(getThumbnailImageManager());
			ll.addView(rightManager);

			// The assembled row is attached last, so if anything above throws, the card keeps no
			// children.
			addView(ll);
		}
		catch (Exception e){
			System.out.println("Exception: "+e+" ::TournamentField::initalizeComp");
		}
	}
			
	/**
	 * Action row for the bottom of the panel: the add-event icon and its label on the left, with
	 * the edit group from createSocialIntgrationManager pinned right inside the same
	 * RelativeLayout.
	 */
	private RelativeLayout createEditManager() {
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(mainParams);
		
						
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams hfmParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(hfmParams);
		
		_addEventField = new ImageView(_mContext);
		// 25dp converted to pixels; at a density of 1.5 this is 37.5, which the cast truncates to
		// 37.
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
		
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams imageManagerParams = new LinearLayout.LayoutParams(w, h);
		imageManagerParams.setMargins(5, 0, 5, 0);
		imageManager.setLayoutParams(imageManagerParams);
		
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		_addEventField.setLayoutParams(imageParams);										
		// The icon is drawn as a background resource and stretched over the 25dp box by
		// FILL_PARENT.
		_addEventField.setBackgroundResource(R.drawable.addplus);
		_addEventField.setScaleType(ImageView.ScaleType.FIT_XY);
		// Registers this card as the click handler, and onClick starts AddGameEventScreen when
		// this icon is tapped.
		_addEventField.setOnClickListener(this);
		imageManager.addView(_addEventField);
		
		hfm.addView(imageManager);
		// Uses the 90-pixel wide label box, which is twice the width given to the edit label.
		hfm.addView(getEditLabelManager("Add Event", Color.BLACK));
		mainRL.addView(hfm);
		// Added after hfm with ALIGN_PARENT_RIGHT, so it overlays the right end of the same row
		// rather than stacking below.
		mainRL.addView(createSocialIntgrationManager());			
		return mainRL;
	}
		
	/**
	 * Builds the right-aligned edit icon and its label; the icon is registered with this listener,
	 * but onClick has no branch that matches it.
	 */
	private RelativeLayout createSocialIntgrationManager() {
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Pins the whole group to the right edge of the action row built in createEditManager.
		mainParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mainRL.setLayoutParams(mainParams);
							
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams hfmParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(hfmParams);
		
		_editField = new ImageView(_mContext);
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
		
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams imageManagerParams = new LinearLayout.LayoutParams(w, h);
		imageManagerParams.setMargins(0, 0, 5, 0);
		imageManager.setLayoutParams(imageManagerParams);

		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		_editField.setLayoutParams(imageParams);										
		_editField.setBackgroundResource(R.drawable.edit);
		_editField.setScaleType(ImageView.ScaleType.FIT_XY);
		_editField.setOnClickListener(this);
		imageManager.addView(_editField);
		
		hfm.addView(imageManager);
		// The leading space in " Edit" adds a gap after the icon, since this narrow box has only
		// 2px label margins.
		hfm.addView(getNarrowEditLabelManager(" Edit", Color.BLACK));
		mainRL.addView(hfm);
		
		return mainRL;
	}
	
	/**
	 * Wraps a label in a box 45 raw pixels wide, vertically centred in its horizontal row; the
	 * width does not scale with screen density.
	 */
	private RelativeLayout getNarrowEditLabelManager(String text, int color){		
		RelativeLayout rl = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(45, LayoutParams.WRAP_CONTENT);
		labelParams.gravity = Gravity.CENTER_VERTICAL;
		rl.setLayoutParams(labelParams);
		rl.addView(getLabel(text, color));
		
		return rl;
	}
	
	/**
	 * Same as getNarrowEditLabelManager but with a 90-pixel width, used for the longer "Add Event"
	 * text.
	 */
	private RelativeLayout getEditLabelManager(String text, int color){		
		RelativeLayout rl = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(90, LayoutParams.WRAP_CONTENT);
		labelParams.gravity = Gravity.CENTER_VERTICAL;
		rl.setLayoutParams(labelParams);
		rl.addView(getLabel(text, color));
		
		return rl;
	}
	
	/**
	 * Plain 13sp label centred vertically in its RelativeLayout wrapper; the overload further down
	 * with a boolean adds ellipsizing and left or right alignment.
	 */
	private TextView getLabel(String text, int color){				
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		
		// Builds 13 from a string and passes it to setTextSize as scaled pixels.
		Float f = new Float("13");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f.floatValue());
		label.getTypeface();
		
		label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		labelParams.setMargins(2, 0, 2, 0);
		label.setLayoutParams(labelParams);
	
		return label;
	}
		
	/**
	 * Title row 38dp high, a RelativeLayout with three children: continent and level on the left,
	 * the league centred, and the tour date pinned right. None of the children has a rule placing
	 * it beside another, so long text can overlap.
	 */
	private RelativeLayout getTitleManager() {
		RelativeLayout hfm = new RelativeLayout(_mContext);
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());
		LinearLayout.LayoutParams hfmParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, h);
		hfm.setLayoutParams(hfmParams);
		
		LinearLayout vfm = new LinearLayout(_mContext);
		vfm.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams vfmParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		vfmParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		vfm.setLayoutParams(vfmParams);
		
		// A space is prepended to the league name, and the box takes 80% of the card width, for
		// example 320 when width is 400.
		vfm.addView(getTitleLabelManager(" "+_gameEvent.getLeague(), width*80/100, Color.rgb(117, 102, 0)));

		
		hfm.addView(getTeamOneImageManager1());
		hfm.addView(vfm);
		hfm.addView(getTeamTwoImageManager1());
		
		return hfm;
	}
			
	/**
	 * Wraps the bold 11sp title label in a box of the given width with a 5px top margin; the width
	 * parameter shadows the field.
	 */
	private RelativeLayout getTitleLabelManager(String text,int width, int color) { 
		RelativeLayout rl = new RelativeLayout(_mContext);
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		labelParams.setMargins(0, 5, 0, 0);
		rl.setLayoutParams(labelParams);
		rl.addView(getTitleLabel(text, color));
		
		return rl;
	}
	
	/**
	 * Bold 11sp label centred horizontally inside its fixed-width wrapper from
	 * getTitleLabelManager.
	 */
	private TextView getTitleLabel(String text,int color) {
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		
		Float f = Float.valueOf("11");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f.floatValue());
		label.getTypeface();
		
		label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		label.setLayoutParams(labelParams);
		
		return label;
	}
		
	/**
	 * Same layout as getTitleLabelManager, but it wraps the larger 14sp non-bold label from
	 * getSizedTitleLabel.
	 */
	private RelativeLayout getSizedTitleLabelManager(String text,int width, int color) { 
		RelativeLayout rl = new RelativeLayout(_mContext);
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		labelParams.setMargins(0, 5, 0, 0);
		rl.setLayoutParams(labelParams);
		rl.addView(getSizedTitleLabel(text, color));
		
		return rl;
	}
	
	private TextView getSizedTitleLabel(String text,int color) {
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		
		Float f = new Float("14");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f.floatValue());
		label.getTypeface();
		
		label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		label.setLayoutParams(labelParams);
		
		return label;
	}
		
	/**
	 * Participants section: a vertical column 90% of the card width, centred, with a bold header
	 * above the white text box.
	 */
	private RelativeLayout createParticipantsManager() {
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(mainParams);
						
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.VERTICAL);
		// With width 300, the column is 300*90/100 = 270 pixels, and the integer division drops
		// any fraction.
		RelativeLayout.LayoutParams hfmParams = new RelativeLayout.LayoutParams(width*90/100, LayoutParams.WRAP_CONTENT);
		hfmParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		hfm.setLayoutParams(hfmParams);

		hfm.addView(getHeaderLabelManager("Team Participants", width*90/100, Color.BLACK));
		hfm.addView(getTeamParticipantsManager());
		mainRL.addView(hfm);
		
		return mainRL;
	}
		
	/**
	 * Header wrapper with 5px margins on every side; it uses LinearLayout params because it is
	 * added to the vertical column in createParticipantsManager.
	 */
	private RelativeLayout getHeaderLabelManager(String text,int width, int color) { 
		RelativeLayout rl = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelParams.setMargins(5, 5, 5, 5);
		rl.setLayoutParams(labelParams);
		rl.addView(getHeaderLabel(text, color));
		
		return rl;
	}
	
	/**
	 * Bold 15sp label centred horizontally in its wrapper.
	 */
	private TextView getHeaderLabel(String text,int color) {
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		
		Float f = new Float("15");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f.floatValue());
		label.getTypeface();
		
		label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		label.setLayoutParams(labelParams);
		
		return label;
	}

	/**
	 * Bold 15sp label centred vertically rather than horizontally, which is the only layout
	 * difference from getHeaderLabel.
	 */
	private TextView getBoldLabel(String text,int color) {
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		
		Float f = new Float("15");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f.floatValue());
		label.getTypeface();
		
		label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		label.setLayoutParams(labelParams);
	
		return label;
	}
			
	/**
	 * Address section: the grey address label between two spacer lines, so it gets blank space
	 * above and below.
	 */
	private RelativeLayout createAddressManager() {
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(mainParams);
							
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams hfmParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(hfmParams);
											
		hfm.addView(getSpace());
		// The address text comes from the tournament at build time, in a box 80% of the card
		// width.
		hfm.addView(getAddressLabelManager(_gameEvent.getAddress(), width*80/100, Color.GRAY));
		hfm.addView(getSpace());
	
		mainRL.addView(hfm);
		return mainRL;
	}
		
	/**
	 * Fixed-width wrapper for the address label with 5px margins on all sides.
	 */
	private RelativeLayout getAddressLabelManager(String text, int width,int color) { 
		RelativeLayout rl = new RelativeLayout(_mContext);
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelParams.setMargins(5, 5, 5, 5);
		rl.setLayoutParams(labelParams);
		rl.addView(getAddressLabel(text, color));
		
		return rl;
	}
	
	/**
	 * Grey 13sp label centred horizontally, with a 10px bottom margin that separates it from the
	 * action row.
	 */
	private TextView getAddressLabel(String text,int color) {
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		
		Float f = new Float("13");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f.floatValue());
		label.getTypeface();
		
		label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		labelParams.setMargins(5, 5, 5, 10);
		label.setLayoutParams(labelParams);
	
		return label;
	}
		
	private TextView getLabel(String text, boolean right,int color){				
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setEllipsize(TextUtils.TruncateAt.END);
		label.setSingleLine(true);
		label.setTextColor(color);
		
		Float f = new Float("13");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f.floatValue());
		label.getTypeface();
		
		label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

		// Width is 40% of the card, for example 160 pixels when width is 400, so two of these
		// labels, one left and one right, fit in one row.
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(width*40/100, LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The flag picks the edge: true pins the label to the right of its parent and false pins
		// it to the left.
		if(right)labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		labelParams.setMargins(2, 0, 2, 0);
		label.setLayoutParams(labelParams);
	
		return label;
	}
		
	/**
	 * 30dp square thumbnail with a 5px top margin. It also assigns _thumbnailField, which
	 * setGameEvent needs later.
	 */
	private RelativeLayout getThumbnailImageManager() {
			
		_thumbnailField = new ImageView(_mContext);
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams imageManagerParams = new LinearLayout.LayoutParams(w, h);
		imageManagerParams.setMargins(0, 5, 0, 0);
		imageManager.setLayoutParams(imageManagerParams);
		
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		_thumbnailField.setLayoutParams(imageParams);										
		// The bitmap comes from the tournament at build time; setGameEvent reloads it through the
		// same field.
		_thumbnailField.setImageBitmap(_gameEvent.getThumbnail());
		_thumbnailField.setScaleType(ImageView.ScaleType.FIT_XY);
		// The thumbnail is registered with this listener, but a tap on it reaches no branch in
		// onClick.
		_thumbnailField.setOnClickListener(this);
		imageManager.addView(_thumbnailField);

	return imageManager;	
	}
		
	/**
	 * A single-space 8sp TextView used as a vertical gap; its height follows the font size, not a
	 * fixed pixel value.
	 */
	private TextView getSpace() {		
		TextView label = new TextView(_mContext);
		label.setText(" ");
		
		Float f = new Float("8");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f.floatValue());

		return label;
	}
		
	/**
	 * Left block of the title row: continent at 11sp above level at 13sp, both green, stacked in a
	 * vertical LinearLayout that is centred vertically in the row.
	 */
	private RelativeLayout getTeamOneImageManager1() {	
		TextView label = new TextView(_mContext);
		label.setText(_gameEvent.getContinent());
		label.setTextColor(Color.rgb(95, 173, 102));
		
		Float f = Float.valueOf("11");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f.floatValue());
		label.getTypeface();
				
		label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

		TextView label1 = new TextView(_mContext);
		// Level is shown as given by the tournament and is not formatted here.
		label1.setText(_gameEvent.getLevel());
		label1.setTextColor(Color.rgb(95, 173, 102));
		
		Float f1 = new Float("13");
		label1.setTextSize(TypedValue.COMPLEX_UNIT_SP, f1.floatValue());
		label.getTypeface();
		
		label1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

		RelativeLayout mainImageManager = new RelativeLayout(_mContext);
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mainParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mainParams.setMargins(5, 0, 0, 0);
		mainImageManager.setLayoutParams(mainParams);
		
	    LinearLayout imageManager = new LinearLayout(_mContext);
	    imageManager.setOrientation( LinearLayout.VERTICAL );
		RelativeLayout.LayoutParams imageManagerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageManagerParams.setMargins(5, 0, 0, 0);
		imageManager.setLayoutParams(imageManagerParams);

		mainImageManager.addView(imageManager);

		imageManager.addView(label);
		imageManager.addView(label1);

	return mainImageManager;	
	}
		
	/**
	 * Right block of the title row: the tour date in an 11sp gold-tinted label, pinned right with
	 * a 10px right margin.
	 */
	private RelativeLayout getTeamTwoImageManager1() {	
		TextView label = new TextView(_mContext);
		label.setText(_gameEvent.getTourDate());
		label.setTextColor(Color.rgb(204, 153, 0));
		
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.valueOf("11").floatValue());
		label.getTypeface();
				
		label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		
		RelativeLayout mainImageManager = new RelativeLayout(_mContext);
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mainParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Together with CENTER_VERTICAL, this keeps the date at the right edge of the 38dp title
		// row.
		mainParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mainParams.setMargins(0, 5, 10, 0);
		mainImageManager.setLayoutParams(mainParams);
		
	    LinearLayout imageManager = new LinearLayout(_mContext);
	    imageManager.setOrientation( LinearLayout.VERTICAL );
		RelativeLayout.LayoutParams imageManagerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageManagerParams.setMargins(5, 0, 0, 0);
		imageManager.setLayoutParams(imageManagerParams);
				
		mainImageManager.addView(imageManager);
		imageManager.addView(label);
		
	return mainImageManager;	
	}
		
	/**
	 * White box showing the participants text, centred inside a 90%-width wrapper with 3px side
	 * margins around the text.
	 */
	private RelativeLayout getTeamParticipantsManager() {		
		_teamParticipantsField = new TextView(_mContext);
		_teamParticipantsField.setText("No Teams");
		_teamParticipantsField.setTextColor(Color.BLACK);
		
		Float f = new Float("13");
		_teamParticipantsField.setTextSize(TypedValue.COMPLEX_UNIT_SP, f.floatValue());
		_teamParticipantsField.getTypeface();
		
		_teamParticipantsField.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

		RelativeLayout mainImageManager = new RelativeLayout(_mContext);
		// The outer box is 90% of the card width and the white inner box is 85%, so with width 400
		// they are 360 and 340, leaving a 10-pixel band on each side after centring.
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(width*90/100, LayoutParams.WRAP_CONTENT);
		mainImageManager.setLayoutParams(mainParams);
		
	    RelativeLayout imageManager = new RelativeLayout(_mContext);
		RelativeLayout.LayoutParams imageManagerParams = new RelativeLayout.LayoutParams(width*85/100, LayoutParams.WRAP_CONTENT);
		imageManagerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageManager.setLayoutParams(imageManagerParams);
		imageManager.setBackgroundColor(Color.WHITE);
		
		mainImageManager.addView(imageManager);
		
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.setMargins(3, 5, 3, 10);
		_teamParticipantsField.setLayoutParams(textParams);
		
		imageManager.addView(_teamParticipantsField);

	return mainImageManager;	
	}

	/**
	 * Gives callers the tournament currently attached to this card, which is the value
	 * setGameEvent last stored.
	 */
	Tournament getGameEvent()
	{
		return _gameEvent;
	}
	
	/**
	 * Replaces the tournament and reloads only the thumbnail bitmap; the labels keep the text read
	 * when the card was built. An exception here, such as _thumbnailField still being null after a
	 * failed build, is printed and not rethrown.
	 */
	void setGameEvent(Tournament ge)
	{
		
		_gameEvent = ge;
		
		try
		{
			_thumbnailField.setImageBitmap(_gameEvent.getThumbnail());
		}
		catch (Exception e)
		{
			System.out.println("Exception: "+e+" ::TournamentField::setGameEvent");
		}
	}

	/**
	 * Runs on the UI thread for any view registered with this listener, and any exception from
	 * starting the activity is printed instead of thrown.
	 */
	@Override
	public void onClick(View field) {
		
		try
		{	
			// Compares by reference to the stored icon, so only a tap on the add-event icon leads
			// anywhere.
			if (field == _addEventField)
			{
				// Puts the tournament in a static field so it is in place before the new screen
				// starts; a later tap on another card overwrites it.
				Constants._tournament = _gameEvent;
				Intent i = new Intent(_mContext, AddGameEventScreen.class);
				_mContext.startActivity(i);	
				
			}

		}
		catch (Exception e)
		{
			System.out.println("Exception: "+e+" ::TournamentField::onClick");
		}
	}

}

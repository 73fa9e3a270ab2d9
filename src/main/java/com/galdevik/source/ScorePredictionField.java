/*
 * Builds, entirely in code, one row that shows a single ScorePrediction. The row has a clickable
 * thumbnail on the left and, on the right, a fixed-height panel stacking five sections: a title
 * strip with both team logos, the league and the matchup; the two predicted scores; the date, time
 * and address; and a bar with a map link and two share icons. The constructor stores the
 * prediction, context and row width, then calls initalizeComp once, which calls each builder in
 * display order; many sizes are integer percentages of that pixel width, the rest are dip or raw
 * pixel constants. The builders keep the views that later code needs in fields: the setters swap
 * the prediction and redraw one image, and onClick tells the three action icons apart by
 * reference. Text values are read from the prediction only while the row is being built.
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
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row component that shows a score prediction for a game,
 * with map and share buttons.
 *
 */
final class ScorePredictionField extends RelativeLayout implements View.OnClickListener{
	/**
	 * Set by getThumbnailImageManager during the build; setGameEvent writes its bitmap, so that
	 * setter works only after a build that got this far.
	 */
	private ImageView _thumbnailField;
	/**
	 * Logo view for team one, created by getTeamOneImageManager1 and redrawn later by
	 * setTeamOneLogo.
	 */
	private ImageView _teamOneField;
	/**
	 * Logo view for team two, created by getTeamTwoImageManager1 and redrawn later by
	 * setTeamTwoLogo.
	 */
	private ImageView _teamTwoField;
	/**
	 * The prediction on display; every builder reads from it, and all three setters replace it, so
	 * getGameEvent returns whichever object was passed last.
	 */
	private ScorePrediction _gameEvent;
	/**
	 * The map icon; onClick compares the clicked view with this field by reference to decide
	 * whether to open the map screen.
	 */
	private ImageView _editField;
	/**
	 * Share icon created in createSocialIntgrationManager and matched by reference in onClick, as
	 * is the next field.
	 */
	private ImageView _twitterButton;
	private ImageView _facebookButton;
	/**
	 * Row width in pixels as given to the constructor; the percentage sizes below are integer
	 * fractions of it, for example width*80/100 is 320 px when width is 400.
	 */
	private int width;
	/**
	 * Context used to create every child view and to start the map activity from onClick.
	 */
	private Context _mContext;

	/**
	 * Constructor stores the prediction to display and initializes display
	 * @param context
	 * @param gameEvent
	 * @param w
	 * @param h
	 */
	public ScorePredictionField(Context context, ScorePrediction gameEvent,int w,int h) {
		super(context);
		// These fields must be set before initalizeComp runs, because every builder reads
		// _gameEvent, _mContext and width.
		_gameEvent = gameEvent;
		_mContext = context;
		width = w;
		// The row takes the full width passed in and wraps its height, which in practice is the
		// 200 dip right panel built in initalizeComp.
		final LinearLayout.LayoutParams tl = new LinearLayout.LayoutParams(w,LayoutParams.WRAP_CONTENT); 
		// One percent of the width on every side, truncated by integer division: w=400 gives 4 px,
		// and any w below 100 gives 0.
		int lMargin = w*1/100;
		tl.setMargins(lMargin,lMargin,lMargin,lMargin);
		setLayoutParams(tl);
		// The whole view tree is built here, so the row is complete as soon as the constructor
		// returns.
		initalizeComp();
	}
	/**
	 * calls initalize methods in create manager for compontent 
	 */
	private void initalizeComp(){
		// Any exception while building is printed and swallowed. Because ll is attached to this
		// view only at the last step, a failure anywhere before that leaves the row with no
		// children, and fields not yet assigned stay null.
		try{
			final LinearLayout ll = new LinearLayout(_mContext);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			final RelativeLayout rightManager = new RelativeLayout(_mContext);
			// 200 dip converted to pixels for this screen and truncated by the cast; at density
			// 1.5 it is 300 px. The height is fixed and does not grow with the text inside.
			int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
			// FILL_PARENT in a horizontal LinearLayout lets the panel take the width left over
			// after the thumbnail, which is added to ll first.
			final LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,h);
			rightManager.setLayoutParams(rightParams);
			rightManager.setBackgroundResource(R.drawable.cellbg);

			// Vertical stack that holds the panel's sections in the order they are added below.
			final LinearLayout vfm = new LinearLayout(_mContext);
			vfm.setOrientation(LinearLayout.VERTICAL);
			final RelativeLayout.LayoutParams vfmParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			vfm.setLayoutParams(vfmParams);

			// The order of these addView calls is the top-to-bottom order on screen: title strip,
			// small gap, scores, date and address, action bar.
			rightManager.addView(vfm);
			vfm.addView(getTitleManager());
			vfm.addView(getSpace());
			vfm.addView(createDetailManager());
			vfm.addView(createDetailManager1());
			vfm.addView(createEditManager());
			// The thumbnail goes into ll before the panel, which puts it at the left edge of the
			// row.
			ll.addView(getThumbnailImageManager());

			ll.addView(rightManager);
			addView(ll);
		}
		catch(Exception e){
			System.out.println("Exception: "+ e+" ::ScorePredictionField::initalizeComp");
		}
	}
	/**
	 * Builds the bottom action bar. The map icon and its label sit at the left, and the share
	 * group pins itself to the right edge of the same RelativeLayout, so both share one line.
	 */
	private RelativeLayout createEditManager() {
		final RelativeLayout mainRL = new RelativeLayout(_mContext);
		final LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(mainParams);
		final LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);

		final LinearLayout.LayoutParams hfmParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(hfmParams);

		_editField = new ImageView(_mContext); 
		// The icon is 25 dip square, converted to pixels the same way as the panel height; the
		// share icons use the same size.
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
		final RelativeLayout imageManager = new RelativeLayout(_mContext);
		final LinearLayout.LayoutParams imageManagerParams = new LinearLayout.LayoutParams(w,h);
		// These margins are raw pixels, not dip, so they do not scale with screen density the way
		// the icon size does.
		imageManagerParams.setMargins(5,0,5,0);
		imageManager.setLayoutParams(imageManagerParams);
		final RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
		_editField.setLayoutParams(editParams);
		_editField.setBackgroundResource(R.drawable.map);
		_editField.setScaleType(ScaleType.FIT_XY);
		// Registers this row as the click listener; onClick opens the map screen when the clicked
		// view is exactly this one.
		_editField.setOnClickListener(this);
		imageManager.addView(_editField);

		hfm.addView(imageManager);

		// Java picks the two-argument getEditLabelManager overload here, which gives the label a
		// fixed 60 px box.
		hfm.addView(getEditLabelManager("View Map",Color.BLACK));

		mainRL.addView(hfm);
		// Added after hfm and aligned right by its own params, so it sits at the right end of the
		// bar rather than directly after the map label.
		mainRL.addView(createSocialIntgrationManager());
		return mainRL;
	}
	/**
	 * Builds the "Share" label followed by the two share icons, in that left-to-right order,
	 * inside a group that pins itself to its parent's right edge.
	 */
	private RelativeLayout createSocialIntgrationManager() {
		final RelativeLayout mainRL = new RelativeLayout(_mContext);
		final RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// ALIGN_PARENT_RIGHT takes effect because createEditManager adds this layout to a
		// RelativeLayout.
		mainParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mainRL.setLayoutParams(mainParams);
		final LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		final RelativeLayout.LayoutParams hfmParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(hfmParams);

		_twitterButton = new ImageView(_mContext); 
		// Same 25 dip size as the map icon; w and h are reused for the second icon.
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
		final RelativeLayout imageManager = new RelativeLayout(_mContext);
		final LinearLayout.LayoutParams imageManagerParams = new LinearLayout.LayoutParams(w,h);
		// The 5 px right margin spaces the icons from each other and from the bar's edge.
		imageManagerParams.setMargins(0,0,5,0);
		imageManager.setLayoutParams(imageManagerParams);
		final RelativeLayout.LayoutParams twitterParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
		_twitterButton.setLayoutParams(twitterParams);
		_twitterButton.setBackgroundResource(R.drawable.twitter);
		_twitterButton.setScaleType(ScaleType.FIT_XY);
		_twitterButton.setOnClickListener(this);
		imageManager.addView(_twitterButton);

		// The second icon gets its own ImageView and container, built the same way as the first,
		// because one view can have only one parent.
		_facebookButton = new ImageView(_mContext); 
		final RelativeLayout imageManager1 = new RelativeLayout(_mContext);
		final LinearLayout.LayoutParams imageManagerParams1 = new LinearLayout.LayoutParams(w,h);
		imageManagerParams1.setMargins(0,0,5,0);
		imageManager1.setLayoutParams(imageManagerParams1);
		final RelativeLayout.LayoutParams twitterParams1 = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
		_facebookButton.setLayoutParams(twitterParams1);
		_facebookButton.setBackgroundResource(R.drawable.facebook);
		_facebookButton.setScaleType(ScaleType.FIT_XY);
		_facebookButton.setOnClickListener(this);
		imageManager1.addView(_facebookButton);
		
		// The label is added first, so the text reads before the icons.
		hfm.addView(getEditLabelManager1("Share",Color.BLACK));
		hfm.addView(imageManager);
		hfm.addView(imageManager1);

		mainRL.addView(hfm);
		return mainRL;
	}
	/**
	 * Wraps a label in a box 45 px wide and vertically centred in its horizontal LinearLayout; the
	 * width is raw pixels, unlike the dip-sized icons beside it.
	 */
	private RelativeLayout getEditLabelManager1(String text,int color) {
		final RelativeLayout rl = new RelativeLayout(_mContext);
		final LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(45,LayoutParams.WRAP_CONTENT);
		labelParams.gravity = Gravity.CENTER_VERTICAL;
		rl.setLayoutParams(labelParams);
		rl.addView(getLabel(text,color));
		return rl;
	}
	/**
	 * The same wrapper with a 60 px box; it holds the "View Map" text.
	 */
	private RelativeLayout getEditLabelManager(String text,int color) {
		final RelativeLayout rl = new RelativeLayout(_mContext);
		final LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(60,LayoutParams.WRAP_CONTENT);
		labelParams.gravity = Gravity.CENTER_VERTICAL;
		rl.setLayoutParams(labelParams);
		rl.addView(getLabel(text,color));
		return rl;
	}
	/**
	 * Plain 13 sp label, vertically centred in its wrapper with 2 px side margins; sp sizes follow
	 * the user's font scale setting.
	 */
	private TextView getLabel(String text,int color) {
		final TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		Float f = new Float("13");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f.floatValue());
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		final RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		labelParams.setMargins(2, 0, 2, 0);
		label.setLayoutParams(labelParams);
		return label;
	}
	/**
	 * Builds the 38 dip title strip: team one's logo at the left, the league and matchup lines
	 * centred, and team two's logo pinned to the right.
	 */
	private RelativeLayout getTitleManager() {
		final RelativeLayout hfm = new RelativeLayout(_mContext);
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());
		final LinearLayout.LayoutParams hfmParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,h);
		hfm.setLayoutParams(hfmParams);

		final LinearLayout vfm = new LinearLayout(_mContext);
		vfm.setOrientation(LinearLayout.VERTICAL);
		final RelativeLayout.LayoutParams vfmParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Centres the text column horizontally; the logos are placed by their own rules, not
		// relative to this column.
		vfmParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		vfm.setLayoutParams(vfmParams);

		// Each title line is boxed at 80% of the row width, for instance 320 px when width is 400;
		// the league line uses a dark yellow and the matchup line below it uses green.
		vfm.addView(getTitleLabelManager(_gameEvent.getLeague(),width*80/100,Color.rgb(117, 102, 0)));
		// This is string concatenation, so a null team name shows as the text "null".
		vfm.addView(getTitleLabelManager1(_gameEvent.getTeamOne()+" Vs "+_gameEvent.getTeamTwo(),width*80/100,Color.rgb(0, 152, 28)));

		hfm.addView(getTeamOneImageManager1());
		hfm.addView(vfm);
		hfm.addView(getTeamTwoImageManager1());

		return hfm;
	}
	/**
	 * Fixed-width box with a 5 px top gap; the label inside is centred horizontally in it.
	 */
	private RelativeLayout getTitleLabelManager(String text,int width,int color) {
		final RelativeLayout rl = new RelativeLayout(_mContext);
		final RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
		labelParams.setMargins(0, 5, 0, 0);
		rl.setLayoutParams(labelParams);
		rl.addView(getTitleLabel(text,color));
		return rl;
	}
	/**
	 * Bold 14 sp label, used for the league line.
	 */
	private TextView getTitleLabel(String text,int color) {
		final TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		Float f = new Float("14");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f.floatValue());
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		final RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		label.setLayoutParams(labelParams);
		return label;
	}
	/**
	 * Same box as getTitleLabelManager, but it holds the normal-weight label.
	 */
	private RelativeLayout getTitleLabelManager1(String text,int width,int color) {
		final RelativeLayout rl = new RelativeLayout(_mContext);
		final RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
		labelParams.setMargins(0, 5, 0, 0);
		rl.setLayoutParams(labelParams);
		rl.addView(getTitleLabel1(text,color));
		return rl;
	}
	/**
	 * Normal-weight 14 sp label, used for the matchup line.
	 */
	private TextView getTitleLabel1(String text,int color) {
		final TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		Float f = new Float("14");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f.floatValue());
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		final RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		label.setLayoutParams(labelParams);
		return label;
	}
	/**
	 * Creates manager for the predicted scores
	 * @return
	 */
	private RelativeLayout createDetailManager() {
		final RelativeLayout mainRL = new RelativeLayout(_mContext);
		final LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(mainParams);
		final LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);

		// The score strip is 80% of the width and centred. It holds two 30% score boxes, each with
		// a 5 px left margin, plus the " Vs " text; with width 400 the boxes take 250 of the 320
		// px.
		final RelativeLayout.LayoutParams hfmParams = new RelativeLayout.LayoutParams(width*80/100,LayoutParams.WRAP_CONTENT);
		hfmParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		hfm.setLayoutParams(hfmParams);
		hfm.addView(getTeamOneImageManager());

		// The spaces around Vs are part of the text and give the gaps, so no extra margins are
		// needed.
		hfm.addView(getLabel32(" Vs ",Color.rgb(170, 170, 170)));

		hfm.addView(getTeamTwoImageManager());

		mainRL.addView(hfm);
		return mainRL;
	}
	/**
	 * Bold 15 sp label, vertically centred, shown in grey between the two score boxes.
	 */
	private TextView getLabel32(String text, int color) {
		final TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		Float f = new Float("15");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f.floatValue());
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		final RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		label.setLayoutParams(labelParams);
		return label;
	}
	/**
	 * Creates manager for Game Detail (date, time and address)
	 * @return
	 */
	private RelativeLayout createDetailManager1() {
		final RelativeLayout mainRL = new RelativeLayout(_mContext);
		final LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(mainParams);
		final LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.VERTICAL);

		final LinearLayout.LayoutParams hfmParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(hfmParams);
		// Date and time are joined into one line of the form date @ time; both lines are boxed at
		// 80% of the width.
		hfm.addView(getLabelManager(_gameEvent.getDate()+" @ "+_gameEvent.getTime(),width*80/100,Color.rgb(204, 153, 0)));
		// The address line is shown in grey below the date line.
		hfm.addView(getLabelManager(_gameEvent.getAddress(),width*80/100,Color.GRAY));
		mainRL.addView(hfm);
		return mainRL;
	}
	private RelativeLayout getEditLabelManager(String text,int width,int color) {
		final RelativeLayout rl = new RelativeLayout(_mContext);
		final RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
		labelParams.setMargins(5, 5, 5, 5);
		rl.setLayoutParams(labelParams);
		rl.addView(getLabel(text,false,color));
		return rl;
	}
	/**
	 * Fixed-width box with 5 px margins on every side that holds a horizontally centred label.
	 */
	private RelativeLayout getLabelManager(String text,int width,int color) {
		final RelativeLayout rl = new RelativeLayout(_mContext);
		final RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
		labelParams.setMargins(5, 5, 5, 5);
		rl.setLayoutParams(labelParams);
		rl.addView(getLabel1(text,color));
		return rl;
	}
	/**
	 * 13 sp normal-weight label, centred horizontally, with a 10 px bottom margin so stacked lines
	 * do not crowd each other.
	 */
	private TextView getLabel1(String text, int color) {
		final TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		Float f = new Float("13");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f.floatValue());
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		final RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		labelParams.setMargins(5,5,5,10);
		label.setLayoutParams(labelParams);
		return label;
	}
	private TextView getLabel(String text, boolean right,int color) {
		final TextView label = new TextView(_mContext);
		label.setText(text);
		label.setEllipsize(TextUtils.TruncateAt.END);
		label.setSingleLine(true);
		label.setTextColor(color);
		Float f = new Float("13");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f.floatValue());
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		final RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(width*40/100,LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		if (right)
			labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else
			labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		labelParams.setMargins(2,0, 2,0);
		label.setLayoutParams(labelParams);
		return label;
	}

	/**
	 * Builds the 30 dip square thumbnail with a 5 px top and left inset; FIT_XY stretches the
	 * bitmap to the square whatever its aspect ratio.
	 */
	private RelativeLayout getThumbnailImageManager() {
		_thumbnailField = new ImageView(_mContext); 
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		final RelativeLayout imageManager = new RelativeLayout(_mContext);
		final LinearLayout.LayoutParams imageManagerParams = new LinearLayout.LayoutParams(w,h);
		imageManagerParams.setMargins(5,5,0,0);
		imageManager.setLayoutParams(imageManagerParams);
		final RelativeLayout.LayoutParams thumbnailParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
		_thumbnailField.setLayoutParams(thumbnailParams);
		// The bitmap is read from the prediction here; setGameEvent can replace it later through
		// _thumbnailField.
		_thumbnailField.setImageBitmap(_gameEvent.getThumbnail());
		_thumbnailField.setScaleType(ScaleType.FIT_XY);
		_thumbnailField.setOnClickListener(this);
		imageManager.addView(_thumbnailField);
		return imageManager;
	}
	/**
	 * Builds one score box: a container 30% of the width wide and 15% high, a backing strip across
	 * its full width, and a square box centred horizontally on top of the strip that holds the
	 * score.
	 */
	private RelativeLayout getTeamOneImageManager() {
		final TextView label = new TextView(_mContext);
		label.setTextColor(Color.BLACK);

		Float f = new Float("15");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f.floatValue());
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		// width is a pixel count, so its percentage is a pixel count too: with width=400, 30% is
		// 120 px. The same rule applies to every width*N/100 size in the team builders.
		int w = width*30/100;
		// Multiplying before dividing keeps the integer result: width 333 gives 4995/100 = 49 px,
		// while width*(15/100) would give 0.
		int h = width*15/100;
		final RelativeLayout mainImageManager = new RelativeLayout(_mContext);
		final LinearLayout.LayoutParams mainImageParams = new LinearLayout.LayoutParams(w,h);
		mainImageParams.setMargins(5,5,0,0);
		mainImageManager.setLayoutParams(mainImageParams);

		final RelativeLayout backImageManager = new RelativeLayout(_mContext);
		backImageManager.setBackgroundResource(R.drawable.boxback);
		// The strip is 8% high, 32 px for width 400; CENTER_VERTICAL places it across the middle
		// of the 60 px container.
		h = width*8/100;
		final RelativeLayout.LayoutParams backImageParams = new RelativeLayout.LayoutParams(w,h);
		backImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backImageManager.setLayoutParams(backImageParams);
		mainImageManager.addView(backImageManager);
		
		final RelativeLayout imageManager = new RelativeLayout(_mContext); 
		imageManager.setBackgroundResource(R.drawable.box);
		// This is a square box, 15% of width on both sides and horizontally centred over the
		// strip. With width=400 it is 60 px by 60 px.
		w = width*15/100;
		h = width*15/100;
		final RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(w,h);
		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageManager.setLayoutParams(imageParams);
		// Added after the strip, so RelativeLayout draws it on top of the strip.
		mainImageManager.addView(imageManager);
		
		final RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Centres the score in the square box.
		labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		label.setLayoutParams(labelParams);
		// Team one's score is read from the prediction only here; none of the setters refresh it.
		label.setText(_gameEvent.getScoreOne());
		imageManager.addView(label);
		return mainImageManager;
	}
	/**
	 * Mirrors getTeamOneImageManager size for size and reads team two's score instead, so both
	 * boxes keep the same shape.
	 */
	private RelativeLayout getTeamTwoImageManager() {
		final TextView label = new TextView(_mContext);
		label.setTextColor(Color.BLACK);

		Float f = new Float("15");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f.floatValue());
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		
		int w = width*30/100;
		int h = width*15/100;
		final RelativeLayout mainImageManager = new RelativeLayout(_mContext);
		final LinearLayout.LayoutParams mainImageParams = new LinearLayout.LayoutParams(w,h);
		mainImageParams.setMargins(5,5,0,0);
		mainImageManager.setLayoutParams(mainImageParams);

		final RelativeLayout backImageManager = new RelativeLayout(_mContext);
		backImageManager.setBackgroundResource(R.drawable.boxback);
		h = width*8/100;
		final RelativeLayout.LayoutParams backImageParams = new RelativeLayout.LayoutParams(w,h);
		backImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backImageManager.setLayoutParams(backImageParams);
		mainImageManager.addView(backImageManager);
		
		final RelativeLayout imageManager = new RelativeLayout(_mContext); 
		imageManager.setBackgroundResource(R.drawable.box);
		w = width*15/100;
		h = width*15/100;
		final RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(w,h);
		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageManager.setLayoutParams(imageParams);
		mainImageManager.addView(imageManager);

		final RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		label.setLayoutParams(labelParams);
		// Team two's score, read only at build time.
		label.setText(_gameEvent.getScoreTwo());
		imageManager.addView(label);
		return mainImageManager;
	}
	/**
	 * A single space at 8 sp acts as a vertical gap between the title strip and the scores; its
	 * height comes from the text line height, so it grows with the font scale.
	 */
	private TextView getSpace() {
		final TextView label = new TextView(_mContext);
		label.setText(" ");
		Float f = new Float("8");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f.floatValue());
		return label;
	}
	/**
	 * Builds team one's logo for the left side of the title strip: a box vertically centred in the
	 * strip, with the logo stretched to fill it.
	 */
	private RelativeLayout getTeamOneImageManager1() {
		_teamOneField = new ImageView(_mContext);
		final RelativeLayout mainImageManager = new RelativeLayout(_mContext);
		final RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// There is no horizontal rule, so the logo sits at the strip's left edge plus the 5 px
		// margin.
		mainParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mainParams.setMargins(5,0,0,0);
		mainImageManager.setLayoutParams(mainParams);

		final RelativeLayout imageManager = new RelativeLayout(_mContext);
		int w = width*15/100;
		// The logo box is 15% of width wide and 17% high. With width=400 that is 60 by 68 px.
		// The image inside stretches to fill it, minus its margins.
		int h = width*17/100;
		final RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(w,h);
		imageManager.setLayoutParams(imageParams);
		mainImageManager.addView(imageManager);

		final RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
		fieldParams.setMargins(5,5,2,2);
		_teamOneField.setLayoutParams(fieldParams);
		// Initial logo; setTeamOneLogo can replace it later through _teamOneField.
		_teamOneField.setImageBitmap(_gameEvent.getTeamOneLogoImage());
		_teamOneField.setScaleType(ScaleType.FIT_XY);
		imageManager.addView(_teamOneField);
		return mainImageManager;
	}
	/**
	 * Same box as team one's, but pinned to the right edge with a 10 px right margin and a 5 px
	 * top margin, and with even 2 px insets around the image.
	 */
	private RelativeLayout getTeamTwoImageManager1() {
		_teamTwoField = new ImageView(_mContext);
		final RelativeLayout mainImageManager = new RelativeLayout(_mContext);
		final RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mainParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mainParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mainParams.setMargins(0,5,10,0);
		mainImageManager.setLayoutParams(mainParams);

		final RelativeLayout imageManager = new RelativeLayout(_mContext);
		int w = width*15/100;
		int h = width*17/100;
		final RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(w,h);
		imageManager.setLayoutParams(imageParams);
		mainImageManager.addView(imageManager);

		final RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
		fieldParams.setMargins(2,2,2,2);
		_teamTwoField.setLayoutParams(fieldParams);
		// Initial logo; setTeamTwoLogo can replace it later through _teamTwoField.
		_teamTwoField.setImageBitmap(_gameEvent.getTeamTwoLogoImage());
		_teamTwoField.setScaleType(ScaleType.FIT_XY);
		imageManager.addView(_teamTwoField);
		return mainImageManager;
	}


	/**
	 * Returns the current prediction: the one from the constructor, or the last one passed to any
	 * setter.
	 */
	ScorePrediction getGameEvent() {
		return _gameEvent;
	}

	/**
	 * Replaces the prediction and redraws only the thumbnail; the logos, scores and text keep
	 * their build-time values. If the build failed before the thumbnail view was made, the null
	 * field throws and the exception is printed.
	 */
	void setGameEvent(ScorePrediction ge) {
		_gameEvent = ge;
		try{
			_thumbnailField.setImageBitmap(_gameEvent.getThumbnail());
		}
		catch (Exception e){
			System.out.println("Exception: "+ e+" ::ScorePredictionField::setGameEvent");
		}
	}
	/**
	 * Replaces the whole prediction, not just the logo, and redraws team one's logo from it;
	 * passing a different object also changes what getGameEvent returns.
	 */
	void setTeamOneLogo(ScorePrediction ge){
		_gameEvent = ge;
		try{
			_teamOneField.setImageBitmap(_gameEvent.getTeamOneLogoImage());
		}
		catch (Exception e){
			System.out.println("Exception: "+ e+" ::ScorePredictionField::setTeamOneLogo");
		}
	}
	/**
	 * Team two's counterpart of setTeamOneLogo, with the same effect on _gameEvent.
	 */
	void setTeamTwoLogo(ScorePrediction ge){
		_gameEvent = ge;
		try{
			_teamTwoField.setImageBitmap(_gameEvent.getTeamTwoLogoImage());
		}
		catch (Exception e){
			System.out.println("Exception: "+ e+" ::ScorePredictionField::setTeamTwoLogo");
		}
	}
	@Override
	public void onClick(View field) {
		// Clicks are routed by comparing the clicked view with the stored fields by reference;
		// each view can match at most one branch, so the order of the checks does not change the
		// result.
		try{
			if (field == _twitterButton){
				// Passes the context and a fixed message to the Twitter share helper; the Facebook
				// branch below does the same with its own helper.
				Utilties.shareOnTwitther(_mContext, "Hi How are you?");
			}
			else if (field ==  _facebookButton){
				Utilties.shareOnFB(_mContext, "Hi How are you?");
			}
			else if (field == _editField){
				// Starts InteractiveMapScreen with an explicit intent that carries no extras, so
				// this row sends that screen no data about the game.
				_mContext.startActivity(new Intent(_mContext, InteractiveMapScreen.class));
			}
		}
		catch(Exception e){
			// Any failure in a branch, such as one thrown while starting the activity, is printed
			// and the click is dropped.
			System.out.println("Exception: "+ e+" ::ScorePredictionField::onClick");
		}
		
	}

}

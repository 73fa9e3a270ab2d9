/*
 * Builds, entirely in code, one card-style row that shows a single GameEvent, with a thumbnail on
 * the left and a fixed-height panel on the right. The panel stacks the league and "team Vs team"
 * titles, a spacer, two team-logo boxes around a " Vs " label, the date/time and address lines,
 * and an "Edit" icon with its label. Sizes come from two sources: percentages of the pixel width
 * passed to the constructor, or dp values converted through the display metrics. The constructor
 * must store the event, context and width before the builders run, because every builder reads
 * them. The image views are kept in fields so the setters can swap bitmaps later without
 * rebuilding the tree, and this class itself handles clicks on the thumbnail and the edit icon.
 */
package com.galdevik.source;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * The root RelativeLayout holds a single horizontal LinearLayout. It implements OnClickListener so
 * that the thumbnail and edit icon can register this instance as their listener.
 */
final class GameEventField extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * This is the source of every text and bitmap shown. Each of the three setters replaces it, so
	 * the last setter called decides what getGameEvent returns.
	 */
	private GameEvent _gameEvent;
	/**
	 * Row width in pixels, used by the percentage sizes. For example, width 480 gives 384 px boxes
	 * at 80% and 192 px labels at 40%.
	 */
	private int width;
	
	/**
	 * This context creates every child view, and onClick tests whether it is a GameEventScreen.
	 */
	private Context _mContext;
	
	/**
	 * The three image fields are assigned only while initalizeComp runs. If that build throws
	 * first, a field stays null, and the matching setter's exception is caught and printed.
	 */
	private ImageView _thumbnailField;
	private ImageView _teamOneField;
	private ImageView _teamTwoField;
	private ImageView _editField;
	
	public GameEventField(Context context, GameEvent gameEv, int w, int h) {
		super(context);
		
		// The context, event and width must be stored before initalizeComp at the end, because
		// every builder reads them.
		_gameEvent = gameEv;
		_mContext = context;
		width = w;
		
		// The layout params are TableRow's, with the width fixed at w pixels and the height
		// wrapping the content.
		TableRow.LayoutParams tl = new TableRow.LayoutParams(
				w,
				LayoutParams.WRAP_CONTENT);
		
		// Integer division gives a 1% margin on all sides. With w = 480 that is 4 px (4.8
		// truncated), and any w below 100 gives 0.
		int lMargin = w * 1 / 100;
		
		tl.setMargins(lMargin, lMargin, lMargin, lMargin);
		setLayoutParams(tl);
		
		initalizeComp();
		
	}
	
	/**
	 * The order of the addView calls sets the layout: the thumbnail goes in before the right
	 * panel, so it sits on the left. Inside the panel, the order of vfm's children fixes the
	 * top-to-bottom stacking. Any exception stops the remaining steps and is only printed, leaving
	 * a partly built row.
	 */
	private void initalizeComp() {
		
		try {
			
			LinearLayout ll = new LinearLayout(_mContext);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			
			RelativeLayout rightManager = new RelativeLayout(_mContext);
			// Converts 182 dp to pixels so the right panel keeps the same physical height on every
			// screen. At density 2.0 this is 364 px, whatever the content needs.
			int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 182, getResources().getDisplayMetrics());
			LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
			rightManager.setLayoutParams(param3);
			// The panel background comes from the cellbg drawable and stretches over the full
			// fixed-height panel.
			rightManager.setBackgroundResource(R.drawable.cellbg);
			
			/* Main Vertical Field Manager */
			LinearLayout vfm = new LinearLayout(_mContext);
			vfm.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			vfm.setLayoutParams(param4);
			rightManager.addView(vfm);
			vfm.addView(getTitleManager());
			vfm.addView(getSpace());
			vfm.addView(createDetailManager());
			vfm.addView(createDetailManager1());
			vfm.addView(createEditManager());
			
			ll.addView(getThumbnailImageManager());
			ll.addView(rightManager);
			addView(ll);
			
			
		} catch (Exception e) {
			System.out.println("Exception: " + e + " ::GameEventField::initalizeComp");
		}
		
	}
	
	/**
	 * Builds the edit row: a 25 dp square icon container followed by the green "Edit" label. The
	 * icon routes its clicks to onClick, which recognises it by reference.
	 */
	private RelativeLayout createEditManager() {
		
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(param3);
			
		/* Main Horizontal Field Manager */
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(param);
			

		_editField = new ImageView(_mContext);
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
		
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(w, h);
		// These margins are raw pixels, not dp, so the gap beside the icon shrinks physically on
		// denser screens.
		param1.setMargins(5, 0, 5, 0);
		imageManager.setLayoutParams(param1);
		
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		_editField.setLayoutParams(param2);
		// The icon is set as a background drawable, so the FIT_XY scale type does not act on it.
		// The background is drawn stretched to the view's bounds anyway.
		_editField.setBackgroundResource(R.drawable.edit);
		_editField.setScaleType(ImageView.ScaleType.FIT_XY);
		_editField.setOnClickListener(this);
		imageManager.addView(_editField);
		
		hfm.addView(imageManager);
		
		// This two-argument call picks the overload with a fixed 50 px wide container, not the one
		// that takes a width.
		hfm.addView(getEditLabelManager("Edit", Color.rgb(0, 152, 28)));
			
		//add to main container
		mainRL.addView(hfm);
			
		return mainRL;
		
	}
	 
	/**
	 * Wraps the label in a 50 px (raw pixels) wide container sized for a LinearLayout parent. Text
	 * longer than that width wraps, because this label is not single-line.
	 */
	private RelativeLayout getEditLabelManager(String text, int color) {
		
		RelativeLayout rl = new RelativeLayout(_mContext);
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(50, LayoutParams.WRAP_CONTENT);
		rl.setLayoutParams(param);
		
		rl.addView(getLabel(text, color));
		
		return rl;
		
	}
	
	/**
	 * Plain 13 sp label with 2 px side margins, vertically centred inside its RelativeLayout
	 * container.
	 */
	private TextView getLabel(String text, int color) {
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		
		//set the size to small
        Float f = new Float("13");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f);
        
        //get the default font family
        label.getTypeface();
        
        //set style
        label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	param.addRule(RelativeLayout.CENTER_VERTICAL);
    	param.setMargins(2, 0, 2, 0);
    		
        label.setLayoutParams(param);
        
        return label;
        
	}
	
	
	/**
	 * Title block, 38 dp high and full width. It stacks the league line (bold, dark gold) over the
	 * "team Vs team" line (normal, green), each in a box 80% of the row width.
	 */
	private RelativeLayout getTitleManager() {		
		
		RelativeLayout hfm = new RelativeLayout(_mContext);
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
		hfm.setLayoutParams(param1);
			
		LinearLayout vfm = new LinearLayout(_mContext);
		vfm.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		param2.addRule(RelativeLayout.CENTER_HORIZONTAL);
    		
		vfm.setLayoutParams(param2);
		vfm.addView(getTitleLabelManager(_gameEvent.getLeague(), (width * 80 / 100), Color.rgb(117, 102, 0)));
		// Java string concatenation renders a null team name as the text "null".
		vfm.addView(getTitleLabelManager1(_gameEvent.getTeamOne() + " Vs " + _gameEvent.getTeamTwo(), (width * 80 / 100), Color.rgb(0, 152, 28)));
		
		hfm.addView(vfm);
		
		return hfm;
		
	}
	
	/**
	 * The width parameter shadows the field here and is the already computed 80% value. This
	 * wrapper differs from getTitleLabelManager1 only in calling the bold title label.
	 */
	private RelativeLayout getTitleLabelManager(String text, int width, int color) {
		
		RelativeLayout rl = new RelativeLayout(_mContext);
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		// A 5 px top margin separates the two title lines.
		param.setMargins(0, 5, 0, 0);
		rl.setLayoutParams(param);
		
		rl.addView(getTitleLabel(text, color));
		
		return rl;				
		
	}
	
	/**
	 * Bold 14 sp label centred horizontally inside its wrapper.
	 */
	private TextView getTitleLabel(String text, int color) {
		
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		
		//set the size to small
        Float f = new Float("14");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f);
        
        //get the default font family
        label.getTypeface();
        
        //set style
        label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	param.addRule(RelativeLayout.CENTER_HORIZONTAL);
    		
        label.setLayoutParams(param);
        
        return label;
		
	}
	
	/**
	 * Same wrapper as getTitleLabelManager, but its label uses the normal style.
	 */
	private RelativeLayout getTitleLabelManager1(String text, int width, int color) {
		
		RelativeLayout rl = new RelativeLayout(_mContext);
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		param.setMargins(0, 5, 0, 0);
		rl.setLayoutParams(param);
		
		rl.addView(getTitleLabel1(text, color));
		
		return rl;
		
	}
	
	/**
	 * Normal-weight 14 sp label centred horizontally. It is used for the team names line.
	 */
	private TextView getTitleLabel1(String text, int color) {
		
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		
		//set the size to small
        Float f = new Float("14");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f);
        
        //get the default font family
        label.getTypeface();
        
        //set style
        label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	param.addRule(RelativeLayout.CENTER_HORIZONTAL);
    		
        label.setLayoutParams(param);
        
        return label;
		
	}
	
	/**
	 * Builds two centred detail lines, each in a box 80% of the row width: "date @ time" in gold
	 * and the address in gray.
	 */
	private RelativeLayout createDetailManager1() {
		
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(param3);
			
		/* Main Vertical Field Manager */
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(param);
		
		hfm.addView(getLabelManager(_gameEvent.getDate() + " @ " + _gameEvent.getTime(), (width * 80 / 100), Color.rgb(204, 153, 0)));
		hfm.addView(getLabelManager(_gameEvent.getAddress(), (width * 80 / 100), Color.GRAY));
			
		//add to main container
		mainRL.addView(hfm);
			
		return mainRL;
		
	}
	
	
	/**
	 * This overload takes an explicit box width and 5 px margins on all sides. Its label comes
	 * from the three-argument getLabel, left-aligned and cut to a single line.
	 */
	private RelativeLayout getEditLabelManager(String text, int width, int color) {
		
		RelativeLayout rl = new RelativeLayout(_mContext);
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		param.setMargins(5, 5, 5, 5);
		rl.setLayoutParams(param);
		
		rl.addView(getLabel(text, false, color));
		
		return rl;
		
	}
	
	
	
	/**
	 * Wraps a getLabel1 label in a box of the given pixel width with 5 px margins on every side.
	 */
	private RelativeLayout getLabelManager(String text, int width, int color) {
		
		RelativeLayout rl = new RelativeLayout(_mContext);
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		param.setMargins(5, 5, 5, 5);
		rl.setLayoutParams(param);
		
		rl.addView(getLabel1(text, color));
		
		return rl;
		
	}
	
	/**
	 * Normal 13 sp label centred horizontally. Its 10 px bottom margin leaves more space below the
	 * label than above it.
	 */
	private TextView getLabel1(String text, int color) {
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		
		//set the size to small
        Float f = new Float("13");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f);
        
        //get the default font family
        label.getTypeface();
        
        //set style
        label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		param.setMargins(5, 5, 5, 10);
    		
        label.setLayoutParams(param);
        
        return label;
        
	}
	
	/**
	 * Single-line label, ellipsized at the end. Its width comes from the field width because this
	 * method has no width parameter: 40% of 480 is 192 px. The right flag chooses between the
	 * parent's right edge and its left edge.
	 */
	private TextView getLabel(String text, boolean right, int color) {
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setEllipsize(TextUtils.TruncateAt.END);
		label.setSingleLine(true);
		label.setTextColor(color);
		
		//set the size to small
        Float f = new Float("13");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f);
        
        //get the default font family
        label.getTypeface();
        
        //set style
        label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((width * 40 / 100), LayoutParams.WRAP_CONTENT);
    	param.addRule(RelativeLayout.CENTER_VERTICAL);
    	if (right) {
    		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	} else {
    		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	}
    	param.setMargins(2, 0, 2, 0);
    		
        label.setLayoutParams(param);
        
        return label;
        
	}
	
	/**
	 * Team row centred in a full-width container and 80% of the row width wide. Team one's box, a
	 * gray bold " Vs " and team two's box sit side by side. At width 480 the two boxes plus their
	 * 5 px margins take 298 of the 384 px, leaving the rest for the label.
	 */
	private RelativeLayout createDetailManager() {
		
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(param3);
			
		/* Main Horizontal Field Manager */
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
			
    	// RelativeLayout params are used because the parent mainRL is a RelativeLayout, which is
    	// what lets CENTER_HORIZONTAL centre the row.
    	RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((width * 80 / 100), LayoutParams.WRAP_CONTENT);
    	param.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	hfm.setLayoutParams(param);
			
		/* add components to the panel */
		hfm.addView(getTeamOneImageManager());
			
		hfm.addView(getLabel32(" Vs ", Color.rgb(170, 170, 170)));
			
		hfm.addView(getTeamTwoImageManager());
			
		//add to main container
		mainRL.addView(hfm);
			
		return mainRL;
			
	}
	
	/**
	 * Bold 15 sp connector label placed between the two team boxes.
	 */
	private TextView getLabel32(String text, int color) {
		
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		
		//set the size to small
        Float f = new Float("15");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f);
        
        //get the default font family
        label.getTypeface();
        
        //set style
        label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	param.addRule(RelativeLayout.CENTER_VERTICAL);
    		
    	label.setLayoutParams(param);
    	
    	return label;
		
	}

	
	/**
	 * 30 dp square thumbnail holder with 5 px top and left margins. FIT_XY stretches the event's
	 * thumbnail bitmap to the square, and clicks go to onClick. At density 1.5 the square is 45
	 * px.
	 */
	private RelativeLayout getThumbnailImageManager() {
		
		_thumbnailField = new ImageView(_mContext);
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(w, h);
		param1.setMargins(5, 5, 0, 0);
		imageManager.setLayoutParams(param1);
		
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		_thumbnailField.setLayoutParams(param2);
		// The bitmap is read from the event only here and in setGameEvent.
		_thumbnailField.setImageBitmap(_gameEvent.getThumbnail());
		_thumbnailField.setScaleType(ImageView.ScaleType.FIT_XY);
		_thumbnailField.setOnClickListener(this);
		imageManager.addView(_thumbnailField);
		
		return imageManager;
		
	}
	
	private RelativeLayout getTeamOneImageManager() {
		
		_teamOneField = new ImageView(_mContext);
		
		// The team box takes 30% of the row width in pixels, 144 px when width is 480.
		int w = width * 30 / 100;
		int h = width * 15 / 100;
		
		RelativeLayout mainImageManager = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(w, h);
		param1.setMargins(5, 5, 0, 0);
		mainImageManager.setLayoutParams(param1);
		
		RelativeLayout backImageManager = new RelativeLayout(_mContext);
		backImageManager.setBackgroundResource(R.drawable.boxback);
		// The background band is 8% of width high, against 15% for the container. It is centred
		// vertically so it runs behind the middle of the logo box. With width 480 this is a 38 px
		// band in a 72 px container.
		h = width * 8 / 100;
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(w, h);
		param2.addRule(RelativeLayout.CENTER_VERTICAL);
		backImageManager.setLayoutParams(param2);
		mainImageManager.addView(backImageManager);
		
		
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		// The box is added after the band, and RelativeLayout draws later children on top, so the
		// box covers the middle of the band.
		imageManager.setBackgroundResource(R.drawable.box);
		// The square logo box is 15% by 15%, or 72 x 72 px at width 480. Centred horizontally in
		// the 144 px container, it leaves 36 px of band showing on each side.
		w = width * 15 / 100;
		h = width * 15 / 100;
		
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(w, h);
		param3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageManager.setLayoutParams(param3);
		mainImageManager.addView(imageManager);
		
		RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A 2 px inset keeps the box drawable visible as a frame around the logo.
		param4.setMargins(2, 2, 2, 2);
		_teamOneField.setLayoutParams(param4);
		_teamOneField.setImageBitmap(_gameEvent.getTeamOneLogo());
		_teamOneField.setScaleType(ImageView.ScaleType.FIT_XY);
		imageManager.addView(_teamOneField);
		
		return mainImageManager;
		
	}
	
	/**
	 * Same three-layer construction as team one, with identical sizes, so the two boxes match on
	 * either side of " Vs ". It differs only in using _teamTwoField and the team two logo.
	 */
	private RelativeLayout getTeamTwoImageManager() {
		
		_teamTwoField = new ImageView(_mContext);
		
		int w = width * 30 / 100;
		int h = width * 15 / 100;
		
		RelativeLayout mainImageManager = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(w, h);
		param1.setMargins(5, 5, 0, 0);
		mainImageManager.setLayoutParams(param1);
		
		RelativeLayout backImageManager = new RelativeLayout(_mContext);
		backImageManager.setBackgroundResource(R.drawable.boxback);
		h = width * 8 / 100;
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(w, h);
		param2.addRule(RelativeLayout.CENTER_VERTICAL);
		backImageManager.setLayoutParams(param2);
		mainImageManager.addView(backImageManager);
		
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		imageManager.setBackgroundResource(R.drawable.box);
		w = width * 15 / 100;
		h = width * 15 / 100;
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(w, h);
		param3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageManager.setLayoutParams(param3);
		mainImageManager.addView(imageManager);
		
		RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		param4.setMargins(2, 2, 2, 2);
		_teamTwoField.setLayoutParams(param4);
		_teamTwoField.setImageBitmap(_gameEvent.getTeamTwoLogo());
		_teamTwoField.setScaleType(ImageView.ScaleType.FIT_XY);
		imageManager.addView(_teamTwoField);
		
		return mainImageManager;
		
	}
	
	/**
	 * A single-space 8 sp text view used as a vertical gap. Its height follows the text size, not
	 * a fixed dimension.
	 */
	private TextView getSpace() {
		
		TextView label = new TextView(_mContext);
		label.setText(" ");
		
		//set the size to small
        Float f = new Float("8");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f);
		
		return label;
		
	}
	
	/**
	 * One-pixel-wide strip spanning the parent's height, in the same dark gold as the league
	 * title.
	 */
	private LinearLayout getVerticalLine() {
		
		LinearLayout line = new LinearLayout(_mContext);
		
		LinearLayout.LayoutParams tl = new LinearLayout.LayoutParams(
				1,
				LayoutParams.MATCH_PARENT);
		
		line.setLayoutParams(tl);
		
		line.setBackgroundColor(Color.rgb(117, 102, 0));
		
		return line;
		
	}
	
	/**
	 * One-pixel-high strip spanning the parent's width, in the same dark gold colour.
	 */
	private LinearLayout getHorizontalLine() {
		
		LinearLayout line = new LinearLayout(_mContext);
		
		LinearLayout.LayoutParams tl = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				1);
		
		line.setLayoutParams(tl);
		
		line.setBackgroundColor(Color.rgb(117, 102, 0));
		
		return line;
		
	}
	
	GameEvent getGameEvent() {
		return _gameEvent;
	}
	
	/**
	 * Replaces the stored event but refreshes only the thumbnail. The title, team, date and
	 * address labels keep the text of the event passed at construction, and the logos keep their
	 * bitmaps.
	 */
	void setGameEvent(GameEvent ge) {
		try {
			_gameEvent = ge;
			_thumbnailField.setImageBitmap(_gameEvent.getThumbnail());
		} catch (Exception e) {
			System.out.println("Exception: " + e + " ::GameEventField::setGameEvent");
		}
	}
	
	/**
	 * Replaces the whole stored event and not just the logo. Calling it with a different event
	 * changes what getGameEvent returns.
	 */
	void setTeamOneLogo(GameEvent ge) {
		try {
			_gameEvent = ge;
			_teamOneField.setImageBitmap(_gameEvent.getTeamOneLogo());
		} catch (Exception e) {
			System.out.println("Exception: " + e + " ::GameEventField::setTeamOneLogo");
		}
	}
	
	/**
	 * Replaces the stored event in the same way as setTeamOneLogo, then redraws only the team two
	 * logo.
	 */
	void setTeamTwoLogo(GameEvent ge) {
		try {
			_gameEvent = ge;
			_teamTwoField.setImageBitmap(_gameEvent.getTeamTwoLogo());
		} catch (Exception e) {
			System.out.println("Exception: " + e + " ::GameEventField::setTeamTwoLogo");
		}
	}
	
	
	@Override
	public void onClick(View field) {
		
		try {
			
			if (field == this._editField) {
				
				// The instanceof test is false for any context that is not itself a
				// GameEventScreen, and then the click is ignored.
				if (_mContext instanceof GameEventScreen) {
					
					GameEventScreen screen = (GameEventScreen)_mContext;
					
				}
				
			}
			
		} catch (Exception e) {
			System.out.println("Exception: " + e + " ::GameEventField::onClick");
		}
		
	}
	
}

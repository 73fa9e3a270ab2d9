/*
 * Builds one card-style row that shows a single predicted match score. The card has a thumbnail on
 * the left and a 200dp panel on the right. The panel stacks a title row (both team logos around
 * the league and "A Vs B" lines), a small spacer, the two score boxes, the date/time and address
 * lines, and a bottom row with a map icon and two share icons. The constructor stores the event,
 * context and pixel width, then calls initalizeComp once; every builder method reads those three
 * fields. The image views are kept in fields so the setters can swap bitmaps later and onClick can
 * tell which icon was tapped by identity.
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
 * A RelativeLayout that acts as its own click listener, so the map, Twitter, Facebook and
 * thumbnail views all report to the single onClick below.
 */
final class MyScorePredictionField extends RelativeLayout implements View.OnClickListener {
        /**
         * Pixel width from the constructor, used as the base for every percentage size in the
         * builders (80%, 40%, 30%, 17%, 15%, 8%). Integer maths truncates, so width 333 at 15%
         * gives 49 px.
         */
        private int width;
        private Context _mContext;
        /**
         * Source of every text and bitmap shown. It is read while the tree is built, and any of
         * the three setters can replace it afterwards.
         */
        private MyPredictedScore _gameEvent;
        /**
         * These image views stay null until their builder methods run inside initalizeComp, and
         * the setters and onClick depend on them being assigned.
         */
        private ImageView _thumbnailField;
        private ImageView _teamOneField;
        private ImageView _teamTwoField;
        private ImageView _editField;
        private ImageView _twitterButton;
        private ImageView _facebookButton;
        
        
        /**
         * Fields must be set before initalizeComp runs, because every builder reads _gameEvent,
         * _mContext and width.
         */
        public MyScorePredictionField(Context context, MyPredictedScore ge, int w, int h) {
            super(context);
            _gameEvent = ge;
            _mContext = context;
            width = w;
            // LinearLayout parameters, so the card expects a LinearLayout parent. The card is
            // given the full width w, and its height wraps the content.
            LinearLayout.LayoutParams tl = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
            // A 1% margin on every side, computed as w*1 then divided by 100: w 480 gives 4 px,
            // and any w below 100 gives 0.
            int lMargin = w * 1/ 100;
            tl.setMargins(lMargin, lMargin, lMargin, lMargin);
            setLayoutParams(tl);
            // Builds the whole child tree once. Later changes go only through the setters, which
            // replace bitmaps and nothing else.
            initalizeComp();
        }

        private void initalizeComp() {
        	// The outer row ll is attached to this view only at the final step. An exception
        	// anywhere earlier is printed, and the card is left with no children.
        	try {
        	LinearLayout ll = new LinearLayout(_mContext);
        	ll.setOrientation(LinearLayout.HORIZONTAL);
            
        	 RelativeLayout rightManager = new RelativeLayout(_mContext);
        	 // A fixed height of 200 density-independent pixels, turned into real pixels with the
        	 // display density. A density of 1.5 gives 300 px.
        	 int h = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,200, getResources().getDisplayMetrics());
             // FILL_PARENT width lets the right panel take whatever space remains after the
             // thumbnail in the horizontal row.
             LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, h);
             rightManager.setLayoutParams(rightParams);
             rightManager.setBackgroundResource(R.drawable.cellbg);
             
        	LinearLayout vfm = new LinearLayout(_mContext);
            LayoutParams vfmParams =  new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            vfm.setLayoutParams(vfmParams);
            vfm.setOrientation(LinearLayout.VERTICAL);
            
            rightManager.addView(vfm);
            
            // The order of these addView calls is the top-to-bottom order inside the panel: title,
            // spacer, scores, date and address, then the map and share row.
            vfm.addView(getTitleManager());
            vfm.addView(getSpace());
            vfm.addView(createDetailManager());
            vfm.addView(createDetailManager1());
            vfm.addView(createEditManager());
            
            // The thumbnail is added first, so the horizontal row puts it to the left of the right
            // panel.
            ll.addView(getThumbnailImageManager());
            ll.addView(rightManager);
            
            addView(ll);
        } catch (Exception e) {
			System.out.println("Exception: " + e + " ::MyScorePredictionField::initalizeComp");
		}
        }
        
        /**
         * Builds the bottom row. The map icon and its label sit at the left, and the share group
         * is a sibling in the same RelativeLayout pulled to the right edge by its own rule.
         */
        private RelativeLayout createEditManager() {
        	RelativeLayout mainRL = new RelativeLayout(_mContext);
        	LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        	mainRL.setLayoutParams(mainParams);
        	
        	LinearLayout hfm = new LinearLayout(_mContext);
        	hfm.setOrientation(LinearLayout.HORIZONTAL);
        	LinearLayout.LayoutParams hfmParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	hfm.setLayoutParams(hfmParams);
        			
        	// onClick matches this exact instance, so rebuilding the row would need the field to
        	// be reassigned to the new view.
        	_editField = new ImageView(_mContext);
        	
        	// 25dp square, converted to pixels. The same size is used for the share icons.
        	int w=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
        	int h = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
        	
        	RelativeLayout imageManager = new RelativeLayout(_mContext);
        	LinearLayout.LayoutParams imageManagerParams = new LinearLayout.LayoutParams(w, h);
        	// setMargins takes raw pixels, so these 5 px gaps do not scale with density the way
        	// the 25dp size does.
        	imageManagerParams.setMargins(5, 0, 5, 0);
        	imageManager.setLayoutParams(imageManagerParams);
        	
        	RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        	_editField.setLayoutParams(editParams);
        	// The icon is set as the view's background, which is drawn stretched to the view's
        	// bounds.
        	_editField.setBackgroundResource(R.drawable.map);
        	_editField.setScaleType(ScaleType.FIT_XY);
        	_editField.setOnClickListener(this);
        	imageManager.addView(_editField);

        	hfm.addView(imageManager);
        	// The two-argument overload wraps the label in a fixed 60 px-wide box centred
        	// vertically in this horizontal row.
        	hfm.addView(getEditLabelManager("View Map",Color.BLACK));
        	
        	mainRL.addView(hfm);
        	mainRL.addView(createSocialIntgrationManager());
        	return mainRL;
        }
        
        /**
         * Builds the share group: a "Share" label, then the Twitter and Facebook icons, left to
         * right. It is wrapped so the wrapper can carry ALIGN_PARENT_RIGHT inside the bottom row.
         */
        private RelativeLayout createSocialIntgrationManager() {

        	RelativeLayout mainRL = new RelativeLayout(_mContext);
        	RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	// This rule only takes effect because the caller adds mainRL to a RelativeLayout.
        	mainParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        	mainRL.setLayoutParams(mainParams);
        	
        	
        	LinearLayout hfm = new LinearLayout(_mContext);
        	hfm.setOrientation(LinearLayout.HORIZONTAL);
        	RelativeLayout.LayoutParams hfmParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	hfm.setLayoutParams(hfmParams);
        	
        			
        	//Twitter
        	_twitterButton = new ImageView(_mContext);
        	
        	int w=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
        	int h = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
        	
        	RelativeLayout imageManager = new RelativeLayout(_mContext);
        	LinearLayout.LayoutParams imageManagerParams = new LinearLayout.LayoutParams(w, h);
        	imageManagerParams.setMargins(0, 0, 5, 0);
        	imageManager.setLayoutParams(imageManagerParams);
        	
        	RelativeLayout.LayoutParams twitterParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        	_twitterButton.setLayoutParams(twitterParams);
        	_twitterButton.setBackgroundResource(R.drawable.twitter);
        	_twitterButton.setScaleType(ScaleType.FIT_XY);
        	_twitterButton.setOnClickListener(this);
        	imageManager.addView(_twitterButton);
        	
        	//FaceBook
        	_facebookButton = new ImageView(_mContext);
        	
        	// Each icon gets its own LayoutParams object, since layout parameters hold per-view
        	// state and cannot be shared between two views.
        	RelativeLayout imageManager1 = new RelativeLayout(_mContext);
        	LinearLayout.LayoutParams imageManager1Params = new LinearLayout.LayoutParams(w, h);
        	imageManager1Params.setMargins(0, 0, 5, 0);
        	imageManager1.setLayoutParams(imageManager1Params);
        	
        	RelativeLayout.LayoutParams facebookParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        	_facebookButton.setLayoutParams(facebookParams);
        	_facebookButton.setBackgroundResource(R.drawable.facebook);
        	_facebookButton.setScaleType(ScaleType.FIT_XY);
        	_facebookButton.setOnClickListener(this);
        	imageManager1.addView(_facebookButton);

        	// The label is added before both icons, so it reads to their left.
        	hfm.addView(getEditLabelManager1("Share",Color.BLACK));
        	hfm.addView(imageManager);
        	hfm.addView(imageManager1);

        	mainRL.addView(hfm);
        	return mainRL;
        }
        
        /**
         * Same as getEditLabelManager but with a fixed 45 px width, used for the shorter "Share"
         * text. The width is in raw pixels, and gravity centres it in the horizontal row.
         */
        private RelativeLayout getEditLabelManager1(String text, int color){

        	RelativeLayout rl = new RelativeLayout(_mContext);
        	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(45, LayoutParams.WRAP_CONTENT);
        	layoutParams.gravity=Gravity.CENTER_VERTICAL;
        	rl.setLayoutParams(layoutParams);
        	rl.addView(getLabel(text,color));
        	return rl;        
        }
        
        /**
         * Selected by the (String, int) parameter list, not the three-argument version further
         * down. It gives a 60 px-wide, vertically centred box around a 13sp label.
         */
        private RelativeLayout getEditLabelManager(String text,int color){

        	RelativeLayout rl = new RelativeLayout(_mContext);
        	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(60, LayoutParams.WRAP_CONTENT);
        	layoutParams.gravity=Gravity.CENTER_VERTICAL;
        	rl.setLayoutParams(layoutParams);
        	rl.addView(getLabel(text,color));
        	return rl;        
        }
        
        /**
         * Plain 13sp label centred vertically in its RelativeLayout, with 2 px side margins.
         * Unlike the three-argument getLabel, it neither limits width nor truncates.
         */
        private TextView getLabel(String text,int color){
        	TextView label= new TextView(_mContext);
        	label.setText(text);
        	label.setTextColor(color);
        	// Float parsed from the string "13" and unboxed when passed to setTextSize, which
        	// takes a float.
        	Float f=new Float("13");
        	label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f);
        	label.getTypeface();
        	label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        	
        	RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        	labelParams.setMargins(2, 0, 2, 0);
        	label.setLayoutParams(labelParams);
        	return label;
        }
        
        /**
         * Title row, 38dp high. Team one's logo sits at the left by default, the two title lines
         * are centred horizontally, and team two's logo is aligned right. No rules link them to
         * each other, so on narrow widths they can overlap.
         */
        private RelativeLayout getTitleManager() {
            RelativeLayout hfm = new RelativeLayout(_mContext);
            int h = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,38, getResources().getDisplayMetrics());
            LinearLayout.LayoutParams hfmParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, h);
            hfm.setLayoutParams(hfmParams);
           
            LinearLayout vfm = new LinearLayout(_mContext);
            RelativeLayout.LayoutParams vfmParams =  new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            vfmParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            vfm.setLayoutParams(vfmParams);
            vfm.setOrientation(LinearLayout.VERTICAL);
            
            // Each title line gets a wrapper 80% of the card width, e.g. 480 gives 384 px. The
            // league name is bold in brown-gold.
            vfm.addView(getTitleLabelManager(_gameEvent.getLeague(),(width*80/100), Color.rgb(117, 102, 0)));
            // Built by string concatenation, so a null team name would show the text "null". This
            // line uses the normal-weight green label.
            vfm.addView(getTitleLabelManager1(_gameEvent.getTeamOne()+" Vs "+_gameEvent.getTeamTwo(), (width*80/100),Color.rgb(0, 152, 28)));
            
            hfm.addView(getTeamOneImageManager1());
            hfm.addView(vfm);
            hfm.addView(getTeamTwoImageManager1());
            
            return hfm;
        }
        
        /**
         * Differs from getTitleLabelManager1 only in the label builder, which makes the text bold
         * here. Both add a 5 px top margin.
         */
        private RelativeLayout getTitleLabelManager(String text, int width, int color){
        	RelativeLayout rl = new RelativeLayout(_mContext);
        	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        	layoutParams.setMargins(0, 5, 0, 0);
        	rl.setLayoutParams(layoutParams);
        	rl.addView(getTitleLabel(text,color));
        	return rl;        
        }
        
        /**
         * 14sp bold label centred horizontally within its wrapper.
         */
        private TextView getTitleLabel(String text, int color){
        	TextView label= new TextView(_mContext);
        	label.setText(text);
        	label.setTextColor(color);
        	Float f=new Float("14");
        	label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f);
        	
        	label.getTypeface();
        	label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        	
        	RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	label.setLayoutParams(labelParams);
        	return label;
        }
        
        private RelativeLayout getTitleLabelManager1(String text, int width, int color){
        	RelativeLayout rl = new RelativeLayout(_mContext);
        	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        	layoutParams.setMargins(0, 5, 0, 0);
        	rl.setLayoutParams(layoutParams);
        	rl.addView(getTitleLabel1(text,color));
        	return rl;        
        }
        
        /**
         * Same as getTitleLabel but with normal weight, used for the "A Vs B" line.
         */
        private TextView getTitleLabel1(String text, int color){
        	TextView label= new TextView(_mContext);
        	label.setText(text);
        	label.setTextColor(color);
        	Float f=new Float("14");
        	label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f);
        	
        	label.getTypeface();
        	label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        	
        	RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	label.setLayoutParams(labelParams);
        	return label;
        }

        /**
         * Score row: a horizontal strip 80% of the card width, centred, holding team one's score
         * box, a grey " Vs ", and team two's score box.
         */
        private RelativeLayout createDetailManager(){
        	RelativeLayout mainRL = new RelativeLayout(_mContext);
        	LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        	mainRL.setLayoutParams(mainParams);
        	
        	LinearLayout hfm = new LinearLayout(_mContext);
        	hfm.setOrientation(LinearLayout.HORIZONTAL);
        	RelativeLayout.LayoutParams hfmParams = new RelativeLayout.LayoutParams(width*80/100, LayoutParams.WRAP_CONTENT);
        	hfmParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	hfm.setLayoutParams(hfmParams);

        	hfm.addView(getTeamOneImageManager());
        	hfm.addView(getLabel32(" Vs ",Color.rgb(170, 170, 170)));
        	hfm.addView(getTeamTwoImageManager());

        	mainRL.addView(hfm);
        	return mainRL;
        }
        /**
         * 15sp bold label used for the separator between the two score boxes.
         */
        private TextView getLabel32(String text, int color){
        	TextView label= new TextView(_mContext);
        	label.setText(text);
        	label.setTextColor(color);
        	Float f=new Float("15");
        	label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f);
        	
        	label.getTypeface();
        	label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        	
        	RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        	label.setLayoutParams(labelParams);
        	return label;
        	}
        
        /**
         * Two lines stacked vertically: "date @ time" in gold, then the address in grey. Each sits
         * in an 80%-width wrapper with 5 px margins.
         */
        private RelativeLayout createDetailManager1(){
        	RelativeLayout mainRL = new RelativeLayout(_mContext);
        	LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        	mainRL.setLayoutParams(mainParams);
        	
        	LinearLayout hfm = new LinearLayout(_mContext);
        	hfm.setOrientation(LinearLayout.VERTICAL);
        	LinearLayout.LayoutParams hfmParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        	hfm.setLayoutParams(hfmParams);

        	// Date and time are joined with " @ " by concatenation, so null parts show as "null".
        	hfm.addView(getLabelManager(_gameEvent.getDate()+" @ "+_gameEvent.getTime(), (width*80/100), Color.rgb(204, 153, 0)));
        	hfm.addView(getLabelManager(_gameEvent.getAddress(), (width*80/100),Color.GRAY));
        	
        	mainRL.addView(hfm);
        	return mainRL;
        }

        /**
         * Three-argument overload: a wrapper of the given pixel width with 5 px margins, holding a
         * single-line label that truncates with an ellipsis.
         */
        private RelativeLayout getEditLabelManager(String text,int width, int color){
        	RelativeLayout rl = new RelativeLayout(_mContext);
        	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
        	layoutParams.setMargins(5,5, 5, 5);
        	rl.setLayoutParams(layoutParams);
        	rl.addView(getLabel(text,false,color));
        	return rl;        
        }
        
        /**
         * Wraps getLabel1 in a box of the given pixel width. Callers pass 80% of the card width.
         */
        private RelativeLayout getLabelManager(String text,int width, int color){
        	RelativeLayout rl = new RelativeLayout(_mContext);
        	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
        	layoutParams.setMargins(5,5, 5, 5);
        	rl.setLayoutParams(layoutParams);
        	rl.addView(getLabel1(text,color));
        	return rl;        
        }
        
        /**
         * 13sp normal label centred horizontally. Its 10 px bottom margin is larger than the 5 px
         * on other sides, which leaves extra space under each date and address line.
         */
        private TextView getLabel1(String text,int color){
        	TextView label= new TextView(_mContext);
        	label.setText(text);
        	label.setTextColor(color);
        	Float f=new Float("13");
        	label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f);
        	
        	label.getTypeface();
        	label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        	
        	RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	labelParams.setMargins(5, 5, 5, 10);
        	label.setLayoutParams(labelParams);
        	return label;
        }
        
        
        /**
         * Single-line label with a width capped at a share of the card width. Text longer than the
         * cap is cut with a trailing ellipsis.
         */
        private TextView getLabel(String text, boolean right, int color){
        	TextView label= new TextView(_mContext);
        	label.setText(text);
        	// End ellipsizing only applies to single-line text, which is why setSingleLine(true)
        	// follows.
        	label.setEllipsize(TextUtils.TruncateAt.END); 
        	label.setSingleLine(true);
        	label.setTextColor(color);
        	
        	Float f=new Float("13");
        	label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f);
        	
        	label.getTypeface();
        	label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        	// The width is 40% of the field width in pixels; width 480 gives 192 px.
        	RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams((width*40/100), LayoutParams.WRAP_CONTENT);
        	labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        	// right picks which parent edge the label sticks to. Both branches keep it centred
        	// vertically.
        	if(right){
        		labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        	}else{
        		labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        	}
        	labelParams.setMargins(2, 0, 2, 0);
        	label.setLayoutParams(labelParams);
        	return label;
        	}
      
        /**
         * Thumbnail frame, 30dp square, with 5 px left and top margins. The bitmap is stretched
         * with FIT_XY to fill the frame.
         */
        private RelativeLayout getThumbnailImageManager() {
        	_thumbnailField = new ImageView(_mContext);
        	int w=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        	int h = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        	
        	RelativeLayout imageManager = new RelativeLayout(_mContext);
        	LinearLayout.LayoutParams imageManagerParams = new LinearLayout.LayoutParams(w, h);
        	imageManagerParams.setMargins(5, 5, 0, 0);
        	imageManager.setLayoutParams(imageManagerParams);
        	
        	RelativeLayout.LayoutParams thumbnailParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        	_thumbnailField.setLayoutParams(thumbnailParams);
            // Shows the event's thumbnail at build time. setGameEvent later replaces only this
            // bitmap.
            _thumbnailField.setImageBitmap(_gameEvent.getThumbnail());
            _thumbnailField.setScaleType(ScaleType.FIT_XY);
            _thumbnailField.setOnClickListener(this);
            imageManager.addView(_thumbnailField);
            return imageManager;
        }

        /**
         * Layered score box for team one. Children of a RelativeLayout are drawn in the order
         * added, so the boxback strip goes first, the box square is drawn over it, and the score
         * text sits centred on the box.
         */
        private RelativeLayout getTeamOneImageManager() {
            TextView label = new TextView(_mContext);
            label.setTextColor(Color.BLACK);
            Float f=new Float("15");
        	label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f);
        	
        	label.getTypeface();
        	label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        	
        	// These sizes take a percentage of the pixel width passed to the constructor, so they
        	// are pixels too. With width 300, 300*30/100 = 90 px wide and 300*15/100 = 45 px high.
        	int w=(width*30/100);
        	int h = (width*15/100);
        	
        	RelativeLayout mainImageManager = new RelativeLayout(_mContext);
        	LinearLayout.LayoutParams mainImageParams = new LinearLayout.LayoutParams(w, h);
        	mainImageParams.setMargins(5, 5, 0, 0);
        	mainImageManager.setLayoutParams(mainImageParams);
        	
        	RelativeLayout backImageManager = new RelativeLayout(_mContext);
        	backImageManager.setBackgroundResource(R.drawable.boxback);
        	// The backing strip keeps the 30% width but is only 8% high, centred vertically in the
        	// 15% frame, so it shows as a band behind the score box; width 300 gives 24 px.
        	h = (width*8/100);
        	
        	RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(w, h);
        	backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        	backImageManager.setLayoutParams(backParams);
        	mainImageManager.addView(backImageManager);
        	
        	RelativeLayout imageManager = new RelativeLayout(_mContext);
        	imageManager.setBackgroundResource(R.drawable.box);
        	// The box is a square, 15% of width per side, centred horizontally in the 30%-wide
        	// frame. Width 300 gives a 45 px square with 22 px of strip showing on each side.
        	w=(width*15/100);
        	h = (width*15/100);
        	
        	RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(w, h);
            imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	imageManager.setLayoutParams(imageParams);
        	mainImageManager.addView(imageManager);
            
            RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            label.setLayoutParams(labelParams);
            // The score text is set once, at build time. No setter refreshes it later.
            label.setText(_gameEvent.getScoreOne());
            imageManager.addView(label);
            return mainImageManager;
        }
        
        /**
         * Mirror of getTeamOneImageManager with the same sizes, showing the event's second score.
         */
        private RelativeLayout getTeamTwoImageManager() {
            TextView label = new TextView(_mContext);
            label.setTextColor(Color.BLACK);
            Float f=new Float("15");
        	label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f);
        	
        	label.getTypeface();
        	label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        	
        	int w=(width*30/100);
        	int h = (width*15/100);
        	
        	RelativeLayout mainImageManager = new RelativeLayout(_mContext);
        	LinearLayout.LayoutParams mainImageParams = new LinearLayout.LayoutParams(w, h);
        	mainImageParams.setMargins(5, 5, 0, 0);
        	mainImageManager.setLayoutParams(mainImageParams);
        	
        	RelativeLayout backImageManager = new RelativeLayout(_mContext);
        	backImageManager.setBackgroundResource(R.drawable.boxback);
        	h = (width*8/100);
        	RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(w, h);
        	backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        	backImageManager.setLayoutParams(backParams);
        	mainImageManager.addView(backImageManager);
        	
        	RelativeLayout imageManager = new RelativeLayout(_mContext);
        	imageManager.setBackgroundResource(R.drawable.box);
        	
        	w=(width*15/100);
        	h = (width*15/100);
        	
        	RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(w, h);
            imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	imageManager.setLayoutParams(imageParams);
        	mainImageManager.addView(imageManager);
        	
            RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            
            label.setLayoutParams(labelParams);
            label.setText(_gameEvent.getScoreTwo());
            imageManager.addView(label);
            return mainImageManager;
        }
        
        /**
         * A single space at 8sp acts as a small vertical gap. Its height comes from the font's
         * line height, not a fixed pixel value.
         */
        private TextView getSpace(){
            TextView label = new TextView(_mContext);
            label.setText(" ");
            Float f=new Float("8");
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f);
            return label;
        }
        
        /**
         * Team one's logo for the title row. The outer wrapper hugs its content, is centred
         * vertically and gets a 5 px left margin, and the inner frame sets the logo's size.
         */
        private RelativeLayout getTeamOneImageManager1() {
        	_teamOneField = new ImageView(_mContext);
        	
        	RelativeLayout mainImageManager = new RelativeLayout(_mContext);
        	RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        	mainParams.addRule(RelativeLayout.CENTER_VERTICAL);
        	mainParams.setMargins(5, 0, 0, 0);
        	mainImageManager.setLayoutParams(mainParams);

        	
        	RelativeLayout imageManager = new RelativeLayout(_mContext);
        	// The logo frame is 15% by 17% of width; width 300 gives 45 by 51 px.
        	// FIT_XY stretches the bitmap to fill the frame inside its margins.
        	int w=(width*15/100);
        	int h = (width*17/100);
        	
        	RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(w, h);
        	imageManager.setLayoutParams(imageParams);
        	
        	mainImageManager.addView(imageManager);
        	
        	RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            // The logo fills the frame inside these insets, so it is drawn 7 px narrower and 7 px
            // shorter than the frame.
            logoParams.setMargins(5, 5, 2, 2);
            _teamOneField.setLayoutParams(logoParams);
            
        	// The bitmap is read from the event at build time. setTeamOneLogo replaces it later on
        	// the same view.
        	_teamOneField.setImageBitmap(_gameEvent.getTeamOneLogoImage());
        	_teamOneField.setScaleType(ScaleType.FIT_XY);
        	imageManager.addView(_teamOneField);
        	
        	return mainImageManager;
        } 
        
        /**
         * Mirror of getTeamOneImageManager1 for team two. It is aligned to the right edge with a
         * 10 px right margin and a 5 px top margin, and uses 2 px insets on all sides.
         */
        private RelativeLayout getTeamTwoImageManager1() {
        	_teamTwoField = new ImageView(_mContext);
        	
        	RelativeLayout mainImageManager = new RelativeLayout(_mContext);
        	RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        	mainParams.addRule(RelativeLayout.CENTER_VERTICAL);
        	mainParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        	mainParams.setMargins(0, 5, 10, 0);
        	mainImageManager.setLayoutParams(mainParams);

        	
        	RelativeLayout imageManager = new RelativeLayout(_mContext);
        	int w=(width*15/100);
        	int h = (width*17/100);
        	
        	RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(w, h);
        	imageManager.setLayoutParams(imageParams);
        	
        	mainImageManager.addView(imageManager);
        	
        	RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            logoParams.setMargins(2, 2, 2, 2);
            _teamTwoField.setLayoutParams(logoParams);
            
        	_teamTwoField.setImageBitmap(_gameEvent.getTeamTwoLogoImage());
        	_teamTwoField.setScaleType(ScaleType.FIT_XY);
        	imageManager.addView(_teamTwoField);
        	
        	return mainImageManager;
        } 
       
        /**
         * Returns the current event, which may have been replaced by any of the three setters
         * since construction.
         */
        MyPredictedScore getGameEvent() {
            return _gameEvent;
        }

        /**
         * Replaces the event but refreshes only the thumbnail. The title, scores, date, address
         * and logos still show values read from the earlier event. If the thumbnail view was never
         * built, the exception is caught and printed.
         */
        void setGameEvent(MyPredictedScore ge) {
            _gameEvent = ge;
            try{
            	_thumbnailField.setImageBitmap(_gameEvent.getThumbnail());
            } catch (Exception e) {
    			System.out.println("Exception: " + e + " ::MyScorePredictionField::setGameEvent");
    		}
        }
        
        /**
         * Also replaces _gameEvent, so calling this changes what getGameEvent returns, not just
         * team one's logo.
         */
        void setTeamOneLogo(MyPredictedScore ge) {
            _gameEvent = ge;
            try{
            	_teamOneField.setImageBitmap(_gameEvent.getTeamOneLogoImage());
            } catch (Exception e) {
    			System.out.println("Exception: " + e + " ::MyScorePredictionField::setTeamOneLogo");
    		}
        }

        /**
         * Same pattern for team two: it swaps the stored event and refreshes only _teamTwoField.
         */
        void setTeamTwoLogo(MyPredictedScore ge) {
            _gameEvent = ge;
            try{
            	_teamTwoField.setImageBitmap(_gameEvent.getTeamTwoLogoImage());
            } catch (Exception e) {
    			System.out.println("Exception: " + e + " ::MyScorePredictionField::setTeamTwoLogo");
    		}
        }

		@Override
		public void onClick(View field) {
			try{
				
				// Views are matched by identity. The thumbnail also registers this listener but
				// matches no branch, so its clicks have no effect here.
				if(field==_twitterButton){
					// Passes the context and a fixed message to Utilties.shareOnTwitther. Nothing
					// from _gameEvent is included.
					Utilties.shareOnTwitther(_mContext, "Hi How are you?");
				}else if(field==_facebookButton){
					// Same fixed message, passed to Utilties.shareOnFB.
					Utilties.shareOnFB(_mContext, "Hi How are you?");
				}else if(field==_editField){
					// Explicit intent with no extras, so the map screen receives no data about
					// this card's event.
					_mContext.startActivity(new Intent(_mContext, InteractiveMapScreen.class));
				}
			}catch (Exception e) {
				System.out.println("Exception: " + e + " ::MyScorePredictionField::onClick");
			}
		}
       
    }

/*
 * Builds one collapsible row for a tournament. The row has a clickable title bar with the
 * tournament name and a ">" marker, a divider line, and a details panel that starts hidden. The
 * panel holds a thumbnail, an "Events" heading and one "team vs team" line per match. Everything
 * is built once, in the constructor. A click on the title asks the owning LiveGameEventsScreen to
 * hide event lists, shows this panel, and requests a thumbnail when the event has none.
 * setLiveGameEvents later swaps in a new event and refreshes only the image. _thumbnailField and
 * _eventListManager are set during construction, and the later calls rely on them.
 */
package com.galdevik.source;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

final class LiveGameEventField extends RelativeLayout implements View.OnClickListener  {

	/**
	 * Position of this row; it is passed unchanged to the screen's thumbnail request.
	 */
	private int index = -1;
	private LiveGameEvents _gameEvent;

	private ImageView _thumbnailField;
	private RelativeLayout _titleManager ;
	private RelativeLayout _eventListManager ;
	private Context _mContext;

	/**
	 * Pixel width given by the caller; the row's outer column and inner column both take it.
	 */
	private int width;
	/**
	 * Filled only when the context is a LiveGameEventsScreen; otherwise both stay 0. No shown
	 * method reads them.
	 */
	private int _screenWidth, _screenHeight;

	
	public LiveGameEventField( Context context,LiveGameEvents gameEvent,int w,int h,int _index)
	{
		super(context);
		
		index = _index;
		this._gameEvent = gameEvent;
			
		_mContext = context;
		
		// The cast is guarded because the same check decides whether display size can be read from
		// the activity's window manager.
		if (_mContext instanceof LiveGameEventsScreen) 
		{
			LiveGameEventsScreen scr = (LiveGameEventsScreen)_mContext;
			Display d = scr.getWindowManager().getDefaultDisplay();
			
			 _screenWidth  = d.getWidth();
			 _screenHeight = d.getHeight();
			
		}
		
		this.width = w;
		
		// Uses TableRow parameters, so the row is sized for a TableRow parent: w pixels wide,
		// height following its content.
		TableRow.LayoutParams tl = new TableRow.LayoutParams(w, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(tl);
		
		// Runs last so that _mContext, _gameEvent and width are already set when the child views
		// read them.
		initalizeComp();
	}
	
	/**
	 * Stacks the title bar, a 1-pixel divider and the hidden event panel in one vertical column.
	 * If any step throws, the exception is printed and the views added so far remain.
	 */
	private void initalizeComp()
	{
		try
		{
	    	
			
			LinearLayout ll = new LinearLayout(_mContext);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			
			// ----------- Right Manager
			RelativeLayout rightManager = new RelativeLayout(_mContext);

			LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
					width,
					LayoutParams.WRAP_CONTENT);
			
			rightManager.setLayoutParams(param3);
			
			
			
			LinearLayout vfm = new LinearLayout(_mContext);
			vfm.setOrientation(LinearLayout.VERTICAL);

			RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(
					width,
					LayoutParams.WRAP_CONTENT);
			
			vfm.setLayoutParams(param4);
			
			rightManager.addView(vfm);
			
			// Only the title bar gets this click listener. onClick compares against this field, so
			// the field must be assigned before clicks can arrive.
			_titleManager = getTitleManager();
			_titleManager.setOnClickListener(this);
			vfm.addView(_titleManager); 
			vfm.addView(getHorizontalLine());
			_eventListManager = getEventListManager();
			// GONE rather than INVISIBLE, so the collapsed panel takes no space until onClick
			// shows it.
			_eventListManager.setVisibility(View.GONE);
			vfm.addView(_eventListManager);
			
			ll.addView(rightManager);
			
			this.addView(ll);
		}
		
		catch (Exception e) {
			System.out.println("Exception: " + e + " ::LiveGameEventsField::onClick");
		}
	}
	
	/**
	 * Builds the details panel on a light background: a 3-pixel spacer, the thumbnail, the
	 * "Events" heading, the match lines, another spacer and a closing divider.
	 */
	private RelativeLayout getEventListManager()
	{

		RelativeLayout hfm = new RelativeLayout(_mContext);
		hfm.setBackgroundColor(Color.rgb(255, 245, 238));
 
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		hfm.setLayoutParams(param3);
		
		
		
		LinearLayout vfm = new LinearLayout(_mContext);
		vfm.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		vfm.setLayoutParams(param4);
		
		
		vfm.addView(createDetailManager1(3));
		 vfm.addView(getThumbnailImageManager());
		 vfm.addView(getSimpleLabel("Events", true));
		 
		 // Both lists are parsed from their raw text. An empty string or list gives null, so no
		 // match rows are added.
		 String[] teamOne = arrayValue(this._gameEvent.getTeamOne());
		 String[] teamTwo = arrayValue(this._gameEvent.getTeamTwo());
		 
		 int i = 0;
		 
		 if (teamOne != null && teamTwo != null)
		 {		 
			 // Pairs teams by position. For example, "[\"A\",\"B\"]" and "[\"C\",\"D\"]" give the
			 // lines "A vs C" and "B vs D".
			 for (String s: teamOne )
			 {
				 vfm.addView(getSimpleLabel(s + " vs " + teamTwo[i], false));
				i++;
			 }
		 }
		 
		vfm.addView(createDetailManager1(3));
		vfm.addView(getHorizontalLine());

		hfm.addView(vfm);
		
		return hfm;
	}

	/**
	 * Turns text such as ["A","B"] into {"A","B"}. Spaces after commas are kept, so ["A", "B"]
	 * gives {"A", " B"}, and an empty list [] gives null. value must not be null; the
	 * LiveGameEvents getters never return null.
	 */
	private String[] arrayValue(String value)
	{
		String[] array = null;
		
		if (value.length() > 0)
		{
			// Strip the list brackets and quotes, then split on commas
			String s = value;
		
			s = ResponseParser.replaceStr(s, "[", "");
			s = ResponseParser.replaceStr(s, "]", "");
			s = ResponseParser.replaceStr(s, "\"", "");
		
			// An input holding only brackets and quotes, such as "[]", leaves nothing to split.
			// split also drops trailing empty pieces, so "A,," gives {"A"}.
			array =  s.length() > 0 ? s.split(",") : null;
		}	
		
		return array;
	}
	
	/**
	 * Wraps a centered text line in a full-width container, so each match line centers within the
	 * panel. Titles use 16sp bold; other lines use 13sp normal, with a 2-pixel top margin.
	 */
	private RelativeLayout getSimpleLabel(String text, boolean isTitle)
	{
		RelativeLayout hfm = new RelativeLayout(_mContext);

		int i = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 250, getResources()
						.getDisplayMetrics());
		 

		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		hfm.setLayoutParams(param3);

		
		TextView label = new TextView(_mContext);

		label.setText(text);
		label.setTextColor(Color.BLACK);
		
		if (isTitle)
		{
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP,Float.parseFloat("16"));
			label.getTypeface();
			label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}	
		else
		{
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP,Float.parseFloat("13"));
			label.getTypeface();
			label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		param.setMargins(0, 2, 0, 0);
		
				
		label.setLayoutParams(param);

		hfm.addView(label);

		return hfm;
	
	}
	
	/**
	 * The bar's height is 40dp converted to pixels. At density 1.5 that gives 60 px. The
	 * tournament name is centered in the bar and the ">" marker sits at its right.
	 */
	private RelativeLayout getTitleManager() {
		RelativeLayout hfm = new RelativeLayout(_mContext);

		int i = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
						.getDisplayMetrics());

		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				i);
		
		hfm.setLayoutParams(param3);

		hfm.addView(this.getTitleLabel(_gameEvent.getTournamentName(), false,
				Color.rgb(50, 46, 46)));
		hfm.addView(getHandImageField());

		return hfm;
	}

	/**
	 * Puts a 15sp bold ">" inside a container 79dp wide, aligned to the parent's right edge with
	 * pixel margins of 5 above and below and 15 on the right. At density 2 the container is 158 px
	 * wide.
	 */
	private RelativeLayout getHandImageField()
	{
		
		TextView label = new TextView(_mContext);

		// The trailing spaces widen the text, which pushes the visible ">" away from the
		// container's right edge.
		label.setText(">    ");
		label.setTextColor(Color.rgb(50, 46, 46));
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP,new Float("15"));
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		param.addRule(RelativeLayout.CENTER_VERTICAL);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				
		label.setLayoutParams(param);
		
		RelativeLayout imageManager = new RelativeLayout(_mContext);
  		
		int w = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 79, getResources()
						.getDisplayMetrics());
		
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
				w, LayoutParams.WRAP_CONTENT);
		
		param1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		param1.setMargins(0, 5, 15, 5);
		imageManager.setLayoutParams(param1);

		imageManager.addView(label);
	
		return imageManager;
	}
	
	/**
	 * Lays the thumbnail beside a column of blank spacers in one full-width horizontal row.
	 */
	private RelativeLayout createDetailManager() {
		RelativeLayout mainRL = new RelativeLayout(_mContext);

		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(param3);

		LinearLayout hfm = new LinearLayout(_mContext);

		hfm.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(param);

		hfm.addView(getThumbnailImageManager());
		hfm.addView(createDetailManager11());

		mainRL.addView(hfm);

		return mainRL;
	}

	/**
	 * The column holds three 8-pixel spacers, giving about 24 px of blank height.
	 */
	private RelativeLayout createDetailManager11() {

		RelativeLayout mainRL = new RelativeLayout(_mContext);

		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(param3);

		LinearLayout hfm = new LinearLayout(_mContext);

		hfm.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(param);

		hfm.addView(getVerticalSpace());
		hfm.addView(getVerticalSpace());
		hfm.addView(getVerticalSpace());

		mainRL.addView(hfm);

		return mainRL;
	}

	/**
	 * height is a raw pixel count, not dp. The call with 3 gives a fixed 3-pixel gap whatever the
	 * screen density.
	 */
	private RelativeLayout createDetailManager1(int height) {
		RelativeLayout mainRL = new RelativeLayout(_mContext);

		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(param3);

		LinearLayout hfm = new LinearLayout(_mContext);

		hfm.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(param);

		// The empty label supplies only the row's height and 5-pixel margins; it shows no text.
		hfm.addView(getLabelManager("", height, Color.BLACK));

		mainRL.addView(hfm);

		return mainRL;
	}

	private RelativeLayout getLabelManager(String text, int height, int color) {
		RelativeLayout rl = new RelativeLayout(_mContext);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, height);
		param.setMargins(5, 5, 5, 5);
		rl.setLayoutParams(param);

		rl.addView(getLabel1(text, color));

		return rl;
	}

	/**
	 * Builds a 14sp normal label with pixel margins of 5 on top, right and bottom.
	 */
	private TextView getLabel1(String text, int color) {
		TextView label = new TextView(_mContext);

		label.setText(text);
		label.setTextColor(color);
		Float f = new Float("14");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f.floatValue());
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		param.setMargins(0, 5, 5, 5);

		label.setLayoutParams(param);

		return label;
	}

	/**
	 * Same as getLabel1, but 13sp and vertically centered, with 2-pixel side margins.
	 */
	private TextView getLabel(String text, int color) {
		TextView label = new TextView(_mContext);

		label.setText(text);
		label.setTextColor(color);
		Float f = new Float("13");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f.floatValue());
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		param.addRule(RelativeLayout.CENTER_VERTICAL);
		param.setMargins(2, 0, 2, 0);

		label.setLayoutParams(param);

		return label;
	}

	/**
	 * Builds a 14sp bold label centered both ways in its RelativeLayout parent. The title bar uses
	 * it for the tournament name.
	 */
	private TextView getTitleLabel(String text, boolean right, int color) {
		TextView label = new TextView(_mContext);

		label.setText(text);
		label.setTextColor(color);
		Float f = new Float("14");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP,f.floatValue());
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		param.addRule(RelativeLayout.CENTER_VERTICAL);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		param.setMargins(2, 0, 2, 0);

		label.setLayoutParams(param);

		return label;
	}

	/**
	 * Each call replaces _thumbnailField. setLiveGameEvents therefore updates the image from the
	 * most recent call, which during construction is the one inside the event panel.
	 */
	private RelativeLayout getThumbnailImageManager() {
		_thumbnailField = new ImageView(_mContext);

		// The container is 51 by 57 dp; the image fills it and is scaled to fit without cropping.
		int w = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 51, getResources()
						.getDisplayMetrics());

		int h = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 57, getResources()
						.getDisplayMetrics());

		
		RelativeLayout imageManager = new RelativeLayout(_mContext);

		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(w, h);

		param1.setMargins(0, 5, 0, 0);
		param1.gravity = Gravity.CENTER_HORIZONTAL;
		imageManager.setLayoutParams(param1);

		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		_thumbnailField.setLayoutParams(param2);
		// The bitmap may still be null here. The image then stays empty until setLiveGameEvents
		// supplies a bitmap or the placeholder.
		_thumbnailField.setImageBitmap(_gameEvent.getThumbnail());
		_thumbnailField.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Thumbnail clicks reach onClick but match no branch there, so they change nothing.
		_thumbnailField.setOnClickListener(this);
		
		imageManager.addView(_thumbnailField);

		return imageManager;
	}

	/**
	 * A blank 8sp line of text.
	 */
	private TextView getSpace() {
		TextView label = new TextView(_mContext);

		label.setText(" ");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP,new Float("8"));
		return label;

	}

	/**
	 * A 1 by 8 pixel empty view, used as a fixed vertical gap.
	 */
	private LinearLayout getVerticalSpace() {
		LinearLayout line = new LinearLayout(_mContext);
		LinearLayout.LayoutParams tl = new LinearLayout.LayoutParams(1, 8);
		line.setLayoutParams(tl);
		return line;
	}

	/**
	 * A full-width, 1-pixel rule in the same dark gray as the title text.
	 */
	private LinearLayout getHorizontalLine() {
		LinearLayout line = new LinearLayout(_mContext);
		LinearLayout.LayoutParams tl = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		line.setLayoutParams(tl);
		line.setBackgroundColor(Color.rgb(50, 46, 46));

		return line;
	}

	LiveGameEvents getLiveGameEvent()
	{
		return this._gameEvent;
		
	}
	
	/**
	 * Replaces the held event but rebuilds only the image. The title and match lines built at
	 * construction keep the old event's text.
	 */
	void setLiveGameEvents(LiveGameEvents ge)
	{
		_gameEvent = ge;
		
		try
		{
			if (_gameEvent.getThumbnail() != null)
			{
					_thumbnailField.setImageBitmap(_gameEvent.getThumbnail());
			}
			else
			{	
				// With no bitmap yet, the row shows the bundled placeholder drawable.
				_thumbnailField.setImageResource(R.drawable.profilepic);
			}	
			
		}	
		
		catch (Exception e) {
			System.out.println("Exception: " + e + " ::LiveGameEventsField::setGameEvent");
		}
	}
	
	/**
	 * Collapses the panel. Only a title click in onClick makes it visible again.
	 */
	void hideEventList()
	{
		_eventListManager.setVisibility(View.GONE);
	} 
	
	@Override
	public void onClick(View field) {
		try
		{
			if (field == _titleManager)
			{
				if (this._mContext instanceof LiveGameEventsScreen)
				{
					LiveGameEventsScreen scr = (LiveGameEventsScreen)(_mContext);
					
					// The screen is asked to hide lists before this panel is shown. A hide that
					// also reached this row therefore cannot undo the VISIBLE set next.
					scr.HideEventList();
					
					_eventListManager.setVisibility(View.VISIBLE);
				
					// Getting thumbnail
					if (this._gameEvent.getThumbnail() ==  null)
						scr.sendRequestThumbNail(_gameEvent, index, this);
				}	
			}	
		}	
		
		catch (Exception e) {
			System.out.println("Exception: " + e + " ::LiveGameEventsField::onClick");
		}
	}
	
	
}

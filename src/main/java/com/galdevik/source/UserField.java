/*
 * Builds one card in a list of users: a small logo icon on the left and, beside it, a fixed-height
 * panel. The panel holds the user's name with a status word, a thumbnail with name, type and
 * country lines, and edit and delete icons. The constructor sizes the card from the given width
 * and calls initalizeComp, which assembles the nested layouts through the helper builders. Those
 * builders store the title, detail, status and thumbnail views in fields, so setUser can later
 * rewrite them for another User without rebuilding. The card handles taps on the edit and delete
 * icons itself and passes them to the hosting UsersScreen when the Context is one.
 */
package com.galdevik.source;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The card acts as its own click listener, so onClick tells each clickable child apart by identity
 * against the stored view fields.
 */
final class UserField extends RelativeLayout implements View.OnClickListener {
	private Context _mContext;
	/**
	 * The User being shown. Every builder reads it during initalizeComp, and setUser replaces it,
	 * so clicks after a swap act on the new user.
	 */
	private User _gameEvent;
	private ImageView _deleteField;
	private ImageView _editField;
	private ImageView _thumbnailField;
	/**
	 * The builders fill these in as the layout is made. setUser writes to them, so it works only
	 * once initalizeComp has got past the point where each one is created.
	 */
	private TextView _titleField, _nameField, _typeField, _countryField, _statusField;
	/**
	 * Screen size is read only when the Context is a UsersScreen; otherwise both stay 0. width is
	 * the card width in pixels and sets the margin and the title box width.
	 */
	private int _screenWidth, _screenHeight, width;

	public UserField(Context context, User gameEvent, int w, int h) {
		super(context);
		this._gameEvent = gameEvent;
		this._mContext = context;
		// The cast is guarded by the instanceof check, so other Context types skip reading the
		// display size.
		if (_mContext instanceof UsersScreen) {
			UsersScreen scr = ((UsersScreen) _mContext);
			Display d = scr.getWindowManager().getDefaultDisplay();
			this._screenWidth = d.getWidth();
			this._screenHeight = d.getHeight();
		}
		this.width = w;
		// The card gets LinearLayout params, so its width and margins take effect when it is
		// placed inside a LinearLayout; its height follows its content.
		LinearLayout.LayoutParams tl = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		
		// The margin is one percent of the width, in integer math: w = 720 gives 7 px on each
		// side, and any w below 100 gives 0.
		int lMargin = (w * 1 / 100);
		tl.setMargins(lMargin, lMargin, lMargin, lMargin);
		this.setLayoutParams(tl);
		// Building runs last, so the layout params above are already set on the card.
		initalizeComp();
	}

	/**
	 * The column in the right panel stacks, from the top, the title row, two 3 px spacers, the
	 * detail row, a 10 px spacer, the edit and delete row and a 2 px spacer. Any exception stops
	 * building at that point and is printed, leaving the card with whatever was added so far and
	 * possibly some fields still null.
	 */
	private void initalizeComp() {
		try {
			LinearLayout ll = new LinearLayout(_mContext);
			ll.setOrientation(LinearLayout.HORIZONTAL);

			RelativeLayout rightManager = new RelativeLayout(_mContext);			
			// 230dp is converted to pixels and truncated; at a density of 2.0 this is 460 px, a
			// fixed panel height whatever the content.
			int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					230, this.getResources().getDisplayMetrics());
			LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, h);
			rightManager.setLayoutParams(param3);
			rightManager.setBackgroundResource(R.drawable.cellbg);
			
			LinearLayout vfm = new LinearLayout(_mContext);
			vfm.setOrientation(LinearLayout.VERTICAL);	
			rightManager.addView(vfm);
			
			vfm.addView(getTitleManager());
			
			 vfm.addView(createDetailManager1(3)); 
			 vfm.addView(createDetailManager1(3)); 
			 vfm.addView(createDetailManager());
			 vfm.addView(createDetailManager1(10));
			 vfm.addView(createEditManager());
			 vfm.addView(createDetailManager1(2));		 
			
			// The icon is added before the panel, so it sits on the left, and the panel's
			// MATCH_PARENT width takes what is left of the row.
			ll.addView(getCricleImageField());
			ll.addView(rightManager);
			this.addView(ll);
	       
		} catch (Exception e) {
			System.out.println("Exception: " + e + " ::UserField::onClick");
		}

	}


	/**
	 * Builds the full-width action row. The edit icon and its label sit on the left, and the
	 * delete group from createSocialIntgrationManager aligns itself to the right edge of the same
	 * RelativeLayout.
	 */
	private RelativeLayout createEditManager() {
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(param3);

		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// These margins are plain pixels, unlike the dp sizes, so they do not scale with screen
		// density.
		param.setMargins(10, 0, 0, 0);
		hfm.setLayoutParams(param);

		_editField = new ImageView(_mContext);
		// The icon is 18dp square; at a density of 1.5 this is 27 px per side.
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				18, this.getResources().getDisplayMetrics());
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				18, this.getResources().getDisplayMetrics());
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(w, h);
		param1.setMargins(5, 0, 5, 0);
		imageManager.setLayoutParams(param1);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		_editField.setLayoutParams(param2);
		_editField.setBackgroundResource(R.drawable.edit);
		_editField.setScaleType(ScaleType.FIT_XY);
		// The card handles the tap, and onClick matches this exact view to call editAction.
		_editField.setOnClickListener(this);

		imageManager.addView(_editField);

		hfm.addView(imageManager);
		hfm.addView(getEditLabelManager("Edit", Color.BLACK));
		mainRL.addView(hfm);
		// Added after the edit group into the same RelativeLayout; its ALIGN_PARENT_RIGHT rule
		// keeps it on the right, so both groups share one row.
		mainRL.addView(createSocialIntgrationManager());	
		
		return mainRL;

	}

	/**
	 * Builds the delete icon and label group. Its params are RelativeLayout ones because its
	 * parent is the RelativeLayout from createEditManager, where the right-align rule takes
	 * effect.
	 */
	private RelativeLayout createSocialIntgrationManager() {
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mainRL.setLayoutParams(param3);

		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(param);

		_deleteField = new ImageView(_mContext);
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				18, this.getResources().getDisplayMetrics());
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				18, this.getResources().getDisplayMetrics());
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(w, h);
		param1.setMargins(0, 0, 5, 0);
		imageManager.setLayoutParams(param1);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		_deleteField.setLayoutParams(param2);
		_deleteField.setBackgroundResource(R.drawable.del);
		_deleteField.setScaleType(ScaleType.FIT_XY);

		// onClick matches this view to pass the user's id to deleteAction.
		_deleteField.setOnClickListener(this);

		imageManager.addView(_deleteField);
		hfm.addView(imageManager);
		hfm.addView(getEditLabelManager1(" Delete", Color.BLACK));
		mainRL.addView(hfm);

		return mainRL;

	}

	

	/**
	 * Wraps a label in a 70 px wide box that is centred vertically in a horizontal row;
	 * getEditLabelManager does the same with 90 px. getLabel centres the text vertically inside
	 * the box.
	 */
	private RelativeLayout getEditLabelManager1(String text, int color) {
		RelativeLayout rl = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(70, LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER_VERTICAL;
		rl.setLayoutParams(param);
		rl.addView(getLabel(text, color));
		return rl;
	}

	private RelativeLayout getEditLabelManager(String text, int color) {
		RelativeLayout rl = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(90, LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER_VERTICAL;
		rl.setLayoutParams(param);
		rl.addView(getLabel(text, color));
		return rl;
	}

	/*
	 * Title Manager
	 */

	private RelativeLayout getTitleManager() {
		// Builds the 38dp title row. It holds the user's name centred horizontally and the status
		// label from getTeamTwoImageManager1 pinned to the right edge, both children of one
		// RelativeLayout.
		RelativeLayout hfm = new RelativeLayout(_mContext);
		

		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				38, this.getResources().getDisplayMetrics());

		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, h);

		hfm.setLayoutParams(param1);

		LinearLayout vfm = new LinearLayout(_mContext);
		vfm.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		vfm.setLayoutParams(param2);
		// The name box gets 90 percent of the card width: width = 720 gives 648 px.
		// getTitleLabelManager stores the created TextView in _titleField.
		vfm.addView(getTitleLabelManager(_gameEvent.getName(), (width * 90 / 100),Color.rgb(128, 128, 128)));

		hfm.addView(vfm);
		hfm.addView(getTeamTwoImageManager1());
		return hfm;
	}

	/**
	 * The box is the given width by 38 raw pixels, has a 5 px top margin and is centred vertically
	 * in the title row; the label inside it is centred.
	 */
	private RelativeLayout getTitleLabelManager(String text, int width,
			int color) {
		RelativeLayout rl = new RelativeLayout(_mContext);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				width, 38);
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		param.setMargins(0, 5, 0, 0);
		rl.setLayoutParams(param);
		_titleField = getTitleLabel(text, color);
		rl.addView(_titleField);
		return rl;
	}

	private TextView getTitleLabel(String text, int color) {
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		// The size is given in sp, so 14sp scales with the user's font size setting.
		Float f = new Float("14");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f.floatValue());
		final Typeface tf = label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		label.setLayoutParams(param);
		return label;
	}

	/*
	 * DETAIL MANAGER
	 */

	private RelativeLayout createDetailManager() {
		// Builds the detail row: the thumbnail on the left and, beside it, the column of name,
		// type and country lines.
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		mainRL.setLayoutParams(param3);
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		hfm.setLayoutParams(param);		
		hfm.addView(getThumbnailImageManager());

		hfm.addView(createDetailManager11());
		mainRL.addView(hfm);

		return mainRL;
	}

	/**
	 * Stacks the three detail lines, each preceded by an 8 px gap from getVerticalSpace, and
	 * stores each TextView in its field so setUser can update it. The text prefixes here match the
	 * ones setUser writes, so a swap keeps the same look.
	 */
	private RelativeLayout createDetailManager11() {

		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		mainRL.setLayoutParams(param3);
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		hfm.setLayoutParams(param);

		hfm.addView(getVerticalSpace());
		LinearLayout l3 = new LinearLayout(_mContext);
		l3.setOrientation(LinearLayout.HORIZONTAL);
		_nameField = getLabel1("User Name: " + _gameEvent.getName(), Color.rgb(
				128, 128, 128));
		hfm.addView(_nameField);

		hfm.addView(getVerticalSpace());
		_typeField = getLabel1("User Type  : " + _gameEvent.getRole(), Color.rgb(
				128, 128, 128));
		hfm.addView(_typeField);
		
		hfm.addView(getVerticalSpace());
		_countryField = getLabel1("Country     : " + _gameEvent.getCountry(), Color.rgb(
				128, 128, 128));
		hfm.addView(_countryField);

		mainRL.addView(hfm);
		return mainRL;
	}

	/**
	 * Returns a full-width spacer: an empty label in a box of the given pixel height with 5 px
	 * margins on every side, so a height of 3 takes 13 px of vertical space in total.
	 */
	private RelativeLayout createDetailManager1(int height) {
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		mainRL.setLayoutParams(param3);
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		hfm.setLayoutParams(param);

		hfm.addView(getLabelManager("", height, Color.BLACK));

		mainRL.addView(hfm);

		return mainRL;
	}

	private RelativeLayout getLabelManager(String text, int height, int color) {
		RelativeLayout rl = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				height);
		param.setMargins(5, 5, 5, 5);
		rl.setLayoutParams(param);
		rl.addView(getLabel1(text, color));
		return rl;
	}

	/**
	 * Detail text style: 13sp, normal weight, with 5 px margins on the top, right and bottom. It
	 * serves both the detail lines and the empty spacer labels.
	 */
	private TextView getLabel1(String text, int color) {
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		Float f = new Float("13");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f.floatValue());
		final Typeface tf = label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.setMargins(0, 5, 5, 5);
		label.setLayoutParams(param);
		return label;
	}

	/**
	 * Action label style: 13sp, normal weight, centred vertically in its RelativeLayout box with 2
	 * px side margins.
	 */
	private TextView getLabel(String text, int color) {
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		Float f = new Float("13");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f.floatValue());
		final Typeface tf = label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		param.setMargins(2, 0, 2, 0);
		label.setLayoutParams(param);
		return label;
	}
	private TextView getTitleLabel(String text, boolean right, int color) {
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		Float f = new Float("14");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f.floatValue());
		final Typeface tf = label.getTypeface();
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
	 * Builds the status label, kept in _statusField, inside a box pinned to the right edge of the
	 * title row. A suspend value of "1" shows a green Active and "0" a red Inactive; any other
	 * value leaves the label empty in the default color. A null value throws here, and
	 * initalizeComp's catch receives it.
	 */
	private RelativeLayout getTeamTwoImageManager1() {
		TextView label = new TextView(_mContext);
		_statusField = label;
		if(_gameEvent.getSuspend().equalsIgnoreCase("1"))
		{
		label.setText("Active");
		label.setTextColor(Color.rgb(0, 153, 76));
		}
		else if(_gameEvent.getSuspend().equalsIgnoreCase("0"))
		{
			label.setText("Inactive");
			label.setTextColor(Color.rgb(231, 49, 49));
		}
		Float f = new Float("13");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f.floatValue());
		final Typeface tf = label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

		RelativeLayout mainImageManager = new RelativeLayout(_mContext);
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param1.addRule(RelativeLayout.CENTER_VERTICAL);
		param1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param1.setMargins(0, 5, 10, 0);
		mainImageManager.setLayoutParams(param1);

		LinearLayout imageManager = new LinearLayout(_mContext);
		imageManager.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param3.setMargins(5, 0, 0, 0);
		imageManager.setLayoutParams(param3);
		mainImageManager.addView(imageManager);
		imageManager.addView(label);

		return mainImageManager;
	}

	/**
	 * Builds the 22dp square logo icon at the left of the card, with a 5dp top and left margin.
	 * The shared listener is set on it, but onClick acts only on the edit and delete icons.
	 */
	private RelativeLayout getCricleImageField() {
		ImageView handImageField = new ImageView(_mContext);
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				22, this.getResources().getDisplayMetrics());
		int h = w;
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(w, h);
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				5, this.getResources().getDisplayMetrics());

		param1.setMargins(margin,margin,0,0);
		imageManager.setLayoutParams(param1);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		handImageField.setLayoutParams(param2);
		handImageField.setBackgroundResource(R.drawable.logoicon);
		handImageField.setScaleType(ScaleType.FIT_CENTER);
		handImageField.setOnClickListener(this);

		imageManager.addView(handImageField);
		
		return imageManager;
	}

	/**
	 * Builds the 51 by 57dp thumbnail. It shows the user's bitmap when there is one and the
	 * bundled profile picture otherwise; FIT_CENTER keeps the image's aspect ratio inside the box.
	 */
	private RelativeLayout getThumbnailImageManager() {
		_thumbnailField = new ImageView(_mContext);
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				51, this.getResources().getDisplayMetrics());
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				57, this.getResources().getDisplayMetrics());
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(w, h);
		param1.setMargins(10, 0, 10, 0); 
		imageManager.setLayoutParams(param1);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		_thumbnailField.setLayoutParams(param2);
		if (_gameEvent.getThumbnail() != null)
			_thumbnailField.setImageBitmap(_gameEvent.getThumbnail());
		else
			_thumbnailField.setImageResource(R.drawable.profilepic);
	    _thumbnailField.setScaleType(ScaleType.FIT_CENTER);
	    _thumbnailField.setOnClickListener(this);

		imageManager.addView(_thumbnailField);

		return imageManager;
	}


	private TextView getSpace() {
		TextView label = new TextView(_mContext);
		label.setText(" ");
		Float f = new Float("8");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f.floatValue());// text
																		// size
		return label;
	}

	/**
	 * An empty 1 by 8 px view that serves as a fixed gap between the detail lines.
	 */
	private LinearLayout getVerticalSpace() {
		LinearLayout line = new LinearLayout(_mContext);
		LinearLayout.LayoutParams tl = new LinearLayout.LayoutParams(1, 8);

		line.setLayoutParams(tl);		
		return line;
	}

	private LinearLayout getVerticalLine() {
		LinearLayout line = new LinearLayout(_mContext);

		LinearLayout.LayoutParams tl = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
		line.setLayoutParams(tl);

		line.setBackgroundColor(Color.rgb(117, 102, 0));

		return line;
	}

	private LinearLayout getHorizontalLine() {
		LinearLayout line = new LinearLayout(_mContext);

		LinearLayout.LayoutParams tl = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,1);
		line.setLayoutParams(tl);

		line.setBackgroundColor(Color.rgb(117, 102, 0));

		return line;
	}

	/**
	 * Returns the User now shown, which after setUser is the new one.
	 */
	User getUser() {
		return this._gameEvent;
	}

	/**
	 * This swaps the user and shows it: the stored bitmap if there is one, otherwise the
	 * placeholder, and the name, type, country and status labels. If building failed before the
	 * thumbnail existed, the call throws and the error is only printed.
	 */
	void setUser(User ge) {
		this._gameEvent = ge;
		try {

			if (_gameEvent.getThumbnail() != null) {
				_thumbnailField.setImageBitmap(_gameEvent.getThumbnail());
			} else {
				_thumbnailField.setImageResource(R.drawable.profilepic);
			}
			_titleField.setText(_gameEvent.getName());
			_nameField.setText("User Name: " + _gameEvent.getName());
			_typeField.setText("User Type  : " + _gameEvent.getRole());
			_countryField.setText("Country     : " + _gameEvent.getCountry());
			// The status text follows the same rule as getTeamTwoImageManager1, but the color is
			// green only for "1" and red for every other value, including the empty-text case.
			_statusField.setText(_gameEvent.getSuspend().equalsIgnoreCase("1") ? "Active"
					: _gameEvent.getSuspend().equalsIgnoreCase("0") ? "Inactive" : "");
			_statusField.setTextColor(_gameEvent.getSuspend().equalsIgnoreCase("1") ? Color.rgb(0, 153, 76) : Color.rgb(231, 49, 49));

		} catch (Exception e) {
			System.out.println("Exception: " + e + " ::UserField::setGameEvent");
		}
	}

	/**
	 * Tells the tapped view apart by identity with the stored icons: delete sends the current
	 * user's id to the UsersScreen, and edit sends the whole User. Both need the Context to be a
	 * UsersScreen; otherwise, and for the other clickable views, nothing happens. Exceptions from
	 * the screen's handlers are caught and printed.
	 */
	@Override
	public void onClick(View field) {
		try {

			if (field == _deleteField) {
				if (_mContext instanceof UsersScreen) {
					UsersScreen scr = ((UsersScreen) _mContext);
					scr.deleteAction(_gameEvent.getId());
				}
			} else if (field == _editField) {
				if (_mContext instanceof UsersScreen) {
					UsersScreen scr = ((UsersScreen) _mContext);
					scr.editAction(_gameEvent);
				}
			} 
		} catch (Exception e) {
			System.out.println("Exception: " + e + " ::UserField::onClick");
		}
	}

}

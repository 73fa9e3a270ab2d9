/*
 * Builds one row card for a friend candidate and keeps it in step with an AddFriend model. The
 * constructor sizes the row for a TableRow and then calls initalizeComp. That method puts a small
 * logo image on the left and, on the right, a fixed-height panel holding the title, spacer rows,
 * the thumbnail with name and country, and the request label. The label, thumbnail and logo all
 * use this view as their click listener, but only a label click is acted on, and only while no
 * request is sent and the context is an AddFriendScreen. setAddFriend and FriendRequestSent later
 * rewrite fields created during construction, so they depend on initalizeComp having completed.
 */
package com.galdevik.source;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Implements OnClickListener so that the child views it creates can send their clicks back to this
 * row.
 */
final class AddFriendField extends RelativeLayout implements View.OnClickListener
{
	/**
	 * Model shown by the row. setAddFriend replaces it, FriendRequestSent changes its flag, and
	 * onClick reads it on every click.
	 */
	private AddFriend _addFriend;
	private ImageView _thumbnailField;
	/**
	 * Request label built in createDeleteManager. onClick compares the clicked view against it by
	 * identity to tell label clicks apart from image clicks.
	 */
	private TextView _addFriendField;
	private TextView _titleField;
	private TextView _nameField;
	private TextView _countryField;
	/**
	 * Cast to AddFriendScreen in both the constructor and onClick, but only when it really is one.
	 */
	private Context _mContext;
	private int width;

	/**
	 * Set only when the context is an AddFriendScreen. For any other context both keep the int
	 * default of zero.
	 */
	private int _screenWidth;
	private int _screenHeight;
	
 
	/**
	 * w is the row width in pixels and becomes the TableRow width. h is not read here.
	 */
	public AddFriendField(Context context, AddFriend addFriend, int w, int h){
		super(context);
		_addFriend = addFriend;
		_mContext = context;
		if(_mContext instanceof AddFriendScreen)
		{
			AddFriendScreen scr = (AddFriendScreen)_mContext;
			Display display = scr.getWindowManager().getDefaultDisplay();
			_screenWidth = display.getWidth();
			_screenHeight = display.getHeight();
		}
		
		width = w;
		
		// The params are TableRow params, so this view is meant to sit in a TableRow. The width is
		// fixed at w and the height follows the content.
		TableRow.LayoutParams params = new TableRow.LayoutParams(w, LayoutParams.WRAP_CONTENT);	
		// The multiply runs before the integer divide, so w = 480 gives 480*1/100 = 4 pixels on
		// every side. Any w under 100 gives a margin of 0.
		int lMargin = w*1/100;
		params.setMargins(lMargin,lMargin,lMargin,lMargin);
		this.setLayoutParams(params);
		// Runs after the layout params are set. The fields that setAddFriend and FriendRequestSent
		// use exist only once this has run.
		this.initalizeComp();
	}	
	
	private void initalizeComp()
	{
		// Any exception while building is printed and swallowed. The row can then be half built
		// with some fields still null. setAddFriend catches the resulting errors, but
		// FriendRequestSent does not.
		try
		{
			LinearLayout ll = new LinearLayout(_mContext);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			
			
			RelativeLayout rightManager = new RelativeLayout(_mContext);
			// 182 dp is converted to pixels and truncated, so density 1.5 gives 273. The right
			// panel keeps this height whatever its content needs.
			int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 182, this.getResources().getDisplayMetrics());
			
			
			LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,h);
			rightManager.setLayoutParams(rightParams);
			rightManager.setBackgroundResource(R.drawable.cellbg);
			
			
			LinearLayout vfm = new LinearLayout(_mContext);
			vfm.setOrientation(LinearLayout.VERTICAL);
			
			// vfm gets no params of its own, so it takes RelativeLayout's default wrap-content
			// size inside the panel.
			rightManager.addView(vfm);
			
			// title 
			vfm.addView(this.getTitleManager());
			
			// The order of the addView calls is the top-to-bottom order: title, a 3-pixel spacer,
			// thumbnail with details, a 10-pixel spacer, then the request label. These spacer
			// heights are raw pixels, not dp.
			vfm.addView(this.createDetailManager1(3));
			vfm.addView(this.createDetailManager());
			vfm.addView(this.createDetailManager1(10));
	
			vfm.addView(createDeleteEditManager());
			
			// Added before rightManager, so the logo sits to its left in the horizontal ll.
			ll.addView(this.getCricleImageField());
			ll.addView(rightManager);
			this.addView(ll);
			
		}
		catch(Exception e)
		{
			System.out.println("Exception: "+e + " ::AddFriendField::onClick");
		}
	}
	
	
	
	
	/**
	 * Wraps the request row in a full-width box. The inner row is centred with CENTER_HORIZONTAL,
	 * so the label sits in the middle of the panel.
	 */
	private RelativeLayout createDeleteEditManager()
	{
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(mainParams);
		

		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams  hfmParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		hfmParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		hfm.setLayoutParams(hfmParams);
		hfm.addView(this.createDeleteManager());
		
		mainRL.addView(hfm);
		
		return mainRL;
	}
	private RelativeLayout createDeleteManager()
	{
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(mainParams);
		
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams  hfmParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(hfmParams);
		
		_addFriendField = new TextView(_mContext);
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, this.getResources().getDisplayMetrics());
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, this.getResources().getDisplayMetrics());
		
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		imageParams.setMargins(5, 0, 5, 0);
		
		imageManager.setLayoutParams(imageParams);
		RelativeLayout.LayoutParams  textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		_addFriendField.setLayoutParams(textParams);
		// Defaults to green "Add Friend+". A sent request switches the label to red "Friend
		// Request Sent".
		String text = "Add Friend"+"+";
		int color = Color.rgb(0, 153, 76);
		// The text and colour depend on the request state. FriendRequestSent and setAddFriend
		// repeat this choice, so keep the three in step.
		if(_addFriend.isFriendRequestSent())
		{
			color = Color.rgb(230, 53, 76);
			text = "Friend Request Sent";
		}
		_addFriendField.setText(text);
		_addFriendField.setTextColor(color);
		Float f = Float.valueOf("15.0");
		// The size is in sp, so it follows the user's font scale as well as screen density.
		_addFriendField.setTextSize(TypedValue.COMPLEX_UNIT_SP, f);
		_addFriendField.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// The only listener whose clicks onClick passes on to the screen.
		_addFriendField.setOnClickListener(this);
		imageManager.addView(_addFriendField);
		
		hfm.addView(imageManager);
		mainRL.addView(hfm);

		return mainRL;
	}
	/**
	 * Holds a getLabel label in a box fixed at 50 pixels wide. The label is vertically centred by
	 * its own rule.
	 */
	private RelativeLayout getEditLabelManager(String text, int color)
	{
		RelativeLayout rl = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50, LayoutParams.WRAP_CONTENT);
		rl.setLayoutParams(params);
		rl.addView(this.getLabel(text, color));
		return rl;
	}
	
	/**
	 * Title row, 38 dp high and full width. The green bold name is centred both ways by
	 * getTitleLabel's rules.
	 */
	private RelativeLayout getTitleManager()
	{
		RelativeLayout  hfm = new RelativeLayout (_mContext);
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,38, this.getResources().getDisplayMetrics());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,h);
		hfm.setLayoutParams(params);
		_titleField = this.getTitleLabel(_addFriend.getName(), false, Color.rgb(99,175,87));
		hfm.addView(_titleField);
		// getHandImageField returns an empty RelativeLayout, so this adds no visible content to
		// the title row.
		hfm.addView(this.getHandImageField());
		return hfm;
		
	}
	
	/**
	 * Detail row: the 51×57 dp thumbnail on the left, then a column with name and country.
	 */
	private RelativeLayout createDetailManager()
	{
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(mainParams);
		
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams  hfmParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(hfmParams);
		hfm.addView(this.getThumbnailImageManager());
		hfm.addView(createDetailManager11());
		mainRL.addView(hfm);
		
		return mainRL;
	}
	
	/**
	 * Builds the wrap-content vertical column of name and country, and keeps both labels in fields
	 * so setAddFriend can rewrite them.
	 */
	private RelativeLayout createDetailManager11()
	{
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(mainParams);
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams  hfmParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(hfmParams);
		
		_nameField = this.getLabel1("Name: "+_addFriend.getName(), Color.BLACK);
		hfm.addView(_nameField);
		_countryField = this.getLabel1("Country  : "+_addFriend.getCountry(), Color.BLACK);
		hfm.addView(_countryField);
		
		mainRL.addView(hfm);
		
		return mainRL;
	}
	
	// this is to set height;
	private RelativeLayout createDetailManager1(int height)
	{
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(mainParams);
		
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams  hfmParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(hfmParams);
		hfm.addView(this.getLabelManager("", height, Color.BLACK));

		
		
		mainRL.addView(hfm);
		
		return mainRL;
	}
	
	
	
	/**
	 * Fixed-height box around a getLabel1 label, with 5-pixel margins on all sides.
	 */
	private RelativeLayout getLabelManager(String text,int height, int color)
	{
		RelativeLayout rl = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,height);
		params.setMargins(5, 5, 5, 5);
		rl.setLayoutParams(params);
		rl.addView(this.getLabel1(text, color));
		return rl;
	}
	
	/**
	 * 14 sp normal text, with pixel margins of 0 left and 5 on the other sides. Used for the
	 * detail lines and the spacer content.
	 */
	private TextView getLabel1(String text, int color)
	{
		TextView label = new TextView(_mContext);
 		label.setText(text);
 		label.setTextColor(color);
 		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, new Float("14"));
 		label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
 		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
 		params.setMargins(0, 5, 5, 5);
 		label.setLayoutParams(params);
 		return label;
	}
	
	/**
	 * 13 sp normal text, vertically centred in its RelativeLayout parent.
	 */
	private TextView getLabel(String text, int color)
	{
		TextView label = new TextView(_mContext);
 		label.setText(text);
 		label.setTextColor(color);
 		Float f = new Float("13");
 		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, f);
 		label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
 		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
 		params.addRule(RelativeLayout.CENTER_VERTICAL);
 		params.setMargins(2, 0, 2, 0);
 		label.setLayoutParams(params);
 		return label;
	}
	
	/**
	 * Bold 14 sp text, centred on both axes in its RelativeLayout parent.
	 */
	private TextView getTitleLabel(String text,boolean right,int color)
	{
		TextView label = new TextView(_mContext);
 		label.setText(text);
 		label.setTextColor(color);
 		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, new Float("14"));
 		label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
 		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
 		params.addRule(RelativeLayout.CENTER_VERTICAL);
 		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
 		params.setMargins(2, 0, 2, 0);
 		label.setLayoutParams(params);
 		return label;
	}
	
	
	private RelativeLayout getHandImageField()
	{
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		
		return imageManager;
		
		
	}
	
	/**
	 * Logo box, 22 dp square, offset 5 dp from the top and left. The image fills the box. Its
	 * click reaches onClick but matches no branch there.
	 */
	private RelativeLayout getCricleImageField()
	{
		ImageView handImageField = new ImageView(_mContext);
		
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,22,this.getResources().getDisplayMetrics());
		int h = w;
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(w,h);
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this.getResources().getDisplayMetrics());
		imageParams.setMargins(margin, margin, 0, 0);
		
		imageManager.setLayoutParams(imageParams);
		
		RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		handImageField.setLayoutParams(params);
		
		handImageField.setBackgroundResource(R.drawable.logoicon);
		handImageField.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		handImageField.setOnClickListener(this);
		imageManager.addView(handImageField);
		
		return imageManager;
		
		
		
	}
	
	/**
	 * Thumbnail box of 51×57 dp with 5-pixel margins. FIT_XY stretches the bitmap to exactly that
	 * box, ignoring its aspect ratio.
	 */
	private RelativeLayout getThumbnailImageManager()
	{
		_thumbnailField = new ImageView(_mContext);
		
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,51,this.getResources().getDisplayMetrics());
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,57,this.getResources().getDisplayMetrics());
		
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(w,h);
		
		imageParams.setMargins(5, 5, 5, 0);
		imageManager.setLayoutParams(imageParams);
			
		RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		_thumbnailField.setLayoutParams(params);
		
		// setAddFriend sets the bitmap again, together with the texts.
		_thumbnailField.setImageBitmap(_addFriend.getThumbnail());
		_thumbnailField.setScaleType(ImageView.ScaleType.FIT_XY);
		
		_thumbnailField.setOnClickListener(this);
		imageManager.addView(_thumbnailField);
		
		return imageManager;
		
	}
	
	/**
	 * One-space label at 8 sp, whose line height serves as a small gap.
	 */
	private TextView getSpace()
	{
		 TextView label = new TextView(_mContext);
	 		label.setText(" ");
	 		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, new Float("8"));
	 		return label;
	}
	
	/**
	 * One-pixel-wide divider that takes the full height of its LinearLayout parent.
	 */
	private LinearLayout getVerticalLine()
	{
		LinearLayout line = new LinearLayout(_mContext);	
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1,LayoutParams.FILL_PARENT);
		line.setLayoutParams(params);
		line.setBackgroundColor(Color.rgb(117, 102, 0));
		return line;
	}
	
	/**
	 * One-pixel-high divider that takes the full width of its LinearLayout parent.
	 */
	private LinearLayout getHorizontalLine()
	{
		LinearLayout line = new LinearLayout(_mContext);	
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		line.setLayoutParams(params);
		line.setBackgroundColor(Color.rgb(117, 102, 0));
		return line;
	}
	
	AddFriend getAddFriend()
	{
		return _addFriend;
	}
	
	/**
	 * Replaces the model and shows it: thumbnail, title, name, country and request label. An
	 * exception here, such as a null thumbnail field, is printed and not rethrown.
	 */
	void setAddFriend(AddFriend addFriend){
		// Assigned before the try, so the model is replaced even if refreshing the views then
		// throws.
		_addFriend = addFriend;
		try
		{
			_thumbnailField.setImageBitmap(_addFriend.getThumbnail());			
			_titleField.setText(_addFriend.getName());
			_nameField.setText("Name: "+_addFriend.getName());
			_countryField.setText("Country  : "+_addFriend.getCountry());
			// Same text and colour choice as in createDeleteManager, so a reused row looks like a
			// freshly built one.
			boolean sent = _addFriend.isFriendRequestSent();
			_addFriendField.setText(sent ? "Friend Request Sent" : "Add Friend"+"+");
			_addFriendField.setTextColor(sent ? Color.rgb(230, 53, 76) : Color.rgb(0, 153, 76));
		}
		catch(Exception e)
		{
			System.out.println("Exception: "+e + " ::AddFriendField::setGameEvent");
		}
	}
	
	/**
	 * Marks the model's request flag with "1", then rereads isFriendRequestSent. The label follows
	 * whatever the model reports afterwards rather than being forced to red. Exceptions are not
	 * caught here and reach the caller.
	 */
	void FriendRequestSent()
	{
		_addFriend.setRequestPending("1");
		String text = "Add Friend"+"+";
		int color = Color.rgb(0, 153, 76);
		if(_addFriend.isFriendRequestSent())
		{
			color = Color.rgb(230, 53, 76);
			text = "Friend Request Sent";
		}
		_addFriendField.setText(text);
		_addFriendField.setTextColor(color);		
	}
	
	
	
	
	
	/**
	 * Only clicks on the request label do anything. Thumbnail and logo clicks fall through
	 * silently.
	 */
	@Override
	public void onClick(View arg) {
		try
		{
			if(arg == _addFriendField)
			{	
				// Once the model reports a sent request, label clicks are ignored, so this row
				// sends no repeat request.
				if(!_addFriend.isFriendRequestSent())
				{
					if(_mContext instanceof AddFriendScreen)
					{
						AddFriendScreen scr = (AddFriendScreen)_mContext;
						// Hands the screen the friend's id along with this row, so the screen has
						// the row that was tapped.
						scr.sendFriendRequestAction(_addFriend.getId(), this);
					}
				}
			}
			
		}
		catch(Exception e)
		{
			// Errors from the model or the screen call are printed and not rethrown, so a failed
			// click leaves the row unchanged.
			System.out.println("Exception: "+e + " ::AddFriendField::onClick");
		}
		
	}
	
	

}

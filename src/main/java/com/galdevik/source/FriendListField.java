/*
 * Builds one row of a friend list as a view tree made entirely in code. A small logo icon sits on
 * the left; on the right is a fixed-height cell holding the friend's name as a green title, spacer
 * rows, a thumbnail beside name, country and score labels, and a right-aligned Delete label. The
 * constructor sizes the row to the given width and builds the tree once. setFriend later rewrites
 * the same views for another friend, so a row can be reused. onClick acts only on the Delete
 * container, passing the friend's id to the hosting FriendListScreen.
 */
package com.galdevik.source;

import android.content.Context;
import android.graphics.Bitmap;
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

final class FriendListField extends RelativeLayout implements View.OnClickListener {
	/**
	 * Friend currently shown; replaced by setFriend and read by onClick for the id it passes on.
	 */
	private Friend			_friend;
	/**
	 * These views are kept as fields so setFriend can update them in place; each stays null until
	 * initalizeComp reaches the step that creates it.
	 */
	private ImageView		_thumbnailField;
	/**
	 * The RelativeLayout around the Delete label, not the label itself; onClick compares against
	 * this reference.
	 */
	private RelativeLayout  _deleteField;
	private TextView		_titleField;
	private TextView		_nameField;
	private TextView		_countryField;
	private TextView		_countField;
	private Context 		_mContext;
	/**
	 * Filled only when the context is a FriendListScreen; otherwise both stay 0.
	 */
	private int				_screenHeight;
	private int				_screenWidth;
	private int width;

	public FriendListField(Context context,  Friend friend, int w, int h) {
		super(context);
		_friend 	= friend;
		_mContext	= context;
		if(_mContext instanceof FriendListScreen){
			FriendListScreen scr = (FriendListScreen)_mContext;
			Display d = scr.getWindowManager().getDefaultDisplay();
			_screenWidth = d.getWidth();
			_screenHeight= d.getHeight();
		}

		width = w;
		// TableRow params: the row is laid out as a TableRow child, with the given width and a
		// height that wraps its content.
		TableRow.LayoutParams tl= new TableRow.LayoutParams( w,LayoutParams.WRAP_CONTENT);
		// Integer percent of the width, used on all four sides; for example w = 480 gives 480 * 1
		// / 100 = 4 px, and any w below 100 gives 0.
		int lMargin = w * 1 / 100;
		tl.setMargins(lMargin,lMargin,lMargin,lMargin);
		this.setLayoutParams(tl);
		// Runs after the layout params are set; the views created here are the ones setFriend
		// later changes.
		initalizeComp();
	}

	/**
	 * The order of the vfm.addView calls fixes the top-to-bottom order: title, 3 px spacer, detail
	 * row, 10 px spacer, delete row. Any exception is caught and printed, leaving the row only
	 * partly built.
	 */
	private void initalizeComp(){
		try{	
			LinearLayout ll= new LinearLayout(_mContext);
			ll.setOrientation(LinearLayout.HORIZONTAL);

			RelativeLayout rightManager = new RelativeLayout(_mContext);
			// 182 dp in pixels; applyDimension multiplies by display density and the cast
			// truncates, so density 2.0 gives 364 px.
			int h = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 182, getResources().getDisplayMetrics()); 
			// The right cell fills the remaining width of ll at the fixed 182 dp height.
			LinearLayout.LayoutParams param3 =new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, h);
			rightManager.setLayoutParams(param3);
			rightManager.setBackgroundResource(R.drawable.cellbg);

			LinearLayout vfm= new LinearLayout(_mContext);
			vfm.setOrientation(LinearLayout.VERTICAL);

			rightManager.addView(vfm);			
			vfm.addView(getTitleManager());

			vfm.addView(createDetailManager1(3));	

			vfm.addView(createDetailManager());	

			vfm.addView(createDetailManager1(10));
			vfm.addView(createDeleteEditManager());	

			// Added before rightManager, so the logo sits on the left of the horizontal ll.
			ll.addView(getCricleImageField());

			ll.addView(rightManager);

			this.addView(ll);

		}catch(Exception e){
			System.out.println("Exception: "+e+" ::FriendListField::onClick");
		}	
	}

	/**
	 * The strip is right-aligned inside a full-width RelativeLayout, holding the edit container,
	 * two space labels and the delete container, in that order.
	 */
	private RelativeLayout createDeleteEditManager(){
		RelativeLayout mainRL = new RelativeLayout(_mContext); 
		LinearLayout.LayoutParams param3 =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(param3);

		LinearLayout hfm= new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams param =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule( RelativeLayout.ALIGN_PARENT_RIGHT);
		hfm.setLayoutParams(param);	
		hfm.addView(createEditManager());

		hfm.addView(getSpace());

		hfm.addView(getSpace());

		hfm.addView(createDeleteManager());
		mainRL.addView(hfm);
		return mainRL;
	}

	/**
	 * Returns a wrap-content container with no children, so it takes no room next to the spacers.
	 */
	private RelativeLayout createEditManager(){
		RelativeLayout mainRL = new RelativeLayout(_mContext); 
		LinearLayout.LayoutParams param3 =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(param3);

		return mainRL;
	}

	private RelativeLayout createDeleteManager(){
		RelativeLayout mainRL = new RelativeLayout(_mContext); 
		LinearLayout.LayoutParams param3 =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(param3);

		LinearLayout hfm= new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams param =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT );
		hfm.setLayoutParams(param);	
		// The click listener is set on the container, and the container is stored, so onClick's
		// identity check matches taps anywhere in its 60 px box.
		_deleteField = getEditLabelManager("Delete", Color.RED);
		_deleteField.setOnClickListener(this);
		hfm.addView(_deleteField);
		mainRL.addView(hfm);
		return mainRL;
	}

	private RelativeLayout getEditLabelManager(String text,int color){
		RelativeLayout rl = new RelativeLayout(_mContext); 
		// Width is 60 raw pixels, not dp, so its physical size changes with screen density.
		LinearLayout.LayoutParams param =new LinearLayout.LayoutParams(60,LayoutParams.WRAP_CONTENT );
		rl.setLayoutParams(param);
		TextView label = getLabel(text, color);
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		rl.addView(label);	
		return rl;
	}


	private RelativeLayout getTitleManager(){
		RelativeLayout hfm= new RelativeLayout(_mContext);
		int h = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics()); 
		LinearLayout.LayoutParams param3 =new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, h);
		hfm.setLayoutParams(param3);	
		// Name in green rgb(99, 175, 87); getTitleLabel centres it both ways inside this 38 dp
		// strip.
		_titleField = getTitleLabel(_friend.getName(),false,Color.rgb( 99, 175, 87));
		hfm.addView(_titleField);
		return hfm;
	}

	/**
	 * Full-width row: the thumbnail box on the left, then the column of three text lines.
	 */
	private RelativeLayout createDetailManager(){
		RelativeLayout mainRL = new RelativeLayout(_mContext); 
		LinearLayout.LayoutParams param3 =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(param3);

		LinearLayout hfm= new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams param =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT );
		hfm.setLayoutParams(param);	
		hfm.addView(getThumbnailImageManager());

		hfm.addView(createDetailManager11());	
		mainRL.addView(hfm);
		return mainRL;
	}

	private RelativeLayout createDetailManager11(){
		RelativeLayout mainRL = new RelativeLayout(_mContext); 
		LinearLayout.LayoutParams param3 =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(param3);

		LinearLayout hfm= new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams param =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT );
		hfm.setLayoutParams(param);	


		// These prefixes are repeated in setFriend; changing the text in one place without the
		// other makes reused rows show different labels.
		_nameField = getLabel1("Friend Name: "+_friend.getName(),Color.BLACK);
		hfm.addView(_nameField);	

		_countryField = getLabel1("Country  : "+_friend.getCountry(),Color.BLACK);
		hfm.addView(_countryField);	

		// getCount is turned into text by string concatenation.
		_countField = getLabel1("Predicted Score: "+_friend.getCount(),Color.BLACK);
		hfm.addView(_countField);	




		mainRL.addView(hfm);
		return mainRL;
	}

	// Empty row of the given height, used as vertical spacing
	private RelativeLayout createDetailManager1(int height){
		RelativeLayout mainRL = new RelativeLayout(_mContext); 
		LinearLayout.LayoutParams param3 =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(param3);

		LinearLayout hfm= new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams param =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT );
		hfm.setLayoutParams(param);	
		// The height arrives in raw pixels (3 or 10 from initalizeComp), and getLabelManager adds
		// 5 px margins above and below, so each spacer takes height + 10 px.
		hfm.addView(getLabelManager("",height,Color.BLACK));
		mainRL.addView(hfm);
		return mainRL;
	}

	/**
	 * Fixed-height box holding one detail-style label, with 5 px margins on every side.
	 */
	private RelativeLayout getLabelManager(String text,int height,int color){
		RelativeLayout rl = new RelativeLayout(_mContext); 
		LinearLayout.LayoutParams param =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,height );
		param.setMargins( 5, 5,5, 5);
		rl.setLayoutParams(param);
		rl.addView(getLabel1(text, color));	
		return rl;
	}

	/**
	 * Detail-style label: 13 sp, normal weight, 5 px margins above, below and to the right, and no
	 * centring rule.
	 */
	private TextView getLabel1(String text,int color){
		TextView label = new TextView(_mContext);	
		label.setText(text);
		label.setTextColor(color);	
		// new Float("13") parses to 13f; sp units scale with the user's font size setting.
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, new Float("13").floatValue());
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		RelativeLayout.LayoutParams param =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT );
		param.setMargins( 0, 5,5, 5);
		label.setLayoutParams(param);
		return label;
	}

	/**
	 * Same 13 sp text as getLabel1, but centred vertically in its RelativeLayout parent with 2 px
	 * side margins; used for the Delete label.
	 */
	private TextView getLabel(String text, int color){
		TextView label = new TextView(_mContext);	
		label.setText(text);
		label.setTextColor(color);		
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, new Float("13").floatValue());
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		RelativeLayout.LayoutParams param =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT );
		param.addRule( RelativeLayout.CENTER_VERTICAL);
		param.setMargins( 2, 0,2, 0);
		label.setLayoutParams(param);
		return label;
	}

	/**
	 * 14 sp bold label centred both vertically and horizontally in its RelativeLayout parent.
	 */
	private TextView getTitleLabel(String text, boolean right, int color){
		TextView label = new TextView(_mContext);	
		label.setText(text);
		label.setTextColor(color);		
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, new Float("14").floatValue());
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		RelativeLayout.LayoutParams param =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT );
		param.addRule( RelativeLayout.CENTER_VERTICAL);
		param.addRule( RelativeLayout.CENTER_HORIZONTAL);
		param.setMargins( 2, 0,2, 0);
		label.setLayoutParams(param);

		return label;
	}
	/**
	 * 19 by 28 dp box pinned to the parent's right edge with raw-pixel margins; its image view
	 * sends clicks to this row.
	 */
	private RelativeLayout getHandImageField(){
		ImageView handImageField 	= new ImageView(_mContext);
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		int w = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 19, getResources().getDisplayMetrics());  
		int h = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());  
		RelativeLayout.LayoutParams param1 =new RelativeLayout.LayoutParams(w,h);
		param1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param1.setMargins(0, 5, 15, 5);
		imageManager.setLayoutParams(param1);

		RelativeLayout.LayoutParams param2 =new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT );
		handImageField.setLayoutParams(param2);
		handImageField.setBackgroundResource(R.drawable.handred);
		handImageField.setScaleType(ImageView.ScaleType.FIT_CENTER);
		handImageField.setOnClickListener(this);
		imageManager.addView(handImageField);
		return imageManager;
	}
	/**
	 * Square 22 dp box; for example density 1.5 gives 33 px each way, with a 5 dp margin only on
	 * the top and left.
	 */
	private RelativeLayout getCricleImageField(){
		ImageView handImageField = new ImageView(_mContext);
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		int w = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics());  
		int h = w;
		LinearLayout.LayoutParams param1 =new LinearLayout.LayoutParams(w,h);
		int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());  
		param1.setMargins(margin,margin , 0, 0);
		imageManager.setLayoutParams(param1);

		RelativeLayout.LayoutParams param2 =new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT );
		handImageField.setLayoutParams(param2);
		handImageField.setBackgroundResource(R.drawable.logoicon);
		handImageField.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The logo reports clicks here, but onClick does nothing for it.
		handImageField.setOnClickListener(this);
		imageManager.addView(handImageField);
		return imageManager;
	}
	/**
	 * Box of 51 by 57 dp holding the friend's thumbnail; FIT_XY stretches the bitmap to fill the
	 * box without keeping its aspect ratio.
	 */
	private RelativeLayout getThumbnailImageManager(){
		_thumbnailField = new ImageView(_mContext);
		int w = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 51, getResources().getDisplayMetrics());  
		int h = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 57, getResources().getDisplayMetrics());  

		RelativeLayout imageManager = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param1 =new LinearLayout.LayoutParams(w,h);
		param1.setMargins(5, 5, 5, 0);
		imageManager.setLayoutParams(param1);

		RelativeLayout.LayoutParams param2 =new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT );
		_thumbnailField.setLayoutParams(param2);		
		Bitmap bb = _friend.getThumbnail();
		// A null thumbnail falls back to the profilepic drawable, set as the background.
		if(bb!=null)
			_thumbnailField.setImageBitmap(_friend.getThumbnail());
		else
			_thumbnailField.setBackgroundResource(R.drawable.profilepic);
		_thumbnailField.setScaleType(ImageView.ScaleType.FIT_XY);
		_thumbnailField.setOnClickListener(this);
		imageManager.addView(_thumbnailField);
		return imageManager;
	}


	/**
	 * Horizontal spacer: a single space at 8 sp, so its width comes from that glyph.
	 */
	private TextView getSpace(){
		TextView label = new TextView(_mContext);
		label.setText(" ");
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, new Float("8").floatValue());
		return label;
	}
	/**
	 * 1 px wide line as tall as its parent; getHorizontalLine is the 1 px tall, full-width
	 * counterpart.
	 */
	private LinearLayout getVerticalLine(){
		LinearLayout line = new LinearLayout(_mContext);
		LinearLayout.LayoutParams tl= new LinearLayout.LayoutParams(1,LayoutParams.MATCH_PARENT);
		line.setLayoutParams(tl);
		line.setBackgroundColor(Color.rgb(117,102,0));
		return line;
	}
	private LinearLayout getHorizontalLine(){
		LinearLayout line = new LinearLayout(_mContext);
		LinearLayout.LayoutParams tl= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
		line.setLayoutParams(tl);
		line.setBackgroundColor(Color.rgb(117,102,0));
		return line;
	}


	Friend getFriend(){
		return _friend;
	}

	/**
	 * Shows the given friend: thumbnail, name, country and score.
	 */
	void setFriend(Friend friend){
		// _friend is replaced before the try, so if the new friend is null the fields keep the old
		// friend's text while getFriend and onClick already use the new one.
		_friend = friend;
		// Relies on initalizeComp having created every field; a null field throws, is caught and
		// printed, and any later fields keep their old text.
		try{
			Bitmap bb = _friend.getThumbnail();
			if(bb!=null)
				_thumbnailField.setImageBitmap(_friend.getThumbnail());
			else
				_thumbnailField.setImageResource(R.drawable.profilepic);
			_titleField.setText(_friend.getName());
			_nameField.setText("Friend Name: "+_friend.getName());
			_countryField.setText("Country  : "+_friend.getCountry());
			_countField.setText("Predicted Score: "+_friend.getCount());
		}catch(Exception e){
			System.out.println("Exception: "+e+" ::FriendListField::setGameEvent");
		}
	}

	@Override
	public void onClick(View field) {
		try{
			// Identity comparison with the stored container; clicks from the logo or thumbnail
			// fall through and do nothing.
			if(field==_deleteField){
				
				if(_mContext instanceof FriendListScreen){
					FriendListScreen scr = (FriendListScreen)_mContext;
					// Only the friend's id is passed on; with any other kind of context the tap is
					// ignored.
					scr.deleteAction(_friend.getId());
				}
			}
		}catch(Exception e){
			// Exceptions from deleteAction end up here and are only printed.
			System.out.println("Exception: "+e+" ::FriendListField::onClick");
		}
	}
}

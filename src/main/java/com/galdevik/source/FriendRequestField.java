/*
 * Builds one friend-request row as a card: a logo icon on the left, and on the right a
 * fixed-height panel stacking the requester's name as a title, a thumbnail beside name and country
 * text, and a line of Accept and Deny text buttons. The constructor reads the screen size when the
 * context is a FriendRequestScreen, sizes the row for a TableRow, then builds the whole view tree
 * in one pass. Each clickable child registers this object as its listener, and onClick finds the
 * view that was clicked by identity. Accept and Deny hand the current request's id to the hosting
 * FriendRequestScreen. setFriendRequest swaps the request but refreshes only the thumbnail, so the
 * name and country text keep the values from construction.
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
 * The row sets TableRow.LayoutParams on itself, so it is meant to be added to a TableRow; in any
 * other parent those params would not match what the parent expects.
 */
final class FriendRequestField extends RelativeLayout implements View.OnClickListener
{
	/**
	 * Holds the pixel width passed by the caller; the constructor uses the same value for the row
	 * width and its margin.
	 */
	private int width = 0;
	/**
	 * Also serves as the host screen: when it is a FriendRequestScreen, the constructor reads the
	 * display from it and onClick sends the Accept and Deny actions to it.
	 */
	private Context _mContext = null;

	/**
	 * The request whose id onClick forwards; setFriendRequest can replace it after construction.
	 */
	private FriendRequest _friendRequest = null;
	/**
	 * Kept as fields so onClick can match the clicked view by reference against the Accept and
	 * Deny labels.
	 */
	private TextView _addFriendField = null;
	private TextView _denyFriendField = null;
	/**
	 * Stays null if initalizeComp throws before getThumbnailImageManager runs; setFriendRequest
	 * then fails inside its try and only logs.
	 */
	private ImageView _thumbnailField = null;
	/**
	 * Both stay 0 unless the context is a FriendRequestScreen.
	 */
	private int _screenWidth=0,_screenHeight=0;
	
	public FriendRequestField(Context mContext,FriendRequest friendRequest,int pWidth,int pHeight)
	{
		super(mContext);
		_friendRequest = friendRequest;
		_mContext = mContext;

		if(_mContext instanceof FriendRequestScreen)
		{
			FriendRequestScreen scr = (FriendRequestScreen)_mContext;
			Display d = scr.getWindowManager().getDefaultDisplay();
			_screenWidth = d.getWidth();
			_screenHeight = d.getHeight();
		}
		width = pWidth;

		TableRow.LayoutParams tableParams = new TableRow.LayoutParams(pWidth,LayoutParams .WRAP_CONTENT );
		// Integer math gives a 1% margin on every side: pWidth 480 gives 4 px, and any pWidth
		// below 100 gives 0.
		int lMargin = 1*pWidth/100;
		tableParams.setMargins(lMargin, lMargin, lMargin, lMargin);
		this.setLayoutParams(tableParams);
		
		// The children need _friendRequest and _mContext, so this must run after both are assigned.
		initalizeComp();
	}
	
	/**
	 * Builds the view tree into this row. Any exception is caught and printed, which can leave the
	 * row partly built with no sign to the caller.
	 */
	private void initalizeComp()
	{
		try
		{
			LinearLayout ll = new LinearLayout(_mContext);
			ll.setOrientation(LinearLayout.HORIZONTAL);

	        RelativeLayout rightManager = new RelativeLayout(_mContext);
	        // The right panel has a fixed height of 182 dp, for example 364 px at density 2.0, so
	        // content taller than that is clipped rather than growing the row.
	        int rightHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,182, getResources().getDisplayMetrics());

	        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,rightHeight);
	        rightManager.setLayoutParams(rightParams);
	        rightManager.setBackgroundResource(R.drawable.cellbg);

			LinearLayout vfm = new LinearLayout(_mContext);
			vfm.setOrientation(LinearLayout.VERTICAL);
			rightManager.addView(vfm);
			// Children stack top to bottom in the order added: title, a 3 px spacer, the thumbnail
			// and details, a 10 px spacer, then the button line.
			vfm.addView(getTitleManager());
			vfm.addView(createDetailManager1(3));
			vfm.addView(createDetailManager());
			vfm.addView(createDetailManager1(10));
			vfm.addView(createDeleteEditManager());
			
			// Added before the right panel so the icon sits at the left of the horizontal layout.
			ll.addView(getCricleImageField());
			ll.addView(rightManager);
			addView(ll);			
		}catch(Exception ee){System.out.println("Exception: "+ee +" ::FriendRequestField::onClick");}
	}
	
	/**
	 * Puts the Accept wrapper and the Deny wrapper into one RelativeLayout with no positioning
	 * rules, so both sit at its top-left and overlap. They appear on one line because Accept is
	 * left-aligned and Deny is pushed to the right edge of its own full-width wrapper.
	 */
	private RelativeLayout createDeleteEditManager()
	{
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(mainParams);
		
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams hfmParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(hfmParams);
		
		hfm.addView(createDeleteManager());
		mainRL.addView(hfm);
		
		mainRL.addView(createDenyRequestManager());		
		return mainRL;
	}
	
	/**
	 * Builds the green bold Accept label inside nested wrappers with 5 px side margins and returns
	 * the outermost container.
	 */
	private RelativeLayout createDeleteManager()
	{
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(mainParams);
		
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams hfmParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(hfmParams);
				
		_addFriendField = new TextView(_mContext);
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,25, getResources().getDisplayMetrics());
		int size1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,25, getResources().getDisplayMetrics());
        RelativeLayout imageManager = new RelativeLayout(_mContext);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        imageParams.setMargins(5, 0, 5, 0);
        imageManager.setLayoutParams(imageParams);
               
		RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        _addFriendField.setLayoutParams(fieldParams);
		// The leading space adds a little padding before the word inside the clickable area.
		String text = " Accept";
	    int textColor = Color.rgb(0, 153, 76);
			
        _addFriendField.setText(text);
        _addFriendField.setTextColor(textColor);
        Float fontSize = Float.valueOf("15.0");
        _addFriendField.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        
        _addFriendField.getTypeface();
        _addFriendField.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Clicks reach onClick, which compares the view against _addFriendField to choose the
        // accept action.
        _addFriendField.setOnClickListener(this);
        
        imageManager.addView(_addFriendField);
        hfm.addView(imageManager);
        mainRL.addView(hfm);
		return mainRL;
	}

	/**
	 * Same structure as createDeleteManager, but the inner wrapper spans the full width so the
	 * right-alignment rule below has room to move the Deny label.
	 */
	private RelativeLayout createDenyRequestManager()
	{
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(mainParams);
		
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams hfmParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(hfmParams);
				
		_denyFriendField = new TextView(_mContext);
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,25, getResources().getDisplayMetrics());
		int size1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,25, getResources().getDisplayMetrics());
        RelativeLayout imageManager = new RelativeLayout(_mContext);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        imageParams.setMargins(5, 0, 5, 0);
        imageManager.setLayoutParams(imageParams);
               
		RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Pins Deny to the right edge so it does not cover Accept on the left.
		fieldParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        _denyFriendField.setLayoutParams(fieldParams);
		String text = " Deny ";
	    int textColor = Color.rgb(230, 53, 76);
			
        _denyFriendField.setText(text);
        _denyFriendField.setTextColor(textColor);
        Float fontSize = Float.valueOf("15.0");
        _denyFriendField.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        
        _denyFriendField.getTypeface();
        _denyFriendField.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        _denyFriendField.setOnClickListener(this);
        
        imageManager.addView(_denyFriendField);
        hfm.addView(imageManager);
        mainRL.addView(hfm);
		return mainRL;
	}
	
	/**
	 * The 50 is raw pixels, not dp, so the wrapper's physical width changes from one screen
	 * density to another.
	 */
	private RelativeLayout getEditLabelManager(String pLabelText,int pColor)
	{
		RelativeLayout rl = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(50,LayoutParams.WRAP_CONTENT);
		rl.setLayoutParams(rlParams);
		TextView label = getLabel(pLabelText,pColor);
		rl.addView(label);
		return rl;
	}
	
	/**
	 * Makes a 38 dp title bar with the requester's name centered in bold green, and adds an empty
	 * container after it.
	 */
	private RelativeLayout getTitleManager()
	{
		RelativeLayout hfm = new RelativeLayout(_mContext);
		int titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,38, getResources().getDisplayMetrics());
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,titleHeight);
		hfm.setLayoutParams(titleParams);
		
		TextView titleLabel = getTitleLabel(_friendRequest.getName(),false,Color.rgb(99,175,87));
		hfm.addView(titleLabel);
		RelativeLayout imageManager = getHandImageField();
		hfm.addView(imageManager);
		return hfm;
	}

	/**
	 * Lays the thumbnail and the name-and-country column side by side.
	 */
	private RelativeLayout createDetailManager()
	{
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(mainParams);
		
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams hfmParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(hfmParams);
		
		RelativeLayout imageManager = getThumbnailImageManager();
		hfm.addView(imageManager);
		
		RelativeLayout detailManager11 =  createDetailManager11();
		hfm.addView(detailManager11);
		
		mainRL.addView(hfm);
		return mainRL;
	}
	
	/**
	 * Stacks two 14 sp black lines, name and then country, in a column that wraps its content.
	 */
	private RelativeLayout createDetailManager11()
	{
		RelativeLayout mainRL = new RelativeLayout(_mContext);
			LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			mainRL.setLayoutParams(mainParams);
			
			LinearLayout hfm = new LinearLayout(_mContext);
			hfm.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams hfmParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			hfm.setLayoutParams(hfmParams);
			
			//Name manager
			String labelText = "Name: "+_friendRequest.getName();
			int textColor = (Color.BLACK);
			TextView nameManager = getLabel1(labelText,textColor);
						
			hfm.addView(nameManager);
			
			labelText = "Country  : "+_friendRequest.getCountry();
			textColor = (Color.BLACK);
			TextView countryManager = getLabel1(labelText,textColor);
			hfm.addView(countryManager);
			mainRL.addView(hfm);
		return mainRL;
	}
	
	/**
	 * Makes an empty spacer row. pHeight is in raw pixels and the label wrapper adds 5 px margins
	 * above and below, so pHeight 3 takes 13 px of height in total.
	 */
	private RelativeLayout createDetailManager1(int pHeight)
	{
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(mainParams);
		
		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams hfmParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(hfmParams);
		
		hfm.addView(getLabelManager("",pHeight,Color.BLACK));		
				
		mainRL.addView(hfm);
		return mainRL;
	}
		
	/**
	 * Wraps a getLabel1 text in a container pHeight pixels tall with 5 px margins on every side.
	 */
	private RelativeLayout getLabelManager(String pLabelText,int pHeight,int pColor)
	{
		RelativeLayout rl = new RelativeLayout(_mContext);
			LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,pHeight);
			rlParams.setMargins(5, 5, 5, 5);
			rl.setLayoutParams(rlParams);
			TextView label = getLabel1(pLabelText,pColor);
			rl.addView(label);
		return rl;
	}
	
	/**
	 * Plain 14 sp label with 5 px margins on the top, right and bottom and none on the left.
	 */
	private TextView getLabel1(String text,int textColor)
	{
		TextView label = new TextView(_mContext);

	    label.setText(text);
	    label.setTextColor(textColor);
	    Float fontSize = new Float("14");	  
	    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
	    label.getTypeface();
        label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        labelParams.setMargins(0, 5, 5, 5);
        label.setLayoutParams(labelParams);
        
    	return label;
	}
	
	/**
	 * Plain 13 sp label, centered vertically in its RelativeLayout parent.
	 */
	private TextView getLabel(String text,int textColor)
	{
		TextView label = new TextView(_mContext);
	    label.setText(text);
	    label.setTextColor(textColor);
	    Float fontSize = new Float("13");
	    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
	    label.getTypeface();
        label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        labelParams.setMargins(2, 0, 2, 0);
        label.setLayoutParams(labelParams);

    	return label;
	}
	
	/**
	 * Bold 14 sp label centered both ways in its RelativeLayout parent. The topBar argument does
	 * not change the result.
	 */
	private TextView getTitleLabel(String text,boolean topBar,int textColor)
	{
		TextView label = new TextView(_mContext);

	    label.setText(text);
	    label.setTextColor(textColor);
	    Float fontSize = new Float("14");	  
	    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
	    label.getTypeface();
        label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        labelParams.setMargins(2, 0, 2, 0);
        label.setLayoutParams(labelParams);
        
    	return label;
	}
	
	/**
	 * Returns an empty container with nothing drawn in it.
	 */
	private RelativeLayout getHandImageField()
	{
        RelativeLayout imageManager = new RelativeLayout(_mContext);
        return imageManager;
	}
	
	/**
	 * Builds the logo icon as a 22 dp square with 5 dp margins on the top and left. At density 1.5
	 * that gives a 33 px square and a 7 px margin, because the cast drops the fraction.
	 */
	private RelativeLayout getCricleImageField()
	{
		ImageView hf = new ImageView(_mContext);
		RelativeLayout imageManager = new RelativeLayout(_mContext);
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,22, getResources().getDisplayMetrics());
        int h = w;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(w,h);
        // Reuses w to hold the margin, which is safe because the square size has already been
        // copied into imageParams.
        w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5, getResources().getDisplayMetrics());
        imageParams.setMargins(w, w,0, 0);
        imageManager.setLayoutParams(imageParams);
        			
        RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        hf.setLayoutParams(fieldParams);
        hf.setBackgroundResource(R.drawable.logoicon);
        hf.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // onClick has no branch for this view, so clicking the icon does nothing.
        hf.setOnClickListener(this);
        
        imageManager.addView(hf);
        return imageManager;
	}
	
	/**
	 * Builds the 51 by 57 dp thumbnail and keeps it in _thumbnailField so setFriendRequest can
	 * replace its bitmap later.
	 */
	private RelativeLayout getThumbnailImageManager()
	{
		_thumbnailField = new ImageView(_mContext);
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,51, getResources().getDisplayMetrics());
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,57, getResources().getDisplayMetrics());
        RelativeLayout imageManager = new RelativeLayout(_mContext);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(w,h);
        imageParams.setMargins(5, 5, 5, 0);
        imageManager.setLayoutParams(imageParams);
               
		RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        _thumbnailField.setLayoutParams(fieldParams);
        _thumbnailField.setImageBitmap(_friendRequest.getThumbnail());
        // FIT_XY stretches the bitmap to fill the box exactly, ignoring its aspect ratio.
        _thumbnailField.setScaleType(ImageView.ScaleType.FIT_XY);
        // Like the icon, this click matches no branch in onClick and has no effect.
        _thumbnailField.setOnClickListener(this);
        imageManager.addView(_thumbnailField);
        return imageManager;
	}
	
	/**
	 * Returns a blank 8 sp label for use as a small vertical gap.
	 */
	private TextView getSpace()
	{
		TextView label = new TextView(_mContext);

	    label.setText(" ");
	    Float fontSize = new Float("8");	  
	    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
	    
    	return label;
	}
	
	/**
	 * Returns a 1 px wide line that fills its parent's height; getHorizontalLine below is the same
	 * turned sideways.
	 */
	private LinearLayout getVerticalLine()
	{
		LinearLayout line = new LinearLayout(_mContext);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1,LayoutParams.MATCH_PARENT);
		line.setLayoutParams(lineParams);
		line.setBackgroundColor(Color.rgb(117,102,0));
		return line;
	}
	
	private LinearLayout getHorizontalLine()
	{
		LinearLayout line = new LinearLayout(_mContext);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
		line.setLayoutParams(lineParams);
		line.setBackgroundColor(Color.rgb(117,102,0));
		return line;
	}
	
	FriendRequest getFriendRequest()
	{
		return _friendRequest;
	}
	
	/**
	 * Replaces the request and reloads only the thumbnail bitmap. The title and the name and
	 * country labels keep the old request's text. Any failure, such as a null thumbnail field, is
	 * caught and printed.
	 */
	void setFriendRequest(FriendRequest pFriendRequest)
	{
		_friendRequest = pFriendRequest;

		try
		{
		_thumbnailField.setImageBitmap(_friendRequest.getThumbnail());
		}catch(Exception ee){System.out.println("Exception: "+ee +" ::FriendRequestField::setGameEvent");}
	}
	
	/**
	 * Views are matched by reference, so only the two stored labels trigger an action. The id is
	 * read from _friendRequest at click time, so after setFriendRequest the action applies to the
	 * new request. Nothing happens when the context is not a FriendRequestScreen.
	 */
	@Override
	public void onClick(View _field) 
	{
		try
		{
			if(_field==_addFriendField)
			{
				if(_mContext instanceof FriendRequestScreen)
				{
					FriendRequestScreen scr = (FriendRequestScreen)_mContext;
					scr.acceptFriendRequestAction(_friendRequest.getId());
				}
			}
			else if(_field==_denyFriendField)
			{
				if(_mContext instanceof FriendRequestScreen)
				{
					FriendRequestScreen scr = (FriendRequestScreen)_mContext;
					scr.denyFriendRequestAction(_friendRequest.getId());
				}
			}
		}catch(Exception ee){System.out.println("Exception: "+ee +" ::FriendRequestField::onClick");}
}

}

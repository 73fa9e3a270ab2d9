/*
 * Shows a dialog that lets the user either take a photo or pick an existing image, and hands the
 * chosen action to the host activity through startActivityForResult. The constructor inflates the
 * layout and wires the three buttons, hiding the capture button on devices without a camera;
 * setLayout then sizes the dialog from the display. The Context passed in must be an Activity,
 * because setLayout and onClick cast it. The capture path also stores its target URI in the shared
 * Constants.mCapturedImageURI field.
 */
package com.galdevik.source;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class ImageSelectionScreen extends Dialog implements View.OnClickListener{
	
	private Context			mContext;
	private ImageButton		_closeButton;
	private Button			_captureButton;
	private Button			_browseButton;
	
	ImageSelectionScreen(Context c) {
		super(c);
		mContext	= c;
		
		// The title bar must be removed before setContentView; the platform rejects window
		// features requested afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imageselectionscreen);
		
		// Initialize the component
		initializeComp();
	}

		/*
		 * this method is is responsible for initializing the component
		 */
		private void initializeComp()
		{
			try
			{
				_closeButton			=	(ImageButton)	findViewById(R.id.closeButton);
				_closeButton.setOnClickListener(this);
				_closeButton.setBackgroundColor(Color.TRANSPARENT);
				_captureButton			=	(Button)	findViewById(R.id.captureButton);
				_captureButton.setOnClickListener(this);
				_browseButton			=	(Button)	findViewById(R.id.browseButton);
				_browseButton.setOnClickListener(this);
				
				PackageManager packageManager = mContext.getPackageManager();
		        // Without a camera the capture button is removed from the layout entirely, leaving
		        // only browse and close.
		        if(!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA))
		            _captureButton.setVisibility(View.GONE);
		        else
		        	_captureButton.setVisibility(View.VISIBLE);
		        
				setLayout();
			}catch(Exception e){
				System.out.println("Exception: "+e+" ::ImageSelectionScreen::initializeComp");
			}
		}
	
	/*
	 * This method is will handle the layout
	 */
	private void setLayout()
	{
		try
		{
			Display				display;		
			int					height;
			int					width;
			display 			= ((Activity) mContext).getWindowManager().getDefaultDisplay();
			width				= display.getWidth();
			height				= display.getHeight();
			
			RelativeLayout 					mainLayout	= (RelativeLayout) 	findViewById(R.id.mainScreenManager);
			LinearLayout.LayoutParams 		tparam		= (LinearLayout.LayoutParams)   mainLayout.getLayoutParams();
			// The dialog is 75% of the screen width and the title 13% of its height. The buttons
			// are 11% high and 47% wide; on 1080x1920 that gives 810, 249, 211 and 507 px.
			tparam.width								= ((width * 75) / 100);
			mainLayout.setLayoutParams(tparam);
			
			mainLayout								= (RelativeLayout) 	findViewById(R.id.titleManager);
			tparam									= (LinearLayout.LayoutParams)   mainLayout.getLayoutParams();
			tparam.height							= ((height * 13) / 100);
			mainLayout.setLayoutParams(tparam);
			
			//	CAPTURE BUTTON SIZE
			RelativeLayout.LayoutParams 	tparam2	= (RelativeLayout.LayoutParams)		_captureButton.getLayoutParams();
			tparam2.height							= ((height * 11) / 100);
			tparam2.width							= ((width * 47) / 100);
			_captureButton.setLayoutParams(tparam2);
			
			//	BROWSE BUTTON SIZE
			tparam2									= (RelativeLayout.LayoutParams)		_browseButton.getLayoutParams();
			tparam2.height							= ((height * 11) / 100);
			tparam2.width							= ((width * 47) / 100);
			_browseButton.setLayoutParams(tparam2);
			
		}catch(Exception e){
			System.out.println("Exception: "+e+" ::ImageSelectionScreen::setLayout");
		}
	}

	@Override
	public void onClick(View v) {
		try
		{			
			if(v == _closeButton){
				dismiss();
			}
			else if(v == _captureButton)
			{
				// Each action button dismisses the dialog first, so it is gone when the launched
				// activity returns.
				dismiss();
				
				// The current time in milliseconds gives each capture a distinct title.
				String fileName = String.valueOf(System.currentTimeMillis())+".jpg";
				ContentValues values = new ContentValues();
	            values.put(MediaStore.Images.Media.TITLE, fileName);
	            // Inserting an empty MediaStore row yields a URI where the camera app writes the
	            // full-size photo. The URI is kept in a static field that outlives this dialog.
	            Constants.mCapturedImageURI = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	            Intent imageCaptureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
	            // The result comes back to the host activity with request code 102 for capture,
	            // while browse uses 101, so the activity can tell the two apart.
	            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Constants.mCapturedImageURI);
	            ((Activity) mContext).startActivityForResult(imageCaptureIntent, 102);
			}
			else if(v == _browseButton)
			{
				dismiss();
				
				Intent browsePhotoIntent = new Intent();
	            browsePhotoIntent.setType("image/*");
	            browsePhotoIntent.setAction(Intent.ACTION_GET_CONTENT);
	            ((Activity) mContext).startActivityForResult(Intent.createChooser(browsePhotoIntent, "Pick Image"), 101);
				
			}
			
		}catch(Exception e){
			System.out.println("Exception: "+e+" ::ImageSelectionScreen::onClick");
		}		
	}
}

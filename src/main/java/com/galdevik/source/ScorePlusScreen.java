/*
 * Shows a menu screen whose title bar, link bar, main area, logo and buttons are sized at runtime
 * as percentages of the display, with a banner ad added to the bottom bar. onCreate must run
 * initializeComp before showAds, because setLayout, called from initializeComp, is what assigns
 * bottomManager, the container the ad goes into. Taps on the six controls are routed through one
 * onClick, which closes the screen, starts one of four other activities, or logs out and closes.
 * The ad view follows the activity lifecycle, and onDestroy also strips drawable callbacks and
 * child views from the whole view tree.
 */
package com.galdevik.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ScorePlusScreen extends Activity implements View.OnClickListener{	
		
	private ImageButton _backButton;
	private ImageButton _predictScoreButton;
	private ImageView _interactivescoremapButton;
	private ImageView _scorepredictionsButton;
	private ImageView _mypredictedscoresButton;
	private ImageView _logoutButton;
	/**
	 * Stays null until showAds creates it, which is why each lifecycle method checks it before
	 * use.
	 */
	private AdView adView;
	/**
	 * Assigned in setLayout rather than in initializeComp, and read by showAds as the ad's parent.
	 */
	private RelativeLayout bottomManager;
		
	@Override   
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.scoreplusscreen);
		
		initializeComp();
		
		// If setLayout failed before assigning bottomManager, addView throws inside showAds and
		// the catch leaves the screen without an ad.
		showAds();	
	}
	
	private void showAds(){
		try{
			// Create an ad.
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(Constants.ADS_ID);

			bottomManager.addView(adView);

			// The device id read here is registered as a test device alongside the emulator, so
			// this device is served test ads.
			TelephonyManager mTelephonyMgr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE); 

			String imei = mTelephonyMgr.getDeviceId();

			// Initiate a generic request to load it with an ad.
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice(imei).build();

			adView.loadAd(adRequest);
		}catch(Exception ex){}
	}
	/** Called when returning to the activity */
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/** Called when leaving the activity */
	@Override
	public void onPause() {
		// The ad is paused before super.onPause, mirroring onResume, which resumes it only after
		// super.onResume.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}	
	
	private void initializeComp(){
		try{
			_backButton = (ImageButton)findViewById(R.id.backButton);		
			_backButton.setOnClickListener(this);
			
			_predictScoreButton = (ImageButton)findViewById(R.id.predictScoreButton);		
			_predictScoreButton.setOnClickListener(this);
			
			_interactivescoremapButton = (ImageView)findViewById(R.id.interactivescoremapButton);		
			_interactivescoremapButton.setOnClickListener(this);
			
			_scorepredictionsButton = (ImageView)findViewById(R.id.scorepredictionsButton);		
			_scorepredictionsButton.setOnClickListener(this);

			_mypredictedscoresButton = (ImageView)findViewById(R.id.mypredictedscoresButton);		
			_mypredictedscoresButton.setOnClickListener(this);
			
			_logoutButton = (ImageView)findViewById(R.id.logoutButton);		
			_logoutButton.setOnClickListener(this);
		
			setLayout();	
		}catch(Exception ex){System.out.println("Exception: "+ex+" ::ScorePlusScreen::initializeComp");}
	}
	
	private void setLayout(){
		try{
			Display d = getWindowManager().getDefaultDisplay();
			// Worked example for a 1080 by 1920 display: the title is 192 high and the link bar
			// 96. With a bottom bar of 150 from the layout file, the main area is 1920 - 150 - 96
			// - 192 - 5 = 1477 high, with side margins of 1080*8/100 = 86 each. Multiplying before
			// dividing keeps integer division from losing the fraction early; 1080/100*8 would
			// give 80.
			int width = d.getWidth();
			int height = d.getHeight();
			
			//title
			RelativeLayout titleManager = (RelativeLayout)findViewById(R.id.titleManager);
			RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)titleManager.getLayoutParams();
			int titleHeight = height*10/100;
			relativeParams.height=titleHeight;
			titleManager.setLayoutParams(relativeParams); 	
			
			//linker
			RelativeLayout linkerManager = (RelativeLayout)findViewById(R.id.linkerManager);
			RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams)linkerManager.getLayoutParams();
			int linkerHeight = height*5/100;
			param1.height=linkerHeight;
			linkerManager.setLayoutParams(param1); 
			
			//bottom
			bottomManager = (RelativeLayout)findViewById(R.id.bottomManager);
			RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams)bottomManager.getLayoutParams();
			// The bottom bar keeps the height the layout file gives it; its value is only read
			// here so the main area can take the remaining height.
			int bottomHeight = param2.height;			
			
			//main
			RelativeLayout mainManager = (RelativeLayout)findViewById(R.id.mainManager);
			RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams)mainManager.getLayoutParams();
			param3.height=height-bottomHeight-linkerHeight-titleHeight-5;
			param3.leftMargin=width*8/100;
			param3.rightMargin=param3.leftMargin;
			mainManager.setLayoutParams(param3); 
			
			//backButton
			RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams)_backButton.getLayoutParams();
			param5.height=height*10/100;
			param5.width=width*23/100;
			param5.leftMargin=width*2/100;
			_backButton.setLayoutParams(param5); 
			
			//predictButton
			RelativeLayout.LayoutParams param6 = (RelativeLayout.LayoutParams)_predictScoreButton.getLayoutParams();
			param6.height=height*5/100;
			param6.width=width*24/100;
			param6.rightMargin=width*2/100;
			_predictScoreButton.setLayoutParams(param6); 
			
			//logo
			ImageView logoImage = (ImageView)findViewById(R.id.logoImage);
			RelativeLayout.LayoutParams param7 = (RelativeLayout.LayoutParams)logoImage.getLayoutParams();
			param7.height=height*23/100;
			param7.width=width*49/100;
			logoImage.setLayoutParams(param7); 
			
			//buttons
			int bHeight = height*5/100;
			int bWidth = width*68/100;
			//interactive score map
			RelativeLayout.LayoutParams param8 = (RelativeLayout.LayoutParams)_interactivescoremapButton.getLayoutParams();
			param8.height=bHeight;
			param8.width=bWidth;
			param8.topMargin=height*6/100;
			_interactivescoremapButton.setLayoutParams(param8); 
			
			//score predictions
			RelativeLayout.LayoutParams param9 = (RelativeLayout.LayoutParams)_scorepredictionsButton.getLayoutParams();
			param9.height=bHeight;
			param9.width=bWidth;
			_scorepredictionsButton.setLayoutParams(param9); 
			
			//my predicted scores
			RelativeLayout.LayoutParams param10 = (RelativeLayout.LayoutParams)_mypredictedscoresButton.getLayoutParams();
			param10.height=bHeight;
			param10.width=bWidth;
			_mypredictedscoresButton.setLayoutParams(param10); 
			
			//logout
			RelativeLayout.LayoutParams param12 = (RelativeLayout.LayoutParams)_logoutButton.getLayoutParams();
			param12.height=bHeight;
			param12.width=bWidth;
			param12.topMargin=height*14/100;
			_logoutButton.setLayoutParams(param12);
			
		}catch(Exception ex){System.out.println("Exception: "+ex+" ::ScorePlusScreen::setLayout");}
	}
	
	private void showScorePredictionScreen(){
		try{
			Intent i = new Intent(ScorePlusScreen.this,ScorePredictionScreen.class);
			startActivity(i);	
		}catch(Exception ex){System.out.println("Exception: "+ex+" ::ScorePlusScreen::setLayout");}
	}
	
	private void showMyPredictedScoreScreen(){
		try{
			Intent i = new Intent(ScorePlusScreen.this,MyPredictedScoreScreen.class);
			startActivity(i);	
		}catch(Exception ex){System.out.println("Exception: "+ex+" ::ScorePlusScreen::setLayout");}
	}
	
	private void showMapScreen(){
		try{
			Intent i = new Intent(ScorePlusScreen.this,InteractiveMapScreen.class);
			startActivity(i);	
		}catch(Exception ex){System.out.println("Exception: "+ex+" ::ScorePlusScreen::showMapScreen");}
	}
	
	@Override
	public void onClick(View v) {
		try{
			// Views are matched by identity against the stored fields, so a click from any other
			// view does nothing. Logout calls Utilties.logout and then finishes this screen.
			if(v==_backButton) finish();	
			else if(v==_predictScoreButton){
				Intent i = new Intent(ScorePlusScreen.this,PredictScoreScreen.class);
				startActivity(i);								
			}
			else if(v==_interactivescoremapButton)showMapScreen();
			else if(v==_scorepredictionsButton)showScorePredictionScreen();
			else if(v==_mypredictedscoresButton)showMyPredictedScoreScreen();
			else if(v==_logoutButton){Utilties.logout(ScorePlusScreen.this);finish();}
		}catch(Exception ex){System.out.println("Exception: "+ex+" ::ScorePlusScreen::onClick");}
	}
	
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		
		// After the ad is destroyed, the tree under RootView is walked to drop drawable callbacks
		// and detach children, then a garbage collection is requested.
		unbindDrawables(findViewById(R.id.RootView));
		System.gc();
	}

	/**
	 * Recurses depth first: it clears each view's background callback and visits every child of a
	 * group. Only then are the group's children removed, so the loop's indices stay valid while it
	 * runs.
	 */
	private void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
	    view.getBackground().setCallback(null); 
	    }
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	    ((ViewGroup) view).removeAllViews();
	    }
	} 
}

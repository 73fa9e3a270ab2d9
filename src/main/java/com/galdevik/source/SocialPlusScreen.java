/*
 * Shows a menu screen with a banner ad and four image buttons. Three open the friend request,
 * friend list and add friend screens, and the fourth logs the user out. onCreate binds the views
 * and sizes them from the display through setLayout, then attaches the ad to the bar that
 * setLayout found, so that order matters. On destroy, the ad is released and unbindDrawables takes
 * the view tree apart.
 */
package com.galdevik.source;

import android.app.Activity;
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

public class SocialPlusScreen extends Activity implements View.OnClickListener
{
	private ImageButton _backButton;
	
	private ImageView _friendRequestButton;
	private ImageView _friendListButton;
	private ImageView _addFriendButton;
	private ImageView _logoutButton;
	
	/**
	 * Stays null if the AdView cannot be built, so the lifecycle methods check it before use.
	 */
	private AdView adView;
	/**
	 * Assigned in setLayout; showAds adds the banner to it, so showAds runs after initializeComp.
	 */
	private RelativeLayout bottomManager;
	
	public SocialPlusScreen()
	{
		super();
	}
	
	protected void onCreate(Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView(R.layout.soicalplusscreen);

		initializeComp();
		showAds();
	}
	
	/**
	 * Builds and loads a smart banner into bottomManager, marking the emulator and this device's
	 * id as test devices. Any exception leaves the screen without an ad and is not reported.
	 */
	private void showAds()
	{
		try
		{
			adView = new AdView( this );
			adView.setAdSize( AdSize.SMART_BANNER );
			adView.setAdUnitId( Constants.ADS_ID );
			bottomManager.addView(adView);
			
			TelephonyManager mTelephonyMgr; 
			mTelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE); 
			String imei = mTelephonyMgr.getDeviceId();
			
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(imei).build();
			adView.loadAd( adRequest );
		}
		catch(Exception e )
		{}
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// The ad view is resumed after the activity and paused before it in onPause, so it is only
		// active while the activity is.
		if( adView != null )
			adView.resume();
	}
	
	@Override
	public void onPause() 
	{
		if( adView != null )
			adView.pause();
		super.onPause();
	}
	
	/**
	 * Binds the back button and the four menu images to this listener. setLayout runs last because
	 * it resizes these fields. An exception is logged and skips the remaining steps.
	 */
	private void initializeComp()
	{
		try
		{
			_backButton = (ImageButton)findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);

			_friendRequestButton = (ImageView)findViewById(R.id.friendRequestButton);
			_friendRequestButton.setOnClickListener(this);
			
			_friendListButton = (ImageView)findViewById(R.id.friendListButton);
			_friendListButton.setOnClickListener(this);
			
			_addFriendButton = (ImageView)findViewById(R.id.addFriendButton);
			_addFriendButton.setOnClickListener(this);
			
			_logoutButton = (ImageView)findViewById(R.id.logoutButton);
			_logoutButton.setOnClickListener(this);
			
			setLayout();
		}
		catch( Exception e )
		{
			System.out.println("Exception: " + e + " ::SocialPlusScreen::initializeComp" );
		}
	}
	
	/**
	 * Sizes views as percentages of the display using integer division. For example, on 480x800
	 * the title is 80 px high and the link bar 40 px.
	 */
	private void setLayout()
	{
		try
		{
			Display display = getWindowManager().getDefaultDisplay();  
	        int width = display.getWidth();  // deprecated
	        int height = display.getHeight();  // deprecated
	        
			RelativeLayout titleManager = (RelativeLayout)findViewById(R.id.titleManager);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)titleManager.getLayoutParams();
			layoutParams.height = (height * 10)/100;
			titleManager.setLayoutParams(layoutParams);
			
			RelativeLayout linkerManager = (RelativeLayout)findViewById(R.id.linkerManager);
			RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)linkerManager.getLayoutParams();
			layoutParams1.height = (height * 5)/100;
			linkerManager.setLayoutParams(layoutParams1);
			
			bottomManager = (RelativeLayout)findViewById(R.id.bottomManager);
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)bottomManager.getLayoutParams();
			int advertisementHeight = layoutParams2.height;
			
			RelativeLayout mainManager = (RelativeLayout)findViewById(R.id.mainManager);
			RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams)mainManager.getLayoutParams();
			// The main area takes what the title, the link bar and the layout-defined ad bar
			// leave, less 5 px: with a 50 px ad bar on 800 px that is 800-50-40-80-5 = 625.
			layoutParams3.height = ((height - advertisementHeight - layoutParams1.height - layoutParams.height)-5);
			layoutParams3.leftMargin = (width * 8)/100;
			layoutParams3.rightMargin = (width * 8)/100;
			mainManager.setLayoutParams(layoutParams3);
			
			RelativeLayout.LayoutParams backLayoutParams = (RelativeLayout.LayoutParams)_backButton.getLayoutParams();
			backLayoutParams.height = (height * 10)/100;
			backLayoutParams.width = (width * 23)/100;
			backLayoutParams.leftMargin = (width * 2)/100;
			_backButton.setLayoutParams(backLayoutParams);
			
			// The logo is 23% high and 49% wide; on 480x800 that is 184 px high and 235 px wide,
			// because 235.2 is truncated.
			ImageView logoImage = (ImageView)findViewById(R.id.logoImage);
			RelativeLayout.LayoutParams logoImageParams = (RelativeLayout.LayoutParams)logoImage.getLayoutParams();
			logoImageParams.height = (height * 23)/100;
			logoImageParams.width = (width * 49)/100;
			logoImage.setLayoutParams(logoImageParams);
			
			
			// All four menu images share one size, 68% of the width by 7% of the height: 326x56 px
			// on 480x800.
			int socialButtonWidth = (width * 68)/100;
			int socialButtonHeight = (height * 7)/100;
			
			RelativeLayout.LayoutParams friendRequestButtonParams = (RelativeLayout.LayoutParams)_friendRequestButton.getLayoutParams();
			friendRequestButtonParams.height = socialButtonHeight;
			friendRequestButtonParams.width = socialButtonWidth;
			// Adds an extra gap above the first image, 48 px on an 800 px display.
			friendRequestButtonParams.topMargin = (height * 6)/100;
			_friendRequestButton.setLayoutParams(friendRequestButtonParams);
			
			RelativeLayout.LayoutParams friendListButtonParams = (RelativeLayout.LayoutParams)_friendListButton.getLayoutParams();
			friendListButtonParams.height = socialButtonHeight;
			friendListButtonParams.width = socialButtonWidth;
			_friendListButton.setLayoutParams(friendListButtonParams);
			
			RelativeLayout.LayoutParams addFriendButtonParams = (RelativeLayout.LayoutParams)_addFriendButton.getLayoutParams();
			addFriendButtonParams.height = socialButtonHeight;
			addFriendButtonParams.width = socialButtonWidth;
			_addFriendButton.setLayoutParams(addFriendButtonParams);
			
			RelativeLayout.LayoutParams logoutButtonParams = (RelativeLayout.LayoutParams)_logoutButton.getLayoutParams();
			logoutButtonParams.height = socialButtonHeight;
			logoutButtonParams.width = socialButtonWidth;
			// Adds a larger gap above the logout image, 9% of the height, or 72 px on 800.
			logoutButtonParams.topMargin = (height * 9)/100;
			_logoutButton.setLayoutParams(logoutButtonParams);
			
		}
		catch( Exception e )
		{
			System.out.println("Exception: " + e + " ::SocialPlusScreen::setLayout" );
		}
	}
	/**
	 * Opens ScorePredictionScreen; a failure to start it is only logged.
	 */
	private void showScorePredictionScreen()
	{
		try
		{
			Intent i = new Intent(this,ScorePredictionScreen.class);
			startActivity(i);
		}
		catch( Exception e )
		{
			System.out.println("Exception: " + e + " ::SocialPlusScreen::setLayout" );
		}
	}
	/**
	 * Opens MyPredictedScoreScreen; a failure to start it is only logged.
	 */
	private void showMyPredictedScoreScreen()
	{
		try
		{
			Intent i = new Intent(this,MyPredictedScoreScreen.class);
			startActivity(i);
		}
		catch( Exception e )
		{
			System.out.println("Exception: " + e + " ::SocialPlusScreen::setLayout" );
		}
	}

	/**
	 * Compares the clicked view by identity with each stored field. The three friend images open
	 * their screens on top of this one without finishing it.
	 */
	@Override
	public void onClick(View field)
	{
		try
		{
			if( field == _backButton )
				this.finish();
			else if( field == _friendRequestButton )
			{
				Intent i = new Intent(this,FriendRequestScreen.class);
				startActivity(i);
			}
			else if( field == _friendListButton )
			{
				Intent i = new Intent(this,FriendListScreen.class);
				startActivity(i);
			}
			else if( field == _addFriendButton )
			{
				Intent i = new Intent(this,AddFriendScreen.class);
				startActivity(i);
			}
			else if( field == _logoutButton )
			{
				// Utilties.logout runs before this screen closes.
				Utilties.logout(SocialPlusScreen.this);
				finish();
			}
			
		}
		catch( Exception e )
		{
			System.out.println("Exception: " + e + " ::SocialPlusScreen::onClick" );
		}
	}
	
	@Override
	protected void onDestroy()
	{
		if( adView != null )
			adView.destroy();
		super.onDestroy();
		// Runs after super.onDestroy and walks the whole tree from RootView.
		unbindDrawables( findViewById( R.id.RootView ) );
		System.gc();
	}
	
	/**
	 * Works depth first. It detaches each background drawable's callback so the drawable no longer
	 * refers to its view, then empties each group once its children are done.
	 */
	private void unbindDrawables(View view) 
	{
		
		if (view.getBackground() != null) 
		{
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) 
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
	
}

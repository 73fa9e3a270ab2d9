/*
 * Shows a menu for choosing which kind of user list to open, plus options to invite a user or log
 * out, with an ad banner at the bottom. onCreate inflates the layout, and initializeComp wires
 * every option to onClick, hides the invite and EZ-admin options for an EZ-admin role, then calls
 * setLayout to size views as percentages of the display. showAds must run after that, because it
 * adds the banner into bottomManager, which setLayout looks up. onClick stores the chosen kind in
 * the static Constants.TYPE_USER before starting UsersScreen. The banner's pause, resume and
 * destroy follow the activity's lifecycle.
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

public class UserTypeScreen extends Activity implements View.OnClickListener{
	
	private ImageButton _backButton;
	private ImageView _ezadminUserButton;
	private ImageView _supporterUserButton;
	private ImageView _faadminUserButton;
	private ImageView _inviteUserButton;
	private ImageView _logoutButton;
	private RelativeLayout bottomManager;
	private AdView adView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.usertypescreen);
        initializeComp();
        // Must follow initializeComp: bottomManager is only assigned inside setLayout.
        showAds();
	}
	
	private void showAds()
	{
		try
		{
			adView = new  com.google.android.gms.ads.AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(Constants.ADS_ID);

			// If bottomManager is still null because initialization failed, this throws, the empty
			// catch swallows it, and the screen shows no banner.
			bottomManager.addView(adView);
			
			// The device's own ID is registered as a test device alongside the emulator.
			TelephonyManager mTelephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = mTelephonyMgr.getDeviceId();
			// Initiate a generic request to load it with an ad
			AdRequest adRequest= new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice(imei)
			.build();
			adView.loadAd(adRequest);
		}
		catch(Exception ex){}
	}

	@Override
    public void onResume()
    {
        super.onResume();
        if (adView != null) {
       	  adView.resume();
        }
    }
    
    @Override
    public void onPause()
    {
        // The banner is paused before the superclass pause, the reverse of the order used in
        // onResume.
        if (adView != null) {
          adView.pause();
        }
        super.onPause();
    }
	
	private void initializeComp()
	{
		try
		{
			_backButton = (ImageButton)findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);
			_supporterUserButton = (ImageView)findViewById(R.id.supporterUserButton);
			_supporterUserButton.setOnClickListener(this);
			_faadminUserButton = (ImageView)findViewById(R.id.faadminUserButton);
			_faadminUserButton.setOnClickListener(this);
			_ezadminUserButton = (ImageView)findViewById(R.id.ezadminUserButton);
			_ezadminUserButton.setOnClickListener(this);
			_inviteUserButton = (ImageView)findViewById(R.id.inviteUserButton);
			_inviteUserButton.setOnClickListener(this);
			_logoutButton = (ImageView)findViewById(R.id.logoutButton);
			_logoutButton.setOnClickListener(this);
			
			// The role comparison ignores case. Constants._logeddUser must be set before this
			// screen opens; if it is null, the exception jumps to the catch and skips setLayout,
			// so no view is resized and bottomManager stays null.
			if(Constants._logeddUser.getRole().equalsIgnoreCase(Constants.USER_TYPE_EZ_ADMIN))
			{
				_inviteUserButton.setVisibility(View.GONE);
				_ezadminUserButton.setVisibility(View.GONE);
			}
			
			setLayout();
		}
		catch(Exception ex)
		{
			System.out.println("Exception: " + ex + " ::UserTypeScreen::initializeComp");
		}
	}
	
	private void setLayout()
	{
		try
		{
			Display d = getWindowManager().getDefaultDisplay(); 
			int width = d.getWidth();
			int height = d.getHeight();
			
			RelativeLayout titleManager = (RelativeLayout)findViewById(R.id.titleManager);			
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) titleManager.getLayoutParams();
			// Heights are integer percentages of the display. On an 800-pixel-high screen the
			// title bar gets 80 and the linker bar gets 40.
			int titleHeight = (height * 10) / 100;
			param.height = titleHeight;
			titleManager.setLayoutParams(param);
			
			RelativeLayout linkerManager = (RelativeLayout)findViewById(R.id.linkerManager);			
			RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) linkerManager.getLayoutParams();
			int linkerHeight = (height * 5) / 100;
			param1.height = linkerHeight;
			linkerManager.setLayoutParams(param1);
			
			bottomManager = (RelativeLayout)findViewById(R.id.bottomManager);			
			RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) bottomManager.getLayoutParams();
			// The bottom bar keeps the height from the layout file and is not scaled; it is only
			// read so the main area can subtract it.
			int bottomHeight = param2.height;
			
			RelativeLayout mainManager = (RelativeLayout)findViewById(R.id.mainManager);			
			RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) mainManager.getLayoutParams();
			// The main area takes what is left, with 5 more pixels removed. With height 800,
			// bottom 100, linker 40 and title 80, that is 800 - 100 - 40 - 80 - 5 = 575. On a
			// 480-pixel-wide screen each side margin is 38.
			param3.height = height - bottomHeight - linkerHeight - titleHeight - 5;
			param3.leftMargin = (width * 8) / 100;
			param3.rightMargin = param3.leftMargin;
			mainManager.setLayoutParams(param3);
			
			RelativeLayout.LayoutParams backButnPrm = (RelativeLayout.LayoutParams) _backButton.getLayoutParams();
			backButnPrm.height = (height * 10) / 100;
			backButnPrm.width = (width * 23) / 100;
			backButnPrm.leftMargin = (width * 2) / 100;
			_backButton.setLayoutParams(backButnPrm);
			
			ImageView logoImage = (ImageView)findViewById(R.id.logoImage);			
			RelativeLayout.LayoutParams paramLogo = (RelativeLayout.LayoutParams) logoImage.getLayoutParams();
			paramLogo.height = (height * 23) / 100;
			paramLogo.width = (width * 49) / 100;
			logoImage.setLayoutParams(paramLogo);
			
			// All five options share one size, which on 480x800 is 326x40 pixels.
			int widthBtn = (width * 68) / 100;
			int heightBtn = (height * 5) / 100;
			
			RelativeLayout.LayoutParams _supporterUserButtonPrm = (RelativeLayout.LayoutParams) _supporterUserButton.getLayoutParams();
			_supporterUserButtonPrm.height = heightBtn;
			_supporterUserButtonPrm.width = widthBtn;
			// Only the first option and the logout option get a top margin; the others keep the
			// spacing from the layout file.
			_supporterUserButtonPrm.topMargin = (height * 6) / 100;
			_supporterUserButton.setLayoutParams(_supporterUserButtonPrm);
			
			RelativeLayout.LayoutParams _faadminUserButtonPrm = (RelativeLayout.LayoutParams) _faadminUserButton.getLayoutParams();
			_faadminUserButtonPrm.height = heightBtn;
			_faadminUserButtonPrm.width = widthBtn;
			_faadminUserButton.setLayoutParams(_faadminUserButtonPrm);
			
			RelativeLayout.LayoutParams _ezadminUserButtonPrm = (RelativeLayout.LayoutParams) _ezadminUserButton.getLayoutParams();
			_ezadminUserButtonPrm.height = heightBtn;
			_ezadminUserButtonPrm.width = widthBtn;
			_ezadminUserButton.setLayoutParams(_ezadminUserButtonPrm);
			
			RelativeLayout.LayoutParams _inviteUserButtonPrm = (RelativeLayout.LayoutParams) _inviteUserButton.getLayoutParams();
			_inviteUserButtonPrm.height = heightBtn;
			_inviteUserButtonPrm.width = widthBtn;
			_inviteUserButton.setLayoutParams(_inviteUserButtonPrm);
			
			RelativeLayout.LayoutParams _logoutButtonPrm = (RelativeLayout.LayoutParams) _logoutButton.getLayoutParams();
			_logoutButtonPrm.height = heightBtn;
			_logoutButtonPrm.width = widthBtn;
			_logoutButtonPrm.topMargin = (height * 7) / 100;
			_logoutButton.setLayoutParams(_logoutButtonPrm);
		}
		catch(Exception ex)
		{
			System.out.println("Exception: " + ex + " ::UserTypeScreen::setLayout");
		}
	}
	
	private void showUserScreen() 
	{
		try
		{
			// The EZ-admin, supporter and FA-admin options all open this same screen; they differ
			// only in the Constants.TYPE_USER value that onClick sets first.
			Intent i = new Intent(UserTypeScreen.this, UsersScreen.class);
			startActivity(i);
		}		
		catch(Exception ex)
		{
			System.out.println("Exception: " + ex + " ::UserTypeScreen::showTournamentScreen");
		}
	}
	
	private void showInviteUserScreen() 
	{
		try
		{
			Intent i = new Intent(UserTypeScreen.this, InviteUserScreen.class);
			startActivity(i);
		}		
		catch(Exception ex)
		{
			System.out.println("Exception: " + ex + " ::UserTypeScreen::showTournamentScreen");
		}
	}

	@Override
	public void onClick(View field)
	{
		try
		{
			// Views are matched by identity against the stored fields, so a click from a view not
			// listed here does nothing.
			if(field == _backButton)
			{
				finish();
			}
			else if(field == _ezadminUserButton)
			{
				// Set before startActivity, so the value is already in place when UsersScreen is
				// created.
				Constants.TYPE_USER = Constants.TYPE_USER_EZ_ADMIN;
				showUserScreen();
			}
			else if(field == _supporterUserButton)
			{
				Constants.TYPE_USER = Constants.TYPE_USER_SUPPORTER;
				showUserScreen();
			}
			else if(field == _faadminUserButton)
			{
				Constants.TYPE_USER = Constants.TYPE_USER_FA_ADMIN;
				showUserScreen();
			}
			else if(field == _inviteUserButton)
			{
				showInviteUserScreen();
			}
			else if(field == _logoutButton)
			{
				// After logging out, finishing returns to whatever activity lies below this one in
				// the back stack.
				Utilties.logout(this);
				finish();
			}
		}
		catch(Exception ex)
		{
			System.out.println("Exception: " + ex + " ::UserTypeScreen::onClick");
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}
		
	@Override
	protected void onDestroy() {
		// The banner is destroyed before the superclass teardown, matching the pause order.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Needs a view with id RootView in the layout; without it, findViewById returns null and
		// unbindDrawables throws on its first call.
		unbindDrawables(findViewById(R.id.RootView));
		System.gc();
	}
	
	/**
	 * Detaches background drawable callbacks and removes child views, recursively.
	 */
	private void unbindDrawables(View view) {
	    // Clearing the callback means the drawable no longer points back at the view.
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        // Children are recursed into before removeAllViews; removing them first would drop the
	        // child count to zero and skip them.
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	        	unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
}

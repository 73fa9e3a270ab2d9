/*
 * Shows the signed-in user's home menu: a ring of image buttons sized to the screen, with a banner
 * ad at the bottom. onCreate inflates the layout, makes this activity the click listener for every
 * button, sizes the views from the display, pushes itself onto the shared Constants._activityStore
 * and then requests an ad. onClick sends each button to a method that starts another screen, while
 * the ring and logo images clear the stored login and close this screen. finish pops the top of
 * the activity store, and onDestroy releases the ad and takes the view tree apart.
 */
package com.galdevik.source;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Serves as the one click listener for all of its buttons, and onClick tells them apart by
 * reference.
 */
public class UserHomeScreen extends Activity implements View.OnClickListener{
	
	/**
	 * Filled in by initializeComp. onClick compares the clicked view to these fields by identity,
	 * so they must be set before any click arrives.
	 */
	private ImageView _usersButton, _mapButton, _predictScoreButton, _scorePlusButton;
	private ImageView _creatEventButton, _scoalPlusButton, _accountButton, ringImage, logoImage;
	/**
	 * Assigned inside setLayout rather than directly in initializeComp. showAds then adds the
	 * banner into it.
	 */
	private RelativeLayout  bottomManager;
	
	/**
	 * Created in showAds, and null only if the AdView constructor throws, which is why every
	 * lifecycle method checks it first.
	 */
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userhomescreen);
		// Must run before showAds, because the setLayout call inside it is what assigns
		// bottomManager.
		initializeComp();
		// Add to activity stack
		Constants._activityStore.addElement(this);		
		showAds();
	}
	
	/**
	 * Builds a smart banner with the unit ID from Constants and attaches it to the bottom bar. It
	 * then loads a request that lists the emulator and this device's ID as test devices. Any
	 * exception, such as a missing telephony service, is swallowed and leaves the screen without
	 * an ad.
	 */
	private void showAds(){
		try{
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(Constants.ADS_ID);
			// Throws if setLayout never assigned bottomManager. The empty catch then skips
			// creating the request.
			bottomManager.addView(adView);
			
			TelephonyManager mTelephonyMgr;

			mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String imei = mTelephonyMgr.getDeviceId();

			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(imei).build();
			adView.loadAd(adRequest);
			
		}catch(Exception e){}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Resumes the ad after the superclass call, while onPause pauses it before its superclass
	    // call.
	    if (adView != null)
	    	adView.resume();
	}

	@Override
	public void onPause() {
	    if (adView != null)
	    	adView.pause();
	    super.onPause();
	}	
	
	/**
	 * Looks up each clickable image, registers this activity as its listener, sets the users label
	 * from the logged-in user's role and then sizes the layout. A failure at any step is logged
	 * and stops everything after it, so later buttons stay unwired and setLayout may not run.
	 */
	private void initializeComp(){
		try{
			ringImage = (ImageView)findViewById(R.id.ringImage);
    		ringImage.setOnClickListener(this);

    		logoImage = (ImageView)findViewById(R.id.logoImage);
    		logoImage.setOnClickListener(this);
    		
    		_usersButton = (ImageView)findViewById(R.id.usersButton);
			_usersButton.setOnClickListener(this);
			
			_mapButton = (ImageView)findViewById(R.id.mapButton);
			_mapButton.setOnClickListener(this);
			
			_predictScoreButton = (ImageView)findViewById(R.id.predictScoreButton);
			_predictScoreButton.setOnClickListener(this);
			
			_scorePlusButton = (ImageView)findViewById(R.id.scorePlusButton);
			_scorePlusButton.setOnClickListener(this);
			
			_creatEventButton = (ImageView)findViewById(R.id.creatEventButton);
			_creatEventButton.setOnClickListener(this);
			
			_scoalPlusButton = (ImageView)findViewById(R.id.scoalPlusButton);
			_scoalPlusButton.setOnClickListener(this);
			
			_accountButton = (ImageView)findViewById(R.id.accountButton);
			_accountButton.setOnClickListener(this);
    		
			TextView usersLabel = (TextView)findViewById(R.id.usersLabel);
			String lstr = "Users";
			// Requires a logged-in user in Constants, because a null user or role throws into the
			// catch. Roles are compared case-insensitively, and any role other than the two
			// checked keeps the label "Users".
			String userType = Constants._logeddUser.getRole();
			if(userType.equalsIgnoreCase(Constants.USER_TYPE_Supporter)){
				lstr = "Supporter";
			}else if(userType.equalsIgnoreCase(Constants.USER_TYPE_FA_ADMIN)){
				lstr = "FA Admin";
			}
			usersLabel.setText(lstr);
            
			setLayout();			
		}catch(Exception e){
			System.out.println("Exception: "+e+" ::UserHomeScreen::initializeComp");
		}
	}
	
	/**
	 * Sizes and places views as integer percentages of the display width and height, so the ring
	 * of buttons scales with the screen. Integer division truncates, so on a 1080 by 1920 display
	 * the title bar becomes 1920*5/100 = 96 pixels high.
	 */
	private void setLayout(){
		try{
			Display d = getWindowManager().getDefaultDisplay();
	        int width = d.getWidth();
	        int height = d.getHeight();
	        
	        //title manager
	        RelativeLayout titleManager = (RelativeLayout)findViewById(R.id.titleManager);
	        RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams)
	        		titleManager.getLayoutParams();
	        param1.height = height*5/100;
	        titleManager.setLayoutParams(param1);
	        
	        //bottom manager
	        bottomManager = (RelativeLayout)findViewById(R.id.bottomManager);
	        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)bottomManager.getLayoutParams();
	        
	        //mainManager
	        RelativeLayout mainManager = (RelativeLayout)findViewById(R.id.mainManager);
	        RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams)
	        		mainManager.getLayoutParams();
	        param3.height = height*76/100;
	        // A negative margin shifts the main area left. Division truncates toward zero, so at
	        // width 1080 this is 1080*-7/100 = -75, not -76.
	        param3.leftMargin = width*-7/100;
	        mainManager.setLayoutParams(param3);
	        
	        
	        //ringImage
	        RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams)
	        		ringImage.getLayoutParams();
	        param4.height = height*53/100;
	        param4.width = width*64/100;
	        ringImage.setLayoutParams(param4);
	        
	        //logoImage
	        RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams)
	        		logoImage.getLayoutParams();
	        param5.height = height*23/100;
	        param5.width = width*49/100;
	        param5.leftMargin = width*4/100;
	        logoImage.setLayoutParams(param5);
	        
	        //ringLineImage
	        ImageView ringLineImage = (ImageView)findViewById(R.id.ringLineImage);
	        RelativeLayout.LayoutParams param6 = (RelativeLayout.LayoutParams)
	        		ringLineImage.getLayoutParams();
	        param6.height = height*61/100;
	        param6.width = width*43/100;
	        param6.leftMargin = width*30/100;
	        ringLineImage.setLayoutParams(param6);
	        
	        
	        // Both sizes come from the width alone so the balls stay square. Every button image
	        // gets the inner size and every wrapper gets the outer size, which at width 1080 are
	        // 118 and 172 pixels.
	        int innerBallWidth = width*11/100, innerBallHeight = innerBallWidth;
	        int ballWidth = width*16/100, ballHeight = ballWidth;
	        //usersButton
	        ImageView usersButton = (ImageView)findViewById(R.id.usersButton);
	        RelativeLayout.LayoutParams param7 = (RelativeLayout.LayoutParams)
	        		usersButton.getLayoutParams();
	        param7.width = innerBallWidth;
	        param7.height = innerBallHeight;
	        usersButton.setLayoutParams(param7);
	        
	        // Wrapper params are cast to LinearLayout.LayoutParams, while the outer containers use
	        // RelativeLayout.LayoutParams, so each cast must match the parent type in the layout.
	        // A mismatched cast throws and ends the rest of the layout pass in the catch.
	        RelativeLayout userManager = (RelativeLayout)findViewById(R.id.userManager);
	        LinearLayout.LayoutParams param8 = (LinearLayout.LayoutParams)
	        		userManager.getLayoutParams();
	        param8.width = ballWidth;
	        param8.height = ballHeight;
	        userManager.setLayoutParams(param8);
	        
	        
	        //userMainManager
	        LinearLayout userMainManager = (LinearLayout)findViewById(R.id.userMainManager);
	        RelativeLayout.LayoutParams param9 = (RelativeLayout.LayoutParams)
	        		userMainManager.getLayoutParams();
	        // Each *MainManager block places one button group by its left and top margins. Top
	        // margins grow from 2% to 64%, and left margins rise from 23% to 65% and fall back to
	        // 23%, tracing the arc.
	        param9.leftMargin = width*23/100;
	        param9.topMargin = height*2/100;
	        userMainManager.setLayoutParams(param9);
	        
	        //mapButton
	        ImageView mapButton = (ImageView)findViewById(R.id.mapButton);
	        RelativeLayout.LayoutParams param10 = (RelativeLayout.LayoutParams)
	        		mapButton.getLayoutParams();
	        param10.width = innerBallWidth;
	        param10.height = innerBallHeight;
	        mapButton.setLayoutParams(param10);
	        
	        RelativeLayout mapManager = (RelativeLayout)findViewById(R.id.mapManager);
	        LinearLayout.LayoutParams param11 = (LinearLayout.LayoutParams)
	        		mapManager.getLayoutParams();
	        param11.width = ballWidth;
	        param11.height = ballHeight;
	        mapManager.setLayoutParams(param11);
	        
	        //mapMainManager
	        LinearLayout mapMainManager = (LinearLayout)findViewById(R.id.mapMainManager);
	        RelativeLayout.LayoutParams param12 = (RelativeLayout.LayoutParams)
	        		mapMainManager.getLayoutParams();
	        param12.leftMargin = width*45/100;
	        param12.topMargin = height*10/100;
	        mapMainManager.setLayoutParams(param12);
	        
	        //predictScoreButton
	        ImageView predictScoreButton = (ImageView)findViewById(R.id.predictScoreButton);
	        RelativeLayout.LayoutParams param13 = (RelativeLayout.LayoutParams)
	        		predictScoreButton.getLayoutParams();
	        param13.width = innerBallWidth;
	        param13.height = innerBallHeight;
	        predictScoreButton.setLayoutParams(param13);
	        
	        RelativeLayout predictScoreManager = (RelativeLayout)findViewById(R.id.predictScoreManager);
	        LinearLayout.LayoutParams param14 = (LinearLayout.LayoutParams)
	        		predictScoreManager.getLayoutParams();
	        param14.width = ballWidth;
	        param14.height = ballHeight;
	        predictScoreManager.setLayoutParams(param14);
	        
	      //predictScoreMainManager
	        LinearLayout predictScoreMainManager = (LinearLayout)
	        		findViewById(R.id.predictScoreMainManager);
	        RelativeLayout.LayoutParams param15 = (RelativeLayout.LayoutParams)
	        		predictScoreMainManager.getLayoutParams();
	        param15.leftMargin = width*59/100;
	        // The extra 5 is in raw pixels and is added after the percentage, so at height 1920
	        // the top margin is 364 + 5 = 369.
	        param15.topMargin = height*19/100 + 5;
	        predictScoreMainManager.setLayoutParams(param15);
	        
	        //scorePlusButton
	        ImageView scorePlusButton = (ImageView)findViewById(R.id.scorePlusButton);
	        RelativeLayout.LayoutParams param16 = (RelativeLayout.LayoutParams)
	        		scorePlusButton.getLayoutParams();
	        param16.width = innerBallWidth;
	        param16.height = innerBallHeight;
	        scorePlusButton.setLayoutParams(param16);
	        
	        RelativeLayout scorePlusManager = (RelativeLayout)findViewById(R.id.scorePlusManager);
	        LinearLayout.LayoutParams param17 = (LinearLayout.LayoutParams)
	        		scorePlusManager.getLayoutParams();
	        param17.width = ballWidth;
	        param17.height = ballHeight;
	        scorePlusManager.setLayoutParams(param17);
	        
	      //scorePlusMainManager
	        LinearLayout scorePlusMainManager = (LinearLayout)
	        		findViewById(R.id.scorePlusMainManager);
	        RelativeLayout.LayoutParams param18 = (RelativeLayout.LayoutParams)
	        		scorePlusMainManager.getLayoutParams();
	        // Subtracting a quarter of the wrapper width pulls this group left: at width 1080 the
	        // margin is 702 - 43 = 659.
	        param18.leftMargin = width*65/100 - ballWidth/4;
	        param18.topMargin = height*33/100;
	        scorePlusMainManager.setLayoutParams(param18);
	        
	        //creatEventButton
	        ImageView creatEventButton = (ImageView)findViewById(R.id.creatEventButton);
	        RelativeLayout.LayoutParams param19 = (RelativeLayout.LayoutParams)
	        		creatEventButton.getLayoutParams();
	        param19.width = innerBallWidth;
	        param19.height = innerBallHeight;
	        creatEventButton.setLayoutParams(param19);
	        
	        RelativeLayout creatEventManager = (RelativeLayout)findViewById(R.id.creatEventManager);
	        LinearLayout.LayoutParams param20 = (LinearLayout.LayoutParams)
	        		creatEventManager.getLayoutParams();
	        param20.width = ballWidth;
	        param20.height = ballHeight;
	        creatEventManager.setLayoutParams(param20);
	        
	      //creatEventMainManager
	        LinearLayout creatEventMainManager = (LinearLayout)
	        		findViewById(R.id.creatEventMainManager);
	        RelativeLayout.LayoutParams param21 = (RelativeLayout.LayoutParams)
	        		creatEventMainManager.getLayoutParams();
	        // At width 1080 this gives 637 + 10 - 43 = 604.
	        param21.leftMargin = width*59/100 + 10 - ballWidth/4;
	        param21.topMargin = height*46/100;
	        creatEventMainManager.setLayoutParams(param21);
	        
	        //scoalPlusButton
	        ImageView scoalPlusButton = (ImageView)findViewById(R.id.scoalPlusButton);
	        RelativeLayout.LayoutParams param22 = (RelativeLayout.LayoutParams)
	        		scoalPlusButton.getLayoutParams();
	        param22.width = innerBallWidth;
	        param22.height = innerBallHeight;
	        scoalPlusButton.setLayoutParams(param22);
	        
	        RelativeLayout scoalPlusManager = (RelativeLayout)findViewById(R.id.scoalPlusManager);
	        LinearLayout.LayoutParams param23 = (LinearLayout.LayoutParams)
	        		scoalPlusManager.getLayoutParams();
	        param23.width = ballWidth;
	        param23.height = ballHeight;
	        scoalPlusManager.setLayoutParams(param23);
	        
	        //scoalPlusMainManager
	        LinearLayout scoalPlusMainManager = (LinearLayout)
	        		findViewById(R.id.scoalPlusMainManager);
	        RelativeLayout.LayoutParams param24 = (RelativeLayout.LayoutParams)
	        		scoalPlusMainManager.getLayoutParams();
	        param24.leftMargin = width*43/100;
	        param24.topMargin = height*57/100;
	        scoalPlusMainManager.setLayoutParams(param24);
	        
	        //accountButton
	        ImageView accountButton = (ImageView)findViewById(R.id.accountButton);
	        RelativeLayout.LayoutParams param25 = (RelativeLayout.LayoutParams)
	        		accountButton.getLayoutParams();
	        param25.width = innerBallWidth;
	        param25.height = innerBallHeight;
	        accountButton.setLayoutParams(param25);
	        
	        RelativeLayout accountManager = (RelativeLayout)findViewById(R.id.accountManager);
	        LinearLayout.LayoutParams param26 = (LinearLayout.LayoutParams)
	        		accountManager.getLayoutParams();
	        param26.width = ballWidth;
	        param26.height = ballHeight;
	        accountManager.setLayoutParams(param26);
	        
	        //accountMainManager
	        LinearLayout accountMainManager = (LinearLayout)
	        		findViewById(R.id.accountMainManager);
	        RelativeLayout.LayoutParams param27 = (RelativeLayout.LayoutParams)
	        		accountMainManager.getLayoutParams();
	        param27.leftMargin = width*23/100;
	        param27.topMargin = height*64/100;
	        accountMainManager.setLayoutParams(param27);
	        
		}catch(Exception e){
			System.out.println("Exception: "+e+" ::UserHomeScreen::setLayout");
		}
	}
	
	/**
	 * Each show*Screen method starts one activity on top of this one. This screen stays open
	 * beneath it, and a failure to start is only logged.
	 */
	private void showCreateEventScreen(){
		try{
			Intent i = new Intent(this, CreateEventScreen.class);
			startActivity(i);			
		}catch(Exception e){
			System.out.println("Exception: "+e+" ::UserHomeScreen::showCreateEventScreen");
		}		
	}
	
	private void showAccountScreen(){
		try{
			Intent i = new Intent(this, MyAccountScreen.class);
			startActivity(i);			
		}catch(Exception e){
			System.out.println("Exception: "+e+" ::UserHomeScreen::showAccountScreen");
		}		
	}
	
	/**
	 * The users button does nothing for Supporters (compared case-insensitively), and every other
	 * role opens the user type screen.
	 */
	private void showUserScreen(){
		String userType = Constants._logeddUser.getRole();
		if(!userType.equalsIgnoreCase(Constants.USER_TYPE_Supporter)){
			
			try{
				Intent i = new Intent(this, UserTypeScreen.class);
				startActivity(i);			
			}catch(Exception e){
				System.out.println("Exception: "+e+" ::UserHomeScreen::showUserScreen");
			}
		}
	}
	
	private void showMapScreen(){
		try{
			Intent i = new Intent(this, InteractiveMapScreen.class);
			startActivity(i);			
		}catch(Exception e){
			System.out.println("Exception: "+e+" ::UserHomeScreen::showMapScreen");
		}		
	}
	
	private void showPredictScoreScreen(){
		try{
			Intent i = new Intent(this, PredictScoreScreen.class);
			startActivity(i);			
		}catch(Exception e){
			System.out.println("Exception: "+e+" ::UserHomeScreen::showPredictScoreScreen");
		}		
	}

	private void showScorePlusScreen(){
		try{
			Intent i = new Intent(this, ScorePlusScreen.class);
			startActivity(i);			
		}catch(Exception e){
			System.out.println("Exception: "+e+" ::UserHomeScreen::showPredictScoreScreen");
		}		
	}

	private void showSocialPlusScreen(){
		try{
			Intent i = new Intent(this, SocialPlusScreen.class);
			startActivity(i);			
		}catch(Exception e){
			System.out.println("Exception: "+e+" ::UserHomeScreen::showPredictScoreScreen");
		}		
	}

	@Override
	public void onClick(View field) {
		try{
			// The ring and the logo both sign out: the stored login info is cleared, then finish
			// pops this screen from the activity store. A view that matches none of the fields
			// does nothing.
			if(field==ringImage){
				Utilties.clearLoginInfo(this);
	    		finish();
	    		
    		}else if(field==logoImage){
    			Utilties.clearLoginInfo(UserHomeScreen.this);
	    		finish();
    			
    		}else if(field==_usersButton){
				// Show User screen
				showUserScreen();
				
			}else if(field==_mapButton){
				showMapScreen();
				
			}else if(field==_predictScoreButton){
				showPredictScoreScreen();
				
			}else if(field==_scorePlusButton){
				showScorePlusScreen();
				
			}else if(field==_creatEventButton){
				showCreateEventScreen();
				
			}else if(field==_scoalPlusButton){
				showSocialPlusScreen();
				
			}else if(field==_accountButton){
				showAccountScreen();
				
			}			
			
		}catch(Exception e){
			System.out.println("Exception: "+e+" ::UserHomeScreen::onClick");
		}
	}
	
	@Override
	public void finish(){
		try{
			if(!Constants._activityStore.isEmpty()){
				Constants._activityStore.
						removeElementAt(Constants._activityStore.size()-1);
			}
		}catch(Exception e){
			System.out.println("Exception: "+e+" ::UserHomeScreen::finish");
		}
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) 
			adView.destroy();
        super.onDestroy();
        unbindDrawables(findViewById(R.id.RootView));
        System.gc();
     }

     /**
      * Walks the tree depth first, clearing each background drawable's callback so the drawable no
      * longer refers back to its view. Each group's children are removed only after the loop has
      * visited them, because removing them earlier would change getChildCount during the
      * iteration.
      */
     private void unbindDrawables(View view) {
	        if (view.getBackground() != null) {
		             view.getBackground().setCallback(null);
	        }
	        if (view instanceof ViewGroup) {
		             for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			                  unbindDrawables(((ViewGroup) view).getChildAt(i));
		             ((ViewGroup) view).removeAllViews();
	        }
	   }

}

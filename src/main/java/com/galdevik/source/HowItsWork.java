/*
 * Shows a help screen with a back button and an ad banner at the bottom, and sizes its sections as
 * fractions of the display. onCreate inflates the layout. initializeComp then wires the back
 * button and calls setLayout, which sizes the title, link, main and back-button areas and splits
 * thirteen two-column rows. showAds runs after this because it attaches the banner to
 * bottomManager, and only setLayout assigns that field. The banner follows the activity lifecycle:
 * it is resumed and paused with the activity, and onDestroy destroys it before detaching drawables
 * and emptying the view tree.
 */
package com.galdevik.source;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class HowItsWork extends Activity implements View.OnClickListener{

	/**
	 * Created in showAds inside a catch-all block, so it may still be null, which is why every
	 * lifecycle callback checks it first.
	 */
	private	AdView 			adView; 
	private	ImageButton		_backButton;
	/**
	 * Container that receives the banner; it is assigned in setLayout, so it stays null until
	 * initializeComp has got that far.
	 */
	private RelativeLayout	bottomManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set first, because initializeComp and setLayout look up every
		// view by id in this layout.
		setContentView(R.layout.howitswork);
		
		// initialize the components
		initializeComp();
		
		// show the Admob to the user
		showAds();
	}
	
	private void showAds()
	{
		try
		{
			// The banner is built in code rather than declared in the layout. Any exception here,
			// such as a null bottomManager after setLayout failed early, is swallowed, so the
			// screen still opens without an ad.
			adView = new AdView(this); 
			// SMART_BANNER spans the screen width and picks its height from the device, so no size
			// is computed for it here.
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(Constants.ADS_ID); 
			bottomManager.addView(adView); 
			
			// The device's own identifier is registered as a test device alongside the emulator,
			// so requests from this device get test ads.
			TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String deviceID  = mTelephonyMgr.getDeviceId(); 
			
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice(deviceID)  
					.build();
			// Loading is asynchronous; the banner fills in once the ad response arrives.
			adView.loadAd(adRequest); 
		}
		catch (Exception e)
		{
		}
	}
	
	@Override
    public void onResume() { 
		// The banner resumes after the activity and pauses before it (see onPause), mirroring the
		// lifecycle order.
		super.onResume(); 
		if (adView != null) { 
			adView.resume(); 
		} 
	} 

	@Override
	public void onPause() { 
		if (adView != null) { 
			adView.pause(); 
		} 
		super.onPause(); 
	} 
	
	
	private void initializeComp()
	{
		try
		{
			// If this lookup or cast fails, the catch below logs it and setLayout never runs,
			// which leaves bottomManager null for showAds.
			_backButton		= (ImageButton) findViewById(R.id.backButton);	
			_backButton.setOnClickListener(this);
			
			// set the layout
			setLayout();
			
		}catch(Exception e){
			System.out.println("Exception: "+e+" ::HowItsWork::initializeComp");
		}
	}
	
	/*
	 * This method is will handle the layout
	 */
	private void setLayout()
	{
		try
		{
			int leftMargin;
			
			// All sizes below are integer percentages of the display's pixel size, so fractions
			// are truncated.
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height =display.getHeight();
			
			RelativeLayout 				titleManager 		= (RelativeLayout) 	findViewById(R.id.titleManager);
			RelativeLayout.LayoutParams titleParam 			= (RelativeLayout.LayoutParams) titleManager.getLayoutParams();
			// Title bar gets 10% of the height; for a 1920 px screen that is 192.
			titleParam.height 								= (height * 10) / 100;
			titleManager.setLayoutParams(titleParam);
			
			RelativeLayout 				linkerManager 		= (RelativeLayout) 	findViewById(R.id.linkerManager);
			RelativeLayout.LayoutParams linkerParam 		= (RelativeLayout.LayoutParams) linkerManager.getLayoutParams();
			// Link bar gets 5% of the height; 1920 gives 96.
			linkerParam.height	   							= (height * 5) / 100;
			linkerManager.setLayoutParams(linkerParam);
			
			bottomManager							= (RelativeLayout) 	findViewById(R.id.bottomManager);
			RelativeLayout.LayoutParams bottomParam			= (RelativeLayout.LayoutParams) bottomManager.getLayoutParams();	
			// The bottom area is not resized here; its declared layout height is used as-is when
			// subtracting.
			int bottomHeight								= bottomParam.height;
			
			RelativeLayout 				mainManager 		= (RelativeLayout) 	findViewById(R.id.mainManager);
			RelativeLayout.LayoutParams mainParam 			= (RelativeLayout.LayoutParams) mainManager.getLayoutParams();
			// The main area takes what remains, minus 5 px. With height 1920, bottom 150, link 96
			// and title 192, that is 1920-150-96-192-5 = 1477.
			mainParam.height	   							= (( height - bottomHeight - linkerParam.height) - titleParam.height) - 5;
			mainManager.setLayoutParams(mainParam);
			
			//Back Button
		    RelativeLayout.LayoutParams backButtonParam 	= (RelativeLayout.LayoutParams) _backButton.getLayoutParams();
		    // On a 1080x1920 screen the back button becomes 192 high and 248 wide, with a 21 px
		    // left margin.
		    backButtonParam.height 								= (height * 10) / 100;
		    backButtonParam.width 								= (width * 23) / 100;
		    leftMargin											= (width * 2) / 100;
		    backButtonParam.leftMargin							= leftMargin;
		    _backButton.setLayoutParams(backButtonParam);
		    
		    //	Top Layout
		    //	Row 1
		    //	first column
		    leftMargin							= (((width - 10) / 2));
		    // Each row splits width-10 between two columns. One gets the half plus a third of the
		    // half and the other gets the half minus it. For width 1080: half 535, leftMargin 178,
		    // columns 713 and 357, summing to 1070.
		    leftMargin							= leftMargin / 3;
		    RelativeLayout mainLayout_1			= (RelativeLayout) findViewById(R.id.predictScoreManagerCol1);
			LinearLayout.LayoutParams tparam_1	= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			// In odd-numbered rows the first column is the wide one.
			tparam_1.width						= ((width - 10) / 2) + leftMargin;	    
			mainLayout_1.setLayoutParams(tparam_1);
			//second column
			mainLayout_1						= (RelativeLayout) findViewById(R.id.predictScoreManagerCol2);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) - leftMargin;
			mainLayout_1.setLayoutParams(tparam_1);
						
			//	Row 2
		    //	first column
			leftMargin							= (((width - 10) / 2));
		    leftMargin							= leftMargin / 3;
		    mainLayout_1						= (RelativeLayout) findViewById(R.id.watchShortVedioManagerCol1);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			// In even-numbered rows the widths swap, so the wide column alternates sides from row
			// to row.
			tparam_1.width						= ((width - 10) / 2) - leftMargin;	    
			mainLayout_1.setLayoutParams(tparam_1);
			//second column
			mainLayout_1						= (RelativeLayout) findViewById(R.id.watchShortVedioManagerCol2);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) + leftMargin;
			mainLayout_1.setLayoutParams(tparam_1);
			
			//	Row 3
		    //	first column
			leftMargin							= (((width - 10) / 2));
		    leftMargin							= leftMargin / 3;
		    mainLayout_1						= (RelativeLayout) findViewById(R.id.realTimepredictScoreManagerCol1);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) + leftMargin;	    
			mainLayout_1.setLayoutParams(tparam_1);
			//second column
			mainLayout_1						= (RelativeLayout) findViewById(R.id.realTimepredictScoreManagerCol2);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) - leftMargin;
			mainLayout_1.setLayoutParams(tparam_1);
			
			//	Row 4
		    //	first column
			leftMargin							= (((width - 10) / 2));
		    leftMargin							= leftMargin / 3;
		    mainLayout_1						= (RelativeLayout) findViewById(R.id.uniqueInterfaceManagerCol1);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) - leftMargin;	    
			mainLayout_1.setLayoutParams(tparam_1);
			//second column
			mainLayout_1						= (RelativeLayout) findViewById(R.id.uniqueInterfaceManagerCol2);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) + leftMargin;
			mainLayout_1.setLayoutParams(tparam_1);
			
			//	Row 5
		    //	first column
			leftMargin							= (((width - 10) / 2));
		    leftMargin							= leftMargin / 3;
		    mainLayout_1						= (RelativeLayout) findViewById(R.id.facebookLoginManagerCol1);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) + leftMargin;	    
			mainLayout_1.setLayoutParams(tparam_1);
			//second column
			mainLayout_1						= (RelativeLayout) findViewById(R.id.facebookLoginManagerCol2);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) - leftMargin;
			mainLayout_1.setLayoutParams(tparam_1);
			
			//	Row 6
		    //	first column
			leftMargin							= (((width - 10) / 2));
		    leftMargin							= leftMargin / 3;
		    mainLayout_1						= (RelativeLayout) findViewById(R.id.AccountAccessManagerCol1);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) - leftMargin;	    
			mainLayout_1.setLayoutParams(tparam_1);
			//second column
			mainLayout_1						= (RelativeLayout) findViewById(R.id.AccountAccessManagerCol2);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) + leftMargin;
			mainLayout_1.setLayoutParams(tparam_1);
			
			//	Row 7
		    //	first column
			leftMargin							= (((width - 10) / 2));
		    leftMargin							= leftMargin / 3;
		    mainLayout_1						= (RelativeLayout) findViewById(R.id.ScorePredictionManagerCol1);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) + leftMargin;	    
			mainLayout_1.setLayoutParams(tparam_1);
			//second column
			mainLayout_1						= (RelativeLayout) findViewById(R.id.ScorePredictionManagerCol2);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) - leftMargin;
			mainLayout_1.setLayoutParams(tparam_1);
			
			
			//	Row 8
		    //	first column
			leftMargin							= (((width - 10) / 2));
		    leftMargin							= leftMargin / 3;
		    mainLayout_1						= (RelativeLayout) findViewById(R.id.friendListManagerCol1);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) - leftMargin;	    
			mainLayout_1.setLayoutParams(tparam_1);
			//second column
			mainLayout_1						= (RelativeLayout) findViewById(R.id.friendListManagerCol2);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) + leftMargin;
			mainLayout_1.setLayoutParams(tparam_1);
			
			//	Row 9
		    //	first column
			leftMargin							= (((width - 10) / 2));
		    leftMargin							= leftMargin / 3;
		    mainLayout_1						= (RelativeLayout) findViewById(R.id.fbTwShareManagerCol1);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) + leftMargin;	    
			mainLayout_1.setLayoutParams(tparam_1);
			//second column
			mainLayout_1						= (RelativeLayout) findViewById(R.id.fbTwShareManagerCol2);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) - leftMargin;
			mainLayout_1.setLayoutParams(tparam_1);
			
			//	Row 10
		    //	first column
			leftMargin							= (((width - 10) / 2));
		    leftMargin							= leftMargin / 3;
		    mainLayout_1						= (RelativeLayout) findViewById(R.id.ProfilePhotoUploadManagerCol1);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) - leftMargin;	    
			mainLayout_1.setLayoutParams(tparam_1);
			//second column
			mainLayout_1						= (RelativeLayout) findViewById(R.id.ProfilePhotoUploadManagerCol2);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) + leftMargin;
			mainLayout_1.setLayoutParams(tparam_1);
			
			//	Row 11
		    //	first column
			leftMargin							= (((width - 10) / 2));
		    leftMargin							= leftMargin / 3;
		    mainLayout_1						= (RelativeLayout) findViewById(R.id.inviteManagerCol1);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) + leftMargin;	    
			mainLayout_1.setLayoutParams(tparam_1);
			//second column
			mainLayout_1						= (RelativeLayout) findViewById(R.id.inviteManagerCol2);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) - leftMargin;
			mainLayout_1.setLayoutParams(tparam_1);
			
			//	Row 12
		    //	first column
			leftMargin							= (((width - 10) / 2));
		    leftMargin							= leftMargin / 3;
		    mainLayout_1						= (RelativeLayout) findViewById(R.id.eventInviteManagerCol1);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) - leftMargin;	    
			mainLayout_1.setLayoutParams(tparam_1);
			//second column
			mainLayout_1						= (RelativeLayout) findViewById(R.id.eventInviteManagerCol2);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) + leftMargin;
			mainLayout_1.setLayoutParams(tparam_1);
			
			//	Row 13
		    //	first column
			leftMargin							= (((width - 10) / 2));
		    leftMargin							= leftMargin / 3;
		    mainLayout_1						= (RelativeLayout) findViewById(R.id.ColorStatusManagerCol1);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) + leftMargin;	    
			mainLayout_1.setLayoutParams(tparam_1);
			//second column
			mainLayout_1						= (RelativeLayout) findViewById(R.id.ColorStatusManagerCol2);
			tparam_1							= (LinearLayout.LayoutParams) mainLayout_1.getLayoutParams();
			tparam_1.width						= ((width - 10) / 2) - leftMargin;
			mainLayout_1.setLayoutParams(tparam_1);
			
		}catch(Exception e){
			// Any failed lookup or cast stops the method, so the rows after it keep their XML
			// sizes.
			System.out.println("Exception: "+e+" ::HowItsWork::setLayout");
		}
	}

	@Override
	public void onClick(View v) {
		try
		{
			// Only the back button registers this listener; finishing returns to whichever
			// activity started this one.
			if(v == _backButton){
				finish();
			}
		}catch(Exception e){
			System.out.println("Exception: "+e+" ::HowItsWork::onClick");
		}		
	}
	
	@Override
	protected void onDestroy() {
		
		// The banner is destroyed before super.onDestroy, the reverse of its creation order.
		if (adView != null) 
		{ 
			adView.destroy(); 
		} 
		super.onDestroy();
		
		// Walks the whole tree from the RootView id, so that id must belong to this layout's root
		// container.
		unbindDrawables(findViewById(R.id.RootView));
	    // Only asks the runtime to collect garbage now that the views and drawables are released;
	    // it does not force it.
	    System.gc();
	}
	
	/**
	 * Recursively detaches each view's background drawable and then empties every ViewGroup,
	 * children first, so no drawable keeps a reference back to this activity's views.
	 */
	private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
        	// Clearing the callback breaks the drawable-to-view link that would otherwise keep the
        	// view tree reachable.
        	view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            // The child count stays fixed during the loop because removeAllViews runs only after
            // every child has been visited.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            	unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}

/*
 * Runs the home menu: a six-row option list and a set of image buttons that open other screens, a
 * banner ad in the bottom bar, and a panel that slides sideways. onCreate stores the activity in
 * Constants, wires and sizes the views from the screen dimensions, then builds and loads the ad.
 * Touches on the panel and its scroll view become moveBack or moveNext, which run on worker
 * threads and shift the panel's margins by 100 pixels every 40 ms, posting each step to the UI
 * thread through swipe. The flags _isBack and _isForward hold the panel's position and decide
 * whether a swipe opens or closes it. Clicks and list taps resolve to a HomeOption whose type
 * selectAction maps to a screen.
 */
package com.galdevik.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Vector;

/**
 * The activity is its own click, touch and item-click listener, so onClick tells views apart by
 * identity and onItemClick by row position.
 */
public class HomeScreen extends Activity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener{
	
	/**
	 * _mainManager2 is the panel that slides; backShowHideManager shows _mainManager1 and hides
	 * _mainManager3 before the panel opens.
	 */
	private RelativeLayout _mainManager1;
	private RelativeLayout _mainManager2;
	private RelativeLayout _mainManager3;
	private RelativeLayout _hospitalDetailManager;
	
	private ListView _list;

	private ImageButton _animateButton;
	private ImageView _predictscore1Button;
	private ImageView _topFiveGamePredictorsButton;
	private ImageView _scorePredictionsButton;
	private ImageView _loginButton;

	private ImageView _watchRealTimeGameVedioButton;
	private ImageView _howItWorkButton;
	
	private int screenWidth;
	
	private int    _xDelta;
	private int    _yDelta;
	
	/**
	 * Raw screen coordinates of the last press and release; only their horizontal difference
	 * decides a swipe.
	 */
	private int downX;
	private int downY;
	private int upX;
	private int upY;
	/**
	 * True once moveBack has started opening the panel; moveNext slides it back to margin 0 and
	 * clears it.
	 */
	private boolean _isBack;
	private RelativeLayout mainManager;
	/**
	 * When true, moveBack closes the panel by sliding its right margin down to 0 instead of
	 * opening it.
	 */
	private boolean _isForward;
	private boolean _isSwipingBackward;
	/**
	 * Horizontal travel in pixels that a release must exceed to count as a swipe; exactly 70 does
	 * not.
	 */
	private static final int MIN_DISTANCE = 70;
	/**
	 * Left margin of the fully opened panel, 90% of the screen width: on a 720-pixel screen 720 -
	 * 72 = 648.
	 */
	private int maxMargin;
	
	private AdView adView;
	private RelativeLayout bottomManager;
	/**
	 * Option rows in list order; onClick reads fixed indexes from it.
	 */
	private Vector<HomeOption> vv;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreen);
		// Stores this activity in a static field of Constants before any view is wired.
		Constants._homeScreen = this;

		// setLayout, called from here, assigns bottomManager, so this must run before the ad view
		// is added to it.
		initializeComp();
		
		// admob
				adView = new AdView(this);
		        // A smart banner takes the screen width and a height chosen for the device.
		        adView.setAdSize(AdSize.SMART_BANNER);
		        adView.setAdUnitId(Constants.ADS_ID);
		        bottomManager.addView(adView);
		        
		        TelephonyManager mTelephonyMgr;
		        mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
		        // The device id read here is registered below as a test device for the ad request.
		        String imei = mTelephonyMgr.getDeviceId();
		        
		        // Devices listed as test devices receive test ads, here the emulator and this
		        // device.
		        AdRequest adRequest = new AdRequest.Builder()
		        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		        .addTestDevice(imei)
		        .build();
		        adView.loadAd(adRequest);


	}
	
	@Override
	public void onResume() {
		super.onResume();
			// The null check covers onResume running when onCreate did not reach the ad setup.
			if (adView != null) {
				adView.resume();
			}
	}

	@Override
	public void onPause() {
		// The ad is paused before the activity's own pause work.
		if (adView != null) {
	  		adView.pause();
		}
		super.onPause();
	}

	
	private void initializeComp() {
		// Any failed lookup or cast prints the exception and skips the remaining setup, including
		// the option list and setLayout.
		try	{
			
			_mainManager1 = (RelativeLayout)findViewById(R.id.mainManager1);
			
			_mainManager3 = (RelativeLayout)findViewById(R.id.mainManager3);
			
			_hospitalDetailManager = (RelativeLayout)findViewById(R.id.hospitalDetailManager22);
			_mainManager2 = (RelativeLayout)findViewById(R.id.mainManager2);
			// The panel and its scroll view both report touches to onTouch, so a swipe on either
			// moves the panel.
			_mainManager2.setOnTouchListener(this);
			
			ScrollView hospitalDetailScrollManager22 = (ScrollView)findViewById(R.id.hospitalDetailScrollManager22);
			hospitalDetailScrollManager22.setOnTouchListener(this);
			
			_animateButton = (ImageButton)findViewById(R.id.animateButton);
			_animateButton.setOnClickListener(this);
			
			_predictscore1Button = (ImageView)findViewById(R.id.predictscore1Button);
			_predictscore1Button.setOnClickListener(this);
			
			_topFiveGamePredictorsButton = (ImageView)findViewById(R.id.topFiveGamePredictorsButton);
			_topFiveGamePredictorsButton.setOnClickListener(this);
			
			_scorePredictionsButton = (ImageView)findViewById(R.id.scorePredictionsButton);
			_scorePredictionsButton.setOnClickListener(this);
			
			_watchRealTimeGameVedioButton = (ImageView)findViewById(R.id.watchRealTimeGameVedioButton);
			_watchRealTimeGameVedioButton.setOnClickListener(this);
			
			_howItWorkButton = (ImageView)findViewById(R.id.howItWorkButton);
			_howItWorkButton.setOnClickListener(this);
			
			
			_loginButton = (ImageView)findViewById(R.id.loginButton);
			_loginButton.setOnClickListener(this);
			
			// _list must be assigned here because setHomeOptionList sets its adapter.
			_list = (ListView)findViewById(R.id.list);
			_list.setOnItemClickListener(this);
			setHomeOptionList();
			
			setLayout();
		}
		catch(Exception e) {
			System.out.println("Exception: "+e+" ::HomeScreen::initializeComp");
		}
	}
	
	/**
	 * The list order is the row order. onItemClick and the image buttons in onClick look rows up
	 * in vv by position, and selectAction maps the type values 0 to 5 to screens, so names, types
	 * and order must stay in step.
	 */
	private void setHomeOptionList () {
		vv = new Vector<HomeOption> ();
		HomeOption ho = new HomeOption();
		ho.setName("INTERACTIVE MAP");
		ho.setType(0);
		vv.add(ho);
		
		HomeOption ho1 = new HomeOption();
		ho1.setName("TOP PREDICTORS");
		ho1.setType(1);
		vv.add(ho1);
		
		HomeOption ho2 = new HomeOption();
		ho2.setName("LIVE GAME EVENTS");
		ho2.setType(2);
		vv.add(ho2);
		
		HomeOption ho3 = new HomeOption();
		ho3.setName("SCORE PREDICTIONS");
		ho3.setType(3);
		vv.add(ho3);
		
		HomeOption ho4 = new HomeOption();
		ho4.setName("REAL TIME VIDEOS");
		ho4.setType(4);
		vv.add(ho4);
		
		HomeOption ho5 = new HomeOption();
		ho5.setName("HOW IT WORKS");
		ho5.setType(5);
		vv.add(ho5);
		
		_list.setAdapter(new HomeOptionListAdapter(this, vv));
	}
	
	public boolean onTouch(View view, MotionEvent event) {
		// Raw coordinates are relative to the screen, so they stay steady while the panel moves
		// under the finger.
		final int X = (int) event.getRawX();
		final int Y = (int) event.getRawY();	
		// Masking drops the pointer index, so a down or up of any pointer is handled like the
		// first.
		switch (event.getAction() & MotionEvent.ACTION_MASK) 
		{
		   case MotionEvent.ACTION_DOWN:
		      RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
		        .getLayoutParams();
		      _xDelta = X - lParams.leftMargin;
		      _yDelta = Y - lParams.topMargin;
					downX = X;
					downY = Y;

		      break;

		   case MotionEvent.ACTION_UP:
					upX = X;
					upY = Y;
					
					// Positive when the finger moved left. Down at 300 and up at 150 gives 150 >
					// 70, so moveNext runs; down at 150 and up at 300 gives -150, so moveBack
					// runs.
					float deltaX = downX - upX;
					
					// swipe horizontal?
					if(Math.abs(deltaX) > MIN_DISTANCE)	
					{
						// left or right
						if(deltaX < 0) 
						{ 
							moveBack ();
							// Returning here consumes the swipe and skips the invalidate below.
							return true; 
						}
										
						if(deltaX > 0) 
						{ 
							moveNext ();
							return true; 
						}
					}

		      break;

		  
		}
		// mainManager is assigned in setLayout; this redraw covers each event that is not a swipe.
		mainManager.invalidate();
		// Returning true for ACTION_DOWN is what makes the panel deliver the later ACTION_UP. The
		// scroll view gets false so that it still scrolls; its own handling takes the ACTION_DOWN,
		// so the ACTION_UP still comes here.
		return !(view instanceof ScrollView);
	}

	
	/**
	 * Uses a new thread so the 40 ms sleeps do not block the UI thread; it acts only while _isBack
	 * is set.
	 */
	private void moveNext () {
		Thread th = new Thread () {
			public void run() {
				int increment = 100;
				
				// From a left margin of 648 the steps go 548, 448 and on down to -52, where the
				// loop stops; the final reset to 0 undoes that overshoot.
				if (_isBack) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)_mainManager2.getLayoutParams();
					int left = layoutParams.leftMargin;
					int right = layoutParams.rightMargin;
					while (left > 0) {
						left = left - increment;
						right = right + increment;
						// Each step takes the panel's current params again and posts them through
						// swipe, since only the UI thread may apply them.
						layoutParams = (RelativeLayout.LayoutParams)_mainManager2.getLayoutParams();
						layoutParams.leftMargin = left;
						layoutParams.rightMargin = right;
						swipe(layoutParams);
						try {
							Thread.sleep(40);
						}
						catch (Exception e) {
							
						}
					}
					layoutParams = (RelativeLayout.LayoutParams)_mainManager2.getLayoutParams();
					layoutParams.leftMargin = 0;
					layoutParams.rightMargin = 0;
					swipe(layoutParams);
					_isBack = false;
					return;
				}

				
			}
		};
		th.start();
	}
	
	/**
	 * Handles three cases: with _isForward set it closes the panel; when not yet open it opens it
	 * to maxMargin; when already open it does nothing.
	 */
	private void moveBack () {
		Thread th = new Thread () {
			public void run() {
				int increment = 100;
				
				if (_isForward) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)_mainManager2.getLayoutParams();
					int right = layoutParams.rightMargin;
					int left = layoutParams.leftMargin;
					while (right > 0) {
						right = right - increment;
						left = left + increment;
						layoutParams = (RelativeLayout.LayoutParams)_mainManager2.getLayoutParams();
						layoutParams.rightMargin = right;
						layoutParams.leftMargin = left;
						swipe(layoutParams);
						try {
							Thread.sleep(40);
						}
						catch (Exception e) {
							
						}
					}
					layoutParams = (RelativeLayout.LayoutParams)_mainManager2.getLayoutParams();
					layoutParams.leftMargin = 0;
					layoutParams.rightMargin = 0;
					swipe(layoutParams);
					_isForward = false;
					return;
				}
				// _isBack is set before sliding starts, so a second tap or swipe during the slide
				// falls through all cases.
				if (!_isBack) {
					_isBack = true;
					backShowHideManager ();
					int first = 0;
					// With maxMargin 648 the margins go 100, 200 and on to 600, then 700 is
					// clamped to 648 and the loop ends.
					while (first < maxMargin) {
						first = first + increment;
						if (first > maxMargin) {
							first = maxMargin;
						}
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)_mainManager2.getLayoutParams();
						layoutParams.leftMargin = first;
						// A negative right margin equal to the left keeps the panel's width while
						// it shifts right.
						layoutParams.rightMargin = first * -1;
						swipe(layoutParams);
						try {
							Thread.sleep(40);
						}
						catch (Exception e) {
							
						}
					}
				}
			}
		};
		th.start();
	}
	
	private void backShowHideManager () {
		// The Thread object is used only as a Runnable: runOnUiThread calls its run on the UI
		// thread, where visibility may be changed.
		Thread th = new Thread () {
			public void run () {
				_mainManager1.setVisibility(View.VISIBLE);
				_mainManager3.setVisibility(View.GONE);
			}
		};
		runOnUiThread(th);
	}
	
	/**
	 * Makes the same visibility changes as backShowHideManager, posted to the UI thread the same
	 * way.
	 */
	private void nextShowHideManager () {
		Thread th = new Thread () {
			public void run () {
				_mainManager1.setVisibility(View.VISIBLE);
				_mainManager3.setVisibility(View.GONE);
			}
		};
		runOnUiThread(th);
	}
	
	
	/**
	 * The parameter is final so the posted Runnable can capture it; applying params re-lays out
	 * the panel with the new margins.
	 */
	private void swipe (final RelativeLayout.LayoutParams layoutParams) {
		Thread th = new Thread () {
			public void run () {
				_mainManager2.setLayoutParams(layoutParams);
			} 
		};
		runOnUiThread(th);
	}
	
	
	
		
	/**
	 * Sizes are whole-number percentages of the display; on a 1280-pixel-high screen the title bar
	 * gets 128 and the linker bar 2560/100 = 25.
	 */
	private void setLayout() {
		try {
			Display display = getWindowManager().getDefaultDisplay(); 
			screenWidth = display.getWidth();
			int screenHeight = display.getHeight();

			maxMargin = screenWidth - (screenWidth * 10 / 100);
			
			RelativeLayout titleManager = (RelativeLayout)findViewById(R.id.titleManager);
			RelativeLayout.LayoutParams titleManagerLayout = (RelativeLayout.LayoutParams)(titleManager.getLayoutParams());
			titleManagerLayout.height = screenHeight * 10/100;
			titleManager.setLayoutParams(titleManagerLayout);
			
			RelativeLayout linkerManager = (RelativeLayout)findViewById(R.id.linkerManager);
			RelativeLayout.LayoutParams linkerManagerLayout = (RelativeLayout.LayoutParams)(linkerManager.getLayoutParams());
			linkerManagerLayout.height = screenHeight * 2/100;
			linkerManager.setLayoutParams(linkerManagerLayout);
			
			int bottomManagerHeight =0;
			bottomManager = (RelativeLayout)findViewById(R.id.bottomManager);
			RelativeLayout.LayoutParams bottomManagerLayout = (RelativeLayout.LayoutParams)(bottomManager.getLayoutParams());
			// The bottom bar keeps the height it has in its layout params; that value is only
			// subtracted below.
			bottomManagerHeight = bottomManagerLayout.height; 
			
			RelativeLayout loginOptionManager = (RelativeLayout)findViewById(R.id.loginOptionManager);
			RelativeLayout.LayoutParams loginOptionManagerLayout = (RelativeLayout.LayoutParams)(loginOptionManager.getLayoutParams());
			// The login area takes what the other bars leave: 1280 - 100 - 25 - 128 - 5 = 1022
			// with a 100-pixel bottom bar.
			loginOptionManagerLayout.height = screenHeight - bottomManagerHeight - linkerManagerLayout.height - titleManagerLayout.height - 5;
			// An 8% margin on each side centers the login area.
			loginOptionManagerLayout.leftMargin = (screenWidth * 8/100);
			loginOptionManagerLayout.rightMargin = loginOptionManagerLayout.leftMargin;
			loginOptionManager.setLayoutParams(loginOptionManagerLayout);
			
			ImageView logoImage = (ImageView)findViewById(R.id.logoImage);
			RelativeLayout.LayoutParams logoImageLayot = (RelativeLayout.LayoutParams)(logoImage.getLayoutParams());
			logoImageLayot.height = screenHeight * 23/100;
			logoImageLayot.width = screenWidth * 49/100;
			logoImage.setLayoutParams(logoImageLayot);
			
			ImageView logoImage1 = (ImageView)findViewById(R.id.logoImage1);
			RelativeLayout.LayoutParams logoImage1Layot = (RelativeLayout.LayoutParams)(logoImage1.getLayoutParams());
			logoImage1Layot.height = screenHeight * 23/100;
			logoImage1Layot.width = screenWidth * 49/100;
			logoImage1.setLayoutParams(logoImage1Layot);
			
			
			// Each of the six image buttons gets the same size; on 720 by 1280 that is 489 by 64.
			int imageWidth = screenWidth * 68/100;
			int imageHeight = screenHeight * 5/100;
			
			RelativeLayout.LayoutParams _predictscore1ButtonLayout = (RelativeLayout.LayoutParams)_predictscore1Button.getLayoutParams();
			_predictscore1ButtonLayout.height = imageHeight;
			_predictscore1ButtonLayout.width = imageWidth;
			_predictscore1Button.setLayoutParams(_predictscore1ButtonLayout);
			
			RelativeLayout.LayoutParams _topFiveGamePredictorsButtonLayout = (RelativeLayout.LayoutParams)_topFiveGamePredictorsButton.getLayoutParams();
			_topFiveGamePredictorsButtonLayout.height = imageHeight;
			_topFiveGamePredictorsButtonLayout.width = imageWidth;
			_topFiveGamePredictorsButton.setLayoutParams(_topFiveGamePredictorsButtonLayout);

			RelativeLayout.LayoutParams _scorePredictionsButtonLayout = (RelativeLayout.LayoutParams)_scorePredictionsButton.getLayoutParams();
			_scorePredictionsButtonLayout.height = imageHeight;
			_scorePredictionsButtonLayout.width = imageWidth;
			_scorePredictionsButton.setLayoutParams(_scorePredictionsButtonLayout);
			
			RelativeLayout.LayoutParams _watchRealTimeGameVedioButtonLayout = (RelativeLayout.LayoutParams)_watchRealTimeGameVedioButton.getLayoutParams();
			_watchRealTimeGameVedioButtonLayout.height = imageHeight;
			_watchRealTimeGameVedioButtonLayout.width = imageWidth;
			_watchRealTimeGameVedioButton.setLayoutParams(_watchRealTimeGameVedioButtonLayout);
			
			RelativeLayout.LayoutParams _howItWorkButtonLayout = (RelativeLayout.LayoutParams)_howItWorkButton.getLayoutParams();
			_howItWorkButtonLayout.height = imageHeight;
			_howItWorkButtonLayout.width = imageWidth;
			_howItWorkButton.setLayoutParams(_howItWorkButtonLayout);
			
			RelativeLayout.LayoutParams _loginButtonLayout = (RelativeLayout.LayoutParams)_loginButton.getLayoutParams();
			_loginButtonLayout.height = imageHeight;
			_loginButtonLayout.width = imageWidth;
			_loginButton.setLayoutParams(_loginButtonLayout);
			
			
			mainManager = (RelativeLayout)findViewById(R.id.mainManager);
			// mainManager is made visible only after every size has been set.
			mainManager.setVisibility(View.VISIBLE);
		}
		catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::HomeScreen::setLayout");
		}
		
	}
	
	private void showLoginScreen () {
		try {
			// The stored login is loaded into Constants first, so a saved user goes straight to
			// the user home screen and anyone else to the login screen.
			Constants._logeddUser = Utilties.getLoginInfo(this);
			if (Constants._logeddUser != null) {
				Intent homescreen = new Intent(this, UserHomeScreen.class);
				startActivity(homescreen);
			}
			else {
				Intent i = new Intent(this, LoginScreen.class);
				startActivity(i);
			}
		}
		catch (Exception e) {
			
		}
	}
	
	/**
	 * Buttons are matched by identity; an exception from any branch is printed and the click is
	 * dropped.
	 */
	public void onClick(View view) {
		try {
			if (view == _predictscore1Button) {
				if (Constants._logeddUser == null) {
					// With nobody logged in the flag is set in Constants before the login screen
					// opens; otherwise the prediction screen opens directly.
					Constants.isPredictScoreScreen = true;
					Intent i = new Intent(this, LoginScreen.class);
					startActivity(i);
				}
				else {
					Intent i = new Intent(this, PredictScoreScreen.class);
					startActivity(i);
				}
			}
			else if (view == _loginButton) {
				showLoginScreen ();
			}
			else if (view == _topFiveGamePredictorsButton) {
				// Indexes 1, 3, 4 and 5 depend on the order built in setHomeOptionList; types 0
				// and 2 are reachable only from the list.
				selectAction (vv.elementAt(1));
			}
			else if (view == _scorePredictionsButton) {
				selectAction (vv.elementAt(3));
			}
			else if (view == _watchRealTimeGameVedioButton) {
				selectAction (vv.elementAt(4));
			}
			else if (view == _howItWorkButton) {
				selectAction (vv.elementAt(5));
			}
			else if (view == _animateButton) {
				System.out.println("field = " + view);
				// The animate button opens the panel the same way a rightward swipe does.
				moveBack ();
			}
		}
		catch(Exception e) {
			System.out.println("Exception: "+e+" ::AboutUsScreen::onClick");
		}
	}
	
	/**
	 * Types outside 0 to 5 match no branch and open nothing.
	 */
	private void selectAction (HomeOption ho) {
		try {
			if (ho.getType() == 0) {
				Intent i = new Intent(this, InteractiveMapScreen.class);
				startActivity(i);
			}
			else if (ho.getType() == 1) {
				Intent i = new Intent(this, TopFiveGamePredictionScreen.class);
				startActivity(i);
			}
			else if (ho.getType() == 2) {
				Intent i = new Intent(this, LiveGameEventsScreen.class);
				startActivity(i);
			}
			else if (ho.getType() == 3) {
				Intent i = new Intent(this, GraphScorePredictionScreen.class);
				startActivity(i);
			}
			else if (ho.getType() == 4) {
				Intent i = new Intent(this, WatchRealTimeVedioScreen.class);
				startActivity(i);
			}
			else if (ho.getType() == 5) {
				Intent i = new Intent(this, HowItsWork.class);
				startActivity(i);
			}
		}
		catch (Exception e) {
			System.out.println("Exception: " + e + " ::HospitalListScreen::selectAction");
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
    		long id) {
	    // Positions outside vv are ignored, so any row without a matching option does nothing.
	    if (position >= 0 && position < vv.size()) {
	    	HomeOption ho = vv.elementAt(position);
	    	selectAction (ho);
	    }
      }

	
	@Override   
	public void finish() {
	    super.finish();  
	}  

	@Override
	protected void onDestroy() {
	  // The ad is destroyed before the activity's own teardown; System.gc afterwards only requests
	  // a collection.
	  if (adView != null) {
	    adView.destroy();
	  }
	  super.onDestroy();
	  System.gc();

	}
	
	/**
	 * Works depth first: it clears each background's callback, recurses into every child, and only
	 * then removes the children, so the loop reads the child count before any child is gone.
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

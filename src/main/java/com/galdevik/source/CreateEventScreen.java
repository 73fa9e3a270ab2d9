/*
 * Builds a menu screen whose buttons open other screens for tournaments, teams, federations, game
 * events, tournament creation and score prediction, and which shows a banner ad at the bottom.
 * onCreate inflates the layout, then initializeComp finds and wires the buttons and calls
 * setLayout to size the views as percentages of the display, then showAds places the banner in the
 * bottom container. A single onClick picks the action by comparing the clicked view against the
 * stored button references. Leaving the screen through back, logout or the system runs the
 * overridden finish and onDestroy, which stop network work, release the ad and detach views.
 */
package com.galdevik.source;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class CreateEventScreen extends Activity implements View.OnClickListener {

	/**
	 * Button references kept so onClick can match the clicked view by reference and setLayout can
	 * resize them.
	 */
	private ImageButton _backButton, _predictScoreButton;
	private ImageView _tournamentsButton,_federationButton,_gameeventsButton,_addtournamentButton,_addTeamsButton,_logoutButton;
	/**
	 * Banner created in showAds; it stays null if creation fails early, which is why each
	 * lifecycle hook checks it before use.
	 */
	private AdView adView;
	/**
	 * Assigned in setLayout, not initializeComp, so it is null until setLayout reaches that
	 * lookup.
	 */
	private RelativeLayout bottomManager;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createeventscreen);
		// Must run before showAds, because showAds adds the banner to bottomManager, which
		// setLayout fills in.
		initializeComp();
		showAds();
	}
	
	/**
	 * Any failure here, including bottomManager still being null, is swallowed and the screen
	 * simply has no ad.
	 */
	private void showAds() {
		try {
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(Constants.ADS_ID);
			bottomManager.addView(adView);
			TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// The telephony device ID is registered as an ad test device alongside the emulator.
			String imei = mTelephonyMgr.getDeviceId();
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice(imei).build();
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}
	}

	/** Called when returning to the activity */
	@Override
	public void onResume() {
		super.onResume();
		// Resumes the banner only after the activity itself has resumed.
		if (adView != null)
			adView.resume();
	}

	/** Called when leaving the activity */
	@Override
	public void onPause() {
		// The banner is paused before the activity's own pause.
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	/**
	 * A missing view or wrong cast stops the wiring at that point, skips setLayout and is only
	 * printed, so later buttons stay unset.
	 */
	private void initializeComp() {
		try {
			_backButton = (ImageButton) findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);
			_predictScoreButton = (ImageButton) findViewById(R.id.predictScoreButton);
			_predictScoreButton.setOnClickListener(this);
			_tournamentsButton = (ImageView) findViewById(R.id.tournamentsButton);
			_tournamentsButton.setOnClickListener(this);
			_gameeventsButton =  (ImageView) findViewById(R.id.gameeventsButton);
			_gameeventsButton.setOnClickListener(this);
			_addtournamentButton = (ImageView) findViewById(R.id.addtournamentButton);
			_addtournamentButton.setOnClickListener(this);
			_addTeamsButton = (ImageView) findViewById(R.id.addTeamsButton);
			_addTeamsButton.setOnClickListener(this);
			_federationButton =  (ImageView) findViewById(R.id.federationButton);
			_federationButton.setOnClickListener(this);
			_logoutButton = (ImageView) findViewById(R.id.logoutButton);
			_logoutButton.setOnClickListener(this);
			setLayout();
		} catch (Exception e) {
			System.out.println("Exception: " + e
					+ " ::CreateEventScreen::initializeComp");
		}
	}

	/**
	 * Sizes come from the raw display size and integer percentages: on a 480x800 display the title
	 * is 80 px and the linker 40 px tall.
	 */
	private void setLayout() {
		try {
			Display d = getWindowManager().getDefaultDisplay();
			int width = d.getWidth();
			int height = d.getHeight();

			RelativeLayout titleManager = (RelativeLayout) findViewById(R.id.titleManager);
			RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) titleManager
					.getLayoutParams();
			int titleHeight = (height * 10) / 100;
			param1.height = titleHeight;
			titleManager.setLayoutParams(param1);

			RelativeLayout linkerManager = (RelativeLayout) findViewById(R.id.linkerManager);
			RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) linkerManager
					.getLayoutParams();
			int linkerHeight = (height * 5) / 100;
			param2.height = linkerHeight;
			linkerManager.setLayoutParams(param2);

			bottomManager = (RelativeLayout) findViewById(R.id.bottomManager);
			RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) bottomManager
					.getLayoutParams();
			// Height comes from the layout file, not the screen size, so the main area depends on
			// it.
			int bottomHeight = param3.height;

			RelativeLayout mainManager = (RelativeLayout) findViewById(R.id.mainManager);
			RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) mainManager
					.getLayoutParams();
			// With the 800 px example this is 800 minus the bottom height minus 40 minus 80 minus
			// 5.
			param4.height = height - bottomHeight - linkerHeight - titleHeight
					- 5;
			// Side margins are 8% of the width, 38 px at 480, because integer division drops the
			// fraction of 3840/100.
			param4.leftMargin = (width * 8) / 100;
			param4.rightMargin = param4.leftMargin;
			mainManager.setLayoutParams(param4);

			RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams) _backButton
					.getLayoutParams();
			param5.height = (height * 10) / 100;
			param5.width = (width * 23) / 100;
			param5.leftMargin = (width * 2) / 100;
			_backButton.setLayoutParams(param5);

			RelativeLayout.LayoutParams param6 = (RelativeLayout.LayoutParams) _predictScoreButton
					.getLayoutParams();
			param6.height = (height * 5) / 100;
			param6.width = (width * 24) / 100;
			param6.rightMargin = (width * 2) / 100;
			_predictScoreButton.setLayoutParams(param6);
			
			ImageView logoImage = (ImageView) findViewById(R.id.logoImage);
			RelativeLayout.LayoutParams param7 = (RelativeLayout.LayoutParams) logoImage
					.getLayoutParams();
			param7.height = (height * 23) / 100;
			param7.width = (width * 49) / 100;
			logoImage.setLayoutParams(param7);

			// Shared size for the six menu buttons, 326x40 px on a 480x800 display.
			int w = (width * 68) / 100;
			int h = (height * 5) / 100;

			RelativeLayout.LayoutParams param8 = (RelativeLayout.LayoutParams) _tournamentsButton
					.getLayoutParams();
			param8.height = h;
			param8.width = w;
			_tournamentsButton.setLayoutParams(param8);

			RelativeLayout.LayoutParams param9 = (RelativeLayout.LayoutParams) _gameeventsButton
					.getLayoutParams();
			param9.height = h;
			param9.width = w;
			_gameeventsButton.setLayoutParams(param9);

			RelativeLayout.LayoutParams param10 = (RelativeLayout.LayoutParams) _addtournamentButton
					.getLayoutParams();
			param10.height = h;
			param10.width = w;
			_addtournamentButton.setLayoutParams(param10);

			RelativeLayout.LayoutParams param11 = (RelativeLayout.LayoutParams) _addTeamsButton
					.getLayoutParams();
			param11.height = h;
			param11.width = w;
			_addTeamsButton.setLayoutParams(param11);

			RelativeLayout.LayoutParams param12 = (RelativeLayout.LayoutParams) _logoutButton
					.getLayoutParams();
			param12.height = h;
			param12.width = w;
			// Only logout and federation get extra top margins, 5% and 6% of the height.
			param12.topMargin = (height * 5) / 100;
			_logoutButton.setLayoutParams(param12);

			RelativeLayout.LayoutParams param13 = (RelativeLayout.LayoutParams) _federationButton
					.getLayoutParams();
			param13.height = h;
			param13.width = w;
			param13.topMargin = (height * 6) / 100;
			_federationButton.setLayoutParams(param13);

		} catch (Exception e) {
			System.out.println("Exception: " + e
					+ " ::CreateEventScreen::setLayout");
		}
	}
	private void showTournamentScreen(){
		try{
			Intent i = new Intent(CreateEventScreen.this,
					TournamentScreen.class);
			startActivity(i);
		}catch (Exception e) {
			System.out.println("Exception: " + e
					+ " ::CreateEventScreen::showTournamentScreen");
		}
	}
	private void showAddTeamsScreen(){
		try{
			Intent i = new Intent(CreateEventScreen.this,
					AddTeamScreen.class);
			startActivity(i);
		}catch (Exception e) {
			System.out.println("Exception: " + e
					+ " ::CreateEventScreen::showTournamentScreen");
		}
	}
	private void showAddTournamentScreen(){
		try{
			Intent i = new Intent(CreateEventScreen.this,
					AddTournamentScreen.class);
			startActivity(i);
		}catch (Exception e) {
			System.out.println("Exception: " + e
					+ " ::CreateEventScreen::showTournamentScreen");
		}
	}
	private void showGameEventScreen(){
		try{
			Intent i = new Intent(CreateEventScreen.this,
					GameEventScreen.class);
			startActivity(i);
		}catch (Exception e) {
			System.out.println("Exception: " + e
					+ " ::CreateEventScreen::showTournamentScreen");
		}
	}
	/**
	 * Throws, and only logs, if no logged-in user is set; the role string is compared
	 * case-insensitively.
	 */
	private void showFederationScreen(){
		try{
			String userType = Constants._logeddUser.getRole();
			if (userType.equalsIgnoreCase(Constants.USER_TYPE_Supporter)) {
				// Supporters get a message instead of the federation screen.
				showDialog("As Supporter You Cannot Add Federation"); 
			}else{
				Intent i = new Intent(CreateEventScreen.this,
						FederationScreen.class);
				startActivity(i);
			}
		}catch (Exception e) {
			System.out.println("Exception: " + e
					+ " ::CreateEventScreen::showFederationScreen");
		}
	}
	/**  Display a Dialog when user wants to add federation as supporter**/
	private void showDialog(String msg) {
		// The OK handler is empty; the dialog closes itself when its button is pressed.
		AlertDialog alert = new AlertDialog.Builder(this).setPositiveButton(
				"OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();

		alert.setMessage(msg);
		alert.show();
	}
	@Override
	public void onClick(View field) {
		try {
			// Matching is by reference, so any view other than the eight stored buttons falls
			// through with no action.
			if (field == _backButton) {
				// Goes through the overridden finish, so network work is stopped on back as well.
				finish();
			} else if (field == _predictScoreButton) {
				Intent i = new Intent(CreateEventScreen.this,
						PredictScoreScreen.class);
				startActivity(i);
			} else if (field == _tournamentsButton) {
				showTournamentScreen();
			}else if (field == _addTeamsButton) {
				showAddTeamsScreen();
			}else if (field == _federationButton) {
				showFederationScreen();
			}else if (field == _gameeventsButton) {
				showGameEventScreen();	
			}else if (field == _addtournamentButton) {
				showAddTournamentScreen();
			}else if (field == _logoutButton) {
				// Logout runs before finish, so the session is ended before network work is
				// stopped and the screen closes.
				Utilties.logout(CreateEventScreen.this);
				finish();
			}
			
			
		} catch (Exception e) {
			System.out.println("Exception: " + e + " ::CreateEventScreen::onClick");
		}
	}

	@Override
	public void finish() {
		// Runs before super.finish for every caller of finish, including the back and logout
		// buttons.
		Utilties.stopAllInternetActivity();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// The banner is destroyed before the activity's own teardown.
		if (adView != null)
			adView.destroy();
		super.onDestroy();
		// The activity is about to be destroyed.
		unbindDrawables(findViewById(R.id.RootView));
		System.gc();
	}

	/**
	 * Walks the view tree depth first, clearing each background's callback and then removing every
	 * child of each group after its children are processed.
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

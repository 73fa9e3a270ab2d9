/*
 * Shows a form for adding a game event to a tournament, or editing an existing event, and sends it
 * to the league server over HTTP. onCreate takes the tournament, event and parent list screen that
 * the previous screen left in static Constants fields, then builds the layout, starts a background
 * download of the team list and adds a banner ad. When the download ends, addFields runs on the UI
 * thread to fill the team and time zone spinners and, when editing, to prefill the form. Date and
 * time picks go through one picker dialog into the shared _dateTime value, which addEvent checks
 * and addEventRequest sends; on success the screen closes and asks the parent list to reload.
 */
package com.galdevik.source;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ptashek.widgets.datetimepicker.DateTimePicker;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class AddGameEventScreen extends Activity implements
		View.OnClickListener {

	private ImageButton _backButton;
	private ImageButton _predictScoreButton;
	private ImageView _addButton;
	private ImageView _cancelButton;
	private EditText _addressField;
	private EditText _dateField;
	private EditText _timeField;
	private Spinner _selectTeamAChoiceField;
	private Spinner _selectTeamBChoiceField;
	private Spinner _selectTimeZoneChoiceField;
	/**
	 * Set when adding a new event; its id selects the team list and is sent as the tournament
	 * parameter.
	 */
	private Tournament _tournament;
	/**
	 * Non-null means edit mode: it picks the edit URL, prefills the form, hides the time field and
	 * supplies the league id.
	 */
	private GameEvent _gameEvent;
	private RelativeLayout bottomManager;
	/**
	 * Parent list screen told to reload after a successful submit; stays null when the caller left
	 * none.
	 */
	private GameEventScreen _gameEventScreen;
	/**
	 * Filled on the download thread by getTimeZoneList; time zone spinner positions index straight
	 * into it, so addEvent reads the chosen id by position.
	 */
	private String[] timeZoneArray;
	/**
	 * One millisecond value shared by the date and time pickers; the picker opens at this value,
	 * so the part the user does not change is carried into the new pick.
	 */
	private long _dateTime = System.currentTimeMillis();
	/**
	 * This flag and _isTime tell the shared OK handler which field the open picker belongs to;
	 * onClick sets them and OK or Cancel clears them.
	 */
	private boolean _isDate;
	private boolean _isTime;
  private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addgameeventscreen);

		// Each handed-over value is read and then cleared, so a later screen never picks up the
		// same static object.
		_tournament = Constants._tournament;
		Constants._tournament = null;
		_gameEvent = Constants._gameEvent;
		Constants._gameEvent = null;

    if(Constants._gameEventScreen != null) {
      _gameEventScreen = Constants._gameEventScreen;
      Constants._gameEventScreen = null;
    }
		// Order matters: clearList in loadDropDownData needs the spinners found here, and showAds
		// needs bottomManager, which setLayout assigns.
		initializeComp();
		loadDropDownData();
    showAds();
  }

  private void showAds() {

    // Any failure while building or loading the ad is swallowed, so the form still works without a
    // banner.
    try {

      adView = new AdView(this);
      adView.setAdSize(AdSize.SMART_BANNER);
      adView.setAdUnitId(Constants.ADS_ID);
      bottomManager.addView(adView);

      TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
      String imei = mTelephonyMgr.getDeviceId();

      // The request marks the emulator and this device's id as test devices.
      AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(imei).build();
      adView.loadAd(adRequest);

    }catch(Exception ignored) {

    }

  }

	@Override
	public void onResume(){
		super.onResume();
		// adView stays null if showAds failed before creating it, hence the check in each
		// lifecycle method.
		if(adView != null)
			adView.resume();
	}
	
	@Override
	public void onPause(){
      if(adView != null)
          adView.pause();
      super.onPause();
	}

	private void initializeComp() {
		// A failed lookup or cast skips the rest of the setup and is only printed; fields after it
		// stay null.
		try {
			//Buttons
			_backButton = (ImageButton) findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);
			_predictScoreButton = (ImageButton) findViewById(R.id.predictScoreButton);
			_predictScoreButton.setOnClickListener(this);
			_addButton = (ImageView) findViewById(R.id.addButton);
			_addButton.setOnClickListener(this);
			_cancelButton = (ImageView) findViewById(R.id.cancelButton);
			_cancelButton.setOnClickListener(this);
			//Fields
			_addressField = (EditText) findViewById(R.id.addressField);
			_dateField = (EditText) findViewById(R.id.dateField);
			// The date and time fields open the picker dialog through onClick instead of taking
			// typed input.
			_dateField.setOnClickListener(this);
			_timeField = (EditText) findViewById(R.id.timeField);
			_timeField.setOnClickListener(this);
			_selectTeamAChoiceField = (Spinner) findViewById(R.id.selectTeamAChoiceField);
			_selectTeamBChoiceField = (Spinner) findViewById(R.id.selectTeamBChoiceField);
			_selectTimeZoneChoiceField = (Spinner) findViewById(R.id.selectTimeZoneChoiceField);

			// Must follow the lookups, because setLayout resizes the button views found above.
			setLayout();
		} catch (Exception ex) {
			System.out.println("Exception: " + ex
					+ " ::AddGameEventScreen::initializeComp");
		}
	}

	private void setLayout() {

		// All sizes are percentages of the display; a failure anywhere skips the remaining sizing
		// and is only printed.
		try {
			int width, height;

			//GET DISPLAY SIZE
			Display d = getWindowManager().getDefaultDisplay();
			width = d.getWidth();
			height = d.getHeight();

			//SET HEIGHT OF TITLE LAYOUT
			RelativeLayout titleManager = (RelativeLayout) findViewById(R.id.titleManager);
			RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) titleManager
					.getLayoutParams();
			// For an 800 px tall display the title gets 80 px and the linker 40 px.
			int titleHeight = (height * 10) / 100;
			param1.height = titleHeight;
			titleManager.setLayoutParams(param1);

			//SET HEIGHT OF LINKER LAYOUT
			RelativeLayout linkerManager = (RelativeLayout) findViewById(R.id.linkerManager);
			RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) linkerManager
					.getLayoutParams();
			int linkerHeight = (height * 5) / 100;
			param2.height = linkerHeight;
			linkerManager.setLayoutParams(param2);

			//SET HEIGHT OF MAIN LAYOUT
			bottomManager = (RelativeLayout) findViewById(R.id.bottomManager);
			RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) bottomManager
					.getLayoutParams();
			// The bottom bar keeps the height given in the layout resource; only the bars around
			// it are scaled.
			int bottomHeight = param3.height;

			RelativeLayout mainManager = (RelativeLayout) findViewById(R.id.mainManager);
			RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) mainManager
					.getLayoutParams();
			// The main area takes what is left; e.g. 800 - 50 bottom - 40 - 80 - 5 = 625 px.
			int mainHeight = (height - bottomHeight - linkerHeight
					- titleHeight - 5);
			param4.height = mainHeight;
			// Equal 8 % side margins; a 480 px wide display gives 38 px on each side.
			param4.leftMargin = (8 * width) / 100;
			param4.rightMargin = param4.leftMargin;
			mainManager.setLayoutParams(param4);

			//SET HEIGHT AND WIDTH OF ALL BUTTONS - BACK BUTTON
			RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams) _backButton
					.getLayoutParams();
			param5.height = (height * 10) / 100;
			param5.width = (23 * width) / 100;
			param5.leftMargin = (2 * width) / 100;
			_backButton.setLayoutParams(param5);
			//PREDICT SCORE BUTTON
			RelativeLayout.LayoutParams param52 = (RelativeLayout.LayoutParams) _predictScoreButton
			.getLayoutParams();
			param52.height = (height * 5) / 100;
			param52.width = (width * 24) / 100;
			param52.rightMargin = (2 * width) / 100;
			_predictScoreButton.setLayoutParams(param52);
			//ADD BUTTON
			RelativeLayout.LayoutParams param7 = (RelativeLayout.LayoutParams) _addButton
					.getLayoutParams();
			param7.height = (height * 8) / 100;
			param7.width = (width * 30) / 100;
			_addButton.setLayoutParams(param7);

			//CANCEL BUTTON
			RelativeLayout.LayoutParams param71 = (RelativeLayout.LayoutParams) _cancelButton
					.getLayoutParams();
			// The cancel button copies the add button's size so both match.
			param71.height = param7.height;
			param71.width = param7.width;
			_cancelButton.setLayoutParams(param71);

			// Every field container gets 70 % of the width, e.g. 336 px on a 480 px display.
			int fw = (width * 70) / 100;
			int fh = (height * 7) / 100;
			
			//SET ALL FIELDS LENGTH
			
			//Date Field
			RelativeLayout dateField = (RelativeLayout) findViewById(R.id.dateManager);
			// The containers' params are cast to LinearLayout.LayoutParams, so these views must
			// sit inside a LinearLayout or a ClassCastException ends the sizing here.
			LinearLayout.LayoutParams param8 = (LinearLayout.LayoutParams) dateField.getLayoutParams();
			param8.width = fw;
			dateField.setLayoutParams(param8);
			
			//Time Field
			RelativeLayout timeManager = (RelativeLayout) findViewById(R.id.timeManager);
			LinearLayout.LayoutParams param9 = (LinearLayout.LayoutParams) timeManager.getLayoutParams();
			param9.width = fw;
			timeManager.setLayoutParams(param9);

			//Select Team B Spinner
			RelativeLayout selectTeamBManager = (RelativeLayout) findViewById(R.id.selectTeamBManager);
			LinearLayout.LayoutParams param10 = (LinearLayout.LayoutParams) selectTeamBManager.getLayoutParams();
			param10.width = fw;
			selectTeamBManager.setLayoutParams(param10);
			
			//Select Team A Spinner
			RelativeLayout selectTeamAManager = (RelativeLayout) findViewById(R.id.selectTeamAManager);
			LinearLayout.LayoutParams param11 = (LinearLayout.LayoutParams) selectTeamAManager.getLayoutParams();
			param11.width = fw;
			selectTeamAManager.setLayoutParams(param11);
			
			//Select Time Zone Spinner
			RelativeLayout selectTimeZoneManager = (RelativeLayout) findViewById(R.id.selectTimeZoneManager);
			LinearLayout.LayoutParams param12 = (LinearLayout.LayoutParams) selectTimeZoneManager.getLayoutParams();
			param12.width = fw;
			selectTimeZoneManager.setLayoutParams(param12);
			
			//Address Field
			RelativeLayout addressManager = (RelativeLayout) findViewById(R.id.addressManager);
			LinearLayout.LayoutParams param13 = (LinearLayout.LayoutParams) addressManager.getLayoutParams();
			param13.width = fw;
			addressManager.setLayoutParams(param13);

		} catch (Exception ex) {
			System.out.println("Exception: " + ex
					+ " ::AddGameEventScreen::setLayout");
		}

	}
	
	/**
	 * Copies every id TimeZone reports, in its order; it runs on the download thread before the
	 * team fetch, so the array exists when addFields runs.
	 */
	private void getTimeZoneList(){
		String [] ids = TimeZone.getAvailableIDs();
	     
		timeZoneArray = new String[ids.length];
	     
	     for(int i=0;i<ids.length;i++){
	    	 timeZoneArray[i] = ids[i];
	    	 if(!ids[i].matches(".*/.*")){
	    	 }
	     }
		
	}
	
	/**
	 * Preselects the edited event's stored zone, otherwise the device's default zone.
	 */
	private void setCurrentTimeZone() {

		int id = -1;
		int l = timeZoneArray.length;

		Calendar c = Calendar.getInstance();
		// TimeZone.getTimeZone returns GMT for an id it does not know, so an unrecognised stored
		// zone searches for GMT.
		TimeZone timeZone = _gameEvent != null ? TimeZone.getTimeZone(_gameEvent.getTimeZone()) : c.getTimeZone();

		for (int i = 0; i < l; i++) {

			if (timeZone.getID().equals(timeZoneArray[i])) {
				id = i;
				break;
			}
		}

		// id stays -1 when nothing matches, leaving the spinner at its default position.
		if (id >= 0)
			_selectTimeZoneChoiceField.setSelection(id);
	}

	/**
	 * Position 0 of each team list is the placeholder from Constants, so spinner position p maps
	 * to _teamListStore element p - 1; with 3 teams the arrays hold 4 entries and store index 1
	 * shows at position 2.
	 */
	private void addFields() {
		try {
			Team team = null;
			int size = Constants._teamListStore.size();

			String[] strA = new String[size + 1];
			String[] strB = new String[size + 1];

			strA[0] = Constants._teamAArray[0];
			strB[0] = Constants._teamBArray[0];

			int ia = 0, ib = 0;

			for (int i = 0; i < size; i++) {
				team = Constants._teamListStore.elementAt(i);
				strA[i + 1] = team.getName();
				strB[i + 1] = team.getName();

				// Preselect the teams of the event being edited
				if (_gameEvent != null) {
					if (_gameEvent.getTeamOne().equalsIgnoreCase(
							team.getName())) {
						ia = i + 1;
					}
					if (_gameEvent.getTeamTwo().equalsIgnoreCase(
							team.getName())) {
						ib = i + 1;
					}
				}
			}

			ArrayAdapter<String> adapter;
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, strA);
			adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			_selectTeamAChoiceField.setAdapter(adapter);
			_selectTeamAChoiceField.setSelection(ia);

			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, strB);
			adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			_selectTeamBChoiceField.setAdapter(adapter);
			_selectTeamBChoiceField.setSelection(ib);
			
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, timeZoneArray);
			adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			_selectTimeZoneChoiceField.setAdapter(adapter);
			// Must follow setAdapter, since the selected index refers to the new adapter's
			// entries.
			setCurrentTimeZone();
			
			// Edit mode hides the time field, and addEvent skips the time check in that case.
			if (_gameEvent != null) {
				_timeField.setVisibility(View.GONE);
				_dateField.setText(_gameEvent.getDate());
				_addressField.setText(_gameEvent.getAddress());
				// Parsing the stored M/dd/yyyy date gives local midnight of that day, so the
				// picker opens at the event's date; a parse failure jumps to the catch after the
				// spinners are already set.
				_dateTime = new SimpleDateFormat("M/dd/yyyy").parse(_gameEvent.getDate()).getTime();
			}

		} catch (Exception ex) {
			System.out.println("Exception: " + ex
					+ " ::AddGameEventScreen::addFields");
		}
	}

	/**
	 * Shows only the placeholder arrays while the team list downloads, so no stale team can be
	 * chosen.
	 */
	private void clearList() {
		try {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, Constants._teamAArray);
			adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			_selectTeamAChoiceField.setAdapter(adapter);

			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, Constants._teamBArray);
			adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			_selectTeamBChoiceField.setAdapter(adapter);


		} catch (Exception ex) {
			System.out.println("Exception: " + ex
					+ " ::AddGameEventScreen::clearList");
		}
	}

	private void loadDropDownData() {

		clearList();

		ProgressDialog pDiog;
		// The dialog cannot be dismissed by the user, so it stays until closeStatusScreen runs.
		pDiog = ProgressDialog.show(this, null, "Please wait...");
		pDiog.setCancelable(false);
		pDiog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				Utilties.stopAllInternetActivity();
			}
		});

		// Stops any running network work before the new download is queued.
		Utilties.stopAllInternetActivity();

		downloadDropDownData(pDiog);
	}

	private void downloadDropDownData(final ProgressDialog pDiog) {

		HTTPThread th;
		th = new HTTPThread() {
			public void run() {
				try {
					
					getTimeZoneList();

					// The store is emptied first; if the response is null it stays empty and the
					// spinners show only the placeholder.
					Constants._teamListStore.removeAllElements();
					byte[] response = HTTPClient
							.getViaHttpConnection("http://www.sportsleague.example/edsports.php/?ipage=find_team&id="
									+ (_tournament != null ? _tournament.getId() : _gameEvent.getLeagueId()));
					if (response != null) {
						Constants._teamListStore = ResponseParser
								.parseTeamListData(new String(response));
					}

					// Both helpers post to the UI thread, because this code runs on a worker and
					// views may only be touched on the UI thread.
					closeStatusScreen(pDiog);
					refreshList();

				} catch (Exception ex) {
					// On an exception only the dialog is closed; refreshList is not called, so the
					// spinners keep their placeholders.
					closeStatusScreen(pDiog);
					System.out
							.println("Exception: "
									+ ex
									+ " ::AddGameEventScreen::downloadDropDownData");
				}
			}
		};

		ThreadMananger ThMananger = ThreadMananger.getInstance();
		// If the manager reports it is not running, its instance is discarded and a fresh one
		// obtained before queuing work.
		if (!ThMananger.getThreadState()) {
			ThreadMananger.destroyObj();
			ThMananger = ThreadMananger.getInstance();
		}

		// Clears HTTPClient's shared connection list before the new request is queued.
		HTTPClient.httpConVector.removeAllElements();
		ThMananger.add(th);
		// The manager is started only when not already running; otherwise the thread is only added
		// to it.
		if (!ThMananger.getThreadState()) {
			ThMananger.setThreadState(true);
			ThMananger.start();
		}
	}

	private void closeStatusScreen(final ProgressDialog pDiog) {
		Thread th;
		// The Thread serves only as a Runnable for runOnUiThread; it is never started, so run
		// executes on the UI thread. refreshList, refreshScreen and showDialog use the same
		// pattern.
		th = new Thread() {
			public void run() {
				if (pDiog != null) {
					pDiog.dismiss();
				}
			}
		};
		runOnUiThread(th);
	}

	private void refreshList() {
		Thread th;
		th = new Thread() {
			public void run() {
				addFields();
			}
		};
		runOnUiThread(th);
	}

	/**
	 * Checks run in order team A, team B, date, time (new events only), address; the first failure
	 * shows a message and stops.
	 */
	private void addEvent() {

		int ia = _selectTeamAChoiceField.getSelectedItemPosition();
		// Position 0 is the placeholder entry, meaning no team was chosen.
		if (ia == 0) {
			showDialog("Please select team A.");
		} else {
			int ib = _selectTeamBChoiceField.getSelectedItemPosition();

			if (ib == 0) {
				showDialog("Please select team B.");
			} else {

				String date = _dateField.getEditableText().toString().trim();
				
				if (date.length() == 0) {
					showDialog("Please enter date of the event.");
				} else {
					
					if( _gameEvent == null) { //for new game add 
						// The time text is read only to check it is not empty; the time actually
						// sent comes from _dateTime.
						date = _timeField.getEditableText().toString().trim();
						if (date.length() == 0) {
							showDialog("Please enter time of the event.");
							return;
						}
					}

					String address = _addressField.getEditableText().toString()
							.trim();
					if (address.length() == 0) {
						showDialog("Please enter address.");
					} else {
						
						// Spinner position minus one maps back to the store, as set up in
						// addFields.
						String teamA = Constants._teamListStore
								.elementAt(ia - 1).getName();
						String teamB = Constants._teamListStore
								.elementAt(ib - 1).getName();
						
						String timeZone = timeZoneArray[_selectTimeZoneChoiceField.getSelectedItemPosition()];

						ProgressDialog pProgress;
						pProgress = ProgressDialog.show(this, null,
								"Please wait while adding event....");
						// Unlike the download dialog this one can be cancelled, which stops
						// network work.
						pProgress.setCancelable(true);
						pProgress
								.setOnCancelListener(new DialogInterface.OnCancelListener() {

									public void onCancel(DialogInterface dialog) {
										Utilties.stopAllInternetActivity();
									}
								});

						Utilties.stopAllInternetActivity();

						addEventRequest(pProgress, teamA, teamB, timeZone, address);
					}
				}
			}
		}
	}

	private void addEventRequest(final ProgressDialog pDiog, final String teamA,
			final String teamB, final String timeZone, final String address) {

		Thread th;

		// A plain thread started directly, not queued through ThreadMananger.
		th = new Thread() {
			public void run() {
				try {

					String url = "", request = "";
					
					// Extract date time for add or update
					String dateTime = Utilties.getDateFormatForEvent(_dateTime);

					// New events also send the user's email, a pending status and the start hour,
					// minute and am/pm from _dateTime; edits send the event id and its league id
					// instead.
					if (_gameEvent == null) {
						url = "http://www.sportsleague.example/edsports.php/?ipage=add_event";
						request += "&tournament=" + _tournament.getId();
						request += "&user_email="
								+ URLEncoder.encode(Constants._logeddUser
										.getEmailAddress(), "UTF-8");
						request += "&status=" + URLEncoder.encode("pending", "UTF-8");
						request += "&start_hour="
								+ URLEncoder.encode(Utilties.getHourString(_dateTime), "UTF-8");
						request += "&start_minute="
								+ URLEncoder.encode(Utilties.getMinuteString(_dateTime), "UTF-8");
						request += "&start_ampm="
								+ URLEncoder.encode(Utilties.getAMPMString(_dateTime), "UTF-8");
					} else {
						url = "http://www.sportsleague.example/edsports.php/?ipage=edit_event";
						request += "&event_id=" + _gameEvent.getId();
						request += "&tournament=" + _gameEvent.getLeagueId();
					}
					
					// Values are URL-encoded as UTF-8 so spaces or ampersands in names and
					// addresses cannot split the query.
					request += "&team_one_e="
							+ URLEncoder.encode(teamA, "UTF-8");
					request += "&team_two_e="
							+ URLEncoder.encode(teamB, "UTF-8");
					request += "&date=" + URLEncoder.encode(dateTime, "UTF-8");
					request += "&time_zone=" + URLEncoder.encode(timeZone, "UTF-8");
					request += "&address="
							+ URLEncoder.encode(address, "UTF-8");

					// Sent as a single request by appending the parameters, each starting with an
					// ampersand, to the page URL.
					byte[] response = HTTPClient.getViaHttpConnection(url
							+ request);

					// A null response is reported as a connection error; a parsed false is
					// reported as a failed add or edit.
					if (response != null) {

						boolean success = ResponseParser
								.parseAddEventData(new String(response));

						closeStatusScreen(pDiog);

						if (success) {
							refreshScreen();
						} else {
							String msg = "Event does not added. Please try again.";
							if(_gameEvent != null){
								msg = "Event does not edit. Please try again.";
							}
							showDialog(msg);
						}

					} else {
						closeStatusScreen(pDiog);
						showDialog("Error in connection while communicating with server. Please try again");
					}

				} catch (Exception ex) {
					closeStatusScreen(pDiog);
					System.out.println("Exception: " + ex
							+ " ::HomeScreen::downloadOptions");
				}
			}
		};

		th.start();
	}

	private void refreshScreen() {
		Thread th;
		th = new Thread() {

			public void run() {
				
				// The same message is shown whether an event was added or edited.
				String msg = "Event is added successfully";
				Toast.makeText(getApplicationContext(), msg,
						Toast.LENGTH_LONG).show();
				
				// Closes this screen first, then asks the parent list, if any, to reload.
				finish();
				
				if(_gameEventScreen != null)
					_gameEventScreen.loadGameEventList();
			}
		};
		runOnUiThread(th);
	}

	/**
	 * Safe to call from the worker thread because the dialog is built on the UI thread.
	 */
	private void showDialog(final String msg) {
		Thread th;
		th = new Thread() {
			public void run() {
				showDialog1(msg);
			}
		};

		runOnUiThread(th);
	}

	private void showDialog1(String msg) {
		// The OK button has no action of its own; it only closes the alert.
		AlertDialog alert = new AlertDialog.Builder(this).setPositiveButton(
				"OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();
		alert.setMessage(msg);
		alert.show();
	}

	public void onClick(View field) {
		try {
			// Back and cancel both leave without saving.
			if (field == _backButton) {
				finish();
			} else if (field == _cancelButton) {
				finish();
			} else if (field == _addButton) {
				addEvent();
			} else if (field == _predictScoreButton) {
				Intent i = new Intent(AddGameEventScreen.this, PredictScoreScreen.class);
				startActivity(i);
			} else if (field == _dateField) {
				// The flags are set before opening so the shared OK handler knows which field to
				// update.
				_isDate = true;
				_isTime = false;
				showDateTimeDialog(_dateTime);
			} else if (field == _timeField) {
				_isTime = true;
				_isDate = false;
				showDateTimeDialog(_dateTime);
			}
		} catch (Exception ex) {
			System.out.println("Exception: " + ex
					+ " ::AddGameEventScreen::onClick");
		}
	}
	
	/*
	 * Show Date Time Dialog
	 */
	private void showDateTimeDialog(long dateTime) {

		// Create the dialog
		final Dialog mDateTimeDialog = new Dialog(AddGameEventScreen.this);

		// Inflate the root layout
		final RelativeLayout mDateTimeDialogView = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.date_time_dialog, null);
		// Grab widget instance
		final DateTimePicker mDateTimePicker = (DateTimePicker) mDateTimeDialogView
				.findViewById(R.id.DateTimePicker);

		// The time field gets a time-only picker; the date field uses the picker's default view.
		if (_isTime) {
			mDateTimePicker.setTimeView();
		}

		// Check if system is set to use 24h time
		final String timeS = Settings.System.getString(
				getContentResolver(),
				Settings.System.TIME_12_24);
		// An unset setting (null) or "12" gives a 12-hour picker; any other value gives 24-hour.
		final boolean is24h = !(timeS == null || timeS.equals("12"));

		// Apply the picked date or time when the "OK" button is clicked
		((Button) mDateTimeDialogView.findViewById(R.id.SetDateTime))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Only one flag is set at a time, so exactly one field is updated per OK.
						if (_isDate) {
							_isDate = false;
							setDate(mDateTimePicker.getDateTimeMillis());
						}else if (_isTime) {
							_isTime = false;
							setTime(mDateTimePicker.getDateTimeMillis());
						}
						mDateTimeDialog.dismiss();
					}
				});

		// Cancel the dialog when the "Cancel" button is clicked
		((Button) mDateTimeDialogView.findViewById(R.id.CancelDialog))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						_isDate = false;
						_isTime = false;
						mDateTimeDialog.cancel();
					}
				});

		// Reset Date and Time pickers when the "Reset" button is clicked
		((Button) mDateTimeDialogView.findViewById(R.id.ResetDateTime))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Reset only changes the picker; nothing is applied until OK is pressed.
						mDateTimePicker.reset();
					}
				});

		// Setup TimePicker
		// No title on the dialog window
		// Set the dialog content view
		// Display the dialog
		mDateTimePicker.setDateTime(dateTime);
		mDateTimePicker.setIs24HourView(is24h);
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDateTimeDialog.setContentView(mDateTimeDialogView);
		mDateTimeDialog.show();
	}

	/**
	 * Update UI to reflect newly set date
	 * 
	 * @param dtime picked date in milliseconds, 0 for now
	 */
	private void setDate(long dtime) {

		// 0 is treated as now.
		if (dtime == 0)
			dtime = System.currentTimeMillis();
		// The whole value is replaced, including the time of day from the picker.
		_dateTime = dtime;

		/* Set value for the date edit text */
		_dateField.setText(Utilties.getDateString(dtime, true));
	}
	
	private void setTime(long dtime) {

		// As in setDate, 0 becomes now and the full picked value replaces _dateTime.
		if (dtime == 0)
			dtime = System.currentTimeMillis();
		_dateTime = dtime;

		/* Set value for the time edit text */
		_timeField.setText(Utilties.getTimeString(dtime));
	}

	@Override
	public void finish() {
		// Every path that finishes this screen also stops network work.
		Utilties.stopAllInternetActivity();
		super.finish();
	}

  @Override
  protected void onDestroy() {
    // The ad view is destroyed only if showAds got far enough to create it.
    if(adView != null){
      adView.destroy();
    }
    super.onDestroy();
    System.gc();
  }

}

/*
 * Screen where a user picks a level, sport federation, championship, club and game from cascading
 * spinners, enters two scores and a link, and submits a prediction to the server. Each spinner
 * selection triggers the load method for the next level down. That method resets the child
 * spinner, shows a blocking progress dialog and queues an HTTPThread on the shared ThreadMananger.
 * The worker fills a store in Constants, then posts the dialog dismissal and a spinner rebuild
 * back to the UI thread through runOnUiThread. Every list keeps a prompt at position 0, so spinner
 * position p maps to store element p - 1; listeners, list builders and the submit step all rely on
 * this mapping over the shared Constants stores.
 */
package com.galdevik.source;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import java.net.URLEncoder;

/**
 * Handles clicks for both the back and the predict button; onClick tells them apart by comparing
 * view references.
 */
public class PredictScoreScreen extends Activity implements View.OnClickListener
{
   	private ImageButton _backButton;
	private ImageView _predictButton;
	private EditText _linkField;
	
	private EditText _teamAScoreField;
	private EditText _teamBScoreField;
	
	private Spinner _selectLevelChoiceField;
	private Spinner _selectSportFederationChoiceField;
	private Spinner _selectGameEventChoiceField;
	private Spinner _selectChampionshipCupChoiceField;
	private Spinner _selectClubTeamChoiceField;	
	
	/**
	 * Taken over from Constants._mapScore in onCreate, and the static is then cleared so the value
	 * is consumed by only one creation.
	 */
	private MapScore _mapScore;
	
	/**
	 * Null until showAds builds it, which is why every lifecycle method checks it before use.
	 */
	private AdView adView ;
	/**
	 * Assigned in setLayout; showAds adds the banner to it, so setLayout must have run first.
	 */
	private RelativeLayout bottomManager;
	 
  	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.predictscorescreen);
		// The static is copied and then set to null, so a later creation of this screen only gets
		// a value if one is stored again.
		if (Constants._mapScore != null){
			_mapScore = Constants._mapScore;
			Constants._mapScore = null;
		}
		// initializeComp ends by calling setLayout, which assigns bottomManager; showAds needs
		// that view, so these calls must stay in this order.
		initializeComp();
		// Resets all spinners to their fixed arrays, then starts the federation download.
		loadDropDownData();
		showAds();
	}
	
	/**
	 * Builds a banner at the ad library's smart size, adds it to the bottom bar and requests an ad
	 * with the emulator and this device registered as test devices. Any failure, such as a missing
	 * telephony service, is caught, and the screen then runs without an ad.
	 */
	private void showAds(){
		try{
				
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(Constants.ADS_ID);
			bottomManager.addView(adView);
			TelephonyManager mTelephonyMgr =(TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = mTelephonyMgr.getDeviceId();
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				    .addTestDevice(imei) 
				    .build();
			
			adView.loadAd(adRequest);
			
		}catch(Exception ex){
			
		}
	}
	
	@Override
	public void onResume() {
	  super.onResume();
	  // The ad resumes only after the activity has resumed.
	  if (adView != null) {
	    adView.resume();
	  }
	}

	@Override
	public void onPause() {
	  // The ad pauses before the activity pauses.
	  if (adView != null) {
	    adView.pause();
	  }
	  super.onPause();
	}
	
	/**
	 * initialize all components used in this screen 
	 */
	private void initializeComp()
	{
		try{
						
			_backButton = (ImageButton) findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);
			
			_predictButton = (ImageView) findViewById(R.id.predictButton);
			_predictButton.setOnClickListener(this);
			
			_linkField = (EditText) findViewById(R.id.linkField);
			_teamAScoreField = (EditText) findViewById(R.id.teamAScoreField);
			_teamBScoreField = (EditText) findViewById(R.id.teamBScoreField);
			_selectGameEventChoiceField = (Spinner) findViewById(R.id.selectGameEventChoiceField);
			// The game choice puts the two team names of the chosen game into the score field
			// hints, or shows generic hints while the game or championship is still on its prompt.
			// For example, position 2 reads element 1 of _teamEventStore. The championship spinner
			// is read at selection time, after it has been assigned below.
			_selectGameEventChoiceField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
					int index = _selectChampionshipCupChoiceField.getSelectedItemPosition();					
					if (position > 0 && index > 0){
						_teamAScoreField.setHint(Constants._teamEventStore.elementAt(position - 1).getTeamOne());
						_teamBScoreField.setHint(Constants._teamEventStore.elementAt(position - 1).getTeamTwo());
					}else{
						_teamAScoreField.setHint("Team A Score");
						_teamBScoreField.setHint("Team B Score");
					}
				}
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
			_selectClubTeamChoiceField = (Spinner) findViewById(R.id.selectClubTeamChoiceField);
			// The club choice loads the games for the selected championship and club, and only
			// when both are past their prompts. With the championship at position 3 and the club
			// at 1, the ids come from championship element 2 and club element 0.
			_selectClubTeamChoiceField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
					int index = _selectChampionshipCupChoiceField.getSelectedItemPosition();					
					if (position > 0 && index > 0){
						loadGameEventsData(Constants._championshipStore.elementAt(index - 1).getId(), 
								Constants._clubTeamStore.elementAt(position - 1).getId());
					}
				}
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
			_selectChampionshipCupChoiceField = (Spinner) findViewById(R.id.selectChampionshipCupChoiceField);
			// The championship choice loads its clubs; the prompt at position 0 is ignored.
			_selectChampionshipCupChoiceField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
					if (position > 0){
						loadTeamData(Constants._championshipStore.elementAt(position - 1).getId());
					}
				}
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
			_selectSportFederationChoiceField = (Spinner) findViewById(R.id.selectSportFederationChoiceField);
			// The federation choice loads its championships; the prompt at position 0 is ignored.
			_selectSportFederationChoiceField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
					if (position > 0){
						loadChampionshipData(Constants._sportFederationStore.elementAt(position - 1).getId());
					}
				}
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
			
			_selectLevelChoiceField = (Spinner) findViewById(R.id.selectLevelChoiceField);
			// Level position 1 needs no federation. The federation spinner is reset to its prompt
			// and disabled, and championships load with a null id. downloadChampionshipList checks
			// the same position to send its request without an id. Any other level re-enables the
			// federation spinner.
			_selectLevelChoiceField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

					if (position == 1){
						_selectSportFederationChoiceField.setSelection(0);
						_selectSportFederationChoiceField.setEnabled(false);
						loadChampionshipData(null);
					}else{
						_selectSportFederationChoiceField.setEnabled(true);
					}
				}
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});	
			
			
			// Sizing runs after every view is found, because setLayout resizes _backButton and
			// _predictButton.
			setLayout();
			
		}catch(Exception ex){
			System.out.println("Exception: " + ex + " ::PredictScoreScreen::initializeComp");
		}
	}
	
	/**
	 * set layout according to screen's resolution
	 */
	private void setLayout(){
		try{
			// All sizes are integer percentages of the display in pixels. On an 800 by 480 display
			// the title bar gets 80 and the link bar 40.
			Display d = getWindowManager().getDefaultDisplay();
			int width = d.getWidth();
			int height = d.getHeight();
			
			RelativeLayout titleManager = findViewById(R.id.titleManager);
			RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) titleManager.getLayoutParams();
			int titleHeight = (height * 10 ) / 100;
			param1.height = titleHeight;
			titleManager.setLayoutParams(param1);			
			
			RelativeLayout linkerManager = findViewById(R.id.linkerManager);
			RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) linkerManager.getLayoutParams();
			int linkerHeight = (height * 5 ) / 100;
			param2.height = linkerHeight;
			linkerManager.setLayoutParams(param2);				
						
			bottomManager = findViewById(R.id.bottomManager);
			RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) bottomManager.getLayoutParams();
			// The bottom bar keeps the height already on its layout params; it is read here only
			// so the main area can subtract it.
			int bottomHeight = param3.height;
			
			RelativeLayout mainManager = findViewById(R.id.mainManager);
			RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) mainManager.getLayoutParams();
			// The main area gets the rest of the height. With height 800 and a 50 pixel bottom bar
			// it gets 800 - 50 - 40 - 80 - 5 = 625. Its side margins are 8% each, which is 38 on a
			// 480 wide display.
			param4.height = height - bottomHeight -linkerHeight - titleHeight - 5;
			param4.leftMargin = (width * 8 ) / 100;
			param4.rightMargin = param4.leftMargin;
			mainManager.setLayoutParams(param4);			
			
			RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams) _backButton.getLayoutParams();
			param5.height = (height * 10 ) / 100;
			param5.width = (width * 23 ) / 100;
			param5.leftMargin = (width * 2 ) / 100;
			_backButton.setLayoutParams(param5);	
			
			RelativeLayout.LayoutParams param7 = (RelativeLayout.LayoutParams) _predictButton.getLayoutParams();
			param7.height = (height * 6 ) / 100;
			param7.width  = (width * 28 ) / 100;
			_predictButton.setLayoutParams(param7);
			
			// Every input row shares 70% of the width, which is 336 on a 480 wide display. These
			// rows sit in LinearLayouts, so their params are cast to that type.
			int fw = (width * 70 ) / 100;
			
			RelativeLayout linkManager = findViewById(R.id.linkManager);
			LinearLayout.LayoutParams param8 = (LinearLayout.LayoutParams) linkManager.getLayoutParams();
			param8.width = fw;
			linkManager.setLayoutParams(param8);		
			
			RelativeLayout teamAScoreManager = findViewById(R.id.teamAScoreManager);
			LinearLayout.LayoutParams param9 = (LinearLayout.LayoutParams) teamAScoreManager.getLayoutParams();
			param9.width = fw;
			teamAScoreManager.setLayoutParams(param9);		
			
			RelativeLayout teamBScoreManager = findViewById(R.id.teamBScoreManager);
			LinearLayout.LayoutParams param10 = (LinearLayout.LayoutParams) teamBScoreManager.getLayoutParams();
			param10.width = fw;
			teamBScoreManager.setLayoutParams(param10);
			
			RelativeLayout selectGameEventManager = findViewById(R.id.selectGameEventManager);
			LinearLayout.LayoutParams param11 = (LinearLayout.LayoutParams) selectGameEventManager.getLayoutParams();
			param11.width = fw;
			selectGameEventManager.setLayoutParams(param11);				
			
			RelativeLayout selectChampionshipCupManager = findViewById(R.id.selectChampionshipCupManager);
			LinearLayout.LayoutParams param13 = (LinearLayout.LayoutParams) selectChampionshipCupManager.getLayoutParams();
			param13.width = fw;
			selectChampionshipCupManager.setLayoutParams(param13);				
			
			RelativeLayout selectSportFederationManager = findViewById(R.id.selectSportFederationManager);
			LinearLayout.LayoutParams param14 = (LinearLayout.LayoutParams) selectSportFederationManager.getLayoutParams();
			param14.width = fw;
			selectSportFederationManager.setLayoutParams(param14);
			
			RelativeLayout selectLevelManager = findViewById(R.id.selectLevelManager);
			LinearLayout.LayoutParams param15 = (LinearLayout.LayoutParams) selectLevelManager.getLayoutParams();
			param15.width = fw;
			selectLevelManager.setLayoutParams(param15);					
			
			RelativeLayout selectClubTeamManager = findViewById(R.id.selectClubTeamManager);
			LinearLayout.LayoutParams param16 = (LinearLayout.LayoutParams) selectClubTeamManager.getLayoutParams();
			param16.width = fw;
			selectClubTeamManager.setLayoutParams(param16);						
			
		}catch(Exception ex){
			System.out.println("Exception: " + ex + " ::PredictScoreScreen::setLayout");
		}
	}
	
	private int getIndex(String name, String[] items){
		int index = 0;
		
		try{
			
			for (int i = 0; i < items.length; i++){
				
				if (items[i].equalsIgnoreCase(name)){
					index = i;
					break;
				}
				
			}
			
		}catch(Exception ex){
			
		}
		return index;		
	}
	
	/**
	 * populate fields with data
	 */
	private void addFields(){
		
		try{
			String[] sports = null;
			int size = Constants._teamEventStore.size();
			sports = new String[size + 1];
			Federations t;
			
			size = Constants._sportFederationStore.size();
			sports = new String[size + 1];
			// The prompt goes first and names follow, so 3 federations give a 4 entry array and
			// federation i shows at position i + 1. This matches the position - 1 lookup in the
			// federation listener.
			sports[0] = "Select Sport Federation";
			for(int i=0; i<size; i++)
			{
			 	t = Constants._sportFederationStore.elementAt(i);
			 	sports[i + 1] = t.getFederatioName();
			}	
			
			_selectSportFederationChoiceField = (Spinner) findViewById(R.id.selectSportFederationChoiceField);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,sports);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// A new adapter puts the spinner back on its prompt, so any earlier federation choice
			// is dropped.
			_selectSportFederationChoiceField.setAdapter(adapter);
			
		}catch(Exception ex){
			System.out.println("Exception: " + ex + " ::addFields::setLayout");
		}
	}
	
	/**
	 * populate fields with data
	 */
	private void addGameEventFields(){
		
		try{
			String[] sports = null;
			int size = Constants._teamEventStore.size();
			sports = new String[size + 1];
			TeamEvent t;
			
			sports = new String[size + 1];
			// Each entry reads as team one "Vs" team two at position i + 1. The game listener and
			// predictScoreAction index this same store with position - 1, so the list must be
			// rebuilt whenever the store is replaced.
			sports[0] = "Select Game/Event";
			for(int i=0; i<size; i++)
			{
			 	t = Constants._teamEventStore.elementAt(i);
			 	sports[i + 1] = t.getTeamOne() + " Vs " + t.getTeamTwo();
			}	
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,sports);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			_selectGameEventChoiceField.setAdapter(adapter);
			
		}catch(Exception ex){
			System.out.println("Exception: " + ex + " ::addFields::setLayout");
		}
	}
	
	private void addTeamFields(){
		
		try{
			String[] sports = null;
			int size = Constants._clubTeamStore.size();
			sports = new String[size + 1];
			ClubTeam t;
			
			size = Constants._clubTeamStore.size();
			sports = new String[size + 1];
			// Club names follow the prompt in store order, which the club listener relies on.
			sports[0] = "Select Club/Team";
			for(int i=0; i<size; i++)
			{
			 	t = Constants._clubTeamStore.elementAt(i);
			 	sports[i + 1] = t.getTeamName();
			}	
			
			_selectClubTeamChoiceField = (Spinner) findViewById(R.id.selectClubTeamChoiceField);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,sports);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			_selectClubTeamChoiceField.setAdapter(adapter);
			
		}catch(Exception ex){
			System.out.println("Exception: " + ex + " ::addFields::setLayout");
		}
	}
	
	private void addChampionshipFields(){
		
		try{
			String[] sports = null;
			int size = Constants._championshipStore.size();
			sports = new String[size + 1];
			Championship t;
			
			size = Constants._championshipStore.size();
			sports = new String[size + 1];
			// Championship names follow the prompt in store order, which the championship and club
			// listeners rely on.
			sports[0] = "Select Championship/Cup";
			for(int i=0; i<size; i++)
			{
			 	t = Constants._championshipStore.elementAt(i);
			 	sports[i + 1] = t.getLeagueName();
			}	
			
			_selectChampionshipCupChoiceField = (Spinner) findViewById(R.id.selectChampionshipCupChoiceField);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,sports);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			_selectChampionshipCupChoiceField.setAdapter(adapter);
			
		}catch(Exception ex){
			System.out.println("Exception: " + ex + " ::addFields::addChampionshipFields");
		}
	}
	
	/**
	 * Puts every spinner back on its fixed array from Constants and drops any list loaded earlier.
	 * The game spinner uses the field found in initializeComp instead of looking it up again.
	 */
	private void clearList(){
		
		try{
			
		    _selectSportFederationChoiceField = (Spinner) findViewById(R.id.selectSportFederationChoiceField);
		    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, Constants._sportFederationArray);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			_selectSportFederationChoiceField.setAdapter(adapter);
			
			_selectLevelChoiceField = (Spinner) findViewById(R.id.selectLevelChoiceField);
		    adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, Constants._levelArray);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			_selectLevelChoiceField.setAdapter(adapter);	
			
			_selectClubTeamChoiceField = (Spinner) findViewById(R.id.selectClubTeamChoiceField);
		    adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, Constants._clubTeamArray);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			_selectClubTeamChoiceField.setAdapter(adapter);			
			
			adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, Constants._gameEventArray);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			_selectGameEventChoiceField.setAdapter(adapter);
			
			_selectChampionshipCupChoiceField = (Spinner) findViewById(R.id.selectChampionshipCupChoiceField);
			adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, Constants._championshipCupArray);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			_selectChampionshipCupChoiceField.setAdapter(adapter);	
			
		}catch(Exception ex){
			System.out.println("Exception: " + ex + " ::PredictScoreScreen::clearList");
		}
	}
	
	private void loadDropDownData(){
		
		clearList();
		
		// The dialog stays until the worker dismisses it. Because it is not cancelable by the
		// user, the cancel listener runs only if something calls cancel on it.
		ProgressDialog pDiog = ProgressDialog.show(PredictScoreScreen.this, null,
				"Please wait...");
		pDiog.setCancelable(false);
		pDiog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Utilties.stopAllInternetActivity();
			}
		});
		// Stops earlier network work before the new download is queued.
		Utilties.stopAllInternetActivity();
		downloadUsersList(pDiog);			
		
	}
	
	/**
	 * Fetches the sport federation list, but only when the store is empty, so a list already held
	 * in Constants is reused without a request.
	 */
	private void downloadUsersList(ProgressDialog pDiog){
		
		HTTPThread th = new HTTPThread() {
		  	public void run() 
		  	{
		  		try{
		  			if (Constants._sportFederationStore.isEmpty()){
			  			byte[] data = HTTPClient.getViaHttpConnection("http://www.predictions.example/scores.php/?ipage=federation");
						// A null response leaves the store as it was, and the spinner is rebuilt
						// either way.
						if (data != null){
							Constants._sportFederationStore = ResponseParser.parseSportFederationsData(new String(data));
						}								  			
		  			}
		  			closeStatusScreen(pDiog);
					refreshList();
		  		}catch(Exception ex){
		  			closeStatusScreen(pDiog);
		  			System.out.println("Exception: " + ex + " ::PredictScoreScreen::downloadUsersList");
		  		}
		  	}
		};
		
		
		// The shared manager is reused when it reports running. Otherwise the instance is
		// destroyed and a fresh one is taken before the thread is added and started. The HTTP
		// connection list is cleared before queuing. Every download below repeats this sequence.
		ThreadMananger ThMananger  = ThreadMananger.getInstance();
		if (!ThMananger.getThreadState())
          {
        	  ThreadMananger.destroyObj();
        	  ThMananger = ThreadMananger.getInstance();
          }
		HTTPClient.httpConVector.removeAllElements();
		ThMananger.add(th);
		if (!ThMananger.getThreadState())
          {
			ThMananger.setThreadState(true);
            ThMananger.start(); 
          }  	
		
	}
	
	private void loadGameEventsData(String tournamentId, String eventId){
		// The game list goes back to its fixed array first, so no game from the previous club can
		// be picked while the new list loads.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, Constants._gameEventArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_selectGameEventChoiceField.setAdapter(adapter);
		
		ProgressDialog pDiog = ProgressDialog.show(PredictScoreScreen.this, null,
				"Please wait...");
		pDiog.setCancelable(false);
		pDiog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Utilties.stopAllInternetActivity();
			}
		});
		Utilties.stopAllInternetActivity();
		downloadGameEventList(pDiog, tournamentId, eventId);			
		
	}
	
	private void downloadGameEventList(ProgressDialog pDiog, final String tournamentId, final String eventId){
		
		HTTPThread th = new HTTPThread() {
		  	public void run() 
		  	{
		  		try{
		  			// The store is emptied first. On a null response it stays empty, and the
		  			// rebuilt spinner shows only the prompt.
		  			Constants._teamEventStore.removeAllElements();
		  			// The request carries the championship id and the selected club's id.
		  			byte[] data = HTTPClient.getViaHttpConnection("http://www.predictions.example/scores.php/?ipage=find_event&id=" + tournamentId + "&team_one=" + eventId);
					if (data != null){
						Constants._teamEventStore = ResponseParser.parseTeamEventData(new String(data));
					}								  			
		  			closeStatusScreen(pDiog);
					refreshGameEventList();
		  		}catch(Exception ex){
		  			closeStatusScreen(pDiog);
		  			System.out.println("Exception: " + ex + " ::PredictScoreScreen::downloadUsersList");
		  		}
		  	}
		};
		
		
		ThreadMananger ThMananger  = ThreadMananger.getInstance();
		if (!ThMananger.getThreadState())
          {
        	  ThreadMananger.destroyObj();
        	  ThMananger = ThreadMananger.getInstance();
          }
		HTTPClient.httpConVector.removeAllElements();
		ThMananger.add(th);
		if (!ThMananger.getThreadState())
          {
			ThMananger.setThreadState(true);
            ThMananger.start(); 
          }  		
		
	}
	
	
	private void loadTeamData(String championshipId){
		// The club list goes back to its fixed array before the download, so no club from the
		// previous championship stays selectable.
		_selectClubTeamChoiceField = (Spinner) findViewById(R.id.selectClubTeamChoiceField);
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, Constants._clubTeamArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_selectClubTeamChoiceField.setAdapter(adapter);
		
		ProgressDialog pDiog = ProgressDialog.show(PredictScoreScreen.this, null,
				"Please wait...");
		pDiog.setCancelable(false);
		pDiog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Utilties.stopAllInternetActivity();
			}
		});
		Utilties.stopAllInternetActivity();
		downloadTeamList(pDiog, championshipId);			
		
	}
	
	private void downloadTeamList(ProgressDialog pDiog, final String championshipId){
		
		HTTPThread th = new HTTPThread() {
		  	public void run() 
		  	{
		  		try{
		  			// The store is emptied first. On a null response it stays empty and only the
		  			// prompt remains.
		  			Constants._clubTeamStore.removeAllElements();
		  			byte[] data = HTTPClient.getViaHttpConnection("http://www.predictions.example/scores.php/?ipage=find_team&id=" + championshipId);
					if (data != null){
						Constants._clubTeamStore = ResponseParser.parseClubTeamData(new String(data));
					}								  			
		  			closeStatusScreen(pDiog);
					refreshTeamList();
		  		}catch(Exception ex){
		  			closeStatusScreen(pDiog);
		  			System.out.println("Exception: " + ex + " ::PredictScoreScreen::downloadUsersList");
		  		}
		  	}
		};
		
		
		ThreadMananger ThMananger  = ThreadMananger.getInstance();
		if (!ThMananger.getThreadState())
          {
        	  ThreadMananger.destroyObj();
        	  ThMananger = ThreadMananger.getInstance();
          }
		HTTPClient.httpConVector.removeAllElements();
		ThMananger.add(th);
		if (!ThMananger.getThreadState())
          {
			ThMananger.setThreadState(true);
            ThMananger.start(); 
          }  		
		
	}
	
	/**
	 * federationId is null when level position 1 is chosen; the worker does not use it in that
	 * case.
	 */
	private void loadChampionshipData(String federationId){
		_selectChampionshipCupChoiceField = (Spinner) findViewById(R.id.selectChampionshipCupChoiceField);
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, Constants._championshipCupArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_selectChampionshipCupChoiceField.setAdapter(adapter);		
		
		ProgressDialog pDiog = ProgressDialog.show(PredictScoreScreen.this, null,
				"Please wait...");
		pDiog.setCancelable(false);
		pDiog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Utilties.stopAllInternetActivity();
			}
		});
		Utilties.stopAllInternetActivity();
		downloadChampionshipList(pDiog, federationId);		
	}
	
	private void downloadChampionshipList(ProgressDialog pDiog, final String federationId){
		
		HTTPThread th = new HTTPThread() {
		  	public void run() 
		  	{
		  		try{
		  			Constants._championshipStore.removeAllElements();
		  			String url;
		  			
		  			// Reads the level spinner from the worker thread to choose between the request
		  			// with no federation and the one carrying federationId.
		  			if (_selectLevelChoiceField.getSelectedItemPosition() == 1){
		  				url = "http://www.predictions.example/scores.php/?ipage=find_tournament&amt";
		  			}else{
		  				url = "http://www.predictions.example/scores.php/?ipage=find_tournament&id=" + federationId;	
		  			}
		  			
		  			byte[] data = HTTPClient.getViaHttpConnection(url);
					if (data != null){
						Constants._championshipStore = ResponseParser.parseChampionShipData(new String(data));
					}								  			
		  			
					// Here the rebuild is posted before the dismissal. Both go through the UI
					// thread queue, so they run in that order.
					refreshChampionshipList();
		  			closeStatusScreen(pDiog);
		  		}catch(Exception ex){
		  			closeStatusScreen(pDiog);
		  			System.out.println("Exception: " + ex + " ::PredictScoreScreen::downloadChampionshipList");
		  		}
		  	}
		};
		
		
		ThreadMananger ThMananger  = ThreadMananger.getInstance();
		if (!ThMananger.getThreadState())
          {
        	  ThreadMananger.destroyObj();
        	  ThMananger = ThreadMananger.getInstance();
          }
		HTTPClient.httpConVector.removeAllElements();
		ThMananger.add(th);
		if (!ThMananger.getThreadState())
          {
			ThMananger.setThreadState(true);
            ThMananger.start(); 
          }  		
		
	}
	
	/**
	 * The Thread is used only as a Runnable. runOnUiThread calls its run on the UI thread and
	 * never starts it, which keeps dismiss off the worker thread. A null dialog is ignored.
	 */
	private void closeStatusScreen(final ProgressDialog pDiog)
	{
		Thread th = new Thread(){
			public void run(){
				if (pDiog != null)
					pDiog.dismiss();
			}
		};
		runOnUiThread(th);
	}
	
	/**
	 * This and the refresh helpers below use the same pattern, so the adapter changes run on the
	 * UI thread even when a worker calls them.
	 */
	private void refreshList(){
		Thread th = new Thread(){
			public void run(){
				addFields();
			}
		};
		runOnUiThread(th);
	}
	
	private void refreshGameEventList(){
		Thread th = new Thread(){
			public void run(){
				addGameEventFields();
			}
		};
		runOnUiThread(th);
	}	
	
	private void refreshTeamList(){
		Thread th = new Thread(){
			public void run(){
				addTeamFields();
			}
		};
		runOnUiThread(th);
	}
	
	private void refreshChampionshipList(){
		Thread th = new Thread(){
			public void run(){
				addChampionshipFields();
			}
		};
		runOnUiThread(th);
	}
	/**
	 * Shows an alert from the UI thread and leaves the screen open.
	 */
	private void showDialog2(final String msg){
		Thread th = new Thread(){
			public void run(){
				showDialog(msg);
			}
		};
		runOnUiThread(th);
	}
	/**
	 * Shows a toast from the UI thread and then closes the screen.
	 */
	private void showDialog1(final String msg){
		Thread th = new Thread(){
			public void run(){
				showDialogAndCloseScreen(msg);
			}
		};
		runOnUiThread(th);
	}	
	
	private void showDialogAndCloseScreen(String msg){
		// The toast stays visible after finish, so the success message outlives the screen.
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		finish();
	}
	
	private void showDialog(String msg){
		// The empty handler does nothing itself; the dialog's button closes the dialog on click.
		AlertDialog alert = new AlertDialog.Builder(this).setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    }
		}).create();
		alert.setMessage(msg);
		alert.show();
		
	}
	
	/**
	 * Checks the inputs top to bottom and stops at the first missing one: level, then federation,
	 * then championship, club, game, team A score, team B score and link. The federation is
	 * checked only for level positions above 1, because position 1 disables that spinner. Only
	 * when every check passes is the game looked up and the request queued.
	 */
	private void predictScoreAction(){
		try{
			int index = _selectLevelChoiceField.getSelectedItemPosition();
			
			if (index == 0){
				showDialog("Please select Level");
			}
			else if (_selectLevelChoiceField.getSelectedItemPosition() > 1 && _selectSportFederationChoiceField.getSelectedItemPosition() == 0){
				showDialog("Please select Sport Federation");
			}			
			else if (_selectChampionshipCupChoiceField.getSelectedItemPosition() == 0){
				showDialog("Please select Championship/Cup");
			}
			else if (_selectClubTeamChoiceField.getSelectedItemPosition() == 0){
				showDialog("Please Select Club/Team");
			}
			else{
				int gameEventindex = _selectGameEventChoiceField.getSelectedItemPosition();
				if (gameEventindex == 0){
					showDialog("Please Select Game/Event");
				}
				else{
					
					// Scores are trimmed, and only emptiness is checked, so any non-empty text is
					// sent as typed.
					String teamAScore = _teamAScoreField.getEditableText().toString().trim();
					if (teamAScore.length() == 0){
						showDialog("Please enter score of Team A");
						_teamAScoreField.requestFocus();
					}else{
						String teamBScore = _teamBScoreField.getEditableText().toString().trim();						
						if (teamBScore.length() == 0){
							showDialog("Please enter score of Team B");
							_teamBScoreField.requestFocus();
						}else{
							String link = _linkField.getEditableText().toString().trim();
							if (link.length() == 0){
								showDialog("Please enter live game youtube link.");
								_linkField.requestFocus();
							}else{
								// Game position 2 maps to store element 1.
								TeamEvent teamEvent = Constants._teamEventStore.elementAt(gameEventindex - 1);
								ProgressDialog pDiog = ProgressDialog.show(PredictScoreScreen.this, null,
										"Please wait...");
								pDiog.setCancelable(false);
								pDiog.setOnCancelListener(new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
										Utilties.stopAllInternetActivity();
									}
								});
								Utilties.stopAllInternetActivity();
								requestToAddPredictionData(pDiog, link, teamAScore, teamBScore, teamEvent.getId());			
								
							}
						}						
					}					
					
				}
			}			
			
		}catch(Exception ex){
			System.out.println("Exception: " + ex + " ::PredictScoreScreen::predictScoreAction");
		}
	}
	
	/**
	 * Sends the prediction as URL-encoded UTF-8 query parameters in one request. The email is
	 * empty when no user is logged in.
	 */
	private void requestToAddPredictionData(ProgressDialog pDiog, final String link, final String teamAScore, final String teamBScore, final String gameEventId){
		
		HTTPThread th = new HTTPThread() {
		  	public void run() 
		  	{
		  		try{

		  			String email = "";
		  			if (Constants._logeddUser != null){
		  				email = Constants._logeddUser.getEmailAddress();
		  			}
		  			
		  			String postData = "";
		  			postData += "&email=" + URLEncoder.encode(email,"UTF-8");
		  			postData += "&score_one=" + URLEncoder.encode(teamAScore,"UTF-8");
		  			postData += "&score_two=" + URLEncoder.encode(teamBScore,"UTF-8");
		  			postData += "&video=" + URLEncoder.encode(link,"UTF-8");
		  			postData += "&id=" + URLEncoder.encode(gameEventId,"UTF-8");

		  			postData += "&final_status=" + URLEncoder.encode("0", "UTF-8");
		  			byte[] data = HTTPClient.getViaHttpConnection("http://www.predictions.example/scores.php/?ipage=add_prediction&final_status=0" + postData);
					// When parseAddPredictionData returns true, the screen closes with a toast.
					// When it returns false, the screen stays open with an alert that the
					// prediction already exists. A null response gets a retry message. On an
					// exception, the dialog is closed and no message is shown.
					if (data != null){
						if (ResponseParser.parseAddPredictionData(new String(data))){
				  			closeStatusScreen(pDiog);					  						  		
				  			showDialog1("Prediction is successfully added.");
						}else{
				  			closeStatusScreen(pDiog);					  						  		
				  			showDialog2("Your Prediction Already Exist. Thank You.");
						}
						
					}else{
						closeStatusScreen(pDiog);					  						  		
						showDialog2("Communication error. Please try again.");
					}								  			
		  			
		  		}catch(Exception ex){
		  			closeStatusScreen(pDiog);
		  			System.out.println("Exception: " + ex + " ::PredictScoreScreen::downloadUsersList");
		  		}
		  	}
		};
		
		
		ThreadMananger ThMananger  = ThreadMananger.getInstance();
		if (!ThMananger.getThreadState())
          {
        	  ThreadMananger.destroyObj();
        	  ThMananger = ThreadMananger.getInstance();
          }
		HTTPClient.httpConVector.removeAllElements();
		ThMananger.add(th);
		if (!ThMananger.getThreadState())
          {
			ThMananger.setThreadState(true);
            ThMananger.start(); 
          }  		
		
	}	
	
	public void onClick(View field) 
	{
		try{
			
			// Clicks on any other view do nothing.
			if (field == _backButton){
				finish();
			}
			else if(field == _predictButton)
			{
				predictScoreAction();
			}
			
		}catch(Exception ex){
			System.out.println("Exception: " + ex + " ::PredictScoreScreen::onClick");
		}
	}
	
	@Override
	public void finish()
	{
		// Stops network work before leaving. When predictScoreScreenFromLogin is set, the flag is
		// cleared first so it applies only once, and the user home screen is started so closing
		// this screen lands there.
		Utilties.stopAllInternetActivity();
		if (Constants.predictScoreScreenFromLogin){
			Constants.predictScoreScreenFromLogin =false;
			Intent i = new Intent (this, UserHomeScreen.class);
			startActivity(i);
		}
		super.finish();
	}

    @Override
    protected void onDestroy() {
      // The ad is destroyed before the activity is torn down.
      if (adView != null) {
        adView.destroy();
      }
      super.onDestroy();
      System.gc();
    }
	
}

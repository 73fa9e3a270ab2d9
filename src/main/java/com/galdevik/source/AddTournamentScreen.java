/*
 * Runs a form for creating a new tournament or editing one passed in through static fields on
 * Constants. onCreate builds and sizes the widgets, then fetches the sport federation list on a
 * background worker, but only when the shared store is still empty. It fills the federation
 * spinner on the UI thread afterwards. The add button checks the fields in a fixed order, then
 * posts them as URL-encoded query parameters together with the chosen bitmap on a plain thread. On
 * success the screen finishes, and in edit mode it also asks the caller's TournamentScreen to
 * refresh. The image comes back through onActivityResult, and the date comes from a DateTimePicker
 * dialog kept in _dateTime.
 */
package com.galdevik.source;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;

/**
 * Acts as its own click listener for the back, add and browse buttons and the date field; onClick
 * tells them apart by object identity.
 */
public class AddTournamentScreen extends Activity implements View.OnClickListener 
{
	private ImageButton _backButton;
	private ImageView _addButton;
	private ImageView _sportIconImage;
	private EditText _phoneNumberField;
	private EditText _addressField;
	private EditText _stateField;
	private EditText _cityField;
	private EditText _championshipSeasonField;
	private EditText _dateField;
	/**
	 * addEvent treats position 0 of every spinner as "nothing chosen" and refuses to submit while
	 * any spinner is still there.
	 */
	private Spinner _selectContinetChoiceField;
	private Spinner _selectCountryChoiceField;
	private Spinner _selectLevelChoiceField;
	private Spinner _selectSportFederationChoiceField;
	
	/**
	 * Both thumbnail sizes are set in setLayout to 20% of the screen width, so the icon is square.
	 * They stay 0 until setLayout has run, and they size both the Picasso load and the decoded
	 * upload bitmap.
	 */
	private int thumbnailHeight;
    private int thumbnailWidth;
    /**
     * This is the bitmap that gets uploaded. addImage sets it from a picked file, and in edit mode
     * addEvent takes it from the ImageView's drawable at submit time.
     */
    private Bitmap _imageBitmap;
	private Button _browseButton;
	private String _imagePath;
	
	private RelativeLayout bottomManager;
	private AdView adView;
	
	/**
	 * A non-null value means edit mode. It changes the field prefill, the progress text, the
	 * target URL and what happens after success.
	 */
	private Tournament _editTounament;
	/**
	 * Epoch milliseconds that are formatted into tour_date. It starts at screen creation time and
	 * is replaced by the parsed tournament date in edit mode or by the picker.
	 */
	private long _dateTime = System.currentTimeMillis();
	/**
	 * Set just before the picker opens; the dialog's OK button only applies the picked value while
	 * this is true.
	 */
	private boolean _isDate;
	
	/**
	 * The screen to notify after a successful edit; it stays null in add mode.
	 */
	private TournamentScreen _tournamentScreen;
	
	protected void  onCreate(Bundle savedInstanceState)
	{
	  super.onCreate(savedInstanceState);
	  
	  setContentView(R.layout.addtournamentscreen);
	  
	  // Both static hand-off fields are cleared after reading, so a later launch that does not set
	  // them opens in add mode. _tournamentScreen is only taken when an edit target exists.
	  if(Constants._editTounament != null)
	  {
		  _editTounament = Constants._editTounament;
		  Constants._editTounament = null;
		  
		  _tournamentScreen = Constants._tournamentScreen;
		  Constants._tournamentScreen = null;
	  }
	  
	  // Order matters here. initializeComp runs setLayout, which assigns bottomManager, and
	  // showAds adds the banner into it, so showAds must come after.
	  initializeComp();
	  loadDropDownData();
	  showAds();
	}
	
	private void showAds() 
	{	
		try
		{
			// Any exception here is swallowed, so the screen simply shows no ad. adView may
			// already be non-null, which is why the lifecycle methods forward to it.
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(Constants.ADS_ID);
			bottomManager.addView(adView);
			
			// The device ID is registered as a test device alongside the emulator ID.
			TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
			String imei = mTelephonyMgr.getDeviceId();
	   
	        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	                .addTestDevice(imei).build();
	        adView.loadAd(adRequest); 
		}
		catch(Exception ex)
		{
		}
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// adView stays null if showAds never reached its constructor.
		if (adView != null) 
		{
			adView.resume();
		}
	}

	@Override
	public void onPause() 
	{
	    // The ad is paused before the activity's own onPause runs.
	    if (adView != null) 
	    {
	      adView.pause();
	    }
	    super.onPause();
	}
	  
	
	private void initializeComp()
	{
		try
		{
			// onClick compares the clicked view against these fields, so they must keep referring
			// to the same view objects.
			_backButton = (ImageButton)findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);
			
			_addButton = (ImageView)findViewById(R.id.addButton);
			_addButton.setOnClickListener(this);
			
			_browseButton = (Button)findViewById(R.id.browseButton);
			_browseButton.setOnClickListener(this);
			
			_sportIconImage = (ImageView)findViewById(R.id.sportIconImage);
			
			_addressField = (EditText)findViewById(R.id.addressField);
			
			_stateField = (EditText)findViewById(R.id.stateField);
			
			_cityField = (EditText)findViewById(R.id.cityField);
			
			_championshipSeasonField = (EditText)findViewById(R.id.championshipSeasonField);
			
			_dateField = (EditText)findViewById(R.id.dateField);
			// Tapping the date field opens the date/time dialog through onClick.
			_dateField.setOnClickListener(this);
			
			_phoneNumberField = (EditText)findViewById(R.id.phoneNumberField);
			
			_selectLevelChoiceField = (Spinner) findViewById(R.id.selectLevelChoiceField);
	        // The level, continent and country spinners are bound to static arrays on Constants.
	        // addTournamentRequest later indexes those same arrays with the selected position, so
	        // adapter order and array order must match.
	        ArrayAdapter<String> adapter = 
	            new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Constants._levelArray);
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        _selectLevelChoiceField.setAdapter(adapter);
	        
	        _selectContinetChoiceField = (Spinner) findViewById(R.id.selectContinetChoiceField);
	        ArrayAdapter<String> adapter1 = 
	            new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Constants._continentArray);
	        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        _selectContinetChoiceField.setAdapter(adapter1);
	        
	        
	        _selectCountryChoiceField = (Spinner) findViewById(R.id.selectCountryChoiceField);
	        ArrayAdapter<String> adapter2 = 
	            new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Constants._countryArray);
	        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        _selectCountryChoiceField.setAdapter(adapter2);
	        
	        // Only looked up here; clearList and later addFields give it its adapter.
	        _selectSportFederationChoiceField = (Spinner) findViewById(R.id.selectSportFederationChoiceField);
			
	        // setLayout must run before the edit prefill below, because it computes
	        // thumbnailWidth, which the Picasso resize uses.
	        setLayout();
	        
	        if(_editTounament != null)
	        {
	        	// getIndex falls back to 0 when no entry matches, so an unknown stored value
	        	// leaves the spinner on its placeholder.
	        	_selectCountryChoiceField.setSelection(getIndex(_editTounament.getCountry(), Constants._countryArray));
	        	_selectContinetChoiceField.setSelection(getIndex(_editTounament.getContinent(), Constants._continentArray));
	        	_selectLevelChoiceField.setSelection(getIndex(_editTounament.getLevel(), Constants._levelArray));
	        	
	        	_phoneNumberField.setText(_editTounament.getContact());
	        	_dateField.setText(_editTounament.getTourDate());
	        	_cityField.setText(_editTounament.getCity());
	        	_stateField.setText(_editTounament.getState());
	        	_addressField.setText(_editTounament.getAddress());
	        	_championshipSeasonField.setText((_editTounament.getLeague()));
	        	
	        	String url = "";
	        	// The stored thumbnail is a bare file name appended to the image folder URL. An
	        	// empty name loads nothing, so the ImageView keeps whatever the layout gives it.
	        	if(_editTounament.getThumbnailURL().length() > 0)
	    		{
	    			url = "http://www.sportsapp.example/tourimages/"+_editTounament.getThumbnailURL();
	    		}
	        	
	        	if(url.length()>0)
	    		{ 	
	    			// The image is resized to thumbnailWidth on both sides and center-cropped,
	    			// matching the square icon container.
	    			Picasso.with(this)
	    		    .load(url)
	    		    .resize(thumbnailWidth, thumbnailWidth)
	    		    .centerCrop()
	    		    .into(_sportIconImage);
	    		}
	        	// The stored date is parsed with the pattern M/dd/yyyy. A parse failure jumps to
	        	// the catch below after every field has been filled, and _dateTime keeps its
	        	// creation-time default.
	        	_dateTime = new SimpleDateFormat("M/dd/yyyy").parse(_editTounament.getTourDate()).getTime();
	        }
	        
		}
		catch(Exception ex)
		{
			// Failures are only printed; the form stays on screen with whatever was filled before
			// the exception.
			System.out.println("Exception: "+ex+" ::AddTournamentScreen::initializeComp");
		}
	}
	
	/**
	 * Does a linear, case-insensitive search and returns the first matching position. It returns 0
	 * when nothing matches, when name is null (equalsIgnoreCase is false), or when a null element
	 * throws before any match. For example, "asia" in {"Select", "Africa", "Asia"} gives 2.
	 */
	private int getIndex(String name, String[] array)
	{
		int index = 0;
		try
		{
			for(int i=0; i<array.length; i++)
			{
				String itemName = array[i];
				if(itemName.equalsIgnoreCase(name))
				{
					index = i;
					break;
				}
			}
		}
		catch(Exception ex)
		{
			
		}
		
		return index;
	}
	
	/**
	 * Performs the same case-insensitive search as getIndex, returning 0 when there is no match.
	 */
	private int getSportFedeationIndex(String name, String[] array)
	{
		int index = 0;
		try
		{
			for(int i=0; i<array.length; i++)
			{
				String itemName = array[i];
				if(itemName.equalsIgnoreCase(name))
				{
					index = i;
					break;
				}
			}
		}
		catch(Exception ex)
		{
			
		}
		
		return index;
	}
	

	@SuppressWarnings("deprecation")
	private void setLayout()
	{
		try 
		{
			Display display = getWindowManager().getDefaultDisplay(); 
			int width = display.getWidth();
			int height = display.getHeight();
			
			int margin = 5;
			int areaHeight = 10;
			
			RelativeLayout titleManager = (RelativeLayout)findViewById(R.id.titleManager);
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) titleManager.getLayoutParams();
			areaHeight = height*10/100;
			param.height = areaHeight;
			titleManager.setLayoutParams(param);
			
			RelativeLayout linkerManager = (RelativeLayout)findViewById(R.id.linkerManager);
			param = (RelativeLayout.LayoutParams) linkerManager.getLayoutParams();
			int linkerHeight = height*5/100;
			param.height = linkerHeight;
			linkerManager.setLayoutParams(param);
			
			bottomManager = (RelativeLayout)findViewById(R.id.bottomManager);
			param = (RelativeLayout.LayoutParams) bottomManager.getLayoutParams();
			// The bottom bar's height is read straight from its layout params, so the main-area
			// arithmetic only holds when the XML gives it a fixed pixel height.
			int bottomHeight = param.height;
			
			RelativeLayout mainManager = (RelativeLayout)findViewById(R.id.mainManager);
			param = (RelativeLayout.LayoutParams) mainManager.getLayoutParams();
			// areaHeight still holds the title height at this point, which is why it appears
			// inside its own reassignment.
			areaHeight = height - (bottomHeight+linkerHeight+areaHeight+margin);
			param.height = areaHeight;
			// An 8% side margin on each side; for example, a width of 480 gives 38 px after
			// truncation.
			int margin1 = width*8/100;
			param.leftMargin = margin1;
			param.rightMargin = margin1;
			mainManager.setLayoutParams(param);
			
			
			param = (RelativeLayout.LayoutParams) _backButton.getLayoutParams();
			param.height = height*10/100;
			param.width = width*23/100;
			param.leftMargin = width*2/100;
			_backButton.setLayoutParams(param);
			
			param = (RelativeLayout.LayoutParams) _addButton.getLayoutParams();
			param.height = height*8/100;
			param.width = width*30/100;
			_addButton.setLayoutParams(param);
			
			// Every field container gets 70% of the width (336 px at width 480). They sit inside a
			// LinearLayout, which is why these params are cast to LinearLayout.LayoutParams.
			int fw = width*70/100;
			RelativeLayout dateField = (RelativeLayout)findViewById(R.id.dateManager);
			LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) dateField.getLayoutParams();
			lparam.width = fw;
			dateField.setLayoutParams(lparam);
			
			RelativeLayout phoneNumberManager = (RelativeLayout)findViewById(R.id.phoneNumberManager);
			lparam = (LinearLayout.LayoutParams) phoneNumberManager.getLayoutParams();
			lparam.width = fw;
			phoneNumberManager.setLayoutParams(lparam);
			
			RelativeLayout selectContinetManager = (RelativeLayout)findViewById(R.id.selectContinetManager);
			lparam = (LinearLayout.LayoutParams) selectContinetManager.getLayoutParams();
			lparam.width = fw;
			selectContinetManager.setLayoutParams(lparam);
		
			RelativeLayout selectLevelManager = (RelativeLayout)findViewById(R.id.selectLevelManager);
			lparam = (LinearLayout.LayoutParams) selectLevelManager.getLayoutParams();
			lparam.width = fw;
			selectLevelManager.setLayoutParams(lparam);
			
			RelativeLayout selectCountryManager = (RelativeLayout)findViewById(R.id.selectCountryManager);
			lparam = (LinearLayout.LayoutParams) selectCountryManager.getLayoutParams();
			lparam.width = fw;
			selectCountryManager.setLayoutParams(lparam);
			
			RelativeLayout addressManager = (RelativeLayout)findViewById(R.id.addressManager);
			lparam = (LinearLayout.LayoutParams) addressManager.getLayoutParams();
			lparam.width = fw;
			addressManager.setLayoutParams(lparam);
			
			RelativeLayout stateManager = (RelativeLayout)findViewById(R.id.stateManager);
			lparam = (LinearLayout.LayoutParams) stateManager.getLayoutParams();
			lparam.width = fw;
			stateManager.setLayoutParams(lparam);
			
			RelativeLayout cityManager = (RelativeLayout)findViewById(R.id.cityManager);
			lparam = (LinearLayout.LayoutParams) cityManager.getLayoutParams();
			lparam.width = fw;
			cityManager.setLayoutParams(lparam);
			
			RelativeLayout championshipSeasonManager = (RelativeLayout)findViewById(R.id.championshipSeasonManager);
			lparam = (LinearLayout.LayoutParams) championshipSeasonManager.getLayoutParams();
			lparam.width = fw;
			championshipSeasonManager.setLayoutParams(lparam);
			
			// For example, a width of 480 gives a 96 px square, used for the icon container, the
			// Picasso resize and the bitmap decode.
			thumbnailWidth = width*20/100;
			thumbnailHeight = thumbnailWidth;
			
			RelativeLayout sportIconManager = (RelativeLayout)findViewById(R.id.sportIconManager);
			lparam = (LinearLayout.LayoutParams) sportIconManager.getLayoutParams();
			lparam.height = thumbnailWidth;
			lparam.width = thumbnailHeight;
			sportIconManager.setLayoutParams(lparam);
			
			RelativeLayout selectSportFederationManager = (RelativeLayout)findViewById(R.id.selectSportFederationManager);
			lparam = (LinearLayout.LayoutParams) selectSportFederationManager.getLayoutParams();
			lparam.width = fw;
			selectSportFederationManager.setLayoutParams(lparam);
			
			
		} catch (Exception ex) {
			System.out.println("Exception: "+ex+" ::AddTournamentScreen::setLayout");
		}
			
			
	}
		
	/**
	 * Runs on the UI thread through refreshList once the download has finished. It puts a
	 * placeholder at index 0 and store element i at index i+1, so spinner position p maps back to
	 * store element p-1 in addTournamentRequest. An empty store yields a spinner with only the
	 * placeholder.
	 */
	private void addFields()
	{
	   try
	   {
		   int ssize = Constants._sportFederationStore.size();
		   String[] sportFederationArray = new String[1+ssize];
		   sportFederationArray[0] = "Select Sport Federation";
		   for(int i=0; i<ssize; i++)
		   {
			   Federations sportFederation = Constants._sportFederationStore.elementAt(i);
			   sportFederationArray[1+i] = sportFederation.getFederatioName(); 
		   }
		   
	       _selectSportFederationChoiceField = (Spinner) findViewById(R.id.selectSportFederationChoiceField);
	       ArrayAdapter<String> adapter = 
	            new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sportFederationArray);
	       adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	       _selectSportFederationChoiceField.setAdapter(adapter);
	       
	       
	       if(_editTounament != null)
	       {
	    	   // In edit mode this preselects the entry found by getSportFedeationIndex1, or the
	    	   // placeholder when nothing matches.
	    	   _selectSportFederationChoiceField.setSelection(getSportFedeationIndex1((_editTounament.getSprtFederationName())));
	       }
	       
	   }
	   catch(Exception ex)
	   {
		   System.out.println("Exception: "+ex+" ::AddTournamentScreen::addFields");
	   }
	}
	
	/**
	 * Compares each stored federation's id, ignoring case, against the given value. It returns the
	 * matching spinner position, or 0 when there is no match, the store is empty, or an element
	 * throws.
	 */
	private int getSportFedeationIndex1(String name)
	{
		int index = 0;
		try
		{
			for(int i=0; i<Constants._sportFederationStore.size(); i++)
			{
				Federations fed = Constants._sportFederationStore.elementAt(i);
				if(fed.getId().equalsIgnoreCase(name))
				{
					// spinner position 0 is the "Select Sport Federation" entry
					index = i + 1;
					break;
				}
			}
		}
		catch(Exception ex)
		{
			
		}
		
		return index;
	}
	
	/**
	 * Shows the static Constants._sportFederationArray in the federation spinner until addFields
	 * replaces it with the downloaded list.
	 */
	private void clearList()
	{
		try
		{
			_selectSportFederationChoiceField = (Spinner) findViewById(R.id.selectSportFederationChoiceField);
			ArrayAdapter<String> adapter = 
		            new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Constants._sportFederationArray);
		        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        _selectSportFederationChoiceField.setAdapter(adapter);
		}
		catch(Exception ex)
		{
			System.out.println("Exception: "+ex+" ::AddTournamentScreen::clearList");
		}
	}
	
	/**
	 * The progress dialog cannot be cancelled by the user, so it stays up until closeStatusScreen
	 * dismisses it from the download task. Any earlier network activity is stopped before the new
	 * download is queued.
	 */
	private void loadDropDownData()
	{
		clearList();
		
		final ProgressDialog pDiog = ProgressDialog.show(this,null, "Please wait...");
		pDiog.setCancelable(false);
		pDiog.setOnCancelListener(new DialogInterface.OnCancelListener()
	    {
	      
	        @Override
	        public void onCancel(DialogInterface arg0) 
	        {
	        	Utilties.stopAllInternetActivity();
	        }
	    });
		
		Utilties.stopAllInternetActivity();
		downloadDropDownData(pDiog);
	}
	
	/**
	 * The federation store is static, so the network call only happens while the store is empty;
	 * later openings reuse it. On a null response, or after parsing, the dialog is closed and the
	 * spinner rebuilt. On an exception only the dialog is closed, so the spinner keeps the
	 * clearList contents.
	 */
	private void downloadDropDownData(final ProgressDialog pDiog)
	{
		HTTPThread th = new HTTPThread()
	    {
	    	public void run()
	    	{
	    	   try
	    	   {
	    		  
	    		  if(Constants._sportFederationStore.isEmpty())
	    		  {
		    		  byte[] data = HTTPClient.getViaHttpConnection("http://www.sportsapp.example/edsports.php/?ipage=federation");
		    		  if(data != null)
		 	    	  {
		    			  String response = new String(data);
		    			  Constants._sportFederationStore = ResponseParser.parseSportFederationsData(response);
		 	    	  }
	    		  }
	    		  
	    		  closeStatusScreen(pDiog);
	    		  refreshList();
	    		  
	    	   }
	          catch(Exception ex)
	          {
	        	  closeStatusScreen(pDiog);
	        	  System.out.println("Exception: "+ex+" ::AddTournamentScreen::downloadDropDownData");
	          }
	    	  
	    	}
	     };
	     
	     // Whenever the manager reports that it is not running, a fresh singleton is obtained. The
	     // shared connection list is cleared and the task is queued, and the manager is started
	     // only if it is not already running.
	     ThreadMananger ThMananger = ThreadMananger.getInstance();
	     
	     if(!ThMananger.getThreadState())
		 {
		   ThreadMananger.destroyObj();
		   ThMananger = ThreadMananger.getInstance();
		 }
	     
	     HTTPClient.httpConVector.removeAllElements();
	     
	     ThMananger.add(th);
	     
		 if(!ThMananger.getThreadState())
		 {
		   ThMananger.setThreadState(true);
		   ThMananger.start(); //Starting the thread
		 }
	}
	
	/**
	 * Called from worker threads, so the dismissal is posted to the UI thread. The Thread object
	 * is only used as a Runnable here and is never started.
	 */
	private void closeStatusScreen(final ProgressDialog pDiog)
	{
		Thread th = new Thread()
		{
			public void run()
			{
				if(pDiog != null)
					pDiog.dismiss();
			}
		};
		
		runOnUiThread(th);
	}
	
	/**
	 * Posts addFields to the UI thread, because the spinner adapter must be replaced there.
	 */
	private void refreshList()
	{
		Thread th = new Thread()
		{
			public void run()
			{
				addFields();
			}
		};
		
		runOnUiThread(th);
	}
	
	/**
	 * Checks the inputs in a fixed order: level, continent, country, state, city, address, phone,
	 * date, season, federation, then icon. Only the first failure shows a dialog, and nothing is
	 * sent until all checks pass. Text fields are trimmed, so whitespace-only input counts as
	 * empty.
	 */
	private void addEvent()
	{
		int levelIndex = _selectLevelChoiceField.getSelectedItemPosition();
		if(levelIndex == 0)
		{
			showDialog("Please select Level.");
		}
		else
		{
			int continetIndex = _selectContinetChoiceField.getSelectedItemPosition();
			if(continetIndex == 0)
			{
				showDialog("Please select Continet.");
			}
			else
			{
				int countryIndex = _selectCountryChoiceField.getSelectedItemPosition();
				if(countryIndex == 0)
				{
					showDialog("Please select Country.");
				}
				else
				{
					String state = _stateField.getEditableText().toString().trim();
					if(state.length() == 0)
					{
						showDialog("Please enter state.");
					}
					else
					{
						String city = _cityField.getEditableText().toString().trim();
						if(city.length() == 0)
						{
							showDialog("Please enter city.");
						}
						else
						{
							String address = _addressField.getEditableText().toString().trim();
							if(address.length() == 0)
							{
								showDialog("Please enter address.");
							}
							else
							{
								String phoneNumber = _phoneNumberField.getEditableText().toString().trim();
								if(phoneNumber.length() == 0)
								{
									showDialog("Please enter Organizer Phone Contact.");
								}
								else
								{
									String date = _dateField.getEditableText().toString().trim();
									if(date.length() == 0)
									{
										showDialog("Please enter date of the tournament.");
									}
									else
									{
										String championshipSeason = _championshipSeasonField.getEditableText().toString().trim();
										if(championshipSeason.length() == 0)
										{
											showDialog("Please enter Championship/Season.");
										}
										else
										{
											int sportFederationIndex = _selectSportFederationChoiceField.getSelectedItemPosition();
											if(sportFederationIndex == 0)
											{
												showDialog("Please select Sports Federation/Organization.");
											}
											else
											{
												if(_editTounament != null)
												{
													// In edit mode the icon is taken from whatever the
													// ImageView shows. If that drawable is not a
													// BitmapDrawable or is absent, the exception is
													// swallowed and _imageBitmap keeps its earlier
													// value.
													try
												    {
												        BitmapDrawable bd=(BitmapDrawable) _sportIconImage.getDrawable();
												    	 _imageBitmap = bd.getBitmap();
												    }
													catch(Exception ex)
													{
														
													}
												}	
												
												// In add mode only addImage sets the bitmap, so a
												// user who never picked an image is stopped here.
												if(_imageBitmap == null)
												{
													showDialog("Please select sport icon.");
												}
												else
												{
													String msg = "";
													
													if(_editTounament != null)
														msg = "Please wait while editing tournament..";
													else
														msg = "Please wait while adding tournament..";
													
													final ProgressDialog pDiog = ProgressDialog.show(this,null, msg);
													// Unlike the download dialog, this one can be
													// cancelled, and cancelling stops network activity.
													pDiog.setCancelable(true);
													pDiog.setOnCancelListener(new DialogInterface.OnCancelListener()
											        {
											            @Override
											            public void onCancel(DialogInterface arg0) 
											            {
											            	Utilties.stopAllInternetActivity();
											            }
											        });
													
													Utilties.stopAllInternetActivity();
													
													addTournamentRequest(pDiog, levelIndex, continetIndex,
													countryIndex, state, city, address, phoneNumber, championshipSeason, sportFederationIndex);
												}	
											}
										}
										
									}//end of date
									
								}//end of phone contact
								
							}//end of address
							
						}//end of city
						
					}//end of state
					
				}
				
			}
			
		}
		
	}
	
	/**
	 * Runs on its own plain thread, not through ThreadMananger. Spinner positions are turned back
	 * into values by indexing the same static arrays, and sportFederationIndex-1 undoes the
	 * placeholder offset. Because postData starts with "&", it can be appended directly after the
	 * ipage parameter already in the URL.
	 */
	private void addTournamentRequest(final ProgressDialog pDiog, final int levelIndex, final int continetIndex, 
			final int countryIndex, final String state, final String city, final String address, 
			final String phoneNumber, final String championshipSeason, final int sportFederationIndex)
	{
		Thread th = new Thread()
		{
			public void run()
			{
				try
				{
					 byte[] data = null;
					 // Requires the federation store to still hold the list shown in the spinner;
					 // otherwise elementAt throws and only the dialog is closed.
					 String sport_fade_name = Constants._sportFederationStore.elementAt(sportFederationIndex-1).getFederatioName();
					 // The date is sent from _dateTime, not from the text in the date field.
					 String date = Utilties.getDateFormatForEvent(_dateTime);
					 
					 String postData = "";
					 
					//Level
					 postData = postData+"&level="+URLEncoder.encode(Constants._levelArray[levelIndex], "UTF-8");
					
					 //Continent
					 postData = postData+"&continent="+URLEncoder.encode(Constants._continentArray[continetIndex], "UTF-8");
					 
					 //Date
					 postData = postData+"&tour_date="+URLEncoder.encode(date, "UTF-8");
					 
					 //User Email 
					 postData = postData+"&user_email="+URLEncoder.encode(Constants._logeddUser.getEmailAddress(), "UTF-8");
					 
					 //Country
					 postData = postData+"&country="+URLEncoder.encode(Constants._countryArray[countryIndex], "UTF-8");
					 
					 //State
					 postData = postData+"&state="+URLEncoder.encode(state, "UTF-8");
					 
					 //Address
					 postData = postData+"&address="+URLEncoder.encode(address, "UTF-8");
					 
					//City
					 postData = postData+"&city="+URLEncoder.encode(city, "UTF-8");
					 
					//Contact
					 postData = postData+"&phone="+URLEncoder.encode(phoneNumber, "UTF-8");
					 
					//Championship
					 postData = postData+"&league="+URLEncoder.encode(championshipSeason, "UTF-8");
			         
			         //Sport Icon
					 postData = postData+"&sport_icon="+URLEncoder.encode(System.currentTimeMillis()+".png", "UTF-8");
		         
					 //Sport Federation
					 postData = postData+"&sport_fade_name="+URLEncoder.encode(sport_fade_name, "UTF-8");
					 
					 // The URL depends on the mode: edit mode appends the tournament id to an edit
					 // request, and add mode uses the add request.
					 String url = "";
					 
					 if(_editTounament != null)
							url = "http://www.sportsapp.example/edsports.php/?ipage=edit_tournament&id="+_editTounament.getId();
					 else
							url = "http://www.sportsapp.example/edsports.php/?ipage=add_tournament";
					 
					 //start posting data using image.
					 data = HTTPClient.getViaHttpPostConnection(url+postData, _imageBitmap);
					 
					 // The progress dialog is closed before any result is shown, on both the
					 // success and failure paths.
					 if(data != null)
					 {
						 String response = new String(data);
						 // parseAddEventData decides success from the response body. A false
						 // result keeps the form open so the user can retry.
						 boolean res = ResponseParser.parseAddEventData(response);
						 closeStatusScreen(pDiog);
						 if(res)
						 {
							 refreshScreen();
						 }
						 else
						 {
							 showDialog("Tournament does not added. Please try again.");
						 }
						 
					 }
					 else
					 {
						 closeStatusScreen(pDiog);
						 showDialog("Error in connection while communicating with server. Please try again");
					 }
					 
				}
				catch(Exception ex)
				{
					closeStatusScreen(pDiog);
					// A missing logged-in user or any other exception ends up here; the user sees
					// the dialog close with no message.
					System.out.println("Exception: "+ex+" ::HomeScreen::downloadOptions");
				}
			}
		};
		
		th.start();
	}
	
	/**
	 * Runs on the UI thread. In edit mode this screen finishes and the tournament list is asked to
	 * refresh with the success message; in add mode a toast is shown before finishing. Both paths
	 * go through the overridden finish, which stops network activity.
	 */
	private void refreshScreen()
	{
		Thread th = new Thread()
		{
			public void run()
			{
				if(_tournamentScreen != null)
				{
					AddTournamentScreen.this.finish();
					_tournamentScreen.refreshScreen("Tournament is edited successfully");
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Tournament is added successfully", Toast.LENGTH_LONG).show();
			    	
			    	AddTournamentScreen.this.finish();
				}
			}
		};
		
		runOnUiThread(th);
	}
	
	/**
	 * Callable from any thread, because the dialog is built and shown on the UI thread.
	 */
	private void showDialog(final String msg)
	{
		Thread th = new Thread()
		{
			public void run()
			{
				showDialog1(msg);
			}
		};
		
		runOnUiThread(th);
	}
	
	/**
	 * The OK handler does nothing, since AlertDialog dismisses itself when the button is pressed.
	 */
	private void showDialog1(String msg)
	{
		final AlertDialog alert = new AlertDialog.Builder(this).setPositiveButton("OK", new DialogInterface.OnClickListener() 
    		{
                public void onClick(DialogInterface dialog, int whichButton) 
                {
                
                }
    		}).create();
        alert.setMessage(msg);
        alert.show();
	}
	
	/**
	 * Two request codes are handled and any other result is ignored. Code 101 reads the file path
	 * from the URI in the returned intent, and code 102 reads it from Constants.mCapturedImageURI.
	 * A missing URI, an empty cursor or an absent column throws and is only logged, leaving the
	 * current icon unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == 101)
		{
			if (resultCode == RESULT_OK)
			{
		        try
		        {
			        //Get the uri result.
			        Uri selectedImage = data.getData();
			        String[] filePathColumn = { MediaStore.Images.Media.DATA };
		
			        //Get a cursor over the provided data.
			        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			        //Load the cursor.
			        cursor.moveToFirst();
			        //get the cursor column.
			        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			        //Get the string representation of the image path.
			        String filePath = cursor.getString(columnIndex);
			        //close the cursor.
			        cursor.close();
			        //load the image and update the sport icon.
			        addImage(filePath);
				    
		        }
		        catch(Exception ex)
		        {
		        	 System.out.println("Exception: "+ex+" ::AddTournamentScreen::onActivityResult_1");
		        }
			}
		}
		else if(requestCode == 102)
		{
			if (resultCode == RESULT_OK)
			{
		        try
		        {
		        	String[] projection = { MediaStore.Images.Media.DATA };
		        	Cursor cursor = getContentResolver().query(Constants.mCapturedImageURI,
		        	projection, //Which columns to return
		        	null, //WHERE clause; which rows to return (all rows)
		        	null, //WHERE clause selection arguments (none)
		        	null); //Order-by clause (default order)
		        	int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		        	cursor.moveToFirst();
		        	String filePath = cursor.getString(column_index_data);
		        	cursor.close();
		        	
			        addImage(filePath);
				    
		        }
		        catch(Exception ex)
		        {
		        	 System.out.println("Exception: "+ex+" ::AddTournamentScreen::onActivityResult_2");
		        }
			}
		}
	}
	
	/**
	 * Decodes the file down to the thumbnail size, which is what will be uploaded. If decoding
	 * yields null, the ImageView is cleared and addEvent will ask for an icon again.
	 */
	private void addImage(String path)
	{
		try
		{
			_imagePath = path;
			//get bitmap and update the bitmap variable used in uploading file.
			_imageBitmap = Utilties.decodeSampledBitmapFromUri(AddTournamentScreen.this, _imagePath, thumbnailWidth, thumbnailHeight);
			//update the thumbnail image variable.
			_sportIconImage.setImageBitmap(_imageBitmap);
		}
		catch(Exception ex)
		{
			System.out.println("Exception: "+ex+" ::AddTournamentScreen::addImage");
		}
	}
	
	

	/**
	 * Exceptions from any branch are only printed, so a failed tap leaves the screen as it was.
	 */
	public void onClick(View field) 
	{
		try 
		{
			if(field == _backButton)
			{
				AddTournamentScreen.this.finish();
			}
			else if(field == _addButton)
			{
				addEvent();
			}
			else if(field == _dateField)
			{
				// The flag lets the OK handler know the value belongs to the date field.
				_isDate = true; 
				showDateTimeDialog(_dateTime);
			}
			else if(field == _browseButton)
			{
				ImageSelectionScreen d = new ImageSelectionScreen(this);
	            d.show();
			}
			
		} catch (Exception ex) {
			System.out.println("Exception: "+ex+" ::AddTournamentScreen::onClick");
		}
	}
	
	/**
	 * Builds a new dialog on every tap, seeded with the given millis.
	 */
	private void showDateTimeDialog(long dateTime)
    {
	    // Create the dialog
	    final Dialog mDateTimeDialog = new Dialog(this);
	    // Inflate the root layout
	    final RelativeLayout mDateTimeDialogView = (RelativeLayout) getLayoutInflater().inflate(R.layout.date_time_dialog, null);
	    // Grab widget instance
	    final DateTimePicker mDateTimePicker = (DateTimePicker) mDateTimeDialogView.findViewById(R.id.DateTimePicker);
	    // Check if system is set to use 24h time
	    final String timeS = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
        // A missing setting or the value "12" selects the 12-hour view; anything else selects
        // 24-hour.
        final boolean is24h = !(timeS == null || timeS.equals("12"));

        // Set the selected date when the "OK" button is clicked 
        ((Button) mDateTimeDialogView.findViewById(R.id.SetDateTime)).setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
            	// The flag is cleared before setDate, so only the first OK after a tap applies a
            	// value.
            	if(_isDate)
            	{
            		_isDate = false;
            		setDate(mDateTimePicker.getDateTimeMillis());
            	}
            	
            	mDateTimeDialog.dismiss();
            }
        });

        // Cancel the dialog when the "Cancel" button is clicked
        ((Button) mDateTimeDialogView.findViewById(R.id.CancelDialog)).setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
            	// Cancel clears the flag, leaving both _dateTime and the field unchanged.
            	_isDate = false;
            	mDateTimeDialog.cancel();
            }
        });

        // Reset Date and Time pickers when the "Reset" button is clicked
        ((Button) mDateTimeDialogView.findViewById(R.id.ResetDateTime)).setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
            	// Only resets the picker widgets; nothing is applied until OK is pressed.
            	mDateTimePicker.reset();
            }
        });

	    // Setup TimePicker
	    mDateTimePicker.setDateTime(dateTime);
	    // setDateTime runs before the dialog is shown, so it opens on the given value.
	    mDateTimePicker.setIs24HourView(is24h);
	    // No title on the dialog window
	    mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // Set the dialog content view
	    mDateTimeDialog.setContentView(mDateTimeDialogView);
	    // Display the dialog
	    mDateTimeDialog.show();
    }
	
	/**
	 * A value of 0 is replaced with the current time, so _dateTime is never left at 0 by the
	 * picker. The field shows Utilties.getDateString's rendering of the same value that is later
	 * sent.
	 */
	private void setDate(long dateTimeValue)
	{
		if(dateTimeValue == 0)
			dateTimeValue = System.currentTimeMillis();
		
		_dateTime = dateTimeValue;
    	_dateField.setText(Utilties.getDateString(dateTimeValue, true));
	}
	
	/**
	 * Every way of closing the screen (back, success or system) first stops pending network
	 * activity.
	 */
	public void finish() 
	{
		Utilties.stopAllInternetActivity();
		super.finish();
	}
	
	/**
	 * The ad view is destroyed before the activity's own teardown, then a garbage collection is
	 * requested.
	 */
	protected void onDestroy()
	{
		if(adView != null)
	    	 adView.destroy();
		super.onDestroy();
		System.gc();
	 }
	
}

/*
 * Lets the user add a team to a tournament. onCreate sizes the views from the display, then
 * downloads the tournament list on a ThreadMananger worker and rebinds the spinner on the UI
 * thread. A picked or photographed logo comes back through onActivityResult and is decoded to a
 * thumbnail bitmap. The add button checks the spinner, name and bitmap, then posts them on a
 * separate thread. On success it shows a toast and finishes. Worker threads reach the views only
 * through runOnUiThread helpers, and _tournamentStore sits one index behind the spinner because
 * entry 0 is a placeholder.
 */
package com.galdevik.source;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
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

import java.net.URLEncoder;
import java.util.Vector;

public class AddTeamScreen extends Activity implements View.OnClickListener {

	private Spinner		 _selectTournamentChoiceField;
	
	private EditText	 _teamNameField;
	
	private ImageView    _teamLogoImage;
	
	private Button		 _browseButton;
	
	private Bitmap _imageBitmap;
	
	/**
	 * Tournaments parsed from the download. Spinner position p maps to elementAt(p-1), because
	 * position 0 holds the placeholder label.
	 */
	private Vector<Tournament> _tournamentStore = new Vector<Tournament>();
	
	private ImageView 	_addButton;	
	private ImageButton _backButton;	
	
	private String _imagePath;
	
	/**
	 * Spinner labels, built on the download worker and bound on the UI thread by addFields. Null
	 * until the download finishes.
	 */
	private String[] tournamentArray;
	
	/**
	 * Logo thumbnail size in pixels, set by setLayout to 30% of the screen width on both sides.
	 * addImage decodes the picked picture to this size.
	 */
	private int thumbnailWidth;
	private int thumbnailHeight;
	
	private AdView adView;
	/**
	 * Found in setLayout and reused by showAds as the container for the banner.
	 */
	private RelativeLayout bottomManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addteamscreen);
		
		// Order matters: initializeComp runs setLayout, which finds bottomManager and computes the
		// thumbnail size, so it must come before showAds and before any image is decoded.
		initializeComp();
		loadDropDownData();
		showAds();
	}
	
	private void showAds()
	{
		// Any exception while building or loading the banner is swallowed, leaving the screen
		// without an ad.
		try
		{
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(Constants.ADS_ID);
			bottomManager.addView(adView);
					
			// The device ID is registered as a test device alongside the emulator, so this device
			// receives test ads.
			TelephonyManager mTelephonyMgr;
			mTelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE); 
			String imei = mTelephonyMgr.getDeviceId(); 
			
			AdRequest adRequest = null;
				adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(imei)
				.build();
			
			adView.loadAd(adRequest);
		}catch(Exception e)
		{}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if (adView != null)
			adView.resume(); 
	}
	
	@Override
	public void onPause()
	{
		// The ad is paused before super.onPause and resumed after super.onResume, so it runs only
		// while the activity is in the foreground.
		if (adView != null)
			adView.pause();
		
		super.onPause();
	}
	
	private void initializeComp()
	{
		try
		{
			_backButton = (ImageButton) findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);
			
			_addButton = (ImageView)findViewById(R.id.addButton);
			_addButton.setOnClickListener(this);
			
			_browseButton = (Button)findViewById(R.id.browseButton);
			_browseButton.setOnClickListener(this);
			
			_teamLogoImage = (ImageView)findViewById(R.id.teamLogoImage);
			
			_teamNameField = (EditText)findViewById(R.id.teamNameField);
			
			_selectTournamentChoiceField = (Spinner)findViewById(R.id.selectTournamentChoiceField);
						
			// Called last because it resizes _backButton and _addButton, which must already be
			// assigned.
			setLayout();
		}catch(Exception e)
		{System.out.println("Exception: "+e+" ::AddTeamScreen::initializeComp");}
	}
	
	private void setLayout()
	{
		try
		{
			// Sizes are percentages of the display. On a 480x800 screen the title bar is 80 px,
			// the linker bar 40 px, the form fields 336 px wide and the logo box 144 px square.
			Display d = getWindowManager().getDefaultDisplay();
			int width = d.getWidth();
			int height = d.getHeight();
			
			RelativeLayout titleManager = (RelativeLayout) findViewById(R.id.titleManager);
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) titleManager.getLayoutParams();	
			param.height = (height*10)/100;
			titleManager.setLayoutParams(param);	
			
			RelativeLayout linkerManager = (RelativeLayout) findViewById(R.id.linkerManager);
			param = (RelativeLayout.LayoutParams) linkerManager.getLayoutParams();	
			param.height = (height*5)/100;
			linkerManager.setLayoutParams(param);	
			
			bottomManager = (RelativeLayout)findViewById(R.id.bottomManager);
			param = (RelativeLayout.LayoutParams) bottomManager.getLayoutParams();		
			// The bottom bar keeps its layout height; it is read here only to subtract from the
			// main area.
			int bottomHeight = param.height;
			
			RelativeLayout mainManager = (RelativeLayout) findViewById(R.id.mainManager);
			param = (RelativeLayout.LayoutParams) mainManager.getLayoutParams();				
			// mainManager gets what is left after the bottom, linker and title bars, less 5 px
			// more. With an 800 px screen and a 50 px bottom bar that is 800-50-40-80-5 = 625 px,
			// with margins of 480*8/100 = 38 px (integer division drops the .4).
			param.height = height - bottomHeight - linkerManager.getLayoutParams().height - titleManager.getLayoutParams().height-5;
			param.leftMargin = (width*8)/100;
			param.rightMargin = param.leftMargin;
			mainManager.setLayoutParams(param);
			
			param = (RelativeLayout.LayoutParams) _backButton.getLayoutParams();
			param.height = (height*10)/100;
			param.width = (width*23)/100;
			param.leftMargin = (width*2)/100;
			_backButton.setLayoutParams(param);
			
			param = (RelativeLayout.LayoutParams) _addButton.getLayoutParams();		
			param.height = (height*8)/100;
			param.width = (width*30)/100;
			_addButton.setLayoutParams(param);
			
			int fw = (width*70)/100;
			int fh = (height*7)/100;
			
			RelativeLayout rl = (RelativeLayout)findViewById(R.id.tournamentManager);
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)rl.getLayoutParams();			
			p.width = fw;		
			rl.setLayoutParams(p);
			
			rl = (RelativeLayout)findViewById(R.id.teamNameManager);
			p = (LinearLayout.LayoutParams)rl.getLayoutParams();		
			p.width = fw;			
			rl.setLayoutParams(p);
			
			thumbnailWidth = (width*30)/100;
			thumbnailHeight = thumbnailWidth;
			
			rl = (RelativeLayout)findViewById(R.id.teamLogoManager);
			p = (LinearLayout.LayoutParams)rl.getLayoutParams();
			p.height = thumbnailWidth;
			p.width = thumbnailHeight;
			rl.setLayoutParams(p);
		}catch(Exception e)
		{System.out.println("Exception: "+e+" ::AddTeamScreen::setLayout");}
	}
	
	private void addFields()
	{
		try
		{
			// Runs on the UI thread via refreshList. tournamentArray must already hold either the
			// downloaded labels or the fallback labels.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tournamentArray);  
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
			_selectTournamentChoiceField.setAdapter(adapter); 
		}catch(Exception e)
		{System.out.println("Exception: "+e+" ::AddTeamScreen::addFields");}
	}
	
	private void clearList()
	{
		try
		{
			// Binds the fixed Constants._tournamentArray entries, so the spinner shows them until
			// the download replaces them.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Constants._tournamentArray);  
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
			_selectTournamentChoiceField.setAdapter(adapter); 		
		}catch(Exception e)
		{System.out.println("Exception: "+e+" ::AddTeamScreen::clearList");}
	}
	
	private void loadDropDownData()
	{
		clearList();
		
		// The wait dialog cannot be cancelled, so it stays until closeStatusScreen dismisses it
		// after the download succeeds or throws.
		final ProgressDialog pDiog = ProgressDialog.show(this, null, "Please wait...");
        pDiog.setCancelable(false);
        pDiog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
				Utilties.stopAllInternetActivity();
			}
		});
        // Utilties.stopAllInternetActivity is called before the new download is queued.
        Utilties.stopAllInternetActivity();
        
		downloadDropDownData(pDiog);
	}
	
	private void downloadDropDownData(final ProgressDialog pDiog)
	{
    	HTTPThread th=new HTTPThread() { 
            public void run() {
            		try
            		{
            			String url = "http://www.sportsapp.example/sports.php/?ipage=tournament_by_role";
                		byte[] data = HTTPClient.getViaHttpConnection(url);
                		// On a response, the labels become the placeholder followed by each
                		// tournament's league. For example, three tournaments give four entries,
                		// and entry 2 maps to elementAt(1). With no response, the fixed Constants
                		// array is used instead.
                		if (data!=null)
                		{
                			_tournamentStore = ResponseParser.parseTournamentData(new String(data));
                			
                			int size = _tournamentStore.size();
                			tournamentArray = new String[size+1];
                			tournamentArray[0] = Constants._tournamentArray[0];
                			for(int i=0;i<size;i++)
                			{
                				Tournament t = _tournamentStore.elementAt(i);
                				tournamentArray[i+1] = t.getLeague();
                			}
                		}
                		else
                		{
                			tournamentArray = Constants._tournamentArray;
                		}
                		
                		// The dialog is closed before the spinner is rebound; both calls post to
                		// the UI thread in that order.
                		closeStatusScreen(pDiog);
                		refreshList();
            		}catch(Exception e)
            		{
            			// On an exception the dialog is still closed, but the spinner keeps the
            			// entries set by clearList.
            			closeStatusScreen(pDiog);
            			System.out.println("Exception: "+e+" ::AddTeamScreen::downloadDropDownData");
            		}   
            }
        };
        ThreadMananger ThMananger=null;
        ThMananger = ThreadMananger.getInstance();
        // If the shared manager's thread state is false, the instance is discarded and a new one
        // is obtained before the task is added. The state is then set to true before start, so a
        // later call that finds it true adds its task without calling start again.
        if (!ThMananger.getThreadState())
        {
        	ThreadMananger.destroyObj();
        	ThMananger = ThreadMananger.getInstance();
        }
        HTTPClient.httpConVector.removeAllElements();
        ThMananger.add(th);
        if (!ThMananger.getThreadState()){
        	ThMananger.setThreadState(true);
            ThMananger.start();
        }
	} 
	
	private void closeStatusScreen(final ProgressDialog pDiog)
	{
		// The Thread is never started; it only serves as a Runnable for runOnUiThread, so dismiss
		// runs on the UI thread even when called from a worker.
		Thread th=new Thread() { 
			public void run() {
				if(pDiog!=null)
            		pDiog.dismiss();
				}
			};
		runOnUiThread(th);
	}
	
	private void refreshList()
	{
		// Same pattern: the adapter is rebuilt on the UI thread, because the download worker must
		// not touch views.
		Thread th=new Thread() { 
			public void run() {
					addFields();
				}
			};
		runOnUiThread(th);
	}
	
	private void addTeam()
	{
		// Checks run in order: a tournament is chosen, the name is not blank after trimming, and a
		// logo has been decoded. The first failure shows its message and stops.
		int index = _selectTournamentChoiceField.getSelectedItemPosition(); 
		if (index==0)
		{
			showDialog("Please select Tournament.");
		}
		else
		{
			String teamName = _teamNameField.getEditableText().toString().trim();
			if (teamName.length()==0)
			{
				showDialog("Please enter team name.");
			}
			else if (_imageBitmap == null)
			{
				showDialog("Please select team logo.");
			}
			else
			{
				// index is at least 1 here, and subtracting one skips the placeholder entry.
				String tournamentId = _tournamentStore.elementAt(index-1).getId();
				// The logo file name is the current millisecond clock value plus .png; a clock
				// value of 123 gives 123.png.
				String teamLogo = System.currentTimeMillis()+".png";
	
				final ProgressDialog pDiog = ProgressDialog.show(this, null, "Please wait while adding team....");
		        // Unlike the download dialog, this one can be cancelled, and cancelling calls
		        // Utilties.stopAllInternetActivity.
		        pDiog.setCancelable(true);
		        pDiog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
						Utilties.stopAllInternetActivity();
					}
				});
		        Utilties.stopAllInternetActivity();
		        
		        addTeamRequest(pDiog, teamName, tournamentId, teamLogo);
			}
		}	
	}
	
	private void addTeamRequest(final ProgressDialog pDiog,final String teamName,final String tournamentId, final String teamLogo)
	{
		// Runs on a plain started Thread, not through ThreadMananger.
		Thread th=new Thread() { 
            public void run() {
            		try
            		{
            			String url = "http://www.sportsapp.example/sports.php/?ipage=add_team";
            			// The fields are appended to the URL as a tail starting with &. The name
            			// and logo are URL-encoded as UTF-8 (for example, "Red Sox" becomes
            			// Red+Sox), tournamentId is sent as is, and the bitmap is passed to
            			// getViaHttpPostConnection.
            			String postData = "";
            			postData += "&tournament2="+tournamentId;
            			postData += "&team_name="+URLEncoder.encode(teamName, "UTF-8");
            			postData += "&team_logo="+URLEncoder.encode(teamLogo, "UTF-8");
            			
            			byte [] data = HTTPClient.getViaHttpPostConnection(url+postData, _imageBitmap);
            			if (data!=null)
                		{
                			boolean result = ResponseParser.parseAddEventData(new String(data));
                			// The dialog is dismissed before either outcome is reported. A true
                			// parse result leads to the toast and finish; false leads to a retry
                			// message.
                			closeStatusScreen(pDiog);
                			if (result)
                				refreshScreen();
                			else
                				showDialog("Event does not added. Please try again.");
                		}
                		else
                		{
                			closeStatusScreen(pDiog);
                			showDialog("Error in connection while communicating with server. Please try again");
                		}
            		}catch(Exception e)
            		{
            			// An exception only closes the dialog and logs it; no message is shown.
            			closeStatusScreen(pDiog);
            			System.out.println("Exception: "+e+" ::HomeScreen::downloadOptions");
            		}   
            }
        };
        th.start();
	} 
	
	private void refreshScreen()
	{
		Thread th=new Thread() { 
			public void run() {
					// Runs on the UI thread. finish goes through the override below, so
					// Utilties.stopAllInternetActivity is called as the screen closes.
					Toast.makeText(getApplicationContext(), "Team is added successfully", Toast.LENGTH_LONG).show();
					finish();
				}
			};
		runOnUiThread(th);
	}
	
	private void showDialog(final String msg)
	{
		// Lets worker threads show a message: the alert is built on the UI thread by showDialog1.
		Thread th=new Thread() {
			public void run() {
				showDialog1(msg);
			}
		};
		runOnUiThread(th);
	}
	
	private void showDialog1(String msg)
	{
		AlertDialog alert = new AlertDialog.Builder(this)
	    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        // The OK handler is empty; the button just closes the dialog.
	        public void onClick(DialogInterface dialog, int whichButton) {}
	    }).create();
    	alert.setMessage(msg);
     	alert.show();
	}
	
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data)
  	{
		// 101: picked from the photo library, 102: taken with the camera
		if (reqCode == 101) {
	    	if (resultCode == RESULT_OK) { 
				try
				{
					// The picked image URI is resolved to a file path through the MediaStore DATA
					// column, then decoded by addImage. Any failure is logged and the current logo
					// is kept.
					Uri selectedImage = data.getData();
		            String[] filePathColumn = { MediaStore.Images.Media.DATA };
		            Cursor cursor = getContentResolver().query(selectedImage,
		                    filePathColumn, null, null, null);
		            cursor.moveToFirst();
		            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		            String filePath = cursor.getString(columnIndex);
		            cursor.close();
		            addImage(filePath);
				}catch(Exception e)
				{System.out.println("Exception: "+e+" ::AddTeamScreen::onActivityResult_1");} 
			}
		}
	    else if (reqCode == 102){
	    	if (resultCode == RESULT_OK) { 
		        try
		        {
		            String[] projection = { MediaStore.Images.Media.DATA };
		            // The camera result is read from Constants.mCapturedImageURI rather than the
		            // returned intent. getColumnIndexOrThrow makes a missing DATA column throw
		            // into the catch.
		            Cursor cursor = getContentResolver().query(Constants.mCapturedImageURI, projection, null, null, null);
		            int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		            cursor.moveToFirst();
		            String filePath = cursor.getString(column_index_data);
		            cursor.close();
		            addImage(filePath);
	
		        }catch(Exception e)
		        {System.out.println("Exception: "+e+" ::AddTeamScreen::onActivityResult_2");} 
	    	}
		}
	}
	
	private void addImage(String path)
	{
		try
		{
			_imagePath = path;
			// Decoded at the thumbnail size from setLayout. addTeam treats a non-null _imageBitmap
			// as a chosen logo. If decoding throws, the previous bitmap is kept.
			_imageBitmap = Utilties.decodeSampledBitmapFromUri(this,path, thumbnailWidth, thumbnailHeight);
			_teamLogoImage.setImageBitmap(_imageBitmap);
		}catch(Exception e)
		{System.out.println("Exception: "+e+" ::AddTeamScreen::addImage");} 
	}

	@Override
	public void onClick(View field) 
	{
		try
		{
			// Views are matched by identity against the fields set in initializeComp.
			if (field == _backButton)
			{
				finish();
			}
			else if (field == _addButton)
			{
				addTeam();
			}
			else if (field == _browseButton)
			{
				ImageSelectionScreen d = new ImageSelectionScreen(this);
				d.show();
			}
		}catch(Exception e)
        { System.out.println("Exception: "+e+" ::AddTeamScreen::onClick");}
	}
	
	@Override
	public void finish()
	{
		// Every exit, including the back button and a successful add, passes through here, so
		// Utilties.stopAllInternetActivity runs before the activity closes.
		Utilties.stopAllInternetActivity();
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null)
			adView.destroy(); 
		super.onDestroy();
		System.gc();
		}
}

/*
 * Lays out a title bar, link bar, map area and ad bar as percentages of the screen size, then
 * downloads a score list on a background thread and pins each entry on a Google map. Control runs
 * from onCreate through initializeComp and setLayout to loadScoreList, which shows a progress
 * dialog and queues an HTTP thread; on success the parsed list replaces _gameEventStore and
 * refreshList moves to the UI thread to build the markers. Each marker's title is parsed back into
 * an index into _gameEventStore by both the info-window adapter and the info-window click handler.
 * Tapping an entry whose date status is "1" opens the login screen when no user is logged in,
 * otherwise the prediction screen.
 */
package com.galdevik.source;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Vector;

public class InteractiveMapScreen extends FragmentActivity implements View.OnClickListener,GoogleMap.OnMarkerClickListener,GoogleMap.OnInfoWindowClickListener{
	private ImageButton _backButton,_predictScoreButton;
	/**
	 * Starts empty and is replaced as a whole by the download thread; marker indexes refer to
	 * whichever list was current when initilizeMap ran.
	 */
	private Vector<MapScore> _gameEventStore = new Vector<MapScore>();
	private AdView adView;
	private RelativeLayout bottomManager;
	private GoogleMap googleMap;
	private MapFragment _map;
	/**
	 * initializeComp must run before showAds, because setLayout assigns bottomManager, which
	 * showAds adds the banner to; if bottomManager is still null, the exception is caught inside
	 * showAds and no ad appears.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.interactivemapscreen);
		initializeComp();
		loadScoreList();
		showAds();
	}
	
	/**
	 * Builds a smart-banner ad, adds it to the bottom bar and loads a request that marks the
	 * emulator and this device's ID as test devices; any exception leaves the ad unloaded without
	 * a message.
	 */
	private void showAds()
	{
		try{
			 adView = new AdView(this);
		     adView.setAdSize(AdSize.SMART_BANNER);
		     adView.setAdUnitId(Constants.ADS_ID);
		     bottomManager.addView(adView);
		     TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		     String imei = mTelephonyMgr.getDeviceId();
		     AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(imei).build();
		     adView.loadAd(adRequest);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onResume() {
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
		try{
			_backButton = (ImageButton)findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);
			
			_predictScoreButton = (ImageButton)findViewById(R.id.predictScoreButton);
			_predictScoreButton.setOnClickListener(this);
			setLayout();
		} catch (Exception e) {
			System.out.println("Exception: " + e + " ::InteractiveMapScreen::initializeComp");
		}
	}
	
	/**
	 * Sizes are integer percentages, truncated: with an 800-pixel height the title bar gets 80 and
	 * the link bar 40, and with a bottom bar of 100 the main area gets 800-100-40-80-5 = 575; a
	 * 480-pixel width gives 19-pixel side margins (19.2 truncated).
	 */
	private void setLayout()
	{
		try{
			Display display = getWindowManager().getDefaultDisplay();
			
			int width = display.getWidth(),height = display.getHeight();
			RelativeLayout titleManager = (RelativeLayout)findViewById(R.id.titleManager);
			RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams)titleManager.getLayoutParams();
			int titleHeight = (height*10)/100;
			param1.height = titleHeight;
			titleManager.setLayoutParams(param1);
			
			RelativeLayout linkerManager = (RelativeLayout)findViewById(R.id.linkerManager);
			RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams)linkerManager.getLayoutParams();
			int linkerHeight = (height*5)/100;
			param2.height = linkerHeight;
			linkerManager.setLayoutParams(param2);
			
			bottomManager = (RelativeLayout)findViewById(R.id.bottomManager);
			RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams)bottomManager.getLayoutParams();
			// The bottom bar keeps the height from its layout file; only its value is read here to
			// size the main area.
			int bottomHeight = param3.height;
		
			RelativeLayout mainManager = (RelativeLayout)findViewById(R.id.mainManager);
			RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams)mainManager.getLayoutParams();
			param4.height = height-bottomHeight-linkerHeight-titleHeight-5;
			param4.leftMargin = (width*4)/100;
			param4.rightMargin = param4.leftMargin;
			mainManager.setLayoutParams(param4);
		
			// The back button matches the title bar's 10% height, and the predict button below
			// matches the link bar's 5%.
			RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams)_backButton.getLayoutParams();
			param5.height = (height*10)/100;
			param5.width = (width*23)/100;
			param5.leftMargin = (width*2)/100;
			_backButton.setLayoutParams(param5);
		
			RelativeLayout.LayoutParams param6 = (RelativeLayout.LayoutParams)_predictScoreButton.getLayoutParams();
			param6.height = (height*5)/100;
			param6.width = (width*24)/100;
			param6.rightMargin = (width*2)/100;
			_predictScoreButton.setLayoutParams(param6);
		} catch (Exception e) {
			System.out.println("Exception: " + e + " ::InteractiveMapScreen::setLayout");
		}
	}
	
	@SuppressLint("NewApi")
	private void initilizeMap() {
		try{
	    	googleMap = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			
			googleMap.getUiSettings().setZoomControlsEnabled(false);
					
			int size = _gameEventStore.size();
			for(int i=0;i<size;i++)
			{
				// The per-entry try means an entry with unparsable coordinates loses only its own
				// marker, while the loop goes on with the next index.
				try{
					MapScore ms = _gameEventStore.elementAt(i);	
					double longitude = Double.parseDouble(ms.getLongitude());
					double latitude = Double.parseDouble(ms.getLatitude());
					// the marker title holds the index into _gameEventStore
					MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude)).title(""+i).icon(BitmapDescriptorFactory.fromResource(R.drawable.redpin));
					googleMap.addMarker(marker);
				} catch (Exception e) {
					System.out.println("Exception: " + e + " ::MapScreen::initilizeMap_1 = "+i);
				}
			}
			
			googleMap.setOnMarkerClickListener(this);
			// The adapter supplies only the contents, so the map draws them inside its default
			// info-window frame.
			googleMap.setInfoWindowAdapter(new MapPopUpAdapter(this));
			googleMap.setOnInfoWindowClickListener(this);
				
		} catch (Exception e) {
			System.out.println("Exception: " + e + " ::MapScreen::initilizeMap");
		}
	}
	
	private void addFields()
	{
		try{
			initilizeMap();
		} catch (Exception e) {
			System.out.println("Exception: " + e + " ::InteractiveMapScreen::addFields");
		}
	}
	
	private void clearList()
	{
		
	}
	
	private void loadScoreList()
	{
		clearList();
		// Non-cancelable, so the back key can't dismiss it; it stays until closeStatusScreen runs
		// from the download thread.
		final ProgressDialog pDiog = ProgressDialog.show(this, null,"Please wait...");		
		pDiog.setCancelable(false);
		pDiog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Utilties.stopAllInternetActivity();
			}
		});	
		Utilties.stopAllInternetActivity();
		downloadScoreList(pDiog);
	}
	
	/**
	 * The anonymous thread runs off the UI thread: parsed data replaces the list and triggers a
	 * map refresh, null data closes the dialog and shows an error, and an exception only closes
	 * the dialog.
	 */
	private void downloadScoreList(final ProgressDialog pDiog)
	{
		HTTPThread th = new HTTPThread(){
			public void run(){
				try{
					String url = "http://www.sportsapp.example/edsports.php/?ipage=score";
					byte[] data = HTTPClient.getViaHttpConnection(url);
					if(data != null){
						_gameEventStore = ResponseParser.parsInteractiveMap(new String(data));	
						closeStatusScreen(pDiog);	
						refreshList();					
					}else{
						closeStatusScreen(pDiog);	
						showDialog1("Error in connection while communicating with server. Please try again");
					}
					
				} catch (Exception e) {
					closeStatusScreen(pDiog);
					System.out.println("Exception: " + e + " ::InteractiveMapScreen::downloadScoreList");
				}
			}
		};
		
		// When the singleton reports a false thread state it is destroyed and fetched again, so
		// the new thread goes onto a fresh instance; that instance is started only after its state
		// is set to true, while a manager already in the true state just receives the thread.
		ThreadMananger ThMananger = ThreadMananger.getInstance();
		if (!ThMananger.getThreadState()) {
			ThreadMananger.destroyObj();
			ThMananger = ThreadMananger.getInstance();
		}
					  
		HTTPClient.httpConVector.removeAllElements();
					  
		ThMananger.add(th);
					  
		if (!ThMananger.getThreadState()) {
			ThMananger.setThreadState(true);
			ThMananger.start();
		}
	}
	
	/**
	 * The Thread object serves only as a Runnable: runOnUiThread calls its run() on the main
	 * thread and it is never started on its own, which lets the download thread dismiss the
	 * dialog.
	 */
	private void closeStatusScreen(final ProgressDialog pDiog) 
	{
		Thread th = new Thread() {
			public void run() {
				if(pDiog != null)
				pDiog.dismiss();
			}
		};
		runOnUiThread(th);
	}

	/**
	 * Marshals the alert onto the main thread the same way, since the download thread calls it.
	 */
	private void showDialog1(final String msg) 
	{
		Thread th = new Thread() {
			public void run() {
				showDialog(msg);
			}
		};
		runOnUiThread(th);
	}
	
	/**
	 * The OK button's handler is empty; pressing it just closes the alert.
	 */
	private void showDialog(String msg) 
	{
		AlertDialog alert = new AlertDialog.Builder(this).setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog1, int whichButton) 
			{
			}
		}).create();
		alert.setMessage(msg);
		alert.show();	
	}  
	
    /**
     * Markers can only be added on the main thread, so the download thread routes addFields
     * through runOnUiThread.
     */
    private void refreshList()
	{
		Thread th = new Thread() {
			public void run() {
				addFields();
			}
		};
		runOnUiThread(th);
	}
	
	/**
	 * Buttons are told apart by object identity with the fields set in initializeComp.
	 */
	public void onClick(View field)
	{
		try{
			if(field == _backButton)
			{
				this.finish();
			}
			else if(field == _predictScoreButton)
			{
				Intent i = new Intent(this,PredictScoreScreen.class);
				startActivity(i);
			}
		} catch (Exception e) {
			System.out.println("Exception: " + e + " ::InteractiveMapScreen::onClick");
		}
	}
	
	/**
	 * Runs for the back button and for the default back-key handling, which calls finish(); it
	 * resets Constants.TYPE_USER to -1 and stops internet activity before the activity closes.
	 */
	public void finish() 
	{ 
		Constants.TYPE_USER = -1;
		Utilties.stopAllInternetActivity();
		super.finish();
	}
	
	/**
	 * The ad view is destroyed before super.onDestroy while the activity is still valid.
	 */
	@Override
	protected void onDestroy() {
		if (adView != null) {
		    adView.destroy();
		}
		super.onDestroy();
		System.gc();
	}
	
	/**
	 * Walks the view tree depth first, clearing each background's callback, and empties a group
	 * only after all its children are handled.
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
	
	/**
	 * One inflated view is shared by every marker; getInfoContents refills it each time a window
	 * opens.
	 */
	final class MapPopUpAdapter implements GoogleMap.InfoWindowAdapter
	{
		private final View myContentsView;
		private Context _mContext;
		MapPopUpAdapter(Context mContext){
			this._mContext = mContext;
			LayoutInflater li = getLayoutInflater();
			myContentsView = li.inflate(R.layout.mappopuplayout, null);
		}
		
		@Override
	    public View getInfoContents(Marker marker){
			// The title set in initilizeMap is turned back into the list position of this marker's
			// entry.
			int index = Integer.parseInt(marker.getTitle());
			MapScore ms = _gameEventStore.elementAt(index);
		
			ImageButton predictButton = ((ImageButton)myContentsView.findViewById(R.id.predictButton1));
			// The predict button shows only for entries whose date status is "1"; any other value
			// hides it and frees its space.
			if(ms.getDateStatus().equalsIgnoreCase("1"))
				predictButton.setVisibility(View.VISIBLE);
			else
				predictButton.setVisibility(View.GONE);
			
			TextView tvTitle = ((TextView)myContentsView.findViewById(R.id.titleLabel));
		    tvTitle.setText(ms.getTournamentName());
		      
		    TextView teamOnelabel = ((TextView)myContentsView.findViewById(R.id.teamOnelabel));
		    teamOnelabel.setText(ms.getTeamOne());
		      
		    TextView scoreOnelabel = ((TextView)myContentsView.findViewById(R.id.scoreOnelabel));
		    // Score and final score are joined with a slash, so "45" and "120" show as "45/120".
		    scoreOnelabel.setText(ms.getScoreOne()+"/"+ms.getFinalScoreOne());
		    
		    TextView teamTwolabel = ((TextView)myContentsView.findViewById(R.id.teamTwolabel));
		    teamTwolabel.setText(ms.getTeamTwo());
		      
		    TextView scoreTwolabel = ((TextView)myContentsView.findViewById(R.id.scoreTwolabel));
		    scoreTwolabel.setText(ms.getScoreTwo()+"/"+ms.getFinalScoreTwo());
		    
		    TextView datelabel = ((TextView)myContentsView.findViewById(R.id.datelabel));
		    datelabel.setText(ms.getDate());
		    
		    predictAction(predictButton);
		    
		    return myContentsView;
	    }
	
		/**
		 * With no logged-in user it sets Constants.isPredictScoreScreen and opens the login
		 * screen; otherwise it opens the prediction screen.
		 */
		private void predictAction(ImageView col)
		{
			col.setOnClickListener(new View.OnClickListener() {
				public void onClick(View field)
				{
					try{
						if(Constants._logeddUser == null)
						{
							Constants.isPredictScoreScreen = true;
							Intent i = new Intent(_mContext,LoginScreen.class);
							startActivity(i);
						}
						else
						{
							Intent i = new Intent(_mContext,PredictScoreScreen.class);
							startActivity(i);
						}
					} catch (Exception e) {
						System.out.println("Exception: " + e + " ::UserListAdapter::deleteAction");
					}
				}
			});
		}
		
		/**
		 * Returning null makes the map use its default frame and call getInfoContents for the
		 * inside.
		 */
		@Override
	    public View getInfoWindow(Marker marker){
	    	return null;
	    }
	}
	
	/**
	 * Returning false keeps the map's default marker behaviour, which centres on the marker and
	 * opens its info window.
	 */
	public boolean onMarkerClick(Marker marker) 
	{
		return false;
	}

	/**
	 * Only entries with date status "1" act: the entry is stored in Constants._mapScore before
	 * either screen opens, and any failure, such as a title that isn't a number, ends the handler
	 * with no action.
	 */
	public void onInfoWindowClick(Marker marker) {
		try{
			int index = Integer.parseInt(marker.getTitle());
			MapScore ms = _gameEventStore.elementAt(index);
			if(ms.getDateStatus().equalsIgnoreCase("1"))
			{
				Constants._mapScore = ms;
				if(Constants._logeddUser == null)
				{
					Constants.isPredictScoreScreen = true;
					Intent i = new Intent(this,LoginScreen.class);
					startActivity(i);
				}
				else
				{
					Intent i = new Intent(this,PredictScoreScreen.class);
					startActivity(i);
				}
			}
		}catch (Exception e) {
			
		}
	}
}

/*
 * Shows a list of federations fetched from a server, with a back button, an add button that is
 * hidden for supporters, and a banner ad at the bottom. onCreate sizes the layout regions from the
 * display height, then loadScorePredictionsList shows a progress dialog and queues an HTTPThread
 * on the shared ThreadMananger. That thread parses the reply into _federationsStore and hands
 * dialog dismissal and the adapter rebuild back to the UI thread through runOnUiThread. Deletion
 * runs a confirmation dialog, then a background request, then on success a toast and a full
 * reload. Add and edit pass the chosen Federations and this screen through static fields in
 * Constants before starting AddFederationScreen.
 */
package com.galdevik.source;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Vector;

public class FederationScreen extends Activity implements View.OnClickListener{

	/**
	 * Kept in step with _federationsStore by index: sendRequestOneByOne pairs element i of both.
	 */
	private Vector<FederationsField> _iconFieldStore = new Vector<FederationsField>();
	/**
	 * Replaced as a whole by the download thread rather than edited in place; every adapter is
	 * built from whatever vector this holds at that moment.
	 */
	private Vector<Federations> _federationsStore = new Vector<Federations>();
	private ListView _list;
	/**
	 * Set by setRowCol: a column width of 90% of the screen and a row count for the current store
	 * size.
	 */
	private int COL_WIDTH;
	private int COL = 0;
	private int ROW;
	private int screenWidth;

	private ImageButton _backButton; 
	private Button _plusButton;

	/**
	 * Stays null if showAds fails before the view is created, which is why every lifecycle method
	 * checks it.
	 */
	private AdView adView;
	private RelativeLayout bottomManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.federationscreen);
		initializeComp();
		loadScorePredictionsList();
		// Must follow initializeComp, because bottomManager is only assigned in setLayout.
		showAds();
	}
	/**
	 * Registers the emulator and this device's ID as test devices. Any failure, such as
	 * getDeviceId throwing without phone-state permission, is swallowed so the screen still works
	 * without ads.
	 */
	private void showAds(){
		try{
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(Constants.ADS_ID);
			bottomManager.addView(adView);
			TelephonyManager mTelephonyMgr = (TelephonyManager)
	        		getSystemService(Context.TELEPHONY_SERVICE); 
	        String imei = mTelephonyMgr.getDeviceId();
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice(imei)
			.build();
			adView.loadAd(adRequest);
		}catch (Exception e) {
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
	        // Pauses the ad before the activity itself pauses.
	        if (adView != null) {
	            adView.pause();
	        }
	        super.onPause();
	    }
	private void initializeComp(){
		try{
			_backButton = (ImageButton)findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);
			_plusButton = (Button)findViewById(R.id.plusButton);
			_plusButton.setOnClickListener(this);
			
			// Needs Constants._logeddUser to be set. If it is null, the catch skips the rest of
			// the setup, leaving _list and the layout unset; later calls on _list then end in
			// their own catch blocks.
			String userType = Constants._logeddUser.getRole();
			if(userType.equalsIgnoreCase(Constants.USER_TYPE_Supporter)){
				_plusButton.setVisibility(View.GONE);
			}
			_list = (ListView)findViewById(R.id.list);
			setLayout();
		}catch (Exception e) {
			System.out.println("Exception: "+e+" ::FederationScreen::initializeComp");
		}
	}
	/**
	 * Gives the title 10% of the display height and the linker 5%. The main area gets what is left
	 * after the bottom bar's layout height and 5 spare pixels; for example, a height of 800 with a
	 * bottom of 50 gives 800-50-40-80-5 = 625.
	 */
	private void setLayout(){
		try{
			Display d = getWindowManager().getDefaultDisplay();
			screenWidth = d.getWidth();
			int width = screenWidth;
			int height = d.getHeight();
			
			/* TITLE MANAGER */
			RelativeLayout titleManager = (RelativeLayout)findViewById(R.id.titleManager);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)titleManager.getLayoutParams();
			int titleHeight = height*10/100;
			params.height = titleHeight;
			titleManager.setLayoutParams(params);
			/* END OF TITLE MANAGER */

			/* Linker Manager */
			RelativeLayout linkerManager = (RelativeLayout)findViewById(R.id.linkerManager);
			RelativeLayout.LayoutParams linkerParams = (RelativeLayout.LayoutParams)linkerManager.getLayoutParams();
			int linkerHeight = height*5/100;
			linkerParams.height = linkerHeight;
			linkerManager.setLayoutParams(linkerParams);
			/* END Linker MANAGER */


			/* Bottom MANAGER */
			bottomManager = (RelativeLayout)findViewById(R.id.bottomManager);
			RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams)bottomManager.getLayoutParams();
			// The bottom bar keeps its height from the layout file; only its view reference is
			// needed later, by showAds.
			int bottomHeight = bottomParams.height;
			/* ENd Bottom MANAGER */

			/*Main Manager*/
			RelativeLayout mainManager = (RelativeLayout)findViewById(R.id.mainManager);
			RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams)mainManager.getLayoutParams();
			mainParams.height = height-bottomHeight-linkerHeight-titleHeight-5;
			mainManager.setLayoutParams(mainParams);
			/* End Main Manager */
			
			/* Back Button */
			RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams)_backButton.getLayoutParams();
			// Integer division truncates: a 480-pixel width gives a button 110 wide (from 110.4)
			// and a left margin of 9 (from 9.6).
			backParams.height = height*10/100;
			backParams.width = width*23/100;
			backParams.leftMargin = width*2/100;
			_backButton.setLayoutParams(backParams);
			/* End of Back Button */
		}catch (Exception e) {
			System.out.println("Exception: "+e+" ::FederationScreen::setLayout");
		}
	}
	/**
	 * With a single column, ROW equals the store size; the modulo step only adds a row when COL is
	 * greater than 1 and the size does not divide evenly.
	 */
	private void setRowCol(){
		try{
			COL_WIDTH = (screenWidth*90/100);
			COL = 1;
			ROW = (_federationsStore.size()/COL);
			if((_federationsStore.size()%COL) > 0)
				ROW++;
		}catch (Exception e) {
			System.out.println("Exception: "+e+" ::GameEventScreen::setRowCol");
		}
	}
	private void createGrid(){
		try{
			// A new adapter is built over the current store on every refresh.
			_list.setAdapter(new FederationListAdapter(this, _federationsStore));
		}catch (Exception e) {
			System.out.println("Exception: "+e+" ::FederationScreen::createGrid");
		}
	}
	private void addFields(){
		try{
			createGrid();
		}catch (Exception e) {
			System.out.println("Exception: "+e+" ::FederationScreen::addFields");
		}
	}
	private void clearList(){

		try{
			// Empties the list before a reload, so stale rows are not shown while the download
			// runs.
			_list.setAdapter(null);
		}catch (Exception e) {
			System.out.println("Exception: "+e+" ::FederationScreen::clearList");
		}
	}
	/**
	 * The order matters: clear the list, show a progress dialog the user cannot cancel, stop any
	 * other network activity, then queue the download.
	 */
	void loadScorePredictionsList(){
		clearList();
		
		ProgressDialog pDiog = ProgressDialog.show(this, null, "Please wait...");
		pDiog.setCancelable(false);
		pDiog.setOnCancelListener( new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				Utilties.stopAllInternetActivity();
			}
		});
		Utilties.stopAllInternetActivity();

		downloadScorePredictionsList(pDiog);
	}
	//********* DOWNLOAD FEDERATIONS LIST  *********//
	private void downloadScorePredictionsList(final ProgressDialog pDiog){
		// Runs on the ThreadMananger's worker. Null data means a connection failure and shows an
		// error alert; an exception only dismisses the dialog and shows nothing.
		HTTPThread th = new HTTPThread(){

			public void run(){
				try{
					String url = "http://www.sportsvendor.example/edsports.php/?ipage=federation";
					byte[] data = HTTPClient.getViaHttpConnection(url);
					if(data != null){
						_federationsStore = ResponseParser.parseFederationsData(new String(data));
						// The dialog is dismissed before the list rebuild is posted; both go to
						// the UI thread in that order.
						closeStatusScreen(pDiog);
						refreshList();
					}
					else{
						closeStatusScreen(pDiog);
						showDialog1("Error in connection while communicating with server. Please try again");
					}
				}
				catch(Exception e){
					closeStatusScreen(pDiog);
					System.out.println("Exception: "+e+" ::FederationScreen::downloadScorePredictionsList");
				}
			}
		};
		// Add request into queue START
		ThreadMananger ThMananger = ThreadMananger.getInstance();
		if(!ThMananger.getThreadState()){
			ThMananger.destroyObj();
			ThMananger = ThreadMananger.getInstance();
		}
		// Drops any connections still tracked in httpConVector, so only this request remains
		// queued.
		HTTPClient.httpConVector.removeAllElements();
		ThMananger.add(th);

		/* Activate thread if not already activated */
		if(!ThMananger.getThreadState()){
			ThMananger.setThreadState(true);
			ThMananger.start();
		}
		// Add request into queue END
	}
	private void closeStatusScreen(final ProgressDialog pDiog){
		// The Thread is used only as a Runnable for runOnUiThread and is never started, so dismiss
		// always runs on the UI thread.
		Thread th = new Thread(){
			public void run(){

				if(pDiog != null){
					pDiog.dismiss();
				}
			}
		};
		runOnUiThread(th);
	}
	//********* REQUEST THUMBNAILS FROM FEDERATIONS VECTOR ONE BY ONE START *********//
	private void sendRequestOneByOne(){
		Thread th = new Thread(){
			public void run(){
				try{
					ThreadMananger ThMananger = ThreadMananger.getInstance();
					if(!ThMananger.getThreadState()){
						ThMananger.destroyObj();
						ThMananger = ThreadMananger.getInstance();
					}
					HTTPClient.httpConVector.removeAllElements();
					int size = _federationsStore.size();
					for(int i=0;i<size;i++){
						try{
							Federations federation = _federationsStore.elementAt(i);
							if(federation.getThumbnailURL().length() > 0 && federation.getThumbnail() == null){
								ThMananger.add(sendRequestThumbNail(federation, i,_iconFieldStore.elementAt(i)));
							}
							Thread.sleep(10);
						}catch (Exception e){
							System.out.println("Exception: "+e+" ::WatchRealTimeVedioScreen::sendRequestOneByOne_1");
						}
					}
					if(!ThMananger.getThreadState()){
						ThMananger.setThreadState(true);
						ThMananger.start();
					}
				}
				catch(Exception e){
					System.out.println("Exception: "+e+" ::WatchRealTimeVedioScreen::sendRequestOneByOne_2");
				}
			}
		};
		th.start();
	}
	//********* REQUEST THUMBNAILS FROM FEDERATIONS VECTOR ONE BY ONE END *********//
	private HTTPThread sendRequestThumbNail(final Federations portfolio,final int index, final FederationsField iconField){
		HTTPThread th = new HTTPThread(){
			public void run(){
				try{
					String url = "http://www.sportsvendor.example/tourimages/"+portfolio.getThumbnailURL();
					Bitmap data = HTTPClient.getImageViaHttpConnection(url);
					if(data != null){
						Federations _portfolio = iconField.getFederation();
						if(portfolio == _portfolio){
							portfolio.setThumbnail(data);
							// Locks the vector so the write-back at index does not overlap other
							// synchronized access to it.
							synchronized(_federationsStore){
								_federationsStore.setElementAt(portfolio,index);
							}
							refreshGridItem(iconField,portfolio);
						}
					}
				}
				catch (Exception e) {
					System.out.println("Exception: "+e+" ::WatchRealTimeVedioScreen::sendRequestThumbNail");
				}
			}
		};
		return th;
	}
	/**
	 * Rebinds the field on the UI thread, since the download finishes on a worker thread.
	 */
	private void refreshGridItem(final FederationsField iconField,final Federations ge){
		Thread th = new Thread(){
			public void run(){
				iconField.setFederation(ge);
			}
		};
		runOnUiThread(th);
	}
	
	//********** showing message START ************//
	private void showDialog1(final String msg){
		Thread th = new Thread(){
			public void run(){
				showDialog(msg);
			}
		};
		runOnUiThread(th);
	}
	private void showDialog(String msg){
		AlertDialog alert = new AlertDialog.Builder(this)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		})
		.create();
		alert.setMessage(msg);
		alert.show();
	}
	//********** showing message END ************//
	private void refreshList(){
		Thread th = new Thread(){
			public void run(){
				addFields();
			}
		};
		runOnUiThread(th);
	}
	
	//***** DELETION START *****//
	void deleteAction(final String federationId){
		
		AlertDialog alert = new AlertDialog.Builder(this)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				deleteAction1(federationId);
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		})
		.create();
		alert.setMessage("Are you sure you want to delete this federation?");
		alert.show();
	}
	
	private void deleteAction1(final String federationId){
		// Unlike the list load, this dialog can be cancelled, and cancelling stops all network
		// activity.
		ProgressDialog pDiog = ProgressDialog.show(this, null, "Please wait....");
		pDiog.setCancelable(true);
		pDiog.setOnCancelListener( new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				Utilties.stopAllInternetActivity();
			}
		});
		Utilties.stopAllInternetActivity();
		deleteRequest(pDiog,federationId);
	}
	private void deleteRequest(final ProgressDialog pDiog,final String federationId){
		// A plain thread started directly, not queued on ThreadMananger. The ID is appended to the
		// query string exactly as given.
		Thread th = new Thread(){

			public void run(){
				try{
					String url = "http://www.sportsvendor.example/edsports.php/?ipage=delete_federation&del_id="+federationId;
					byte[] data = HTTPClient.getViaHttpConnection(url);
					if(data != null){
						// The reply is read with the add-event parser, which yields true on
						// success.
						boolean result = ResponseParser.parseAddEventData(new String(data));
						closeStatusScreen(pDiog);
						if(result){
							refreshScreen();
						}
						else{
							showDialog1("Federation does not delete. Please try again.");
						}
					}
					else{
						closeStatusScreen(pDiog);
						showDialog1("Error in connection while communicating with server. Please try again");
					}
				}
				catch(Exception e){
					closeStatusScreen(pDiog);
					System.out.println("Exception: "+e+" ::FederationScreen::deleteRequest");
				}
			}
		};
		th.start();
	}
	/**
	 * Runs on the UI thread because it shows a toast and reopens the progress dialog through
	 * loadScorePredictionsList.
	 */
	private void refreshScreen(){
		Thread th = new Thread(){
			public void run(){
				Toast.makeText(getApplicationContext(),
						"Federation is deleted successfully", Toast.LENGTH_LONG).show();
				loadScorePredictionsList();
			}
		};
		runOnUiThread(th);
	}
	//***** DELETION END *****//
	
	
	void showAddEditFederationScreen(Federations fd){
		try{
			Constants._federations = fd;
			Constants._federationScreen = this;
			Intent i = new Intent(this, AddFederationScreen.class);
			startActivity(i);
		}catch (Exception e) {
			System.out.println("Exception: "+e+" ::FederationScreen::onClick");
		}
	}

	public void onClick(View field) {
		try{
		if(field == _backButton){
			finish();
		}
		else if(field == _plusButton){
			showAddEditFederationScreen(null);
			
		}
		}catch (Exception e) {
			System.out.println("Exception: "+e+" ::FederationScreen::onClick");
		}
	}
	/**
	 * Stops all network activity before the activity finishes.
	 */
	public void finish(){
		Utilties.stopAllInternetActivity();
		super.finish();
		
	}
	/**
	 * Destroys the ad view before the activity is torn down.
	 */
	protected void onDestroy() {
		 if (adView != null) {
	            adView.destroy();
	        }
		super.onDestroy();
		System.gc();
	}
	/**
	 * Walks the view tree depth-first: it detaches each background drawable's callback, then
	 * removes each group's children after visiting them.
	 */
	private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
        	view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for ( int i = 0; i < ((ViewGroup) view).getChildCount(); i++ ) {
            	unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}

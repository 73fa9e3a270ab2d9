/*
 * Shows the signed-in user's pending friend requests as a one-column grid of cells, fetches a
 * thumbnail for each, and lets a request be accepted or denied. onCreate sizes the layout, then
 * loadFriendList shows a blocking progress dialog and queues a download job on the shared
 * ThreadMananger. The parsed list replaces _gameEventStore, and refreshList moves back to the UI
 * thread to build the grid and queue the thumbnail fetches. Background threads never touch views
 * directly: dismissing dialogs, showing messages, updating cells and reloading are all posted
 * through runOnUiThread. Accept and deny each run on their own thread and reload the whole list
 * when they succeed.
 */
package com.galdevik.source;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Vector;

public class FriendRequestScreen extends Activity implements View.OnClickListener{
	private TableLayout _gridManager = null;
	private ImageButton _backButton;
	/**
	 * Cells are stored in the same order as _gameEventStore, so index i here is the cell for
	 * request i; sendRequestOneByOne relies on this pairing.
	 */
	private Vector<FriendRequestField> _iconFieldStore=new Vector<FriendRequestField>();
	private Vector<FriendRequest> _gameEventStore=new Vector<FriendRequest>();
	/**
	 * Recomputed by setRowCol before every grid build.
	 */
	private int COL=0,ROW=0,COL_WIDTH;
	private int ROW_HEIGHT;
	/**
	 * Set by setLayout and read by setRowCol, so the layout pass must run before any grid is
	 * built.
	 */
	private int screenWidth=0;
	private RelativeLayout bottomManager;
	private AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendrequestscreen);
		// Must come before showAds, which adds the banner to bottomManager assigned in setLayout,
		// and before loadFriendList, whose grid sizes depend on screenWidth.
		initializeComp();
		loadFriendList();
		showAds();
	}
	
	private void showAds(){
		try{
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(Constants.ADS_ID);
			bottomManager.addView(adView);
			TelephonyManager mTelephonyMgr;
			mTelephonyMgr =(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// The emulator and this device are registered as test devices, so the ad service
			// returns test ads for them; any failure in this block is swallowed and the screen
			// works without a banner.
			String imei = mTelephonyMgr.getDeviceId();
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(imei).build();
			adView.loadAd(adRequest);
		}catch (Exception e) {
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(adView!=null){
			adView.resume();
		}
	}
	
	@Override
	public void onPause() {
		// The banner is paused before the activity's own pause runs.
		if(adView!=null){
			adView.pause();
		}
		super.onPause();
	}
	
	private void initializeComp(){
		try{
			_backButton=(ImageButton)findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);
			_gridManager=(TableLayout)findViewById(R.id.tableView);
			setLayout();
		}catch (Exception e) {
			System.out.println("Exception: "+e+" ::FriendRequestScreen::initializeComp");
		}
	}
	
	private void setLayout(){
		try{
			Display display=getWindowManager().getDefaultDisplay();
			int width=screenWidth=display.getWidth();
			int height=display.getHeight();
			
			RelativeLayout titleManager=(RelativeLayout)findViewById(R.id.titleManager);
			RelativeLayout.LayoutParams titleParams=(RelativeLayout.LayoutParams)titleManager.getLayoutParams();
			// Title takes 10% of the screen height and the linker row 5%.
			titleParams.height=(height*10)/100;
			titleManager.setLayoutParams(titleParams);
			
			RelativeLayout linkerManager=(RelativeLayout)findViewById(R.id.linkerManager);
			RelativeLayout.LayoutParams  linkerParams=(RelativeLayout.LayoutParams )linkerManager.getLayoutParams();
			linkerParams.height=(height*5)/100;
			linkerManager.setLayoutParams(linkerParams);
			
			bottomManager=(RelativeLayout)findViewById(R.id.bottomManager);
			RelativeLayout.LayoutParams bottomParams=(RelativeLayout.LayoutParams)bottomManager.getLayoutParams();
			// The banner height comes straight from the layout file rather than being computed.
			int mainAdHeight=bottomParams.height;
			
			RelativeLayout mainManager=(RelativeLayout)findViewById(R.id.mainManager);
			RelativeLayout.LayoutParams mainParams=(RelativeLayout.LayoutParams)mainManager.getLayoutParams();
			// Main area gets what is left, e.g. height 800 with a 100 px banner: 800-100-40-80-5 =
			// 575.
			mainParams.height=height-mainAdHeight-linkerParams.height-titleParams.height-5;
			mainManager.setLayoutParams(mainParams);

			RelativeLayout.LayoutParams backParams=(RelativeLayout.LayoutParams)_backButton.getLayoutParams();
			// Integer division truncates: on a 480 px wide screen the button is 110 px wide
			// (110.4) with a 9 px left margin (9.6).
			backParams.height=(height*10)/100;
			backParams.width=(width*23)/100;
			backParams.leftMargin=(width*2)/100;
			_backButton.setLayoutParams(backParams);
		}catch (Exception e) {
			System.out.println("Exception: "+e+" ::FriendRequestScreen::setLayout");
		}
	}

	private void setRowCol(){
		try{
			//calculate screen size
			COL_WIDTH=(screenWidth*90)/100;
			COL=1;
			// With COL fixed at 1, ROW equals the list size; the remainder check only matters for
			// more columns, e.g. 7 requests in 2 columns gives 3 rows plus 1 = 4.
			ROW=_gameEventStore.size()/COL;
			if((_gameEventStore.size()%COL)>0){
				ROW++;
			}
			// Row height is 30% of the width and cells are 90% of it, e.g. 480 gives 144 and 432.
			ROW_HEIGHT=((screenWidth)*30)/100;
		}catch (Exception e) {
			System.out.println("Exception: "+e+" ::FriendRequestScreen::setRowCol");
		}
	}
	
	private void createGrid(){
		try{
			// Old cells and views are cleared first so _iconFieldStore indexes stay aligned with
			// the fresh list.
			_iconFieldStore.removeAllElements();
			_gridManager.removeAllViews();	
			setRowCol();
			if(!_gameEventStore.isEmpty()){
				int index=0;
				for(int i=0;i<ROW;i++){
					TableRow newRow= new TableRow(this);
					LinearLayout.LayoutParams mParems1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,ROW_HEIGHT);
					newRow.setLayoutParams(mParems1);
					newRow.setMinimumHeight(10);
					newRow.setGravity(Gravity.CENTER);
					for(int j=0;j<COL;j++){
						if(index<_gameEventStore.size()){
							// COL_WIDTH is passed for both the cell's width and height.
							FriendRequestField icf=new FriendRequestField(this, _gameEventStore.elementAt(index),COL_WIDTH,COL_WIDTH);
							_iconFieldStore.addElement(icf);
							newRow.addView(icf,j);
							index++;
						}else{
							// Pads the trailing slots of the last row when the list does not fill
							// it.
							newRow.addView(new TextView(this),j);
						}
					}//for								
					_gridManager.addView(newRow,i);
				}
			}else{
				showDialog1("No Friend Request");
			}
		}catch (Exception e) {
			System.out.println("Exception: "+e+" ::FriendRequestScreen::createGrid");
		}
	}
	
	private void addFields(){
		try{
			createGrid();
			// The grid must exist first, since thumbnail jobs look up their cells in
			// _iconFieldStore by index.
			sendRequestOneByOne();
		}catch (Exception e) {
			System.out.println("Exception: "+e+" ::FriendRequestScreen::addFields");
		}
	}
	
	private void clearList(){		
		try{
			_gridManager.removeAllViews();
		}catch (Exception e) {
			System.out.println("Exception: "+e+" ::FriendRequestScreen::clearList");
		}
	}
	
	private void loadFriendList(){
		clearList();
		final ProgressDialog pDiog =ProgressDialog.show(this,null, "Please wait...");
		// The back key cannot dismiss this dialog; it closes only through closeStatusScreen.
		pDiog.setCancelable(false);
		pDiog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Utilties.stopAllInternetActivity();
			}
		});
		// Any in-flight network activity is stopped before the new download is queued.
		Utilties.stopAllInternetActivity();
		downloadFriendList(pDiog);
	}
	
	private void downloadFriendList(final ProgressDialog pDiog){
		HTTPThread th=new HTTPThread() {
			public void run() {
				try{
					String url="http://www.sportsclub.example/sports.php/?ipage=show_friend_request&id=";
					LogeddUser luser=Utilties.getLoginInfo(getApplicationContext());
					url+=luser.getId();
					byte[] data=HTTPClient.getViaHttpConnection(url);
					if(data!=null){
						// Runs on the worker thread; the whole list is replaced, then the dialog
						// is dismissed and the grid rebuilt on the UI thread.
						_gameEventStore=ResponseParser.parseFriendRequestListData(new String(data));
						closeStatusScreen(pDiog);
						refreshList();
					}else{
						closeStatusScreen(pDiog);
						showDialog1("Error in connection while communicating with server. Please try again");
					}
				}catch (Exception e) {
					closeStatusScreen(pDiog);
					showDialog1("Error in connection while communicating with server. Please try again");
					System.out.println("Exception: "+e+" ::FriendRequestScreen::downloadFriendList");
				}
			}//run
		};
		ThreadMananger ThMananger = ThreadMananger.getInstance();
		// a stopped manager is replaced by a fresh instance
		if(!ThMananger.getThreadState())
		{
			ThreadMananger.destroyObj();
			ThMananger = ThreadMananger.getInstance();
		}
		// The pending connection list is cleared before the job is queued.
		HTTPClient.httpConVector.removeAllElements();
		ThMananger.add(th);
		// start is called only when the state flag is false, so a manager already marked running
		// is not started twice.
		if(!ThMananger.getThreadState()){
			ThMananger.setThreadState(true);
			ThMananger.start();
		}
	}
	
	private void sendRequestOneByOne(){
		// Queuing runs on its own thread because it sleeps 100 ms per request, which would freeze
		// the screen on the UI thread.
		Thread th=new Thread() {
			public void run() {
				try{
					ThreadMananger ThMananger = ThreadMananger.getInstance();
					if(!ThMananger.getThreadState())
					{
						ThreadMananger.destroyObj();
						ThMananger = ThreadMananger.getInstance();
					}
					HTTPClient.httpConVector.removeAllElements();
					int size=_gameEventStore.size();
					for(int i=0;i<size;++i){
						try{
							FriendRequest gameEvent=_gameEventStore.elementAt(i);							
							// Only entries with a non-empty URL and no bitmap yet get a fetch job;
							// an exception on one entry is logged and the loop moves to the next.
							if(gameEvent.getThumbnailURL().length()>0){
								if(gameEvent.getThumbnail()==null){
									ThMananger.add(sendRequestThumbNail(gameEvent,i,_iconFieldStore.elementAt(i)));
								}
							}
							Thread.sleep(100);
						}catch (Exception e) {
							System.out.println("Exception: "+e+" ::FriendRequestScreen::sendRequestOneByOne_1");
						}
					}
					// The manager is started once, after all thumbnail jobs are queued.
					if(!ThMananger.getThreadState()){
						ThMananger.setThreadState(true);
						ThMananger.start();
					}
				}catch (Exception e) {
					System.out.println("Exception: "+e+" ::FriendRequestScreen::sendRequestOneByOne_2");
				}
			}
		};
		th.start();
	}
	
	private HTTPThread sendRequestThumbNail(final FriendRequest portfolio,final int index,final FriendRequestField iconField){
		HTTPThread th=new HTTPThread() {
			public void run() {
				try{
					Bitmap data=HTTPClient.getImageViaHttpConnection("http://www.sportsclub.example/userimage/"+portfolio.getThumbnailURL());
					if(data!=null){
						FriendRequest _portfolio=iconField.getFriendRequest();
						// only update when the field still shows this request
						if(portfolio==_portfolio){
							portfolio.setThumbnail(data);
							// The list is locked while the updated request is written back at its
							// original index.
							synchronized(_gameEventStore) {
								_gameEventStore.setElementAt(portfolio, index);
							}
							// The cell is redrawn with the new bitmap on the UI thread.
							refreshGridItem(iconField,portfolio);
						}
					}
				}catch (Exception e) {
					System.out.println("Exception: "+e+" ::FriendRequestScreen::sendRequestThumbNail");
				}
			}//run
		};
		return th;
	}
	
	private void refreshGridItem(final FriendRequestField iconField,final FriendRequest ge){
		// The Thread is only used as a Runnable: runOnUiThread calls run() on the UI thread and
		// the thread is never started.
		Thread th=new Thread() {
			public void run() {
				iconField.setFriendRequest(ge);
			}//Method
		};
		runOnUiThread(th);
	}
	
	/**
	 * Lets background threads dismiss the dialog; a null dialog is ignored.
	 */
	private void closeStatusScreen(final ProgressDialog pDiog){
		Thread th=new Thread() {
			public void run() {
				if(pDiog!=null){
				   pDiog.dismiss();
				}
			}//Method
		};
		this.runOnUiThread(th);		
	}
	
	private void showDialog1(final String msg){
		Thread th=new Thread() {
			public void run() {
				showDialog(msg);
			}//Method
		};
		this.runOnUiThread(th);
	}

	
	/**
	 * Must run on the UI thread; background code calls showDialog1 instead. This overloads
	 * Activity.showDialog(int) by parameter type, and OK only closes the alert.
	 */
	private void showDialog(String msg){
		AlertDialog alert=new AlertDialog.Builder(this).
		setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).create();            
		alert.setMessage(msg);
		alert.show();
	}
	
	private void refreshList(){
		Thread th=new Thread() {
			public void run() {
				addFields();
			}
		};
		runOnUiThread(th);
	}
	
	/**
	 * Unlike the list download, this dialog can be cancelled with back, which stops network
	 * activity through the listener.
	 */
	void denyFriendRequestAction(String userId){
		ProgressDialog pDiog =ProgressDialog.show(this,null, "Please wait....");
		pDiog.setCancelable(true);
		pDiog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Utilties.stopAllInternetActivity();
			}
		});
		Utilties.stopAllInternetActivity();
		denyFriendRequest(pDiog,userId);
	}
	
	private void denyFriendRequest(final ProgressDialog pDiog,final String userId){
		Thread th=new Thread() {
			public void run() {
				try{
					String url="http://www.sportsclub.example/sports.php/?ipage=reject_request&id=";
					// Deny sends only the other user's id, while accept also sends the signed-in
					// user's id.
					url+=(userId);
					byte[] data=HTTPClient.getViaHttpConnection(url);
					if(data!=null){
						// The response is reduced to a success flag; success shows a toast and
						// reloads the list.
						boolean result=ResponseParser.parseAddEventData(new String(data));
						closeStatusScreen(pDiog);
						if(result){
							refreshScreen("Friend request deny");
						}else{
							showDialog1("Friend request does not deny. Please try again.");
						}
					}else{
						closeStatusScreen(pDiog);
						showDialog1("Error in connection while communicating with server. Please try again");
					}
				}catch (Exception e) {
					// On an exception the dialog is dismissed and the error logged, with no
					// message to the user.
					closeStatusScreen(pDiog);
					System.out.println("Exception: "+e+" ::FriendRequestScreen::sendFriendRequest");
				}
			}//run
		};
		th.start();
	}
	
	void acceptFriendRequestAction(String userId){
		ProgressDialog pDiog =ProgressDialog.show(this,null, "Please wait....");
		pDiog.setCancelable(true);
		pDiog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Utilties.stopAllInternetActivity();
			}
		});
		Utilties.stopAllInternetActivity();
		acceptFriendRequest(pDiog,userId);
	}
	
	private void acceptFriendRequest(final ProgressDialog pDiog,final String userId){
		Thread th=new Thread() {
			public void run() {
				try{
					LogeddUser luser=Utilties.getLoginInfo(getApplicationContext());
					String url="http://www.sportsclub.example/sports.php/?ipage=accept_request&id="+luser.getId()+"&frnd_id=";
					url+=(userId);
					byte[] data=HTTPClient.getViaHttpConnection(url);
					if(data!=null){
						boolean result=ResponseParser.parseAddEventData(new String(data));
						closeStatusScreen(pDiog);
						if(result){
							refreshScreen("Friend request accept");
						}else{
							showDialog1("Friend request does not accept. Please try again.");
						}
					}else{
						closeStatusScreen(pDiog);
						showDialog1("Error in connection while communicating with server. Please try again");
					}
				}catch (Exception e) {
					closeStatusScreen(pDiog);
					System.out.println("Exception: "+e+" ::FriendRequestScreen::sendFriendRequest");
				}
			}//run
		};
		th.start();
	}
	
	/**
	 * Posted to the UI thread because loadFriendList opens a new progress dialog; a null message
	 * skips the toast.
	 */
	void refreshScreen(final String msg){
		Thread th=new Thread() {
			public void run() {
				if(msg!=null){
					Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_LONG).show();
				}
				loadFriendList();
			}
		};
		this.runOnUiThread(th);
	}

	@Override
	public void onClick(View field) {
		try{
			// Only the back button is handled; other clicks are ignored.
			if(field == _backButton){
				this.finish();
			}
		}catch (Exception e) {
			System.out.println("Exception: "+e+" ::FriendRequestScreen::onClick");
		}
	}
	
	@Override
	public void finish(){
		// Resets Constants.TYPE_USER to -1 and stops network activity before the activity closes.
		Constants.TYPE_USER=-1;
		Utilties.stopAllInternetActivity();
		super.finish();
	}
	
	@Override
	protected void onDestroy()
	{
		// The banner is destroyed first; after super.onDestroy the view tree is walked to detach
		// drawables and remove children.
		if(adView!=null){
			adView.destroy();
		}
		super.onDestroy();
		unbindDrawables(findViewById(R.id.RootView));
		System.gc();
	}
	
	private void unbindDrawables(View view) {
		// Clearing the callback unlinks the background drawable from its view; children are
		// visited depth-first before their parent's children are removed.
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

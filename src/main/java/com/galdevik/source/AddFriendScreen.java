/*
 * Shows a list of users that the logged-in user can send friend requests to, with a banner ad
 * underneath. onCreate sizes the screen regions, then loadFriendList shows a modal progress dialog
 * and queues an HTTPThread on the shared ThreadMananger. That thread parses the response into
 * _gameEventStore, then posts back to the UI thread to dismiss the dialog and bind the list
 * adapter. Friend requests run on a plain background thread and report back by toast, by updating
 * the row or a TextView, or by an alert. Worker threads never touch views directly: every UI
 * change is posted with runOnUiThread.
 */
package com.galdevik.source;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Vector;

public class AddFriendScreen extends Activity implements View.OnClickListener{

	private ImageButton _backButton;
	private ImageButton _predictScoreButton;
	private ListView _list;
	
	/**
	 * Matched to _gameEventStore by index: sendRequestOneByOne reads element i of both, so the two
	 * must stay the same length and order.
	 */
	private Vector<AddFriendField> _iconFieldStore = new Vector<AddFriendField>();
	/**
	 * The download thread replaces this whole vector. The thumbnail threads lock on it while
	 * writing one slot.
	 */
	private Vector<AddFriend> _gameEventStore = new Vector<AddFriend>();
	
	/**
	 * Set by setRowCol: one column, and as many rows as there are friends.
	 */
	private int COL,ROW;
	private int ROW_HEIGHT,COL_WIDTH; 
	private int screenWidth;
	private RelativeLayout bottomManager;
	private AdView adView;		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfriendscreen);
		
		// COL stays 0 until setRowCol sets it to 1, so nothing may divide by it before then.
		COL = 0;
		// Must run before showAds, because setLayout assigns bottomManager, which showAds adds the
		// AdView into.
		initializeComp();
		loadFriendList();
		
		showAds();
	}
	
	// This method show the ads..
	private void showAds() {
		try{
			// Any failure in this block, including the device-id lookup, is swallowed by the empty
			// catch and leaves the screen without an ad.
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(Constants.ADS_ID);
			bottomManager.addView(adView);
			
			TelephonyManager mTelephonyMgr;
			mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
			String imei = mTelephonyMgr.getDeviceId();	
			
			// Initiate a generic request to load it with an ad
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(imei).build();
			adView.loadAd(adRequest);
		}catch(Exception e){
			
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// adView is null only if showAds failed before assigning it.
		if(adView != null)
		    adView.resume();
	}

	@Override
	public void onPause() {
		if(adView != null)
		    adView.pause();
		super.onPause();
	}
	
	private void initializeComp()
	{
		try{
			_backButton=(ImageButton)findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);
			
			_predictScoreButton=(ImageButton)findViewById(R.id.predictScoreButton);
			_predictScoreButton.setOnClickListener(this);
			
			_list=(ListView)findViewById(R.id.list);
			
			// Needs the buttons found above, since it resizes them through their layout params.
			setLayout();
		}catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::AddFriendScreen::initializeComp");
		}
		
	}
	
	//This method used to set the layout of components..
	private void setLayout()
	{
		try{
			Display display = getWindowManager().getDefaultDisplay(); 
			screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			
			RelativeLayout titleManager=(RelativeLayout)findViewById(R.id.titleManager);
			LayoutParams	layoutParams = (LayoutParams) titleManager.getLayoutParams();
			// Heights are percentages of the screen height: on an 800-pixel screen the title bar
			// gets 80 and the linker bar 40.
			layoutParams.height = (screenHeight * 10) / 100;
			titleManager.setLayoutParams(layoutParams);
			
			RelativeLayout linkerManager=(RelativeLayout)findViewById(R.id.linkerManager);
			layoutParams = (LayoutParams) linkerManager.getLayoutParams();
			layoutParams.height = (screenHeight * 5) / 100;
			linkerManager.setLayoutParams(layoutParams);
			
			bottomManager=(RelativeLayout)findViewById(R.id.bottomManager);
			layoutParams=(LayoutParams) bottomManager.getLayoutParams();
			// The bottom bar keeps the height from the layout resource, and that height is read
			// here unchanged.
			float bottomAreaHeight = layoutParams.height;
			
			// MAIN MANAGER
			RelativeLayout mainManager=(RelativeLayout)findViewById(R.id.mainManager);			
			layoutParams=(LayoutParams) mainManager.getLayoutParams();
			// The main area gets what is left: 800 - 100 (bottom) - (40 + 80) - 5 = 575 pixels.
			layoutParams.height = (int) (screenHeight - bottomAreaHeight - ((linkerManager.getLayoutParams().height)+(titleManager.getLayoutParams().height))-5);
			mainManager.setLayoutParams(layoutParams);
			
			layoutParams=(LayoutParams) _backButton.getLayoutParams();
			layoutParams.height = (screenHeight * 10) / 100;
			// On a 480-pixel-wide screen this gives a 110-pixel button with a 9-pixel left margin,
			// after integer division.
			layoutParams.width = (screenWidth * 23) / 100;
			layoutParams.leftMargin = (screenWidth * 2) / 100;
			_backButton.setLayoutParams(layoutParams);
			
			layoutParams=(LayoutParams) _predictScoreButton.getLayoutParams();
			layoutParams.height = (screenHeight * 5) / 100;
			layoutParams.width =  (screenWidth * 24) / 100;
			layoutParams.rightMargin = (screenWidth * 2) / 100;
			_predictScoreButton.setLayoutParams(layoutParams);
			
		}catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::AddFriendScreen::setLayout");
		}
		
	}
	
	private void setRowCol()
	{
		try{
			// ROW is the rounded-up result of size / COL. With COL = 1, 7 friends give 7 rows, and
			// on a 480-pixel-wide screen ROW_HEIGHT is 144.
			COL_WIDTH=(screenWidth*90)/100;
			COL=1;
			ROW=_gameEventStore.size()/COL;
			if(_gameEventStore.size()%COL>0)
				ROW++;
			ROW_HEIGHT=(screenWidth*30)/100;
		}catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::AddFriendScreen::setRowCol");
		}
	}
	
	private void createGrid()
	{
		try{
			// The adapter gets this activity so that its rows can call sendFriendRequestAction and
			// the refresh methods.
			_list.setAdapter(new AddAddFriendListAdapter(this, _gameEventStore));
			
		}catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::AddFriendScreen::createGrid");
		}
	}

	private void addFields()
	{
		try{
			createGrid();
		}catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::AddFriendScreen::addFields");
		}
	}

	private void clearList() {}

	private void loadFriendList()
	{
		clearList();
		// The dialog blocks the screen until closeStatusScreen dismisses it from the download
		// thread.
		ProgressDialog pDiog=ProgressDialog.show(this, null , "Please wait...");
		pDiog.setCancelable(false);
		pDiog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				Utilties.stopAllInternetActivity();
			}
		});
		// Stops earlier network work before the new download is queued.
		Utilties.stopAllInternetActivity();
		downloadFriendList(pDiog);
	}
	
	private void downloadFriendList(final ProgressDialog pDiog)
	{
		HTTPThread th=new HTTPThread(){
			public void run()
			{
				try{
					LogeddUser luser=Utilties.getLoginInfo(getApplicationContext());
					String url="http://www.sportsapp.example/edsports.php/?ipage=show_all_user&id="+luser.getId();
					byte[] data = HTTPClient.getViaHttpConnection(url);
					if(data!=null)
					{
						// The vector is replaced on the worker thread, and the adapter is built
						// only afterwards, on the UI thread, by refreshList, so the list binds to
						// the new data.
						_gameEventStore = ResponseParser.parseAddFriendListData(new String(data));
						closeStatusScreen(pDiog);
						refreshList();
					}else
					{
						closeStatusScreen(pDiog);
						showDialog1("Error in connection while communicating with server. Please try again");
					}
				}catch(Exception e)
				{
					closeStatusScreen(pDiog);
					showDialog1("Error in connection while communicating with server. Please try again");
					System.out.println("Exception: "+e+" ::AddFriendScreen::downloadFriendList");
				}
			}
		};
		// If the singleton manager is not running, it is destroyed and a fresh instance is taken.
		// The shared connection vector is cleared, the thread is queued, and the manager is
		// started only when it is not already running.
		ThreadMananger ThMananger=ThreadMananger.getInstance();
		if(ThMananger.getThreadState()==false)
		{
			ThreadMananger.destroyObj();
			ThMananger=ThreadMananger.getInstance();
		}
		HTTPClient.httpConVector.removeAllElements();
		ThMananger.add(th);
		if(ThMananger.getThreadState()==false)
		{
			ThMananger.setThreadState(true);
			ThMananger.start();
		}
		
	}
	
	private void sendRequestOneByOne()
	{
		// Queues one thumbnail download for each friend that has a thumbnail URL but no bitmap
		// yet, pausing 100 ms between items. An item whose lookup throws is skipped, and the loop
		// goes on with the rest.
		Thread th=new Thread(){
			public void run()
			{
				try{
					ThreadMananger ThMananger=ThreadMananger.getInstance();
					if(ThMananger.getThreadState()==false)
					{
						ThreadMananger.destroyObj();
						ThMananger=ThreadMananger.getInstance();
					}
					HTTPClient.httpConVector.removeAllElements();
					AddFriend gameEvent=null;
					AddFriendField iconField=null;
					int size=_gameEventStore.size();
					for(int i=0;i<size;i++){
						try{
							gameEvent=_gameEventStore.elementAt(i);
							if(gameEvent.getThumbnailURL().length()>0 && gameEvent.getThumbnail()==null)
							{
								iconField=_iconFieldStore.elementAt(i);
								ThMananger.add(sendRequestThumbNail(gameEvent,i,iconField));
							}
							Thread.sleep(100);
						}catch(Exception e)
						{
							System.out.println("Exception: "+e+" ::AddFriendScreen::sendRequestOneByOne_1");
						}
					}	
					// The manager is started only after every download is queued, and only if it
					// is not already running.
					if(ThMananger.getThreadState()==false)
					{
						ThMananger.setThreadState(true);
						ThMananger.start();
					}
				}catch(Exception e)
				{
					System.out.println("Exception: "+e+" ::AddFriendScreen::sendRequestOneByOne_2");
				}
			}
		};
		th.start();
		
	}

	/**
	 * Returns the thread unstarted, so ThreadMananger decides when it runs.
	 */
	private HTTPThread	sendRequestThumbNail(final AddFriend addFriend,final int index,final AddFriendField iconField)
	{
		HTTPThread th=new HTTPThread(){
			public void run()
			{
				try{
					String url="http://www.sportsapp.example/userimage/"+addFriend.getThumbnailURL();
					Bitmap data = HTTPClient.getImageViaHttpConnection(url);
					if(data!=null)
					{
						AddFriend currentFriend=iconField.getAddFriend();
						// The bitmap is applied only if iconField still holds this same AddFriend
						// object. If the field now holds another one, the downloaded image is
						// dropped.
						if(addFriend==currentFriend)
						{
							addFriend.setThumbnail(data);
							// Locked because the download thread may replace or read this vector
							// at the same time.
							synchronized (_gameEventStore)
							{
								_gameEventStore.setElementAt(addFriend, index);
							}
							refreshGridItem(iconField, addFriend);
						}
					}
				}catch(Exception e)
				{
					System.out.println("Exception: "+e+" ::AddFriendScreen::sendRequestThumbNail");
				}
			}
		};
		return th;
	}

	private void refreshGridItem(final AddFriendField iconField,final AddFriend addFriend)
	{
		Thread th=new Thread()
		{
			public void run()
			{
				iconField.setAddFriend(addFriend);
			}
		};
		// The Thread is used only as a Runnable and is never started, so run executes on the UI
		// thread. The other post helpers below work the same way.
		runOnUiThread(th);
	}
	
	private void closeStatusScreen(final ProgressDialog pDiog)
	{
		Thread th=new Thread(){
			public void run()
			{
				if(pDiog!=null)
					pDiog.dismiss();
			}
		};
		runOnUiThread(th);
	}
	
	private void showDialog1(final String msg)
	{
		Thread th=new Thread(){
			public void run()
			{
				// Building and showing the AlertDialog needs the UI thread, which is why workers
				// go through showDialog1.
				showDialog(msg);
			}
		};
		runOnUiThread(th);
	}

	private void showDialog(final String msg)
	{
		// The OK button has an empty handler, so pressing it only closes the dialog.
		AlertDialog alert = new AlertDialog.Builder(this).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}}).create();
		alert.setMessage(msg);
		alert.show();
	}
	
	private void refreshList()
	{
		Thread th=new Thread(){
			public void run()
			{
				addFields();
			}
		};
		runOnUiThread(th);
	}
	
	/**
	 * This overload serves list rows. Unlike the initial load, this dialog can be cancelled, and
	 * cancelling stops all network activity.
	 */
	void sendFriendRequestAction(final String userId,final AddFriendField addFriendField)
	{
		ProgressDialog pDiog=ProgressDialog.show(this, null , "Please wait....");
		pDiog.setCancelable(true);
		pDiog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				Utilties.stopAllInternetActivity();
			}
		});
		Utilties.stopAllInternetActivity();
		sendFriendRequest(pDiog,userId,addFriendField,null);
	}
	
	/**
	 * Same as the row overload, but the result is reported by rewriting the given TextView.
	 */
	void sendFriendRequestAction(final String userId,final TextView textView)
	{
		ProgressDialog pDiog=ProgressDialog.show(this, null , "Please wait....");
		pDiog.setCancelable(true);
		pDiog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				Utilties.stopAllInternetActivity();
			}
		});
		Utilties.stopAllInternetActivity();
		sendFriendRequest(pDiog,userId,null,textView);
	}
	
	/**
	 * Callers pass exactly one of addFriendField and textView. If textView is not null, it is
	 * used.
	 */
	private void sendFriendRequest(final ProgressDialog pDiog,final String userId,final AddFriendField addFriendField,final TextView textView)
	{
		Thread th=new Thread()
		{
			public void run()
			{
				try{
					LogeddUser luser=Utilties.getLoginInfo(getApplicationContext());
					String url="http://www.sportsapp.example/edsports.php/?ipage=send_friend_request&id="+luser.getId()+"&recipient="+userId;
					byte[] data = HTTPClient.getViaHttpConnection(url);
					if(data!=null)
					{
						// The parsed result chooses between the success toast and the retry alert.
						// The dialog is closed either way.
						boolean result=ResponseParser.parseAddEventData(new String(data));
						closeStatusScreen(pDiog);
						if(result)
						{
							if(textView!=null)
								refreshAddFriendField("Friend request sent",textView);
							else
								refreshAddFriendField("Friend request sent",addFriendField);
						}
						else
							showDialog1("Friend request does not sent. Please try again.");
					}else
					{
						closeStatusScreen(pDiog);
						showDialog1("Error in connection while communicating with server. Please try again");
					}
				}catch(Exception e)
				{
					// On an exception only the dialog is closed, and the user sees no message.
					closeStatusScreen(pDiog);
					System.out.println("Exception: "+e+" ::AddFriendScreen::sendFriendRequest");
				}
			}
		};
		th.start();
	}
	
	void refreshAddFriendField(final String msg,final AddFriendField addFriendField)
	{
		Thread th=new Thread(){
			public void run()
			{
				if(msg!=null)
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
				// Runs after the toast, on the UI thread, so the row can change its own views.
				addFriendField.FriendRequestSent();
			}
		};
		runOnUiThread(th);
	}
	
	void refreshAddFriendField(final String msg, final TextView textView)
	{
		Thread th=new Thread(){
			public void run()
			{
				if(msg!=null)
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
				textView.setText("Friend Request Sent");
				// Marks the request as sent by changing both the text and its colour.
				textView.setTextColor(Color.rgb(230, 53, 76));
			}
		};
		runOnUiThread(th);
	}

	void refreshScreen(final String msg)
	{
		Thread th=new Thread(){
			public void run()
			{
				if(msg!=null)
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
				// Reloads the whole list. It runs on the UI thread because loadFriendList shows a
				// progress dialog.
				loadFriendList();
			}
		};
		runOnUiThread(th);
	}

	@Override
	public void onClick(View view) {
		try{
			// Clicks are routed by comparing view identity with the two buttons.
			if(view==_backButton)
			{
				finish();
			}else if(view==_predictScoreButton)
			{
				Intent i=new Intent(this, PredictScoreScreen.class);
				startActivity(i);
			}
		}catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::AddFriendScreen::onClick");
		}
	}
	
	@Override
	public void finish() {
		// Both the back button and the system back key end here, so TYPE_USER is always reset and
		// network work stopped before the screen closes.
		Constants.TYPE_USER = -1;
		Utilties.stopAllInternetActivity();
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		if(adView != null)
            adView.destroy();
        super.onDestroy();
        
        // Asks for a garbage collection after the ad and the activity are torn down.
        System.gc();
	}
	
	/**
	 * Works depth-first: each child's background callback is detached before the parent's children
	 * are removed.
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

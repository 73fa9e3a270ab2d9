/*
 * Shows the logged-in user's friends in a list with a banner ad beneath it. onCreate sizes the
 * layout, then loadFriendList opens a progress dialog and queues an HTTPThread on the shared
 * ThreadMananger. That thread fetches and parses the friend data into _gameEventStore, dismisses
 * the dialog and binds a FriendListAdapter to the list. Deleting a friend asks for confirmation,
 * sends the request on a plain thread and, on success, reloads the whole list. Worker threads
 * never touch views directly: closeStatusScreen, showDialog1, refreshList, refreshGridItem and
 * refreshScreen all post their work through runOnUiThread.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.Toast;

import java.util.Vector;

public class FriendListScreen extends Activity implements View.OnClickListener
{
	/**
	 * Display width in pixels, cached by setLayout; setRowCol derives the column width and row
	 * height from it, so setLayout must run first.
	 */
	private int screenWidth;
	/**
	 * Bottom bar whose height is kept as the layout declares it; showAds adds the banner to it, so
	 * it must be assigned by setLayout before showAds runs, or addView throws and the catch drops
	 * the ad.
	 */
	private RelativeLayout bottomManager;
	private ImageButton _backButton;

	 
	private ListView _list;
	private TableLayout _gridManager;
	
	/**
	 * Holders indexed in step with _gameEventStore; sendRequestOneByOne reads elementAt(i) for
	 * each friend, so a missing entry throws and that friend is skipped by the inner catch.
	 */
	private Vector<FriendListField> _iconFieldStore = new Vector<FriendListField>();
	 
	/**
	 * Replaced as a whole by the download thread and then handed to the adapter; thumbnail threads
	 * write back into it under its own lock.
	 */
	private Vector<Friend> _gameEventStore = new Vector<Friend>();
	
	/**
	 * COL starts at 0, so setRowCol must set it to 1 before dividing by it.
	 */
	private int ROW,COL=0,COL_WIDTH,ROW_HEIGHT;
	 
	 
	 private com.google.android.gms.ads.AdView adView;


	/**
	 * Order matters: initializeComp finds the views and sets bottomManager before showAds adds the
	 * banner to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlistscreen);


		initializeComp();


		loadFriendList();
		 
		showAds(); 
	}

	 private void  showAds()
	 
	 {
		 // Any failure while building or loading the ad is swallowed, so the screen still works
		 // without a banner.
		 try{
				adView = new  com.google.android.gms.ads.AdView(this);
				adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER );
				adView.setAdUnitId(Constants.ADS_ID);
				
				 bottomManager.addView(adView);
				 
				 TelephonyManager mTelephonyMgr;
				 mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
				 // The device id is added as a test device alongside the emulator, so this device
				 // is served test ads.
				 String imei=mTelephonyMgr.getDeviceId();
				 
				 com.google.android.gms.ads.AdRequest adRequest = new   com.google.android.gms.ads.AdRequest.Builder()
						 .addTestDevice(  
								 com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR) 
								 .addTestDevice( imei)
						 .build();
						 adView.loadAd(adRequest);
							
		 }catch(Exception ex){}
		
	 }
	 
	  public void onResume() {
		    super.onResume();
		    
		    // adView stays null only if its construction in showAds threw, so the lifecycle calls
		    // are guarded.
		    if( adView!=null)
		     adView.resume();
		    
		  }

	  public void onPause() { if( adView!=null)
	       
	     adView.pause();
	     super.onPause();
	  }
	// -- HANDLER CODE --
	
	/**
	 * This method will initialize all the xml components
	 */
	private void initializeComp()
	{
		try
		{
			// Clicks on the back button arrive in this activity's onClick.
			_backButton = (ImageButton) findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);


			_list = (ListView) findViewById(R.id.list);

			// setLayout resizes _backButton, so the button must be found first.
			setLayout();
		}
		catch (Exception e)
		{
			System.out.println("Exception: " + e + " ::FriendListScreen::initializeComp");
		}
	}

	/**
	 * Setting up the screen layout
	 */
	private void setLayout()
	{
		try
		{

			Display d = getWindowManager().getDefaultDisplay();
			screenWidth = d.getWidth();
			int width = screenWidth;

			int height = d.getHeight();


			RelativeLayout titleManager = (RelativeLayout) findViewById(R.id.titleManager);
			RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleManager.getLayoutParams();
			// Title bar is 10% of the screen height and the linker bar 5%; with a height of 800
			// they get 80 and 40 pixels.
			titleParams.height = height * 10/100;
			titleManager.setLayoutParams(titleParams);
			int titleHeight = titleParams.height;

			RelativeLayout linkerManager = (RelativeLayout) findViewById(R.id.linkerManager);
			RelativeLayout.LayoutParams linkerParams = (RelativeLayout.LayoutParams) linkerManager.getLayoutParams();
			linkerParams.height = height * 5/100;
			linkerManager.setLayoutParams(linkerParams);
			int linkerHeight = linkerParams.height;

			bottomManager = (RelativeLayout) findViewById(R.id.bottomManager);
			RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomManager.getLayoutParams();
			int bottomHeight = bottomParams.height;

			RelativeLayout mainManager = (RelativeLayout) findViewById(R.id.mainManager);
			RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) mainManager.getLayoutParams();
			// The main area takes what is left: with height 800, bottom 100, linker 40 and title
			// 80 it gets 800 - 100 - 40 - 80 - 5 = 575 pixels.
			mainParams.height = (height - bottomHeight - linkerHeight - titleHeight - 5);
			mainManager.setLayoutParams(mainParams);



			RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) _backButton.getLayoutParams();
			// Back button matches the title height and is sized from the width: at width 480 it is
			// 480*23/100 = 110 wide with a margin of 480*2/100 = 9 in integer arithmetic.
			backParams.height = height * 10/100;
			backParams.width = width * 23/100;
			backParams.leftMargin = width * 2/100;
			_backButton.setLayoutParams(backParams);

		}
		catch (Exception e)
		{
			System.out.println("Exception: " + e + " ::FriendListScreen::setLayout");
		}
	}

	/**
	 * Setting up the row and col according to size
	 */
	private void setRowCol()
	{
		try
		{
			// Both the column width (90%) and the row height (30%) come from the screen width;
			// with one column, 5 friends give ROW = 5 and the remainder check never adds a row.
			COL_WIDTH = screenWidth * 90/100;
			COL = 1; // setting one col only
			ROW = _gameEventStore.size() / COL;
			if ( (_gameEventStore.size() % COL) > 0 ){ ROW++;} // rounding the row count up

			ROW_HEIGHT = (screenWidth * 30/100) ;

		}
		catch (Exception e)
		{
			System.out.println("Exception: " + e + " ::FriendListScreen::setRowCol");
		}
	}

	/**
	 * Creating the grid view
	 */
	private void createGrid()
	{
		try
		{

			// The adapter is built from whatever _gameEventStore holds at this moment; refreshList
			// calls this on the UI thread after the download replaced it.
			_list.setAdapter(
					new FriendListAdapter(FriendListScreen.this, _gameEventStore));
		}
		catch (Exception e)
		{
			System.out.println("Exception: " + e + " ::FriendListScreen::createGrid");
		}
	}



	/**
	 * Adding fields inside grid view
	 */
	private void addFields()
	{
		try
		{


			// Delegates entirely to createGrid.
			createGrid();


		}
		catch (Exception e)
		{
			System.out.println("Exception: " + e + " ::FriendListScreen::addFields");
		}
	}

	private void clearList()
	{
	}

	private void loadFriendList()
	{
		clearList();

		//Display status screen
		ProgressDialog pDiog;
		// The dialog cannot be dismissed with the back key, so it stays until closeStatusScreen
		// runs.
		pDiog = ProgressDialog.show(FriendListScreen.this, null, "Please wait...");

		pDiog.setCancelable(false);
		pDiog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {

				Utilties.stopAllInternetActivity();

			}
		});

		// Stops any network work still in progress before the new download is queued.
		Utilties.stopAllInternetActivity();

		downloadFriendList(pDiog);
	}

	/**
	 * Downloading the friend list of the logged in user
	 * @param pDiog - status screen
	 */
	private void downloadFriendList(ProgressDialog pDiog)
	{
		// Copied to a final local so the anonymous thread below can use it.
		final ProgressDialog ppDiog = pDiog;
		HTTPThread th = new HTTPThread()
		{
			public void run()
			{
				try
				{
					LogeddUser luser = Utilties.getLoginInfo(getApplicationContext());
					// The logged-in user's id is sent as a query parameter.
					String url = "http://www.sportsclub.example/edsports.php/?ipage=show_my_friends&id=" + luser.getId();

					// A null result means the connection failed and is reported; any non-null data
					// is parsed.
					byte[] data = HTTPClient.getViaHttpConnection(url );



					// Check if data is there
					if (data != null)
					{
						// The field is replaced from this worker thread; the adapter only reads it
						// later, after refreshList posts to the UI thread.
						_gameEventStore = ResponseParser.parseFriendListData(new String(data));

						//Stop status screen
						closeStatusScreen(ppDiog);

						//Refresh list
						refreshList();
					}
					else
					{
						closeStatusScreen(ppDiog);

						// Posted through showDialog1 because an AlertDialog must be built on the
						// UI thread.
						showDialog1("Error in connection while communicating with server. Please try again");
					}

				}
				catch (Exception e)
				{
					//Stop status screen
					closeStatusScreen(ppDiog);

					// A network or parse exception only closes the dialog and logs, so the user
					// sees no message and no new list.
					System.out.println("Exception: " + e + " ::FriendListScreen::downloadFriendList");
				}
			}
		};
		

		// Finding a free thread
		ThreadMananger ThMananger = ThreadMananger.getInstance();
		// When the manager reports it is not running, the old singleton is destroyed and a fresh
		// one fetched before anything is queued.
		if (ThMananger.getThreadState() == false)
		{
			ThreadMananger.destroyObj();
			ThMananger = ThreadMananger.getInstance();
		}
		// Clears HTTPClient's shared connection vector before the new request is added.
		HTTPClient.httpConVector.removeAllElements();

		//Queue the download thread
		ThMananger.add(th);

		// The state is set to true before start, so later callers see it running and only queue
		// their threads.
		if (ThMananger.getThreadState() == false)
		{
			ThMananger.setThreadState(true);
			ThMananger.start();
		}
	}

	/**
	 * This method will allow the request to go one by one
	 */
	private void sendRequestOneByOne()
	{
		Thread th = new Thread()
		{
			public void run()
			{
				try
				{
					// Finding a free thread
					ThreadMananger ThMananger = ThreadMananger.getInstance();
					if (ThMananger.getThreadState() == false)
					{
						ThreadMananger.destroyObj();
						ThMananger = ThreadMananger.getInstance();
					}
					HTTPClient.httpConVector.removeAllElements();



					// The size is taken once; with a 100 ms pause per friend, queuing 20 friends
					// takes about 2 seconds.
					int size = _gameEventStore.size();


					for (int i = 0; i < size; i++)



					{
						try
						{


							// Index i is used for both stores, so each thumbnail goes back into
							// the same slot and the same holder.
							Friend friend = _gameEventStore.elementAt(i);

							// Queue a thumbnail request only if the friend has an image source
							if( friend.getThumbnailURL().length() > 0 || friend.getFacebookId().length() > 0)
								ThMananger.add(sendRequestThumbNail(friend,i,_iconFieldStore.elementAt(i)));


							// Pause between queued requests - 100 ms
							Thread.sleep(100);
						}
						catch (Exception e)
						{
							System.out.println("Exception: " + e + " ::FriendListScreen::sendRequestOneByOne_1");
						}
					}


					//Run the queued threads
					if (ThMananger.getThreadState() == false)
					{
						// The manager is started only after every thumbnail thread has been
						// queued.
						ThMananger.setThreadState(true);
						ThMananger.start();
					}
				}
				catch (Exception e)
				{

					System.out.println("Exception: " + e + " ::FriendListScreen::sendRequestOneByOne_2");
				}
			}
		};
		// Queuing runs on its own thread so the pauses do not block the UI thread.
		th.start();

	}

	/**
	 * Send request for thumbnail
	 * @param portfolio - friend whose image is requested
	 * @param index - index of item in grid
	 * @param iconField - holder in grid
	 */
	private HTTPThread sendRequestThumbNail(Friend portfolio, int index, FriendListField iconField)
	{
		final Friend ppo=portfolio;
		final int ii = index;
		final FriendListField ifield = iconField;
		HTTPThread th = new HTTPThread()
		{
			public void run()
			{
				try
				{
					// A server thumbnail path takes priority over the social-network id; the URL
					// stays empty if the friend has neither.
					String URL ="";
					// GET Request to get image
					
					if(ppo.getThumbnailURL().length() > 0)
					{
					URL="http://www.sportsclub.example/userimage/" + ppo.getThumbnailURL();
					}
					else if(ppo.getFacebookId().length() > 0)
					 {
						 URL = "http://graph.facebook.com/" + ppo.getFacebookId() + "/picture?type=large";
						 
					 }
					
					Bitmap data = HTTPClient.getImageViaHttpConnection(URL);

					// Check if data is there
					if (data != null)
					{
						// Set the image only if the holder still shows this friend
						Friend _portfolio = ifield.getFriend();

						// Reference comparison rather than equals, so the bitmap is kept only for
						// the exact Friend object the holder shows now.
						if(ppo  == _portfolio)
						{
						ppo.setThumbnail(data);
						// Other thumbnail threads may write to the vector at the same time, so the
						// write holds its lock.
						synchronized (_gameEventStore)
						{
							_gameEventStore.setElementAt(ppo, ii);
						}
						// The holder's view is updated through runOnUiThread.
						refreshGridItem(ifield, ppo);
						}
					}
				}
				catch (Exception e)
				{
					System.out.println("Exception: " + e + " ::FriendListScreen::sendRequestThumbNail");
				}
			}
		};

		return th;
	}

	/**
	 * Refreshing image inside grid
	 * @param iconField - instance of iconField
	 * @param friend - friend to show in the holder
	 */
	private void refreshGridItem(FriendListField iconField, Friend friend)
	{
		final FriendListField iField = iconField;
		final Friend ppo = friend;
		Thread th = new Thread()
		{
			public void run()
			{
				// setFriend updates views, so it runs on the UI thread; the Thread object is only
				// used as a Runnable and is never started.
				iField.setFriend(ppo);
			}
		};

		this.runOnUiThread(th);

	}

	/**
	 * Closing the status screen
	 * @param pDiog - instance of status screen
	 */
	private void closeStatusScreen(ProgressDialog pDiog)
	{
		// Stop progress dialog
		final ProgressDialog pd = pDiog;
		Thread th = new Thread()
		{
			public void run()
			{
				// Tolerates a null dialog so callers can pass whatever they hold.
				if (pd != null)
				{
					pd.dismiss();
				}
			}
		};

		this.runOnUiThread(th);

	}

	private void showDialog1(String msg)
	{
		final String msg1 = msg;
		Thread th = new Thread()
		{
			public void run()
			{
				// Runs on the UI thread, so showDialog can build the AlertDialog.
				showDialog(msg1);
			}
		};

		this.runOnUiThread(th);
	}

	private void showDialog(String msg)
	{
		AlertDialog alert = new AlertDialog.Builder(FriendListScreen.this)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			// OK only closes the dialog.
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		})
		.create();
		alert.setMessage(msg);
		alert.show();
	}

	/**
	 * Refreshing grid list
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

		this.runOnUiThread(th);
	}
	
	 /**
	  * Package-private so other classes in this package can ask to delete a friend; the request is
	  * sent only after the user answers Yes.
	  */
	 void deleteAction(final String friendId)
	{
		AlertDialog alert = new AlertDialog.Builder(FriendListScreen.this)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				deleteAction1(friendId);
			}
		})

		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {


			}
		})

		.create();
		alert.setMessage("Are you sure you want to delete this friend?");
		
		alert.show();
	}
	
	private void deleteAction1(final String friendId)
	{
		ProgressDialog pDiog;
		pDiog = ProgressDialog.show(FriendListScreen.this, null, "Please wait....");
		// Unlike the load dialog, this one can be cancelled with the back key, which stops all
		// network activity, including the delete.
		pDiog.setCancelable(true);
		pDiog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {

				Utilties.stopAllInternetActivity();

			}
		});

		Utilties.stopAllInternetActivity();

		this.deleteRequest(pDiog, friendId);
	}
	
	
	private void deleteRequest(final ProgressDialog pDiog,final String friendId)
	{
		final ProgressDialog pdi = pDiog;
		// Runs at once on a plain thread rather than through the ThreadMananger queue.
		Thread th = new Thread()
		{
			public void run()
			{
				try
				{
					LogeddUser luser = Utilties.getLoginInfo(getApplicationContext());
					// Sends both the user's id and the friend's id.
					String d =  "?ipage=delete_friend&id=" + luser.getId() + "&frnd_id=" + friendId;
					byte[] data = HTTPClient.getViaHttpConnection("http://www.sportsclub.example/edsports.php/" + d);



					// Check if data is there
					if (data != null)
					{
						// A true result from the parser is treated as a successful delete.
						boolean result = ResponseParser.parseAddEventData(new String(data));

						//Stop status screen
						closeStatusScreen(pdi);

						if(result)
						{
							// On success the whole list is reloaded with a toast, rather than
							// removing one row.
							refreshScreen("Friend is deleted successfully");
						}
						else
						{
							showDialog1("Friend does not delete. Please try again.");
						}
					}
					else
					{
						closeStatusScreen(pdi);

						showDialog1("Error in connection while communicating with server. Please try again");
					}

				}
				catch (Exception e)
				{
					closeStatusScreen(pdi);
					System.out.println("Exception: " + e + " ::FederationScreen::deleteRequest");
				}
			}
		};
		

		th.start();
	}
	
	 void refreshScreen(final String msg)
	{
		Thread th = new Thread()
		{
			public void run()
			{
				
				// A null message skips the toast and only reloads; loadFriendList shows a
				// ProgressDialog, so it must run here on the UI thread.
				if (msg != null)
					 Toast.makeText(getApplicationContext() ,msg, Toast.LENGTH_LONG).show();
				
				loadFriendList();

			}
		};
		
		
		this.runOnUiThread(th);
		
	}


	@Override
	public void onClick(View field)
	{
		try
		{
			// The back button is the only view handled here.
			if (field == _backButton)
			{
				finish();
			}
		}
		catch (Exception e)
		{
			System.out.println("Exception: " + e + " ::FriendListScreen::onClick");
		}
	}

	@Override
	public void finish()
	{
		// Every exit from this screen resets Constants.TYPE_USER to -1 and stops network work
		// before closing.
		Constants.TYPE_USER = -1;
		
		Utilties.stopAllInternetActivity(); 
		super.finish();
	}

	@Override
	protected void onDestroy() {
		
		// The banner is destroyed before the activity finishes tearing down.
		if( adView!=null) 
	    adView.destroy();

		super.onDestroy();
	  
		// Only a request to the garbage collector; it does not force a collection.
		System.gc();
	 
	}

	/**
	 * Depth first: each child is visited before its parent ViewGroup removes all of them, and
	 * every background drawable loses its callback.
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

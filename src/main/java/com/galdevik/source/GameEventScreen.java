/*
 * Downloads a list of game events over HTTP on a background thread and shows it in a ListView,
 * with title, linker, main and bottom sections sized as shares of the screen and a banner ad in
 * the bottom section. onCreate sizes the views, clears the list and shows a progress dialog, then
 * queues a download task on the shared ThreadMananger. That task replaces _gameEventStore,
 * dismisses the dialog and posts adapter creation to the UI thread. Separate image tasks fetch
 * thumbnails and team logos, store them on each GameEvent and push them into the matching
 * GameEventField row. The back button finishes the screen, the predict button opens
 * PredictScoreScreen, and editAction hands an event to AddGameEventScreen through static fields.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Vector;

/**
 * Handles its own clicks, so onClick tells the two buttons apart by comparing the view with the
 * stored button references.
 */
public class GameEventScreen extends Activity implements View.OnClickListener
{
	/**
	 * Grid column and row counts and sizes; setRowCol fills these from screenWidth and the event
	 * count.
	 */
	private int COL 							=	0;
	private int COL_WIDTH 						=	0;
	private int ROW 							= 	0;
	private int ROW_HEIGHT 						= 	0;
	/**
	 * Row fields paired by position with _gameEventStore: sendRequestOneByOne gives the event at
	 * index i the field at the same index i.
	 */
	private Vector<GameEventField> _iconFieldStore   		= 	new Vector<GameEventField>();
	/**
	 * Replaced as a whole by the download thread, and written by the image threads under a lock on
	 * this Vector.
	 */
	private Vector<GameEvent> _gameEventStore   		= 	new Vector<GameEvent>();
	private ImageButton _backButton;
	private ImageButton _predictScoreButton;
	private ListView _list;
	/**
	 * Cached by setLayout and read later by setRowCol, so setLayout has to run first.
	 */
	private int screenWidth;
	private AdView adView;
	/**
	 * Assigned in setLayout; showAds adds the AdView to it, which is why initializeComp must run
	 * before showAds in onCreate.
	 */
	private RelativeLayout bottomManager;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameeventscreen);
		// Views must be found and sized before the list loads and before the ad is attached to
		// bottomManager.
		initializeComp();
		loadGameEventList();
		showAds();
	}	
	
	private void showAds()
	{
		try
		{
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(Constants.ADS_ID);
			bottomManager.addView(adView);			
			TelephonyManager mTelephonyMgr;
	    	mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
	    	// The device ID is registered as a test device, so this phone gets test ads. Any
	    	// failure in this method is swallowed and the screen just shows no ad.
	    	String imei 			= 	mTelephonyMgr.getDeviceId(); 
	    	AdRequest adRequest 	= 	new AdRequest.Builder()
					    	    								.addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR)
					    	    								.addTestDevice(imei)	    	    				
					    	    								.build();
			adView.loadAd(adRequest);
		}
		catch(Exception e){}
	}	
	
	@Override 
	public void onResume() 
	{
		super.onResume(); 
		// adView stays null if showAds failed before creating it, so the lifecycle calls check for
		// null first.
		if (adView != null) 
		{
			adView.resume();
		}
		
	}
	
	@Override 
	public void onPause() 
	{
		if (adView != null) 
		{
			// The ad is paused before the activity's own pause runs.
			adView.pause();
		}
		super.onPause(); 
		
	}
	
	private void initializeComp()
	{
		try
		{
			_backButton		=	(ImageButton)findViewById(R.id.backButton);  
			_backButton.setOnClickListener(this);
			_predictScoreButton	=	(ImageButton)findViewById(R.id.predictScoreButton);  
			_predictScoreButton.setOnClickListener(this);
			_list      		=   (ListView)findViewById(R.id.list);
			// setLayout reads the buttons' layout params, so the buttons must be looked up first.
			setLayout();
		}
		catch(Exception e)
		{	
			System.out.println("Exception: "+e+" ::GameEventScreen::initializeComp");
		}
	}
	
	private void setLayout()
    {
    	try
    	{
    		Display d 						= 	getWindowManager().getDefaultDisplay(); 
    		screenWidth						=	d.getWidth();
    		int width						=	screenWidth;
    		int height 						= 	d.getHeight();
    		
    		//////////////////// Title Layout Set ////////////////
    		RelativeLayout titleManager 	= 	(RelativeLayout)findViewById(R.id.titleManager);
    		RelativeLayout.LayoutParams param1 	= 	(RelativeLayout.LayoutParams)titleManager.getLayoutParams();
    		// Title bar takes 10% of the screen height and the linker bar 5%; for an 800 px tall
    		// screen that is 80 px and 40 px.
    		int titleHeight					=	((height*10)/100);
    		param1.height 					= 	titleHeight;
    		titleManager.setLayoutParams(param1);
    		
    		//////////////////// Linker Layout Set ///////////////
    		RelativeLayout linkerManager 	= 	(RelativeLayout)findViewById(R.id.linkerManager);
    		RelativeLayout.LayoutParams param2 	= 	(RelativeLayout.LayoutParams)linkerManager.getLayoutParams();
    		int linkerHeight				=	((height*5)/100);
    		param2.height 					= 	linkerHeight;
    		linkerManager.setLayoutParams(param2);
    		
    		
    		//////////////////// Bottom Layout Set ///////////////
    		bottomManager		= 	(RelativeLayout)findViewById(R.id.bottomManager);
    		RelativeLayout.LayoutParams param3 	= 	(RelativeLayout.LayoutParams)bottomManager.getLayoutParams();
    		// The bottom bar keeps the height given in XML and is not rescaled.
    		int bottomHeight				=	param3.height;
        		
    		//////////////////// Main Layout Set ///////////////
    		RelativeLayout mainManager 	= 	(RelativeLayout)findViewById(R.id.mainManager);
    		RelativeLayout.LayoutParams param4 	= 	(RelativeLayout.LayoutParams)mainManager.getLayoutParams();
    		// The main area gets the height that is left over, minus 5 px of slack; for example
    		// 800 - (50 + 40 + 80 + 5) = 625.
    		param4.height 					= 	height-(bottomHeight+linkerHeight+titleHeight+5);
    		mainManager.setLayoutParams(param4);
    			
    		/////////////// Back Button Set //////////////////////
    		RelativeLayout.LayoutParams param5 	= 	(RelativeLayout.LayoutParams)_backButton.getLayoutParams();
    		// Back button is as tall as the title bar and 23% of the width; on a 480 px wide
    		// screen it is 110 px wide with a 9 px left margin.
    		param5.height					=	(height*10)/100;
    		param5.width					=	(width*23)/100;
    		param5.leftMargin				=	(width*2)/100;
    		_backButton.setLayoutParams(param5);
    		
    		/////////////// Predict Score Button Set /////////////
    		RelativeLayout.LayoutParams param6 	= 	(RelativeLayout.LayoutParams)_predictScoreButton.getLayoutParams();
    		// Predict button matches the 5% linker bar height and is 24% of the width.
    		param6.height					=	(height*5)/100;
    		param6.width					=	(width*24)/100;
    		param6.rightMargin					=	(width*2)/100;
    		_predictScoreButton.setLayoutParams(param6);
    	}
    	catch(Exception e)
    	{
    		System.out.println("Exception: "+e+" ::GameEventScreen::setLayout");
    	}
    }
	
	private void setRowCol() 
	{
		try
		{	
			// One column at 90% of the width; ROW is the ceiling of size/COL, so 7 events give 7
			// rows, and rows are 30% of the width tall (144 px at 480).
			COL_WIDTH 	= (screenWidth*90)/100;
			COL			=	1;
			ROW 		= 	_gameEventStore.size() / COL ;
			if(_gameEventStore.size()%COL>0) ROW++;
			ROW_HEIGHT 	= 	(screenWidth*30)/100;
		}
		catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::GameEventScreen::setRowCol");
		}
	}

	private void createGrid() 
	{	
		try
		{		
			// A new adapter is built over the current store each time, so any earlier adapter
			// keeps the old data.
			_list.setAdapter(new MyGameEventListAdapter(this, _gameEventStore));
		}
		catch(Exception e)
		{	
			System.out.println("Exception: "+e+" ::GameEventScreen::createGrid");
		}
	}
	
	private void addFields()
	{
		try
		{
			createGrid();
		}
		catch(Exception e)
		{	
			System.out.println("Exception: "+e+" ::GameEventScreen::addFields");
		}
	}
	
	private void clearList()
	{
		try
		{
			// Clears old rows so they do not show while a new download is pending.
			_list.setAdapter(null);
		}
		catch(Exception e)
		{	
			System.out.println("Exception: "+e+" ::GameEventScreen::clearList");
		}
	}
	
	void loadGameEventList() 
	{
		clearList();
		// With setCancelable(false) the back key cannot cancel the dialog, so the cancel listener
		// runs only if cancel() is called in code.
		ProgressDialog pDiog 	=	ProgressDialog.show(GameEventScreen.this,
														null,
														"Please wait...");
		pDiog.setCancelable(false);
		pDiog.setOnCancelListener
						(
								new DialogInterface.OnCancelListener()
								{
									public void onCancel(DialogInterface dialog) 
									{
										Utilties.stopAllInternetActivity();
									}
								}
						);
		// Pending network work is stopped before the new download is queued.
		Utilties.stopAllInternetActivity();
		downloadGameEventList(pDiog);
	}
	
	
	private void downloadGameEventList(final ProgressDialog pDiog)
	{
		HTTPThread th 		=	new HTTPThread()
		 							{
											@Override
											public void run() 
											{
												try 
												{
													// Blocking fetch; it runs on the manager's worker
													// thread, never on the UI thread.
													byte [] data	=	HTTPClient.getViaHttpConnection("http://www.scoreboard.example/edsports.php/?ipage=game_event");							
													if(data!=null)
													{
														// The field is replaced, not edited in place, so the
														// list only shows the new data once refreshList
														// builds a new adapter.
														_gameEventStore		=	ResponseParser.parseGameEventData(new String(data));
														
														// Dismissal and list refresh are both posted to the
														// UI thread, in that order.
														closeStatusScreen(pDiog);
														
														refreshList();
													}
													else
													{
														// A null response shows an error dialog; an
														// exception only dismisses the dialog and logs, with
														// no message to the user.
														closeStatusScreen(pDiog);		
														showDialog1("Error in connection while communicating with server. Please try again");
													}
												}
												catch (Exception e)
												{	
													closeStatusScreen(pDiog);		
													System.out.println("Exception: "+e+" ::GameEventScreen::downloadGameEventList");
												}			
											}
		 							};
		  ThreadMananger ThMananger 	= ThreadMananger.getInstance();
		  // When the manager is not marked running, the singleton is destroyed and a fresh
		  // instance is taken before queuing.
		  if(!ThMananger.getThreadState())
		  {
			  ThreadMananger.destroyObj();
			  ThMananger = ThreadMananger.getInstance();  
		  }
		  // Clears the HTTPClient connection list before the new task is added.
		  HTTPClient.httpConVector.removeAllElements();
		  ThMananger.add(th);
		  // start is called only when the manager is not already running; otherwise the task is
		  // only added to its queue.
		  if(!ThMananger.getThreadState())
		  {
			  ThMananger.setThreadState(true);
			  ThMananger.start();
		  }
	}
	
	/**
	 * Send Request 
	 */
	private void sendRequestOneByOne() 
	{	
		// Runs on its own thread because it sleeps 100 ms between events while queuing tasks.
		Thread th 	=	
				new Thread()
				{
					public void run()
					{
						try
						{
							ThreadMananger ThMananger 	= ThreadMananger.getInstance();
							if(!ThMananger.getThreadState())
							{
								ThreadMananger.destroyObj();
								ThMananger = ThreadMananger.getInstance();  
							}
							HTTPClient.httpConVector.removeAllElements();
							// Each event is wrapped in its own try, so a failure on one index does
							// not stop the rest.
							for(int i=0, size = _gameEventStore.size();i<size;i++)
							{
								try
								{
									GameEvent gameEvent 	= 	_gameEventStore.elementAt(i);
									// An image is requested only when its URL is non-empty and its
									// bitmap is not yet loaded, so each event queues at most three
									// tasks.
									if(gameEvent.getThumbnailURL().length()>0 && gameEvent.getThumbnail()==null)
									{
										ThMananger.add(sendRequestThumbNail(gameEvent, i,_iconFieldStore.elementAt(i)));
									}
									if(gameEvent.getTeamOneLogoURL().length()>0 && gameEvent.getTeamOneLogo()==null)
									{
										ThMananger.add(sendRequestTeamOneLogo(gameEvent, i,_iconFieldStore.elementAt(i)));
									}
									if(gameEvent.getTeamTwoLogoURL().length()>0 && gameEvent.getTeamTwoLogo()==null)
									{
										ThMananger.add(sendRequestTeamTwoLogo(gameEvent, i,_iconFieldStore.elementAt(i)));
									}
									Thread.sleep(100);
								}
								catch(Exception e)
								{
									System.out.println("Exception: "+e+" ::WatchRealTimeVedioScreen::sendRequestOneByOne_1");
								}
							}
						  // The manager is started only after all image tasks have been queued.
						  if(!ThMananger.getThreadState())
						  {
							  ThMananger.setThreadState(true);
							  ThMananger.start();
						  }
						}
						catch(Exception e)
						{
							System.out.println("Exception: "+e+" ::WatchRealTimeVedioScreen::sendRequestOneByOne_2");
						}						
					}
				};
		th.start();
	}
	
	private HTTPThread sendRequestThumbNail(final GameEvent portfolio, final int index, final GameEventField iconField)
	{
		HTTPThread th 	=	new HTTPThread()
							{
								@Override
								public void run() 
								{
									try
									{									
										// The image URL is a fixed base path with the event's
										// relative file name appended.
										Bitmap _bitmap 	=	HTTPClient.getImageViaHttpConnection("http://www.scoreboard.example/tourimages/"+portfolio.getThumbnailURL());
										if(_bitmap!=null)
										{
											GameEvent _portfolio 	= 	iconField.getGameEvent();
											// Identity check: the field may now show a different
											// event, and then the downloaded bitmap is not applied
											// to it.
											if(portfolio==_portfolio)
											{
												portfolio.setThumbnail(_bitmap);
												// Several image threads may write the store at once,
												// so writes lock on the Vector.
												synchronized (_gameEventStore) 
												{
													_gameEventStore.setElementAt(portfolio, index);	
												}
												refreshGridItem(iconField,portfolio);																			
											}
										}
									}
									catch(Exception e)
									{
										System.out.println("Exception: "+e+" ::WatchRealTimeVedioScreen::sendRequestThumbNail");
									}
								}
							};
		return th;
	}
	
	private void refreshGridItem(final GameEventField iconField, final GameEvent ge)
	{		
		// The Thread object is only used as a Runnable; runOnUiThread calls its run on the UI
		// thread and never starts it as a thread.
		Thread th 	=	
						new Thread()
						{
							public void run()
							{
								iconField.setGameEvent(ge);
							}
						};
		runOnUiThread(th);
	}
	
	private HTTPThread sendRequestTeamOneLogo(final GameEvent portfolio, final int index, final GameEventField iconField)
	{
		HTTPThread th 	=	new HTTPThread()
							{
								@Override
								public void run() 
								{
									try
									{									
										Bitmap _bitmap 	=	HTTPClient.getImageViaHttpConnection("http://www.scoreboard.example/tourimages/"+portfolio.getTeamOneLogoURL());
										if(_bitmap!=null)
										{
											GameEvent _portfolio 	= 	iconField.getGameEvent();
											if(portfolio==_portfolio)
											{
												// The logo is set while holding the event's own
												// lock.
												synchronized (portfolio) 
												{
													portfolio.setTeamOneLogo(_bitmap);	
												}																		
												synchronized (_gameEventStore) 
												{
													_gameEventStore.setElementAt(portfolio, index);	
												}
												refreshTeamOneLogo(iconField,portfolio);																			
											}
										}
									}
									catch(Exception e)
									{
										System.out.println("Exception: "+e+" ::WatchRealTimeVedioScreen::sendRequestThumbNail");
									}
								}
							};
		return th;
	}
	
	private void refreshTeamOneLogo(final GameEventField iconField, final GameEvent ge)
	{		
		Thread th 	=	
						new Thread()
						{
							public void run()
							{
								iconField.setTeamOneLogo(ge);
							}
						};
		runOnUiThread(th);
	}
	
	private HTTPThread sendRequestTeamTwoLogo(final GameEvent portfolio, final int index, final GameEventField iconField)
	{
		HTTPThread th 	=	new HTTPThread()
							{
								@Override
								public void run() 
								{
									try
									{									
										Bitmap _bitmap 	=	HTTPClient.getImageViaHttpConnection("http://www.scoreboard.example/tourimages/"+portfolio.getTeamTwoLogoURL());
										if(_bitmap!=null)
										{
											GameEvent _portfolio 	= 	iconField.getGameEvent();
											if(portfolio==_portfolio)
											{
												// Same flow as the team-one task, but it sets and
												// refreshes the second team's logo.
												synchronized (portfolio) 
												{
													portfolio.setTeamTwoLogo(_bitmap);	
												}																		
												synchronized (_gameEventStore) 
												{
													_gameEventStore.setElementAt(portfolio, index);	
												}
												refreshTeamTwoLogo(iconField,portfolio);																			
											}
										}
									}
									catch(Exception e)
									{
										System.out.println("Exception: "+e+" ::WatchRealTimeVedioScreen::sendRequestThumbNail");
									}
								}
							};
		return th;
	}
	
	private void refreshTeamTwoLogo(final GameEventField iconField, final GameEvent ge)
	{		
		Thread th 	=	
						new Thread()
						{
							public void run()
							{
								iconField.setTeamTwoLogo(ge);
							}
						};
		runOnUiThread(th);
	}
	
	/**
	 * Close status screen
	 * @param pDiog
	 */
	private void closeStatusScreen(final ProgressDialog pDiog)
	{
		Thread th = new Thread() 
		{
			public void run() 
			{
				// Runs on the UI thread because worker threads call this method.
				if(pDiog!=null) pDiog.dismiss();
			}
		};
		runOnUiThread(th);
	}
	
	/**
	 * Show dialog
	 * @param msg
	 */
	private void showDialog1(final String msg) 
	{
		Thread t_out 	=	new Thread()
							{
								public void run()
								{
									// The AlertDialog has to be built and shown on the UI thread.
									showDialog(msg);
								}
							};
		runOnUiThread(t_out);	
	}
	
	/**
	 * Show dialog
	 * @param msg
	 */
	private void showDialog(String msg) 
	{
		AlertDialog alert 	= 	new AlertDialog.Builder(this)
									.setPositiveButton("OK", 
														new DialogInterface.OnClickListener()
														{
															// The handler is empty; the dialog closes itself
															// when the button is pressed.
															public void onClick(DialogInterface dialog, 
																				int whichButton) 
															{
																
															}
														}
														)
									.create();
		alert.setMessage(msg);
		alert.show();
	}
	
	private void refreshList()
	{
		Thread th 	=	new Thread()
						{
							public void run()
							{
								addFields();
							}
						};
		runOnUiThread(th);
	}
	
	
	void editAction(GameEvent ge)
	{
		try 
		{
			// The event and this screen are handed over in static Constants fields, since the
			// Intent carries no extras.
			Constants._gameEvent 			= 	ge;
			Constants._gameEventScreen 	= 	this;
			Intent i 							= 	new Intent(this, AddGameEventScreen.class);
			startActivity(i);
		}
		catch(Exception e)
		{	
			System.out.println("Exception: "+e+" ::GameEventScreen::editAction");
		}	
	}
	
	@Override
	public void onClick(View field) 
	{
		try
		{
			if(field==_backButton)
			{			
				// Goes through the overridden finish, which stops network work first.
				finish();			 
			}
			else if(field==_predictScoreButton)
			{
				Intent i 	= 	new Intent(this, PredictScoreScreen.class);
				startActivity(i);
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::GameEventScreen::onClick");
		}
	}
	
	@Override
    public void finish()
    {
    	// Network work is stopped before the activity finishes.
    	Utilties.stopAllInternetActivity();
    	super.finish();
    }
	
	@Override
    protected void onDestroy() 
    {    
    	if (adView != null) 
    	{
    		// The ad view is destroyed before the activity's own teardown.
    		adView.destroy();
    	}
    	super.onDestroy();
		System.gc();
    }
	
	private void unbindDrawables(View view) 
    {
	    // Works depth first: it clears each background drawable's callback, recurses into the
	    // children, and only then removes them from their ViewGroup.
	    if (view.getBackground() != null) 
	    {
	      view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) 
	    {
	      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
	      {
	        unbindDrawables(((ViewGroup) view).getChildAt(i));
	      }
	      ((ViewGroup) view).removeAllViews();
	    }
    }
}

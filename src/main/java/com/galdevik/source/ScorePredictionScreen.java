/*
 * Shows a list of score predictions fetched from a server, with a banner ad at the bottom and
 * buttons to go back or open the prediction entry screen. onCreate sizes the layout, clears the
 * list, shows a blocking progress dialog and queues an HTTPThread on the ThreadMananger singleton.
 * That worker parses the reply into _scorePredictionStore, then posts dismissal of the dialog and
 * creation of a ScorePredictionListAdapter to the UI thread. Image helpers fetch a thumbnail and
 * two team logos per entry and write them back only if the row field still shows the same entry.
 * _scorePredictionStore is shared between worker threads and the UI thread.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Vector;

public class ScorePredictionScreen extends Activity implements View.OnClickListener
{
	
	/**
	 * Created in showAds and checked for null in each lifecycle callback.
	 */
	private AdView adView;
	private ListView _list;
	private LinearLayout _gridManager;
	private RelativeLayout bottomManager;
	private ImageButton _backButton;
	private ImageButton _predictScoreButton;
	/**
	 * Set in setLayout from the display width and read later by setRowCol.
	 */
	private int screenWidth;
	
	/**
	 * Read by position alongside _scorePredictionStore, so entry i is paired with field i.
	 */
	private Vector<ScorePredictionField> _iconFieldStore = new Vector<ScorePredictionField>();
	private int COL_WIDTH;
	/**
	 * Replaced as a whole by the download thread; the image threads lock on it while writing an
	 * entry back.
	 */
	private Vector<ScorePrediction> _scorePredictionStore = new Vector<ScorePrediction>();
	/**
	 * COL and ROW are filled in by setRowCol.
	 */
	private int COL = 0;
	private int ROW;

	   @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.scorepredictionscreen);
	  // initializeComp must run before showAds, because bottomManager is assigned inside setLayout
	  // and showAds adds the banner to it.
	  initializeComp();
	  loadScorePredictionsList();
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
			
		    // Any exception here is caught silently. If the telephony lookup fails after addView,
		    // the banner view stays in the layout without an ad being loaded.
		    TelephonyManager  mTelephonyMgr = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = mTelephonyMgr.getDeviceId();
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice(imei).build();
		    adView.loadAd(adRequest);
		}
		catch(Exception e){}
	}

	public void onResume() 
	{
		super.onResume();
		if (adView != null) 
		{
			adView.resume();
		}
	}

	 /**
	  * The ad is paused before the activity's own pause handling runs.
	  */
	 public void onPause()
	 {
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
			_backButton = (ImageButton)findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);
			_predictScoreButton = (ImageButton)findViewById(R.id.predictScoreButton);
			_predictScoreButton.setOnClickListener(this);
			_list = (ListView)findViewById(R.id.list);
			setLayout();
		}
		catch(Exception e)
		{
			System.out.println("Exception: " + e + " ::ScorePredictionScreen::initializeComp");
		}
	}
	
	 /**
	  * Sizes bars and buttons as percentages of the display. With an 800 px tall, 480 px wide
	  * display: title 80, link bar 40, back button 110 wide with a 9 px left margin (integer
	  * division drops the fractions).
	  */
	 private void setLayout()
	 {
		 try
			{  
				  Display d = getWindowManager().getDefaultDisplay();
				  int width = screenWidth = d.getWidth();
				  int height = d.getHeight();
					  
				  RelativeLayout titleManager = (RelativeLayout)findViewById(R.id.titleManager);
				  RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams)titleManager.getLayoutParams();
				  int titleHeight = param1.height = height * 10/100;
				  titleManager.setLayoutParams(param1);
				  
				  RelativeLayout linkerManager = (RelativeLayout)findViewById(R.id.linkerManager);
				  RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams)linkerManager.getLayoutParams();
				  int linkerHeight = param2.height = height * 5/100;
				  linkerManager.setLayoutParams(param2);
				  
				  bottomManager = (RelativeLayout)findViewById(R.id.bottomManager);
				  RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams)bottomManager.getLayoutParams();
				  // The bottom bar keeps the height declared in the layout and is not scaled.
				  int bottomHeight = param3.height;
				  
				  RelativeLayout mainManager = (RelativeLayout)findViewById(R.id.mainManager);
				  RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams)mainManager.getLayoutParams();
				  // The main area gets what is left. For example 800 - 50 (bottom) - 40 - 80 - 5 =
				  // 625 px.
				  param4.height = height - bottomHeight - linkerHeight - titleHeight - 5;
				  mainManager.setLayoutParams(param4);
				    
				  RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams)_backButton.getLayoutParams();
				  param5.height = height * 10/100;
				  param5.width = width * 23/100;
				  param5.leftMargin = width * 2/100;
				  _backButton.setLayoutParams(param5);
				  
				  RelativeLayout.LayoutParams param6 = (RelativeLayout.LayoutParams)_predictScoreButton.getLayoutParams();
				  param6.height = height * 5/100;
				  param6.width = width * 24/100;
				  param6.rightMargin = width * 2/100;
				  _predictScoreButton.setLayoutParams(param6);
				  }
			catch(Exception e)
			{
				System.out.println("Exception: " + e + " ::ScorePredictionScreen::setLayout");
			}
	  }
	 
	 /**
	  * Derives grid dimensions: with screenWidth 480, COL_WIDTH is 432. COL is fixed at 1, so ROW
	  * equals the number of entries.
	  */
	 private void setRowCol()
	 {
			try
			{
				  COL_WIDTH = screenWidth * 90/100;
				  
				  COL = 1;
				  // Ceiling division: 7 entries over 2 columns would give 3, then the remainder
				  // bumps it to 4.
				  ROW = _scorePredictionStore.size()/COL;
				  if(_scorePredictionStore.size() % COL > 0)
					  ROW++;
			}
			catch(Exception e)
			{
				System.out.println("Exception: " + e + " ::GameEventScreen::setRowCol");
			}
		}
	 
	 
	 private void createGrid()
	 {
			try
			{
				_list.setAdapter(new ScorePredictionListAdapter(this,_scorePredictionStore));
			}
			catch(Exception e)
			{
				System.out.println("Exception: " + e + " ::ScorePredictionScreen::createGrid");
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
				System.out.println("Exception: " + e + " ::ScorePredictionScreen::addFields");
			}
	 }
		
	 /**
	  * Detaching the adapter empties the list while a reload is pending.
	  */
	 private void clearList()
	 {
			try
			{
				_list.setAdapter(null);
			}
			catch(Exception e)
			{
				System.out.println("Exception: " + e + " ::ScorePredictionScreen::clearList");
			}
	 }
	 
	 /**
	  * Clears the list, shows a modal "Please wait" dialog and starts the download. The dialog is
	  * not cancelable by the back key, so the cancel listener runs only if cancel() is called on
	  * it.
	  */
	 private void loadScorePredictionsList()
	 {
		 clearList();
		 ProgressDialog pDiog = ProgressDialog.show(ScorePredictionScreen.this, null, "Please wait...");
		 pDiog.setCancelable(false);
		 pDiog.setOnCancelListener(new DialogInterface.OnCancelListener()
		 {
			public void onCancel(DialogInterface dialog)
			{
				Utilties.stopAllInternetActivity();
			}
		 });
		 // Stops any running requests before queueing the new download.
		 Utilties.stopAllInternetActivity();
		 downloadScorePredictionsList(pDiog);
	 }
	
	 
	 /**
	  * The body runs on the ThreadMananger's thread, so every UI change inside it is posted
	  * through runOnUiThread helpers.
	  */
	 private void downloadScorePredictionsList(final ProgressDialog pDiog)
	 {
		 HTTPThread th = new HTTPThread()
		 {
			@Override
			public void run()
			{
				try
				{
					byte data[] = HTTPClient.getViaHttpConnection("http://www.scoreapp.example/edsports.php/?ipage=all_prediction");
					if(data != null)
					{
						// The dialog is dismissed before refreshList posts the adapter creation.
						// On a null reply the user gets an error alert; on an exception the dialog
						// just closes.
						_scorePredictionStore = ResponseParser.parseScorePredictionsData(new String(data));
						closeStatusScreen(pDiog);
						refreshList();
					}
					else
					{
						closeStatusScreen(pDiog);
						showDialog1("Error in connection while communicating with server. Please try again");
					}
				}
				catch(Exception e)
				{
					closeStatusScreen(pDiog);
					System.out.println("Exception: " + e + " ::ScorePredictionScreen::downloadScorePredictionsList");
				}
			}
		 };
		 // If the manager's thread state is false, the singleton is discarded and recreated. The
		 // queue is then cleared, and the manager is started only when it is not already running.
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
			 ThMananger.start();
		 }
	 }
	 
	 
	 
	 /**
	  * The Thread object is only a Runnable here: runOnUiThread calls its run() on the main thread
	  * and start() is never called. The same pattern is used by every refresh helper below.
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
	  * On its own background thread, queues one image request per missing image for each entry
	  * whose URL is non-empty. It pauses 20 ms between entries, then starts the manager if it is
	  * idle.
	  */
	 private void sendRequestOneByOne()
	 {
			Thread th = new Thread()
			{
				public void run()
				{
					try
					{
						ThreadMananger ThMananger = ThreadMananger.getInstance();
						if(!ThMananger.getThreadState())
						{
							ThreadMananger.destroyObj();
							ThMananger = ThreadMananger.getInstance();
						}
						HTTPClient.httpConVector.removeAllElements();
						

						int size = _scorePredictionStore.size();
						for(int i = 0; i < size; i++)
						{
							try
							{
								ScorePrediction gameEvent = _scorePredictionStore.elementAt(i);
								
								if(gameEvent.getThumbnailURL().length() > 0 && gameEvent.getThumbnail() == null)
								{
									// Index i must exist in _iconFieldStore; if it does not, the
									// exception is caught and the loop moves to the next entry.
									ThMananger.add(sendRequestThumbNail(gameEvent, i, _iconFieldStore.elementAt(i)));
								}
								
								if(gameEvent.getTeamOneLogoURL().length() > 0 && gameEvent.getTeamOneLogoImage() == null)
								{
									ThMananger.add(sendRequestTeamOneLogo(gameEvent, i, _iconFieldStore.elementAt(i)));
								}
								
								if(gameEvent.getTeamTwoLogoURL().length() > 0 && gameEvent.getTeamTwoLogoImage() == null)
								{
									ThMananger.add(sendRequestTeamTwoLogo(gameEvent, i, _iconFieldStore.elementAt(i)));
								}
								Thread.sleep(20);
							}
							catch(Exception e)
							{
								System.out.println("Exception: " + e + " ::WatchRealTimeVedioScreen::sendRequestOneByOne_1");
							}
						}
						
						if(!ThMananger.getThreadState())
						{
							ThMananger.setThreadState(true);
							ThMananger.start();
						}
					}
					catch(Exception e)
					{
						System.out.println("Exception: " + e + " ::WatchRealTimeVedioScreen::sendRequestOneByOne_2");
					}
				}
			};
			
			th.start();
	 }
	 
	 
	 /**
	  * Builds, but does not start, a request for one entry's thumbnail; the caller adds it to the
	  * manager queue.
	  */
	 private HTTPThread sendRequestThumbNail(final ScorePrediction portfolio, final int index, final ScorePredictionField iconField)
	 {
		 HTTPThread th = new HTTPThread()
		 {
			@Override
			public void run()
			{
				try
				{
					Bitmap data = HTTPClient.getImageViaHttpConnection("http://www.scoreapp.example/tourimages/" + portfolio.getThumbnailURL());
					if(data != null)
					{
						ScorePrediction _portfolio = iconField.getGameEvent();
						// Reference comparison: if the row field now shows a different entry, the
						// downloaded bitmap is dropped.
						if(portfolio == _portfolio)
						{
							portfolio.setThumbnail(data);
							
					       synchronized (_scorePredictionStore) 
							{
								_scorePredictionStore.setElementAt(portfolio, index);
							}
							refreshGridItem(iconField, portfolio);
						}
					}
				}
				catch(Exception e)
				{
					System.out.println("Exception: " + e + " ::WatchRealTimeVedioScreen::sendRequestThumbNail");
				}
			}
		 };
		 return th;
	 }
	 
	 /**
	  * Rebinds the whole entry to its row field on the UI thread so the new thumbnail appears.
	  */
	 private void refreshGridItem(final ScorePredictionField iconField, final ScorePrediction ge)
	 {
		 Thread th = new Thread()
		 {
			public void run()
			{
				iconField.setGameEvent(ge);
			}
		 };
		 runOnUiThread(th);
	 }
	 
	 private HTTPThread sendRequestTeamOneLogo(final ScorePrediction portfolio, final int index, final ScorePredictionField iconField)
	 {
		 HTTPThread th = new HTTPThread()
		 {
			@Override
			public void run()
			{
				try
				{
					Bitmap data = HTTPClient.getImageViaHttpConnection("http://www.scoreapp.example/tourimages/" + portfolio.getTeamOneLogoURL());
					if(data != null)
					{
						ScorePrediction _portfolio = iconField.getGameEvent();
						if(portfolio == _portfolio)
						{
							// The logo is set while holding the entry's own lock, then the store
							// slot is rewritten under the store's lock.
							synchronized (portfolio) 
							{
								portfolio.setTeamOneLogoImage(data);
							}
							
					       synchronized (_scorePredictionStore)
							{
								_scorePredictionStore.setElementAt(portfolio, index);
							}
							refreshTeamOneLogo(iconField, portfolio);
						}
					}
				}
				catch(Exception e)
				{
					System.out.println("Exception: " + e + " ::WatchRealTimeVedioScreen::sendRequestThumbNail");
				}
			}
		 };
		 return th;
	 }
	 
	 private void refreshTeamOneLogo(final ScorePredictionField iconField, final ScorePrediction ge)
	 {
		 Thread th = new Thread()
		 {
			public void run()
			{
				iconField.setTeamOneLogo(ge);
			}
		 };
		 runOnUiThread(th);
	 }
	 
	 /**
	  * Same flow as the team-one logo, but for the second team's URL and image.
	  */
	 private HTTPThread sendRequestTeamTwoLogo(final ScorePrediction portfolio, final int index, final ScorePredictionField iconField)
	 {
		 HTTPThread th = new HTTPThread()
		 {
			@Override
			public void run()
			{
				try
				{
					Bitmap data = HTTPClient.getImageViaHttpConnection("http://www.scoreapp.example/tourimages/" + portfolio.getTeamTwoLogoURL());
					if(data != null)
					{
						ScorePrediction _portfolio = iconField.getGameEvent();
						if(portfolio == _portfolio)
						{
							synchronized (portfolio) 
							{
								portfolio.setTeamTwoLogoImage(data);
							}
					       synchronized (_scorePredictionStore)
							{
								_scorePredictionStore.setElementAt(portfolio, index);
							}
							refreshTeamTwoLogo(iconField, portfolio);
						}
					}
				}
				catch(Exception e)
				{
					System.out.println("Exception: " + e + " ::WatchRealTimeVedioScreen::sendRequestThumbNail");
				}
			}
		 };
		 return th;
	 }
	 
	 private void refreshTeamTwoLogo(final ScorePredictionField iconField, final ScorePrediction ge)
	 {
		 Thread th = new Thread()
		 {
			public void run()
			{
				iconField.setTeamTwoLogo(ge);
			}
		 };
		 runOnUiThread(th);
	 }
	
	 
	 /**
	  * Lets worker threads raise an alert by posting showDialog to the UI thread.
	  */
	 private void showDialog1(final String msg)
	 {
		 Thread th = new Thread()
		 {
			 public void run()
			 {
				 showDialog(msg);
			 }
		 };
		 runOnUiThread(th);
	 }
	 
	 
	 private void showDialog(String msg)
	 {
			// The OK handler is empty; the button closes the alert by the dialog's default
			// behaviour.
			AlertDialog alert = new AlertDialog.Builder(ScorePredictionScreen.this).setPositiveButton("OK",new DialogInterface.OnClickListener()
			{
						public void onClick(DialogInterface dialog1,int whichButton)
						{
									
						}
			}).create();
				alert.setMessage(msg);
			alert.show();
	 }
	 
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
     * Buttons are matched by reference against the two fields set in initializeComp.
     */
    public void onClick(View field)
	{
    	try
    	{
    		 if(field == _backButton) 
			 {
				 finish();
			 }
    		 else if(field == _predictScoreButton)
    		 {
    			 Intent i = new Intent(this, PredictScoreScreen.class);
    			 startActivity(i);
    		 }
    	}
    	catch(Exception e)
    	{
    		System.out.println("Exception: " + e + " ::ScorePredictionScreen::onClick");
    	}
	}
    
    /**
     * Stops network activity before closing the screen, so pending downloads are halted on exit.
     */
    public void finish()
    {
    	Utilties.stopAllInternetActivity();
    	super.finish();
    }
	
	 /**
	  * The banner is destroyed before the activity's own teardown, followed by a request for
	  * garbage collection.
	  */
	 protected void onDestroy()
		{
		    if (adView != null) {
			       adView.destroy();
			      }
		    super.onDestroy();
			System.gc();
		}
		
		/**
		 * Walks the view tree depth-first, clearing each background's drawable callback, then
		 * removes all children of every group after visiting them.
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

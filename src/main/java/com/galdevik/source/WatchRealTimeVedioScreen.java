/*
 * Downloads a list of videos, shows them as a two-column grid of thumbnail fields, and opens a
 * YouTube player when one is selected. onCreate sizes the layout, queues the list download on the
 * ThreadMananger singleton and adds a banner ad. When the download succeeds, the parsed list
 * replaces the shared Constants._vedioStore, the grid is rebuilt on the UI thread, and thumbnail
 * requests are queued for entries that have a video id but no thumbnail yet. Each thumbnail thread
 * writes the bitmap back into the store and updates its grid field on the UI thread. Background
 * threads and the UI thread share the store and _iconFieldStore, and position i in the store is
 * linked to position i in the field list.
 */
package com.galdevik.source;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.keyes.youtube.OpenYouTubePlayerActivity;

import java.util.Vector;

public class WatchRealTimeVedioScreen extends Activity implements View.OnClickListener
{
	 /*UI Components*/
	private ImageButton _backButton;
	/**
	 * Filled by createGrid with one field per video, in store order, so the field at index i shows
	 * store entry i.
	 */
	private Vector<VedioIconField> _iconFieldStore = new Vector<VedioIconField>();
	private TableLayout _gridManager;
	private AdView adView;
	private ImageButton _predictScoreButton;
	private RelativeLayout bottomManager;
	/**
	 * Set by setRowCol from screenWidth each time the grid is rebuilt.
	 */
	private int COL_WIDTH;
	/**
	 * Captured in setLayout; it stays 0 if setLayout throws before reaching this assignment.
	 */
	private int screenWidth;
	private int COL = 0;
	private int ROW;
	private int ROW_HEIGHT;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.watchrealtimevedioscreen);
		initializeComp();
		loadVedioList();
		showAds();
    }
	
	/**
	 * Requires bottomManager, which setLayout assigns, so it must run after initializeComp; any
	 * exception is swallowed and the screen works without an ad.
	 */
	private void showAds()
	{
		try
		{
		      // Create the adView
		      adView = new AdView(this);
		      adView.setAdSize(AdSize.SMART_BANNER);
		      adView.setAdUnitId(Constants.ADS_ID);
		      bottomManager.addView(adView);		      
		      // Initiate a generic request to load it with an ad
		      TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);  
		      String imei = mTelephonyMgr.getDeviceId();  		      
		      // The emulator and this device's id are both registered as test devices for the
		      // request.
		      AdRequest	adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(imei).build();
		      adView.loadAd(adRequest);
		}
		catch(Exception e)
		{
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if(adView != null)
		{
			adView.resume();
		}		
		// On the first resume after onCreate the grid is still empty, so nothing is queued; later
		// resumes queue only thumbnails still missing.
		sendRequestOneByOne();
	}

	@Override
	public void onPause()
	{
		if(adView != null)
		{
			adView.pause();
		}
		super.onPause();
	}
	
    private void initializeComp()
    {
    	try
    	{
    		_backButton = (ImageButton) findViewById(R.id.backButton);
   	 		_backButton.setOnClickListener(this);    	 		
   	 		_predictScoreButton = (ImageButton)findViewById(R.id.predictScoreButton);
   	 		_predictScoreButton.setOnClickListener(this);
   	 		
   	 		_gridManager = (TableLayout)findViewById(R.id.tableView);
   	 		
   	 		// Runs after the buttons are looked up because it resizes them.
   	 		setLayout();
    	}
    	catch(Exception e)
    	{
    		System.out.println("Exception: "+e+" ::WatchRealTimeVedioScreen::initializeComp");
    	}
    }
    
    private void setLayout()
	{
		try
		{
			int x;
    		int y;
    		
    		Display d = this.getWindowManager().getDefaultDisplay();
    		x = d.getWidth();
    		y = d.getHeight();
    		
    		screenWidth = x;
    		
    		RelativeLayout titleManager = (RelativeLayout)findViewById(R.id.titleManager);
    		RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) titleManager.getLayoutParams();
    		// Heights are percentages of the display, e.g. y=800 gives title 80 and linker 40;
    		// with a bottom height of 100, the main area gets 800-(100+40+80+5)=575.
    		int titleHeight = (y*10) / 100;
    		param1.height = titleHeight;
    		titleManager.setLayoutParams(param1);
    		
    		RelativeLayout linkerManager = (RelativeLayout)findViewById(R.id.linkerManager);
    		RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) linkerManager.getLayoutParams();
    		int linkerHeight = (y*5) / 100;
    		param2.height = linkerHeight;
    		linkerManager.setLayoutParams(param2);
    		
    		bottomManager = (RelativeLayout)findViewById(R.id.bottomManager);
    		RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) bottomManager.getLayoutParams();
    		int bottomHeight = param3.height;
    		
    		RelativeLayout mainManager = (RelativeLayout)findViewById(R.id.mainManager);
    		RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) mainManager.getLayoutParams();
    		param4.height = y - (bottomHeight+linkerHeight+titleHeight+5);
    		// Horizontal margins are 4% per side, e.g. 19 px each on a 480 px wide display.
    		param4.leftMargin = (x*4)/100;
    		param4.rightMargin = param4.leftMargin;
    		mainManager.setLayoutParams(param4);
    		
    		RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams) _backButton.getLayoutParams();
    		param5.height = (y*10)/100;
    		param5.width = (x*23)/100;
    		param5.leftMargin = (x*2)/100;
    		_backButton.setLayoutParams(param5);
    		
    		RelativeLayout.LayoutParams param6 = (RelativeLayout.LayoutParams) _predictScoreButton.getLayoutParams();
    		param6.height = (y*5)/100;
    		param6.width = (x*24)/100;
    		param6.rightMargin = (x*2)/100;
    		_predictScoreButton.setLayoutParams(param6);    		
		}
		catch(Exception e)
		{
			System.out.println(""+"Exception: "+e+" ::WatchRealTimeVedioScreen::setLayout");
		}
	}
    
    /**
     * Fixes two columns and rounds the row count up, e.g. 5 videos give 5/2=2 plus 1 for the
     * remainder, so 3 rows; with width 480, COL_WIDTH is 168 and ROW_HEIGHT is 96.
     */
    private void setRowCol()
    {
    	try
    	{
    		COL_WIDTH = (screenWidth*35)/100;
    		COL = 2;
			ROW = Constants._vedioStore.size()/COL;
			if(Constants._vedioStore.size()%COL > 0)
			{
				ROW++;
			}    			    	
			ROW_HEIGHT = (screenWidth*20)/100;
    	}
    	catch(Exception e)
    	{
    		System.out.println("Exception: "+e+" ::WatchRealTimeVedioScreen::setRowCol");
    	}
    }
    
    private void createGrid()    
	{
		try
		{			
			// Both the field list and the views are cleared so that field indexes restart at 0 and
			// stay aligned with the store.
			_iconFieldStore.removeAllElements();
			_gridManager.removeAllViews();
			setRowCol();
			
			if(!Constants._vedioStore.isEmpty())
			{
				int index = 0;
				
				// Fills rows left to right. Cells past the last video get an empty TextView, so
				// with 5 videos the third row holds video 4 and one blank cell.
				for(int i=0;i<ROW;i++)
				{
					TableRow newRow = new TableRow(this);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ROW_HEIGHT);
				    newRow.setLayoutParams(param);
				    newRow.setMinimumHeight(10);
				    newRow.setGravity(Gravity.CENTER);
				    
					for(int j=0;j<COL;j++)
					{
						if(index < Constants._vedioStore.size())
						{
							VedioIcon portfolio = Constants._vedioStore.elementAt(index);
							// COL_WIDTH is passed for both dimensions, so each thumbnail field is
							// square.
							VedioIconField icf = new VedioIconField(this,portfolio,COL_WIDTH,COL_WIDTH);
							_iconFieldStore.addElement(icf);							
							newRow.addView(icf,j);
							index++;
						}
						else
						{
							TextView dummy = new TextView(this);
							newRow.addView(dummy,j);
						}
					}
					_gridManager.addView(newRow,i);
				}				
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::WatchRealTimeVedioScreen::createGrid");
		}
	}
	
	/**
	 * Reached on the UI thread through refreshList; the grid must exist before thumbnails are
	 * queued, because sendRequestOneByOne loops over its fields.
	 */
	private void addFields()
	{
		try
		{
			createGrid();
			sendRequestOneByOne();
		}
		catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::WatchRealTimeVedioScreen::addFields");
		}
	}
	
	private void clearList()
	{
		try
		{			
			_gridManager.removeAllViews();
		}
		catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::WatchRealTimeVedioScreen::clearList");
		}
	}
	
	/**
	 * The progress dialog cannot be cancelled by the user; every branch of the download thread
	 * dismisses it through closeStatusScreen.
	 */
	private void loadVedioList()
	{
		clearList();
		
		ProgressDialog pDiog = ProgressDialog.show(this, null, "Please wait...");
		pDiog.setCancelable(false);
		pDiog.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{
			public void onCancel(DialogInterface dialog) 
			{
				Utilties.stopAllInternetActivity();
			}
		});
		
		Utilties.stopAllInternetActivity();
		downloadVedioList(pDiog);
	}
	
	private void downloadVedioList(final ProgressDialog pDiog)
	{
		HTTPThread th = new HTTPThread()
		{
			public void run()
			{
				try
				{
					// Runs on a manager thread; a null result is treated as a connection failure.
					byte[] data = HTTPClient.getViaHttpConnection("http://sports-videos.example/edsports.php/?ipage=show_video");
					
					if(data != null)
					{
						// Replaces the shared store before refreshList, so the rebuilt grid and
						// the thumbnail loop both see the new list.
						Constants._vedioStore = ResponseParser.parseVedioData(new String(data));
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
					System.out.println("Exception: "+e+" ::WatchRealTimeVedioScreen::downloadPortfoliList");
				}				
			}
		};
		
		// If the manager's thread flag is false, the singleton is discarded and recreated before
		// the request is added. start is called only when the flag is still false, after the flag
		// is set to true.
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
	
	private void closeStatusScreen(final ProgressDialog pDiog)
	{
		// The Thread object serves only as a Runnable for runOnUiThread and is never started, so
		// dismiss happens on the UI thread.
		Thread th = new Thread()
		{
			@Override
			public void run() 
			{
				if (pDiog != null)
				{
					pDiog.dismiss();
				}
			}
		};
		
		runOnUiThread(th);
	}
	
	private void showDialog1(final String msg)
	{
		// The dialog is posted to the UI thread because this is called from the download thread.
		Thread th = new Thread()
		{
			@Override
			public void run() 
			{
				showDialog(msg);
			}
		};
		runOnUiThread(th);
	}
	
	private void showDialog(String msg)
	{
		AlertDialog alert = new AlertDialog.Builder(this).setPositiveButton("OK",new DialogInterface.OnClickListener()
		{			
			public void onClick(DialogInterface dialog1, int whichButton) 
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
			@Override
			public void run() 
			{
				addFields();
			}
		};
		
		runOnUiThread(th);
	}
	
	/**
	 * Runs on its own thread so that the 100 ms pause per entry does not block the UI. Each
	 * entry's exception is caught separately, so one bad entry does not stop the rest.
	 */
	private void sendRequestOneByOne()
	{
		Thread th = new Thread()
		{
			@Override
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
					
					int size = _iconFieldStore.size();
					
					for(int i=0;i<size;i++)
					{
						try
						{
							VedioIcon portfolio = Constants._vedioStore.elementAt(i);
							
							// Skips entries with an empty id or a loaded thumbnail, so calling
							// this repeatedly only fetches thumbnails that are still missing.
							if(portfolio.getVedioURL().length() > 0)
							{
								if(portfolio.getThumbnail() == null)
								{
									// Index i in the video store must match index i in
									// _iconFieldStore, which holds because createGrid adds one
									// field per video in store order. The loop runs over the
									// fields, so before the grid exists nothing is queued.
									HTTPThread t = sendRequestThumbNail(portfolio,i,_iconFieldStore.elementAt(i));
									ThMananger.add(t);
								}
							}
							Thread.sleep(100);
						}
						catch(Exception e)
						{
							System.out.println("Exception: "+e+" ::WatchRealTimeVedioScreen::sendRequestOneByOne_1");
						}
					}
					
					// The manager is started only after the whole queue has been built, using the
					// same flag check as downloadVedioList.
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
	
	/**
	 * Builds the request without starting it; sendRequestOneByOne hands it to the manager.
	 */
	private HTTPThread sendRequestThumbNail(final VedioIcon portfolio, final int index, final VedioIconField iconField)
	{
		HTTPThread th = new HTTPThread()
		{
			@Override
			public void run() 
			{
				try
				{
					String url = "http://img.youtube.com/vi/"+portfolio.getVedioURL()+"/1.jpg";
					
					Bitmap data = HTTPClient.getImageViaHttpConnection(url);
					
					if(data != null)
					{
						VedioIcon _portfolio = iconField.getVedioIcon();
						// The bitmap is applied only while the field still holds the same
						// VedioIcon object this request was built for.
						if(portfolio == _portfolio)
						{
							portfolio.setThumbnail(data);
							// Writes back at the index recorded when the request was queued,
							// holding the store's lock.
							synchronized(Constants._vedioStore)
							{
								Constants._vedioStore.setElementAt(portfolio, index);
							}
							refreshGridItem(iconField, portfolio);							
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
	
	/**
	 * Posts the field update to the UI thread, since the caller is a manager thread.
	 */
	private void refreshGridItem(final VedioIconField iconField, final VedioIcon vedioIcon)
	{
		Thread th = new Thread()
		{
			@Override
			public void run() 
			{
				iconField.setVedioIcon(vedioIcon);
			}
		};
		
		runOnUiThread(th);
	}
	
	void selectAction(final VedioIcon vedioIcon)
	{
		if(vedioIcon != null)
		{
			try
			{
				//vedioIcon.getVedioURL() is the method to return the VideoURL of the actual video that thumbnailView is Selected
				 String videoId = vedioIcon.getVedioURL();
				 System.out.println("videoId = "+videoId);
		    	  
		    	  Intent lVideoIntent = new Intent(
			    		  null,
			    		  Uri.parse("ytv://" + videoId),
			    		  this,
			    		  OpenYouTubePlayerActivity.class);
		    	  startActivity(lVideoIntent);
			}
			catch(Exception e)
			{
				System.out.println("Exception: "+e+" ::WatchRealTimeVedioScreen::selectAction");
			}
		}
	}
		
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
				// With no logged-in user, the flag is set before LoginScreen opens; otherwise
				// PredictScoreScreen opens directly.
				if(Constants._logeddUser == null)
				{
					Constants.isPredictScoreScreen = true;
					Intent i = new Intent(this, LoginScreen.class);
					startActivity(i);
				}
				else
				{				
					Intent i = new Intent(this, PredictScoreScreen.class);
					startActivity(i);
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::AboutUsScreen::onClick");
		}
	}
	
	/**
	 * Empties the shared store before reloading, so a failed download leaves an empty grid.
	 */
	private void refreshScreen()
	{
		try
		{				
			Constants._vedioStore.removeAllElements();
			loadVedioList();			
		} 
		catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::PortfolioScreen::refreshScreen");
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		super.onPrepareOptionsMenu(menu);
		menu.clear();
		// Id 20 is the value onOptionsItemSelected matches.
		MenuItem refreshMenu = menu.add(1,20,3,"Refresh");
		refreshMenu.setIcon(R.drawable.menu_refresh);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Ids other than 20 do nothing but are still reported as handled.
		switch (item.getItemId()) 
		{
			case 20:
				refreshScreen();
				break;
		}
		return true;
	}
		
	@Override
	public void finish()
	{
		// Stops network activity before the activity finishes, so downloads already started are
		// not left running for it.
		Utilties.stopAllInternetActivity();
		super.finish();
	}
	
	@Override
    protected void onDestroy() 
	{	
		if(adView != null)
		{
			adView.destroy();
		}
		
		super.onDestroy();
		
		// Clears background drawable callbacks on every view under the root, recursing into each
		// group before removing that group's children.
		unbindDrawables(findViewById(R.id.RootView));
	    System.gc();
	}
	
	private void unbindDrawables(View view) 
	{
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

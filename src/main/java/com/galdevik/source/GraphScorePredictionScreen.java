/*
 * Shows a one-column list of leagues fetched from a server, with one ScorePredictionField2 per
 * row, plus a banner ad, a back button and a button that opens PredictScoreScreen. onCreate sizes
 * the layout from the screen dimensions, then starts the download, then adds the ad. The download
 * runs inside an HTTPThread queued on ThreadMananger, and its results reach the UI thread through
 * runOnUiThread, where the grid is rebuilt. _leagueStore is replaced from the worker thread and
 * read on the UI thread when the grid is built, while _iconFieldStore mirrors the fields currently
 * on screen.
 */
package com.galdevik.source;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Vector;

public class GraphScorePredictionScreen  extends Activity implements View.OnClickListener
{
	
	// Application specific Constatnts and variables.....
		private int screenWidth;
		
		
		/**
		 * setRowCol sets these from the league count; COL is fixed at 1, so ROW ends up equal to
		 * the number of leagues.
		 */
		private int ROW;
		private int COL = 0;
		/**
		 * setRowCol derives both from screenWidth: COL_WIDTH is the full width and ROW_HEIGHT is
		 * 30% of it, e.g. 216 px on a 720-px-wide screen.
		 */
		private int COL_WIDTH;
		private int ROW_HEIGHT;
		
		
		// Application specific Objects...
		private Vector <ScorePredictionField2> _iconFieldStore = new Vector();
		/**
		 * Replaced wholesale by the parsed server response; its order decides the row order.
		 */
		private Vector <League> _leagueStore = new Vector();
		
		
		// Application UI specific Objects...
		private ImageButton _backButton;
		private ImageButton  _predictScoreButton;
	
		// Table specific objects
		private RelativeLayout _gridManager;
		
		/**
		 * setLayout looks up bottomManager and showAds later adds the ad view to it, so setLayout
		 * must run before showAds.
		 */
		private AdView adView;
		private RelativeLayout bottomManager;
		
	 
	 // Application Main Activity specific methods...
	 
	 @Override
		protected void onCreate(Bundle savedInstanceState) 
	 	{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.graphscorepredictionscreen);
			// Must come first: it finds the buttons and assigns bottomManager, which showAds
			// attaches the banner to.
			initializeComp();
			
			loadScorePredictionsList();
			
			showAds();
		}
	 
	 /**
	  * Builds a smart banner, attaches it to bottomManager and loads a request that registers the
	  * emulator and this device's telephony ID as test devices. Any exception is swallowed, so
	  * adView may be set yet hold no ad, or stay null if creation itself failed.
	  */
	 private void showAds()
	 {
			try
			{
				adView = new AdView(this);
			    adView.setAdSize(AdSize.SMART_BANNER);
			    adView.setAdUnitId(Constants.ADS_ID);
			    bottomManager.addView(adView);
			  	TelephonyManager mTelephonyMgr = (TelephonyManager) this
							.getSystemService(Context.TELEPHONY_SERVICE);

			    String imei = mTelephonyMgr.getDeviceId();
				AdRequest adRequest =new AdRequest.Builder()
    			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
    			.addTestDevice(imei).build();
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
		    // adView stays null if showAds failed before creating it, hence this check here and in
		    // onPause and onDestroy.
		    if (adView != null) 
		    {
		    	adView.resume();
		    }
	  }
	  
	  @Override
	  public void onPause() 
	  {
		    // The ad is paused before the base pause work runs; onResume resumes it only after the
		    // base resume.
		    if (adView != null) 
		    {
		    	adView.pause();
		    }
		    super.onPause();
	  }
	 
	 /**
	  * Wires both buttons to this activity's onClick and then sizes the layout. setLayout resizes
	  * _backButton and _predictScoreButton, so the lookups must come first. Errors are only
	  * printed.
	  */
	 private void initializeComp()
		{
			try
			{
				
				
				
				_backButton = (ImageButton)findViewById(R.id.backButton);
				_backButton.setOnClickListener(this);
				_predictScoreButton = (ImageButton)findViewById(R.id.predictScoreButton);
				_predictScoreButton.setOnClickListener(this);
				
				
				_gridManager = (RelativeLayout)findViewById(R.id.tableView);
				
				setLayout();
				
				
				
			}
			catch(Exception e)
			{
				System.out.println("Exception: "+e+" ::GraphScorePredictionScreen::initializeComp");
			}
		}
	 
		private void setLayout()
		{
			try
			{
				// All sizes are fixed fractions of the display in pixels: the title bar is 10% of
				// the height, the link bar 5%, and the main area gets what is left.
				Display display = getWindowManager().getDefaultDisplay();
				screenWidth = display.getWidth();
				int screenHeight = display.getHeight();
				
				RelativeLayout titleManager = (RelativeLayout)findViewById(R.id.titleManager);
				RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) titleManager.getLayoutParams();
				params1.height = (screenHeight*10)/100;
				titleManager.setLayoutParams(params1);
				
				// Link manager height is 5% of the screen height
				
				RelativeLayout linkerManager = (RelativeLayout)findViewById(R.id.linkerManager);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linkerManager.getLayoutParams();
				params.height = (screenHeight*5)/100;
				linkerManager.setLayoutParams(params);
				
				bottomManager = (RelativeLayout)findViewById(R.id.bottomManager);
				RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bottomManager.getLayoutParams();
				// bottomManager's height is taken as declared in the layout, not computed.
				int bottomLEngth = params2.height;
				
				RelativeLayout mainManager = (RelativeLayout)findViewById(R.id.mainManager);
				RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) mainManager.getLayoutParams();
				// The list gets the remaining height less 5 px. For example, a 1280-px screen with
				// a 100-px bottom bar gives 1280-100-64-128-5 = 983.
				params3.height = screenHeight-bottomLEngth-params.height-params1.height-5;
				mainManager.setLayoutParams(params3);
				
				
				RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) _backButton.getLayoutParams();
				// Height is the title bar's 10% of screen height, width 23% of screen width. A 720x1280
				// screen gives 128 px high and 165 px wide.
				params4.height = (screenHeight*10)/100;
				params4.width = (screenWidth*23)/100;
				// Side margins are 2% of the width; on a 720-px screen that is 14 px, since
				// integer division truncates 14.4.
				params4.leftMargin = (screenWidth*2)/100;
				_backButton.setLayoutParams(params4);
				
				RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) _predictScoreButton.getLayoutParams();
				// The predict button matches the 5% link bar height, and 24% of a 720-px width is
				// 172 px.
				params5.height = (screenHeight*5)/100;
				params5.width = (screenWidth*24)/100;
				params5.rightMargin = (screenWidth*2)/100;
				_predictScoreButton.setLayoutParams(params5);
				
			}
			catch(Exception e)
			{
				System.out.println("Exception: "+e+" ::GraphScorePredictionScreen::setLayout");
			}
		}
		
		/**
		 * ROW is size / COL rounded up. With COL = 1 and 7 leagues, ROW is 7 and the remainder
		 * check never adds a row. An empty store gives ROW 0 and an empty grid.
		 */
		private void setRowCol()
		{
			try
			{
				
				COL_WIDTH = screenWidth;
				
				COL = 1;
				ROW = _leagueStore.size()/COL;
				if((_leagueStore.size()%COL)>0)
				{
					ROW = ROW+1;
				}
				
				ROW_HEIGHT = (screenWidth*30)/100;
				
				
			}
			catch(Exception e)
			{
				System.out.println("Exception: "+e+" ::UsersScreen::setRowCol");
			}
		}
		
		/**
		 * Rebuilds the whole list from _leagueStore. It clears the old fields and views, then adds
		 * a TableLayout with one centered row per league, each holding a square field as wide as
		 * the screen. It touches views, so it must run on the UI thread; refreshList arranges
		 * that.
		 */
		private void createGrid()
		{
			try
			{
				_iconFieldStore.removeAllElements();
				_gridManager.removeAllViews();
				
				TableLayout gridManager = new TableLayout(GraphScorePredictionScreen.this);
				gridManager.setLayoutParams(new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.MATCH_PARENT,
			            RelativeLayout.LayoutParams.WRAP_CONTENT));
				
				setRowCol();
				
				TableRow newRow=null;
				for(int i=0; i<ROW; i++)
				{
					
					newRow = new TableRow(GraphScorePredictionScreen.this);
					newRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,ROW_HEIGHT));
					newRow.setMinimumHeight(10);
					newRow.setGravity(Gravity.CENTER);
					
					
					// Index i addresses _leagueStore directly, which works because COL is 1 and
					// ROW equals the store's size.
					ScorePredictionField2 icf = new ScorePredictionField2(GraphScorePredictionScreen.this, _leagueStore.elementAt(i), COL_WIDTH, COL_WIDTH);
					_iconFieldStore.addElement(icf);
					newRow.addView(icf);
					
					gridManager.addView(newRow,i);
					
				}
				
				_gridManager.addView(gridManager);
				
			}
			catch(Exception e)
			{
				System.out.println("Exception: "+e+" ::GraphScorePredictionScreen::createGrid");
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
				System.out.println("Exception: "+e+" ::GraphScorePredictionScreen::addFields");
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
				System.out.println("Exception: "+e+" ::GraphScorePredictionScreen::clearList");
			}
		}
		
		/**
		 * Compares league names without regard to case in a linear scan; returns true on the first
		 * match and false for an empty store.
		 */
		private boolean isLeagueAlreadyExist(String leagueName)
		{
			int size = _leagueStore.size();
			
			for(int i=0; i<size; i++)
			{
				if(_leagueStore.elementAt(i).getName().equalsIgnoreCase(leagueName))
				{
					return true;
				}
			}
			
			return false;
		}
		
	
		
		// HTTP methods
		
		private void loadScorePredictionsList()
		{
			clearList();
			ProgressDialog pDiog =  null;
			pDiog = ProgressDialog.show(this, null, "Please wait...");
			pDiog.setCancelable(false);
	    	// If the dialog is ever cancelled, network activity is stopped through the same
	    	// utility.
	    	pDiog.setOnCancelListener(
	        	new DialogInterface.OnCancelListener() 
	        	{
	        		public void onCancel(DialogInterface dialog) 
	        		{
	        			Utilties.stopAllInternetActivity();	
	        		}
	        	}
	        );
			Utilties.stopAllInternetActivity();	
			downloadScorePredictionsList(pDiog);
		}
		
		
		/**
		 * Queues a worker that fetches the graph data. With a response, it parses it into a new
		 * _leagueStore, dismisses the dialog and posts a grid rebuild. With null data, it
		 * dismisses the dialog and posts an error alert. On an exception it only dismisses the
		 * dialog, and the list stays empty.
		 */
		private void downloadScorePredictionsList(final ProgressDialog pDiog)
		{
			HTTPThread th = new HTTPThread()
			{
				public void run()
				{
					try
					{
						
						byte [] data = HTTPClient.getViaHttpConnection("http://www.sports-server.example/edsports.php/?ipage=show_graph");
						if(data!=null)
						{
							// The store is reassigned on the worker thread before refreshList
							// posts the rebuild, so the UI thread builds from the new list.
							_leagueStore = ResponseParser.parseScorePredictionsGraphData(new String(data));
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
						System.out.println("Exception: "+e+" ::GraphScorePredictionScreen::downloadScorePredictionsList");
					}
				}
			};
			// If the manager's state flag is false, the instance is destroyed and fetched anew
			// before the thread is added. The flag is then set and the manager started, so a
			// manager whose flag is already true simply receives the new thread.
			ThreadMananger ThMananger = ThreadMananger.getInstance();
			if(!ThMananger.getThreadState())
			{
				ThMananger.destroyObj();
				ThMananger = ThreadMananger.getInstance();
			}
			// Recorded GET requests from earlier downloads are dropped before this one is queued.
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
			
			// Thread is used here only as a Runnable: runOnUiThread calls run() on the UI thread
			// and no new thread is started. The same holds in showDialog1 and refreshList.
			Thread th = new Thread()
			{
				public void run()
				{
					if(pDiog!=null)
					{
						pDiog.dismiss();
					}
					
				}
			};
			runOnUiThread(th);
		}
		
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
			// Must run on the UI thread; the OK button only closes the alert.
			AlertDialog alert = new AlertDialog.Builder(this)
			.setPositiveButton("OK", new DialogInterface.OnClickListener()
	        {
				public void onClick(DialogInterface dialog, int whichButton)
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
		
		// Interface methods....
		
		@Override
		public void onClick(View field) 
		{
			// Back finishes the activity, which also stops network activity through the finish
			// override; the predict button opens PredictScoreScreen on top of this screen.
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
				System.out.println("Exception: "+e+" ::GraphScorePredictionScreen::onClick");
			}
		}
	
		void HideEventList()
		{
			// Calls hideEventList on every field currently in the grid, in row order.
			int size = _iconFieldStore.size();
			
			for(int i=0; i<size; i++)
			{
				_iconFieldStore.elementAt(i).hideEventList();
			}
		}
	
		
	@Override
	public void finish() {
		// Network activity is stopped before the activity finishes, covering the back button and
		// any other finish() call.
		Utilties.stopAllInternetActivity();
		super.finish();
	}
		
	@Override
    protected void onDestroy() 
    {
       // The ad is destroyed before the base teardown, and the view tree under RootView is unbound
       // after it.
       if(adView!=null)
       {
            adView.destroy();
       }
       super.onDestroy();
       unbindDrawables(findViewById(R.id.RootView));
       System.gc();
    }
	    
	    private void unbindDrawables(View view) 
	    {
	        // Recursively clears each background drawable's callback and empties every ViewGroup.
	        // Children are visited before removeAllViews, because afterwards getChildCount would
	        // return 0.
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

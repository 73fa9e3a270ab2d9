/*
 * Shows the list of live game events fetched from the server as a single-column table, with a
 * banner ad at the bottom. onCreate sizes the panels from the screen dimensions, then queues a
 * download on the shared ThreadMananger worker while a progress dialog blocks the screen. The
 * worker parses the response into _liveGameEventStore and posts its UI work (closing the dialog,
 * rebuilding the grid, showing errors) back through runOnUiThread helpers. The back button
 * finishes the activity; the predict-score button opens the login screen when nobody is logged in
 * and the prediction screen otherwise.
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
import android.view.Gravity;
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

import java.util.Vector;

public class LiveGameEventsScreen extends Activity implements View.OnClickListener
{
	private RelativeLayout _gridManager;
	private ImageButton _backButton,_predictScoreButton;
	private Vector<LiveGameEventField> _iconFieldStore;
	private Vector<LiveGameEvents> _liveGameEventStore;
	private int	screenWidth;
	/**
	 * setRowCol fixes COL at 1, so ROW equals the number of events and COL_WIDTH is the full
	 * screen width.
	 */
	private int COL_WIDTH, COL = 0, ROW, ROW_HEIGHT;
	private AdView adView;
	private RelativeLayout bottomManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livegameeventscreen);
		// Must run before showAds, because setLayout assigns bottomManager, which the ad view is
		// added to; if it fails, bottomManager stays null and showAds silently adds no ad.
		initializeComp();
		loadTopFivePredictionsList();
		showAds();
	}
	
	private void showAds()
	{
		try {
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(Constants.ADS_ID);
			bottomManager.addView(adView);
			TelephonyManager mTelephonyMgr;
			mTelephonyMgr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE); 
			// The device id is registered as a test device next to the emulator; any exception in
			// this block, including from the telephony lookup, is swallowed and leaves the screen
			// without an ad.
			String imei = mTelephonyMgr.getDeviceId();
			AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(imei)
				.build();
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// adView stays null when showAds failed before constructing it, so the lifecycle calls
		// here and in onPause and onDestroy are guarded.
		if (adView != null)
		{
			adView.resume();
		}
	}

	@Override
	public void onPause() {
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
	    	// Both stores exist before any download completes, so createGrid and HideEventList
	    	// never see null vectors.
	    	_iconFieldStore = new Vector<LiveGameEventField>();
	    	_liveGameEventStore = new Vector<LiveGameEvents>();
	    	_backButton = (ImageButton)findViewById(R.id.backButton);
			_backButton.setOnClickListener(this); 
			_predictScoreButton = (ImageButton)findViewById(R.id.predictScoreButton);
			_predictScoreButton.setOnClickListener(this); 
			_gridManager = (RelativeLayout)findViewById(R.id.tableView);
			setLayout();
		}
		catch (Exception e)
		{
			System.out.println("Exception: "+e+" ::LiveGameEventsScreen::initializeComp");
		}
	}
	
	private void setLayout()
	{
		try {
				// getting screen height and width
			Display d = getWindowManager().getDefaultDisplay();
			screenWidth = d.getWidth();
			int width = screenWidth;
			int height = d.getHeight();
			  
			// setting title height
	 		RelativeLayout titleManager = (RelativeLayout)findViewById(R.id.titleManager);
	 		RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams)titleManager.getLayoutParams();
	 		// Panel heights are percentages of the display height with integer truncation; for an
	 		// 800-pixel display the title is 80, the linker 40 and the bottom panel 40.
	 		param1.height = height * 10/100;
	 		titleManager.setLayoutParams(param1); 
	 		int titleHeight = param1.height;
	 		
	 		// setting the line linker
	 		RelativeLayout linkerManager = (RelativeLayout)findViewById(R.id.linkerManager);
	 		RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams)linkerManager.getLayoutParams();
	 		param2.height = height * 5/100;
	 		linkerManager.setLayoutParams(param2); 
	 		int linkerHeight = param2.height;
	 				 		
	 		// setting the bottom panel
	 		bottomManager = (RelativeLayout)findViewById(R.id.bottomManager);
	 		RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams)bottomManager.getLayoutParams();
	 		param3.height = param2.height;
	        bottomManager.setLayoutParams(param3); 
	        int bottomHeight = param3.height;
	        
	        // setting the main panel
	        RelativeLayout mainManager = (RelativeLayout)findViewById(R.id.mainManager);
	 		RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams)mainManager.getLayoutParams();
	 		// The main panel takes whatever height remains, so the four panels add up to the
	 		// display height: 800 - 80 - 40 - 40 = 640.
	 		param4.height = height - titleHeight - linkerHeight - bottomHeight;
	 		mainManager.setLayoutParams(param4); 
	 		
	 		// setting back button
	 		RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams)_backButton.getLayoutParams(); 
	 		param5.height = (height * 10)/100;
	 		// For a 480-pixel-wide display this gives a 110-pixel button (110.4 truncated) with a
	 		// 9-pixel left margin.
	 		param5.width =  (width * 23)/100;
	 		param5.leftMargin = (width * 2)/100;
	 		_backButton.setLayoutParams(param5);
	 		
	 		// setting score button
	 		RelativeLayout.LayoutParams param6 = (RelativeLayout.LayoutParams)_predictScoreButton.getLayoutParams();
	 		param6.height = (height * 5)/100;
	 		param6.width = (width * 24)/100;
	 		param6.rightMargin = (width * 2)/100;
	 		_predictScoreButton.setLayoutParams(param6);
		}
		catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::LiveGameEventsScreen::setLayout");
		}
	}
	
	private void setRowCol()
	{
		try
		{
			COL_WIDTH = screenWidth;
			COL = 1;
			// Ceiling division of items by columns; with 5 events and COL 1, 5/1 = 5 and 5%1 = 0,
			// so ROW is 5. The remainder branch only matters for COL above 1.
			ROW = (_liveGameEventStore.size()/COL);
			if(_liveGameEventStore.size() % COL > 0)
			{
				ROW += 1;
			}
			// Row height follows screen width, not height: 480 wide gives 144-pixel rows.
			ROW_HEIGHT = (screenWidth * 30)/100;
		}
		catch (Exception e)
		{
			System.out.println("Exception: "+e+" ::UsersScreen::setRowCol");
		}
	}
	
	private void createGrid()
	{
		try
		{
			// Old fields and views are removed first so a repeated refresh replaces rows instead
			// of appending them.
			_iconFieldStore.removeAllElements();
			_gridManager.removeAllViews();
			TableLayout gridManager = new TableLayout(this);
			gridManager.setLayoutParams( new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			setRowCol();
			int index = 0;
			// With an empty store nothing is added, leaving the grid area blank.
			if(_liveGameEventStore.isEmpty() == false)
			{
				for (int i=0; i < ROW; i++) 
				{
					TableRow newRow = new TableRow(this);
					newRow.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ROW_HEIGHT));	
					newRow.setMinimumHeight(10);
					newRow.setGravity(Gravity.CENTER);
					for (int j=0; j<COL; j++) 
					{
						// Unfilled cells of the last row get an empty TextView; with COL at 1
						// every cell holds an event.
						if(index < _liveGameEventStore.size())
						{
							// The column width is passed as both width and height, and index is
							// the event's position in _liveGameEventStore.
							LiveGameEventField icf = new LiveGameEventField(this, _liveGameEventStore.elementAt(index), COL_WIDTH, COL_WIDTH, index);
							_iconFieldStore.addElement(icf);
							newRow.addView(icf, j);
							index += 1;
						}
						else
						{
							newRow.addView(new TextView(this), j);
						}
					}
					gridManager.addView(newRow, i);
				}
				_gridManager.addView(gridManager);
			}
		}
		catch (Exception e)
		{
			System.out.println("Exception: "+e+" ::UsersScreen::createGrid");
		}
	}

	private void addFields()
	{
		try
		{
			createGrid();
		}
		catch (Exception e)
		{
			System.out.println("Exception: "+e+" ::UsersScreen::addFields");
		}
	}
	
	private void clearList()
	{
	}
	
	private void loadTopFivePredictionsList()
	{
		clearList();
		final ProgressDialog pDiog = ProgressDialog.show(this, null,"Please wait...");
		// With setCancelable(false) the back key cannot cancel the dialog, so the cancel listener
		// runs only if cancel() is called on it.
		pDiog.setCancelable(false);
		pDiog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface dialog)
			{
				Utilties.stopAllInternetActivity();
			}
		});
		// Stops earlier network activity before the new request is queued.
		Utilties.stopAllInternetActivity();
		downloadTopFivePredictionsList(pDiog);
	}
	
	private void downloadTopFivePredictionsList(final ProgressDialog pDiog)
	{
		HTTPThread th = new HTTPThread(){
			public void run()
			{
				try
				{
					// run() executes on the ThreadMananger worker, not the UI thread, which is why
					// every UI change below goes through a runOnUiThread helper. A null response
					// shows an error dialog; an exception only closes the progress dialog.
					String url = "http://www.scoresite.example/edsports.php/?ipage=live_events";
					byte[] data = HTTPClient.getViaHttpConnection(url);
					if(data != null)
					{
						// The store is replaced by the parser's new vector before refreshList
						// posts the grid rebuild that reads it.
						_liveGameEventStore = ResponseParser.parseLiveGameEventsListData(new String(data));
						closeStatusScreen(pDiog);
						refreshList();
					}
					else
					{
						closeStatusScreen(pDiog);
						showDialog1("Error in connection while communicating with server. Please try again");
					}
				}
				catch (Exception e)
				{
					closeStatusScreen(pDiog);
					System.out.println("Exception: "+e+" ::LiveGameEventsScreen::downloadTopFivePredictionsList");
				}
			}
		};
		
		// A manager whose thread state is false is destroyed and recreated; the job is then added
		// before the worker is started, so the new thread finds it queued.
		ThreadMananger ThMananger= ThreadMananger.getInstance();
		if(ThMananger.getThreadState() == false)
		{
			ThreadMananger.destroyObj();
			ThMananger = ThreadMananger.getInstance();
		}
		HTTPClient.httpConVector.removeAllElements();
		ThMananger.add(th);
		if(ThMananger.getThreadState() ==false)
		{
			ThMananger.setThreadState(true);
			ThMananger.start();
		}
	}
	
	private void closeStatusScreen(final ProgressDialog pDiog)
	{
		// The Thread is only used as a Runnable for runOnUiThread and is never started, so dismiss
		// runs on the UI thread.
		Thread th = new Thread(){
			public void run()
			{
				if(pDiog != null)
				{
					pDiog.dismiss();
				}
			}
		};
		this.runOnUiThread(th);
	}
	
	private void showDialog1(final String msg)
	{
		Thread th = new Thread(){
			public void run()
			{
				// Calls this class's showDialog(String), not the Activity's showDialog(int).
				showDialog(msg);
			}
		};
		this.runOnUiThread(th);
	}
	
	private void showDialog(String msg)
	{
		AlertDialog alert = new AlertDialog.Builder(this).setPositiveButton("OK",
			new DialogInterface.OnClickListener() 
			{
				// The OK button does nothing beyond the dialog's own dismissal.
				public	void onClick(DialogInterface dialog1, int whichButton){}
			}).create();
		alert.setMessage(msg);
		alert.show();
	}
	
	private void refreshList()
	{
		Thread th = new Thread(){
			public void run()
			{
				addFields();
			}
		};
		this.runOnUiThread(th);
	}
	
	/**
	 * Queues a thumbnail download for one row and returns the queued thread. The image is applied
	 * only if the field still holds the same event object, since the field may have been given
	 * another event while the download ran.
	 */
	HTTPThread sendRequestThumbNail(final LiveGameEvents portfolio, final int index, final LiveGameEventField iconField)
	{
		HTTPThread th = new HTTPThread(){
			public void run()
			{
				try
				{
					Bitmap data = HTTPClient.getImageViaHttpConnection("http://www.scoresite.example/tourimages/"+portfolio.getThumbnailURL());
					if(data != null)
					{
						LiveGameEvents _portfolio = iconField.getLiveGameEvent();
						// Reference comparison: an equal but different event object counts as a
						// mismatch.
						if(portfolio == _portfolio)
						{
							portfolio.setThumbnail(Utilties.getRoundedCricleBitmap(data));
							// setElementAt throws if index is beyond the current store's size;
							// that exception is caught below and the image is dropped.
							synchronized (_liveGameEventStore) {
								_liveGameEventStore.setElementAt(portfolio, index);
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
		ThreadMananger ThMananger= ThreadMananger.getInstance();
		if(ThMananger.getThreadState() == false)
		{
			ThreadMananger.destroyObj();
			ThMananger = ThreadMananger.getInstance();
		}
		ThMananger.add(th);
		if(ThMananger.getThreadState() ==false)
		{
			ThMananger.setThreadState(true);
			ThMananger.start();
		}
		return th;
	}
	
	private void refreshGridItem(final LiveGameEventField iconField, final LiveGameEvents ge)
	{
		Thread th = new Thread(){
			public void run()
			{
				iconField.setLiveGameEvents(ge);
			}
		};
		this.runOnUiThread(th);
	}
	
	public void onClick(View field)
	{
	    try
		{
			// Views are matched by identity against the two stored buttons.
			if(field == _backButton)
			{
				finish();
			}
			else if(field == _predictScoreButton)
			{
				if(Constants._logeddUser == null)
				{
					// The flag is set before the login screen starts.
					Constants.isPredictScoreScreen = true;
					Intent i;
					i = new Intent(LiveGameEventsScreen.this, LoginScreen.class);
					startActivity(i);
				}
				else
				{
					Intent i;
					i = new Intent(LiveGameEventsScreen.this, PredictScoreScreen.class);
					startActivity(i);
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("Exception: "+e+" ::LiveGameEventsScreen::onClick");
		}
	}
	
	/**
	 * Works on the fields built by the most recent createGrid.
	 */
	void HideEventList()
	{
		int size = _iconFieldStore.size();
		for(int i=0;i<size;i++)
		{
			_iconFieldStore.elementAt(i).hideEventList();
		}
	}
	
	
	@Override
	  public void finish() {
	    // Network work is stopped through Utilties on every finish() call, not only from the back
	    // button.
	    Utilties.stopAllInternetActivity();
	    super.finish();
	  }
	  
	@Override
	protected void onDestroy()
	{
		if (adView != null)
		{
			adView.destroy();
		}
		super.onDestroy();
		// Runs after super.onDestroy; the recursive pass clears background drawable callbacks and
		// detaches child views.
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
	        // Children are processed before removeAllViews, since removing them first would make
	        // getChildCount return 0 and skip the recursion.
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
	        {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
}

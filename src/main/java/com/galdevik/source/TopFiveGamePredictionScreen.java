/*
 * Screen that fetches the top predictors over HTTP, plots each one's score as a bar labelled with
 * its name, and places a banner ad in the bottom strip. onCreate sizes the layout, then queues a
 * download worker on ThreadMananger behind a modal progress dialog, and then sets up the ad. The
 * worker replaces _topPredictorStore with the parsed reply and posts dialog dismissal and then
 * chart building to the UI thread. openChart fills mNames in the same order as the store, so a
 * tapped bar's x value indexes its label. Leaving the screen calls
 * Utilties.stopAllInternetActivity.
 */
package com.galdevik.source;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Vector;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class TopFiveGamePredictionScreen extends Activity implements View.OnClickListener
{
	private ImageButton _backButton;
	private int screenWidth;
	private GraphicalView mChart;
	/**
	 * Replaced wholesale on the download worker, then read by openChart on the UI thread once
	 * refreshList posts it; until then it is an empty Vector.
	 */
	private Vector <TopPredictors> _topPredictorStore = new Vector <TopPredictors>();
	/**
	 * Label for each bar, indexed by its x position; null until openChart runs, and the chart's
	 * click listener reads it.
	 */
	private String [] mNames = null;
	private AdView adView;
	/**
	 * Found in setLayout and used by showAds as the ad's parent, so showAds has to run after
	 * initializeComp.
	 */
	private RelativeLayout bottomManager;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topfivegamepredictionscreen); 
        // initializeComp must come first because it finds bottomManager, which showAds attaches
        // the ad to, and sizes the containers that the chart later fills.
        initializeComp();
        // Returns at once; the download runs on a worker and the chart is built later.
        loadTopFivePredictionsList();
        
        showAds();
    }
	
	private void showAds()
	{
		try
		{
			// Any exception in ad setup, including the device-id lookup, lands in the empty catch
			// below, so the screen just shows no ad.
			adView = new AdView(this);
	        adView.setAdSize(AdSize.SMART_BANNER);
	        adView.setAdUnitId(Constants.ADS_ID);      
	        
	        // The view is attached before the request is built, so a failure after this point
	        // leaves an empty ad view in the strip.
	        bottomManager.addView(adView);
	        
	        AdRequest adRequest = null;
	        
	        TelephonyManager mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
   		 	String imei = mTelephonyMgr.getDeviceId(); 
   		 	
   		 	adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR) 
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
        // adView is null only if creating it threw in showAds.
        if (adView != null)
        {
        	adView.resume();
        }
		
	}

    @Override
    public void onPause()
    {
        // The ad is paused before the superclass call, the reverse of onResume, where it resumes
        // after.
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
			_backButton = (ImageButton) findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);
			
			// setLayout resizes _backButton, so it must run after the button is found above.
			setLayout();
		} 
		catch (Exception e) 
		{
			System.out.println("Exception: "+e+" ::TopFiveGamePredictionScreen::initializeComp");
		}
	}
	
	 private void setLayout()
	    {
		 try
		 {
			 Display d = getWindowManager().getDefaultDisplay();
			    // Width and height are raw display pixels; every size below is an integer
			    // percentage of them, rounded down.
			    screenWidth = d.getWidth();
		        int width = screenWidth;
		        int height = d.getHeight();		      
		        		       
		        RelativeLayout titleManager = (RelativeLayout)findViewById(R.id.titleManager);
	 			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)titleManager.getLayoutParams();
	 			// The title strip takes 10% of screen height, e.g. 80 px on an 800 px screen.
	 			param.height = (height * 10)/100; 
	 			titleManager.setLayoutParams(param);
	 			
	 			RelativeLayout linkerManager = (RelativeLayout)findViewById(R.id.linkerManager);
	 			RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams)linkerManager.getLayoutParams();
	 			// The link strip takes 5%, which is 40 px on an 800 px screen.
	 			param2.height = (height * 5)/100; 
	 			linkerManager.setLayoutParams(param2);
	 			
	 			bottomManager = (RelativeLayout)findViewById(R.id.bottomManager);
	 			RelativeLayout.LayoutParams param21 = (RelativeLayout.LayoutParams)bottomManager.getLayoutParams();
	 			// The ad strip keeps the height from the layout file; if that is wrap_content or
	 			// match_parent, this value is the negative constant (-2 or -1), not a pixel size.
	 			int adHeight = param21.height;
	 			
	 			RelativeLayout mainManager = (RelativeLayout)findViewById(R.id.mainManager);
	 			RelativeLayout.LayoutParams param22 = (RelativeLayout.LayoutParams)mainManager.getLayoutParams();
	 			// The main area gets what is left minus 5 px: with height 800 and a 100 px ad
	 			// strip, 800 - 100 - 80 - 40 - 5 = 575.
	 			param22.height = (height-adHeight-param.height-param2.height)-5; 
	 			mainManager.setLayoutParams(param22);
	 			
	 			RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams)_backButton.getLayoutParams();
	 			param3.height = (height * 10)/100; 
	 			// The back button is 10% of height tall, 23% of width wide and has a 2% left
	 			// margin; on a 480 px wide screen that is 110 px wide with a 9 px margin.
	 			param3.width = (width * 23)/100;
	 			param3.leftMargin = (width * 2)/100;
	 			_backButton.setLayoutParams(param3);
		 }
		 catch (Exception e) 
		 {
			 System.out.println("Exception: "+e+" ::TopFiveGamePredictionScreen::setLayout");
		 }	 
	 }
	
    /**
     * Called on the UI thread through refreshList; a score that is not a whole number makes
     * openChart throw NumberFormatException before any view is added, so it is logged here and no
     * chart appears.
     */
    private void addFields()
	{
		try 
		{		
			openChart();	
		} 
		catch (Exception e) 
		{
			System.out.println("Exception: "+e+" ::TopFiveGamePredictionScreen::addFields");
		}
	}
    
    private void openChart()
    {
    	// With an empty store, every array has length zero and the chart is built with no bars or
    	// labels.
    	int size = _topPredictorStore.size();
    	
    	int[] expense = new int [size];
        int[] x = new int[size];
        
        for (int i = 0; i < size; i++)
        {
            x[i] = i;
            String valStr = _topPredictorStore.elementAt(i).getScore();
            // getScore returns "" for a missing score and parseInt rejects that, so one bad entry
            // stops the whole chart.
            expense[i] = Integer.parseInt(valStr);
        }
      
        // Creating an  XYSeries for Income
        XYSeries incomeSeries = new XYSeries("");
        // Creating an  XYSeries for Expense
        XYSeries expenseSeries = new XYSeries("");
        // Adding data to the Expense Series; the Income Series stays empty
        
        for(int i = 0;i < x.length;i++)
        {
            // x is just the entry's position, 0 to size-1, so bar i belongs to element i of
            // _topPredictorStore.
            expenseSeries.add(x[i], expense[i]);
        }
      
        // Creating a dataset to hold each series
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // Adding Income Series to the dataset
        dataset.addSeries(incomeSeries);
        // Adding Expense Series to dataset
        dataset.addSeries(expenseSeries);
      
        // Creating XYSeriesRenderer to customize incomeSeries
        XYSeriesRenderer incomeRenderer = new XYSeriesRenderer();
        // The empty first series is drawn in a transparent colour, so its line layer shows nothing
        // and only the bars are visible.
        incomeRenderer.setColor(Color.TRANSPARENT);
        incomeRenderer.setPointStyle(PointStyle.CIRCLE);
        incomeRenderer.setFillPoints(true);
        incomeRenderer.setLineWidth(2);
        incomeRenderer.setDisplayChartValues(true);
        
        // Creating XYSeriesRenderer to customize expenseSeries
        XYSeriesRenderer expenseRenderer = new XYSeriesRenderer();
        expenseRenderer.setColor(Color.rgb(72, 120, 189));
        expenseRenderer.setPointStyle(PointStyle.CIRCLE);
        expenseRenderer.setFillPoints(true);
        expenseRenderer.setLineWidth(2);
        expenseRenderer.setDisplayChartValues(true);
        
        // Creating a XYMultipleSeriesRenderer to customize the whole chart
        XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
        // Zero numeric X labels, so only the name labels added below appear under the bars.
        multiRenderer.setXLabels(0);
        multiRenderer.setChartTitle("Top Five Predictor");
        multiRenderer.setXTitle("");
        multiRenderer.setYTitle("");
        multiRenderer.setZoomButtonsVisible(false);
        multiRenderer.setBarSpacing(10d);
        multiRenderer.setApplyBackgroundColor(true);
        multiRenderer.setBackgroundColor(Color.TRANSPARENT);
        // Alpha 0 makes the margins fully transparent, so the red channel never shows.
        multiRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));
        multiRenderer.setBarWidth(15);
        multiRenderer.setBarSpacing(2);
        multiRenderer.setAxesColor(Color.BLACK);
        multiRenderer.setGridColor(Color.BLACK);
        multiRenderer.setLabelsColor(Color.BLACK);
        // The Y-axis numbers for scale 0 are hidden by drawing them transparent.
        multiRenderer.setYLabelsColor(0, Color.TRANSPARENT);
        multiRenderer.setXLabelsColor(Color.BLACK);
        multiRenderer.setZoomEnabled(false);
        multiRenderer.setPanEnabled(false, false);
        multiRenderer.setShowAxes(false);
        // The Y range is fixed at 0 to 60, whatever the scores are.
        multiRenderer.setYAxisMax(60);
        multiRenderer.setYAxisMin(0);
        
        // Sized to match the store, so mNames[i] lines up with x value i.
        mNames = new String[size];
        
        // Predictor names as X labels, one word per line
        for(int i = 0;i < x.length;i++)
        {
        	String str = _topPredictorStore.elementAt(i).getName();
        	// mNames keeps the multi-line form, so the toast text also breaks the name at each
        	// space.
        	mNames[i] = ResponseParser.replaceStr(str, " ", "\n");
        	multiRenderer.addXTextLabel(i, mNames[i]);
        }
        
        // Adding incomeRenderer and expenseRenderer to multipleRenderer
        // Note: The order of adding dataseries to dataset and renderers to multipleRenderer
        // should be same
        multiRenderer.addSeriesRenderer(incomeRenderer);
        // Renderer order matches the dataset order and the {"Line","Bar"} type array: index 0 is
        // the empty transparent line and index 1 is the score bars.
        multiRenderer.addSeriesRenderer(expenseRenderer);
      
        // Getting a reference to the chart container of this screen's layout
        LinearLayout chartContainer = (LinearLayout) findViewById(R.id.chart_container);
   
        // Creating a combined Line/Bar Chart
        String [] type = new String[] {"Line","Bar"};
        // openChart adds a new chart view to chart_container each time it runs, and it runs once
        // per successful download.
        mChart = ChartFactory.getCombinedXYChartView(
        getBaseContext(), dataset, multiRenderer,type);
      
        multiRenderer.setClickEnabled(true);
        // A selectable buffer of 10 widens the touch area around each point, so a tap near a bar
        // still selects it.
        multiRenderer.setSelectableBuffer(10);
      
        // Setting a click event listener for the graph
        mChart.setOnClickListener(new View.OnClickListener() 
        {        	
            @Override
            public void onClick(View v) 
            {        	
            	
                // Null when the tap is not near any point, and then nothing is shown.
                SeriesSelection seriesSelection = mChart.getCurrentSeriesAndPoint();
                if (seriesSelection != null) 
                {
                    // Getting the series index
                    int seriesIndex = seriesSelection.getSeriesIndex();
                    // The selection's x value is the bar index from openChart and indexes mNames,
                    // and its value is cast to int, e.g. a score of 42 gives "Score of <name> is
                    // 42".
                    String selectedSeries = "";
                    
                    // Getting the name of the selected series
                    if(seriesIndex == 0){
                    	selectedSeries = "Score";
                    }else{
                    	selectedSeries = "Score";
                    }
      
                    // Getting the predictor label
                    String name = mNames[(int)seriesSelection.getXValue()];
      
                    // Getting the selected value
                    int amount = (int) seriesSelection.getValue();
      
                    // Creating the toast message
                    String msg = selectedSeries + " of " + name + " is "+ amount;
                        
                    Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
         
        // Finally add the newly created chart to the Layout
        
        chartContainer.addView(mChart);
    }
    
    private void clearList()
    {

    }
    
    private void loadTopFivePredictionsList()
	{	
		clearList();
		
		// ProgressDialog.show creates and shows the dialog at once, and setCancelable(false) keeps
		// the back key from dismissing it, so it stays until closeStatusScreen dismisses it.
		ProgressDialog pDiog = ProgressDialog.show(TopFiveGamePredictionScreen.this, null,"Please wait...");
		pDiog.setCancelable(false);
		
		pDiog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{	            
            public void onCancel(DialogInterface dialog) 
            {
            	// Runs only if the dialog is cancelled rather than dismissed.
            	Utilties.stopAllInternetActivity();
            }
        });
		
		// Utilties.stopAllInternetActivity is called before the new download is queued.
		Utilties.stopAllInternetActivity();
        downloadTopFivePredictionsList(pDiog);
	}
    
    private void downloadTopFivePredictionsList(final ProgressDialog pDiog)
    {
    	HTTPThread th = new HTTPThread()
    	{
    		@Override public void run()
    		{
    			try 
    			{    	
    				String url = "http://www.sportsapp.example/service.php/?ipage=top_predictors";
					// A null result is treated below as a connection error.
					byte []result = HTTPClient.getViaHttpConnection(url);						
					
					if(result != null)
					{		
						// Decoded with the platform default charset.
						String resultStr = new String(result);
						// The store is replaced on this worker thread; refreshList then posts the
						// chart build, so openChart reads the new Vector on the UI thread.
						_topPredictorStore = ResponseParser.parseTopPredictorsListData(resultStr);
						
						// Both calls post to the UI thread in this order, so the dialog is
						// dismissed before the chart is built.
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
    				// Any network or parse exception dismisses the dialog but shows no message.
    				closeStatusScreen(pDiog);
    				System.out.println("Exception: "+e+" ::TopFiveGamePredictionScreen::downloadTopFivePredictionsList");
    			}
    		}
    	};
    	
    	// If the singleton is not marked as running, it is destroyed and fetched again, and the
    	// local reference must be re-read after destroyObj so the job goes to the new instance.
    	ThreadMananger ThMananger = ThreadMananger.getInstance();
    	if(!ThMananger.getThreadState())
    	{
    		ThreadMananger.destroyObj();
    		ThMananger = ThreadMananger.getInstance();
    	}
    	
    	// HTTPClient.httpConVector is a static shared Vector and is emptied before the new job is
    	// added.
    	HTTPClient.httpConVector.removeAllElements();	
    	ThMananger.add(th);
    	// The manager is started only when it is not already marked as running; otherwise th is
    	// only added.
    	if(!ThMananger.getThreadState())
    	{
    		ThMananger.setThreadState(true);
    		ThMananger.start();
    	}
    }
    
    private void closeStatusScreen(final ProgressDialog pDiog)
	{
		// The Thread is used only as a Runnable: it is never started, and runOnUiThread executes
		// its run method on the UI thread, where dialog calls must happen.
		Thread th = new Thread()
		{
			@Override public void run()
			{
				if(pDiog != null)
					pDiog.dismiss();
			}
		};
		
		runOnUiThread(th);
	}
    
    private void showDialog1(final String msg)
	{
		Thread th = new Thread()
		{
			@Override public void run()
			{
				// Calls the private showDialog(String) below, not Activity's showDialog(int).
				showDialog(msg);
			}
		};
		
		runOnUiThread(th);
	}
	
	private void showDialog(String msg)
	{
		AlertDialog alert = new AlertDialog.Builder(this).setPositiveButton("OK",
                new DialogInterface.OnClickListener() 
				{
                		// The OK handler does nothing, because a positive button dismisses an
                		// AlertDialog on its own.
                		public void onClick(DialogInterface dialog, int whichButton)
                		{
                			
                		}
                }).create();
				
            alert.setMessage(msg);
            // Must run on the UI thread, which is why the worker reaches it through showDialog1.
            alert.show();
	}
    
    private void refreshList()
   	{
   		Thread th = new Thread()
   		{
   			@Override public void run()
   			{
   				// Posting addFields keeps view creation on the UI thread, after the worker has
   				// replaced the store.
   				addFields();
   			}
   		};
   		
   		runOnUiThread(th);
   	}
    
    public void onClick(View field)
	{
		try 
		{		
			// _backButton is the only view registered with this listener.
			if(field == _backButton)
				finish();	
		} 
		catch (Exception e) 
		{
			System.out.println("Exception: "+e+" ::TopFiveGamePredictionScreen::onClick");
		}
	}
    
    @Override public void finish()
    {
    	// Utilties.stopAllInternetActivity runs on every finish, whether it comes from the back
    	// button or from elsewhere.
    	Utilties.stopAllInternetActivity();
    	super.finish();
    }
    
    @Override
    protected void onDestroy() 
    {
    	if (adView != null)
        {
        	// Ad resources are released before the superclass teardown.
        	adView.destroy();
        }
    	
    	super.onDestroy();
    	// Walks the view tree from RootView to detach background drawables and remove children;
    	// System.gc below only requests a collection.
    	unbindDrawables(findViewById(R.id.RootView));	   	
		System.gc();
    }
    
    private void unbindDrawables(View view)
    {
       if (view.getBackground() != null)
       {
         // Clearing the drawable's callback drops its reference back to this view.
         view.getBackground().setCallback(null);
       }
       if (view instanceof ViewGroup)
       {
         for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
         {
             // Children are handled depth first, before removeAllViews empties this group.
             unbindDrawables(((ViewGroup) view).getChildAt(i));
         }
         ((ViewGroup) view).removeAllViews();
       }
    }
}

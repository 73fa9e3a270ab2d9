/*
 * Shows the logged-in user's score predictions in a list, with a banner ad below and buttons to go
 * back or open the prediction screen. onCreate looks up the views, sizes them as percentages of
 * the display, then starts the download. The download runs as an HTTPThread queued on the
 * ThreadMananger singleton, and its text is parsed into _myPredictedScoreStore. The dialog
 * dismissal, list rebuild and error message are then posted back to the UI thread. A progress
 * dialog shown before the request is dismissed on success, on no data and on an exception.
 */
package com.galdevik.source;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import java.net.URLEncoder;
import java.util.Vector;

public class MyPredictedScoreScreen extends Activity implements View.OnClickListener{
	private RelativeLayout                   bottomManager;
	private LinearLayout                     _gridManager;
	private ListView                         _list;
	private Vector<MyScorePredictionField>   _iconFieldStore = new Vector<MyScorePredictionField>();
	/**
	 * Replaced as a whole by the download thread with the parsed result; the adapter is built from
	 * whatever this field holds when refreshList's runnable runs.
	 */
	private Vector<MyPredictedScore>         _myPredictedScoreStore = new Vector<MyPredictedScore>();
	private ImageButton                      _backButton;
	private ImageButton                      _predictScoreButton;
	private int                              COL_WIDTH;
	private int                              ROW;
	private int                              COL=0;
    /**
     * Created in showAds; the null checks in the lifecycle methods cover the case where
     * construction failed and the exception was swallowed.
     */
    private AdView                           adView;
    private int                              screenWidth;

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		  
		// Must come before initializeComp, since every findViewById there depends on this layout
		// being inflated.
		setContentView(R.layout.mypredictedscorescreen);
		initializeComp();
		loadMyPredictedScoreList();
		// Runs after initializeComp because setLayout is what assigns bottomManager; if setLayout
		// failed before that, addView throws and showAds silently gives up.
		showAds();
	}
	  
	private void showAds(){
		// Any failure here, including a missing permission for getDeviceId, is swallowed, so the
		// screen simply shows no ad.
		try{
			adView = new AdView(this);
		    adView.setAdSize(AdSize.SMART_BANNER);
		    adView.setAdUnitId(Constants.ADS_ID);
		    bottomManager.addView(adView);
		    TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService( TELEPHONY_SERVICE );
		    String imei = mTelephonyMgr.getDeviceId();	
		    // Both the emulator and this device's ID are registered as test devices, so those
		    // devices are sent test ads.
		    AdRequest adRequest = new AdRequest.Builder()
		      .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		      .addTestDevice(imei).build();
		    // Start loading the ad in the background.
		    adView.loadAd(adRequest);
	    }catch(Exception ex){}
	}   
		
	@Override
	public void onResume(){
	    super.onResume();
	    if (adView != null){
	        adView.resume();
	    }
	}

	@Override
	public void onPause(){
	    // The ad is paused before the activity's own pause, mirroring onResume, which resumes it
	    // only after super.onResume.
	    if (adView != null){
	        adView.pause();
	    }
	    super.onPause();
	}
	  
	private void initializeComp(){
		try{
			_backButton = (ImageButton)findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);
			_predictScoreButton = (ImageButton)findViewById(R.id.predictScoreButton);
			_predictScoreButton.setOnClickListener(this);
			_list = (ListView)findViewById(R.id.list);
			setLayout();
		}catch(Exception ex){					
		   System.out.println("Exception: " + ex + " ::MyPredictedScoreScreen::initializeComp");
		}
	}
	   
	private void setLayout(){
		try{
		    // The screen width is kept in a field; the heights below are integer percentages of
		    // the display height.
		    Display d = getWindowManager().getDefaultDisplay();		    
			this.screenWidth = d.getWidth();
			int width = this.screenWidth;
			int height = d.getHeight();
			RelativeLayout titleManager =(RelativeLayout) findViewById(R.id.titleManager);
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)titleManager.getLayoutParams();
			// For an 800-pixel-high display, the title bar gets 80 and the linker bar 40.
			int titleHeight = (height * 10)/100;
			param.height = titleHeight;
			titleManager.setLayoutParams(param);
			RelativeLayout linkerManager =(RelativeLayout) findViewById(R.id.linkerManager);
			param = (RelativeLayout.LayoutParams)linkerManager.getLayoutParams();
			int linkerHeight = (height * 5)/100;
			param.height = linkerHeight;
			linkerManager.setLayoutParams(param);
			bottomManager =(RelativeLayout) findViewById(R.id.bottomManager);
			param = (RelativeLayout.LayoutParams)bottomManager.getLayoutParams();
			// The bottom bar keeps the height given in the layout XML and is not scaled.
			int bottomHeight = param.height;
			RelativeLayout mainManager =(RelativeLayout) findViewById(R.id.mainManager);
			param = (RelativeLayout.LayoutParams)mainManager.getLayoutParams();
			// The list area takes what is left after the three bars plus a 5-pixel gap; with
			// height 800 and a 100-pixel bottom bar that is 800 - 100 - 40 - 80 - 5 = 575.
			param.height = height - bottomHeight - linkerHeight - titleHeight - 5;	    
			mainManager.setLayoutParams(param);
			
			param = (RelativeLayout.LayoutParams)_backButton.getLayoutParams();
			// The back button matches the title bar height and takes 23% of the width, inset 2%
			// from the left.
			param.height = (height * 10)/100;
			param.width = (width * 23)/100;
			param.leftMargin = (width * 2)/100;
			_backButton.setLayoutParams(param);		
			
			param = (RelativeLayout.LayoutParams)_predictScoreButton.getLayoutParams();
			param.height = (height * 5)/100;
			param.width = (width * 24)/100;
			param.rightMargin = (width * 2)/100;
			_predictScoreButton.setLayoutParams(param);				
		} catch (Exception e){
			System.out.println("Exception: " + e + " ::MyPredictedScoreScreen::setLayout");
		}
	}
		 
	private void setRowCol(){
	    try{
	        COL_WIDTH = (screenWidth * 90)/100;		    
		    COL = 1;	    		   	    
		    ROW = _myPredictedScoreStore.size() / COL;
		    if(_myPredictedScoreStore.size() % COL > 0){
		        ROW ++; 	
		    }	    		
		} catch(Exception ex){	    		
		    System.out.println("Exception: "+ex+" ::GameEventScreen::setRowCol");
		}
	}

	private void createGrid(){
		try{	  
		    // A fresh adapter is built on every refresh, so the rows always reflect the current
		    // store rather than an older vector.
		    _list.setAdapter(new MyScorePredictionListAdapter(this, _myPredictedScoreStore)); 		   		   
		}catch(Exception ex){					
			System.out.println("Exception: " + ex + " ::MyPredictedScoreScreen::createGrid");
		}
	}
		
	private void addFields(){
		try{		
			createGrid();
		}catch(Exception ex){					
			System.out.println("Exception: " + ex + " ::MyPredictedScoreScreen::addFields");
		}	
	}
	
	private void clearList(){
		try{	
		    // Emptying the list first means stale rows are not shown while the new download is in
		    // progress.
		    _list.setAdapter(null);
		}catch(Exception ex){					
			System.out.println("Exception: " + ex + " ::MyPredictedScoreScreen::clearList");
		}	
	}
	
	private void loadMyPredictedScoreList(){	
		// The login info is stored in the global Constants._logeddUser; when it is null nothing is
		// cleared or downloaded and the screen stays empty.
		Constants._logeddUser = Utilties.getLoginInfo(this);
		if(Constants._logeddUser != null){
		    clearList();
		    ProgressDialog pDiog = ProgressDialog.show(this, null, "Please wait...");
		    // With cancelling disabled, the back key cannot close the dialog; the cancel listener
		    // only fires if cancel() is called on it in code.
		    pDiog.setCancelable(false);
			pDiog.setOnCancelListener(new DialogInterface.OnCancelListener(){
		        @Override
				public void onCancel(DialogInterface dialog){
				    Utilties.stopAllInternetActivity();
				}
		    });
		    // Stops any earlier network work before queuing this request, so an older download
		    // does not complete after it.
		    Utilties.stopAllInternetActivity();
		    downloadMyPredictedScoreList(pDiog, Constants._logeddUser.getEmailAddress());	
		}
	}
	
	private void downloadMyPredictedScoreList(final ProgressDialog pDiog, final String uNameStr){		
		HTTPThread th = new HTTPThread(){
			@Override
			public void run(){
				try{
					String postData = URLEncoder.encode(uNameStr, "UTF-8");	
					byte[] data = HTTPClient.getViaHttpConnection("http://www.sportsapp.example/edsports.php/?ipage=my_prediction&email="+postData);
					if(data != null){
						_myPredictedScoreStore = ResponseParser.parseMyPredictedScoreData(new String(data));					
						// The dismissal is posted before the list refresh, so the UI thread hides
						// the dialog first and then rebuilds the adapter.
						closeStatusScreen(pDiog);
						refreshList();
					}else{
						closeStatusScreen(pDiog);
						showDialog1("Error in connection while communicating with server. Please try again");
					}
				}catch(Exception ex){
					// On an exception the dialog is still closed so the screen is not blocked, but
					// no message is shown to the user.
					closeStatusScreen(pDiog);
					System.out.println("Exception: " + ex + " ::MyPredictedScoreScreen::downloadMyPredictedScoreList");
				}
			}
		};
				
		// If the singleton's thread state is false, the instance is destroyed and a new one
		// fetched before the request is added.
		ThreadMananger ThMananger = ThreadMananger.getInstance();
		if(!ThMananger.getThreadState()){
		    ThreadMananger.destroyObj();
			ThMananger = ThreadMananger.getInstance();
		}
		// Clears HTTPClient's shared connection vector so connections from earlier requests are
		// not kept alongside this one.
		HTTPClient.httpConVector.removeAllElements();
		ThMananger.add(th);
		// The manager is started only when its state flag says it is not running; otherwise the
		// new thread just joins its queue.
		if(!ThMananger.getThreadState()){
			ThMananger.setThreadState(true);
			ThMananger.start();
		}
	}	
	
	/**
	 * The Thread object is used only as a Runnable for runOnUiThread and is never started, so
	 * dismiss always runs on the UI thread.
	 */
	private void closeStatusScreen(final ProgressDialog pDiog){
		Thread th = new Thread() {
		    @Override
			public void run() {
		        if(pDiog != null){
        			pDiog.dismiss();
        		}
		    }
		}; 
		runOnUiThread(th);
	}		
	
	private void sendRequestOneByOne() {
		Thread th = new Thread() {
		    @Override
			public void run() {
			    try{
			  	    ThreadMananger ThMananger = ThreadMananger.getInstance();
				    if(!ThMananger.getThreadState()){
				        ThreadMananger.destroyObj();
					    ThMananger = ThreadMananger.getInstance();
				    }
				    HTTPClient.httpConVector.removeAllElements(); 
					MyPredictedScore gameEvent = null;
					int size = _myPredictedScoreStore.size();
		    			    		
					for(int i = 0 ; i < size ; i++){
						try{
							gameEvent = _myPredictedScoreStore.elementAt(i);
							if(gameEvent.getThumbnailURL().length() > 0 && gameEvent.getThumbnail() == null){
								ThMananger.add(sendRequestThumbNail(gameEvent, i, _iconFieldStore.elementAt(i)));
							}
							
							if(gameEvent.getTeamOneLogoURL().length() > 0 && gameEvent.getTeamOneLogoImage() == null){
					   		    ThMananger.add(sendRequestTeamOneLogo(gameEvent, i, _iconFieldStore.elementAt(i)));
					   	    }
							
					   	    if(gameEvent.getTeamTwoLogoURL().length() > 0 && gameEvent.getTeamTwoLogoImage() == null){
					   	  	    ThMananger.add(sendRequestTeamTwoLogo(gameEvent, i, _iconFieldStore.elementAt(i)));
					   	    }
			   		    
					   	    Thread.sleep(20);
						} catch(Exception ex){	    		
						    System.out.println("Exception: "+ex+" ::WatchRealTimeVedioScreen::sendRequestOneByOne_1");
						}
					}
						
				   	   	    
					if(!ThMananger.getThreadState()){
						ThMananger.setThreadState(true);
						ThMananger.start();
					}
			    }catch(Exception ex){					
					System.out.println("Exception: " + ex + " ::WatchRealTimeVedioScreen::sendRequestOneByOne_2");
				}
		   }
		};   
		th.start();
	}
	
	private HTTPThread sendRequestThumbNail(final MyPredictedScore portfolio, final int index, final MyScorePredictionField iconField){
		HTTPThread th = new HTTPThread(){
			@Override
			public void run(){
				try{	
					Bitmap data = HTTPClient.getImageViaHttpConnection("http://www.sportsapp.example/tourimages/"+portfolio.getThumbnailURL());
					if(data != null){
						MyPredictedScore _portfolio = iconField.getGameEvent();
						// The image is applied only if the row still holds the same object by
						// reference; if the row was rebound to another prediction meanwhile, the
						// downloaded bitmap is dropped.
						if(portfolio == _portfolio){
							portfolio.setThumbnail(data);
							synchronized(_myPredictedScoreStore){
								_myPredictedScoreStore.setElementAt(portfolio, index);
							}
							refreshGridItem(iconField, portfolio);
						}
					}							
				}catch(Exception ex){
					System.out.println("Exception: " + ex + " ::WatchRealTimeVedioScreen::sendRequestThumbNail");
				}
			}
		};
		return th;
	}
	
	/**
	 * Rebinding the row to the prediction, now holding its thumbnail, is done on the UI thread
	 * because the caller is a network thread.
	 */
	private void refreshGridItem(final MyScorePredictionField iconField, final MyPredictedScore ge){
		Thread th = new Thread() {
		    @Override
			public void run() {
		    	iconField.setGameEvent(ge);
		    }
		};
		runOnUiThread(th);
	}
	
	private HTTPThread sendRequestTeamOneLogo(final MyPredictedScore portfolio, final int index, final MyScorePredictionField iconField){
		HTTPThread th = new HTTPThread(){
			@Override
			public void run(){
				try{	
					Bitmap data = HTTPClient.getImageViaHttpConnection("http://www.sportsapp.example/tourimages/"+portfolio.getTeamOneLogoURL());
					if(data != null){
						MyPredictedScore _portfolio = iconField.getGameEvent();
						if(portfolio == _portfolio){
							synchronized(portfolio){
								portfolio.setTeamOneLogoImage(data);
							}
							synchronized(_myPredictedScoreStore){
								_myPredictedScoreStore.setElementAt(portfolio, index);
							}
							refreshTeamOneLogo(iconField, portfolio);
						}
					}							
				}catch(Exception ex){
					System.out.println("Exception: " + ex + " ::WatchRealTimeVedioScreen::sendRequestThumbNail");
				}
			}
		};
		return th;
	}
	
	private void refreshTeamOneLogo(final MyScorePredictionField iconField, final MyPredictedScore ge){
		Thread th = new Thread() {
		    @Override
			public void run() {
		    	iconField.setTeamOneLogo(ge);
		    }
		};
		runOnUiThread(th);
	}
	
	private HTTPThread sendRequestTeamTwoLogo(final MyPredictedScore portfolio, final int index, final MyScorePredictionField iconField){
		HTTPThread th = new HTTPThread(){
			@Override
			public void run(){
				try{	
					Bitmap data = HTTPClient.getImageViaHttpConnection("http://www.sportsapp.example/tourimages/"+portfolio.getTeamTwoLogoURL());
					if(data != null){
						MyPredictedScore _portfolio = iconField.getGameEvent();
						if(portfolio == _portfolio){
							synchronized(portfolio){
								portfolio.setTeamTwoLogoImage(data);
							}
							synchronized(_myPredictedScoreStore){
								_myPredictedScoreStore.setElementAt(portfolio, index);
							}
							refreshTeamTwoLogo(iconField, portfolio);
						}
					}							
				}catch(Exception ex){
					System.out.println("Exception: " + ex + " ::WatchRealTimeVedioScreen::sendRequestThumbNail");
				}
			}
		};
		return th;
	}
	
	private void refreshTeamTwoLogo(final MyScorePredictionField iconField, final MyPredictedScore ge){
		Thread th = new Thread() {
		    @Override
			public void run() {
		    	iconField.setTeamTwoLogo(ge);
		    }
		};
		runOnUiThread(th);
	}
	 
	/**
	 * Lets background threads such as the download show an alert by posting showDialog to the UI
	 * thread.
	 */
	private void showDialog1(final String msg){
		Thread th = new Thread() {
		    @Override
			public void run() {
		    	showDialog(msg);
		    }
		};
		runOnUiThread(th);
	}
	 
	private void showDialog(final String msg){
		  // The OK button's listener does nothing itself; the dialog closes through the builder's
		  // default handling of the button.
		  AlertDialog alert = new AlertDialog.Builder(this)
		                .setPositiveButton("OK", new DialogInterface.OnClickListener(){
					     @Override
						 public void onClick(DialogInterface dialog1, int whichButton){}
			     }).create();
		      alert.setMessage(msg);				      
		      alert.show();
	}
	  
	private void refreshList(){
		Thread th = new Thread() {
		    @Override
			public void run() {
		    	 addFields();		    	     
		    }
		};
		runOnUiThread(th);
	}
	  
	@Override
	public void onClick(View field) {
	    try{
	        // Views are compared by reference to the two buttons registered in initializeComp; any
	        // other view is ignored.
	        if(field == _backButton){
	      	    finish();
	        }else if(field == _predictScoreButton){
	      	    Intent i = new Intent(this, PredictScoreScreen.class);
				startActivity(i);
	        }
	    } catch (Exception ex){		
		    System.out.println("Exception: "+ex+" ::MyPredictedScoreScreen::onClick");
	    }
	}
	  
	@Override
	public void finish(){
		// Every finish, including from the back button, first stops pending network work so no
		// download keeps running for a closed screen.
		Utilties.stopAllInternetActivity();		  
		super.finish();		  
	}
	  
	@Override
	protected void onDestroy(){
		// The ad view is destroyed before the activity's own teardown, so it releases its
		// resources while the activity still exists.
		if (adView != null) {
		    adView.destroy();
		}
		super.onDestroy();
		System.gc();				
	}
	  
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

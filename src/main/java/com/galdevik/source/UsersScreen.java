/*
 * Shows the users belonging to the role held in Constants.TYPE_USER, downloaded from the server on
 * a worker thread and bound to the ListView through a UserListAdapter. onCreate sizes the layout,
 * starts the download and attaches a banner ad. The download thread parses the response into
 * _gameEventStore, then posts back to the UI thread to dismiss the progress dialog and bind a
 * fresh adapter. Edit, delete and activate/deactivate are package-private entry points that either
 * open another screen or send a request whose result reloads or redraws the list. Each network
 * step first calls Utilties.stopAllInternetActivity, and finish resets TYPE_USER to -1.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Vector;

public class UsersScreen extends Activity implements View.OnClickListener{
	private ImageButton _backButton,_predictScoreButton;
	private ListView _list;
	/**
	 * Read by index in parallel with _gameEventStore when thumbnail requests are queued, so
	 * position i of both must refer to the same user.
	 */
	private Vector<UserField> _iconFieldStore = new Vector<UserField>();
	
	/**
	 * Replaced as a whole by the download thread, then handed to a new adapter on the UI thread.
	 */
	private Vector<User> _gameEventStore = new Vector<User>();
	/**
	 * Only COL gets an initial value here; ROW, COL_WIDTH and ROW_HEIGHT stay 0 until setRowCol
	 * runs.
	 */
	private int ROW, COL = 0,COL_WIDTH,ROW_HEIGHT;
	private int screenWidth;
	private AdView adView;
	private RelativeLayout bottomManager;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initializeComp looks up any views, or findViewById
		// returns null.
		setContentView(R.layout.usersscreen);
		
		initializeComp();
		loadGameEventList();
		// showAds adds the AdView to bottomManager, which is only assigned inside setLayout via
		// initializeComp, so this call must stay after initializeComp.
		showAds();
	}
	
	private void initializeComp(){
		try
    	{
			_backButton=(ImageButton)findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);
			_predictScoreButton=(ImageButton)findViewById(R.id.predictScoreButton);
			_predictScoreButton.setOnClickListener(this);
			_list=(ListView)findViewById(R.id.list);
			
			TextView titleLabel=(TextView)findViewById(R.id.titleLabel);
			// Any TYPE_USER value other than the three roles leaves the title text as declared in
			// the layout.
			if(Constants.TYPE_USER==Constants.TYPE_USER_EZ_ADMIN)
				titleLabel.setText("EZ Admin");
			else if(Constants.TYPE_USER==Constants.TYPE_USER_FA_ADMIN)
				titleLabel.setText("FA Admin");
			else if(Constants.TYPE_USER==Constants.TYPE_USER_SUPPORTER)
				titleLabel.setText("Supporter");
			
			// setLayout reads the layout params of both buttons, so it must run after they are
			// found above.
			setLayout();
    	}catch (Exception e){System.out.println("Exception: "+e+" ::UsersScreen::initializeComp");}
	}
	
	private void showAds(){
		try
    	{
    	    // SMART_BANNER sizes the ad to the screen width; if anything below throws, the empty
    	    // catch leaves the screen without an ad and without any log.
    	    adView = new AdView(this);
    	    adView.setAdSize(AdSize.SMART_BANNER );
    	    adView.setAdUnitId(Constants.ADS_ID);
    	    bottomManager.addView(adView);
            // Initiate a generic request to load it with an ad
    	    
    	    TelephonyManager mTelephonyMgr;
    	    mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
    	    // getDeviceId needs the phone-state permission; without it a SecurityException lands
    	    // in the silent catch and no ad is requested.
    	    String imei=mTelephonyMgr.getDeviceId();
    	    // Both the emulator and this device are registered as test devices, so requests from
    	    // them receive test ads.
    	    AdRequest adRequest = new AdRequest.Builder()
			    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			    .addTestDevice(imei)
			    .build();
			    adView.loadAd(adRequest);
    		
    	}catch (Exception e){}
	}
	
	@Override 
	public void onResume() 
	{
		super.onResume();
		
		// adView stays null when showAds failed before constructing it, hence the check here and
		// in onPause and onDestroy.
		if (adView != null) {
		    adView.resume();
		}
	}
	
	@Override
	public void onPause() {
	    if (adView != null) {
	        adView.pause();
	    }
	    super.onPause();
	}
	
	private void setLayout(){
		try
    	{
			Display d =getWindowManager().getDefaultDisplay();
			// Kept in a field because setRowCol later derives column width and row height from it.
			screenWidth=d.getWidth();
			int width=d.getWidth();
		    int height=d.getHeight();
		    
		    RelativeLayout titleManager=(RelativeLayout)findViewById(R.id.titleManager);
		    RelativeLayout.LayoutParams param1=(RelativeLayout.LayoutParams)titleManager.getLayoutParams();
		    // Bars are sized as percentages of screen height; for an 800 px tall screen the title
		    // gets 80 px and the linker bar 40 px.
		    int titleHeight=((height*10)/100);
		    param1.height=titleHeight;
		    titleManager.setLayoutParams(param1);
		    
		    RelativeLayout linkerManager=(RelativeLayout)findViewById(R.id.linkerManager);
		    RelativeLayout.LayoutParams param2=(RelativeLayout.LayoutParams)linkerManager.getLayoutParams();
		    int linkerHeight=((height*5)/100);
		    param2.height=linkerHeight;
		    linkerManager.setLayoutParams(param2);
		    
		    bottomManager=(RelativeLayout)findViewById(R.id.bottomManager);
		    RelativeLayout.LayoutParams param3=(RelativeLayout.LayoutParams)bottomManager.getLayoutParams();
		    // Taken as declared in the layout rather than computed, so the bottom bar keeps its
		    // own size.
		    int bottomHeight=param3.height;
		    
		    RelativeLayout mainManager=(RelativeLayout)findViewById(R.id.mainManager);
		    RelativeLayout.LayoutParams param4=(RelativeLayout.LayoutParams)mainManager.getLayoutParams();
		    // The list area gets what remains minus 5 px; with height 800, bottom 100, linker 40
		    // and title 80 that is 575 px.
		    param4.height=(height-bottomHeight-linkerHeight-titleHeight)-5;
		    mainManager.setLayoutParams(param4);
		    
			RelativeLayout.LayoutParams param5=(RelativeLayout.LayoutParams)_backButton.getLayoutParams();
		    // The back button spans the full title height and 23% of the width, inset 2% from the
		    // left.
		    param5.height=((height*10)/100);
		    param5.width=(width*23)/100;
		    param5.leftMargin=(width*2)/100;
		    _backButton.setLayoutParams(param5);
		    
		    RelativeLayout.LayoutParams param6=(RelativeLayout.LayoutParams)_predictScoreButton.getLayoutParams();
		    // The predict button matches the 5% linker bar height and takes 24% of the width,
		    // inset 2% from the right.
		    param6.height=((height*5)/100);
		    param6.width=(width*24)/100;
		    param6.rightMargin=(width*2)/100;
		    _predictScoreButton.setLayoutParams(param6);
    	}catch (Exception e){System.out.println("Exception: "+e+" ::UsersScreen::setLayout");}
	}
	private RelativeLayout _gridManager;
	/**
	 * Lays users out one per row: ROW is the ceiling of size/COL, so 7 users give 7/1 = 7 with
	 * remainder 0, ROW = 7; on a 480 px wide screen COL_WIDTH is 432 and ROW_HEIGHT 144.
	 */
	private void setRowCol(){
		 try
		 {   COL=1;
			 COL_WIDTH=(screenWidth*90)/100;
			 ROW=_gameEventStore.size()/COL;
		     if(_gameEventStore.size()%COL>0)
		    	 ROW++;
			 ROW_HEIGHT=(screenWidth*30)/100;
		 }
		 catch (Exception e){System.out.println("Exception: "+e+" ::UsersScreen::setRowCol");}
	}
	private void createGrid(){
		try
    	{
			// The adapter keeps the list it is given, so after _gameEventStore is replaced a new
			// adapter has to be set, which refreshList does through addFields.
			_list.setAdapter(new UserListAdapter(UsersScreen.this,_gameEventStore));
    	}catch (Exception e){System.out.println("Exception: "+e+" ::UsersScreen::createGrid");}
	}
	
	private void addFields(){
		 try
		 {
			createGrid();
		 }
		 catch (Exception e){System.out.println("Exception: "+e+" ::UsersScreen::addFields");}
	}
	private void clearList(){
		try
    	{
			// Removes the old rows so the previous list is not shown while the reload is in
			// progress.
			_list.setAdapter(null);
    	}catch (Exception e){System.out.println("Exception: "+e+" ::UsersScreen::clearList");}
	}
	
	private void loadGameEventList(){
		clearList();
		
		ProgressDialog pDiog=ProgressDialog.show(UsersScreen.this, null, "Please wait...");
        // Not cancelable, so the back key cannot dismiss it; the cancel listener only runs if
        // cancel() is called.
        pDiog.setCancelable(false);  
        pDiog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Utilties.stopAllInternetActivity();
			}
		});
        // Ends any request still running before the new download is queued.
        Utilties.stopAllInternetActivity();
        downloadGameEventList(pDiog);
	}
	
	private void downloadGameEventList(final ProgressDialog pDiog){
        // Queued on the ThreadMananger singleton rather than started directly, so it runs in that
        // manager's order.
        HTTPThread th=new HTTPThread(){
        	public void run(){
        		try
            	{
        			String url="http://www.sportsdata.example/edsports.php/?ipage=users";
        			// A role outside the three known values sends the request with no role
        			// parameter.
        			if(Constants.TYPE_USER==Constants.TYPE_USER_EZ_ADMIN)
        				url+="&role=ezadmin";
        			else if(Constants.TYPE_USER==Constants.TYPE_USER_FA_ADMIN)
        				url+="&role=faadmin";
        			else if(Constants.TYPE_USER==Constants.TYPE_USER_SUPPORTER)
        				url+="&role=supporter";
        			byte[] data=HTTPClient.getViaHttpConnection(url);
        			if(data!=null){
    					// Parsing happens off the UI thread; dismissing the dialog and binding the
    					// list are both posted back to the UI thread.
    					_gameEventStore=ResponseParser.parseUserListData(new String(data));
    					closeStatusScreen(pDiog);
    					refreshList();
    				}else{
    					closeStatusScreen(pDiog);
    					// A null body means the connection failed, so the dialog is closed before
    					// the error alert is shown.
    					showDialog1("Error in connection while communicating with server. Please try again");
    				}
            	}catch (Exception e){closeStatusScreen(pDiog);System.out.println("Exception: "+e+" ::UsersScreen::downloadGameEventList");}
        	}
        };
        ThreadMananger ThMananger = ThreadMananger.getInstance();
        // A manager that is not running is discarded and recreated so the new thread is added to a
        // fresh instance.
        if(!ThMananger.getThreadState()){
        	ThreadMananger.destroyObj();ThMananger=ThreadMananger.getInstance();
        }
        HTTPClient.httpConVector.removeAllElements();
        ThMananger.add(th);
        // Started only if not already running; a running manager picks up the added thread itself.
        if(!ThMananger.getThreadState()){
        	ThMananger.setThreadState(true);ThMananger.start();
        }
	}
	
	/**
	 * Queues a thumbnail download for every user without a bitmap that has an image name or an id
	 * to fetch by; an index missing from _iconFieldStore throws inside the loop and that user is
	 * simply skipped, and the 100 ms pause spaces out the additions.
	 */
	private void sendRequestOneByOne(){
		 Thread th=new Thread(){
			 public void run(){
				 try
				 {
            			ThreadMananger ThMananger = ThreadMananger.getInstance();
            			if(!ThMananger.getThreadState()){
            				ThreadMananger.destroyObj();ThMananger=ThreadMananger.getInstance();
            			}
            			HTTPClient.httpConVector.removeAllElements();
            			int size=_gameEventStore.size();
            			/*
            			 * Send event thumbnail request where is not available
            			 * */
            			User gameEvent;
            			for(int i=0;i<size;i++){
            				try{
            					gameEvent=_gameEventStore.elementAt(i);
            					if(gameEvent.getThumbnail()==null){
            						if(gameEvent.getThumbnailURL().length()>0 || gameEvent.getFacebookId().length()>0)
            						ThMananger.add(sendRequestThumbNail(gameEvent,i,_iconFieldStore.elementAt(i)));
            					}
            					Thread.sleep(100);
            				}catch(Exception e){System.out.println("Exception: "+e+" ::WatchRealTimeVedioScreen::sendRequestOneByOne_1");}
            			}
	            	if(!ThMananger.getThreadState()){
		            	ThMananger.setThreadState(true);ThMananger.start();
            		}
				 }catch (Exception e){System.out.println("Exception: "+e+" ::WatchRealTimeVedioScreen::sendRequestOneByOne_2");}
			 }
		 };
		 th.start();
	 }
	
	/**
	 * Prefers the server image name and falls back to the profile picture by id; if neither is set
	 * the URL stays empty.
	 */
	private HTTPThread sendRequestThumbNail(final User portfolio,final int index,final UserField iconField){
		 HTTPThread th=new HTTPThread(){
			 public void run(){
				 try
           	 	{
					String URL="";
					if(portfolio.getThumbnailURL().length()>0){
						URL="http://www.sportsdata.example/userimage/"+portfolio.getThumbnailURL();
					}else if(portfolio.getFacebookId().length()>0){
						URL="http://graph.facebook.com/"+portfolio.getFacebookId()+"/picture?type=large";
					}
					Bitmap data=HTTPClient.getImageViaHttpConnection(URL);
					if (data!=null){
							User _portfolio=iconField.getUser();
							// Identity check: the bitmap is applied only if the field still shows
							// this same User object, so a field rebound to another user keeps its
							// picture.
							if(portfolio==_portfolio){
								portfolio.setThumbnail(data);
								// Writes to the shared list are synchronized on the vector because
								// several download threads may finish at once.
								synchronized(_gameEventStore){
									_gameEventStore.setElementAt(portfolio,index);
								}
								refreshGridItem(iconField,portfolio);
							}
					}
           	 	}catch (Exception e){System.out.println("Exception: "+e+" ::WatchRealTimeVedioScreen::sendRequestThumbNail");}
			 }
		};
		return th;
	}
	
	/**
	 * setUser updates views, so it is posted to the UI thread; the Thread object is used only as a
	 * Runnable and never started.
	 */
	private void refreshGridItem(final UserField iconField,final User ge) {
		 Thread th=new Thread(){
			 public void run(){
				 iconField.setUser(ge);
			 }
		 };
		 runOnUiThread(th);
	}
	
	/**
	 * Dismissal must happen on the UI thread, and a null dialog is ignored.
	 */
	private void closeStatusScreen(final ProgressDialog pDiog) {
	    Thread th=new Thread(){
	        public void run(){
	            if(pDiog!=null){
	                pDiog.dismiss();
	            }
	        }
	    };
	    runOnUiThread(th);
	}
	
	/**
	 * Wraps showDialog so background threads can report errors; building an AlertDialog requires
	 * the UI thread.
	 */
	private void showDialog1(final String msg){
		Thread th = new Thread() {
            public void run() {
            	showDialog(msg);
            }
        };
        runOnUiThread(th);
	}
	
	private void showDialog(String msg){
	     AlertDialog alert = new AlertDialog.Builder(UsersScreen.this)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).create();
        alert.setMessage(msg);
        alert.show();
    }
	
	private void refreshList(){
		Thread th = new Thread() {
            public void run() {
            	addFields();
            }
        };
        runOnUiThread(th);
	}
	
	/**
	 * Hands the selected user and this activity over through static fields on Constants before
	 * starting EditUserScreen.
	 */
	void editAction(final User user){
    	 try
    	 {
    		 Constants._user=user;
    		 Constants._usersScreen=UsersScreen.this;
    		 Intent i=new Intent(UsersScreen.this,EditUserScreen.class);
    		 startActivity(i);
    	 }catch (Exception e){System.out.println("Exception: "+e+" ::UsernScreen::editAction");}
	}
	
	// Delete action
	void deleteAction(final String Id){
		// Only Yes goes on to send the delete; No just dismisses.
		AlertDialog alert = new AlertDialog.Builder(UsersScreen.this)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				deleteAction1(Id);
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).create();
		alert.setMessage("Are you sure you want to delete this user?");
		alert.show();
	}
	private void deleteAction1(final String Id){
		 ProgressDialog pDiog=ProgressDialog.show(UsersScreen.this, null, "Please wait....");
	        // Unlike the list load, this dialog can be cancelled with back, which runs
	        // stopAllInternetActivity.
	        pDiog.setCancelable(true);  
	        pDiog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					Utilties.stopAllInternetActivity();
				}
			});
	        Utilties.stopAllInternetActivity();
	        deleteRequest(pDiog,Id);
	}
	private void deleteRequest(final ProgressDialog pDiog,final String Id){
		// A plain thread started directly, not routed through ThreadMananger.
		Thread th=new Thread(){
        	public void run(){
        		try
            	{
        			byte[] data=HTTPClient.getViaHttpConnection("http://www.sportsdata.example/edsports.php/?ipage=delete_users&id="+Id);
        			if(data!=null){
    					// The delete reply is read with the same success parser as the add-event
    					// reply.
    					boolean result=ResponseParser.parseAddEventData(new String(data));
    					closeStatusScreen(pDiog);
    					if(result){
    						// A successful delete reloads the whole list from the server.
    						refreshScreen("User is deleted successfully");
    					}else{
    						showDialog1("User does not delete. Please try again.");
    					}
    				}else{
    					closeStatusScreen(pDiog);
    					showDialog1("Error in connection while communicating with server. Please try again");
    				}
            	}catch (Exception e){closeStatusScreen(pDiog);System.out.println("Exception: "+e+" ::FederationScreen::deleteRequest");}
        	}
		};
        th.start();
	}
	/**
	 * Posted to the UI thread because the toast and the ProgressDialog in loadGameEventList must
	 * be created there.
	 */
	void refreshScreen(final String msg){
		 Thread th=new Thread(){
			 public void run(){
				 if (msg != null) {
				    Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_LONG).show();
				 }
				 loadGameEventList();
			 }
		 };
		 runOnUiThread(th);
	}
	/**
	 * Only redraws the existing adapter, since the changed User is already inside the bound list.
	 */
	private void refreshScreen1(final String msg){
		 Thread th=new Thread(){
			 public void run(){
				 if (msg != null) {
					    Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_LONG).show();
				 }
				 UserListAdapter adapter= ((UserListAdapter)_list.getAdapter());
				 adapter.notifyDataSetChanged();
			 }
		 };
		 runOnUiThread(th);
	}
	// Activate Deactive action
	void activateDeactivateAction(final User ms){
		 ProgressDialog pDiog=ProgressDialog.show(UsersScreen.this, null, "Please wait....");
	        pDiog.setCancelable(true);  
	        pDiog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					Utilties.stopAllInternetActivity();
				}
			});
	        Utilties.stopAllInternetActivity();
	        activateDeactivateRequest(pDiog,ms);
	}
	private void activateDeactivateRequest(final ProgressDialog pDiog,final User ms){
		Thread th=new Thread(){
        	public void run(){
        		try
            	{
        			// Sends the user's current suspend value; on success it is flipped locally, so
        			// "1" becomes "0" with the deactivated message and any other value becomes "1"
        			// with the activated message.
        			byte[] data=HTTPClient.getViaHttpConnection("http://www.sportsdata.example/edsports.php/?ipage=status_user&id="+ms.getId()+"&str="+ms.getSuspend());
        			if(data!=null){
    					boolean result=ResponseParser.parseAddEventData(new String(data));
    					closeStatusScreen(pDiog);
    					if(result){
    						if(ms.getSuspend().equalsIgnoreCase("1")){
    							ms.setSuspend("0");
    							refreshScreen1("User is successfully deactivated");
    						}
    						else{
    							ms.setSuspend("1");
    							refreshScreen1("User is successfully activated");
    						}
    					}else{
    						showDialog1("Unable to perform action. Please try again.");
    					}
    				}else{
    					closeStatusScreen(pDiog);
    					showDialog1("Error in connection while communicating with server. Please try again");
    				}
            	}catch (Exception e){closeStatusScreen(pDiog);System.out.println("Exception: "+e+" ::FederationScreen::deleteRequest");}
        	}
		};
        th.start();
	}
	
	@Override
	public void onClick(View field) {
		try
    	{
			// Views are compared by identity against the two stored buttons; any other view does
			// nothing.
			if(field==_backButton){
				finish();
			}
			else if(field==_predictScoreButton){
				Intent i=new Intent(UsersScreen.this,PredictScoreScreen.class);
	    		startActivity(i);
			}
    	}catch (Exception e){System.out.println("Exception: "+e+" ::UsersScreen::onClick");}
	}
	
	@Override
	public void finish() {
		// Clears the role and stops network work before the activity closes, so a later screen
		// reading TYPE_USER sees -1.
		Constants.TYPE_USER=-1;
		Utilties.stopAllInternetActivity();
		super.finish();
	}
	
	@Override
    protected void onDestroy() {
        if (adView != null) {
            // The ad view is destroyed before super.onDestroy so it releases its resources while
            // the activity still exists.
            adView.destroy();
        }
        super.onDestroy();
        System.gc();
    }
	
	/**
	 * Walks the view tree depth-first, detaching each background drawable's callback and then
	 * removing all children of every ViewGroup.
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

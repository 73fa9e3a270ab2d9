/*
 * Shows the signed-in user's tournaments in a list sized to the screen, with a banner ad and
 * buttons for going back and opening score prediction. Loading runs behind a progress dialog on a
 * background HTTP thread that fetches team participants, then the tournament list, pairs them by
 * position, and posts a new adapter back onto the UI thread. Edit and delete requests arrive from
 * TournamentListAdapter rows; delete asks for confirmation, sends its request on a plain thread,
 * and on success reloads the whole list. Worker threads touch views only through runOnUiThread,
 * and session data such as the logged-in user comes from Constants.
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
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.net.URLEncoder;
import java.util.Vector;

public class TournamentScreen extends Activity  implements View.OnClickListener{
	 private ImageButton _backButton,_predictScoreButton;
     private ListView _list;
     /**
      * Replaced wholesale by each successful download on a worker thread; the adapter receives
      * whichever vector is held when refreshList's posted work runs.
      */
     private Vector<Tournament> _tournamentStore=new Vector<Tournament>();
     private LinearLayout _gridManager;
     private RelativeLayout bottomManager;
     /**
      * ROW and COL_WIDTH are set by setRowCol from the store size and screen width.
      */
     private int ROW,COL_WIDTH;
     private Vector<TournamentField> _iconFieldStore=new Vector<TournamentField>();
     private int COL=0,screenWidth;
     private AdView adView;
         
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // initializeComp must run before showAds because setLayout, called from it, assigns
        // bottomManager, which the ad view is added to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tournamentscreen);
        initializeComp();
        loadTournamentList();
        showAds();
    }
    @SuppressWarnings("deprecation")
	private void showAds(){
    	try{
    		adView = new AdView(this);
    		adView.setAdSize(AdSize.SMART_BANNER);
    		adView.setAdUnitId(Constants.ADS_ID);
    		bottomManager.addView(adView);
    		
        	TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
        	String imei = mTelephonyMgr.getDeviceId();  // Requires READ_PHONE_STATE
        	
        	// Create an ad request.
        	AdRequest adRequest = new AdRequest.Builder()
                	.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)  // Emulator
                	.addTestDevice(imei)
                	.build();
        	// Start loading the ad in the background.
    		adView.loadAd(adRequest);
    	}catch(Exception ex){}
    }
    @Override
	public void onResume() {
		// Forwards the resume to the ad view, which is null when showAds failed before creating
		// it.
		super.onResume();
		if(adView!=null){
			adView.resume();
		}
	}
 
	@Override
	public void onPause() {
		// The ad view is paused before the activity itself pauses.
		if(adView!=null){
			adView.pause();
		}
		super.onPause();
	}
    private void initializeComp(){
        // The buttons must be found before setLayout runs, since it resizes them through their
        // layout params.
        try{
        	_backButton=(ImageButton)findViewById(R.id.backButton);
        	_backButton.setOnClickListener(this);
        	_predictScoreButton=(ImageButton)findViewById(R.id.predictScoreButton);
        	_predictScoreButton.setOnClickListener(this);

        	_list=(ListView)findViewById(R.id.list);
             setLayout();
        }catch(Exception e){
        	System.out.println("Exception: "+e+" ::TournamentScreen::initializeComp");
        }
    } 
   
     private void setLayout(){
    	 // Splits screen height by percentage: title 10%, link bar 5%, the bottom area keeps its
    	 // layout height, and the main area gets the rest minus 5 pixels. For a 1000-pixel-high
    	 // screen with a 100-pixel bottom area, the title is 100, the link bar 50, and the main
    	 // area 1000-100-50-100-5 = 745.
    	 try{
    		 Display d = getWindowManager().getDefaultDisplay();
        	 screenWidth=d.getWidth();
        	 int width = screenWidth;
        	 int height = d.getHeight();
        	 RelativeLayout titleManager=(RelativeLayout)findViewById(R.id.titleManager);
        	 RelativeLayout.LayoutParams param=(RelativeLayout.LayoutParams) titleManager.getLayoutParams();
        	 int titleHeight=(height*10)/100;
        	 param.height=titleHeight;
        	 titleManager.setLayoutParams(param);
        	 
        	 RelativeLayout linkerManager=(RelativeLayout)findViewById(R.id.linkerManager);
        	 param=(RelativeLayout.LayoutParams) linkerManager.getLayoutParams();
        	 int linkerHeight=(height*5)/100;
        	 param.height=linkerHeight;
        	 linkerManager.setLayoutParams(param);
        	 
        	 bottomManager=(RelativeLayout)findViewById(R.id.bottomManager);
        	 param=(RelativeLayout.LayoutParams) bottomManager.getLayoutParams();
        	 int bottomHeight=param.height;
        	 
        	 RelativeLayout mainManager=(RelativeLayout)findViewById(R.id.mainManager);
        	 param=(RelativeLayout.LayoutParams) mainManager.getLayoutParams();
        	 param.height=height-bottomHeight-linkerHeight-titleHeight-5;
        	 mainManager.setLayoutParams(param);
        	 
        	 // Back is 10% of height by 23% of width with a 2% left margin; predict-score is 5% by
        	 // 24% with a 2% right margin. Integer division truncates, so 23% of a 1080-pixel
        	 // width gives 248.
        	 param=(RelativeLayout.LayoutParams)_backButton.getLayoutParams();
        	 param.height=(height*10)/100;
        	 param.width=(width*23)/100;
        	 param.leftMargin=(width*2)/100;
        	 _backButton.setLayoutParams(param);
        	 
        	 param=(RelativeLayout.LayoutParams)_predictScoreButton.getLayoutParams();
        	 param.height=(height*5)/100;
         	 param.width=(width*24)/100;
        	 param.rightMargin=(width*2)/100;
        	 _predictScoreButton.setLayoutParams(param);
        	 
         }catch(Exception e){
        	 System.out.println("Exception: "+e+" ::TournamentScreen::setLayout");	 
         }
     }
     private void setRowCol(){
    	 // ROW is the store size divided by COL, rounded up by the remainder check; with COL fixed
    	 // at 1 it equals the tournament count, and COL_WIDTH is 97% of the screen width.
    	 try{
    		 COL_WIDTH=(screenWidth*97)/100;
        	 COL=1;
        	 ROW=_tournamentStore.size()/COL;
             if(_tournamentStore.size()%COL>0){
         	  ROW++;
         	 }
    	 }catch(Exception e){
    		 System.out.println("Exception: "+e+" ::GameEventScreen::setRowCol");
    	 }
     }
    @SuppressWarnings("deprecation")
	private void createGrid(){
    	 // A fresh adapter is built over the current _tournamentStore each time, so a newly
    	 // downloaded vector is picked up.
    	 try{
    		 _list.setAdapter(new TournamentListAdapter(TournamentScreen.this,_tournamentStore));
    	 }catch(Exception e){
    		 System.out.println("Exception: "+e+" ::TournamentScreen::createGrid");
    	 }
     }
     private void addFields(){
    	 try{
    		 createGrid();
    	 }catch(Exception e){
    		 System.out.println("Exception: "+e+" ::TournamentScreen::addFields");
    	 }
     }
     private void clearList(){
    	 // Removing the adapter leaves the list empty until the next download sets a new one.
    	 try{
    		 _list.setAdapter(null);
    	 }catch(Exception e){
    		 System.out.println("Exception: "+e+" ::TournamentScreen::clearList");
    	 }
     }
     private void loadTournamentList(){
    	 // Runs on the UI thread: clears the list, shows a wait dialog that the back key cannot
    	 // dismiss, stops internet activity already running, then starts the download.
    	 clearList();
    	 ProgressDialog pDiog=ProgressDialog.show(this, null,"Please wait..." );
         pDiog.setCancelable(false);
         pDiog.setOnCancelListener(new DialogInterface.OnCancelListener() {
             public void onCancel(DialogInterface dialog) {
                 Utilties.stopAllInternetActivity();
             } });
         Utilties.stopAllInternetActivity();	
    	 downloadTournamentList(pDiog);
     }
     
     private void downloadTournamentList(final ProgressDialog pDiog){
    	 // Only a non-null tournament response replaces the store and refreshes the list; a null
    	 // one closes the dialog and posts an error message.
    	 HTTPThread th=new HTTPThread(){
 			public void run(){
 				try{
 					Vector<TeamParticipant> teamParticipants=new Vector<TeamParticipant>();
 					// Team participants, matched to the tournaments by position
 					byte[] data=HTTPClient.getViaHttpConnection("http://www.tourneyapp.example/edsports.php/?ipage=tournament_teams&email="+URLEncoder.encode(Constants._logeddUser.getEmailAddress(),"UTF-8"));
 					// A failed participant fetch leaves an empty vector, so tournaments still load
 					// but get no participant names.
 					if(data!=null){
 						teamParticipants=ResponseParser.parseTeamParticipantListData(new String(data));
 					}
 					String postData="";
 					// Role and email are URL-encoded as UTF-8 and appended as query parameters to
 					// the role-based tournament request.
 					postData+="&role="+URLEncoder.encode(Constants._logeddUser.getRole(),"UTF-8");
 					postData+="&email="+URLEncoder.encode(Constants._logeddUser.getEmailAddress(),"UTF-8");
 					data=HTTPClient.getViaHttpConnection("http://www.tourneyapp.example/edsports.php/?ipage=tournament_by_role"+postData);
 					if(data!=null){
 						_tournamentStore=ResponseParser.parseTournamentData(new String(data));
 						// Pairing is by index: tournament i takes participant i's name, and
 						// tournaments past the participant count keep their own, so with 5
 						// tournaments and 3 participants the last two are untouched.
 						for(int i=0;i<_tournamentStore.size();i++){
                			if(i<teamParticipants.size()){
                    			Tournament t=_tournamentStore.elementAt(i);
                    			t.setTeamParticipants(teamParticipants.elementAt(i).getName());
                    			_tournamentStore.setElementAt(t, i);
                    		}
 						}
 						closeStatusScreen(pDiog);
 						refreshList();
 					}else{
 						closeStatusScreen(pDiog);
 						showDialog1("Error in connection while communicating with server. Please try again");
 					}
 				}catch (Exception e){
 					closeStatusScreen(pDiog);
 					System.out.println("Exception: "+e+" ::TournamentScreen::downloadTournamentList");
 				}
 			}
 		};
 		// When getThreadState is false, the singleton is destroyed and a new instance taken; the
 		// shared connection vector is then emptied, the thread added, and start called only while
 		// the state is still false, setting it true first.
 		ThreadMananger ThMananger=ThreadMananger.getInstance();
         if(!ThMananger.getThreadState()){
             ThreadMananger.destroyObj();
             ThMananger=ThreadMananger.getInstance();
         }
         HTTPClient.httpConVector.removeAllElements();
         ThMananger.add(th);
         if(!ThMananger.getThreadState()){
             ThMananger.setThreadState(true);
             ThMananger.start();
         }
     }
     
     private void closeStatusScreen(final ProgressDialog pDiog){
         // Dismissing must happen on the UI thread, so the dismiss is posted with runOnUiThread;
         // the Thread object serves only as a Runnable and is never started.
         Thread th=new Thread(){
         	public void run(){
         		if (pDiog!= null) {
 					pDiog.dismiss();
 				}
         	}
         };
         runOnUiThread(th);
     }
      
     void editAction(Tournament t){
     	// Stores this screen and the chosen tournament in Constants fields before starting
     	// AddTournamentScreen, so both are set when that screen starts.
     	Constants._tournamentScreen=this;
     	Constants._editTounament=t;
    	Intent i=new Intent(this,AddTournamentScreen.class);
     	startActivity(i);
     }
     
     void deleteAction(final String tournamentId){
         // Nothing is sent until the user picks Yes; No only closes the dialog.
         AlertDialog alert=new AlertDialog.Builder(this)
    			.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
    				public void onClick(DialogInterface dialog, int whichButton){
    					deleteAction1(tournamentId);
    				}
    			})
    			.setNegativeButton("No", new DialogInterface.OnClickListener(){
    				public void onClick(DialogInterface dialog, int whichButton){
    					
    				}
    			})
    	        .create();
    	alert.setMessage("Are you sure you want to delete this tournament?");
    	alert.show();
     }
     
     private void deleteAction1(String tournamentId){
     	// Unlike the load dialog, this one can be cancelled, and cancelling stops all internet
     	// activity through Utilties.
     	ProgressDialog pDiog=ProgressDialog.show(this, null,"Please wait...." );
          pDiog.setCancelable(true);
          pDiog.setOnCancelListener(new DialogInterface.OnCancelListener() {
              public void onCancel(DialogInterface dialog) {
                  Utilties.stopAllInternetActivity();
              } });
          Utilties.stopAllInternetActivity();	
     	 deleteRequest(pDiog,tournamentId);
     }
     
     private void deleteRequest(final ProgressDialog pDiog,final String tournamentId){
     	// Runs on a plain started thread, not the ThreadMananger queue. The reply is parsed by
     	// parseAddEventData into a success flag: success posts a toast and a full reload, while
     	// failure or no data posts an error dialog.
     	Thread th=new Thread(){
 			public void run(){
 				try{
 					Utilties.getLoginInfo(getApplicationContext());
 					byte[] data=HTTPClient.getViaHttpConnection("http://www.tourneyapp.example/edsports.php/?ipage=delete_tournament&del_id=&del_id="+tournamentId);
 					if(data!=null){
 						boolean result=ResponseParser.parseAddEventData(new String(data));
 						closeStatusScreen(pDiog);
 						if(result==true){
 							refreshScreen("Tournament is deleted successfully");
 						}else{
 							showDialog1("Tournament does not delete. Please try again.");
 						}
 					}else{
 						closeStatusScreen(pDiog);
 			            showDialog1("Error in connection while communicating with server. Please try again");
 					}
 				}catch (Exception e){
 					closeStatusScreen(pDiog);
 					System.out.println("Exception: "+e+" ::FederationScreen::deleteRequest");
 				}
 			}
 		};th.start();
     }
     
     void refreshScreen(final String msg){
     	// Posted to the UI thread because both the toast and loadTournamentList create UI; a null
     	// message skips the toast but still reloads.
     	Thread th=new Thread(){
 			public void run(){
 				if(msg!=null){
 					Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_LONG).show();
 				}
 	        	loadTournamentList();
 			}
 		};
 		runOnUiThread(th);
     }
     private void sendRequestOneByOne(){
    	 // On its own thread, queues one thumbnail download per tournament that has a thumbnail
    	 // name but no bitmap yet, pausing 50 ms per entry, then starts the manager if it is not
    	 // running. Each entry reads _iconFieldStore at the same index, and an exception there is
    	 // logged by the per-item catch before moving to the next tournament.
    	 Thread th=new Thread(){
    		 public void run(){
    			 try{
    				 ThreadMananger ThMananger=ThreadMananger.getInstance();
    		         if(!ThMananger.getThreadState()){
    		             ThreadMananger.destroyObj();
    		             ThMananger=ThreadMananger.getInstance();
    		         }
    		         HTTPClient.httpConVector.removeAllElements();
    		         int size=_tournamentStore.size();
    		         for(int i=0;i<size;i++){
    		        	 try{
    		        		 Tournament gameEvent=_tournamentStore.elementAt(i);
        		        	 if(gameEvent.getThumbnailURL().length()>0){
        		        		 if(gameEvent.getThumbnail()==null){
        		        			 HTTPThread th=sendRequestThumbNail(gameEvent,i,_iconFieldStore.elementAt(i));
        		        			 ThMananger.add(th);
        		        		 }
        		        	 }
            		         Thread.sleep(50);	 
    		        	 }catch(Exception e){
    		        		 System.out.println("Exception: "+e+" ::TournamentScreen::sendRequestOneByOne_1");
    		        	 }
    		        	 
    		         }
    		         if(!ThMananger.getThreadState()){
    		             ThMananger.setThreadState(true);
    		             ThMananger.start();
    		         }
    			 }catch(Exception e){
        			 System.out.println("Exception: "+e+" ::TournamentScreen::sendRequestOneByOne_2");
        		 }
    		 }
    	 };th.start();
     }
    private HTTPThread sendRequestThumbNail(final Tournament portfolio,final int index,final TournamentField iconField){
    	 // The bitmap is kept only if the field still holds the very same tournament object,
    	 // compared by identity, so a field reassigned during the download is left alone. The
    	 // store write is synchronized on the vector, and the field update is posted to the UI
    	 // thread.
    	 HTTPThread th=new HTTPThread(){
 			public void run(){
 				try{
 					Bitmap data=HTTPClient.getImageViaHttpConnection("http://www.tourneyapp.example/tourimages/"+portfolio.getThumbnailURL());
 					if(data!=null){
 						Tournament _portfolio=iconField.getGameEvent();
 						if(portfolio==_portfolio){
 							portfolio.setThumbnail(data);
 							synchronized(_tournamentStore){
 								_tournamentStore.setElementAt(portfolio, index);
 							}
 							refreshGridItem(iconField, portfolio);
 						}
 					}
 				}catch (Exception e){
 					System.out.println("Exception: "+e+" ::TournamentScreen::sendRequestThumbNail");
 				}
 			}
 		};
 		return th;
     }
    private void refreshGridItem(final TournamentField iconField,final  Tournament ge){
    	// setGameEvent changes a view, so it is posted to the UI thread.
    	Thread th=new Thread(){
    		public void run(){
    			iconField.setGameEvent(ge);
    		}
    	};
    	runOnUiThread(th);
    }
    @SuppressWarnings("deprecation")
    private void showDialog1(final String msg){
      	// Lets worker threads show a message by posting showDialog onto the UI thread.
      	Thread th=new Thread(){
   			public void run(){
   				showDialog(msg);
   			}
   		};
   		runOnUiThread(th);
   	}
    private void showDialog(String msg){
			// The only button is OK, whose handler does nothing beyond the dialog's own dismissal.
			AlertDialog alert=new AlertDialog.Builder(this)
				.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){
						
					}
				})
		        .create();
			alert.setMessage(msg);
			alert.show();
	}
     private void refreshList(){
     	// setAdapter must not be called from the download thread, so addFields is posted to the UI
     	// thread.
     	Thread th=new Thread(){
 			public void run(){
 				addFields();
 			}
 		};
 		runOnUiThread(th);
     }
     @Override
    public void onClick(View view) {
         try{
             // Back finishes the activity; predict score opens PredictScoreScreen on top of this
             // one.
             if(view==_backButton){
            	 finish();
             }else if(view==_predictScoreButton){
            	 Intent i=new Intent(this,PredictScoreScreen.class);
          		 startActivity(i);
             }
         }catch(Exception e){
        	 System.out.println("Exception: "+e+" ::TournamentScreen::onClick");
         }
     }
     @Override
     public void finish(){
     	// HTTP work started through Utilties is stopped whenever the activity finishes, including
     	// through the back button.
     	Utilties.stopAllInternetActivity();
     	super.finish();
     }  
     @Override
    protected void onDestroy() {
        // The ad view is destroyed before the activity's own teardown.
        if(adView!=null){
        	adView.destroy();
        }
  		super.onDestroy();
        System.gc();
    }
    private void unbindDrawables(View view) {
        // Clears each background drawable's callback depth first, and removes all children of
        // every group after its children have been visited.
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

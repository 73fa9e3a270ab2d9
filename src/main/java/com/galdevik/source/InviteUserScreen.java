/*
 * Collects an email address and a continent choice, checks them, and sends an invitation request
 * over HTTP on a worker thread run by ThreadMananger, with a banner ad at the bottom of the
 * screen. onCreate looks up the views and sizes the layout from the display before showAds runs,
 * because the ad is added to bottomManager, which setLayout assigns. The worker reports back
 * through runOnUiThread. It dismisses the progress dialog, then either shows an alert and stays
 * open, or on success shows a toast and finishes. finish stops network activity through Utilties
 * before closing.
 */
package com.galdevik.source;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.net.URLEncoder;

public class InviteUserScreen  extends Activity implements View.OnClickListener{

	private RelativeLayout bottomManager;
	
	private EditText _emailField;
	private Spinner _continentChoiceField;
	private Button _sendButton;
	
	private ImageButton _backButton;
	
	/**
	 * Index 0 is a placeholder: sendInvitation rejects position 0 and otherwise sends the entry at
	 * the selected position, so the spinner's order must match this array.
	 */
	private String[] _continentArray = {"Select","Asia", "Africa", "North America", "South America", "Antarctica","Europe", "Australia"};
	
	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inviteuserscreen);
		
		// Must run before showAds, because setLayout, called from initializeComp, assigns
		// bottomManager, which showAds adds the ad view to.
		initializeComp();
		
		showAds();
	}
	
	private AdView adView;
	private void showAds(){
		try{
			adView = new AdView(this);
	        adView.setAdSize(AdSize.SMART_BANNER);
	        adView.setAdUnitId(Constants.ADS_ID);
	        // If bottomManager was never assigned, this throws, and the empty catch skips the
	        // rest, so no ad is requested.
	        bottomManager.addView(adView);
	        TelephonyManager mTelephonyMgr;
	        mTelephonyMgr = (TelephonyManager)
	           getSystemService(TELEPHONY_SERVICE);
	         
	        // This device and the emulator are both registered as test devices for the ad request.
	        String imei = mTelephonyMgr.getDeviceId(); 
	        AdRequest adRequest = new AdRequest.Builder()
	        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	        .addTestDevice(imei).build();

	        adView.loadAd(adRequest);
		}catch (Exception e) {
		}
	}

	

	/** Called when leaving the activity */
	@Override
	public void onPause() {
		// adView stays null if showAds failed before assigning it, so each lifecycle call is
		// guarded.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	
	
	private void initializeComp(){
		try{
			_backButton = (ImageButton)findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);
			
			_emailField = (EditText)findViewById(R.id.emailField);
			
			_sendButton = (Button)findViewById(R.id.sendButton);
			_sendButton.setOnClickListener(this);
			
			_continentChoiceField = (Spinner)findViewById(R.id.continentChoiceField);
			ArrayAdapter<String> rowData;
	        rowData = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,_continentArray);
	        rowData.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        _continentChoiceField.setAdapter(rowData);
			
			setLayout();
		}catch(Exception e){
			System.out.println("Exception: "+ e +" ::InviteUserScreen::initializeComp");
		}
	}
	
	@SuppressWarnings("deprecation")
	private void setLayout(){
		try{
			// Every size below is a percentage of the display in pixels. For example, a 1080x1920
			// display gives a 192 heading, a 96 linker strip and side margins of 86.
			Display d = getWindowManager().getDefaultDisplay();
		    int width = d.getWidth();
		    int height = d.getHeight();
		    
		    RelativeLayout headingManager = (RelativeLayout)findViewById(R.id.titleManager);
		    RelativeLayout.LayoutParams headingParam = (RelativeLayout.LayoutParams) headingManager.getLayoutParams();
		    int headingHeight = (height * 10)/100;
		    headingParam.height = headingHeight;
		    headingManager.setLayoutParams(headingParam);
		    
		    RelativeLayout linkerManager = (RelativeLayout)findViewById(R.id.linkerManager);
		    RelativeLayout.LayoutParams linkerParam = (RelativeLayout.LayoutParams) linkerManager.getLayoutParams();
		    int linkerHeight = (height * 5)/100;
		    linkerParam.height = linkerHeight;
		    linkerManager.setLayoutParams(linkerParam);
		    
		    bottomManager = (RelativeLayout)findViewById(R.id.bottomManager);
		    RelativeLayout.LayoutParams bottomParam = (RelativeLayout.LayoutParams) bottomManager.getLayoutParams();
		    // The bottom bar's height is not computed; whatever value its layout params already
		    // hold is read and subtracted from the main area.
		    int bottomMenuHeight = bottomParam.height;
		    
		    RelativeLayout mainManger = (RelativeLayout)findViewById(R.id.mainManager);
		    RelativeLayout.LayoutParams mparam = (RelativeLayout.LayoutParams) mainManger.getLayoutParams();
		    // The main area takes what remains after the heading, linker and bottom bar, minus 5
		    // more pixels. With the 1920 example and a 150 bottom bar, that is 1920-150-96-192-5 =
		    // 1477.
		    mparam.height = height - bottomMenuHeight - linkerHeight - headingHeight - 5;
		    
		    int hSpace = (width * 8)/100;
		    mparam.leftMargin = hSpace;
		    mparam.rightMargin = hSpace;
		    mainManger.setLayoutParams(mparam);
		    
		    RelativeLayout.LayoutParams backButtonParam = (RelativeLayout.LayoutParams) _backButton.getLayoutParams();
		    backButtonParam.height = height * 10/100;
		    backButtonParam.width = width * 23/100;
		    backButtonParam.leftMargin = (width * 2)/100;
		    _backButton.setLayoutParams(backButtonParam);
		    
		    ImageView logoImage = (ImageView)findViewById(R.id.logoImage);
		    RelativeLayout.LayoutParams imageParam = (RelativeLayout.LayoutParams) logoImage.getLayoutParams();
		    imageParam.height = height * 23/100;
		    imageParam.width = width * 49/100;
		    logoImage.setLayoutParams(imageParam);
		    
		    int rWidth = (width * 70)/100;
		    int rHeight = (height * 6)/100;
		    
		    RelativeLayout emailManager = (RelativeLayout)findViewById(R.id.emailManager);
		    // These two containers sit inside a LinearLayout, so their params are cast to
		    // LinearLayout.LayoutParams. Both get 70% of the width, and rHeight is not applied.
		    LinearLayout.LayoutParams buttonParam = (LinearLayout.LayoutParams) emailManager.getLayoutParams();
		    buttonParam.width = rWidth;
		    emailManager.setLayoutParams(buttonParam);
		    
		    RelativeLayout continentManager = (RelativeLayout)findViewById(R.id.continentManager);
		    LinearLayout.LayoutParams buttonParam1 = (LinearLayout.LayoutParams) continentManager.getLayoutParams();
		    buttonParam1.width = rWidth;
		    continentManager.setLayoutParams(buttonParam1);
		}catch(Exception e){
			System.out.println("Exception: "+ e +" ::InviteUserScreen::setLayout");
		}
	}
	
	private void sendInvitation(){
		try{
			String email = _emailField.getEditableText().toString().trim();
			// Only an empty trimmed value is rejected. Any other text is sent as typed.
			if(email.length()==0){
				showDialog("Please enter email address.");
				_emailField.requestFocus();
				return;
			}
			int i = _continentChoiceField.getSelectedItemPosition();
			if(i==0){
				showDialog("Please select continent");
				return;
			}
			
			// With cancelable set to false, the cancel listener only runs if the dialog is
			// cancelled from code.
			final ProgressDialog pDiog = ProgressDialog.show(this, null, "Please wait...");
			pDiog.setCancelable(false);
			pDiog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					Utilties.stopAllInternetActivity();
				}
			});
			// Earlier network activity is stopped before the new request is queued.
			Utilties.stopAllInternetActivity();
			// Here i is at least 1, so the continent name, not the placeholder, is sent.
			requestToSendInvitation(pDiog,email,_continentArray[i]);
		}catch (Exception e) {
			System.out.println("Exception: "+ e +" ::PredictScoreScreen::predictScoreAction");
		}
	}
	
	private void requestToSendInvitation(final ProgressDialog pDiog, final String email,final String continent){
		// run executes on a worker thread, so every UI change goes through closeStatusScreen,
		// showDialog1 or showDialog2, which post to the UI thread.
		HTTPThread th = new HTTPThread(){
			public void run(){
				try{
					String postData = "";
					postData = postData + "&email="+ URLEncoder.encode(email,"UTF-8");
					postData = postData + "&continent="+URLEncoder.encode(continent,"UTF-8");
					byte[] data = HTTPClient.getViaHttpConnection("http://www.sportsapp.example/edsports.php/?ipage=invite_ez" + postData);
					
					// A null response is reported as a communication error. Otherwise
					// ResponseParser.parseInviteUserData decides between the success toast and the
					// failure alert.
					if(data != null){
						
						if(ResponseParser.parseInviteUserData(new String(data))){
							closeStatusScreen(pDiog);
							showDialog1("Invitation Sent Successfully");
						}else{
							closeStatusScreen(pDiog);
							showDialog2("Invitation failed. Please try again.");
						}
					}
					else{
						closeStatusScreen(pDiog);
						showDialog2("Communication error. Please try again.");
					}
				}catch (Exception e) {
					// On an exception the progress dialog is closed, but no message is shown to
					// the user.
					closeStatusScreen(pDiog);
					System.out.println("Exception: "+ e +" ::PredictScoreScreen::downloadUsersList");
				}
			}
		};
		ThreadMananger ThMananger = ThreadMananger.getInstance();
		// If the manager's thread state is false, it is destroyed and a fresh instance is fetched.
		// That instance is started below after the task is added. A running manager just receives
		// the task.
		if (ThMananger.getThreadState() == false) {
			ThMananger.destroyObj();
			ThMananger = ThreadMananger.getInstance();
		}
		// HTTPClient.httpConVector is emptied before the task is queued.
		HTTPClient.httpConVector.removeAllElements();
		ThMananger.add(th);
		if(ThMananger.getThreadState()==false){
			ThMananger.setThreadState(true);
			ThMananger.start();
		}
	}
	
	private void closeStatusScreen(final ProgressDialog pDiog){
		// The Thread is never started. It only serves as a Runnable for runOnUiThread, so dismiss
		// runs on the UI thread. showDialog2 and showDialog1 use the same pattern.
		Thread th = new Thread(){
			public void run(){
				if(pDiog!=null)
					pDiog.dismiss();
			}
		};
		runOnUiThread(th);
	}
	
	private void showDialog2(final String msg){
		Thread th = new Thread(){
			public void run(){
				showDialog(msg);
			}
		};
		runOnUiThread(th);
	}
	
	private void showDialog1(final String msg){
		Thread th = new Thread(){
			public void run(){
				showDialogAndCloseScreen(msg);
			}
		};
		runOnUiThread(th);
	}
	
	/**
	 * A toast is used because it stays visible after finish closes the activity.
	 */
	private void showDialogAndCloseScreen(String msg){
		Toast t = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		t.show();
		finish();
	}
	
	private void showDialog(String msg){
		AlertDialog alert = new AlertDialog.Builder(this)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).create();
		alert.setMessage(msg);
		alert.show();
	}

	@Override
	public void onClick(View field) {
		try {
			// Views are matched by reference against the fields set in initializeComp.
			if(field == _backButton){
				finish();
			}else if(field == _sendButton){
				sendInvitation();
			}
		} catch (Exception e) {
			System.out.println("Exception: "+ e +" ::InviteUserScreen::onClick");
		}
	}
	
	@Override
	public void finish() {
		// Any running request is stopped whenever the activity finishes, whether from the back
		// button or after a successful invitation.
		Utilties.stopAllInternetActivity();
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
	    if (adView != null) {
	        adView.destroy();
	    }
	    super.onDestroy();
	    System.gc();
	}
	
	/**
	 * Walks the view tree depth-first. It clears each background drawable's callback, and after
	 * visiting a ViewGroup's children it removes them all.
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

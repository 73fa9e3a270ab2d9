/*
 * Lets the user create a federation, or edit one that another screen left in
 * Constants._federations, by entering a name and picking a logo, then submitting both to the
 * backend. onCreate takes that hand-off object, builds and sizes the views from the display, then
 * starts a banner ad. A logo chosen through ImageSelectionScreen returns in onActivityResult and
 * is decoded to the thumbnail size computed by setLayout. Submission validates on the UI thread,
 * posts from a worker thread, and sends every UI effect of the result back through runOnUiThread.
 */
package com.galdevik.source;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.net.URLEncoder;

public class AddFederationScreen extends Activity implements View.OnClickListener {
    private ImageButton _backButton;
    private ImageView _addButton;
    private EditText _teamNameField;
    private Button _browseButton;
    private ImageView _teamLogoImage;
    private Bitmap _imageBitmap;
    private int thumbnailWidth;
    private int thumbnailHeight;
	private String _imagePath;
	private AdView adView;
	private RelativeLayout bottomManager;
	private Federations _federations;
	
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.addfederationscreen);
	    _federations = Constants._federations;
	    // Clearing the static after reading it keeps a later plain launch from inheriting the
	    // object and opening in edit mode.
	    Constants._federations = null;
	    // initializeComp must run before showAds, because setLayout assigns bottomManager, which
	    // showAds adds the ad view to.
	    initializeComp();
	    showAds();
	  }
	
	private void showAds() {
		try {
			adView = new AdView(this);
		    adView.setAdSize(AdSize.SMART_BANNER);
		    adView.setAdUnitId(Constants.ADS_ID);
		    bottomManager.addView(adView);
		    TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String imei = mTelephonyMgr.getDeviceId();
		    // The emulator and this device's id are registered as test devices. Any failure in ad
		    // setup is swallowed, leaving the screen without an ad.
		    AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(imei).build();
		    adView.loadAd(adRequest);
		}
		catch (Exception e) {
			
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// adView stays null if showAds failed before creating it, hence the null checks here, in
		// onPause and in onDestroy.
		if(adView != null) {
			adView.resume();
		}
	}
	
	@Override
	public void onPause() {
		if(adView != null) {
			adView.pause();
		}
		super.onPause();
	}
	
	private void initializeComp() {
		try {
			_backButton = (ImageButton)findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);
			_addButton = (ImageView)findViewById(R.id.addButton);
			_addButton.setOnClickListener(this);
			_browseButton = (Button)findViewById(R.id.browseButton);
			_browseButton.setOnClickListener(this);
			_teamLogoImage = (ImageView)findViewById(R.id.teamLogoImage);
			_teamNameField = (EditText)findViewById(R.id.teamNameField);
			// A non-null _federations means edit mode, so its current logo and name are
			// pre-filled.
			if(_federations != null) {
				_teamLogoImage.setImageBitmap(_federations.getThumbnail());
				_teamNameField.setText(_federations.getFederatioName());
			}
			setLayout();
		}
		catch (Exception e) {
			System.out.println("Exception: " + e + " ::AddFederationScreen::initializeComp");
		}
	}
	
	private void setLayout() {
		try {
			Display d = getWindowManager().getDefaultDisplay();
		    // Sizes are percentages of the raw display. For a 600x1000 display: title bar 100,
		    // link bar 50, side margins 48 each, back button 138 wide by 100 high, add button 180
		    // wide by 80 high.
		    int width = d.getWidth();
		    int height = d.getHeight();
		    RelativeLayout titleManager = (RelativeLayout)findViewById(R.id.titleManager);
		    RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams)titleManager.getLayoutParams();
		    int titleHeight = (height * 10)/100;
		    param1.height = titleHeight;
		    titleManager.setLayoutParams(param1);
		    RelativeLayout linkerManager = (RelativeLayout) findViewById(R.id.linkerManager);
		    RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams)linkerManager.getLayoutParams();
		    int linkerHeight = (height * 5)/100;
		    param2.height = linkerHeight;
		    linkerManager.setLayoutParams(param2);
		    bottomManager = (RelativeLayout)findViewById(R.id.bottomManager);
		    RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams)bottomManager.getLayoutParams();
		    // The bottom bar keeps its layout height, and the main area gets what remains: height
		    // minus bottom, link and title bars, minus 5 more.
		    int bottomHeight = param3.height;
		    RelativeLayout mainManager = (RelativeLayout)findViewById(R.id.mainManager);
		    RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams)mainManager.getLayoutParams();
		    param4.height = (height - bottomHeight - linkerHeight - titleHeight - 5);
		    param4.leftMargin = (width * 8)/100;
		    param4.rightMargin = param4.leftMargin;
		    mainManager.setLayoutParams(param4);
		    RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams)_backButton.getLayoutParams();
		    param5.height = (height * 10)/100;
		    param5.width = (width * 23)/100;
		    param5.leftMargin = (width * 2)/100;
		    _backButton.setLayoutParams(param5);
		    RelativeLayout.LayoutParams param6 = (RelativeLayout.LayoutParams)_addButton.getLayoutParams();
		    param6.height = (height * 8)/100;
		    param6.width = (width * 30)/100;
		    _addButton.setLayoutParams(param6);
		    int fw = (width * 70)/100;
		    int fh = (height * 7)/100;
		    RelativeLayout teamNameManager = (RelativeLayout)findViewById(R.id.teamNameManager);
		    LinearLayout.LayoutParams param8 = (LinearLayout.LayoutParams)teamNameManager.getLayoutParams();
		    param8.width = fw;
		    teamNameManager.setLayoutParams(param8);
		    // The logo box is square at 30% of the width, 180 on a 600-wide display. The same size
		    // is the decode target in addImage.
		    thumbnailWidth = (width * 30)/100;
		    thumbnailHeight = thumbnailWidth;
		    RelativeLayout teamLogoManager = (RelativeLayout)findViewById(R.id.teamLogoManager);
		    LinearLayout.LayoutParams param9 = (LinearLayout.LayoutParams)teamLogoManager.getLayoutParams();
		    param9.height = thumbnailWidth;
		    param9.width = thumbnailHeight;
		    teamLogoManager.setLayoutParams(param9);
		}
		catch (Exception e) {
			System.out.println("Exception: " + e +" ::AddFederationScreen::setLayout");
		}
	}
	
	private void closeStatusScreen(final ProgressDialog pDiog) {
		// The Thread is never started; runOnUiThread only calls its run method. Dismissal
		// therefore happens on the UI thread, which callers on the worker thread need.
		Thread th = new Thread() {
			public void run() {
				if(pDiog != null) {
					pDiog.dismiss();
				}
			}
		};
		runOnUiThread(th);
	}
	
	private void addTeam() {
		// The name is trimmed, so whitespace alone counts as missing. The name is checked before
		// the logo, so at most one message is shown.
		String federationName = _teamNameField.getEditableText().toString().trim();
		if(federationName.length() == 0) {
			showDialog("Please enter federation name.");
		}
		else {
			if(_imageBitmap == null) {
				showDialog("Please select federation logo.");
			}
			else {
				// The logo's file name is the current time in milliseconds followed by ".png",
				// sent as a request parameter.
				String teamLogo = System.currentTimeMillis() + ".png";
				final ProgressDialog pDiog = ProgressDialog.show(this, null, "Please wait while adding federation....");
				// Cancelling the dialog stops all network activity through Utilties. The same call
				// just before the request stops any earlier transfer first.
				pDiog.setCancelable(true);
				pDiog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			         public void onCancel(DialogInterface dialog) {
			        	 Utilties.stopAllInternetActivity();
			         }
		        });
				Utilties.stopAllInternetActivity();
		        addTeamRequest(pDiog, federationName, teamLogo);
			}
		}
	}
	
	private void addTeamRequest(final ProgressDialog pDiog, final String federationName, final String teamLogo) {
		Thread th = new Thread() {
      	  public void run() {
      		  try {
      			  LogeddUser lUser = Utilties.getLoginInfo(getApplicationContext());
      			  String urlParams = "";
      			  // Each parameter starts with "&" because the endpoint URL already has a query
      			  // string. Values are URL-encoded as UTF-8.
      			  urlParams += "&sport_fade_name=" + URLEncoder.encode(federationName, "UTF-8");
      			  urlParams += "&fede_logo=" + URLEncoder.encode(teamLogo, "UTF-8");
      			  urlParams += "&user_email=" + URLEncoder.encode(lUser.getEmailAddress(), "UTF-8");
                  String url;
                  // In edit mode the federation id is added and the edit endpoint is used;
                  // otherwise the add endpoint is used.
                  if(_federations != null) {
                	  urlParams += "&id=" + URLEncoder.encode(_federations.getId(), "UTF-8");
                	  url = "http://www.appbackend.example/edsports.php/?ipage=edit_tournament";
                  }
                  else {
                	  url = "http://www.appbackend.example/edsports.php/?ipage=add_federation";
                  }
                  // The picked bitmap is sent in the POST. A null result is treated as a
                  // connection failure.
                  byte[] data = HTTPClient.getViaHttpPostConnection(url + urlParams, _imageBitmap);
                  if(data != null) {
                	  boolean result = ResponseParser.parseAddEventData(new String(data));
                	  // The dialog is dismissed in every branch, including exceptions, before any
                	  // message or refresh follows.
                	  closeStatusScreen(pDiog);
                	  if(result) {
                		  refreshScreen();
                	  }
                	  else {
                		  showDialog("Federation does not added. Please try again.");
                	  }
                  }
                  else {
                	  closeStatusScreen(pDiog);
                	  showDialog("Error in connection while communicating with server. Please try again");
                  }
      		  }
      		  catch (Exception e) {
      			  closeStatusScreen(pDiog);
      			  System.out.println("Exception: " + e +" ::HomeScreen::downloadOptions");
      		  }
      	  }
        };
        th.start();
	}
	
	private void refreshScreen() {
		// Runs on the UI thread. It reloads the listing before calling finish(), because finish()
		// clears Constants._federationScreen.
		Thread th = new Thread() {
			public void run() {
				if(Constants._federationScreen != null) {
					Constants._federationScreen.loadScorePredictionsList();
				}
				Toast.makeText(getApplicationContext(), "Federation is added successfully", Toast.LENGTH_LONG).show();
				finish();
			}
		};
		runOnUiThread(th);
	}
	
	private void showDialog(final String msg) {
		// showDialog is called from the worker thread, so the alert is built on the UI thread
		// through runOnUiThread.
		Thread th = new Thread() {
			public void run() {
				showDialog1(msg);
			}
		};
		runOnUiThread(th);
	}
	
	private void showDialog1(String msg) {
		// The OK button has an empty handler, so pressing it only closes the alert.
		AlertDialog alert = new AlertDialog.Builder(this).setPositiveButton("OK",
	        new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog1, int whichButton) {
	        			
	        }
	    }).create();
		alert.setMessage(msg);
		alert.show();
	}
	
	@Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
     // For code 101 the image URI comes from the returned intent; for 102 it comes from
     // Constants.mCapturedImageURI. Both branches look up the file path in the MediaStore DATA
     // column and pass it to addImage.
     if (reqCode == 101) {
       if(resultCode == Activity.RESULT_OK) {
         try {
             Uri selectedImage = data.getData();
             String[] filePathColumn = {MediaStore.Images.Media.DATA};

             Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
             cursor.moveToFirst();

             int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
             String filePath = cursor.getString(columnIndex);
             cursor.close();
             addImage(filePath);
         }
         catch(Exception e) {
             System.out.println("Exception: " + e + " ::AddFederationScreen::onActivityResult_1");
         }
       }
     }
     else if(reqCode == 102) {
       if (resultCode == Activity.RESULT_OK) {
         try {
             String[] projection = {MediaStore.Images.Media.DATA};
  
             Cursor cursor = getContentResolver().query(Constants.mCapturedImageURI, projection, null, null, null);
             int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
             cursor.moveToFirst();
  
             String filePath = cursor.getString(column_index_data);
             cursor.close();
             addImage(filePath);
         }
         catch(Exception e) {
             System.out.println("Exception: " + e + " ::AddFederationScreen::onActivityResult_2");
         }
       }
     }
    }
	
	private void addImage(String path) {
		try {
			_imagePath = path;
		    // The sampled bitmap is both shown and later uploaded. Its presence is what addTeam
		    // checks before submitting.
		    _imageBitmap = Utilties.decodeSampledBitmapFromUri(this, _imagePath, thumbnailWidth, thumbnailHeight);
		    _teamLogoImage.setImageBitmap(_imageBitmap);
		}
		catch (Exception e) {
			System.out.println("Exception: " + e + " ::AddFederationScreen::addImage");
		}
	}
	@Override
	public void onClick(View v) {
		try {
			// One listener serves all three controls, which are told apart by reference.
			if(v == _backButton) {
				finish();
			}
			else if(v == _addButton) {
				addTeam();
			}
			else if(v == _browseButton) {
				ImageSelectionScreen d = new ImageSelectionScreen(this);
				d.show();
			}
			
		}
		catch(Exception e) {		
			System.out.println("Exception: " + e + " ::AddFederationScreen::onClick");
		}
	}
	
	@Override
    public void finish() {
		// Every exit, whether by the back button or after success, clears the shared
		// Constants._federationScreen reference.
		Constants._federationScreen = null;
		super.finish();
    }
	
	@Override
    protected void onDestroy() {
		if(adView != null) {
			adView.destroy();
		}
		super.onDestroy();
        // After the ad is destroyed, the view tree is released from its root and a garbage
        // collection is requested.
        unbindDrawables(findViewById(R.id.RootView));
        System.gc();
    }
	    
	// Detaches drawable callbacks and removes child views recursively to release memory.
	private void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
	        // Clearing the callback detaches the background drawable so it no longer refers back
	        // to its view.
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        // Children are visited before the group's views are removed, so the whole subtree is
	        // covered.
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
}

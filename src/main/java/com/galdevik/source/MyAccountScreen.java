/*
 * Shows the signed-in user's account details. onCreate binds and sizes the views, then starts a
 * background download of the account for the stored login email, then attaches a banner ad. The
 * worker thread parses the reply into _account and posts every UI change through runOnUiThread:
 * closing the progress dialog, filling labels and showing alerts. Filling the labels then starts
 * Picasso loads for the profile picture and the country flag. Both finishing the screen and
 * cancelling the dialog stop network activity through Utilties.
 */
package com.galdevik.source;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;

public class MyAccountScreen extends Activity implements View.OnClickListener
{
	/**
	 * Created in showAds and still null if ad setup fails before assignment, which is why
	 * onResume, onPause and onDestroy check it first.
	 */
	private AdView adView = null;
	/**
	 * Assigned in setLayout, not in initializeComp directly; showAds adds the ad view into it, so
	 * setLayout must have run first.
	 */
	private RelativeLayout bottomManager = null;
	
	private ImageButton _backButton = null;	
	private ImageView _countryFlag = null;
	private ImageView _profileImage = null;
	
	private TextView _nameTitleLabel = null;
	private TextView _nameLabel = null;
	private TextView _userTypeLabel = null;
	private TextView _countryLabel = null;
	private TextView _emailLabel = null;
	
	private TextView _editLabel = null;
	
	/**
	 * Written by the download thread and read on the UI thread by addFields and
	 * sendRequestOneByOne; refresh resets it to null before reloading.
	 */
	private Account _account = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myaccountscreen);
        
        // Order matters: initializeComp calls setLayout, which sets bottomManager for showAds.
        // loadAccountDetail returns at once because the download runs on its own thread.
        initializeComp();	   
        loadAccountDetail();	
        showAds();
    }
    
    private void showAds()
	{
		// Any exception while building or loading the ad is swallowed, so the screen simply shows
		// no ad.
		try
		{
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(Constants.ADS_ID);
			bottomManager.addView(adView);
					
			TelephonyManager mTelephonyMgr;
			mTelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE); 
			// The device id is registered as a test device alongside the emulator, so this device
			// is served test ads.
			String imei = mTelephonyMgr.getDeviceId();
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice(imei)
			.build();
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
	}
	
	@Override
	public void onPause() 
	{
	   // The ad is paused before the superclass call, the reverse of onResume, where it resumes
	   // after.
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
    		_backButton = (ImageButton)findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);
			
			_countryFlag = (ImageView)findViewById(R.id.countryFlag);
			_profileImage = (ImageView)findViewById(R.id.profileImage);
			
			_nameTitleLabel = (TextView)findViewById(R.id.nameTitleLabel);
			// Cleared so the title stays blank until the downloaded account fills it.
			_nameTitleLabel.setText("");
			
			_nameLabel = (TextView)findViewById(R.id.nameLabel);
			_userTypeLabel = (TextView)findViewById(R.id.userTypeLabel);
			_emailLabel = (TextView)findViewById(R.id.emailLabel);
			_countryLabel = (TextView)findViewById(R.id.countryLabel);
			
			_editLabel = (TextView)findViewById(R.id.editLabel);			
			_editLabel.setOnClickListener(this);
			// The label text becomes an underlined span covering all four characters of the word.
			String str = "Edit";
            SpannableString contentUnderline = new SpannableString(str);
            contentUnderline.setSpan(new UnderlineSpan(),0,contentUnderline.length(),0);
            _editLabel.setText(contentUnderline);
            
            setLayout();
    	}
    	catch(Exception e)
    	{
    		System.out.println("Exception: " + e + " ::MyAccountScreen::initializeComp");
    	}
    }
    
    @SuppressWarnings("deprecation")
	private void setLayout()
    {
    	try
    	{		
    		// Sizes are percentages of the full display in pixels, truncated by integer division:
    		// a 1280 px tall display gives a 128 px title bar and a 64 px linker bar.
    		Display d = getWindowManager().getDefaultDisplay();
    		int width = d.getWidth();
    		int height = d.getHeight();
    		
	    	// Title Manager
	   		RelativeLayout titleManager = (RelativeLayout)findViewById(R.id.titleManager); 
	   		RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) titleManager.getLayoutParams();
	   		int titleHeight = (height * 10)/100;
	    	param1.height = titleHeight;  
	    	titleManager.setLayoutParams(param1);
	   		
	    	// Linker Tab Manager
	   		RelativeLayout linkerManager = (RelativeLayout)findViewById(R.id.linkerManager); 
	   		RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) linkerManager.getLayoutParams();
	   		int linkerHeight = (height * 5)/100;
	    	param2.height = linkerHeight;  
	    	linkerManager.setLayoutParams(param2);
	    	
	    	// Bottom Manager 
	    	bottomManager = (RelativeLayout)findViewById(R.id.bottomManager);
	    	RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams)bottomManager.getLayoutParams();
	    	// The bottom bar keeps the height set in the layout resource; its value is only read
	    	// to size the main area.
	    	int bottomHeight = param3.height;
	    	
	   		RelativeLayout mainManager = (RelativeLayout)findViewById(R.id.mainManager); 
	   		RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) mainManager.getLayoutParams();
	   		// The main area gets what is left after the three bars and 5 px more. With height 1280
	   		// and a 100 px bottom bar: 1280-100-64-128-5 = 983.
	   		param4.height = height - bottomHeight - linkerHeight - titleHeight - 5;
	   		// The left margin is 8% of the width and the right margin copies it, so a 720 px wide
	   		// display gives 57 px on each side.
	   		param4.leftMargin = (width * 8)/100;
	   		param4.rightMargin = param4.leftMargin;
	    	mainManager.setLayoutParams(param4);     	
	   		
	    	// Back button
	    	RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams) _backButton.getLayoutParams();
	    	param5.height = (height * 10)/100;
	    	param5.width = (width * 23)/100;
	    	param5.leftMargin = (width * 2)/100;
	    	_backButton.setLayoutParams(param5);

	    	// Profile Image
	    	RelativeLayout.LayoutParams param8 = (RelativeLayout.LayoutParams) _profileImage.getLayoutParams();
	    	param8.height = (height * 29)/100;
	    	param8.width = (width * 34)/100;
	    	_profileImage.setLayoutParams(param8);
	    	
	    	RelativeLayout profileImageManager = (RelativeLayout)findViewById(R.id.profileImageManager); 
	   		// This container's parent is a LinearLayout, so its params are
	   		// LinearLayout.LayoutParams. A cast that fails throws, and the catch below skips the
	   		// rest of the sizing.
	   		LinearLayout.LayoutParams param9 = (LinearLayout.LayoutParams) profileImageManager.getLayoutParams();
	    	param9.topMargin = (height * 4)/100;
	    	param9.bottomMargin = (height * 3)/100;
	    	profileImageManager.setLayoutParams(param9);
	    	
	    	// Edit Button
	    	RelativeLayout editManager = (RelativeLayout)findViewById(R.id.editManager); 
	   		LinearLayout.LayoutParams param10 = (LinearLayout.LayoutParams) editManager.getLayoutParams();
	    	param10.topMargin = (height * 3)/100;
	    	param10.bottomMargin = (height * 3)/100;
	    	editManager.setLayoutParams(param10);
    	}
    	catch(Exception e)
    	{
    		System.out.println("Exception: " + e + " ::MyAccountScreen::setLayout");
    	}
    }
    
    //******************************************************************
  	// Thread for downloading account detail in background & UI
  	//******************************************************************
    private void loadAccountDetail()
    {
    	// The stored login is read again on every load and kept in the shared Constants field.
    	// Without a saved login nothing is downloaded and the labels stay empty.
    	Constants._logeddUser = Utilties.getLoginInfo(this);		
		if(Constants._logeddUser != null)
		{
    		// Cancelling the dialog calls Utilties.stopAllInternetActivity to stop network work in
    		// progress.
    		ProgressDialog pDiog = ProgressDialog.show(this,null,"Please wait....");
    		pDiog.setCancelable(true);
    		pDiog.setOnCancelListener(new DialogInterface.OnCancelListener()
    		{
    			@Override
    			public void onCancel(DialogInterface dialog) 
    			{
    				Utilties.stopAllInternetActivity();
    			}
    		});
    		
    		// Called before the new download starts, so network work started earlier is stopped
    		// first, for example when the menu triggers a refresh.
    		Utilties.stopAllInternetActivity();
    		downloadAccountDetail(pDiog,Constants._logeddUser.getEmailAddress());
		}
    }
    
    private void downloadAccountDetail(final ProgressDialog pDiog,final String uNameStr)
	{
		// Only the request runs on this background thread; every UI step inside it is posted to
		// the main thread through the helper methods.
		Thread th = new Thread()
		{
			@Override
			public void run()
			{
				try
				{	
					// The email is URL-encoded as UTF-8 and appended as the email query value, so
					// an at sign becomes %40.
					String postData = URLEncoder.encode(uNameStr,"UTF-8");
					String url = "http://www.gamehub.example/edsports.php/?ipage=user_account&email=";
					String urlStr = url + postData;
					// A null reply leads to the connection error message. A reply that parses to a
					// null account leads to the retrieve error instead.
					byte data[] = HTTPClient.getViaHttpConnection(urlStr);
					if(data != null)
					{
						_account = ResponseParser.parseAccountData(new String(data));
						// The dialog is closed in every branch, including the exception path,
						// before the screen is filled or an alert is shown.
						closeStatusScreen(pDiog);
						if(_account != null)
						{
							refreshScreen();
						}
						else
						{
							showDialog("Unable to retreive account detail. Please try again.");
						}
					}
					else
					{
						closeStatusScreen(pDiog);
						showDialog("Error in connection while communicating with server. Please try again");
					}
				}
				catch(Exception e)
				{
					// On an exception the dialog closes, but the only trace is a console line; the
					// user sees no message.
					closeStatusScreen(pDiog);
					System.out.println("Exception: " + e + " ::MyAccountScreen::downloadAccountDetail");
				}
			}
		};
		th.start();
	}
    
    private void refreshScreen()
	{
		// The Thread object is used only as a Runnable. runOnUiThread calls its run on the UI
		// thread and the thread itself is never started, so addFields touches views from the UI
		// thread.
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
    
    private void addFields()
    {
	    try
	    {			
	    	// Title
			_nameTitleLabel.setText(_account.getName()); 
			
	    	// Name
			_nameLabel.setText("Name: " + _account.getName()); 
			
			// User type
			_userTypeLabel.setText("Type: " + _account.getUserType());
			
			// Country
			_countryLabel.setText("Country: " + _account.getCountry());
			
			// Email
			_emailLabel.setText("Email: " + Constants._logeddUser.getEmailAddress());
				
			sendRequestOneByOne();
	    }
	    catch(Exception e)
	    {    	
	    	System.out.println("Exception: " + e + " ::MyAccountScreen::addFields");
	    }
	}
    
    private void closeStatusScreen(final ProgressDialog pDiog)
    {
		// Lets the worker thread dismiss the dialog by posting the call to the UI thread; a null
		// dialog is ignored.
		Thread th = new Thread()
		{
			@Override
			public void run()
			{
				if(pDiog != null)
				{
					pDiog.dismiss();
				}
			}
		};
		runOnUiThread(th);  	
	}
    
    private void showDialog(final String msg)
	{
		// Lets the worker thread raise an alert by posting showDialog1 to the UI thread.
		Thread th = new Thread()
		{
			@Override
			public void run()
    		{ 
				showDialog1(msg);
    		}
		};
		runOnUiThread(th);
	}
    
    private void showDialog1(String msg)
	{
		// The OK handler is empty, so pressing it only dismisses the alert.
		AlertDialog alert = new AlertDialog.Builder(this)
		.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog1, int whichButton)
			{

			}
		}).create();
		alert.setMessage(msg);
		alert.show();
	}
    
    private void sendRequestOneByOne()
	{		
		String url = "";
		// An uploaded profile image takes priority over the Facebook picture. When neither is set,
		// no load starts and the view keeps its current image.
		if(_account.getUserImageURL().length() > 0)
		{
			url = "http://www.gamehub.example/userimage/" + _account.getUserImageURL();
		}
		else if(_account.getFacebookId().length() > 0)
		{
			url = "https://graph.facebook.com/" + _account.getFacebookId() + "/picture?type=large";
		}
		if(url.length() > 0)
		{
			// Picasso shows the profilepic drawable while loading, then crops the result to
			// 100x100.
			Picasso.with(this).load(url)
			.placeholder(R.drawable.profilepic).resize(100,100).centerCrop().into(_profileImage);
		}
		
		// replaceStr is called to turn spaces in the flag file name into %20 before it is
		// appended.
		String url2 = "http://www.gamehub.example/Flags/" + ResponseParser.replaceStr(_account.getFlagImageURL()," ","%20");
		if(url2.length() > 0)
		{
			Picasso.with(this).load(url2).resize(50,50).centerCrop().into(_countryFlag);
		}
	}
    
	private HTTPThread sendRequestThumbNail1(final boolean isFlag)
	{
		// Builds but does not start an HTTPThread, so the caller must start it. The thread
		// downloads the flag or the profile bitmap depending on isFlag, stores it on _account and
		// posts a view refresh.
		HTTPThread th = new HTTPThread()
		{
			@Override
			public void run()
			{
				try
				{											
					Bitmap data;
					if(isFlag)
					{
						data = HTTPClient.getImageViaHttpConnection("http://www.gamehub.example/Flags/" + 
						ResponseParser.replaceStr(_account.getFlagImageURL()," ","%20"));
					}
					else
					{
						String url = "";
						if(_account.getUserImageURL().length() > 0)
						{
							url = "http://www.gamehub.example/userimage/" + _account.getUserImageURL();
						}
						else if(_account.getFacebookId().length() > 0)
						{
							url = "https://graph.facebook.com/" + _account.getFacebookId() + "/picture?type=large";
						}
						data = HTTPClient.getImageViaHttpConnection(url);
					}
					
					// A null bitmap leaves both _account and the image view unchanged.
					if(data != null)
					{
						if(isFlag)
						{
							_account.setFlagImage(data);
						}
						else
						{
							_account.setProfileImage(data);
						}
						refreshImageView(isFlag);
					}
				}
				catch (Exception e)
				{
					System.out.println("Exception: " + e + " ::PortfolioScreen::sendRequestThumbNail1");
				}
			}
		};
		return th;
	}
	
	private void refreshImageView(final boolean isFlag)
	{
		Thread th = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					// The flag view is given the stored bitmap even when it is null. The profile
					// view is only updated when a bitmap exists.
					if(isFlag)
					{
						_countryFlag.setImageBitmap(_account.getFlagImage());
					}
					else
					{
						if(_account.getProfileImage() != null)
						{
							_profileImage.setImageBitmap(_account.getProfileImage());
						}
					}
				}
				catch(Exception e)
				{
				}
			}
		};
		runOnUiThread(th);
    }

	private void refresh()
	{
		try
		{
			// Clears the account, the title, country and email labels and both images, then runs
			// the full load again with a new progress dialog.
			_account = null;
			_nameTitleLabel.setText("");
			_countryLabel.setText("");
			_emailLabel.setText("");
			
			_profileImage.setImageBitmap(null);
			_countryFlag.setImageBitmap(null);
			loadAccountDetail();
		}
		catch(Exception e)
		{	
		}
	}
	
    @Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		super.onPrepareOptionsMenu(menu);
		// The menu is rebuilt each time it is prepared, with one Refresh item in group 1, id 20
		// and order 3; onOptionsItemSelected matches that id.
		menu.clear();
		MenuItem item1_3 = menu.add(1, 20, 3,"Refresh");
		item1_3.setIcon(R.drawable.menu_refresh);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
    	switch (item.getItemId()) 
    	{
	    	case 20:
	    		refresh();
	    		break;
    	}
    	// Returns true for every item, including ids it does not handle.
    	return true;						
	}
    
    @Override
	public void onClick(View field) 
	{
		try
		{
			if(field == _backButton)
			{
				finish();
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception: " + e + " ::MyAccountScreen::onClick");
		}
	}
    
    @Override
    public void finish()
	{
    	// Network activity is stopped whenever the screen finishes, including through the back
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
        // After the superclass call, the view tree under RootView is taken apart. Background
        // drawables drop their callback to the views and every group is emptied, so the drawables
        // stop referencing this activity.
        unbindDrawables(findViewById(R.id.RootView));
        System.gc();
    }
    
    /**
     * Walks depth first, so children are unbound before their parent group calls removeAllViews.
     */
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

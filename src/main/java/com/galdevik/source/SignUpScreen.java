/*
 * Runs the account sign-up form. It sizes its views from the screen dimensions and prefills fields
 * from a Facebook profile held in Constants._fbLogged. On submit it validates the input, then
 * sends the request from a background thread. Results come back through closeStatusScreen,
 * showDialog and refreshScreen, which post their work to the UI thread, so the progress dialog,
 * alerts and navigation are only touched there. A Facebook sign-up is followed by a second login
 * request, whose user is saved through Utilties and stored in Constants._logeddUser. Every finish,
 * whether from the back button or a closing alert, first stops pending network work through
 * Utilties.stopAllInternetActivity.
 */
package com.galdevik.source;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignUpScreen extends Activity implements View.OnClickListener
{
	private ImageButton _backButton;
	private ImageButton _submitButton;
	
	private EditText _nameField;
	private EditText _emailIdField;
	private EditText _passwordField;
	private EditText _confirmPwdField;
	
	private RadioButton _maleRadioButton;
	private RadioButton _femaleRadioButton;
	
	private Spinner _selectCountryChoiceField;
	
	/**
	 * Banner created in showAds. It stays null if the AdView cannot be built, which is why the
	 * lifecycle methods check it before use.
	 */
	private AdView adView;
	/**
	 * Ad container. It is assigned in setLayout, not directly in initializeComp, so showAds can
	 * only attach the banner after initializeComp has run.
	 */
	private RelativeLayout bottomManager;
	
	public SignUpScreen()
	{
		super();
	}
	
	protected void onCreate(Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView(R.layout.signupscreen);

		// initializeComp must run first: it assigns bottomManager (through setLayout), and showAds
		// adds the banner to it.
		initializeComp();
		showAds();
	}
	
	/**
	 * Builds a smart banner into bottomManager and loads a request that marks the emulator and
	 * this device's id as test devices. Any exception leaves the screen without an ad and is not
	 * reported.
	 */
	private void showAds()
	{
		try
		{
			adView = new AdView( this );
			adView.setAdSize( AdSize.SMART_BANNER );
			adView.setAdUnitId( Constants.ADS_ID );
			bottomManager.addView(adView);
			
			TelephonyManager mTelephonyMgr; 
			mTelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE); 
			String imei = mTelephonyMgr.getDeviceId();
			
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(imei).build();
			adView.loadAd( adRequest );
		}
		catch(Exception e )
		{}
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// The ad view is resumed after the activity itself, and paused before it in onPause, so it
		// is only active while the activity is.
		if( adView != null )
			adView.resume();
	}
	
	@Override
	public void onPause() 
	{
		if( adView != null )
			adView.pause();
		super.onPause();
	}
	
	/**
	 * Binds views and wires both buttons to this listener. It fills the country spinner from
	 * Constants._countryArray, so spinner positions index that array, which signupReuest reads
	 * again. Exceptions are logged and leave the later steps undone.
	 */
	private void initializeComp()
	{
		try
		{
			_backButton = (ImageButton)findViewById(R.id.backButton);
			_backButton.setOnClickListener(this);
			_submitButton =  (ImageButton)findViewById(R.id.submitButton);
			_submitButton.setOnClickListener(this);
			
			_nameField = (EditText)findViewById(R.id.nameField);
			_emailIdField = (EditText)findViewById(R.id.emailIdField);
			_passwordField = (EditText)findViewById(R.id.passwordField);
			_confirmPwdField = (EditText)findViewById(R.id.confirmPwdField);
			
			_maleRadioButton = (RadioButton)findViewById(R.id.maleRadioButton);
			_femaleRadioButton = (RadioButton)findViewById(R.id.femaleRadioButton);
			
			_selectCountryChoiceField = (Spinner)findViewById(R.id.selectCountryChoiceField);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,Constants._countryArray);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			_selectCountryChoiceField.setAdapter(adapter);
			
			// With a Facebook profile present, name, email and gender are prefilled. Any gender
			// other than "male" (ignoring case) checks the female button.
			if( Constants._fbLogged != null )
			{
				_nameField.setText(Constants._fbLogged.getName());
				_emailIdField.setText(Constants._fbLogged.getEmailAddress());
				if(Constants._fbLogged.getGender().equalsIgnoreCase("male"))
				{
					_maleRadioButton.setChecked(true);
					_femaleRadioButton.setChecked(false);
				}
				else
				{
					_maleRadioButton.setChecked(false);
					_femaleRadioButton.setChecked(true);
				}
			}
			
			// Runs last because it resizes _backButton and _submitButton, which are assigned
			// above.
			setLayout();
		}
		catch( Exception e )
		{
			System.out.println("Exception: " + e + " ::SignUpScreen::initializeComp" );
		}
	}
	
	/**
	 * Sizes views as percentages of the display using integer division. For example, on 480x800
	 * the title bar gets 800*10/100 = 80 px and the link bar 40 px.
	 */
	private void setLayout()
	{
		try
		{
			Display display = getWindowManager().getDefaultDisplay();  
	        int width = display.getWidth();  // deprecated
	        int height = display.getHeight();  // deprecated
	        
			RelativeLayout titleManager = (RelativeLayout)findViewById(R.id.titleManager);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)titleManager.getLayoutParams();
			layoutParams.height = (height * 10)/100;
			titleManager.setLayoutParams(layoutParams);
			
			RelativeLayout linkerManager = (RelativeLayout)findViewById(R.id.linkerManager);
			RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)linkerManager.getLayoutParams();
			layoutParams1.height = (height * 5)/100;
			linkerManager.setLayoutParams(layoutParams1);
			
			bottomManager = (RelativeLayout)findViewById(R.id.bottomManager);
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)bottomManager.getLayoutParams();
			// The ad bar height is taken as the layout declares it, not computed; the main area
			// gets what is left over.
			int advertisementHeight = layoutParams2.height;
			
			RelativeLayout mainManager = (RelativeLayout)findViewById(R.id.mainManager);
			RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams)mainManager.getLayoutParams();
			// The main area gets the remaining height minus a 5 px gap. With an 800 px display, a
			// 50 px ad bar, 40 px of links and an 80 px title, that is 800-50-40-80-5 = 625. Side
			// margins are 8% each: 38 px on a 480 px width, because 38.4 is truncated.
			layoutParams3.height = ((height - advertisementHeight - layoutParams1.height - layoutParams.height)-5);
			layoutParams3.leftMargin = (width * 8)/100;
			layoutParams3.rightMargin = (width * 8)/100;
			mainManager.setLayoutParams(layoutParams3);
			
			RelativeLayout.LayoutParams backLayoutParams = (RelativeLayout.LayoutParams)_backButton.getLayoutParams();
			backLayoutParams.height = (height * 10)/100;
			backLayoutParams.width = (width * 23)/100;
			backLayoutParams.leftMargin = (width * 2)/100;
			_backButton.setLayoutParams(backLayoutParams);
			
			RelativeLayout.LayoutParams submitLayoutParams = (RelativeLayout.LayoutParams)_submitButton.getLayoutParams();
			submitLayoutParams.height = (height * 8)/100;
			submitLayoutParams.width = (width * 30)/100;
			_submitButton.setLayoutParams(submitLayoutParams);
			
			// All five form rows share one width, 70% of the display; for example, 336 px on a 480
			// px width.
			int fieldWidth = (width * 70)/100;
			RelativeLayout nameManager = (RelativeLayout)findViewById(R.id.nameManager);
			LinearLayout.LayoutParams nameLayoutParams = (LinearLayout.LayoutParams)nameManager.getLayoutParams();
			nameLayoutParams.width = fieldWidth;
			nameManager.setLayoutParams(nameLayoutParams);
			
			RelativeLayout selectCountryManager = (RelativeLayout)findViewById(R.id.selectCountryManager);
			LinearLayout.LayoutParams selectCountryParams = (LinearLayout.LayoutParams)selectCountryManager.getLayoutParams();
			selectCountryParams.width = fieldWidth;
			selectCountryManager.setLayoutParams(selectCountryParams);
			
			RelativeLayout emailIdManager = (RelativeLayout)findViewById(R.id.emailIdManager);
			LinearLayout.LayoutParams emailIdParams = (LinearLayout.LayoutParams)emailIdManager.getLayoutParams();
			emailIdParams.width = fieldWidth;
			emailIdManager.setLayoutParams(emailIdParams);
			
			RelativeLayout passwordManager = (RelativeLayout)findViewById(R.id.passwordManager);
			LinearLayout.LayoutParams passwordParams = (LinearLayout.LayoutParams)passwordManager.getLayoutParams();
			passwordParams.width = fieldWidth;
			passwordManager.setLayoutParams(passwordParams);
			
			RelativeLayout confirmPwdManager = (RelativeLayout)findViewById(R.id.confirmPwdManager);
			LinearLayout.LayoutParams confirmPwdParams = (LinearLayout.LayoutParams)confirmPwdManager.getLayoutParams();
			confirmPwdParams.width = fieldWidth;
			confirmPwdManager.setLayoutParams(confirmPwdParams);
		}
		catch( Exception e )
		{
			System.out.println("Exception: " + e + " ::SignUpScreen::setLayout" );
		}
	}
	
	/**
	 * Dismisses the progress dialog on the UI thread. The Thread object is never started; it only
	 * serves as the Runnable handed to runOnUiThread. A null dialog is ignored.
	 */
	private void closeStatusScreen( final ProgressDialog pDiog )
	{
		Thread th = new Thread()
		{
			public void run()
			{
				if(pDiog != null)
					pDiog.dismiss();
			}
		};
		
		this.runOnUiThread( th );
	}
	
	private void refreshList()
	{
		Thread th = new Thread()
		{
			public void run()
			{
			}
		};
		
		this.runOnUiThread( th );
	}
	
	/**
	 * Checks fields in a fixed order and stops at the first failure with a single alert: name,
	 * email, password, confirmation, matching passwords, then country. Text is trimmed, so input
	 * of only spaces counts as empty, and the passwords are compared after trimming.
	 */
	private void signUpAction()
	{
		String name = _nameField.getEditableText().toString().trim();
		if( name.length() == 0 )
			showDialog("Please enter name.", false );
		else
		{
			String emailId =_emailIdField.getEditableText().toString().trim();
			if( emailId.length() == 0 )
				showDialog("Please enter email address.", false );
			else
			{
				String pwd =_passwordField.getEditableText().toString().trim();
				if( pwd.length() == 0 )
					showDialog("Please enter password.", false );
				else
				{
					String confirmPWD = _confirmPwdField.getEditableText().toString().trim();
					if(confirmPWD.length() == 0)
						showDialog("Please enter confirm password.", false );
					else if (!pwd.equals(confirmPWD))
						showDialog("Password and Confirm password should be same.", false );
					else
					{
						int countryIndex =_selectCountryChoiceField.getSelectedItemPosition();
						// Spinner position 0 is treated as no country chosen.
						if(countryIndex==0)
							showDialog("Please select Country.", false );
						else
						{
							// Gender stays empty when neither radio button is checked, and it is
							// sent that way.
							String gender = "";
							if(_maleRadioButton.isChecked())
								gender = "male";
							else if(_femaleRadioButton.isChecked())
								gender = "female";
							
							final ProgressDialog pDiog = ProgressDialog.show(this, null,"Please wait....");
							pDiog.setCancelable(true);
							// Cancelling the dialog stops network activity through Utilties rather
							// than stopping the request thread itself.
							pDiog.setOnCancelListener(new DialogInterface.OnCancelListener() 
							{
								public void onCancel(DialogInterface dialog)
								{
									Utilties.stopAllInternetActivity();
								}
							});
							// Any earlier network activity is stopped before the new request
							// starts.
							Utilties.stopAllInternetActivity();
							signupReuest(pDiog,name,emailId,pwd,countryIndex,gender);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Sends the sign-up on a new thread and reports back only through the UI-posting helpers, so
	 * it never touches views directly. Every path closes the progress dialog before showing a
	 * message or navigating. The final catch only closes the dialog and logs.
	 */
	private void signupReuest(final ProgressDialog pDiog,final String name,final String emailId,final String pwd,final int countryIndex,final String gender)
	{
		Thread th = new Thread()
		{
			public void run()
			{
				try
				{
					String url;String postData="";
					postData = postData +"&country="+URLEncoder.encode(Constants._countryArray[countryIndex],"UTF-8");
					postData = postData +"&email="+URLEncoder.encode(emailId,"UTF-8");
					postData = postData +"&name="+URLEncoder.encode(name,"UTF-8");
					postData = postData +"&gender="+URLEncoder.encode(gender,"UTF-8");
					postData = postData +"&password="+URLEncoder.encode(pwd,"UTF-8");

					// A non-empty Facebook id selects the Facebook sign-up query, which carries
					// that id and an empty simpleid. Otherwise, with or without a profile, the
					// normal sign-up query is used.
					if(Constants._fbLogged != null)
					{
						if(Constants._fbLogged.getFacebookId() != null && Constants._fbLogged.getFacebookId().length() > 0)
						{
							postData = postData +"&simpleid="+URLEncoder.encode("","UTF-8");
							url = "http://www.sports-service.example/sports.php/?ipage=login&logintype=fb&signup=true&facebookid="+Constants._fbLogged.getFacebookId()+postData;
						}
						else
						{
							url = "http://www.sports-service.example/sports.php/?ipage=normal_signup&signup=true&simpleid=123"+postData;
						}
					}
					else
					{
						url = "http://www.sports-service.example/sports.php/?ipage=normal_signup&signup=true&simpleid=123"+postData;
					}

					byte[] data = HTTPClient.getViaHttpConnection(url);
					if( data != null )
					{
						// A true parse result counts as success; false sends the response body to
						// the error-message branch below.
						boolean result = ResponseParser.parseAddEventData( new String(data) );
						if( result )
						{
							// After a Facebook sign-up, a separate login request fetches the user
							// record. That record is given the Facebook id, saved through Utilties
							// and kept in Constants._logeddUser before the screen changes.
							if(Constants._fbLogged != null && Constants._fbLogged.getFacebookId() != null && Constants._fbLogged.getFacebookId().length() > 0)
							{
								postData = "";
								postData = postData +"facebookid="+URLEncoder.encode(Constants._fbLogged.getFacebookId(),"UTF-8");
								data = HTTPClient.getViaHttpConnection("http://www.sports-service.example/sports.php/?ipage=login&logintype=fb&"+postData);
								if( data != null )
								{
									LogeddUser logeddUser = ResponseParser.parseLoginData( new String(data) );
									if( logeddUser != null )
									{
										logeddUser.setFacebookId(Constants._fbLogged.getFacebookId());
										Utilties.saveLoginInfo(SignUpScreen.this, logeddUser);
										Constants._logeddUser = logeddUser;

										closeStatusScreen( pDiog );
										refreshScreen( true );
									}
									else
									{
										closeStatusScreen( pDiog );
										showDialog("Unable to login through FB", false );
									}
								}
								else
								{
									closeStatusScreen( pDiog );
									showDialog("Error in connection while communicating with server. Please try again", false );
								}
							}
							else
							{
								closeStatusScreen( pDiog );
								// A normal sign-up ends here without a login request;
								// refreshScreen then decides what to show.
								refreshScreen( false );
							}
						}
						else
						{
								// Pull the "Msg" text out of the server's error array
								String message = "";
								try
								{
									// Takes the part between ":[" and "]}" and wraps it in
									// brackets when it does not start with one, so a single object
									// still parses as an array. For example, {"Msg":"Taken"}
									// becomes [{"Msg":"Taken"}] and message becomes Taken. With
									// several entries the last Msg wins; a parse error keeps
									// whatever message already held.
									String response = ResponseParser.parseTag( new String( data ), ":[", "]}" );
									if(response.indexOf("[") != 0)
									{
										response = "[" + response + "]";
									}
									JSONArray outerArray = new JSONArray( response );
									for( int i = 0; i < outerArray.length(); i++ )
									{
										JSONObject obj = new JSONObject( outerArray.getString( i ).toString() );
										message = obj.getString("Msg");
									}
								}
								catch( Exception e )
								{
									System.out.println("Exception: " + e + " ::HomeScreen::downloadOptions" );
								}
								System.out.println("message = " + message);
								closeStatusScreen(pDiog);
								showDialog(message,false);
						}
					}
					else
					{
						closeStatusScreen(pDiog);
						showDialog("Error in connection while communicating with server. Please try again", false );
					}
				}
				catch( Exception e )
				{
					closeStatusScreen(pDiog);
					System.out.println("Exception: " + e + " ::HomeScreen::downloadOptions" );
				}
			}
		};
		// This thread is started, unlike the other helpers' threads, so its body runs off the UI
		// thread.
		th.start();
	}
	/**
	 * Runs on the UI thread, and the route depends on Constants._fbLogged. With a profile, it
	 * opens UserHomeScreen and finishes both this screen and the stored login screen. Without one,
	 * it shows the deactivation notice, whose OK button closes this screen.
	 */
	private void refreshScreen(final boolean GoToHome)
	{
		Thread th = new Thread()
		{
			public void run()
			{
				if(Constants._fbLogged != null)
				{
					Intent i  = new Intent(SignUpScreen.this,UserHomeScreen.class);
					startActivity(i);
					finish();
					try
					{
						// Finishing the stored login screen is guarded and any exception is
						// ignored, so a failure there cannot interrupt the move to the home
						// screen.
						if(Constants._loginScreen!=null)
						{
							Constants._loginScreen.finish();
						}
					}
					catch( Exception e )
					{
					}
				}
				else
				{
					showDialog("Your account deactivated, you can not login now. Please Check Your Email!", true);
				}
			}
		};
		this.runOnUiThread( th );
	}
	
	/**
	 * Lets background code raise an alert by posting showDialog1 to the UI thread, where dialogs
	 * have to be built.
	 */
	private void showDialog(final String msg,final boolean closeScreen)
	{
		Thread th = new Thread()
		{
			public void run()
			{
				showDialog1( msg, closeScreen );
			}
		};
		this.runOnUiThread( th );
	}
	
	/**
	 * Must run on the UI thread. The alert has only an OK button; when closeScreen is true, that
	 * button finishes the activity, which also stops network activity.
	 */
	private void showDialog1(String msg,final boolean closeScreen)
	{
		AlertDialog alert = new AlertDialog.Builder(this)
		.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog,int whichButton)
			{
				if( closeScreen )
					finish();
			}
		}).create();
		alert.setMessage(msg);
		alert.show();
	}

	/**
	 * Back finishes the screen; submit runs validation and may start the request. Exceptions are
	 * only logged.
	 */
	@Override
	public void onClick(View field)
	{
		try
		{
			if( field == _backButton )
				this.finish();
			else if( field == _submitButton )
				signUpAction();
		}
		catch( Exception e )
		{
			System.out.println("Exception: " + e + " ::SignUpScreen::onClick" );
		}
	}
	
	/**
	 * Overridden so that every way of closing the screen stops pending network work before the
	 * activity ends.
	 */
	public void finish()
	{
		Utilties.stopAllInternetActivity();
		super.finish();
	}
	
	/**
	 * The ad view is destroyed before the activity; System.gc only requests a collection.
	 */
	@Override
	protected void onDestroy()
	{
		if( adView != null )
			adView.destroy();
		super.onDestroy();
		System.gc();
	}
}

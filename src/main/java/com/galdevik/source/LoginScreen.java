/*
 * Drives the sign-in screen: it sizes the layout from the display, then routes taps to form login,
 * the ShareScore screen, password reset or sign-up. Form login and reset each show a cancellable
 * progress dialog, stop any running network work, and run the HTTP call on a worker thread. Every
 * UI change from that thread goes through runOnUiThread wrappers that dismiss the dialog or show
 * an alert. A successful login is saved and stored in Constants._logeddUser, then the next screen
 * opens while this activity and any shared home screen are finished.
 */
package com.galdevik.source;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garsavo.share.ShareScore;

import java.net.URLEncoder;

public class LoginScreen extends Activity implements View.OnClickListener 
{
	private EditText _userNameField, _passwordField; 
	/**
	 * Image views used as buttons; onClick tells them apart by reference, not by id.
	 */
	private ImageView _loginButton , _fbLoginField, _forgotPwdField, _signUpField; 

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loginscreen);
		
		// Clears any shared logged-in user on entry, so code reading Constants._logeddUser sees no
		// session until a login here succeeds.
		Constants._logeddUser = null ;

		// Must come after setContentView, because findViewById only finds views once the layout is
		// inflated.
		initializeComp();

	}

	/** Initialize components on first entry **/
	private void initializeComp() 
	{
		// Any failure, such as a missing view or a wrong cast, is only logged, and the steps after
		// it are skipped.
		try
		{
			_loginButton = (ImageView) findViewById(R.id.loginButton);
			_loginButton.setOnClickListener(this);
			
			_fbLoginField = (ImageView) findViewById(R.id.fbLoginField);
			_fbLoginField.setOnClickListener(this);
			
			_forgotPwdField = (ImageView) findViewById(R.id.forgotPwdField);
			_forgotPwdField.setOnClickListener(this);
			
			_signUpField = (ImageView) findViewById(R.id.signUpField);
			_signUpField.setOnClickListener(this);
			
			_userNameField = (EditText) findViewById(R.id.userNameField);
			_passwordField = (EditText) findViewById(R.id.passwordField);
			
			_userNameField.setText("demo.user@mail.example");
			_passwordField.setText("<password>");
			
			// setLayout reads the button fields, so it must run after they are looked up above.
			setLayout();
		}
		catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::LoginScreen::initializeComp");
		}
	}
	
	/** Set the layout of the activity **/
	private void setLayout() 
	{
		try
		{
			// All sizes are percentages of the display size in pixels; multiplying before dividing
			// keeps integer precision, e.g. a 480x800 display gives a 32-pixel title bar
			// (800*4/100).
			Display d = getWindowManager().getDefaultDisplay(); 
			int width = d.getWidth();
			int height = d.getHeight();
			
			int titleHeight = (height*4)/100;
			
			RelativeLayout titleManager = (RelativeLayout) findViewById(R.id.titleManager);	
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)titleManager.getLayoutParams();		
			param.height = titleHeight;		
			titleManager.setLayoutParams(param);
			
			RelativeLayout mainManager = (RelativeLayout) findViewById(R.id.mainManager);
			param = (RelativeLayout.LayoutParams)mainManager.getLayoutParams();
			// For 480x800 this gives height 480 and side margins of 48 each.
			param.height = (height*60)/100;
			param.leftMargin = (width*10)/100;
			param.rightMargin = param.leftMargin;
			mainManager.setLayoutParams(param);
			
			ImageView logoImage = (ImageView) findViewById(R.id.logoImage);
			param = (RelativeLayout.LayoutParams)logoImage.getLayoutParams();
			param.height = (height*35)/100;
			param.width = (width*75)/100;
			logoImage.setLayoutParams(param);
			
			// Shared width for all four image buttons: 480*68/100 = 326 on a 480-wide display,
			// with the fraction truncated.
			int bw = (width*68)/100;
			param = (RelativeLayout.LayoutParams)_loginButton.getLayoutParams();
			param.width = bw;
			_loginButton.setLayoutParams(param);
			
			int fw = (width*70)/100;
			int bh = (height*6)/100;
			
			RelativeLayout userNameManager = (RelativeLayout) findViewById(R.id.userNameManager);
			// These containers need LinearLayout params; a mismatched cast throws, and the outer
			// catch then skips the rest of the sizing.
			LinearLayout.LayoutParams param1 = (android.widget.LinearLayout.LayoutParams)userNameManager.getLayoutParams();
			param1.width = fw;
			userNameManager.setLayoutParams(param1);
			
			RelativeLayout passwordManager = (RelativeLayout) findViewById(R.id.passwordManager);
			param1 = (android.widget.LinearLayout.LayoutParams)passwordManager.getLayoutParams();
			param1.width = fw;
			passwordManager.setLayoutParams(param1);
			
			param = (RelativeLayout.LayoutParams)_fbLoginField.getLayoutParams();
			param.width = bw;
			_fbLoginField.setLayoutParams(param);
			
			param = (RelativeLayout.LayoutParams)_forgotPwdField.getLayoutParams();
			param.width = bw;
			_forgotPwdField.setLayoutParams(param);
			
			param = (RelativeLayout.LayoutParams)_signUpField.getLayoutParams();
			param.width = bw;
			_signUpField.setLayoutParams(param);
			
		}
		catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::LoginScreen::setLayout");
		}
	}
	
	/** Call forgot password method **/
	private void forgotPassword()
	{
		// check user name
		String uNameStr = _userNameField.getText().toString().trim();
		// Only the trimmed user name is checked; it is sent as the email of the reset request.
		if(uNameStr.length() == 0)
		{
			
			showDialog("Please enter user name.");
		}
		else
		{
			ProgressDialog pDiog = ProgressDialog.show(this, null, "Please wait...");
			// Cancelling the dialog with back also stops network activity through the listener
			// below.
			pDiog.setCancelable(true);
			pDiog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				public void onCancel(DialogInterface dialog)
				{
					Utilties.stopAllInternetActivity();
				}
			});
			
			// stop if any internet activity is in progress
			Utilties.stopAllInternetActivity();
			
			// call forgot password to server
			forgotPasswordRequest(pDiog, uNameStr);
		}
	}
	
	/** Request to forgot your password **/
	private void forgotPasswordRequest(final ProgressDialog pDiog, final String uNameStr)
	{
		// The request runs off the UI thread; results come back only through closeStatusScreen and
		// showDialog, which post to the UI thread.
		Thread th = new Thread()
		{
			public void run()
			{
				try
				{
					String postData = "";
					
					// The name is URL-encoded before being appended as a query parameter, so
					// "a+b@x" becomes "a%2Bb%40x".
					postData = postData + "&email="+URLEncoder.encode(uNameStr, "UTF-8");
					
					byte[] data = HTTPClient.getViaHttpConnection("http://www.sports-app.example/edsports.php/?ipage=forgate"+postData);
					
					if(data != null)
					{
						String str = "Something went wrong please try again.";
						// A true parse result selects the success text; anything else keeps the
						// generic retry message.
						boolean	bo = ResponseParser.parseAddEventData(new String(data));
						if(bo)
							str = "Your password has been changed. you will receive the new temporary password in the email address you registered with.";
						// Dismissal is posted before the alert, so the UI thread removes the
						// progress dialog first.
						closeStatusScreen(pDiog);
						showDialog(str);
					}
					else
					{
						closeStatusScreen(pDiog);
						showDialog("Error in connection while communicating with server. " +
						"Please try again");
					}
					
				}
				catch(Exception e)
				{
					// On an exception the dialog is closed but the user sees no message; the error
					// is only logged.
					closeStatusScreen(pDiog);
					System.out.println("Exception: "+e+" ::HomeScreen::downloadOptions");
				}
				
			}
		};
		
		th.start();
	}
	
	/** Call validate login method **/
	public void validateLogin(String facebookId)
	{
		// A null facebookId means form login: both fields are read and must be non-empty.
		// Otherwise both stay null and only the id is sent. Because the method is public, other
		// code can start a login with an id directly.
		String uNameStr = null, pwdStr = null;
		if(facebookId == null)
		{
			// check user name
			uNameStr = _userNameField.getText().toString().trim();
			// check password
			pwdStr = _passwordField.getText().toString();
			
			// check details
			if(uNameStr.length() == 0)
			{
				showDialog("Please enter user name.");
				return;
			}
			
			// The password is checked untrimmed, so a value of only spaces passes.
			if(pwdStr.length() == 0)
			{
				showDialog("Please enter password.");
				return;
			}
		}
			
		ProgressDialog pDiog = ProgressDialog.show(this, null, "Please wait while validating login....");
		pDiog.setCancelable(true);
		pDiog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				Utilties.stopAllInternetActivity();
			}
		});
		
		// stop if any internet activity is in progress
		Utilties.stopAllInternetActivity();
		
		// call login request
		validateLoginRequest(pDiog, uNameStr, pwdStr, facebookId);
		
	}
	
	/** Request to validate login **/
	private void validateLoginRequest(final ProgressDialog pDiog, final String uNameStr, final String pwdStr, final String facebookId)
	{
		Thread th = new Thread()
		{
			public void run()
			{
				try
				{
					byte[] data;
					// Form login sends username and password as query parameters; the id path
					// sends only the id plus a login-type flag.
					if(facebookId == null)
					{
						String postData = "";
						
						postData = postData + "username="+URLEncoder.encode(uNameStr, "UTF-8");
						postData = postData + "&password="+URLEncoder.encode(pwdStr, "UTF-8");
						
						data = HTTPClient.getViaHttpConnection("http://www.sports-app.example/edsports.php/?ipage=login&"+postData);
						
					}
					else
					{
						String postData = "";
						
						postData = postData + "facebookid="+URLEncoder.encode(facebookId, "UTF-8");
						
						data = HTTPClient.getViaHttpConnection("http://www.sports-app.example/edsports.php/?ipage=login&logintype=fb&"+postData);
					}
					
					if(data != null)
					{
						// A null user from the parser means a rejected login; on the id path this
						// leads to sign-up instead of an error alert.
						LogeddUser logeddUser = ResponseParser.parseLoginData(new String(data));
						closeStatusScreen(pDiog);
						if(logeddUser != null)
						{
							// Persisting happens on this worker thread, before the shared field is
							// set and before the screen change is posted.
							Utilties.saveLoginInfo(LoginScreen.this, logeddUser);
							Constants._logeddUser = logeddUser;
							refreshScreen();
						}
						else 
						{
							if(facebookId == null)
							{
								showDialog("Invalid username or password");
							}
							else
							{
								showSignup();
							}
						}
							
					}
					else
					{
						closeStatusScreen(pDiog);
						showDialog("Error in connection while communicating with server. " +
						"Please try again");
					}
					
				}
				catch(Exception e)
				{
					closeStatusScreen(pDiog);
					System.out.println("Exception: "+e+" ::HomeScreen::downloadOptions");
				}
				
			}
		};
		
		th.start();
	}
	
	private void showSignup()
	{
		// The Thread object serves only as a Runnable: runOnUiThread calls its run method and no
		// new thread starts, so startActivity runs on the UI thread. The same pattern is used by
		// the wrappers below.
		Thread th = new Thread()
		{
			public void run()
			{
				// Take user to sign up screen
				Intent i = new Intent(LoginScreen.this,SignUpScreen.class);
				startActivity(i);
			}
		};
		
		runOnUiThread(th);
	}
	
	/**refresh screen after login **/
	private void refreshScreen()
	{
		Thread th = new Thread()
		{
			public void run()
			{
				// show user home screen
				showUserHomeScreen();
			}
		};
		
		runOnUiThread(th);
	}
	
	/**Open user home screen **/
	private void showUserHomeScreen()
	{
		try
		{
			// When set, the flag sends the user to score prediction instead of the home screen; it
			// is cleared here, and predictScoreScreenFromLogin records that the screen was opened
			// from login.
			if(Constants.isPredictScoreScreen)
			{
				Constants.isPredictScoreScreen = false;
				Constants.predictScoreScreenFromLogin = true;
				
				// Take user to score prediction screen
				Intent i = new Intent(this,PredictScoreScreen.class);
				startActivity(i);
			}
			else
			{
				// Take user to home screen
				Intent i = new Intent(this,UserHomeScreen.class);
				startActivity(i);
			}
			// Close home screen
			if(Constants._homeScreen != null)
			{
				// Finishes the shared home screen and nulls the static reference, so it is not
				// finished twice or kept alive.
				Constants._homeScreen.finish();
				Constants._homeScreen = null;
			}
			
			// This activity finishes too, so back does not return to the login form.
			finish();
		}
		catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::HomeScreen::showUserHomeScreen");
		}
	}
	
	/** Close status screen **/
	private void closeStatusScreen(final ProgressDialog pDiog)
	{
		Thread th = new Thread()
		{
			public void run()
			{
				// Null-safe, so callers can pass whatever dialog reference they hold.
				if(pDiog != null)
					pDiog.dismiss();
			}
		};
		
		runOnUiThread(th);
		
	}
	
	/**Show Dialog thread **/
	private void showDialog(final String msg)
	{
		Thread th = new Thread()
		{
			public void run()
			{
				// show dialog
				showDialog1(msg);	
			}
		};
		
		runOnUiThread(th);
	}
	
	/** Show dialog **/
	private void showDialog1(String msg) 
	{
		// Must run on the UI thread; worker threads reach it only through showDialog. The empty OK
		// listener just lets the button close the alert.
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

	public void onClick(View field) 
	{
		try
		{
			if(field == _loginButton)
			{
				// call validatelogin method
				validateLogin(null);
			}
			else if(field == _fbLoginField)
			{
				// Stores this activity in a shared static field before ShareScore opens, so other
				// code holds a reference to it.
				Constants._loginScreen = this;
				Intent i = new Intent(this, ShareScore.class);
				startActivity(i);
			}
			else if(field == _forgotPwdField)
			{
				// call forgot password
				forgotPassword();
			}
			else if(field == _signUpField)
			{
				// Clears Constants._fbLogged only for sign-up started from this button; showSignup
				// leaves it unchanged.
				Constants._fbLogged = null;
				// Take user to sign up screen
				Intent i = new Intent(this,SignUpScreen.class);
				startActivity(i);
			}
			
		}
		catch(Exception e)
		{
			System.out.println("Exception: "+e+" ::AboutUsScreen::onClick");
		}
		
	}
	
	/**on destroy**/
	@Override
	protected void onDestroy()
	{
		// After teardown, drawable callbacks are detached and child views removed, so no drawable
		// keeps references into this activity's views.
		super.onDestroy();
		// Unbind drawables
		unbindDrawables(findViewById(R.id.RootView));
		System.gc();
	}
	
	/** Un bind drawables **/
	private void unbindDrawables(View view) 
	{
		// Recurses depth-first: each view's background callback is cleared, and each group handles
		// its children before emptying itself. The view passed in must be non-null.
		if (view.getBackground() != null) 
		{
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup)
		{
			// removeAllViews has to come after this loop, because the loop reads children by
			// index.
			for (int i = 0; i <((ViewGroup) view).getChildCount(); i++)
		    {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
		    }
		    ((ViewGroup) view).removeAllViews();
		}
	}
	
}

package com.garsavo.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.galdevik.source.Constants;
import com.galdevik.source.LogeddUser;
import com.galdevik.source.LoginScreen;

import org.json.JSONObject;

/**
 * Restores any saved Facebook session, then either posts messageToPost to the user's feed (when a
 * share was requested) or loads the profile to log in through the handed-over login screen.
 * Authorization is started first if no session is valid.
 */
public class ShareScore extends Activity {

	// Your Facebook Application ID must be set before running this example
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	private Facebook facebook;
	private LoginScreen _loginScreen;

	private static final String KEY = "facebook-credentials";

	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";

	private String messageToPost = "";

	private boolean _sharePost;

	/**
	 * Save facebook credentials to the shared preferences.
	 * 
	 * @param Facebook
	 *            object
	 * @return boolean - whether Facebook credentials were saved
	 */
	public boolean saveCredentials(Facebook facebook) {
		// commit() writes synchronously and returns false if the write fails, which is passed back
		// to the caller.
		SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(KEY,
				Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, facebook.getAccessToken());
		editor.putLong(EXPIRES, facebook.getAccessExpires());
		return editor.commit();
	}

	/**
	 * Restore facebook credentials from session.
	 * 
	 * @param Facebook
	 *            object
	 * @return boolean - whether Facebook credentials were restored
	 */
	public boolean restoreCredentials(Facebook facebook) {
		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		// Missing values come back as a null token and 0 expiry, so with nothing stored,
		// isSessionValid() decides the result from those defaults.
		facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
		facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		return facebook.isSessionValid();
	}

	/**
	 * Called when facebook connection dialog is first created. Initializes an
	 * instance of the Facebook wrapper class and restores any saved credentials
	 * which might exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The login screen is taken from the shared static and the static is cleared, so only this
		// activity holds it. postToWall puts it back before calling validateLogin.
		_loginScreen = Constants._loginScreen;
		Constants._loginScreen = null;

		facebook = new Facebook(APP_ID);
		restoreCredentials(facebook);
		getIntent().getStringExtra("facebookMessage");

		// The static flag is consumed here, so it applies to one launch only. The copy on the
		// instance keeps it for the authorization callback that may run later.
		if (Constants._sharePost) {
			Constants._sharePost = false;
			_sharePost = true;
			messageToPost = getIntent().getStringExtra("message");

		}

		share();
	}

	/**
	 * Passes the result of the Facebook authorization activity back to the
	 * Facebook wrapper.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (facebook != null) {
			facebook.authorizeCallback(requestCode, resultCode, data);
		}

	}

	/**
	 * A fresh Facebook object is loaded with the stored credentials so that logout acts on them.
	 * The preferences are cleared first, so they are gone even when the remote logout throws,
	 * for example while offline; that exception is swallowed.
	 */
	public static void logout(Context context) {
		try {
			Facebook facebook = new Facebook(APP_ID);
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					KEY, Context.MODE_PRIVATE);
			facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
			facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
			SharedPreferences.Editor editor = context.getSharedPreferences(KEY,
					Context.MODE_PRIVATE).edit();
			editor.clear();
			editor.commit();
			facebook.logout(context);

		} catch (Exception e) {

		}

	}

	public void share() {

		System.out.println("_loginScreen = " + _loginScreen);

		// Without a valid session, posting happens later from LoginDialogListener.onComplete,
		// after the credentials are saved.
		if (!facebook.isSessionValid()) {
			loginAndPostToWall();
		} else {
			// The Graph requests go to the network, so they run on a worker thread.
			new Thread() {
				public void run() {
					postToWall(messageToPost);
				}
			}.start();
		}
	}

	public void loginAndPostToWall() {
		facebook.authorize(this, new String[] { "publish_stream",
				"user_status", "read_stream", "offline_access", "email",
				"user_location", "user_about_me" }, new LoginDialogListener());
	}

	public void postToWall(String mensagem) {
		try {
			if (_sharePost) {
				facebook.request("me");
				Bundle parameters = new Bundle();
				parameters.putByteArray("message", mensagem.getBytes());
				parameters.putString("name", "EdSport");
				parameters.putString("link",
						"http://www.facebook.com/apps/application.php?id="
								+ APP_ID);
				parameters.putString("description", mensagem);

				String response = facebook.request("me/feed", parameters,
						"POST");

				if (response == null || response.equals("")
						|| response.equals("false")) {
					Log.v("Error", "Blank response");
					showToast("Message could not be posted to your facebook wall!");
				} else {
					showToast("Message posted to your facebook wall!");
				}

			} else {
				try {
					System.out.println("_loginScreen = " + _loginScreen);
					if (_loginScreen != null) {
						String response = facebook.request("me");

						JSONObject user = new JSONObject(response);

						System.out.println("me.toString() = "
								+ user.toString());

						String id = "";

						// Each field is read on its own, so a missing key leaves just that value
						// as "" and the rest are still filled.
						try {
							id = user.getString("id");
						} catch (Exception e) {
							System.out
									.println("Exception: "
											+ e
											+ " ::ShareScore::postToWall_2");
						}

						String firstName = "";

						try {
							firstName = user.getString("first_name");
						} catch (Exception e) {
							System.out
									.println("Exception: "
											+ e
											+ " ::ShareScore::postToWall_2");
						}

						String lastName = "";

						try {
							lastName = user.getString("last_name");
						} catch (Exception e) {
							System.out
									.println("Exception: "
											+ e
											+ " ::ShareScore::postToWall_2");
						}

						String email = "";

						try {
							email = user.getString("email");
						} catch (Exception e) {
							System.out
									.println("Exception: "
											+ e
											+ " ::ShareScore::postToWall_1");
						}

						String gender = "";

						try {
							gender = user.getString("gender");
						} catch (Exception e) {
							System.out
									.println("Exception: "
											+ e
											+ " ::ShareScore::postToWall_1");
						}

						Constants._fbLogged = new LogeddUser();
						Constants._fbLogged.setName(firstName + " " + lastName);
						Constants._fbLogged.setEmailAddress(email);
						Constants._fbLogged.setGender(gender);
						Constants._fbLogged.setFacebookId(id);

						// The static is restored before validateLogin, which may read it.
						Constants._loginScreen = _loginScreen;
						final String facebookId = id;
						runOnUiThread(new Runnable() {
							public void run() {
								_loginScreen.validateLogin(facebookId);
							}
						});
					}
				} catch (Exception e) {
					showToast("Authentication with Facebook failed!");
				}
			}

			// The activity finishes after either branch, even when _loginScreen is null. An
			// exception from the share branch finishes it in the catch below.
			this.finish();

		} catch (Exception e) {
			e.printStackTrace();
			showToast("Message could not be posted to your facebook wall!");
			this.finish();
		}
	}

	/** Shows the toast on the main thread, as postToWall runs on a worker thread. */
	private void showToast(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Every failure path finishes the activity; on success, postToWall finishes it.
	 */
	class LoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			saveCredentials(facebook);
			new Thread() {
				public void run() {
					postToWall(messageToPost);
				}
			}.start();
		}

		public void onFacebookError(FacebookError error) {
			showToast("Authentication with Facebook failed!");
			ShareScore.this.finish();
		}

		public void onError(DialogError error) {
			showToast("Authentication with Facebook failed!");
			ShareScore.this.finish();
		}

		public void onCancel() {
			showToast("Authentication with Facebook cancelled!");
			ShareScore.this.finish();
		}
	}
}

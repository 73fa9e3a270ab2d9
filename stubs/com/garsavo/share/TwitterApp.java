// Stand-in for the Twitter sign-in and status client: it never goes online. authorize() completes at
// once with a stand-in token and user name; updateStatus() records the text it was given.
package com.garsavo.share;

import android.content.Context;

public class TwitterApp {

	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	private static final String STAND_IN_TOKEN = "stand-in-twitter-token";
	private static final String STAND_IN_USERNAME = "standin_user";

	private final Context context;
	private final String consumerKey;
	private final String secretKey;
	private TwDialogListener listener;
	private String accessToken;
	private String username = "";
	private volatile String lastStatus;

	public TwitterApp(Context context, String consumerKey, String secretKey) {
		this.context = context;
		this.consumerKey = consumerKey;
		this.secretKey = secretKey;
	}

	public void setListener(TwDialogListener listener) {
		this.listener = listener;
	}

	public boolean hasAccessToken() {
		return accessToken != null;
	}

	/** The signed-in screen name, "" before authorize(). */
	public String getUsername() {
		return username;
	}

	public void authorize() {
		accessToken = STAND_IN_TOKEN;
		username = STAND_IN_USERNAME;
		if (listener != null) {
			listener.onComplete(username);
		}
	}

	public void updateStatus(String status) throws Exception {
		if (accessToken == null) {
			throw new Exception("Not signed in to Twitter");
		}
		lastStatus = status;
	}
}

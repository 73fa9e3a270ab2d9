// Stand-in for the Facebook sign-in and Graph client: it never goes online. authorize() completes at
// once with a stand-in session; request("me") answers a fixed stand-in profile and a POST to
// "me/feed" answers a new post id.
package com.garsavo.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	/** The profile of the stand-in account. */
	private static final String STAND_IN_ID = "100000000000001";
	private static final String STAND_IN_PROFILE = "{\"id\":\"" + STAND_IN_ID + "\","
			+ "\"first_name\":\"Sample\",\"last_name\":\"Member\","
			+ "\"email\":\"fb.user@mail.example\",\"gender\":\"male\"}";
	private static final String STAND_IN_TOKEN = "stand-in-access-token";
	private static final long SESSION_LENGTH = 60L * 24 * 60 * 60 * 1000;

	private static int postCount;

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
		// Unlike the real client, which rejects a null application id with an
		// IllegalArgumentException, this stub accepts any id.
		this.appId = appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	/** A token is set and its expiry is 0 (none) or still ahead. */
	public boolean isSessionValid() {
		return accessToken != null
				&& (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/** Signs in at once: sets a stand-in token valid for 60 days and reports completion. */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = STAND_IN_TOKEN;
		accessExpires = System.currentTimeMillis() + SESSION_LENGTH;
		// The real client passes back a Bundle holding values such as the access token; this one
		// is always empty.
		listener.onComplete(new Bundle());
	}

	/** Nothing to do: authorize() never starts another activity. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String logout(Context context) {
		// The real logout also contacts Facebook to end the session; here only the local token is
		// cleared.
		accessToken = null;
		accessExpires = 0;
		return "true";
	}

	public String request(String graphPath) {
		return request(graphPath, new Bundle(), "GET");
	}

	public String request(String graphPath, Bundle parameters, String httpMethod) {
		if (!isSessionValid()) {
			return "{\"error\":{\"type\":\"OAuthException\",\"message\":\"No valid session\"}}";
		}
		if ("me".equals(graphPath)) {
			return STAND_IN_PROFILE;
		}
		if ("me/feed".equals(graphPath) && "POST".equals(httpMethod)) {
			return "{\"id\":\"" + STAND_IN_ID + "_" + nextPostNumber() + "\"}";
		}
		// Any other path or method gives this fixed answer, where the real client would return the
		// Graph response.
		return "false";
	}

	private static synchronized int nextPostNumber() {
		return ++postCount;
	}
}

/*
 * Posts the "message" intent extra as a Twitter status, authorizing first when no access token is
 * stored. onCreate builds the TwitterApp, then share either posts at once or starts authorization,
 * and the login listener posts once it completes. The post runs on a worker thread and reports to
 * mHandler, which shows a toast and finishes the activity.
 */
package com.garsavo.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

public class ShareTW extends Activity {
	private String username;
	private String review;
	private String mlevel;
	private String mscore;

	private boolean isfinish = false;

	private TwitterApp mTwitter;

	private static final String twitter_consumer_key = "YOUR_TWITTER_CONSUMER_KEY";
	private static final String twitter_secret_key = "YOUR_TWITTER_SECRET_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		username = "";
		review = getIntent().getStringExtra("message");

		mTwitter = new TwitterApp(this, twitter_consumer_key,
				twitter_secret_key);
		mTwitter.setListener(mTwLoginDialogListener);

		if (mTwitter.hasAccessToken()) {
			username = mTwitter.getUsername();
			// An empty stored username is shown as "No Name" in later toasts.
			username = (username.equals("")) ? "No Name" : username;

		}

		share();
		// isfinish is set only by the posting thread after a successful update, so it is true here
		// only if that thread has already finished.
		if(isfinish){
			Log.d("selese", "close");
			finish();
		}

	}

	public void share() {
		if (mTwitter.hasAccessToken()) {
			Log.d("share", String.valueOf(review));
			postToTwitter(review);
		}
		else {
			mTwitter.authorize();
		}
	}

	private final TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
		public void onComplete(String value) {
			username = mTwitter.getUsername();
			username = (username.equals("")) ? "No Name" : username;
			// With no message extra, login only shows the connection toast.
			if (review != null) {
				postToTwitter(review);
			}
			Toast.makeText(ShareTW.this, "Connected to Twitter as " + username,
					Toast.LENGTH_LONG).show();
		}

		public void onError(String value) {
			Toast.makeText(ShareTW.this, "Twitter connection failed " + value,
					Toast.LENGTH_LONG).show();
			finish();
		}
	};

	// Reports the result of the background post and closes the activity
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String text = (msg.what == 0) ? "Posted to Twitter"
					: "Post to Twitter failed";

			Toast.makeText(ShareTW.this, text, Toast.LENGTH_LONG).show();
			finish();
		}
	};

	private void postToTwitter(final String review) {
		new Thread() {
			@Override
			public void run() {
				// 0 marks success and 1 failure; handleMessage picks its toast text from this.
				int what = 0;

				try {
					mTwitter.updateStatus(review);
					isfinish = true;
				} catch (Exception e) {
					what = 1;
				}
				mHandler.sendMessage(mHandler.obtainMessage(what));
			}
		}.start();
	}
}

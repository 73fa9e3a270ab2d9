// Stand-in for the YouTube player activity: plays nothing; it shows the id of the video it was
// asked to play, taken from its ytv://<video id> intent data.
package com.keyes.youtube;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class OpenYouTubePlayerActivity extends Activity {

	private static final String SCHEME_PREFIX = "ytv://";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("Video: " + videoId(getIntent().getData()));
		setContentView(text);
	}

	private static String videoId(Uri data) {
		if (data == null) {
			return "";
		}
		String s = data.toString();
		return s.startsWith(SCHEME_PREFIX) ? s.substring(SCHEME_PREFIX.length()) : s;
	}
}

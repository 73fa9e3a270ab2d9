// Stand-in for the Google Mobile Ads AdView: a plain view that loads nothing and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** No ad is fetched; the view stays empty. */
	public void loadAd(AdRequest request) {
	}

	/**
	 * These bodies are empty here; the real AdView pauses, resumes or frees its ad work in them.
	 */
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}

	/** Takes no room unless the parent gives it an exact size. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
	}
}

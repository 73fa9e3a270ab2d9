// Stand-in for the Google Mobile Ads AdSize: only the full-width banner size the screens ask for.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}

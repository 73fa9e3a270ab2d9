// Stand-in for the Google Maps BitmapDescriptor: remembers the drawable resource of a marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** The drawable resource id the marker view shows. */
	public int getResourceId() {
		// The real BitmapDescriptor has no such getter.
		return resourceId;
	}
}

// Stand-in for the Google Maps Marker: a marker placed on the map, made from its MarkerOptions.
package com.google.android.gms.maps.model;

public final class Marker {

	private final LatLng position;
	private final String title;
	private final BitmapDescriptor icon;

	public Marker(MarkerOptions options) {
		this.position = options.getPosition();
		this.title = options.getTitle();
		this.icon = options.getIcon();
	}

	public String getTitle() {
		return title;
	}

	public LatLng getPosition() {
		return position;
	}

	/** The icon given in the options, or null. */
	public BitmapDescriptor getIcon() {
		return icon;
	}
}

// Stand-in for the Google Maps GoogleMap: no tiles and no network. It keeps the markers it is given
// and, once its fragment has a view, shows each marker as a tappable row (icon and title; the title
// is also the row's content description). Tapping a row calls the OnMarkerClickListener; unless that
// returns true, the info window from the InfoWindowAdapter is shown above the rows, and tapping the
// shown window calls the OnInfoWindowClickListener.
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private int mapType = MAP_TYPE_NORMAL;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;

	// Both null while the fragment has no view.
	private LinearLayout markerRows;
	private FrameLayout infoWindowArea;

	GoogleMap() {
	}

	public void setMapType(int type) {
		// The type is only stored; the real map changes its tiles by it.
		mapType = type;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		// The real addMarker throws IllegalArgumentException when the options have no position;
		// here such a marker is kept and listed.
		Marker marker = new Marker(options);
		markers.add(marker);
		if (markerRows != null) {
			markerRows.addView(createMarkerView(marker));
		}
		return marker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	/** Builds the map's view: the info window area above a scrolling column of marker rows. */
	View createView(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		infoWindowArea = new FrameLayout(context);
		infoWindowArea.setVisibility(View.GONE);
		root.addView(infoWindowArea, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		ScrollView scroll = new ScrollView(context);
		markerRows = new LinearLayout(context);
		markerRows.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(markerRows, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(scroll, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		for (Marker marker : markers) {
			markerRows.addView(createMarkerView(marker));
		}
		return root;
	}

	void destroyView() {
		markerRows = null;
		infoWindowArea = null;
	}

	private View createMarkerView(final Marker marker) {
		String title = marker.getTitle() == null ? "" : marker.getTitle();
		TextView row = new TextView(markerRows.getContext());
		row.setText(title);
		row.setContentDescription(title);
		row.setPadding(8, 8, 8, 8);
		if (marker.getIcon() != null) {
			row.setCompoundDrawablesWithIntrinsicBounds(marker.getIcon().getResourceId(), 0, 0, 0);
		}
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onMarkerTapped(marker);
			}
		});
		return row;
	}

	private void onMarkerTapped(Marker marker) {
		if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
			return;
		}
		// The real map also moves the camera to the marker when there is no listener or it returns
		// false; here only the info window is shown.
		showInfoWindow(marker);
	}

	private void showInfoWindow(final Marker marker) {
		if (infoWindowArea == null) {
			return;
		}
		Context context = infoWindowArea.getContext();
		View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
		View contents = null;
		if (window == null) {
			contents = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoContents(marker);
			if (contents == null) {
				TextView titleView = new TextView(context);
				titleView.setText(marker.getTitle());
				contents = titleView;
			}
			detach(contents);
			// The default window frame around the contents.
			FrameLayout frame = new FrameLayout(context);
			frame.setBackgroundColor(Color.WHITE);
			frame.setPadding(6, 6, 6, 6);
			frame.addView(contents, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			window = frame;
		} else {
			detach(window);
		}

		View.OnClickListener tap = new View.OnClickListener() {
			public void onClick(View v) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		};
		// The real map draws the info window as a still image, so only whole-window taps are
		// delivered. Here the views stay live, and these listeners replace any click listeners the
		// adapter set on them.
		window.setOnClickListener(tap);
		if (contents != null) {
			contents.setOnClickListener(tap);
		}

		infoWindowArea.removeAllViews();
		infoWindowArea.addView(window, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		infoWindowArea.setVisibility(View.VISIBLE);
	}

	/** An adapter may hand back the same view every time; take it out of its previous window. */
	private static void detach(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}

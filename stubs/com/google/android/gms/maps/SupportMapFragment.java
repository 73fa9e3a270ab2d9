// Stand-in for the Google Maps SupportMapFragment: a support-library fragment whose map exists from
// the start and whose view lists the map's markers as tappable views (see GoogleMap).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	public SupportMapFragment() {
	}

	/** The map of this fragment, usable before and after its view exists. */
	public final GoogleMap getMap() {
		// The real getMap() can return null until the map is ready; here it never does.
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return map.createView(inflater.getContext());
	}

	@Override
	public void onDestroyView() {
		map.destroyView();
		super.onDestroyView();
	}
}

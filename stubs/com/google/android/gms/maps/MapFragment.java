// Stand-in for the Google Maps MapFragment (framework fragment flavour): the app only names the type.
package com.google.android.gms.maps;

import android.app.Fragment;

/**
 * This class is empty; the real MapFragment shows a map.
 */
public class MapFragment extends Fragment {
}

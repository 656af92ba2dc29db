// Stand-in for Google Play services Maps (com.google.android.gms.maps).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.frame = new MapFrame(inflater.getContext(), map);
        return map.frame;
    }

    @Override
    public void onDestroyView() {
        map.frame = null;
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Posts at once, view or not; the real fragment waits until its map is ready.
        main.post(() -> callback.onMapReady(map));
    }
}

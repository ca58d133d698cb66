/*
 * Creates a MapView in code. Once the map is ready, it turns on the my-location layer if fine
 * location is granted, adds an empty blue line and starts a one-second loop on the main thread.
 * Each tick copies the recording's shared positions list. Only when the count has changed does it
 * put the copy on the line and centre the camera at zoom 17 on the last point. The fragment
 * forwards its lifecycle to the MapView, and the loop stops when the view is destroyed.
 */
package core.tracker.fragment.google;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import core.track.TrackState;
import luo.app.App;

/**
 * The live map on Google's map: the device's position (with the location permission) and the line
 * of the journey being recorded (LocalService's track), brought up to date each second; the camera
 * follows its newest point.
 */
public class GoogleMapRealtimeFragment extends Fragment {
    public MapView mapView;
    private GoogleMap map;
    private Polyline line;
    /**
     * The number of positions last drawn, and the tick redraws only when the current count differs
     * from it.
     */
    private int shown;
    private final TrackState track = App.instance.getSettings().getTrackState();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
            // Rescheduling from inside run keeps the loop going until removeCallbacks in
            // onDestroyView.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(requireContext(), null);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(googleMap -> {
            map = googleMap;
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                map.setMyLocationEnabled(true);
            }
            line = map.addPolyline(new PolylineOptions().color(Color.BLUE).width(10));
            // The loop starts only after map and line are set, since update uses both.
            handler.post(tick);
        });
        return mapView;
    }

    private void update() {
        List<LatLng> points;
        // Iterating a synchronized list needs its lock, so the copy is taken under it while the
        // tracker thread may still be adding points.
        synchronized (track.positions) {
            points = new ArrayList<>(track.positions);
        }
        // With no positions yet, both counts are 0 and it returns, so get(size - 1) below never
        // sees an empty list.
        if (points.size() == shown) return;
        line.setPoints(points);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(points.size() - 1), 17));
        shown = points.size();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Removing the pending tick keeps update from running against the destroyed map.
        handler.removeCallbacks(tick);
        mapView.onDestroy();
        super.onDestroyView();
    }
}

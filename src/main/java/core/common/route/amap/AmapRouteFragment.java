/*
 * Shows a recorded journey on an AMap MapView built in code. The base class reads the track as
 * Google LatLng points and calls showRoute on the UI thread. Here those points are first fed
 * through RoutePointTracker, whose output is a list of AMap LatLng that the line, markers and
 * camera use. The fragment forwards its resume, pause and view-destroy callbacks to the map view.
 */
package core.common.route.amap;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

import app.map.overlay.RoutePointTracker;
import core.common.map.RouteMap;

/** The route on AMap, in AMap's coordinates: the journey's line with a green start and a red end marker. */
public class AmapRouteFragment extends RouteMap {
    public MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(requireContext());
        // The MapView must get onCreate with the saved state before it can draw.
        mapView.onCreate(savedInstanceState);
        return mapView;
    }

    @Override
    protected void showRoute(List<com.google.android.gms.maps.model.LatLng> recorded) {
        RoutePointTracker tracker = new RoutePointTracker(requireContext());
        tracker.appendRoutePoints(recorded);
        // The tracker is created per call, so only this journey's points are in it.
        List<LatLng> points = tracker.getRoutePoints().getValue();
        // An empty track draws nothing and leaves the camera where it was, so the bounds below are
        // always built from at least one point.
        if (points.isEmpty()) return;
        AMap map = mapView.getMap();
        map.addPolyline(new PolylineOptions().addAll(points).color(Color.BLUE).width(10));
        map.addMarker(new MarkerOptions().position(points.get(0)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        map.addMarker(new MarkerOptions().position(points.get(points.size() - 1)));
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng p : points) bounds.include(p);
        // Moves without animation so the whole line fits, with 100 pixels of padding on every
        // side.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // Pause stops the map before the fragment, the reverse of resume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The view, and so the MapView, is made anew in each onCreateView, so the map is destroyed
        // with the view rather than with the fragment.
        mapView.onDestroy();
        super.onDestroyView();
    }
}

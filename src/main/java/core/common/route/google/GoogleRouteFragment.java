/*
 * Shows a recorded journey on a Google MapView built in code. The map object arrives
 * asynchronously, while the base class may call showRoute before that. In that case showRoute
 * parks the points in pending, and the map-ready callback replays them. Resume, pause and
 * view-destroy are forwarded to the map view.
 */
package core.common.route.google;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

import core.common.map.RouteMap;

/** The route on Google's map: the journey's line with a green start and a red end marker. */
public class GoogleRouteFragment extends RouteMap {
    public MapView mapView;
    /**
     * Null until getMapAsync delivers the map; showRoute checks it to decide whether to draw or to
     * wait.
     */
    private GoogleMap map;
    /**
     * Points that arrived before the map was ready; it is not cleared after the replay.
     */
    private List<LatLng> pending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(requireContext(), null);
        mapView.onCreate(savedInstanceState);
        // Google Maps calls this on the main thread, so it and showRoute do not race over map and
        // pending.
        mapView.getMapAsync(googleMap -> {
            map = googleMap;
            if (pending != null) showRoute(pending);
        });
        return mapView;
    }

    @Override
    protected void showRoute(List<LatLng> points) {
        // The map is not ready yet: the points are kept, and the map callback above calls back in
        // here once it is.
        if (map == null) {
            pending = points;
            return;
        }
        // An empty track draws nothing, so the bounds are never built from zero points.
        if (points.isEmpty()) return;
        map.addPolyline(new PolylineOptions().addAll(points).color(Color.BLUE).width(10));
        map.addMarker(new MarkerOptions().position(points.get(0)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        map.addMarker(new MarkerOptions().position(points.get(points.size() - 1)));
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng p : points) bounds.include(p);
        // 100 pixels of padding around the fitted line.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment, the reverse of the order in onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The MapView belongs to the view, which is rebuilt in each onCreateView.
        mapView.onDestroy();
        super.onDestroyView();
    }
}

package tracker.app.map.primary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

import tracker.app.control.MapController;

/** The car dashboard's Google map (map type 0). */
public class PrimaryMapFragment extends Fragment implements MapController {
    public MapView mapView;
    public GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(requireContext(), new GoogleMapOptions());
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(googleMap -> map = googleMap);
        return mapView;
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
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void zoomIn() {
        if (map != null) map.animateCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public void zoomOut() {
        if (map != null) map.animateCamera(CameraUpdateFactory.zoomOut());
    }

    @Override
    public void switchMapType() {
        if (map != null) map.setMapType(map.getMapType() == GoogleMap.MAP_TYPE_NORMAL ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
    }

    @Override
    public void onMapTypeLongPress() {
        if (map != null) map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }
}

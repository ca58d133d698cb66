package tracker.app.map.secondary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;

import tracker.app.control.MapController;

/** The car dashboard's AMap map (map type 1). */
public class SecondaryMapFragment extends Fragment implements MapController {
    public MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(requireContext());
        mapView.onCreate(savedInstanceState);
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
        mapView.getMap().animateCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public void zoomOut() {
        mapView.getMap().animateCamera(CameraUpdateFactory.zoomOut());
    }

    @Override
    public void switchMapType() {
        AMap map = mapView.getMap();
        map.setMapType(map.getMapType() == AMap.MAP_TYPE_NORMAL ? AMap.MAP_TYPE_SATELLITE : AMap.MAP_TYPE_NORMAL);
    }

    @Override
    public void onMapTypeLongPress() {
        mapView.getMap().setMapType(AMap.MAP_TYPE_NORMAL);
    }
}

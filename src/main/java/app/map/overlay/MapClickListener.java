/*
 * Map click listener whose behaviour is chosen by type: 0 calls target as a function, and any
 * other value hides the info window of the marker held in target.
 */
package app.map.overlay;

import app.state.MutableStateHolder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import functions.NullaryFunction;

public final class MapClickListener implements AMap.OnMapClickListener {
    public final int type;
    public final Object target;

    public MapClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        switch (this.type) {
            case 0:
                ((NullaryFunction) this.target).invoke();
                break;
            default:
                // Here target must be a state holder; an empty holder leaves the map untouched.
                Marker marker = (Marker) ((MutableStateHolder) this.target).getValue();
                if (marker != null) {
                    marker.hideInfoWindow();
                }
        }
    }
}

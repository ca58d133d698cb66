/*
 * Map click listener that closes the info window of up to three markers kept in state holders. On
 * each map click, every holder that holds a marker has its window hidden. A holder whose value is
 * null, such as one whose marker was never added, is skipped.
 */
package app.journey;

import app.state.MutableStateHolder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public final class MarkerInfoHider implements AMap.OnMapClickListener {
    public final MutableStateHolder firstMarker;
    public final MutableStateHolder secondMarker;
    public final MutableStateHolder thirdMarker;

    public MarkerInfoHider(MutableStateHolder mutableStateHolder, MutableStateHolder mutableStateHolder2, MutableStateHolder mutableStateHolder3) {
        this.firstMarker = mutableStateHolder;
        this.secondMarker = mutableStateHolder2;
        this.thirdMarker = mutableStateHolder3;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        // The holders are read at click time. Markers stored after the listener was registered are
        // still covered.
        Marker marker = (Marker) this.firstMarker.getValue();
        if (marker != null) {
            marker.hideInfoWindow();
        }
        Marker marker2 = (Marker) this.secondMarker.getValue();
        if (marker2 != null) {
            marker2.hideInfoWindow();
        }
        Marker marker3 = (Marker) this.thirdMarker.getValue();
        if (marker3 != null) {
            marker3.hideInfoWindow();
        }
    }
}

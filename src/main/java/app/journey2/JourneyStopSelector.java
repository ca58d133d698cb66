/*
 * Reacts to a point chosen along a recorded route. It marks the selection, stores the index, moves
 * the map camera onto that point's coordinates and reopens the marker's info window. The index is
 * the invoke argument, written to pointIndex and then read back to pick the LatLng from
 * routeData.latLngs. That value must therefore be an Integer inside the list's bounds.
 */
package app.journey2;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.historydetail.TrackInfoData;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.compose.CameraPositionState;
import com.google.maps.android.compose.MarkerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class JourneyStopSelector implements Function1<Object, Object> {
    /**
     * Picks the branch in invoke. Both branches run identical steps, so any value gives the same
     * behaviour.
     */
    public final int caseIndex;
    public final CameraPositionState mapController;
    public final TrackInfoData routeData;
    public final MarkerState mapHandle;
    public final MutableState<Boolean> selectedFlag;
    public final MutableIntState pointIndex;

    public JourneyStopSelector(CameraPositionState mapController, TrackInfoData routeData,
                               MarkerState mapHandle, MutableState<Boolean> selectedFlag,
                               MutableIntState pointIndex, int indexFlag) {
        this.caseIndex = indexFlag;
        this.mapController = mapController;
        this.routeData = routeData;
        this.mapHandle = mapHandle;
        this.selectedFlag = selectedFlag;
        this.pointIndex = pointIndex;
    }

    @Override
    public final Object invoke(Object o) {
        int i = this.caseIndex;
        // Unboxing the argument means a non-Integer throws ClassCastException and null throws
        // NullPointerException. Either happens before any state changes.
        int position = (Integer) o;
        // Both branches select the point, move the camera onto it and refresh the marker.
        switch (i) {
            case 0:
                selectedFlag.setValue(Boolean.TRUE);
                pointIndex.setIntValue(position);
                // The index is read back from pointIndex right after being set. A position outside
                // latLngs throws at get, after selectedFlag and pointIndex have already changed.
                LatLng target = (LatLng) routeData.latLngs.get(pointIndex.getIntValue());
                // CameraPositionState.move repositions the camera at once, without animation.
                this.mapController.move(CameraUpdateFactory.newLatLng(target));
                // Reopens the position marker's info window at the chosen point.
                this.mapHandle.showInfoWindow();
                return Unit.INSTANCE;
            default:
                selectedFlag.setValue(Boolean.TRUE);
                pointIndex.setIntValue(position);
                LatLng target2 = (LatLng) routeData.latLngs.get(pointIndex.getIntValue());
                this.mapController.move(CameraUpdateFactory.newLatLng(target2));
                this.mapHandle.showInfoWindow();
                return Unit.INSTANCE;
        }
    }
}

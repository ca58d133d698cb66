package app.journey2;

import android.os.RemoteException;

import app.dispatch2.CameraUpdates;
import app.historydetail.TrackInfoData;
import app.state.IntStateHolder;
import app.state.MutableStateHolder;
import app.types.Unit;

import com.google.android.gms.maps.model.LatLng;

import errors.NoWhenBranchException;

import functions.UnaryFunction;

import mapcompose.MapMarkerState;
import mapcompose.TrackSource;

import markers.MapMarker;

/**
 * Selection handler for a route point. It stores the index, marks a point as selected, moves the
 * camera onto that point and then calls the marker's delegate.
 */
public final class JourneyStopSelector implements UnaryFunction {
    public final int caseIndex;
    public final TrackSource mapController;
    public final TrackInfoData routeData;
    public final MapMarkerState mapHandle;
    public final MutableStateHolder selectedFlag;
    public final IntStateHolder pointIndex;

    public JourneyStopSelector(TrackSource mapController, TrackInfoData routeData,
                               MapMarkerState mapHandle, MutableStateHolder selectedFlag,
                               IntStateHolder pointIndex, int indexFlag) {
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
        // The argument must be an Integer. It must also be a valid index into routeData.latLngs,
        // otherwise the get below throws.
        int position = (Integer) o;
        // Both branches select the point, move the camera onto it and refresh the marker.
        switch (i) {
            case 0:
                selectedFlag.setValue(true);
                pointIndex.setInt(position);
                // The index is read back from the holder right after being stored, so the camera
                // target and the stored selection always agree.
                LatLng target = (LatLng) routeData.latLngs.get(pointIndex.getInt());
                this.mapController.moveCamera(CameraUpdates.forPosition(target));
                // When no marker is present yet, the camera still moves and only the delegate call
                // is skipped.
                MapMarker handle = (MapMarker) this.mapHandle.marker.getValue();
                if (handle != null) {
                    try {
                        handle.delegate.zzD();
                    } catch (RemoteException remoteException) {
                        // The checked RemoteException is rethrown wrapped, so invoke itself
                        // declares no checked exception.
                        throw new NoWhenBranchException(remoteException);
                    }
                }
                return Unit.INSTANCE;
            default:
                selectedFlag.setValue(true);
                pointIndex.setInt(position);
                LatLng target2 = (LatLng) routeData.latLngs.get(pointIndex.getInt());
                this.mapController.moveCamera(CameraUpdates.forPosition(target2));
                MapMarker handle2 = (MapMarker) this.mapHandle.marker.getValue();
                if (handle2 != null) {
                    try {
                        handle2.delegate.zzD();
                    } catch (RemoteException remoteException2) {
                        throw new NoWhenBranchException(remoteException2);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}

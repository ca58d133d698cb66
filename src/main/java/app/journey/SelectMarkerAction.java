/*
 * Applies a chosen track index. It marks the selection as user-made, stores the index, centres the
 * map on that point and refreshes the dot marker through JourneyMapKt.updateMarker. Both
 * setProgressText branches do the same work. The index is written to indexState first and then
 * read back, so the camera and the marker both use the stored value.
 */
package app.journey;

import android.content.Context;

import app.historydetail.TrackInfoData;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.Unit;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class SelectMarkerAction implements Function1<Object, Object> {
    public final int pointCount;
    public final AMap map;
    public final State latLngs;
    public final Context context;

    public final int setProgressText;
    public final TrackInfoData trackInfo;
    public final MutableState userSelected;
    public final MutableIntState indexState;
    public final MutableState dotMarker;

    public SelectMarkerAction(AMap aMap, TrackInfoData trackInfoData, int i, Context context, MutableState mutableStateHolder, MutableIntState layoutNode, State mutableStateHolder2, MutableState mutableStateHolder3, int i2) {
        this.setProgressText = i2;
        this.map = aMap;
        this.trackInfo = trackInfoData;
        this.pointCount = i;
        this.context = context;
        this.userSelected = mutableStateHolder;
        this.indexState = layoutNode;
        this.latLngs = mutableStateHolder2;
        this.dotMarker = mutableStateHolder3;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.setProgressText) {
            case 0:
                // The argument must be an Integer. A null throws NullPointerException on unboxing,
                // and any other type throws ClassCastException.
                int intValue = (Integer) obj;
                this.userSelected.setValue(Boolean.TRUE);
                this.indexState.setIntValue(intValue);
                // If the index is negative or not below the list size, get throws
                // IndexOutOfBoundsException. By then userSelected and indexState have already been
                // set.
                this.map.moveCamera(CameraUpdateFactory.newLatLng((LatLng) ((List) this.latLngs.getValue()).get(this.indexState.getIntValue())));
                // The dot marker is taken straight from its holder and may be null if the markers
                // have not been added yet.
                Marker marker = (Marker) this.dotMarker.getValue();
                ArrayList arrayList = this.trackInfo.timeNow;
                List list = (List) this.latLngs.getValue();
                int index = this.indexState.getIntValue();
                int i = this.pointCount;
                // The argument order differs from the fields here: the point count comes before
                // the index.
                JourneyMapKt.updateMarker(marker, arrayList, list, i, index, this.context);
                return Unit.INSTANCE;
            default:
                int intValue2 = (Integer) obj;
                this.userSelected.setValue(Boolean.TRUE);
                this.indexState.setIntValue(intValue2);
                this.map.moveCamera(CameraUpdateFactory.newLatLng((LatLng) ((List) this.latLngs.getValue()).get(this.indexState.getIntValue())));
                Marker marker2 = (Marker) this.dotMarker.getValue();
                ArrayList arrayList2 = this.trackInfo.timeNow;
                List list2 = (List) this.latLngs.getValue();
                int index2 = this.indexState.getIntValue();
                int i2 = this.pointCount;
                JourneyMapKt.updateMarker(marker2, arrayList2, list2, i2, index2, this.context);
                return Unit.INSTANCE;
        }
    }
}

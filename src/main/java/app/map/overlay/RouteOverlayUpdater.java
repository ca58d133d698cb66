/*
 * Suspend lambda that keeps the route drawn on an AMap in step with a state holder of points: once
 * points exist it adds a start marker at the first point, and once two or more exist it adds a
 * polyline, after which it only replaces the polyline's points. The marker and polyline it creates
 * are stored in their state holders, and finding them there is what keeps a rerun from adding
 * duplicates. invoke builds a fresh copy through create and runs it straight through without
 * suspending.
 */
package app.map.overlay;

import android.content.Context;

import app.coroutine.Continuation2;
import app.coroutine2.SuspendLambda;
import app.coroutines2.CoroutineSingletons;
import app.graphics.ColorKt;
import app.maps.support.MapSupport;
import app.scheduling.CoroutineScope;
import app.state.AnimatedFloatState;
import app.state.MutableStateHolder;
import app.tracking.CurrentTrackData;
import app.types.Pair2;
import app.types.Unit;
import app.ui6.CommonUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import functions.BinaryFunction;

import java.util.List;

import luo.gpstracker.R;

import track.ui.TrackViewModel;

public final class RouteOverlayUpdater extends SuspendLambda implements BinaryFunction {
    public final MutableStateHolder markerState;

    public final TrackViewModel tracks;

    public final Context context;

    public final AMap map;

    public final float lineWidth;

    public final MutableStateHolder polylineState;

    public final boolean useAlternateColor;

    public final MutableStateHolder pointsState;

    public RouteOverlayUpdater(
            Context context,
            AMap map,
            TrackViewModel tracks,
            float lineWidth,
            boolean useAlternateColor,
            MutableStateHolder pointsState,
            MutableStateHolder markerState,
            MutableStateHolder polylineState,
            Continuation2 completion
    ) {
        super(2, completion);
        this.context = context;
        this.map = map;
        this.tracks = tracks;
        this.lineWidth = lineWidth;
        this.useAlternateColor = useAlternateColor;
        this.pointsState = pointsState;
        this.markerState = markerState;
        this.polylineState = polylineState;
    }

    @Override
    public Continuation2 create(Object value, Continuation2 completion) {
        MutableStateHolder markerState = this.markerState;
        MutableStateHolder polylineState = this.polylineState;
        return new RouteOverlayUpdater(
                this.context,
                this.map,
                this.tracks,
                this.lineWidth,
                this.useAlternateColor,
                this.pointsState,
                markerState,
                polylineState,
                completion
        );
    }

    @Override
    public Object invoke(Object v1, Object v2) {
        // create ignores the scope value, so the new instance differs only in its completion.
        RouteOverlayUpdater updater = (RouteOverlayUpdater) create((CoroutineScope) v1, (Continuation2) v2);
        // Runs to the end at once and returns Unit whatever invokeSuspend yields.
        updater.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.U(result);
        MutableStateHolder points = this.pointsState;

        // The marker is added only while none is stored and is never moved afterwards, so it stays
        // at whatever point was first when it was made.
        if (!((List) points.getValue()).isEmpty() && this.markerState.getValue() == null) {
            Context ctx = this.context;
            Pair2 icon = MapSupport.getCachedIcon(ctx, R.drawable.marker_default_red_a);

            // Anchor (0.5, 1) puts the icon's bottom centre on the point; the snippet shows the
            // track's start time from firstFlow.
            Marker marker = this.map.addMarker(
                    new MarkerOptions()
                            .position((LatLng) ((List) points.getValue()).get(0))
                            .icon((BitmapDescriptor) icon.first)
                            .anchor(0.5F, 1.0F)
                            .title(ctx.getString(R.string.start_time))
                            .snippet(CommonUtils.formatDateDefault(((CurrentTrackData) this.tracks.firstFlow.getValue()).startTime, ctx, 2))
            );
            this.markerState.setValue(marker);
        }

        // A single point yields only the marker; a line needs two.
        if (((List) points.getValue()).size() >= 2) {
            MutableStateHolder polylineState = this.polylineState;
            if (polylineState.getValue() == null) {
                // One of two fixed colour literals, picked by useAlternateColor and converted to
                // the int colour PolylineOptions takes.
                long color = ColorKt.d(
                        this.useAlternateColor ? 4278238420L : 4282549748L
                );
                int argb = ColorKt.z(color);
                Polyline polyline = this.map.addPolyline(
                        new PolylineOptions()
                                .addAll((List) points.getValue())
                                .width(this.lineWidth)
                                .color(argb)
                );
                polylineState.setValue(polyline);
            } else {
                Polyline polyline = (Polyline) polylineState.getValue();
                if (polyline != null) {
                    // Each later run passes the whole current list, so the line is rebuilt from
                    // all points.
                    polyline.setPoints((List) points.getValue());
                }
            }
        }

        return Unit.INSTANCE;
    }
}

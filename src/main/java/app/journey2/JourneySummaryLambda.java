/*
 * Draws a recorded journey on a map inside a composition. It draws the route polyline, an "A"
 * marker at the first point with the start time, and a "B" marker at the last point with the end
 * time. It also draws the activity-icon marker showing the selected point's position, share and
 * timestamp. invoke receives the composer and change bits and may skip drawing when nothing
 * changed. The drawing sits inside a replace group whose key differs for empty and non-empty
 * routes.
 */
package app.journey2;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.core.content.ContextCompat;

import app.historydetail.TrackInfoData;
import app.ui6.CommonUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.compose.MarkerState;

import java.util.List;

import javacompose.JavaCompose;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import luo.gpstracker.R;
import luo.gpstracker.db.entity.JourneySummary;

/**
 * Two lambdas share these fields. Type 0 draws the route overlay and type 1 draws a slider row.
 * Each field's meaning depends on the type, so read them only through the branch that matches the
 * constructor used. Type 1 (the settings' slider row) waits in JourneySummaryLambdaParts.java.
 */
public final class JourneySummaryLambda implements Function2<Object, Object, Object> {
    public final Object route;
    public final int totalCount;
    public final Object context;
    public final float zoom;
    public final Object summary;
    public final Object mapProperties;
    public final Object selectionState;
    /**
     * Only the constructor shown sets this, always to 0, which is the branch that draws.
     */
    public final int type;

    public JourneySummaryLambda(TrackInfoData route, Context context, float zoom, JourneySummary summary, MarkerState mapProperties, int totalCount, MutableIntState selectionState) {
        this.type = 0;
        this.route = route;
        this.context = context;
        this.zoom = zoom;
        this.summary = summary;
        this.mapProperties = mapProperties;
        this.totalCount = totalCount;
        this.selectionState = selectionState;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (this.type) {
            case 0:
                TrackInfoData track = (TrackInfoData) this.route;
                Context context1 = (Context) this.context;
                JourneySummary journey = (JourneySummary) this.summary;
                MarkerState markerState = (MarkerState) this.mapProperties;
                MutableIntState selection = (MutableIntState) this.selectionState;
                Composer composer = (Composer) o;
                // The second invoke argument carries the change bits as a Number.
                int changedBits = ((Number) o2).intValue();
                // If the low two bits equal 2, the first argument is false. For example, bits 2
                // give false and 0, while bits 1 give true and 1. The composer then decides
                // whether to draw or skip.
                if (composer.shouldExecute((changedBits & 3) != 2, changedBits & 1)) {
                    List latLngs = track.latLngs;
                    // An empty route draws nothing. The check also keeps CollectionsKt.first and
                    // last, which throw on an empty list, from being reached.
                    if (!latLngs.isEmpty()) {
                        // The two branches open groups with different keys, so the composer treats
                        // the drawn and empty layouts as separate groups.
                        composer.startReplaceGroup(-636222188);
                        JavaCompose.trackPolyline(track.latLngs, ContextCompat.getColor(context1, R.color.marker_azure), this.zoom, composer);
                        JavaCompose.messageMarker(JavaCompose.rememberMarkerAt((LatLng) CollectionsKt.first(latLngs), composer), "A", context1.getString(R.string.start_time), CommonUtils.formatDateTime(journey.getStartTime(), 2, false, context1), composer);
                        JavaCompose.messageMarker(JavaCompose.rememberMarkerAt((LatLng) CollectionsKt.last(latLngs), composer), "B", context1.getString(R.string.end_time), CommonUtils.formatDateTime(journey.getEndTime(), 2, false, context1), composer);
                        int iconRes = journey.getActivityType().getIconRes();
                        // The selection is stored zero-based and shown one-based.
                        int position = selection.getIntValue() + 1;
                        // This is a float so that the share is computed with float division. For
                        // example, selection 49 with totalCount 200 gives 50/200 = 0.25. A
                        // totalCount of 0 yields an infinite value instead of an exception.
                        float fraction = selection.getIntValue() + 1;
                        int total = this.totalCount;
                        // Title shows "position/total - (percentage)" of the selected point.
                        JavaCompose.iconMarker(markerState, iconRes, position + "/" + total + " - (" + CommonUtils.formatPercent(fraction / total) + ")", CommonUtils.formatDateTime(((Number) track.timeNow.get(selection.getIntValue())).longValue(), 2, false, context1), composer);
                    } else {
                        composer.startReplaceGroup(-650926976);
                    }
                    // Closes whichever replace group was opened above. Each path must open exactly
                    // one group for this call to balance.
                    composer.endReplaceGroup();
                } else {
                    // Skipping keeps the previously drawn markers and polyline in the composition.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Any type other than 0 returns without composing anything.
            default:
                // Type 1 (the slider row) is in JourneySummaryLambdaParts.java, with its constructor.
                return Unit.INSTANCE;
        }
    }
}

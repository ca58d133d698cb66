package app.journey2;

import android.content.Context;

import app.historydetail.TrackInfoData;
import app.state.Composer;
import app.state.Coroutines;
import app.state.IntStateHolder;
import app.types.Unit;
import app.ui.settings.SettingsItems;
import app.ui.settings2.SettingsComposables;
import app.ui6.CommonUtils;
import app.util.ComposeUtils;

import collections.ListUtils;

import com.google.android.gms.maps.model.LatLng;

import functions.BinaryFunction;
import functions.UnaryFunction;

import graphics.ColorConversions;

import java.util.List;

import luo.gpstracker.R;
import luo.gpstracker.db.entity.JourneySummary;

import mapcompose.MapComposables;
import mapcompose.MapMarkerState;

import modifiers.ModifierChain;

import ranges.FloatValueRange;

import res.ColorResources;

/**
 * Two lambdas share these fields. Type 0 draws the route overlay and type 1 draws a slider row.
 * Each field's meaning depends on the type, so read them only through the branch that matches the
 * constructor used.
 */
public final class JourneySummaryLambda implements BinaryFunction {
    public final Object route;
    public final int totalCount;
    public final Object context;
    public final float zoom;
    public final Object summary;
    public final Object mapProperties;
    public final Object selectionState;
    public final int type;

    public JourneySummaryLambda(TrackInfoData route, Context context, float zoom, JourneySummary summary, MapMarkerState mapProperties, int totalCount, IntStateHolder selectionState) {
        this.type = 0;
        this.route = route;
        this.context = context;
        this.zoom = zoom;
        this.summary = summary;
        this.mapProperties = mapProperties;
        this.totalCount = totalCount;
        this.selectionState = selectionState;
    }

    /**
     * For type 0, the second argument is the changed-bits Number. For type 1 it is ignored and the
     * changed value is rebuilt from 1.
     */
    @Override
    public final Object invoke(Object o, Object o2) {
        switch (this.type) {
            case 0:
                TrackInfoData track = (TrackInfoData) this.route;
                Context context1 = (Context) this.context;
                JourneySummary journey = (JourneySummary) this.summary;
                MapMarkerState markerState = (MapMarkerState) this.mapProperties;
                IntStateHolder selection = (IntStateHolder) this.selectionState;
                Composer composer = (Composer) o;
                int changedBits = ((Number) o2).intValue();
                // When shouldExecute declines, the whole body is skipped to the group end.
                if (composer.shouldExecute(changedBits & 1, (changedBits & 3) != 2)) {
                    List latLngs = track.latLngs;
                    // first and last need at least one point. An empty route instead opens an
                    // empty group with its own key, so the endGroup below stays balanced.
                    if (!latLngs.isEmpty()) {
                        composer.startReplaceGroup(-636222188);
                        MapComposables.TrackPolyline(track.latLngs, ColorConversions.fromArgb(ColorResources.getColor(context1, R.color.marker_azure)), null, null, false, this.zoom, null, composer, 0);
                        SettingsComposables.ShowMessageCard(MapComposables.rememberMarkerAt((LatLng) ListUtils.first(latLngs), composer, 0), "A", ComposeUtils.getStringResource(R.string.start_time, composer), CommonUtils.formatDateDefault(journey.getStartTime(), context1, 2), null, composer, 48, 16);
                        SettingsComposables.ShowMessageCard(MapComposables.rememberMarkerAt((LatLng) ListUtils.last(latLngs), composer, 0), "B", ComposeUtils.getStringResource(R.string.end_time, composer), CommonUtils.formatDateDefault(journey.getEndTime(), context1, 2), null, composer, 48, 16);
                        int iconRes = journey.getActivityType().getIconRes();
                        // The selection is zero-based but is shown one-based. For example, index 4
                        // of 10 reads "5/10" with formatPercent(0.5). The float copy avoids
                        // integer division, which would give 0.
                        int position = selection.getInt() + 1;
                        float fraction = selection.getInt() + 1;
                        // A total of 0 raises no exception here; float division yields Infinity.
                        // track.timeNow must hold an entry at the selected index.
                        int total = this.totalCount;
                        // Title shows "position/total - (percentage)" of the selected point.
                        SettingsComposables.ShowIconMessageCard(markerState, iconRes, position + "/" + total + " - (" + CommonUtils.formatPercent(fraction / total) + ")", CommonUtils.formatDateDefault(((Number) track.timeNow.get(selection.getInt())).longValue(), context1, 2), null, composer, 0);
                    } else {
                        composer.startReplaceGroup(-650926976);
                    }
                    composer.endGroup(false);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                break;
        }
        // Type 1 reaches this point through the break in the default branch.
        ModifierChain labelText = (ModifierChain) this.route;
        String value = (String) this.context;
        String minDate = (String) this.summary;
        FloatValueRange endTime = (FloatValueRange) this.mapProperties;
        UnaryFunction onValueChange = (UnaryFunction) this.selectionState;
        Composer composer2 = (Composer) o;
        int changed = Coroutines.updateChangedFlags(1);
        SettingsItems.sliderRow(labelText, this.totalCount, value, this.zoom, minDate, endTime, onValueChange, composer2, changed);
        return Unit.INSTANCE;
    }

    /**
     * The last parameter is not stored and the type is always 1. The fields are reused: route
     * holds labelText, context holds value, zoom holds minDate and summary holds maxDate.
     */
    public JourneySummaryLambda(ModifierChain labelText, int labelTextResource, String value, float minDate, String maxDate, FloatValueRange endTime, UnaryFunction onValueChange, int id) {
        this.type = 1;
        this.route = labelText;
        this.totalCount = labelTextResource;
        this.context = value;
        this.zoom = minDate;
        this.summary = maxDate;
        this.mapProperties = endTime;
        this.selectionState = onValueChange;
    }
}

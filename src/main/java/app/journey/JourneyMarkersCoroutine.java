package app.journey;

import android.content.Context;
import android.support.v4.media.session.ReflectionHelper;

import app.color.ColorUtils;
import app.coroutine.Continuation2;
import app.coroutine2.SuspendLambda;
import app.coroutines2.CoroutineSingletons;
import app.historydetail.TrackInfoData;
import app.maps.support.MapSupport;
import app.scheduling.CoroutineScope;
import app.state.LayoutNode;
import app.state.MutableStateHolder;
import app.types.Pair2;
import app.types.Unit;
import app.ui6.CommonUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import functions.BinaryFunction;

import java.util.List;

import luo.gpstracker.R;
import luo.gpstracker.db.entity.JourneySummary;

/**
 * Draws a journey's start, end and position markers and its route line from the points held in
 * latLngs.
 */
public final class JourneyMarkersCoroutine extends SuspendLambda implements BinaryFunction {
    public final int initIcons;
    public final boolean removePlayer;

    public final TrackInfoData trackInfo;
    public final LayoutNode indexState;
    public final AMap addToMap;
    public final Context startDot;
    public final MutableStateHolder latLngs;
    public final JourneySummary summary;
    public final MutableStateHolder startMarker;
    public final float lineWidth;
    public final MutableStateHolder endMarker;
    public final MutableStateHolder dotMarker;

    public JourneyMarkersCoroutine(Context context, AMap aMap, JourneySummary journeySummary, int i, TrackInfoData trackInfoData, float f, boolean z, MutableStateHolder mutableStateHolder, MutableStateHolder mutableStateHolder2, MutableStateHolder mutableStateHolder3, MutableStateHolder mutableStateHolder4, LayoutNode layoutNode, Continuation2 continuation2) {
        super(2, continuation2);
        this.startDot = context;
        this.addToMap = aMap;
        this.summary = journeySummary;
        this.initIcons = i;
        this.trackInfo = trackInfoData;
        this.lineWidth = f;
        this.removePlayer = z;
        this.latLngs = mutableStateHolder;
        this.startMarker = mutableStateHolder2;
        this.endMarker = mutableStateHolder3;
        this.dotMarker = mutableStateHolder4;
        this.indexState = layoutNode;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        MutableStateHolder mutableStateHolder = this.dotMarker;
        LayoutNode layoutNode = this.indexState;
        return new JourneyMarkersCoroutine(this.startDot, this.addToMap, this.summary, this.initIcons, this.trackInfo, this.lineWidth, this.removePlayer, this.latLngs, this.startMarker, this.endMarker, mutableStateHolder, layoutNode, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((JourneyMarkersCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ReflectionHelper.throwOnFailure(obj);
        // With no points, no markers are added, and the size check below also skips the line.
        if (!((List) this.latLngs.getValue()).isEmpty()) {
            // Each marker is added only while its holder is null, so running this body again does
            // not stack duplicate markers.
            if (this.startMarker.getValue() == null) {
                Context context = this.startDot;
                Pair2 cachedIcon = MapSupport.getCachedIcon(context, R.drawable.marker_default_red_a);
                // The start marker sits on the first point. Anchor (0.5, 1) puts the bottom centre
                // of the icon on the point.
                this.startMarker.setValue(this.addToMap.addMarker(new MarkerOptions().position((LatLng) ((List) this.latLngs.getValue()).get(0)).icon((BitmapDescriptor) cachedIcon.first).anchor(0.5f, 1.0f).title(context.getString(R.string.start_time)).snippet(CommonUtils.formatDate(this.summary.getStartTime(), context, 2))));
            }
            if (this.endMarker.getValue() == null) {
                Context context2 = this.startDot;
                Pair2 cachedIcon2 = MapSupport.getCachedIcon(context2, R.drawable.marker_default_red_b);
                // The end marker sits on the last point. With a single point it shares the start
                // position.
                this.endMarker.setValue(this.addToMap.addMarker(new MarkerOptions().position((LatLng) ((List) this.latLngs.getValue()).get(((List) this.latLngs.getValue()).size() - 1)).icon((BitmapDescriptor) cachedIcon2.first).anchor(0.5f, 1.0f).title(context2.getString(R.string.end_time)).snippet(CommonUtils.formatDate(this.summary.getEndTime(), context2, 2))));
            }
            if (this.dotMarker.getValue() == null) {
                Context context3 = this.startDot;
                Pair2 cachedIcon3 = MapSupport.getCachedIcon(context3, R.drawable.marker_default_red_dot);
                // The position marker starts on the first point, but its title and snippet
                // describe the current index.
                MarkerOptions anchor = new MarkerOptions().position((LatLng) ((List) this.latLngs.getValue()).get(0)).icon((BitmapDescriptor) cachedIcon3.first).anchor(0.5f, 1.0f);
                int index = this.indexState.getIndex() + 1;
                // The float copy avoids integer division. Index 4 of 20 gives "5/20" and
                // formatPercent(0.25), where int division would give 0. If initIcons is 0, the
                // result is Infinity rather than an exception.
                float index2 = this.indexState.getIndex() + 1;
                int i = this.initIcons;
                StringBuilder sb = new StringBuilder();
                sb.append(index);
                sb.append('/');
                sb.append(i);
                sb.append(" - (");
                sb.append(CommonUtils.formatPercent(index2 / i));
                sb.append(')');
                // timeNow must have an entry at the current index, or get throws.
                this.dotMarker.setValue(this.addToMap.addMarker(anchor.title(sb.toString()).snippet(CommonUtils.formatDate(((Number) this.trackInfo.timeNow.get(this.indexState.getIndex())).longValue(), context3, 2))));
            }
        }
        if (((List) this.latLngs.getValue()).size() < 2) {
            return Unit.INSTANCE;
        }
        // removePlayer picks one of two fixed ARGB colours for the line.
        this.addToMap.addPolyline(new PolylineOptions().addAll((List) this.latLngs.getValue()).width(this.lineWidth).color(ColorUtils.toArgb(ColorUtils.color(this.removePlayer ? 4278238420L : 4282549748L))));
        return Unit.INSTANCE;
    }
}

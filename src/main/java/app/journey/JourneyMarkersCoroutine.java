/*
 * Coroutine body that draws a recorded journey on an AMap: a start marker, an end marker, a
 * current-position dot and the track line. Marker handles live in MutableState holders shared with
 * the caller. Each marker is added only while its holder is null, so repeated runs don't add it
 * twice. The dot's title shows the one-based index, the point count and a percentage, and its
 * snippet shows the time at indexState. The polyline is added on every run that has at least two
 * points. Nothing suspends, and the body returns Unit directly.
 */
package app.journey;

import android.content.Context;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.ColorKt;
import app.historydetail.TrackInfoData;
import app.maps.support.MapSupport;
import app.ui6.CommonUtils;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import kotlin.jvm.functions.Function2;

import java.util.List;

import luo.gpstracker.R;
import luo.gpstracker.db.entity.JourneySummary;

public final class JourneyMarkersCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Used as the denominator of the dot's progress title. It is not compared with the size of the
     * point list.
     */
    public final int pointCount;
    public final boolean isDark;

    public final TrackInfoData trackInfo;
    public final MutableIntState indexState;
    public final AMap map;
    public final Context context;
    /**
     * State holding the List of AMap LatLng points. Each use below reads it afresh.
     */
    public final State latLngs;
    public final JourneySummary summary;
    /**
     * The start, end and dot holders begin null and receive the Marker that addMarker returns. A
     * non-null value prevents that marker from being added again.
     */
    public final MutableState startMarker;
    public final float lineWidth;
    public final MutableState endMarker;
    public final MutableState dotMarker;

    public JourneyMarkersCoroutine(Context context, AMap aMap, JourneySummary journeySummary, int i, TrackInfoData trackInfoData, float f, boolean z, State mutableStateHolder, MutableState mutableStateHolder2, MutableState mutableStateHolder3, MutableState mutableStateHolder4, MutableIntState layoutNode, Continuation continuation2) {
        super(2, continuation2);
        this.context = context;
        this.map = aMap;
        this.summary = journeySummary;
        this.pointCount = i;
        this.trackInfo = trackInfoData;
        this.lineWidth = f;
        this.isDark = z;
        this.latLngs = mutableStateHolder;
        this.startMarker = mutableStateHolder2;
        this.endMarker = mutableStateHolder3;
        this.dotMarker = mutableStateHolder4;
        this.indexState = layoutNode;
    }

    /**
     * Ignores the scope argument and copies every captured value into a new instance bound to the
     * given continuation.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        MutableState mutableStateHolder = this.dotMarker;
        MutableIntState layoutNode = this.indexState;
        return new JourneyMarkersCoroutine(this.context, this.map, this.summary, this.pointCount, this.trackInfo, this.lineWidth, this.isDark, this.latLngs, this.startMarker, this.endMarker, mutableStateHolder, layoutNode, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance and runs its body at once, passing Unit as the previous result.
        return ((JourneyMarkersCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // An empty point list skips all markers. The size check below then returns before any line
        // is drawn.
        if (!((List) this.latLngs.getValue()).isEmpty()) {
            if (this.startMarker.getValue() == null) {
                Context context = this.context;
                Pair cachedIcon = MapSupport.getCachedIcon(context, R.drawable.marker_default_red_a);
                // Anchor (0.5, 1.0) puts the bottom centre of the icon on the first point. The
                // snippet is the journey's start time formatted by CommonUtils.
                this.startMarker.setValue(this.map.addMarker(new MarkerOptions().position((LatLng) ((List) this.latLngs.getValue()).get(0)).icon((BitmapDescriptor) cachedIcon.getFirst()).anchor(0.5f, 1.0f).title(context.getString(R.string.start_time)).snippet(CommonUtils.formatDateTime(this.summary.getStartTime(), 2, false, context))));
            }
            if (this.endMarker.getValue() == null) {
                Context context2 = this.context;
                Pair cachedIcon2 = MapSupport.getCachedIcon(context2, R.drawable.marker_default_red_b);
                // Uses the last element, index size - 1, which the non-empty check keeps valid.
                // With a single point, the start and end markers share one position.
                this.endMarker.setValue(this.map.addMarker(new MarkerOptions().position((LatLng) ((List) this.latLngs.getValue()).get(((List) this.latLngs.getValue()).size() - 1)).icon((BitmapDescriptor) cachedIcon2.getFirst()).anchor(0.5f, 1.0f).title(context2.getString(R.string.end_time)).snippet(CommonUtils.formatDateTime(this.summary.getEndTime(), 2, false, context2))));
            }
            if (this.dotMarker.getValue() == null) {
                Context context3 = this.context;
                Pair cachedIcon3 = MapSupport.getCachedIcon(context3, R.drawable.marker_default_red_dot);
                // The dot is placed at the first point whatever indexState holds, while its title
                // and snippet describe the current index.
                MarkerOptions anchor = new MarkerOptions().position((LatLng) ((List) this.latLngs.getValue()).get(0)).icon((BitmapDescriptor) cachedIcon3.getFirst()).anchor(0.5f, 1.0f);
                int index = this.indexState.getIntValue() + 1;
                // The float copy avoids integer division. Index 4 of 20 gives "5/20" and
                // formatPercent(0.25), where int division would give 0. If pointCount is 0, the
                // result is Infinity rather than an exception.
                float index2 = this.indexState.getIntValue() + 1;
                int i = this.pointCount;
                StringBuilder sb = new StringBuilder();
                sb.append(index);
                sb.append('/');
                sb.append(i);
                sb.append(" - (");
                sb.append(CommonUtils.formatPercent(index2 / i));
                sb.append(')');
                // trackInfo.timeNow is read with the same index, so it needs at least indexState +
                // 1 entries, or get throws IndexOutOfBoundsException.
                this.dotMarker.setValue(this.map.addMarker(anchor.title(sb.toString()).snippet(CommonUtils.formatDateTime(((Number) this.trackInfo.timeNow.get(this.indexState.getIntValue())).longValue(), 2, false, context3))));
            }
        }
        // With one point, only the markers are drawn, because a line needs two points.
        if (((List) this.latLngs.getValue()).size() < 2) {
            return Unit.INSTANCE;
        }
        // isDark picks one of two fixed ARGB colours for the line (an sRGB Color's ARGB is its
        // packed value's high 32 bits, which toArgb returns).
        this.map.addPolyline(new PolylineOptions().addAll((List) this.latLngs.getValue()).width(this.lineWidth).color((int) (ColorKt.Color(this.isDark ? 4278238420L : 4282549748L) >>> 32)));
        return Unit.INSTANCE;
    }
}

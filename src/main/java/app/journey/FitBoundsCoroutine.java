/*
 * Coroutine body that puts A and B markers on two points of an AMap and frames the camera around
 * them. It converts both Google-typed points to AMap coordinates and adds the two cached icons. It
 * then fits the camera to bounds holding both points, with the A icon's height as padding, and
 * scrolls the view up by half that height. Last, it installs empty user camera listeners. The body
 * returns Unit directly and never suspends.
 */
package app.journey;

import android.content.Context;
import androidx.compose.ui.unit.IntSize;
import app.map.overlay.MapListenerBinderKt;
import app.maps.support.MapSupport;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.LatLng;

import kotlin.jvm.functions.Function2;

import geo.CoordinateUtils;

import luo.gpstracker.R;

public final class FitBoundsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final AMap map;
    public final LatLng pointA;
    public final LatLng pointB;

    public FitBoundsCoroutine(Context context, LatLng latLng, LatLng latLng2, AMap aMap, Continuation continuation2) {
        super(2, continuation2);
        this.context = context;
        this.pointA = latLng;
        this.pointB = latLng2;
        this.map = aMap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new FitBoundsCoroutine(this.context, this.pointA, this.pointB, this.map, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FitBoundsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        LatLng latLng = this.pointA;
        // getCachedIcon returns a pair: the first item is the BitmapDescriptor and the second is
        // the icon's IntSize. Only the A icon's size is used below.
        Pair cachedIcon = MapSupport.getCachedIcon(context, R.drawable.marker_default_red_a);
        Pair cachedIcon2 = MapSupport.getCachedIcon(context, R.drawable.marker_default_red_b);
        // The inputs use the Google LatLng type, and AMap needs its own LatLng. CoordinateUtils
        // converts each point, taking the context along, before any bounds or marker use.
        com.amap.api.maps.model.LatLng amapLatLng = CoordinateUtils.toAmapLatLng(latLng, context);
        com.amap.api.maps.model.LatLng amapLatLng2 = CoordinateUtils.toAmapLatLng(this.pointB, context);
        // Both converted points go into one bounds, so the first camera move shows both markers.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(amapLatLng);
        builder.include(amapLatLng2);
        LatLngBounds build = builder.build();
        this.map.addMarker(new MarkerOptions().position(amapLatLng).icon((BitmapDescriptor) cachedIcon.getFirst()));
        this.map.addMarker(new MarkerOptions().position(amapLatLng2).icon((BitmapDescriptor) cachedIcon2.getFirst()));
        // the low 32 bits of the packed icon size hold its height
        long packedSize = ((IntSize) cachedIcon.getSecond()).getPackedValue();
        int iconHeight = (int) (packedSize & 0xffffffffL);
        // The padding equals the icon height in pixels. For a 96 px icon, the bounds are fitted
        // with a 96 px margin.
        this.map.moveCamera(CameraUpdateFactory.newLatLngBounds(build, iconHeight));
        // A negative y scroll moves the view up. For a 96 px icon it shifts by 48 px. This runs
        // after the bounds fit, so it offsets the fitted view rather than being replaced by it.
        this.map.moveCamera(CameraUpdateFactory.scrollBy(0.0f, -(iconHeight * 0.5f)));
        // The touch and camera listeners do nothing here.
        MapListenerBinderKt.setUserCameraListeners(this.map, () -> Unit.INSTANCE, () -> Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}

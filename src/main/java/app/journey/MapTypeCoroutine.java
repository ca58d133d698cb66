/*
 * Coroutine body that sets an AMap's map type. ComposeHelpers.getMapType combines the dark-mode
 * flag with the MapType held in mapTypeState, and the result is applied once per run. The body
 * returns Unit without suspending.
 */
package app.journey;

import android.support.v4.media.session.ReflectionHelper;

import app.activity.MapType;
import app.coroutine.Continuation2;
import app.coroutine2.SuspendLambda;
import app.coroutines2.CoroutineSingletons;
import app.scheduling.CoroutineScope;
import app.state.MutableStateHolder;
import app.types.Unit;
import app.ui.common.ComposeHelpers;

import com.amap.api.maps.AMap;

import functions.BinaryFunction;

public final class MapTypeCoroutine extends SuspendLambda implements BinaryFunction {
    public final AMap map;
    public final MutableStateHolder mapTypeState;
    public final boolean darkMode;

    public MapTypeCoroutine(AMap aMap, boolean z, MutableStateHolder mutableStateHolder, Continuation2 continuation2) {
        super(2, continuation2);
        this.map = aMap;
        this.darkMode = z;
        this.mapTypeState = mutableStateHolder;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        boolean z = this.darkMode;
        return new MapTypeCoroutine(this.map, z, this.mapTypeState, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MapTypeCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ReflectionHelper.throwOnFailure(obj);
        // mapTypeState is read when the body runs, not when the instance is built. A value changed
        // in between is the one applied.
        this.map.setMapType(ComposeHelpers.getMapType(this.darkMode, (MapType) this.mapTypeState.getValue()));
        return Unit.INSTANCE;
    }
}

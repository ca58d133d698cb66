/*
 * Stores a modifier, a size, screen parameters and extra data and, by kind, replays one of three
 * section composables: the GPS tracker section for kind 0, b_2.g for kind 1, and
 * ReflectionUtils.sportSpeedometerSection for any other kind. The first constructor takes a
 * SpeedometerLayoutType as data and any kind. The second fixes kind 1 and takes a List, which
 * matches the casts in that branch. Each call takes the composer from the first invoke argument
 * and sends changedFlags with bit 0 set.
 */
package app.forecast.render;

import android.support.v4.media.session.b_2;

import app.state.v_2;

import app.types.b0_2;

import java.util.List;

import app.maps2.MapsSupport;

import n1.s_2;

import app.layout.params.GpsTrackerLayoutParams;
import params.ScreenParams;
import app.layout.params.SpeedometerLayoutType;
import params.SpeedometerParams;

import reflect.ReflectionUtils;

import functions.e_2;

public final class RenderLambda implements e_2 {
    // selects the composable that invoke calls
    public final int kind;

    public final s_2 modifier;

    public final float size;

    /**
     * content is typed ScreenParams, and the second constructor stores a SpeedometerParams in it,
     * so each branch narrows it back with a cast.
     */
    public final ScreenParams content;
    public final Object data;
    public final int changedFlags;

    public RenderLambda(s_2 modifier, float size, ScreenParams content, SpeedometerLayoutType data, int changedFlags, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.size = size;
        this.content = content;
        this.data = data;
        this.changedFlags = changedFlags;
    }

    public RenderLambda(s_2 modifier, SpeedometerParams content, float size, List data, int changedFlags) {
        this.kind = 1;
        this.modifier = modifier;
        this.content = content;
        this.size = size;
        this.data = data;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Kind 0 needs content to be a GpsTrackerLayoutParams, and any kind above 1 needs a
        // SpeedometerParams; data must be a SpeedometerLayoutType in both cases.
        switch (kind) {
            case 0 -> {
                MapsSupport.gpsTrackerSection(
                        modifier,
                        this.size,
                        (GpsTrackerLayoutParams) this.content,
                        (SpeedometerLayoutType) this.data,
                        (v_2) composer,
                        b1.c_2.E(this.changedFlags | 1)
                );
                return b0_2.a;
            }
            case 1 -> {
                b_2.g(
                        this.modifier,
                        (SpeedometerParams) this.content,
                        this.size,
                        (List) this.data,
                        (v_2) composer,
                        b1.c_2.E(this.changedFlags | 1)
                );
                return b0_2.a;
            }
            default -> {
                ReflectionUtils.sportSpeedometerSection(
                        this.modifier,
                        this.size,
                        (SpeedometerParams) this.content,
                        (SpeedometerLayoutType) this.data,
                        (v_2) composer,
                        b1.c_2.E(this.changedFlags | 1)
                );
                return b0_2.a;
            }
        }
    }
}

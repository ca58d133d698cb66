/*
 * Stores a timestamp, a payload and a callback and, by kind, passes them to one of four
 * composables: a date header, an attribution button, z4_2.c, or the compass location details. Both
 * constructors keep kind and changedFlags as given. Each branch takes the composer from the first
 * invoke argument and sends changedFlags with bit 0 set; the second argument is unused.
 */
package app.forecast.compose;

import app.state.v_2;

import app.compass.CompassComposables;

import app.flow.SettingsViewModel;

import app.types.b0_2;

import input.UiHelpers;

import n1.s_2;

import track.ui.TrackFlowsViewModel;

import u1.o0_2;

import app.coroutine4.z4_2;

public final class DispatchLambda implements uh.e_2 {
    // selects the composable that invoke calls
    public final int kind;
    public final long timestamp;
    public final Object callback;
    public final Object payload;
    public final int changedFlags;

    public DispatchLambda(long timestamp, Object payload, Object callback, int changedFlags, int kind) {
        this.kind = kind;
        this.timestamp = timestamp;
        this.payload = payload;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    /**
     * Sets the same fields as the constructor above with the long and the payload swapped, so
     * either argument order can be used at a call site.
     */
    public DispatchLambda(Object payload, long timestamp, Object callback, int changedFlags, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.timestamp = timestamp;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object o1, Object o2) {
        // payload and callback are cast per branch: s_2 and b3.e_2 for 0, String and uh.a_2 for 1,
        // o0_2 and uh.a_2 for 2, TrackFlowsViewModel and SettingsViewModel for any other kind.
        switch (kind) {
            case 0: {
                WeatherUi.DateHeader(
                        (s_2) this.payload,
                        this.timestamp,
                        (b3.e_2) this.callback,
                        (v_2) o1,
                        b1.c_2.E(this.changedFlags | 1));

                return b0_2.a;
            }
            case 1: {
                UiHelpers.attributionButton(
                        (String) this.payload,
                        this.timestamp,
                        (uh.a_2) this.callback,
                        (v_2) o1,
                        b1.c_2.E(this.changedFlags | 1));

                return b0_2.a;
            }
            case 2: {
                z4_2.c(
                        this.timestamp,
                        (o0_2) this.payload,
                        (uh.a_2) this.callback,
                        (v_2) o1,
                        b1.c_2.E(this.changedFlags | 1));

                return b0_2.a;
            }
            default: {
                CompassComposables.LocationDetails(
                        this.timestamp,
                        (TrackFlowsViewModel) this.payload,
                        (SettingsViewModel) this.callback,
                        (v_2) o1,
                        b1.c_2.E(this.changedFlags | 1));

                return b0_2.a;
            }
        }
    }
}

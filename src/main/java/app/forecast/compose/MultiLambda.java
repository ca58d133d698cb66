/*
 * Stores a flag, a target and a provider and, by kind, hands them to one of four composables: the
 * weather location header, sport speedometer stats, a bottom sheet container, or
 * ReflectionUtils.listSection. The two constructors set the same fields in different parameter
 * orders; the first types target as s_2, the type that kinds 1 and 2 cast it to. Every branch
 * takes the composer from the first invoke argument and sends changedFlags with bit 0 set, so 8
 * becomes 9.
 */
package app.forecast.compose;

import app.state.v_2;

import app.types.b0_2;

import n1.s_2;

import network.NetworkClient;

import params.SpeedometerParams;

import reflect.ReflectionUtils;

import app.ui5.ComposeHelpers;

import t0.t0_2;

import app.util.ComposeUtils;

import app.weather.WeatherViewModel;

public final class MultiLambda implements uh.e_2 {

    // selects the composable that invoke calls
    public final int kind;
    public final boolean enabled;
    public final Object target;
    public final Object provider;

    public final int changedFlags;

    public MultiLambda(s_2 target, Object provider, boolean enabled, int changedFlags, int kind) {
        this.kind = kind;
        this.target = target;
        this.provider = provider;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    public MultiLambda(boolean enabled, Object target, Object provider, int changedFlags, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.target = target;
        this.provider = provider;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Casts per kind, target then provider: WeatherViewModel and NetworkClient for 0, s_2 and
        // SpeedometerParams for 1, s_2 and uh.a_2 for 2, and i3.j and t0_2 otherwise; a mismatch
        // throws ClassCastException.
        switch (kind) {
            case 0 ->
                    WeatherUi.LocationHeader(
                            this.enabled,
                            (WeatherViewModel) this.target,
                            (NetworkClient) this.provider,
                            (v_2) composer,
                            b1.c_2.E(this.changedFlags | 1)
                    );
            case 1 ->
                    ComposeHelpers.SportSpeedometerStats(
                            (s_2) this.target,
                            (SpeedometerParams) this.provider,
                            this.enabled,
                            (v_2) composer,
                            b1.c_2.E(this.changedFlags | 1)
                    );
            case 2 ->
                    ComposeUtils.drawBottomSheetContainer(
                            (s_2) this.target,
                            (uh.a_2) this.provider,
                            this.enabled,
                            (v_2) composer,
                            b1.c_2.E(this.changedFlags | 1)
                    );
            default ->
                    ReflectionUtils.listSection(
                            this.enabled,
                            (i3.j) this.target,
                            (t0_2) this.provider,
                            (v_2) composer,
                            b1.c_2.E(this.changedFlags | 1)
                    );
        }
        // Every branch is a single expression, so control always reaches this one shared return.
        return b0_2.a;
    }
}

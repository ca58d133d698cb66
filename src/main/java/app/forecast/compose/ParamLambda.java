/*
 * Captures a modifier, an index and an alignment and replays WeatherUi.PrecipitationIndicator with
 * them when invoked. It uses the first invoke argument as the composer and sends changedFlags with
 * bit 0 set, so 0 becomes 1; the second argument is unused.
 */
package app.forecast.compose;

import app.state.v_2;

import app.types.b0_2;

import n1.s_2;

public final class ParamLambda implements uh.e_2 {

    public final s_2 modifier;
    public final int index;
    public final b3.e_2 alignment;
    public final int changedFlags;

    public ParamLambda(s_2 modifier, int index, b3.e_2 alignment, int changedFlags) {
        this.modifier = modifier;
        this.index = index;
        this.alignment = alignment;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        WeatherUi.PrecipitationIndicator(
                this.modifier,
                this.index,
                this.alignment,
                (v_2) composer,
                b1.c_2.E(this.changedFlags | 1));

        return b0_2.a;
    }
}

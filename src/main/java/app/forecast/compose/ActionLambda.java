/*
 * Holds the arguments of one of three composable calls and replays it when invoke is called with a
 * composer, choosing the call by kind. The first constructor takes any kind and a uh.a_2 receiver.
 * The second fixes kind to 2, so its b6_2 receiver reaches the default branch. Each branch passes
 * a fixed constant as the last argument, and the changed argument of invoke is not read.
 */
package app.forecast.compose;

import app.state.v_2;

import dispatch.UiHelpers;

import app.types.b0_2;

import track.ui.TrackFlowsViewModel;

import app.coroutine4.b6_2;

public final class ActionLambda implements uh.e_2 {

    public final Object receiver;
    public final boolean enabled;
    public final Object content;

    // selects the composable that invoke calls
    public final int kind;

    public ActionLambda(boolean enabled, uh.a_2 receiver, Object content, int changedFlags, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.receiver = receiver;
        this.content = content;
    }

    public ActionLambda(b6_2 receiver, boolean enabled, uh.e_2 content, int changedFlags) {
        this.kind = 2;
        this.receiver = receiver;
        this.enabled = enabled;
        this.content = content;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Kinds 0 and 1 need receiver to be a uh.a_2, and any other kind needs a b6_2; a mismatch
        // throws ClassCastException at the cast.
        switch (this.kind) {
            case 0 -> {
                WeatherUi.LocationMap(
                    this.enabled,
                    (uh.a_2) this.receiver,
                    (TrackFlowsViewModel) this.content,
                    (v_2) composer,
                    b1.c_2.E(49));

                return b0_2.a;
            }
            case 1 -> {
                UiHelpers.actionControls(
                    this.enabled,
                    (uh.a_2) this.receiver,
                    (uh.a_2) this.content,
                    (v_2) composer,
                    b1.c_2.E(1));

                return b0_2.a;
            }
            default -> {
                ((b6_2) this.receiver).b(this.enabled, (uh.e_2) this.content, (v_2) composer, b1.c_2.E(3073));
                return b0_2.a;
            }
        }

    }
}

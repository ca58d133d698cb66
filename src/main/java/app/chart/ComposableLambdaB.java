/*
 * Composable body that forwards its stored list-layout arguments to b_2.e. invoke casts the
 * composer to v_2 and passes the modifier, items, count, header and footer functions, the slider
 * settings, both weights and the flags, along with one fixed changed-flags value.
 */
package app.chart;

import app.state.Coroutines;
import app.types.Unit;
import app.state.v_2;
import functions.BinaryFunction;
import functions.NullaryFunction;
import functions.UnaryFunction;
import java.util.List;
import ui.modifier.ModifierChain;

/**
 * Holds every argument for one call, so the call can be repeated with the same values whenever the
 * composer invokes it.
 */
public final class ComposableLambdaB implements BinaryFunction {
    public final int switchId;
    public final ModifierChain modifier;
    public final List items;
    public final int count;
    public final UnaryFunction header;
    public final NullaryFunction footer;
    public final SliderSettings contentPadding;
    public final float weightStart;
    public final float weightEnd;
    public final int flags;

    public ComposableLambdaB(ModifierChain modifierChain, List list, int count, UnaryFunction unaryFunction, NullaryFunction nullaryFunction, SliderSettings sliderSettings, float weightStart, float weightEnd, int changed, int flags, int switchId) {
        this.switchId = switchId;
        this.modifier = modifierChain;
        this.items = list;
        this.count = count;
        this.header = unaryFunction;
        this.footer = nullaryFunction;
        this.contentPadding = sliderSettings;
        this.weightStart = weightStart;
        this.weightEnd = weightEnd;
        this.flags = flags;
    }

    @Override  // functions.BinaryFunction
    public final Object invoke(Object composer, Object changed) {
        // The flags are computed from one fixed constant before the switch, so they are the same
        // for every switchId and ignore the changed argument.
        int changedFlags = Coroutines.changedFlags(14376961);
        // Case 0 and the default make the same call with the same arguments, so switchId does not
        // change the outcome.
        switch (this.switchId) {
            case 0: {
                v_2 composerImpl = (v_2)composer;
                // The arguments are passed in constructor order. The composer and flags come after
                // the two weights, and the stored flags value goes last.
                android.support.v4.media.session.b_2.e(this.modifier, this.items, this.count, this.header, this.footer, this.contentPadding, this.weightStart, this.weightEnd, composerImpl, changedFlags, this.flags);
                return Unit.INSTANCE;
            }
            default: {
                v_2 composerImpl = (v_2)composer;
                android.support.v4.media.session.b_2.e(this.modifier, this.items, this.count, this.header, this.footer, this.contentPadding, this.weightStart, this.weightEnd, composerImpl, changedFlags, this.flags);
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * One Function0 type serves many small wrappers around a stored action, with kind picking what is
 * done with the action's result. Most kinds call the action and return Unit. A few instead return
 * a list, an eased value, a complement, a comparison, a clamp or TRUE. A kind paired with an
 * action of the wrong result type throws ClassCastException on invoke.
 */
package app.chart;

import androidx.compose.animation.core.EasingKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import java.util.List;
import javax.net.ssl.SSLPeerUnverifiedException;
import okhttp3.Handshake;

/**
 * Each instance fixes kind at construction. The same action can therefore be wrapped under several
 * kinds to get different result types.
 */
public final class SwitchAction implements Function0 {
    public final int kind;
    public final Function0 action;

    public SwitchAction(int kind, Function0 nullaryFunction) {
        this.kind = kind;
        this.action = nullaryFunction;
    }

    @Override
    public final Object invoke() {
        // Kinds 0–10, 12–14, 21–26 and any value outside 0–26 run the action and return Unit.
        // Kinds 11 and 15–20 use the action's result.
        switch(this.kind) {
            case 0: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 1: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 2: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 3: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 4: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 5: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 6: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 7: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 8: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 9: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 10: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 11: {
                Handshake.Companion companion = Handshake.Companion;
                try {
                    // Lets the compiler accept the catch clause; the action may throw it undeclared.
                    if (false) {
                        throw (SSLPeerUnverifiedException) null;
                    }
                    // The action must return a List. It comes back as it is.
                    return (List)(((List)this.action.invoke()));
                }
                catch(SSLPeerUnverifiedException unused_ex) {
                    // A peer-verification failure thrown by the action gives an empty list instead
                    // of an exception. Other exceptions propagate.
                    return CollectionsKt.emptyList();
                }
            }
            case 12: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 13: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 14: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 15: {
                // The action must return a Number. Its float value goes through Compose's
                // fast-out-slow-in easing, which maps 0 to 0 and 1 to 1.
                return EasingKt.getFastOutSlowInEasing().transform(((Number)(((Number)this.action.invoke()))).floatValue());
            }
            case 16: {
                // Complement of the action's value: 0.25 gives 0.75, and 1.2 gives -0.2, since
                // nothing is clamped here.
                return (1.0f - ((Number)(((Number)this.action.invoke()))).floatValue());
            }
            case 17: {
                // Strictly less than one half: 0.49 gives true, and 0.5 gives false.
                return (((Number)(((Number)this.action.invoke()))).floatValue() < 0.5f);
            }
            case 18: {
                this.action.invoke();
                // The action's result is discarded, and TRUE is returned regardless.
                return Boolean.TRUE;
            }
            case 19: {
                this.action.invoke();
                return Boolean.TRUE;
            }
            case 20: {
                float f = ((Number)(((Number)this.action.invoke()))).floatValue();
                // Clamps to the range 0–1: 1.3 gives 1.0, and -0.2 gives 0.0. NaN fails both
                // comparisons and comes back as NaN.
                return (f < 0.0f ? 0.0f : f > 1.0f ? 1.0f : f);
            }
            case 21: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 22: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 23: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 24: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 25: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 26: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            // Negative kinds and those above 26 fall here and act like the plain Unit-returning
            // kinds.
            default: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}

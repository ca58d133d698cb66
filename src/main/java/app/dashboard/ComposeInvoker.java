/*
 * Wraps one of three composable calls, chosen by kind, in a callback that takes a Composer and an
 * int. Each constructor sets kind and spreads its captures over six object slots and a boolean.
 * When invoke runs, it casts them back to each callee's parameter types. The masks passed to
 * updateChangedFlags are fixed per branch, because none of the constructors stores its trailing
 * int argument.
 */
package app.dashboard;

import app.activity.ActivityDetector;
import app.activity.LocationSource;
import app.animation.AnimationConstants;
import app.compose2.ComposableLambda;
import app.coroutine2.MultiRoleHolder;
import app.journey3.JourneyComposablesKt;
import app.layout.params.SpeedometerLayoutType;
import app.modifier.ModifierChain;
import app.state.Composer;
import app.state.Coroutines;
import app.state.DispatchLambda;
import app.types.Callable;
import app.types.Unit;
import functions.BinaryFunction;
import functions.NullaryFunction;
import luo.gpstracker.db.entity.JourneySummary;

public final class ComposeInvoker implements BinaryFunction {
    public final int kind;
    public final Object firstCapture;
    public final boolean flag;
    /**
     * Typed as NullaryFunction, so anything stored here must implement it. Kind 1 stores a
     * DispatchLambda here, and kind 0 passes the value on without a cast.
     */
    public final NullaryFunction secondCapture;
    /**
     * Typed as Callable. The branches cast it back to NullaryFunction or ComposableLambda
     * depending on kind.
     */
    public final Callable thirdCapture;
    public final Object fourthCapture;
    public final Object fifthCapture;
    public final Object sixthCapture;

    /**
     * Sets kind 0 for DashboardContent. The two layout types fill the fifth and sixth slots.
     */
    public ComposeInvoker(NullaryFunction nullaryFunction, NullaryFunction nullaryFunction2, NullaryFunction nullaryFunction3, boolean z, LocationSource locationSource, SpeedometerLayoutType speedometerLayoutType, SpeedometerLayoutType speedometerLayoutType2, int i) {
        this.kind = 0;
        this.firstCapture = nullaryFunction;
        this.secondCapture = nullaryFunction2;
        this.thirdCapture = nullaryFunction3;
        this.flag = z;
        this.fourthCapture = locationSource;
        this.fifthCapture = speedometerLayoutType;
        this.sixthCapture = speedometerLayoutType2;
    }

    /**
     * Sets kind 1 for AnimatedContent. The string goes to firstCapture and is cast back to String
     * when the callback runs.
     */
    public ComposeInvoker(String str, boolean z, DispatchLambda dispatchLambda, ComposableLambda composableLambda, ComposableLambda composableLambda2, ModifierChain modifierChain, MultiRoleHolder multiRoleHolder, int i) {
        this.kind = 1;
        this.firstCapture = str;
        this.flag = z;
        this.secondCapture = dispatchLambda;
        this.thirdCapture = composableLambda;
        this.fourthCapture = composableLambda2;
        this.fifthCapture = modifierChain;
        this.sixthCapture = multiRoleHolder;
    }

    /**
     * Sets kind 2 for JourneyItem. The modifier, summary and detector fill slots four to six, and
     * the three functions fill slots one to three.
     */
    public ComposeInvoker(ModifierChain modifierChain, JourneySummary journeySummary, boolean z, ActivityDetector activityDetector, NullaryFunction nullaryFunction, NullaryFunction nullaryFunction2, NullaryFunction nullaryFunction3, int i) {
        this.kind = 2;
        this.fourthCapture = modifierChain;
        this.fifthCapture = journeySummary;
        this.flag = z;
        this.sixthCapture = activityDetector;
        this.firstCapture = nullaryFunction;
        this.secondCapture = nullaryFunction2;
        this.thirdCapture = nullaryFunction3;
    }

    @Override // functions.BinaryFunction
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                NullaryFunction nullaryFunction = (NullaryFunction) this.firstCapture;
                NullaryFunction nullaryFunction2 = (NullaryFunction) this.thirdCapture;
                LocationSource locationSource = (LocationSource) this.fourthCapture;
                SpeedometerLayoutType speedometerLayoutType = (SpeedometerLayoutType) this.fifthCapture;
                SpeedometerLayoutType speedometerLayoutType2 = (SpeedometerLayoutType) this.sixthCapture;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Passes secondCapture without a cast as the second function, with a fixed mask of
                // 1.
                DashboardKt.DashboardContent(nullaryFunction, this.secondCapture, nullaryFunction2, this.flag, locationSource, speedometerLayoutType, speedometerLayoutType2, composer, Coroutines.updateChangedFlags(1));
                break;
            case 1:
                ((Number) obj2).intValue();
                // Uses a fixed mask constant in place of a captured one. The casts follow the
                // order in which the kind 1 constructor stored its arguments.
                AnimationConstants.AnimatedContent((String) this.firstCapture, this.flag, (DispatchLambda) this.secondCapture, (ComposableLambda) this.thirdCapture, (ComposableLambda) this.fourthCapture, (ModifierChain) this.fifthCapture, (MultiRoleHolder) this.sixthCapture, (Composer) obj, Coroutines.updateChangedFlags(805306375));
                break;
            // Reached for kind 2 and for any other value.
            default:
                ((Number) obj2).intValue();
                // The argument order undoes the constructor's slot layout: slots four to six come
                // first, then slots one to three.
                JourneyComposablesKt.JourneyItem((ModifierChain) this.fourthCapture, (JourneySummary) this.fifthCapture, this.flag, (ActivityDetector) this.sixthCapture, (NullaryFunction) this.firstCapture, this.secondCapture, (NullaryFunction) this.thirdCapture, (Composer) obj, Coroutines.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}

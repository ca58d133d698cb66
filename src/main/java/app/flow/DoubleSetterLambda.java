package app.flow;

import android.support.v4.media.session.b_2;
import app.continuation.Continuation2;
import app.coroutine2.SuspendLambda;
import app.types.Unit;
import functions.BinaryFunction;
import v4.Optional2;

/**
 * Suspend lambda of arity 2 that writes amount, boxed as a Double, under one of three settings
 * keys picked by kind.
 */
public final class DoubleSetterLambda extends SuspendLambda implements BinaryFunction {
    public Object receiver;
    public final double amount;
    // Selects which setting the value is written to.
    public final int kind;

    /**
     * kind 0 and 1 pick their own key; every other value behaves like 2.
     */
    public DoubleSetterLambda(double amount, Continuation2 completion, int kind) {
        this.kind = kind;
        this.amount = amount;
        super(2, completion);
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        // Each call returns a new instance with the same amount, so this instance's receiver is
        // never changed. An unlisted kind is normalised to 2.
        switch (this.kind) {
            case 0:
                DoubleSetterLambda lambda = new DoubleSetterLambda(this.amount, completion, 0);
                lambda.receiver = value;
                return ((Continuation2) lambda);
            case 1:
                lambda = new DoubleSetterLambda(this.amount, completion, 1);
                lambda.receiver = value;
                return ((Continuation2) lambda);
            default:
                lambda = new DoubleSetterLambda(this.amount, completion, 2);
                lambda.receiver = value;
                return ((Continuation2) lambda);
        }
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        // The body runs at once and its result is dropped, so this always returns Unit.INSTANCE. A
        // non-Optional2 argument fails the cast.
        switch (this.kind) {
            case 0:
                ((DoubleSetterLambda) create(((Optional2) preferences), ((Continuation2) completion))).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                ((DoubleSetterLambda) create(((Optional2) preferences), ((Continuation2) completion))).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                ((DoubleSetterLambda) create(((Optional2) preferences), ((Continuation2) completion))).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.kind) {
            case 0:
                Optional2 preferences = (Optional2) this.receiver;
                b_2.U(result);
                // Example: amount 2.5 with kind 0 stores Double 2.5 under minDistanceThreshold.
                preferences.set(SettingsRepository.minDistanceThreshold, new Double(this.amount));
                return Unit.INSTANCE;
            case 1:
                preferences = (Optional2) this.receiver;
                b_2.U(result);
                preferences.set(SettingsRepository.recordAccuracy, new Double(this.amount));
                return Unit.INSTANCE;
            default:
                preferences = (Optional2) this.receiver;
                b_2.U(result);
                preferences.set(SettingsRepository.speedLimitValue, new Double(this.amount));
                return Unit.INSTANCE;
        }
    }
}

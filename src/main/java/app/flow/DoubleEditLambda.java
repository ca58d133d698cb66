/*
 * Writes one double into a MutablePreferences edit: kind 0 writes minDistanceThreshold, kind 1
 * writes recordAccuracy, and any other kind writes speedLimitValue, all keys from
 * SettingsRepository. invoke uses create to build a fresh copy bound to the preferences, then runs
 * that copy's body at once.
 */
package app.flow;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DoubleEditLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create on the new copy; invokeSuspend casts it to MutablePreferences, so it must
     * be set before the body runs.
     */
    public Object receiver;
    public final double amount;
    // Selects which setting the value is written to.
    public final int kind;

    /**
     * The 2 passed to super is the arity, matching Function2's two arguments of preferences and
     * continuation.
     */
    public DoubleEditLambda(double amount, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.amount = amount;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each branch copies amount and completion. Any kind other than 0 or 1 comes out as 2, so
        // a lambda built with kind 7 yields a copy of kind 2, which still writes speedLimitValue.
        switch (this.kind) {
            case 0:
                DoubleEditLambda lambda = new DoubleEditLambda(this.amount, completion, 0);
                lambda.receiver = value;
                return lambda;
            case 1:
                lambda = new DoubleEditLambda(this.amount, completion, 1);
                lambda.receiver = value;
                return lambda;
            default:
                lambda = new DoubleEditLambda(this.amount, completion, 2);
                lambda.receiver = value;
                return lambda;
        }
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        // The body runs at once and its result is dropped, so this always returns Unit.INSTANCE. A
        // non-MutablePreferences argument fails the cast.
        switch (this.kind) {
            case 0:
                ((DoubleEditLambda) create(((MutablePreferences) preferences), ((Continuation) completion))).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                ((DoubleEditLambda) create(((MutablePreferences) preferences), ((Continuation) completion))).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                ((DoubleEditLambda) create(((MutablePreferences) preferences), ((Continuation) completion))).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.kind) {
            case 0:
                MutablePreferences preferences = (MutablePreferences) this.receiver;
                // If result carries a failure it is rethrown here, before set, so a failed
                // resumption writes nothing.
                ResultKt.throwOnFailure(result);
                // amount is boxed before storing; an amount of 2.5 is stored as a Double under
                // minDistanceThreshold.
                preferences.set(SettingsRepository.minDistanceThreshold, new Double(this.amount));
                return Unit.INSTANCE;
            case 1:
                preferences = (MutablePreferences) this.receiver;
                ResultKt.throwOnFailure(result);
                preferences.set(SettingsRepository.recordAccuracy, new Double(this.amount));
                return Unit.INSTANCE;
            default:
                preferences = (MutablePreferences) this.receiver;
                ResultKt.throwOnFailure(result);
                preferences.set(SettingsRepository.speedLimitValue, new Double(this.amount));
                return Unit.INSTANCE;
        }
    }
}

/*
 * Writes a fixed float into DataStore preferences, or clamps a Compose float state to a symmetric
 * range, through the two-argument suspend-lambda interface. invoke casts its arguments, asks
 * create for a fresh instance with the same amount and stage, and runs that instance's
 * invokeSuspend with Unit. Stages 0 to 3 get the receiver bound into scope; stage 4 inherits the
 * state holder from the instance that created it. No branch suspends, so the work is done when
 * invoke returns Unit.
 */
package app.flow;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import androidx.compose.runtime.MutableFloatState;

/**
 * Stages 0 to 3 each write amount under FLOAT_KEY_0 to FLOAT_KEY_3. Stage 4 instead works on a
 * MutableFloatState holder captured at construction.
 */
public final class FloatSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Stored as is for stages 0 to 3; for stage 4 it is the clamp bound, e.g. 2.5 keeps the state
     * within [-2.5, 2.5]. There it must not be negative, since coerceIn throws
     * IllegalArgumentException when its minimum exceeds its maximum.
     */
    public final float amount;
    /**
     * Picks the branch in all three switches; any value other than 0 to 3 takes the default
     * branches, which treat the instance as the clamping form.
     */
    public final int stage;
    /**
     * A MutablePreferences for stages 0 to 3, bound by create from invoke's first argument; the
     * MutableFloatState for stage 4, bound by the second constructor and carried into each copy.
     */
    public Object scope;

    /**
     * Leaves scope null, so an instance built here needs create to bind a receiver before its body
     * can write.
     */
    public FloatSuspendLambda(float f, Continuation continuation2, int i) {
        super(2, continuation2);
        this.stage = i;
        this.amount = f;
    }

    /**
     * Fixes stage to 4 and binds the state now, so the first argument given to invoke never
     * reaches the body.
     */
    public FloatSuspendLambda(float f, MutableFloatState floatStateHolder, Continuation continuation2) {
        super(2, continuation2);
        this.stage = 4;
        this.amount = f;
        this.scope = floatStateHolder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // Returns a new instance and leaves this one untouched, so the same lambda can be invoked
        // again with other receivers.
        switch (this.stage) {
            case 0:
                FloatSuspendLambda floatSuspendLambda = new FloatSuspendLambda(this.amount, continuation2, 0);
                floatSuspendLambda.scope = obj;
                return floatSuspendLambda;
            case 1:
                FloatSuspendLambda floatSuspendLambda2 = new FloatSuspendLambda(this.amount, continuation2, 1);
                floatSuspendLambda2.scope = obj;
                return floatSuspendLambda2;
            case 2:
                FloatSuspendLambda floatSuspendLambda3 = new FloatSuspendLambda(this.amount, continuation2, 2);
                floatSuspendLambda3.scope = obj;
                return floatSuspendLambda3;
            case 3:
                FloatSuspendLambda floatSuspendLambda4 = new FloatSuspendLambda(this.amount, continuation2, 3);
                floatSuspendLambda4.scope = obj;
                return floatSuspendLambda4;
            default:
                return new FloatSuspendLambda(this.amount, (MutableFloatState) this.scope, continuation2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A receiver of the wrong type fails at the cast before create runs, so nothing is
        // written.
        switch (this.stage) {
            case 0:
                FloatSuspendLambda floatSuspendLambda = (FloatSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                // Runs the copy's body directly with Unit as the resumed value and drops its
                // return, which is Unit in every branch.
                floatSuspendLambda.invokeSuspend(unit);
                return unit;
            case 1:
                FloatSuspendLambda floatSuspendLambda2 = (FloatSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                floatSuspendLambda2.invokeSuspend(unit2);
                return unit2;
            case 2:
                FloatSuspendLambda floatSuspendLambda3 = (FloatSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit3 = Unit.INSTANCE;
                floatSuspendLambda3.invokeSuspend(unit3);
                return unit3;
            case 3:
                FloatSuspendLambda floatSuspendLambda4 = (FloatSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit4 = Unit.INSTANCE;
                floatSuspendLambda4.invokeSuspend(unit4);
                return unit4;
            default:
                // obj must be a CoroutineScope to pass the cast, although create then ignores it.
                FloatSuspendLambda floatSuspendLambda5 = (FloatSuspendLambda) create((kotlinx.coroutines.CoroutineScope) obj, (Continuation) obj2);
                Unit unit5 = Unit.INSTANCE;
                floatSuspendLambda5.invokeSuspend(unit5);
                return unit5;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.stage) {
            case 0:
                MutablePreferences preferences = (MutablePreferences) this.scope;
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if obj is a failed Result, before the preferences are touched; the Unit
                // from invoke passes.
                ResultKt.throwOnFailure(obj);
                // Boxes amount for the generic set and replaces any earlier value: amount 0.75 at
                // stage 0 stores 0.75f under FLOAT_KEY_0.
                preferences.set(SettingsRepository.FLOAT_KEY_0, new Float(this.amount));
                return Unit.INSTANCE;
            case 1:
                MutablePreferences preferences2 = (MutablePreferences) this.scope;
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                preferences2.set(SettingsRepository.FLOAT_KEY_1, new Float(this.amount));
                return Unit.INSTANCE;
            case 2:
                MutablePreferences preferences3 = (MutablePreferences) this.scope;
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                preferences3.set(SettingsRepository.FLOAT_KEY_2, new Float(this.amount));
                return Unit.INSTANCE;
            case 3:
                MutablePreferences preferences4 = (MutablePreferences) this.scope;
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                preferences4.set(SettingsRepository.FLOAT_KEY_3, new Float(this.amount));
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                MutableFloatState floatStateHolder = (MutableFloatState) this.scope;
                // Worked case: amount 10 with held value -14 writes -10, while held value 3 is
                // written back unchanged.
                float f = this.amount;
                // Clamps the held value into [-amount, amount].
                floatStateHolder.setFloatValue(RangesKt.coerceIn(floatStateHolder.getFloatValue(), -f, f));
                return Unit.INSTANCE;
        }
    }
}

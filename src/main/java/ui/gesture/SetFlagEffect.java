/*
 * One coroutine class backs two effects, picked by switching_field, that write into the view
 * model's loading state. Each launch goes through create, which rebuilds the instance with the
 * same view model, and invoke then runs the body at once. The body never suspends, so the write
 * happens before invoke returns.
 */
package ui.gesture;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Sets the view model's flag: variant 0 to true, any other variant to false.
 */
public final class SetFlagEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int switching_field;
    public final SettingsViewModel viewModel;

    /**
     * The variant comes last; any value other than 0 acts as variant 1.
     */
    public SetFlagEffect(SettingsViewModel viewModel, Continuation continuation, int i) {
        super(2, continuation);
        this.switching_field = i;
        this.viewModel = viewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // Any non-zero variant is rebuilt as 1: an instance made with 5 creates copies with 1,
        // which write false just the same.
        switch (this.switching_field) {
            case 0:
                return new SetFlagEffect(this.viewModel, continuation, 0);
            default:
                return new SetFlagEffect(this.viewModel, continuation, 1);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Both branches do the same thing; the variant only matters inside invokeSuspend.
        switch (this.switching_field) {
            case 0: {
                SetFlagEffect effect = (SetFlagEffect) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                effect.invokeSuspend(unit);
                return unit;
            }
            default: {
                SetFlagEffect effect = (SetFlagEffect) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                effect.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        switch (this.switching_field) {
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows a failed resume value before touching the loading state.
                ResultKt.throwOnFailure(obj);
                // Variant 1 differs only in passing FALSE.
                this.viewModel.getLoadingState().setValue(Boolean.TRUE);
                // Returns Unit directly; the suspended marker is fetched but never returned.
                return Unit.INSTANCE;
            }
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                this.viewModel.getLoadingState().setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }
}

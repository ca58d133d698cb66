/*
 * Writes one boolean into DataStore MutablePreferences through the two-argument suspend-lambda
 * interface, with stage choosing which of eighteen keys, BOOLEAN_KEY_0 to BOOLEAN_KEY_17, receives
 * it. The constructed instance acts as a template holding flag and stage. invoke takes the
 * preferences and a continuation, has create build a fresh copy that binds the preferences in
 * value, and runs that copy's invokeSuspend with Unit. invoke never runs the template's own body
 * and never changes its value, so one template serves any number of calls. The body has no
 * suspension point, so the key is set before invoke returns Unit.
 */
package app.flow;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Implements Function2 with Object parameters, so argument types are checked only by the casts in
 * invoke.
 */
public final class StageSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Picks the key branch in create, invoke and invokeSuspend. Values 0 to 16 map to the key with
     * the same index; every other value, including 17 and negatives, falls to the default
     * branches, which end at BOOLEAN_KEY_17.
     */
    public final int stage;
    /**
     * The boolean written; create copies it unchanged into every instance it makes, so all runs
     * from one template store the same value.
     */
    public final boolean flag;
    /**
     * Set only by create from its first argument. invokeSuspend casts it to MutablePreferences, so it must
     * hold one before the body runs.
     */
    public Object value;

    /**
     * Leaves value null. Should invokeSuspend run on such an instance, the cast passes with null
     * and preferences.set then throws NullPointerException, which is why invoke always routes
     * through create first. super receives arity 2 and the completion continuation.
     */
    public StageSuspendLambda(boolean flag, Continuation continuation2, int i) {
        super(2, continuation2);
        this.stage = i;
        this.flag = flag;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // Returns a new instance that copies flag and stage and binds obj as value, leaving this
        // instance as it was. obj is stored without a cast here, so a wrongly typed receiver only
        // fails later, in invokeSuspend.
        switch (this.stage) {
            // Each numbered case passes its own literal, which equals this.stage in that branch,
            // so a copy keeps its template's key: stage 3 yields a copy with stage 3.
            case 0:
                StageSuspendLambda stageSuspendLambda = new StageSuspendLambda(this.flag, continuation2, 0);
                stageSuspendLambda.value = obj;
                return stageSuspendLambda;
            case 1:
                StageSuspendLambda stageSuspendLambda2 = new StageSuspendLambda(this.flag, continuation2, 1);
                stageSuspendLambda2.value = obj;
                return stageSuspendLambda2;
            case 2:
                StageSuspendLambda stageSuspendLambda3 = new StageSuspendLambda(this.flag, continuation2, 2);
                stageSuspendLambda3.value = obj;
                return stageSuspendLambda3;
            case 3:
                StageSuspendLambda stageSuspendLambda4 = new StageSuspendLambda(this.flag, continuation2, 3);
                stageSuspendLambda4.value = obj;
                return stageSuspendLambda4;
            case 4:
                StageSuspendLambda stageSuspendLambda5 = new StageSuspendLambda(this.flag, continuation2, 4);
                stageSuspendLambda5.value = obj;
                return stageSuspendLambda5;
            case 5:
                StageSuspendLambda stageSuspendLambda6 = new StageSuspendLambda(this.flag, continuation2, 5);
                stageSuspendLambda6.value = obj;
                return stageSuspendLambda6;
            case 6:
                StageSuspendLambda stageSuspendLambda7 = new StageSuspendLambda(this.flag, continuation2, 6);
                stageSuspendLambda7.value = obj;
                return stageSuspendLambda7;
            case 7:
                StageSuspendLambda stageSuspendLambda8 = new StageSuspendLambda(this.flag, continuation2, 7);
                stageSuspendLambda8.value = obj;
                return stageSuspendLambda8;
            case 8:
                StageSuspendLambda stageSuspendLambda9 = new StageSuspendLambda(this.flag, continuation2, 8);
                stageSuspendLambda9.value = obj;
                return stageSuspendLambda9;
            case 9:
                StageSuspendLambda stageSuspendLambda10 = new StageSuspendLambda(this.flag, continuation2, 9);
                stageSuspendLambda10.value = obj;
                return stageSuspendLambda10;
            case 10:
                StageSuspendLambda stageSuspendLambda11 = new StageSuspendLambda(this.flag, continuation2, 10);
                stageSuspendLambda11.value = obj;
                return stageSuspendLambda11;
            case 11:
                StageSuspendLambda stageSuspendLambda12 = new StageSuspendLambda(this.flag, continuation2, 11);
                stageSuspendLambda12.value = obj;
                return stageSuspendLambda12;
            case 12:
                StageSuspendLambda stageSuspendLambda13 = new StageSuspendLambda(this.flag, continuation2, 12);
                stageSuspendLambda13.value = obj;
                return stageSuspendLambda13;
            case 13:
                StageSuspendLambda stageSuspendLambda14 = new StageSuspendLambda(this.flag, continuation2, 13);
                stageSuspendLambda14.value = obj;
                return stageSuspendLambda14;
            case 14:
                StageSuspendLambda stageSuspendLambda15 = new StageSuspendLambda(this.flag, continuation2, 14);
                stageSuspendLambda15.value = obj;
                return stageSuspendLambda15;
            case 15:
                StageSuspendLambda stageSuspendLambda16 = new StageSuspendLambda(this.flag, continuation2, 15);
                stageSuspendLambda16.value = obj;
                return stageSuspendLambda16;
            case 16:
                StageSuspendLambda stageSuspendLambda17 = new StageSuspendLambda(this.flag, continuation2, 16);
                stageSuspendLambda17.value = obj;
                return stageSuspendLambda17;
            // Reached for stage 17 and for any value outside 0 to 17. The copy is always built
            // with stage 17, so a template with stage 25 or -1 produces a copy with stage 17,
            // which then writes BOOLEAN_KEY_17.
            default:
                StageSuspendLambda stageSuspendLambda18 = new StageSuspendLambda(this.flag, continuation2, 17);
                stageSuspendLambda18.value = obj;
                return stageSuspendLambda18;
        }
    }

    /**
     * Entry point for callers. obj must be a MutablePreferences and obj2 a Continuation; any other type throws
     * ClassCastException at the cast.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every branch does the same work; the switch only mirrors the stage layout of create and
        // invokeSuspend.
        switch (this.stage) {
            case 0:
                // create is reached only after both casts succeed, so a bad argument leaves no
                // copy behind; a null receiver passes the cast, and the body then fails with
                // NullPointerException at set.
                StageSuspendLambda stageSuspendLambda = (StageSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                // Runs the copy's body directly with Unit as the resumed value; since the body
                // returns without suspending, the key is already set when this call returns.
                stageSuspendLambda.invokeSuspend(unit);
                // Returns the Unit it passed in, not the body's result; every body branch also
                // returns Unit, so nothing is dropped.
                return unit;
            case 1:
                StageSuspendLambda stageSuspendLambda2 = (StageSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                stageSuspendLambda2.invokeSuspend(unit2);
                return unit2;
            case 2:
                StageSuspendLambda stageSuspendLambda3 = (StageSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit3 = Unit.INSTANCE;
                stageSuspendLambda3.invokeSuspend(unit3);
                return unit3;
            case 3:
                StageSuspendLambda stageSuspendLambda4 = (StageSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit4 = Unit.INSTANCE;
                stageSuspendLambda4.invokeSuspend(unit4);
                return unit4;
            case 4:
                StageSuspendLambda stageSuspendLambda5 = (StageSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit5 = Unit.INSTANCE;
                stageSuspendLambda5.invokeSuspend(unit5);
                return unit5;
            case 5:
                StageSuspendLambda stageSuspendLambda6 = (StageSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit6 = Unit.INSTANCE;
                stageSuspendLambda6.invokeSuspend(unit6);
                return unit6;
            case 6:
                StageSuspendLambda stageSuspendLambda7 = (StageSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit7 = Unit.INSTANCE;
                stageSuspendLambda7.invokeSuspend(unit7);
                return unit7;
            case 7:
                StageSuspendLambda stageSuspendLambda8 = (StageSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit8 = Unit.INSTANCE;
                stageSuspendLambda8.invokeSuspend(unit8);
                return unit8;
            case 8:
                StageSuspendLambda stageSuspendLambda9 = (StageSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit9 = Unit.INSTANCE;
                stageSuspendLambda9.invokeSuspend(unit9);
                return unit9;
            case 9:
                StageSuspendLambda stageSuspendLambda10 = (StageSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit10 = Unit.INSTANCE;
                stageSuspendLambda10.invokeSuspend(unit10);
                return unit10;
            case 10:
                StageSuspendLambda stageSuspendLambda11 = (StageSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit11 = Unit.INSTANCE;
                stageSuspendLambda11.invokeSuspend(unit11);
                return unit11;
            case 11:
                StageSuspendLambda stageSuspendLambda12 = (StageSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit12 = Unit.INSTANCE;
                stageSuspendLambda12.invokeSuspend(unit12);
                return unit12;
            case 12:
                StageSuspendLambda stageSuspendLambda13 = (StageSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit13 = Unit.INSTANCE;
                stageSuspendLambda13.invokeSuspend(unit13);
                return unit13;
            case 13:
                StageSuspendLambda stageSuspendLambda14 = (StageSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit14 = Unit.INSTANCE;
                stageSuspendLambda14.invokeSuspend(unit14);
                return unit14;
            case 14:
                StageSuspendLambda stageSuspendLambda15 = (StageSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit15 = Unit.INSTANCE;
                stageSuspendLambda15.invokeSuspend(unit15);
                return unit15;
            case 15:
                StageSuspendLambda stageSuspendLambda16 = (StageSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit16 = Unit.INSTANCE;
                stageSuspendLambda16.invokeSuspend(unit16);
                return unit16;
            case 16:
                StageSuspendLambda stageSuspendLambda17 = (StageSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit17 = Unit.INSTANCE;
                stageSuspendLambda17.invokeSuspend(unit17);
                return unit17;
            // Shares the default path with create and invokeSuspend, so the three switches agree
            // on where out-of-range stages go; adding a stage needs a new case in all three, or it
            // lands on BOOLEAN_KEY_17.
            default:
                StageSuspendLambda stageSuspendLambda18 = (StageSuspendLambda) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit18 = Unit.INSTANCE;
                stageSuspendLambda18.invokeSuspend(unit18);
                return unit18;
        }
    }

    // Each stage stores the flag under its own preference key.
    @Override
    public final Object invokeSuspend(Object obj) {
        // obj is the resumed value; invoke always passes Unit, so the failure check cannot fire on
        // that path.
        switch (this.stage) {
            case 0:
                // Reads the MutablePreferences that create stored; the body never uses the argument for this.
                MutablePreferences preferences = (MutablePreferences) this.value;
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows the exception carried by obj when a failed Result arrives, before
                // anything is written, so a failure leaves the preferences as this body found
                // them.
                ResultKt.throwOnFailure(obj);
                // set boxes flag and replaces any earlier value under the key, so running stage 0
                // with flag true and then with false leaves false stored.
                preferences.set(SettingsRepository.BOOLEAN_KEY_0, this.flag);
                return Unit.INSTANCE;
            case 1:
                MutablePreferences preferences2 = (MutablePreferences) this.value;
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Stage 1 targets BOOLEAN_KEY_1; through stage 16 the key index always matches the
                // stage number.
                preferences2.set(SettingsRepository.BOOLEAN_KEY_1, this.flag);
                return Unit.INSTANCE;
            case 2:
                MutablePreferences preferences3 = (MutablePreferences) this.value;
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                preferences3.set(SettingsRepository.BOOLEAN_KEY_2, this.flag);
                return Unit.INSTANCE;
            case 3:
                MutablePreferences preferences4 = (MutablePreferences) this.value;
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                preferences4.set(SettingsRepository.BOOLEAN_KEY_3, this.flag);
                return Unit.INSTANCE;
            case 4:
                MutablePreferences preferences5 = (MutablePreferences) this.value;
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                preferences5.set(SettingsRepository.BOOLEAN_KEY_4, this.flag);
                return Unit.INSTANCE;
            case 5:
                MutablePreferences preferences6 = (MutablePreferences) this.value;
                CoroutineSingletons coroutineSingletons6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                preferences6.set(SettingsRepository.BOOLEAN_KEY_5, this.flag);
                return Unit.INSTANCE;
            case 6:
                MutablePreferences preferences7 = (MutablePreferences) this.value;
                CoroutineSingletons coroutineSingletons7 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                preferences7.set(SettingsRepository.BOOLEAN_KEY_6, this.flag);
                return Unit.INSTANCE;
            case 7:
                MutablePreferences preferences8 = (MutablePreferences) this.value;
                CoroutineSingletons coroutineSingletons8 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                preferences8.set(SettingsRepository.BOOLEAN_KEY_7, this.flag);
                return Unit.INSTANCE;
            case 8:
                MutablePreferences preferences9 = (MutablePreferences) this.value;
                CoroutineSingletons coroutineSingletons9 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // For instance, a template with flag false and stage 8 sets BOOLEAN_KEY_8 to false
                // in the preferences bound by create.
                preferences9.set(SettingsRepository.BOOLEAN_KEY_8, this.flag);
                return Unit.INSTANCE;
            case 9:
                MutablePreferences preferences10 = (MutablePreferences) this.value;
                CoroutineSingletons coroutineSingletons10 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                preferences10.set(SettingsRepository.BOOLEAN_KEY_9, this.flag);
                return Unit.INSTANCE;
            case 10:
                MutablePreferences preferences11 = (MutablePreferences) this.value;
                CoroutineSingletons coroutineSingletons11 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                preferences11.set(SettingsRepository.BOOLEAN_KEY_10, this.flag);
                return Unit.INSTANCE;
            case 11:
                MutablePreferences preferences12 = (MutablePreferences) this.value;
                CoroutineSingletons coroutineSingletons12 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                preferences12.set(SettingsRepository.BOOLEAN_KEY_11, this.flag);
                return Unit.INSTANCE;
            case 12:
                MutablePreferences preferences13 = (MutablePreferences) this.value;
                CoroutineSingletons coroutineSingletons13 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                preferences13.set(SettingsRepository.BOOLEAN_KEY_12, this.flag);
                return Unit.INSTANCE;
            case 13:
                MutablePreferences preferences14 = (MutablePreferences) this.value;
                CoroutineSingletons coroutineSingletons14 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                preferences14.set(SettingsRepository.BOOLEAN_KEY_13, this.flag);
                return Unit.INSTANCE;
            case 14:
                MutablePreferences preferences15 = (MutablePreferences) this.value;
                CoroutineSingletons coroutineSingletons15 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                preferences15.set(SettingsRepository.BOOLEAN_KEY_14, this.flag);
                return Unit.INSTANCE;
            case 15:
                MutablePreferences preferences16 = (MutablePreferences) this.value;
                CoroutineSingletons coroutineSingletons16 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                preferences16.set(SettingsRepository.BOOLEAN_KEY_15, this.flag);
                return Unit.INSTANCE;
            case 16:
                MutablePreferences preferences17 = (MutablePreferences) this.value;
                CoroutineSingletons coroutineSingletons17 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                preferences17.set(SettingsRepository.BOOLEAN_KEY_16, this.flag);
                return Unit.INSTANCE;
            // Reached by stage 17; copies made through create carry no other out-of-range stage,
            // since create's default builds them with 17.
            default:
                MutablePreferences preferences18 = (MutablePreferences) this.value;
                CoroutineSingletons coroutineSingletons18 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                preferences18.set(SettingsRepository.BOOLEAN_KEY_17, this.flag);
                return Unit.INSTANCE;
        }
    }
}

package app.flow;

/**
 * Two-argument suspend lambda that runs one of 18 boolean writes, chosen by stage. Stages 0 to 16
 * each have their own case; any other stage runs the default case. Adding a stage means adding a
 * case to create, invoke and invokeSuspend alike, or it falls into the default and writes
 * BOOLEAN_KEY_17.
 */
public final class StageSuspendLambda extends mh.j implements uh.e_2 {
    /**
     * Chosen at construction and copied into every instance made by create, so all copies of one
     * lambda write the same key.
     */
    public final int stage;
    /**
     * The boolean written on every run. It is final and passed on unchanged to each copy.
     */
    public final boolean flag;
    /**
     * Set only by create from its first argument. invokeSuspend casts it to v4.a_2, so it must
     * hold one before the body runs.
     */
    public Object value;

    /**
     * The 2 passed to super is the arity and matches the two parameters of invoke.
     */
    public StageSuspendLambda(boolean flag, kh.c_2 continuation2, int i) {
        super(2, continuation2);
        this.stage = i;
        this.flag = flag;
    }

    /**
     * Builds a new instance for each run instead of reusing this one, so value is never shared
     * between runs. The copy keeps the same flag and stage.
     */
    @Override
    public final kh.c_2 create(Object obj, kh.c_2 continuation2) {
        // The cases differ only in the stage number they pass on. Stage 3, for example, builds a
        // copy with stage 3.
        switch (this.stage) {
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
            // Any stage outside 0 to 16, negatives included, becomes stage 17 here. An unknown
            // stage therefore still writes BOOLEAN_KEY_17 on every later run.
            default:
                StageSuspendLambda stageSuspendLambda18 = new StageSuspendLambda(this.flag, continuation2, 17);
                stageSuspendLambda18.value = obj;
                return stageSuspendLambda18;
        }
    }

    /**
     * Entry point for callers. obj must be a v4.a_2 and obj2 a kh.c_2; any other type throws
     * ClassCastException at the cast.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.stage) {
            case 0:
                // Works on a fresh copy from create, not on this instance, so this instance's
                // value is left untouched.
                StageSuspendLambda stageSuspendLambda = (StageSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit = gh.b0_2.a;
                // The body's return value is discarded, and unit is returned in every case.
                stageSuspendLambda.invokeSuspend(unit);
                return unit;
            case 1:
                StageSuspendLambda stageSuspendLambda2 = (StageSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit2 = gh.b0_2.a;
                stageSuspendLambda2.invokeSuspend(unit2);
                return unit2;
            case 2:
                StageSuspendLambda stageSuspendLambda3 = (StageSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit3 = gh.b0_2.a;
                stageSuspendLambda3.invokeSuspend(unit3);
                return unit3;
            case 3:
                StageSuspendLambda stageSuspendLambda4 = (StageSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit4 = gh.b0_2.a;
                stageSuspendLambda4.invokeSuspend(unit4);
                return unit4;
            case 4:
                StageSuspendLambda stageSuspendLambda5 = (StageSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit5 = gh.b0_2.a;
                stageSuspendLambda5.invokeSuspend(unit5);
                return unit5;
            case 5:
                StageSuspendLambda stageSuspendLambda6 = (StageSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit6 = gh.b0_2.a;
                stageSuspendLambda6.invokeSuspend(unit6);
                return unit6;
            case 6:
                StageSuspendLambda stageSuspendLambda7 = (StageSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit7 = gh.b0_2.a;
                stageSuspendLambda7.invokeSuspend(unit7);
                return unit7;
            case 7:
                StageSuspendLambda stageSuspendLambda8 = (StageSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit8 = gh.b0_2.a;
                stageSuspendLambda8.invokeSuspend(unit8);
                return unit8;
            case 8:
                StageSuspendLambda stageSuspendLambda9 = (StageSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit9 = gh.b0_2.a;
                stageSuspendLambda9.invokeSuspend(unit9);
                return unit9;
            case 9:
                StageSuspendLambda stageSuspendLambda10 = (StageSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit10 = gh.b0_2.a;
                stageSuspendLambda10.invokeSuspend(unit10);
                return unit10;
            case 10:
                StageSuspendLambda stageSuspendLambda11 = (StageSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit11 = gh.b0_2.a;
                stageSuspendLambda11.invokeSuspend(unit11);
                return unit11;
            case 11:
                StageSuspendLambda stageSuspendLambda12 = (StageSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit12 = gh.b0_2.a;
                stageSuspendLambda12.invokeSuspend(unit12);
                return unit12;
            case 12:
                StageSuspendLambda stageSuspendLambda13 = (StageSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit13 = gh.b0_2.a;
                stageSuspendLambda13.invokeSuspend(unit13);
                return unit13;
            case 13:
                StageSuspendLambda stageSuspendLambda14 = (StageSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit14 = gh.b0_2.a;
                stageSuspendLambda14.invokeSuspend(unit14);
                return unit14;
            case 14:
                StageSuspendLambda stageSuspendLambda15 = (StageSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit15 = gh.b0_2.a;
                stageSuspendLambda15.invokeSuspend(unit15);
                return unit15;
            case 15:
                StageSuspendLambda stageSuspendLambda16 = (StageSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit16 = gh.b0_2.a;
                stageSuspendLambda16.invokeSuspend(unit16);
                return unit16;
            case 16:
                StageSuspendLambda stageSuspendLambda17 = (StageSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit17 = gh.b0_2.a;
                stageSuspendLambda17.invokeSuspend(unit17);
                return unit17;
            default:
                StageSuspendLambda stageSuspendLambda18 = (StageSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit18 = gh.b0_2.a;
                stageSuspendLambda18.invokeSuspend(unit18);
                return unit18;
        }
    }

    // Each stage stores the flag under its own preference key.
    @Override
    public final Object invokeSuspend(Object obj) {
        // Stage n writes BOOLEAN_KEY_n for n from 0 to 16. Stage 9, for example, writes
        // BOOLEAN_KEY_9. No branch suspends, and each one returns unit once its write is done.
        switch (this.stage) {
            case 0:
                // Reads the v4.a_2 that create stored; the body never uses the argument for this.
                v4.a_2 preferences = (v4.a_2) this.value;
                lh.a_2 coroutineSingletons = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences.e(SettingsRepository.BOOLEAN_KEY_0, this.flag);
                return gh.b0_2.a;
            case 1:
                v4.a_2 preferences2 = (v4.a_2) this.value;
                lh.a_2 coroutineSingletons2 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences2.e(SettingsRepository.BOOLEAN_KEY_1, this.flag);
                return gh.b0_2.a;
            case 2:
                v4.a_2 preferences3 = (v4.a_2) this.value;
                lh.a_2 coroutineSingletons3 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences3.e(SettingsRepository.BOOLEAN_KEY_2, this.flag);
                return gh.b0_2.a;
            case 3:
                v4.a_2 preferences4 = (v4.a_2) this.value;
                lh.a_2 coroutineSingletons4 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences4.e(SettingsRepository.BOOLEAN_KEY_3, this.flag);
                return gh.b0_2.a;
            case 4:
                v4.a_2 preferences5 = (v4.a_2) this.value;
                lh.a_2 coroutineSingletons5 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences5.e(SettingsRepository.BOOLEAN_KEY_4, this.flag);
                return gh.b0_2.a;
            case 5:
                v4.a_2 preferences6 = (v4.a_2) this.value;
                lh.a_2 coroutineSingletons6 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences6.e(SettingsRepository.BOOLEAN_KEY_5, this.flag);
                return gh.b0_2.a;
            case 6:
                v4.a_2 preferences7 = (v4.a_2) this.value;
                lh.a_2 coroutineSingletons7 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences7.e(SettingsRepository.BOOLEAN_KEY_6, this.flag);
                return gh.b0_2.a;
            case 7:
                v4.a_2 preferences8 = (v4.a_2) this.value;
                lh.a_2 coroutineSingletons8 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences8.e(SettingsRepository.BOOLEAN_KEY_7, this.flag);
                return gh.b0_2.a;
            case 8:
                v4.a_2 preferences9 = (v4.a_2) this.value;
                lh.a_2 coroutineSingletons9 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences9.e(SettingsRepository.BOOLEAN_KEY_8, this.flag);
                return gh.b0_2.a;
            case 9:
                v4.a_2 preferences10 = (v4.a_2) this.value;
                lh.a_2 coroutineSingletons10 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences10.e(SettingsRepository.BOOLEAN_KEY_9, this.flag);
                return gh.b0_2.a;
            case 10:
                v4.a_2 preferences11 = (v4.a_2) this.value;
                lh.a_2 coroutineSingletons11 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences11.e(SettingsRepository.BOOLEAN_KEY_10, this.flag);
                return gh.b0_2.a;
            case 11:
                v4.a_2 preferences12 = (v4.a_2) this.value;
                lh.a_2 coroutineSingletons12 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences12.e(SettingsRepository.BOOLEAN_KEY_11, this.flag);
                return gh.b0_2.a;
            case 12:
                v4.a_2 preferences13 = (v4.a_2) this.value;
                lh.a_2 coroutineSingletons13 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences13.e(SettingsRepository.BOOLEAN_KEY_12, this.flag);
                return gh.b0_2.a;
            case 13:
                v4.a_2 preferences14 = (v4.a_2) this.value;
                lh.a_2 coroutineSingletons14 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences14.e(SettingsRepository.BOOLEAN_KEY_13, this.flag);
                return gh.b0_2.a;
            case 14:
                v4.a_2 preferences15 = (v4.a_2) this.value;
                lh.a_2 coroutineSingletons15 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences15.e(SettingsRepository.BOOLEAN_KEY_14, this.flag);
                return gh.b0_2.a;
            case 15:
                v4.a_2 preferences16 = (v4.a_2) this.value;
                lh.a_2 coroutineSingletons16 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences16.e(SettingsRepository.BOOLEAN_KEY_15, this.flag);
                return gh.b0_2.a;
            case 16:
                v4.a_2 preferences17 = (v4.a_2) this.value;
                lh.a_2 coroutineSingletons17 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences17.e(SettingsRepository.BOOLEAN_KEY_16, this.flag);
                return gh.b0_2.a;
            // Reached for stage 17 and for any stage that create did not map.
            default:
                v4.a_2 preferences18 = (v4.a_2) this.value;
                lh.a_2 coroutineSingletons18 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences18.e(SettingsRepository.BOOLEAN_KEY_17, this.flag);
                return gh.b0_2.a;
        }
    }
}

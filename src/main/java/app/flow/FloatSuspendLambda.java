package app.flow;

/**
 * Stages 0 to 3 each write amount under FLOAT_KEY_0 to FLOAT_KEY_3. Stage 4 instead works on a
 * b1.q1_2 holder captured at construction.
 */
public final class FloatSuspendLambda extends mh.j implements uh.e_2 {
    public final float amount;
    public final int stage;
    public Object scope;

    public FloatSuspendLambda(float f, kh.c_2 continuation2, int i) {
        super(2, continuation2);
        this.stage = i;
        this.amount = f;
    }

    /**
     * Fixes stage 4 and stores the holder in scope at once, because create for stage 4 reads scope
     * rather than its argument.
     */
    public FloatSuspendLambda(float f, b1.q1_2 floatStateHolder, kh.c_2 continuation2) {
        super(2, continuation2);
        this.stage = 4;
        this.amount = f;
        this.scope = floatStateHolder;
    }

    @Override
    public final kh.c_2 create(Object obj, kh.c_2 continuation2) {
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
                // Any stage above 3 lands here. The new copy keeps this holder, and obj is
                // dropped.
                return new FloatSuspendLambda(this.amount, (b1.q1_2) this.scope, continuation2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.stage) {
            case 0:
                FloatSuspendLambda floatSuspendLambda = (FloatSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit = gh.b0_2.a;
                floatSuspendLambda.invokeSuspend(unit);
                return unit;
            case 1:
                FloatSuspendLambda floatSuspendLambda2 = (FloatSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit2 = gh.b0_2.a;
                floatSuspendLambda2.invokeSuspend(unit2);
                return unit2;
            case 2:
                FloatSuspendLambda floatSuspendLambda3 = (FloatSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit3 = gh.b0_2.a;
                floatSuspendLambda3.invokeSuspend(unit3);
                return unit3;
            case 3:
                FloatSuspendLambda floatSuspendLambda4 = (FloatSuspendLambda) create((v4.a_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit4 = gh.b0_2.a;
                floatSuspendLambda4.invokeSuspend(unit4);
                return unit4;
            default:
                // obj must be an fi.b0_2 to pass the cast, although create then ignores it.
                FloatSuspendLambda floatSuspendLambda5 = (FloatSuspendLambda) create((fi.b0_2) obj, (kh.c_2) obj2);
                gh.b0_2 unit5 = gh.b0_2.a;
                floatSuspendLambda5.invokeSuspend(unit5);
                return unit5;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.stage) {
            case 0:
                v4.a_2 preferences = (v4.a_2) this.scope;
                lh.a_2 coroutineSingletons = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                // amount is boxed to Float before the call. Stages 1 to 3 follow the same pattern
                // with their own key.
                preferences.e(SettingsRepository.FLOAT_KEY_0, new Float(this.amount));
                return gh.b0_2.a;
            case 1:
                v4.a_2 preferences2 = (v4.a_2) this.scope;
                lh.a_2 coroutineSingletons2 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences2.e(SettingsRepository.FLOAT_KEY_1, new Float(this.amount));
                return gh.b0_2.a;
            case 2:
                v4.a_2 preferences3 = (v4.a_2) this.scope;
                lh.a_2 coroutineSingletons3 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences3.e(SettingsRepository.FLOAT_KEY_2, new Float(this.amount));
                return gh.b0_2.a;
            case 3:
                v4.a_2 preferences4 = (v4.a_2) this.scope;
                lh.a_2 coroutineSingletons4 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                preferences4.e(SettingsRepository.FLOAT_KEY_3, new Float(this.amount));
                return gh.b0_2.a;
            default:
                lh.a_2 coroutineSingletons5 = lh.a_2.COROUTINE_SUSPENDED;
                android.support.v4.media.session.b_2.U(obj);
                // In this branch scope is the holder from construction, never the argument given
                // to invoke.
                b1.q1_2 floatStateHolder = (b1.q1_2) this.scope;
                // With amount 2.5, for example, the bounds become -2.5 and 2.5.
                float f = this.amount;
                // Clamps the held value into [-amount, amount].
                floatStateHolder.i(t3.m_2.h(floatStateHolder.h(), -f, f));
                return gh.b0_2.a;
        }
    }
}

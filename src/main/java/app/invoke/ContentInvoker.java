/*
 * Captures two booleans, two strings and two uh.a_2 actions and replays them into
 * ContentComposables.Content. The first invoke argument is used as the composer; the second is
 * only unboxed.
 */
package app.invoke;

import app.state.v_2;

import app.types.b0_2;

import functions.e_2;

public final class ContentInvoker implements e_2 {
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final String firstText;
    public final String secondText;
    public final uh.a_2 firstAction;
    public final uh.a_2 secondAction;

    public ContentInvoker(boolean firstFlag, boolean secondFlag, String firstText, String secondText, uh.a_2 firstAction, uh.a_2 secondAction, int i) {
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.firstText = firstText;
        this.secondText = secondText;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        v_2 composer = (v_2) obj;
        ((Integer) obj2).intValue();
        // The fixed value 196609, not any stored flags, goes through E, so every invocation passes
        // the same changed flags.
        int changedFlags = b1.c_2.E(196609);
        ContentComposables.Content(this.firstFlag, this.secondFlag, this.firstText, this.secondText, this.firstAction, this.secondAction, composer, changedFlags);
        return b0_2.a;
    }
}

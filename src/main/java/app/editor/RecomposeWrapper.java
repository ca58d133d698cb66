/*
 * Two-argument callback that redraws one of two pieces of UI. Kind 0 calls
 * InteractiveMapContent.PositionOverlays and any other kind calls ActionButton.Show, each with
 * content, the composer and b1.c_2.E(changed | 1).
 */
package app.editor;

import app.coroutine4.ActionButton;

import app.state.v_2;

import app.types.b0_2;

public final class RecomposeWrapper implements uh.e_2 {

    public final int kind;
    public final uh.a_2 content;
    public final int changed;

    public RecomposeWrapper(uh.a_2 content, int changed, int kind) {
        this.kind = kind;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        int kind = this.kind;
        v_2 composer = (v_2) arg1;
        ((Integer) arg2).getClass();
        switch (kind) {
            case 0:
                // OR-ing in 1 sets the lowest bit, so changed 6 becomes 7 before E sees it.
                int i = b1.c_2.E(changed | 1);
                InteractiveMapContent.PositionOverlays(content, composer, i);
                break;

            default:
                int i2 = b1.c_2.E(changed | 1);
                ActionButton.Show(content, composer, i2);
                break;
        }
        return b0_2.a;
    }
}

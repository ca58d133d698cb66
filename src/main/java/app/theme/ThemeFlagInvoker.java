/*
 * Wraps a single boolean and, when invoked, calls ThemeKt.ApplySystemBars with it, the v_2 from
 * the first argument, and E applied to the constant 1.
 */
package app.theme;

import app.state.v_2;

import app.types.b0_2;

import functions.e_2;

public final class ThemeFlagInvoker implements e_2 {
    public final boolean enabled;

    public ThemeFlagInvoker(boolean enabled, int i) {
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).intValue();
        int updateChangedFlags = b1.c_2.E(1);
        ThemeKt.ApplySystemBars(this.enabled, (v_2) p1, updateChangedFlags);
        return b0_2.a;
    }
}

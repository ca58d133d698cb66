/*
 * Captures the theme inputs, two booleans, a ThemeMode and a j1.d_2 content value, so
 * ThemeKt.AppTheme can be called later from invoke with the v_2 first argument.
 */
package app.theme;

import app.activity.ThemeMode;

import app.state.v_2;

import app.types.b0_2;

import functions.e_2;

public final class ThemeInvoker implements e_2 {
    public final boolean darkTheme;
    public final ThemeMode themeMode;
    public final boolean dynamicColor;
    public final j1.d_2 content;

    public ThemeInvoker(boolean darkTheme, ThemeMode themeMode, boolean dynamicColor, j1.d_2 content, int i) {
        this.darkTheme = darkTheme;
        this.themeMode = themeMode;
        this.dynamicColor = dynamicColor;
        this.content = content;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).intValue();
        // The fixed value 3073 is passed through E on every call, so no flags from the original
        // caller are carried into AppTheme.
        int updateChangedFlags = b1.c_2.E(3073);
        ThemeKt.AppTheme(this.darkTheme, this.themeMode, this.dynamicColor, this.content, (v_2) p1, updateChangedFlags);
        return b0_2.a;
    }
}

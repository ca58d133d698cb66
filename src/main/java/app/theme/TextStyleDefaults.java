package app.theme;

import b3.l_2;

import app.coroutine4.e9_2;

import x2.o0_2;

public abstract class TextStyleDefaults {

    public static final e9_2 appTypography;

    static {
        // This is built once at class load, and every reader shares this one appTypography. The
        // line height of 24 over a font size of 16 gives a ratio of 1.5.
        l_2 weight = l_2.c;
        long fontSize = hb.f_2.E(16);
        long lineHeight = hb.f_2.E(24);
        long letterSpacing = hb.f_2.D(0.5);
        o0_2 bodyStyle = new o0_2(0L, fontSize, weight, b3.e_2.a, letterSpacing, 0, lineHeight, 16645977);
        appTypography = new e9_2(bodyStyle, 32255);
    }
}

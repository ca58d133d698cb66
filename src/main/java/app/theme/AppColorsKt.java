package app.theme;

import app.state.k3_2;
import app.state.v_2;

import u1.j0_2;

import w.a1_2;

public abstract class AppColorsKt {

    public static final long dark = j0_2.d(4280756007L);
    public static final long light = j0_2.d(4286611584L);

    public static final k3_2 LocalAppColors = new k3_2(new a1_2(1));

    public static final AppColors currentAppColors(v_2 composer) {
        // This throws ClassCastException if LocalAppColors provides anything other than an
        // AppColors.
        return (AppColors) composer.k(LocalAppColors);
    }
}

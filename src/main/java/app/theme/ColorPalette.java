package app.theme;

import u1.j0_2;

public abstract class ColorPalette {

    /**
     * Each value is built once at class load through j0_2.d. The fields are listed in name order,
     * so color10 comes before color2; the order has no effect on the values.
     */
    public static final long color1 = j0_2.d(4291869951L);
    public static final long color10 = j0_2.d(4283979471L);
    public static final long color11 = j0_2.d(4284133060L);
    public static final long color12 = j0_2.d(4294023735L);
    public static final long color13 = j0_2.d(4293608538L);
    public static final long color14 = j0_2.d(4288894935L);
    public static final long color15 = j0_2.d(4284859494L);
    public static final long color16 = j0_2.d(4293611069L);
    public static final long color2 = j0_2.d(4291609308L);
    public static final long color3 = j0_2.d(4293900488L);
    public static final long color4 = j0_2.d(4284895396L);
    public static final long color5 = j0_2.d(4284636017L);
    public static final long color6 = j0_2.d(4286403168L);
    public static final long color7 = j0_2.d(4280923894L);
    public static final long color8 = j0_2.d(4294944550L);
    public static final long color9 = j0_2.d(4281628918L);
}

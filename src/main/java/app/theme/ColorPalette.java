package app.theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ColorPalette {

    /**
     * Each value is built once at class load through ColorKt.Color. The fields are listed in name order,
     * so color10 comes before color2; the order has no effect on the values.
     */
    public static final long color1 = ColorKt.Color(4291869951L);
    public static final long color10 = ColorKt.Color(4283979471L);
    public static final long color11 = ColorKt.Color(4284133060L);
    public static final long color12 = ColorKt.Color(4294023735L);
    public static final long color13 = ColorKt.Color(4293608538L);
    public static final long color14 = ColorKt.Color(4288894935L);
    public static final long color15 = ColorKt.Color(4284859494L);
    public static final long color16 = ColorKt.Color(4293611069L);
    public static final long color2 = ColorKt.Color(4291609308L);
    public static final long color3 = ColorKt.Color(4293900488L);
    public static final long color4 = ColorKt.Color(4284895396L);
    public static final long color5 = ColorKt.Color(4284636017L);
    public static final long color6 = ColorKt.Color(4286403168L);
    public static final long color7 = ColorKt.Color(4280923894L);
    public static final long color8 = ColorKt.Color(4294944550L);
    public static final long color9 = ColorKt.Color(4281628918L);
}

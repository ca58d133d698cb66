package core.ads;

/** Whether the screens set up their banner ads at all (ads show nothing here: see the README's stand-ins). */
public class AdSwitch {
    public static boolean enabled = true;
}

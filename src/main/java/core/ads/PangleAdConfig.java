package core.ads;

/** The Pangle ad configuration's key (a placeholder: ads go to the stand-in). */
public class PangleAdConfig {
    public static final String key = "YOUR_PANGLE_APP_ID";
}

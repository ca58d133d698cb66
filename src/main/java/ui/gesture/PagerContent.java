/*
 * Stores every argument for SpeedometerComposables.SpeedometerGauge and replays that call when it
 * is invoked with a composer. The stored arguments are the modifier, the layout params, a content
 * slot, three doubles with their enable flags, the speed and altitude units, the colour scheme, an
 * extra flag and the layout type. The three flag words are prepared differently just before the
 * call.
 */
package ui.gesture;

import app.activity.AltitudeUnit;
import app.activity.ColorScheme;
import app.activity.SpeedUnit;
import app.layout.params.DialLayoutParams;
import app.layout.params.SpeedometerLayoutType;

public final class PagerContent implements uh.e_2 {

    public final DialLayoutParams layoutParams;
    public final ColorScheme colorScheme;
    public final boolean secondaryEnabled;
    public final boolean limitEnabled;
    public final SpeedUnit speedUnit;
    public final j1.d_2 content;
    public final SpeedometerLayoutType layoutType;
    public final AltitudeUnit altitudeUnit;
    public final boolean extraEnabled;
    public final double primaryValue;
    public final double secondaryValue;
    public final boolean primaryEnabled;
    public final double limitValue;
    public final n1.s_2 modifier;
    public final int changedFlags;
    public final int changedFlags1;
    /**
     * Unlike the two changed-flag words, this one is forwarded untouched, without going through
     * b1.c_2.E.
     */
    public final int defaultFlags;

    public PagerContent(n1.s_2 modifier, DialLayoutParams dialLayoutParams, j1.d_2 content, double primaryValue, double secondaryValue, boolean primaryEnabled, boolean secondaryEnabled, boolean limitEnabled, SpeedUnit speedUnit, double limitValue, ColorScheme colorScheme, AltitudeUnit altitudeUnit, boolean extraEnabled, SpeedometerLayoutType layoutType, int changedFlags, int changedFlags1, int defaultFlags) {
        this.modifier = modifier;
        this.layoutParams = dialLayoutParams;
        this.content = content;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.primaryEnabled = primaryEnabled;
        this.secondaryEnabled = secondaryEnabled;
        this.limitEnabled = limitEnabled;
        this.speedUnit = speedUnit;
        this.limitValue = limitValue;
        this.colorScheme = colorScheme;
        this.altitudeUnit = altitudeUnit;
        this.extraEnabled = extraEnabled;
        this.layoutType = layoutType;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.defaultFlags = defaultFlags;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        b1.v_2 composer = (b1.v_2) obj;
        ((Integer) obj2).intValue();
        // Only the first flag word gets bit 1 ORed in before b1.c_2.E; for example, 4 becomes 5
        // here, while changedFlags1 passes through E exactly as stored.
        int EChecker2 = b1.c_2.E(this.changedFlags | 1);
        int EChecker = b1.c_2.E(this.changedFlags1);
        // primaryValue, secondaryValue and limitValue are all doubles and several neighbouring
        // arguments are booleans, so a reordering would still compile. Keep this list matched to
        // SpeedometerGauge's parameter order.
        SpeedometerComposables.SpeedometerGauge(this.modifier, this.layoutParams, this.content, this.primaryValue, this.secondaryValue, this.primaryEnabled, this.secondaryEnabled, this.limitEnabled, this.speedUnit, this.limitValue, this.colorScheme, this.altitudeUnit, this.extraEnabled, this.layoutType, composer, EChecker2, EChecker, this.defaultFlags);
        return gh.b0_2.a;
    }
}

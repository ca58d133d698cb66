/*
 * Stores every argument for SpeedometerComposables.AltitudeTemperatureLayout and replays that call
 * when it is invoked with a composer. The stored arguments are the layout params, speed, altitude
 * and temperature units, the colour scheme, three measured doubles with their enable flags, a
 * limit flag and value, and four content slots. Two flag words are prepared just before the call.
 */
package ui.gesture;

import app.activity.AltitudeUnit;
import app.activity.ColorScheme;
import app.activity.SpeedUnit;
import app.activity.TemperatureUnit;
import app.layout.params.DialLayoutParams;

public final class SliderContent implements uh.e_2 {

    public final DialLayoutParams layoutParams;
    public final SpeedUnit speedUnit;
    public final AltitudeUnit altitudeUnit;
    public final TemperatureUnit temperatureUnit;
    public final ColorScheme colorScheme;
    public final boolean primaryEnabled;
    public final double primaryValue;
    public final double secondaryValue;
    public final double tertiaryValue;
    public final boolean secondaryEnabled;
    public final boolean tertiaryEnabled;
    public final boolean limitEnabled;
    public final double limitValue;
    public final j1.d_2 firstSlot;
    public final j1.d_2 secondSlot;
    public final j1.d_2 thirdSlot;
    public final j1.d_2 fourthSlot;
    public final int changedFlags;
    /**
     * Forwarded through b1.c_2.E without the bit-1 change that is applied to changedFlags.
     */
    public final int changedFlags1;

    public SliderContent(DialLayoutParams dialLayoutParams, SpeedUnit speedUnit, AltitudeUnit altitudeUnit, TemperatureUnit temperatureUnit, ColorScheme colorScheme, boolean primaryEnabled, double primaryValue, double secondaryValue, double tertiaryValue, boolean secondaryEnabled, boolean tertiaryEnabled, boolean limitEnabled, double limitValue, j1.d_2 firstSlot, j1.d_2 secondSlot, j1.d_2 thirdSlot, j1.d_2 fourthSlot, int changedFlags, int changedFlags1) {
        this.layoutParams = dialLayoutParams;
        this.speedUnit = speedUnit;
        this.altitudeUnit = altitudeUnit;
        this.temperatureUnit = temperatureUnit;
        this.colorScheme = colorScheme;
        this.primaryEnabled = primaryEnabled;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.tertiaryValue = tertiaryValue;
        this.secondaryEnabled = secondaryEnabled;
        this.tertiaryEnabled = tertiaryEnabled;
        this.limitEnabled = limitEnabled;
        this.limitValue = limitValue;
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
        this.thirdSlot = thirdSlot;
        this.fourthSlot = fourthSlot;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        b1.v_2 composer = (b1.v_2) obj;
        ((Integer) obj2).intValue();
        // changedFlags gets bit 1 ORed in before b1.c_2.E; changedFlags1 is passed through E as
        // stored.
        int EChecker2 = b1.c_2.E(this.changedFlags | 1);
        int EChecker = b1.c_2.E(this.changedFlags1);
        // Three doubles are followed by three booleans, then the limit pair, then four j1.d_2
        // slots. A swap inside any of these runs of one type would compile silently, so keep this
        // order matched to the target's parameters.
        SpeedometerComposables.AltitudeTemperatureLayout(this.layoutParams, this.speedUnit, this.altitudeUnit, this.temperatureUnit, this.colorScheme, this.primaryEnabled, this.primaryValue, this.secondaryValue, this.tertiaryValue, this.secondaryEnabled, this.tertiaryEnabled, this.limitEnabled, this.limitValue, this.firstSlot, this.secondSlot, this.thirdSlot, this.fourthSlot, composer, EChecker2, EChecker);
        return gh.b0_2.a;
    }
}

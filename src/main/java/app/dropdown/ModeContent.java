/*
 * Composes one of three altitude/temperature speedometer layouts for a given Dp size, chosen by
 * the $activeMode fixed at construction. Each branch repeats the same steps: settle the size's
 * changed bits, ask the composer whether to run, read eleven State holders, and pass them with the
 * three captured doubles to the chosen layout, or else skip to the group's end. The holders are
 * read inside the body, so a recomposition sees their current values, while the doubles stay as
 * constructed.
 */
package app.dropdown;

import app.activity.AltitudeUnit;
import app.activity.AngleRange;
import app.activity.ColorScheme;
import app.activity.SpeedUnit;
import app.activity.TemperatureUnit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.unit.Dp;
import app.graphics.PaintProvider;
import app.util.ComposeUtils;
import app.ui2.SpeedometerContentTemperatureKt;
import app.ui5.SpeedometerContentKt;
import ui.speedometer.SpeedometerWithAltitudeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ModeContent implements Function3 {
    // Selects which speedometer layout is composed.
    public final int $activeMode;
    /**
     * $compressionValue, $altitudeGained and $groundDistance stay fixed for this lambda's life;
     * each layout gets the first two right after the Number read from $potentialPower$delegate,
     * and $groundDistance just before the color.
     */
    public final double $compressionValue;
    public final double $altitudeGained;
    public final double $groundDistance;
    /**
     * Holds the SpeedUnit; the next ten holders, in field order, give the AltitudeUnit,
     * ColorScheme, a Boolean, a Number, a Boolean, the TemperatureUnit, a Boolean, the AngleRange,
     * a Boolean, and a value that PaintProvider.unbox turns into a long color.
     */
    public final State $potentialEnergy$delegate;
    public final State $distanceMax$delegate;
    public final State $heartRateMax$delegate;
    public final State $temperatureUnit$delegate;
    public final State $potentialPower$delegate;
    public final State $kineticEnergy$delegate;
    public final State $tripRotations$delegate;
    public final State $altitude$delegate;
    public final State $temperature$delegate;
    public final State $altitudeGained$delegate;
    public final State $groundDistance$delegate;
    
    /**
     * The mode is the last parameter but is assigned first; callers pass the three doubles first,
     * then the eleven holders, then the mode.
     */
    public ModeContent(double $compressionValue, double $altitudeGained, double $groundDistance, State $potentialEnergy$delegate, State $distanceMax$delegate, State $heartRateMax$delegate, State $temperatureUnit$delegate, State $potentialPower$delegate, State $kineticEnergy$delegate, State $tripRotations$delegate, State $altitude$delegate, State $temperature$delegate, State $altitudeGained$delegate, State $groundDistance$delegate, int $activeMode) {
        this.$activeMode = $activeMode;
        this.$compressionValue = $compressionValue;
        this.$altitudeGained = $altitudeGained;
        this.$groundDistance = $groundDistance;
        this.$potentialEnergy$delegate = $potentialEnergy$delegate;
        this.$distanceMax$delegate = $distanceMax$delegate;
        this.$heartRateMax$delegate = $heartRateMax$delegate;
        this.$temperatureUnit$delegate = $temperatureUnit$delegate;
        this.$potentialPower$delegate = $potentialPower$delegate;
        this.$kineticEnergy$delegate = $kineticEnergy$delegate;
        this.$tripRotations$delegate = $tripRotations$delegate;
        this.$altitude$delegate = $altitude$delegate;
        this.$temperature$delegate = $temperature$delegate;
        this.$altitudeGained$delegate = $altitudeGained$delegate;
        this.$groundDistance$delegate = $groundDistance$delegate;
    }
    
    /**
     * size must be a Dp, $composer a Composer and p2 an Integer; each branch casts them, and any
     * other type throws ClassCastException.
     */
    @Override()
    public final Object invoke(@org.jetbrains.annotations.NotNull()
    java.lang.Object size, @org.jetbrains.annotations.Nullable()
    java.lang.Object $composer, @org.jetbrains.annotations.Nullable()
    java.lang.Object p2) {
        // Mode 0 uses SpeedometerContent and mode 1 uses SpeedometerComposablesKt' (split off into
        // ui/speedometer/SpeedometerWithAltitude.kt). Any other value, negatives included, uses
        // ComposeHelpers' (split off into app/ui5/SpeedometerContent.kt).
        switch ($activeMode) {
            // Mode 0 composes SpeedometerWithTemperature, mode 1 SpeedometerWithAltitude, and any
            // other value SpeedometerContent, all from the same inputs.
            case 0:
                {
                    Dp dp = (Dp) size;
                    Composer composer = (Composer) $composer;
                    int changed = (Integer) p2;
                    // When the caller gave no information about the size in bits 1–2, the composer
                    // compares the value itself and records 4 for changed or 2 for unchanged.
                    if ((changed & 6) == 0) {
                        changed |= composer.changed(dp.getValue()) ? 4 : 2;
                    }
                    // Skipping is possible only when bits 0, 1 and 4 read 18, meaning size
                    // unchanged, bit 4 set and bit 0 clear; caller flags 16 with an unchanged size
                    // give 18, while flags 0 give 2 and always run the body.
                    if (composer.shouldExecute((changed & 0x13) != 18, changed & 1)) {
                        float sizePx = ComposeUtils.toPx(dp.getValue(), composer);
                        // A holder whose value does not match its cast throws ClassCastException,
                        // and a null Boolean or Number throws NullPointerException.
                        SpeedUnit speedUnit = (SpeedUnit) $potentialEnergy$delegate.getValue();
                        AltitudeUnit altitudeUnit = (AltitudeUnit) $distanceMax$delegate.getValue();
                        ColorScheme colorScheme = (ColorScheme) $heartRateMax$delegate.getValue();
                        boolean temperatureUnit = (Boolean) $temperatureUnit$delegate.getValue();
                        double potentialPower = ((Number) $potentialPower$delegate.getValue()).doubleValue();
                        boolean kineticEnergy = (Boolean) $kineticEnergy$delegate.getValue();
                        TemperatureUnit tripRotations = (TemperatureUnit) $tripRotations$delegate.getValue();
                        boolean altitude = (Boolean) $altitude$delegate.getValue();
                        AngleRange angleRange = (AngleRange) $temperature$delegate.getValue();
                        boolean altitudeGained = (Boolean) $altitudeGained$delegate.getValue();
                        // The unboxed long color goes after the captured $groundDistance and
                        // before the composer and the fixed 0, 0, 1 arguments.
                        long color = PaintProvider.unbox(this.$groundDistance$delegate.getValue());
                        // The three captured doubles appear among the holder values in a fixed
                        // order, and all three implementations expect it.
                        // The EV altitude/temperature layout (its modifier by default); it takes the
                        // altitude unit before the temperature unit and the range.
                        SpeedometerContentTemperatureKt.SpeedometerWithTemperature(null, sizePx, speedUnit, altitudeUnit, tripRotations, angleRange,
                                colorScheme, temperatureUnit, potentialPower, $compressionValue, $altitudeGained,
                                kineticEnergy, altitude, altitudeGained, $groundDistance, color, composer, 0, 0, 1);
                    } else {
                        // Taken only when the composer chose to skip; the layout composed earlier
                        // stays in place.
                        composer.skipToGroupEnd();
                    }
                    // Each branch returns on its own, so no case falls through into the next.
                    return Unit.INSTANCE;
                }
            // Same flag handling and reads as mode 0; only the composable called differs.
            case 1:
                {
                    Dp dp = (Dp) size;
                    Composer composer = (Composer) $composer;
                    int changed = (Integer) p2;
                    if ((changed & 6) == 0) {
                        changed |= composer.changed(dp.getValue()) ? 4 : 2;
                    }
                    // Same skip rule as mode 0: caller flags 16 with an unchanged size allow
                    // skipping.
                    if (composer.shouldExecute((changed & 0x13) != 18, changed & 1)) {
                        float sizePx = ComposeUtils.toPx(dp.getValue(), composer);
                        SpeedUnit speedUnit = (SpeedUnit) $potentialEnergy$delegate.getValue();
                        AltitudeUnit altitudeUnit = (AltitudeUnit) $distanceMax$delegate.getValue();
                        ColorScheme colorScheme = (ColorScheme) $heartRateMax$delegate.getValue();
                        boolean temperatureUnit = (Boolean) $temperatureUnit$delegate.getValue();
                        double potentialPower = ((Number) $potentialPower$delegate.getValue()).doubleValue();
                        boolean kineticEnergy = (Boolean) $kineticEnergy$delegate.getValue();
                        TemperatureUnit tripRotations = (TemperatureUnit) $tripRotations$delegate.getValue();
                        boolean altitude = (Boolean) $altitude$delegate.getValue();
                        AngleRange angleRange = (AngleRange) $temperature$delegate.getValue();
                        boolean altitudeGained = (Boolean) $altitudeGained$delegate.getValue();
                        // The holders are read only after the skip check, so a skipped run reads
                        // none of them.
                        long color = PaintProvider.unbox(this.$groundDistance$delegate.getValue());
                        // Same values and order as mode 0, sent to a different implementation: the sport
                        // altitude/temperature layout (its modifier by default), which takes the altitude
                        // unit before the temperature unit and the range, as mode 0's does.
                        SpeedometerWithAltitudeKt.SpeedometerWithAltitude(null, sizePx, speedUnit, altitudeUnit, tripRotations,
                                angleRange, colorScheme, temperatureUnit, potentialPower, $compressionValue,
                                $altitudeGained, kineticEnergy, altitude, altitudeGained, $groundDistance, color,
                                composer, 0, 0, 1);
                    } else {
                        // Skips this layout's group, as in mode 0.
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            // Covers 2 and every other value besides 0 and 1.
            default:
                {
                    // The casts repeat in each branch, so a wrong argument type fails the same way
                    // in every mode.
                    Dp dp = (Dp) size;
                    Composer composer = (Composer) $composer;
                    int changed = (Integer) p2;
                    if ((changed & 6) == 0) {
                        changed |= composer.changed(dp.getValue()) ? 4 : 2;
                    }
                    // Same skip rule as the other modes.
                    if (composer.shouldExecute((changed & 0x13) != 18, changed & 1)) {
                        float sizePx = ComposeUtils.toPx(dp.getValue(), composer);
                        SpeedUnit speedUnit = (SpeedUnit) $potentialEnergy$delegate.getValue();
                        AltitudeUnit altitudeUnit = (AltitudeUnit) $distanceMax$delegate.getValue();
                        ColorScheme colorScheme = (ColorScheme) $heartRateMax$delegate.getValue();
                        boolean temperatureUnit = (Boolean) $temperatureUnit$delegate.getValue();
                        double potentialPower = ((Number) $potentialPower$delegate.getValue()).doubleValue();
                        boolean kineticEnergy = (Boolean) $kineticEnergy$delegate.getValue();
                        TemperatureUnit tripRotations = (TemperatureUnit) $tripRotations$delegate.getValue();
                        boolean altitude = (Boolean) $altitude$delegate.getValue();
                        AngleRange angleRange = (AngleRange) $temperature$delegate.getValue();
                        boolean altitudeGained = (Boolean) $altitudeGained$delegate.getValue();
                        long color = PaintProvider.unbox(this.$groundDistance$delegate.getValue());
                        // Same values and order as modes 0 and 1. The SpeedView GPS altitude/temperature
                        // layout (its modifier by default) takes the altitude unit before the
                        // temperature unit and the range, as mode 0's does.
                        SpeedometerContentKt.SpeedometerContent(null, sizePx, speedUnit, altitudeUnit, tripRotations, angleRange,
                                colorScheme, temperatureUnit, potentialPower, $compressionValue, $altitudeGained,
                                kineticEnergy, altitude, altitudeGained, $groundDistance, color, composer, 0, 0, 1);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    // Returns Unit.INSTANCE whether the layout ran or was skipped.
                    return Unit.INSTANCE;
                }
        }
    }
}

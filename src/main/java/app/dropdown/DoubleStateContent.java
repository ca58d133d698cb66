/*
 * Composes the temperature-and-speed panel of SpeedometerScreens for a given Dp size, as a
 * three-argument composable lambda taking the size, the Composer and a changed bitmask. Three
 * doubles are fixed at construction, while ten State holders are read on each run of the body, so
 * the panel always gets their current values. When the flags allow it, the composer skips the body
 * and jumps to the group's end.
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
import app.util.ComposeUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import speedometer.ui.SpeedometerScreens;
import speedometer.ui.SpeedometerScreensTemperatureKt;

public final class DoubleStateContent implements Function3 {
    public final double $totalDistance;
    public final double $totalDistanceMeters;
    public final double $rollingPower;
    /**
     * Read as the SpeedUnit whatever its name; the next two holders give the AltitudeUnit and the
     * ColorScheme.
     */
    public final State $distanceMax$delegate;
    public final State $heartRateMax$delegate;
    public final State $altitude$delegate;
    public final State $temperature$delegate;
    public final State $altitudeGained$delegate;
    public final State $hardwareAcceleration$delegate;
    public final State $temperatureUnit$delegate;
    public final State $potentialPower$delegate;
    public final State $potentialEnergy$delegate;
    public final State $kineticEnergy$delegate;
    
    public DoubleStateContent(double $totalDistance, double $totalDistanceMeters, double $rollingPower, State $distanceMax$delegate, State $heartRateMax$delegate, State $altitude$delegate, State $temperature$delegate, State $altitudeGained$delegate, State $hardwareAcceleration$delegate, State $temperatureUnit$delegate, State $potentialPower$delegate, State $potentialEnergy$delegate, State $kineticEnergy$delegate) {
        this.$totalDistance = $totalDistance;
        this.$totalDistanceMeters = $totalDistanceMeters;
        this.$rollingPower = $rollingPower;
        this.$distanceMax$delegate = $distanceMax$delegate;
        this.$heartRateMax$delegate = $heartRateMax$delegate;
        this.$altitude$delegate = $altitude$delegate;
        this.$temperature$delegate = $temperature$delegate;
        this.$altitudeGained$delegate = $altitudeGained$delegate;
        this.$hardwareAcceleration$delegate = $hardwareAcceleration$delegate;
        this.$temperatureUnit$delegate = $temperatureUnit$delegate;
        this.$potentialPower$delegate = $potentialPower$delegate;
        this.$potentialEnergy$delegate = $potentialEnergy$delegate;
        this.$kineticEnergy$delegate = $kineticEnergy$delegate;
    }
    
    @Override()
    public final Object invoke(@org.jetbrains.annotations.NotNull()
    java.lang.Object size, @org.jetbrains.annotations.Nullable()
    java.lang.Object $composer, @org.jetbrains.annotations.Nullable()
    java.lang.Object p2) {
        Dp dp = (Dp) size;
        Composer composer = (Composer) $composer;
        int changed = (Integer) p2;
        // Bits 1–2 describe the size argument; when the caller left them at 0, the composer
        // compares the value itself, adding 4 if it changed and 2 if not.
        if ((changed & 6) == 0) {
            changed |= composer.changed(dp.getValue()) ? 4 : 2;
        }
        // The masked flags equal 18 only when bits 1 and 4 are set and bit 0 is clear, and only
        // then may the composer skip; caller flags 0 with an unchanged size give 2, so the body
        // runs, while caller flags 16 give 18.
        if (composer.shouldExecute((changed & 0x13) != 18, changed & 1)) {
            float sizePx = ComposeUtils.toPx(dp.getValue(), composer);
            // Each cast must match what its holder stores or a ClassCastException is thrown; a
            // null Boolean or Number throws NullPointerException when unboxed.
            SpeedUnit speedUnit = (SpeedUnit) $distanceMax$delegate.getValue();
            AltitudeUnit altitudeUnit = (AltitudeUnit) $heartRateMax$delegate.getValue();
            ColorScheme colorScheme = (ColorScheme) $altitude$delegate.getValue();
            boolean temperature = (Boolean) $temperature$delegate.getValue();
            double altitudeGained = ((Number) $altitudeGained$delegate.getValue()).doubleValue();
            boolean hardwareAcceleration = (Boolean) $hardwareAcceleration$delegate.getValue();
            TemperatureUnit temperatureUnit = (TemperatureUnit) $temperatureUnit$delegate.getValue();
            boolean potentialPower = (Boolean) $potentialPower$delegate.getValue();
            AngleRange angleRange = (AngleRange) $potentialEnergy$delegate.getValue();
            // The panel gets $totalDistance and $totalDistanceMeters right after altitudeGained,
            // and $rollingPower last before the composer.
            boolean kineticEnergy = (Boolean) $kineticEnergy$delegate.getValue();
            // The GPS tracker's altitude/temperature layout (its modifier by default); it takes the
            // altitude unit before the temperature unit and the range.
            SpeedometerScreensTemperatureKt.TemperatureAndSpeedPanel(SpeedometerScreens.INSTANCE, null, sizePx, speedUnit, altitudeUnit, temperatureUnit, angleRange, colorScheme,
                    temperature, altitudeGained, $totalDistance, $totalDistanceMeters, hardwareAcceleration,
                    potentialPower, kineticEnergy, $rollingPower, composer, 0, 0, 1);
        } else {
            // Reached only when the composer chose to skip; the panel's group is passed over
            // without recomposing it.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

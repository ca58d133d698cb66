package app.dropdown;

import app.activity.AltitudeUnit;
import app.activity.AngleRange;
import app.activity.ColorScheme;
import app.activity.SpeedUnit;
import app.activity.TemperatureUnit;
import app.state.AnimatedFloatState;
import app.state.Composer;
import app.state.MutableStateHolder;
import app.types.Unit;
import app.util.ComposeUtils;
import app.ui2.SpeedometerContent;
import app.ui5.ComposeHelpers;

import functions.TernaryFunction;

import graphics.PaintProvider;

import ui.speedometer.SpeedometerComposablesKt;

import units.Dp;

/**
 * Composes a speedometer at the given Dp size using one of three implementations chosen by
 * $activeMode. All three branches read the same holders and pass identical arguments, so any
 * change to that list must be repeated in each branch.
 */
public final class ModeContent implements TernaryFunction {
    // Selects which speedometer layout is composed.
    public final int $activeMode;
    public final double $compressionValue;
    public final double $altitudeGained;
    public final double $groundDistance;
    public final MutableStateHolder $potentialEnergy$delegate;
    public final MutableStateHolder $distanceMax$delegate;
    public final AnimatedFloatState $heartRateMax$delegate;
    public final AnimatedFloatState $temperatureUnit$delegate;
    public final AnimatedFloatState $potentialPower$delegate;
    public final AnimatedFloatState $kineticEnergy$delegate;
    public final AnimatedFloatState $tripRotations$delegate;
    public final AnimatedFloatState $altitude$delegate;
    public final AnimatedFloatState $temperature$delegate;
    public final AnimatedFloatState $altitudeGained$delegate;
    public final AnimatedFloatState $groundDistance$delegate;
    
    public ModeContent(double $compressionValue, double $altitudeGained, double $groundDistance, MutableStateHolder $potentialEnergy$delegate, MutableStateHolder $distanceMax$delegate, MutableStateHolder $heartRateMax$delegate, MutableStateHolder $temperatureUnit$delegate, MutableStateHolder $potentialPower$delegate, MutableStateHolder $kineticEnergy$delegate, MutableStateHolder $tripRotations$delegate, MutableStateHolder $altitude$delegate, MutableStateHolder $temperature$delegate, MutableStateHolder $altitudeGained$delegate, MutableStateHolder $groundDistance$delegate, int $activeMode) {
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
    
    @Override()
    public final Object apply(@org.jetbrains.annotations.NotNull()
    java.lang.Object size, @org.jetbrains.annotations.Nullable()
    java.lang.Object $composer, @org.jetbrains.annotations.Nullable()
    java.lang.Object p2) {
        // Mode 0 uses SpeedometerContent and mode 1 uses SpeedometerComposablesKt. Any other
        // value, negatives included, uses ComposeHelpers.
        switch ($activeMode) {
            case 0:
                {
                    Dp dp = (Dp) size;
                    Composer composer = (Composer) $composer;
                    int changed = (Integer) p2;
                    // When bits 1 and 2 of changed are clear, the composer is asked whether the
                    // size changed, recording 4 if so and 2 if not. For example, p2 = 0 and the
                    // same size give changed = 2.
                    if ((changed & 6) == 0) {
                        changed |= composer.changed(dp.value) ? 4 : 2;
                    }
                    // Mask 0x13 keeps bits 0, 1 and 4; only the exact value 18 (2 + 16) makes the
                    // second argument false.
                    if (composer.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
                        float sizePx = ComposeUtils.toPx(dp.value, composer);
                        // Each cast must match its holder's stored type, or composing throws
                        // ClassCastException. The value type decides the role:
                        // $potentialEnergy$delegate yields the SpeedUnit and
                        // $heartRateMax$delegate the ColorScheme.
                        SpeedUnit speedUnit = (SpeedUnit) $potentialEnergy$delegate.getValue();
                        AltitudeUnit altitudeUnit = (AltitudeUnit) $distanceMax$delegate.getValue();
                        ColorScheme colorScheme = (ColorScheme) $heartRateMax$delegate.getValue();
                        boolean temperatureUnit = (Boolean) $temperatureUnit$delegate.getValue();
                        double potentialPower = ((Number) $potentialPower$delegate.getValue()).doubleValue();
                        boolean kineticEnergy = (Boolean) $kineticEnergy$delegate.getValue();
                        // The TemperatureUnit comes from $tripRotations$delegate and the
                        // AngleRange from $temperature$delegate, despite their names.
                        TemperatureUnit tripRotations = (TemperatureUnit) $tripRotations$delegate.getValue();
                        boolean altitude = (Boolean) $altitude$delegate.getValue();
                        AngleRange angleRange = (AngleRange) $temperature$delegate.getValue();
                        boolean altitudeGained = (Boolean) $altitudeGained$delegate.getValue();
                        // Only the color is taken from the PaintProvider in
                        // $groundDistance$delegate. The $groundDistance double is a separate
                        // captured value that is passed on as well.
                        long color = ((PaintProvider) this.$groundDistance$delegate.getValue()).color;
                        // The three captured doubles appear among the holder values in a fixed
                        // order, and all three implementations expect it.
                        SpeedometerContent.speedometer(null, sizePx, speedUnit, tripRotations, angleRange, altitudeUnit,
                                colorScheme, temperatureUnit, potentialPower, $compressionValue, $altitudeGained,
                                kineticEnergy, altitude, altitudeGained, $groundDistance, color, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    // Each branch returns on its own, so no mode ever falls through into another.
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Dp dp = (Dp) size;
                    Composer composer = (Composer) $composer;
                    int changed = (Integer) p2;
                    // Same size check as mode 0: 4 records a changed size and 2 an unchanged one.
                    if ((changed & 6) == 0) {
                        changed |= composer.changed(dp.value) ? 4 : 2;
                    }
                    // Same 0x13 mask and 18 comparison as mode 0.
                    if (composer.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
                        float sizePx = ComposeUtils.toPx(dp.value, composer);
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
                        long color = ((PaintProvider) this.$groundDistance$delegate.getValue()).color;
                        // Same values and order as mode 0, sent to a different implementation.
                        SpeedometerComposablesKt.speedometer(null, sizePx, speedUnit, tripRotations, angleRange,
                                altitudeUnit, colorScheme, temperatureUnit, potentialPower, $compressionValue,
                                $altitudeGained, kineticEnergy, altitude, altitudeGained, $groundDistance, color,
                                composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Dp dp = (Dp) size;
                    Composer composer = (Composer) $composer;
                    int changed = (Integer) p2;
                    // Same size check as the other modes, recording 4 or 2.
                    if ((changed & 6) == 0) {
                        changed |= composer.changed(dp.value) ? 4 : 2;
                    }
                    // Same 0x13 mask and 18 comparison as the other modes.
                    if (composer.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
                        float sizePx = ComposeUtils.toPx(dp.value, composer);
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
                        long color = ((PaintProvider) this.$groundDistance$delegate.getValue()).color;
                        // Same values and order as modes 0 and 1.
                        ComposeHelpers.speedometer(null, sizePx, speedUnit, tripRotations, angleRange, altitudeUnit,
                                colorScheme, temperatureUnit, potentialPower, $compressionValue, $altitudeGained,
                                kineticEnergy, altitude, altitudeGained, $groundDistance, color, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}

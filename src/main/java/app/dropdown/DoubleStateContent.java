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

import functions.TernaryFunction;

import speedometer.ui.SpeedometerScreens;

import units.Dp;

/**
 * Composes the speedometer at the Dp size it is given, reading every setting from its holder each
 * time it runs.
 */
public final class DoubleStateContent implements TernaryFunction {
    public final double $totalDistance;
    public final double $totalDistanceMeters;
    public final double $rollingPower;
    public final MutableStateHolder $distanceMax$delegate;
    public final MutableStateHolder $heartRateMax$delegate;
    public final AnimatedFloatState $altitude$delegate;
    public final AnimatedFloatState $temperature$delegate;
    public final AnimatedFloatState $altitudeGained$delegate;
    public final AnimatedFloatState $hardwareAcceleration$delegate;
    public final AnimatedFloatState $temperatureUnit$delegate;
    public final AnimatedFloatState $potentialPower$delegate;
    public final AnimatedFloatState $potentialEnergy$delegate;
    public final AnimatedFloatState $kineticEnergy$delegate;
    
    public DoubleStateContent(double $totalDistance, double $totalDistanceMeters, double $rollingPower, MutableStateHolder $distanceMax$delegate, MutableStateHolder $heartRateMax$delegate, MutableStateHolder $altitude$delegate, MutableStateHolder $temperature$delegate, MutableStateHolder $altitudeGained$delegate, MutableStateHolder $hardwareAcceleration$delegate, MutableStateHolder $temperatureUnit$delegate, MutableStateHolder $potentialPower$delegate, MutableStateHolder $potentialEnergy$delegate, MutableStateHolder $kineticEnergy$delegate) {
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
    public final Object apply(@org.jetbrains.annotations.NotNull()
    java.lang.Object size, @org.jetbrains.annotations.Nullable()
    java.lang.Object $composer, @org.jetbrains.annotations.Nullable()
    java.lang.Object p2) {
        Dp dp = (Dp) size;
        Composer composer = (Composer) $composer;
        int changed = (Integer) p2;
        // When bits 1 and 2 of changed are both clear, the composer is asked about the size, and 4
        // (changed) or 2 (unchanged) is recorded. For example, p2 = 0 with a new size gives
        // changed = 4.
        if ((changed & 6) == 0) {
            changed |= composer.changed(dp.value) ? 4 : 2;
        }
        // Mask 0x13 keeps bits 0, 1 and 4. The second argument is false only for exactly 18 (2 +
        // 16), such as an unchanged size with bit 4 set.
        if (composer.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
            float sizePx = ComposeUtils.toPx(dp.value, composer);
            // Each cast must match the type stored in its holder, or composing throws
            // ClassCastException. The holder's value type decides the argument it feeds, not its
            // field name, so $altitude$delegate supplies the ColorScheme.
            SpeedUnit speedUnit = (SpeedUnit) $distanceMax$delegate.getValue();
            AltitudeUnit altitudeUnit = (AltitudeUnit) $heartRateMax$delegate.getValue();
            ColorScheme colorScheme = (ColorScheme) $altitude$delegate.getValue();
            boolean temperature = (Boolean) $temperature$delegate.getValue();
            double altitudeGained = ((Number) $altitudeGained$delegate.getValue()).doubleValue();
            boolean hardwareAcceleration = (Boolean) $hardwareAcceleration$delegate.getValue();
            TemperatureUnit temperatureUnit = (TemperatureUnit) $temperatureUnit$delegate.getValue();
            boolean potentialPower = (Boolean) $potentialPower$delegate.getValue();
            AngleRange angleRange = (AngleRange) $potentialEnergy$delegate.getValue();
            boolean kineticEnergy = (Boolean) $kineticEnergy$delegate.getValue();
            // Argument order differs from field order. temperatureUnit and angleRange come before
            // altitudeUnit, so take care when reordering.
            SpeedometerScreens.speedometer(null, sizePx, speedUnit, temperatureUnit, angleRange, altitudeUnit, colorScheme,
                    temperature, altitudeGained, $totalDistance, $totalDistanceMeters, hardwareAcceleration,
                    potentialPower, kineticEnergy, $rollingPower, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

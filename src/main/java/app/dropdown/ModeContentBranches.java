// ModeContent's mode 1 (sport), split out of ModeContent.java: it waits (build/left-out.txt group 4)
// for SpeedometerWithAltitude's slots (app.compose.ComposeLambda kind 15, LambdaDispatch id 17:
// UiHelpers.neonSpeedometer). Mode 0 and the default stand in ModeContent.java.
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

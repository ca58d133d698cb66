package app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Turns the accelerometer and magnetometer readings into the compass view model's azimuth, pitch
 * and roll (degrees) and the field strength (µT). Written from its use in CompassViewModel.
 */
public final class CompassSensorListener implements SensorEventListener {
    private final CompassViewModel viewModel;
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];

    public CompassSensorListener(CompassViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, viewModel.accelerometerValues, 0, 3);
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            float[] m = event.values;
            System.arraycopy(m, 0, viewModel.magnetometerValues, 0, 3);
            viewModel.accuracyState.setValue((float) Math.sqrt(m[0] * m[0] + m[1] * m[1] + m[2] * m[2]));
        }
        // False until both sensors have reported (or while the device is in free fall).
        if (SensorManager.getRotationMatrix(rotation, null, viewModel.accelerometerValues, viewModel.magnetometerValues)) {
            SensorManager.getOrientation(rotation, orientation);
            float azimuth = (float) Math.toDegrees(orientation[0]);
            viewModel.azimuthState.setValue(azimuth);
            viewModel.headingState.setValue((azimuth + 360f) % 360f);
            viewModel.pitchState.setValue((float) Math.toDegrees(orientation[1]));
            viewModel.rollState.setValue((float) Math.toDegrees(orientation[2]));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

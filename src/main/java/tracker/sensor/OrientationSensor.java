/*
 * Turns accelerometer and magnetometer readings into a compass heading, pitch and roll in degrees.
 * The constructor looks up both default sensors, and register() subscribes this object to both at
 * UI rate, but only when both exist. Each event overwrites the kept vector of its own sensor. The
 * two kept vectors then form a rotation matrix, whose angles go to the listener.
 */
package tracker.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The compass heading from the accelerometer and the magnetometer: azimuth (0..360), pitch and roll
 * in degrees, handed to the listener while registered.
 */
public class OrientationSensor implements SensorEventListener {
    public interface OnOrientationListener {
        void onOrientationChanged(float azimuth, float pitch, float roll);
    }

    public final SensorManager sensorManager;
    private final Sensor accelerometer;
    private final Sensor magnetometer;
    public final boolean hasCompass;
    public OnOrientationListener listener;
    /**
     * Starts as zeros, so getRotationMatrix returns false, and nothing is sent, until an
     * accelerometer event has arrived.
     */
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];

    public OrientationSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        hasCompass = accelerometer != null && magnetometer != null;
    }

    public void register() {
        if (!hasCompass) return;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Only the three axis values are kept, copied into this object's own array.
            System.arraycopy(event.values, 0, gravity, 0, 3);
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
        }
        // Nothing is computed while no listener is set, or when the two vectors give no rotation
        // matrix.
        if (listener != null && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            SensorManager.getOrientation(rotation, orientation);
            // getOrientation gives azimuth in -π..π, so adding 360 and taking the remainder maps
            // it into 0..360, e.g. -90° becomes 270 and 45° stays 45.
            listener.onOrientationChanged((float) (Math.toDegrees(orientation[0]) + 360) % 360,
                    (float) Math.toDegrees(orientation[1]), (float) Math.toDegrees(orientation[2]));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

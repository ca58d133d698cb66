package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

import androidx.lifecycle.ViewModel;

import app.flow2.ChannelHolder;
import app.flow2.FlowKt;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shares one sensor registration among any number of callers by counting them in listenerCount.
 */
public final class CompassViewModel extends ViewModel {
    public final SensorManager sensorManager;
    public final Context context;
    public final AtomicInteger listenerCount;
    public final ChannelHolder azimuthState;
    public final ChannelHolder azimuthStateCopy;
    public final ChannelHolder pitchState;
    public final ChannelHolder rollState;
    public final ChannelHolder accuracyState;
    public final ChannelHolder headingState;
    public final float[] accelerometerValues;
    public final float[] magnetometerValues;
    public final CompassSensorListener sensorListener;
    
    public CompassViewModel(SensorManager sensorManager, Context context) {
        this.sensorManager = sensorManager;
        this.context = context;
        listenerCount = new AtomicInteger(0);
        Float initial = 0.0F;
        azimuthState = FlowKt.stateOf(initial);
        // Refers to the very same holder as azimuthState, not a separate state.
        azimuthStateCopy = azimuthState;
        pitchState = FlowKt.stateOf(initial);
        rollState = FlowKt.stateOf(initial);
        accuracyState = FlowKt.stateOf(initial);
        headingState = FlowKt.stateOf(initial);
        // One three-element buffer for each of the two sensor types registered below.
        accelerometerValues = new float[3];
        magnetometerValues = new float[3];
        sensorListener = new CompassSensorListener(this);
    }
    
    @Override
    public final void onCleared() {
        // Unregisters whatever listenerCount says, so sensors stop once this view model is cleared
        // even if start and stop calls were unbalanced.
        sensorManager.unregisterListener(sensorListener);
    }
    
    // Sensors are registered only when the first listener arrives.
    public final void startListening() {
        AtomicInteger listenerCount = this.listenerCount;
        if (listenerCount.incrementAndGet() == 1) {
            SensorManager sensorManager = this.sensorManager;
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            CompassSensorListener sensorListener = this.sensorListener;
            // getDefaultSensor returns null when a device lacks the sensor; the other sensor is
            // still registered.
            if (accelerometer != null) {
                sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
            if (magnetometer != null) {
                sensorManager.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
        Log.d("CompassViewModel", "startListening listenerCount=" + listenerCount.get());
    }
    
    // Sensors are unregistered once the last listener is gone.
    public final void stopListening() {
        ClampedDecrement decrement = new ClampedDecrement();
        // The clamp keeps extra stop calls at 0. A negative count would make the next start reach
        // 0, not 1, and skip registering.
        int remaining = this.listenerCount.updateAndGet(decrement);
        // Also true after extra stop calls, which unregister again.
        if (remaining == 0) {
            sensorManager.unregisterListener(sensorListener);
        }
        Log.d("CompassViewModel", "stopListening listenerCount=" + remaining);
    }
}

/*
 * Hilt view model that keeps five float state flows for compass readings, all starting at 0, and
 * registers sensors by reference count. startListening increments the count and registers the
 * shared listener for the default accelerometer and magnetic-field sensors only on the step from 0
 * to 1. stopListening decrements without going below 0 and unregisters on reaching 0. onCleared
 * unregisters regardless of the count, so each start call needs a matching stop call.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;
import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Inject;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.util.concurrent.atomic.AtomicInteger;

@HiltViewModel
public final class CompassViewModel extends ViewModel {
    public final SensorManager sensorManager;
    public final Context context;
    public final AtomicInteger listenerCount;
    public final MutableStateFlow<Float> azimuthState;
    /**
     * Assigned the same flow object as azimuthState, so a value set through either one is seen
     * through both.
     */
    public final MutableStateFlow<Float> azimuthStateCopy;
    public final MutableStateFlow<Float> pitchState;
    public final MutableStateFlow<Float> rollState;
    public final MutableStateFlow<Float> accuracyState;
    public final MutableStateFlow<Float> headingState;
    /**
     * Three-element arrays allocated once; being final, the fields keep the same arrays for the
     * view model's life.
     */
    public final float[] accelerometerValues;
    public final float[] magnetometerValues;
    public final CompassSensorListener sensorListener;
    
    @Inject
    public CompassViewModel(SensorManager sensorManager, @ApplicationContext Context context) {
        this.sensorManager = sensorManager;
        this.context = context;
        listenerCount = new AtomicInteger(0);
        Float initial = 0.0F;
        azimuthState = StateFlowKt.MutableStateFlow(initial);
        azimuthStateCopy = azimuthState;
        pitchState = StateFlowKt.MutableStateFlow(initial);
        rollState = StateFlowKt.MutableStateFlow(initial);
        accuracyState = StateFlowKt.MutableStateFlow(initial);
        headingState = StateFlowKt.MutableStateFlow(initial);
        accelerometerValues = new float[3];
        magnetometerValues = new float[3];
        sensorListener = new CompassSensorListener(this);
    }
    
    @Override
    public final void onCleared() {
        sensorManager.unregisterListener(sensorListener);
    }
    
    // Sensors are registered only when the first listener arrives.
    public final void startListening() {
        AtomicInteger listenerCount = this.listenerCount;
        // Only the step to 1 registers: two start calls give counts 1 then 2, and the second
        // registers nothing. A missing sensor is simply left unregistered.
        if (listenerCount.incrementAndGet() == 1) {
            SensorManager sensorManager = this.sensorManager;
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            CompassSensorListener sensorListener = this.sensorListener;
            if (accelerometer != null) {
                sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
            if (magnetometer != null) {
                sensorManager.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
        // The count is read again for the log, so a concurrent call can make it differ from the
        // incremented value.
        Log.d("CompassViewModel", "startListening listenerCount=" + listenerCount.get());
    }
    
    // Sensors are unregistered once the last listener is gone.
    public final void stopListening() {
        ClampedDecrement decrement = new ClampedDecrement();
        int remaining = this.listenerCount.updateAndGet(decrement);
        // ClampedDecrement stops the count at 0: counts 2 then 1 unregister on the second stop,
        // and an extra stop at 0 unregisters again. A later start moves 0 to 1 and registers.
        if (remaining == 0) {
            sensorManager.unregisterListener(sensorListener);
        }
        Log.d("CompassViewModel", "stopListening listenerCount=" + remaining);
    }
}

/*
 * Registers itself for the system's ACTION_BATTERY_CHANGED broadcast on start, turns each
 * broadcast's level and scale into a fraction for the listener, and unregisters on stop. The
 * registered flag makes a repeated start or stop do nothing, so registering and unregistering stay
 * paired.
 */
package core.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The battery level (0..1) from the system's sticky battery broadcast, handed to the listener at
 * start and at each change until stop.
 */
public class BatteryMonitor extends BroadcastReceiver {
    public interface Listener {
        void onLevelChanged(float batteryLevel);
    }

    /** The car dashboard's name for the same listener. */
    public interface OnBatteryListener extends Listener {
        void onBatteryChanged(float batteryPct);

        /**
         * Dashboard listeners implement only onBatteryChanged, and this default routes the general
         * callback to it.
         */
        @Override
        default void onLevelChanged(float batteryLevel) {
            onBatteryChanged(batteryLevel);
        }
    }

    private final Context context;
    public Listener listener;
    private boolean registered;

    public BatteryMonitor(Context context) {
        this.context = context;
    }

    public void start() {
        if (registered) return;
        registered = true;
        // Registering for this sticky broadcast returns its last value at once, and it is fed to
        // onReceive so the listener gets a level before the next change.
        Intent sticky = context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) onReceive(context, sticky);
    }

    public void stop() {
        if (!registered) return;
        registered = false;
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A missing extra reads -1 and is skipped, as is a zero scale, which would divide by zero.
        // For example, level 45 and scale 100 give 0.45.
        if (level < 0 || scale <= 0 || listener == null) return;
        listener.onLevelChanged(level / (float) scale);
    }
}

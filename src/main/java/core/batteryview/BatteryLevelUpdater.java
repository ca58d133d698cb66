package core.batteryview;

import luo.customview.BatterySurfaceView;

/** Hands a new battery level to the gauge and redraws it. */
public class BatteryLevelUpdater implements Runnable {
    private final BatterySurfaceView view;
    private final float level;

    public BatteryLevelUpdater(BatterySurfaceView view, float level) {
        this.view = view;
        this.level = level;
    }

    @Override
    public void run() {
        view.drawMode.level = level;
        view.start();
    }
}

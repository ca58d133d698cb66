package core.track;

import android.app.Activity;
import android.preference.PreferenceManager;

import core.util.TrackInfoLoadTask;
import luo.gpstracker.ProgressDialogCallback;

/**
 * The list's first start: the journeys are in the app's own database already (the app imports
 * at its first launch), so the start is marked done and they are loaded.
 */
public class TrackRestoreTask implements Runnable {
    private final TrackInfoLoader loader;
    private final Activity activity;

    public TrackRestoreTask(TrackInfoLoader loader, Activity activity) {
        this.loader = loader;
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void run() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_first_start_for_restore", false).apply();
        new TrackInfoLoadTask((ProgressDialogCallback) loader.callback).run();
    }
}

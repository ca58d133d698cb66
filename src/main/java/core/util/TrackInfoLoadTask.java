package core.util;

import java.util.List;

import core.track.TrackInfoAdapter;
import luo.app.App;
import luo.gpstracker.ProgressDialogCallback;
import luo.gpstracker.TrackInfoListActivity;
import luo.gpstracker.db.entity.JourneySummary;

/**
 * Reads the recorded journeys from the app's database (newest first), then on the list screen's
 * thread shows them in its list and closes the loading dialog.
 */
public class TrackInfoLoadTask implements Runnable {
    private final ProgressDialogCallback callback;

    public TrackInfoLoadTask(ProgressDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        TrackInfoListActivity activity = callback.activity;
        List<JourneySummary> journeys = JourneyReader.allJourneys(activity);
        activity.runOnUiThread(() -> {
            App.instance.getSettings().trackCache = new java.util.ArrayList<>(journeys);
            activity.adapter = new TrackInfoAdapter(activity, journeys);
            activity.trackInfoListFragment.setListAdapter(activity.adapter);
            callback.dialog.dismiss();
        });
    }
}

package core.util;

import java.util.List;

import core.track.TrackInfoAdapter;
import lib.track.TrackBean;
import luo.app.App;
import luo.gpstracker.ProgressDialogCallback;
import luo.gpstracker.TrackInfoListActivity;
import luo.gpstracker.db.entity.JourneySummary;

/**
 * Reads the recorded journeys from the app's database (newest first), then on the list screen's
 * thread shows them in its list (and hands them to the detail pages) and closes the loading dialog.
 */
public class TrackInfoLoadTask implements Runnable {
    private final ProgressDialogCallback callback;

    public TrackInfoLoadTask(ProgressDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        TrackInfoListActivity activity = callback.activity;
        List<JourneySummary> journeys = new java.util.ArrayList<>(JourneyReader.allJourneys(activity));
        List<TrackBean> tracks = new java.util.ArrayList<>();
        core.app.AppSettings settings = App.instance.getSettings();
        for (JourneySummary journey : journeys) {
            tracks.add(new TrackBean(journey, settings));
        }
        activity.runOnUiThread(() -> {
            // The detail pages page through the same journeys, and what they delete leaves the list too.
            App.instance.getSettings().trackCache = journeys;
            App.instance.getAppData().trackList = tracks;
            activity.adapter = new TrackInfoAdapter(activity, journeys);
            activity.trackInfoListFragment.setListAdapter(activity.adapter);
            callback.dialog.dismiss();
        });
    }
}

/*
 * Holds the track list activity and its progress dialog together as a TrackInfoLoader.Callback, so
 * a background load task given this object can reach both.
 */
package luo.gpstracker;

import android.app.ProgressDialog;

import core.track.TrackInfoLoader;

public class ProgressDialogCallback implements TrackInfoLoader.Callback {
    public final TrackInfoListActivity activity;
    public final ProgressDialog dialog;

    public ProgressDialogCallback(TrackInfoListActivity trackInfoListActivity, ProgressDialog dialog) {
        this.activity = trackInfoListActivity;
        this.dialog = dialog;
    }
}

package lib.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import core.util.JourneyReader;
import lib.model.AppData;
import lib.track.TrackBean;
import luo.app.App;
import luo.gpstracker.R;
import luo.gpstracker.db.entity.JourneySummary;

/**
 * Asks before it deletes the journey of the pager's page: the journey goes from the database (with
 * its track file and its day's totals), then from the pages and the list; with none left the
 * detail screen closes.
 */
public class DeleteTrackDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.delete_track_question)
                .setPositiveButton(R.string.delete, (dialog, which) -> delete())
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private void delete() {
        ViewPager pager = requireActivity().findViewById(R.id.day_pager);
        AppData appData = App.instance.getAppData();
        TrackBean track = appData.trackList.get(pager.getCurrentItem());
        Context context = requireContext().getApplicationContext();
        Activity activity = requireActivity();
        new Thread(() -> {
            JourneyReader.deleteJourney(context, track.journey);
            activity.runOnUiThread(() -> {
                appData.trackList.remove(track);
                List<JourneySummary> listed = App.instance.getSettings().trackCache;
                if (listed != null) listed.remove(track.journey);
                pager.getAdapter().notifyDataSetChanged();
                if (appData.trackList.isEmpty()) activity.finish();
            });
        }).start();
    }
}

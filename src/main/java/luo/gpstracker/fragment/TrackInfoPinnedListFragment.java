package luo.gpstracker.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import core.track.TrackInfoAdapter;
import luo.gpstracker.TrackInfoDetailActivity;

/** The journey list screen's list; its rows come from the loader's TrackInfoAdapter. A row opens its journey's detail page. */
public class TrackInfoPinnedListFragment extends ListFragment {
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (((TrackInfoAdapter) getListAdapter()).selectionMode) return;
        startActivity(new Intent(requireContext(), TrackInfoDetailActivity.class).putExtra("currentPositionInTrackBeanList", position));
    }
}

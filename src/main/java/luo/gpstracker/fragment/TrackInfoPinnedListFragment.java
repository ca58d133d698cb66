package luo.gpstracker.fragment;

import androidx.fragment.app.ListFragment;

/** The journey list screen's list; its rows come from the loader's TrackInfoAdapter. */
public class TrackInfoPinnedListFragment extends ListFragment {
}

package lib.track;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/** The detail screen's pages, one a journey of the list; after a delete every page is made again. */
public class TrackPagerAdapter extends FragmentStatePagerAdapter {
    private final List<TrackBean> tracks;

    public TrackPagerAdapter(FragmentManager fragmentManager, int behavior, List<TrackBean> tracks) {
        super(fragmentManager, behavior);
        this.tracks = tracks;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return TrackPageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}

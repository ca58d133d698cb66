/*
 * Builds one detail page in code from the TrackBean at its position in AppData's trackList. The
 * page has a title, the start time, distance, duration and speeds in the chosen units, and a
 * button that opens RouteActivity with the journey's figures. Building the view also starts a
 * thread that writes the journey's GPX file.
 */
package lib.track;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;

import core.app.AppSettings;
import core.util.JourneyReader;
import lib.storage.FileUtils;
import lib.util.TimeUtils;
import luo.app.App;
import luo.gpstracker.R;
import luo.gpstracker.RouteActivity;

/** One page of the detail screen: the journey's figures, and its route on the map; it makes the journey's GPX file. */
public class TrackPageFragment extends Fragment {
    public static TrackPageFragment newInstance(int position) {
        TrackPageFragment fragment = new TrackPageFragment();
        // The position goes in the arguments, which the fragment keeps when it is recreated, so
        // the page finds its journey again.
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The position indexes AppData's list, so the page relies on the pager showing that same
        // list in the same order.
        TrackBean track = App.instance.getAppData().trackList.get(requireArguments().getInt("position"));
        AppSettings settings = App.instance.getSettings();
        LinearLayout page = new LinearLayout(requireContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(48, 24, 48, 24);
        // line returns the view it added, so the title's size can be set here.
        line(page, track.name).setTextSize(20);
        line(page, getString(R.string.start_time) + ": " + TimeUtils.formatTime(requireContext(), track.startTime));
        line(page, getString(R.string.label_distance) + ": " + track.distance + " " + settings.distanceUnitLabel);
        line(page, getString(R.string.label_duration) + ": " + track.duration);
        line(page, getString(R.string.max_speed) + ": " + track.maxSpeed + " " + settings.speedUnitLabel);
        line(page, getString(R.string.avg_speed) + ": " + track.avgSpeed + " " + settings.speedUnitLabel);
        Button route = new Button(requireContext());
        route.setText(R.string.show_route);
        // RouteActivity gets the id as an int extra, so the long id is narrowed here.
        route.setOnClickListener(v -> startActivity(new Intent(requireContext(), RouteActivity.class)
                .putExtra("track_id", (int) track.id)
                .putExtra("track_title", track.name)
                .putExtra("track_duration", track.duration)
                .putExtra("track_distance", track.distance)
                .putExtra("track_max_speed", track.maxSpeed)
                .putExtra("track_avg_speed", track.avgSpeed)));
        page.addView(route);
        // The journey's GPX file, which the screen's share and upload send, in its folder by year and month.
        String gpxPath = FileUtils.getRootPath(requireContext()) + getString(R.string.app_folder) + File.separator
                + getString(R.string.gpx_folder) + File.separator + track.startTime.substring(0, 4) + File.separator
                + track.startTime.substring(5, 7) + File.separator + track.startTime.replace(" ", "_").replace(":", "-") + ".gpx";
        // The path follows startTime's fixed "yyyy-MM-dd HH:mm:ss" shape: the first four
        // characters name the year folder, characters 5 and 6 the month, and the file is
        // yyyy-MM-dd_HH-mm-ss.gpx. The application context is taken for the thread so it holds no
        // activity.
        Context context = requireContext().getApplicationContext();
        // The file is written off the main thread, each time the page's view is created.
        new Thread(() -> JourneyReader.writeGpx(context, track.journey, gpxPath)).start();
        return page;
    }

    private TextView line(LinearLayout page, String text) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        view.setPadding(0, 12, 0, 12);
        page.addView(view);
        return view;
    }
}

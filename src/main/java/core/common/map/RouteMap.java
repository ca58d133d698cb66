package core.common.map;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import core.util.JourneyReader;

/**
 * The route screen's map: it shows the journey of its "track_id" argument, read on a thread from
 * the app's journey database, and tells the screen whether a back press may close it (once the
 * first was seen and the route has been read).
 */
public abstract class RouteMap extends Fragment {
    private boolean exitRequested;
    private volatile boolean loaded;

    public boolean isExitRequested() {
        return exitRequested;
    }

    public void setExitRequested(boolean exitRequested) {
        this.exitRequested = exitRequested;
    }

    public boolean canExit() {
        return loaded;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        long journeyId = requireArguments().getInt("track_id");
        android.content.Context context = requireContext().getApplicationContext();
        new Thread(() -> {
            List<LatLng> points = JourneyReader.journeyTrack(context, journeyId);
            view.post(() -> {
                loaded = true;
                if (isAdded()) showRoute(points);
            });
        }).start();
    }

    /** Draws the journey's line, its start and end, and fits the camera to it. */
    protected abstract void showRoute(List<LatLng> points);
}

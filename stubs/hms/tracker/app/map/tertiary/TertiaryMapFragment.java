// Stand-in for the car dashboard's Huawei map (map type 2): Huawei's map kit is not served, so this
// shows a plain grey box and its buttons do nothing.
package tracker.app.map.tertiary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import tracker.app.control.MapController;

public class TertiaryMapFragment extends Fragment implements MapController {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View box = new View(requireContext());
        box.setBackgroundColor(Color.GRAY);
        return box;
    }

    @Override
    public void zoomIn() {
    }

    @Override
    public void zoomOut() {
    }

    @Override
    public void switchMapType() {
    }

    @Override
    public void onMapTypeLongPress() {
    }
}

// Plain stand-in for the route screen's Huawei map (Huawei's map SDK is not served, and no setting
// here chooses it): an empty map area; with no route to read, a back press may close the screen.
package core.common.route.huawei;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import core.common.map.RouteMap;

public class HuaweiRouteFragment extends RouteMap {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(requireContext());
    }

    @Override
    protected void showRoute(List<com.google.android.gms.maps.model.LatLng> points) {
    }
}

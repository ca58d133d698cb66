/*
 * Implements the map view callback interface with empty bodies for the screen, animation,
 * render-mode and action events, returns null from tap interception, and passes item clicks to the
 * shared route-click helper along with mRouteClickedListener. Until setRouteClickedListener is
 * called, a null listener is what gets passed.
 */
package com.baidu.navisdk.adapter.impl;

import com.baidu.navisdk.RouteClickHelper;
import com.baidu.navisdk.adapter.IBNMiniMapViewManager;
import com.baidu.platform.comapi.basestruct.Point;
import com.baidu.platform.comapi.map.NaviMapViewListener;

public class NaviMapViewListenerImpl implements NaviMapViewListener {

    private IBNMiniMapViewManager.IRouteClickedListener mRouteClickedListener;

    @Override
    public void resizeScreen(int x, int y) {

    }

    @Override
    public void onMapAnimationFinish() {

    }

    @Override
    public void onMapRenderModeChange(int renderMode) {

    }

    @Override
    public void onAction(int action, Object obj) {

    }

    @Override
    public Point onTapInterception(Point point) {
        return null;
    }

    @Override
    public boolean onItemClick(String itemData, int type, int handle) {
        return RouteClickHelper.getInstance()
                .handleItemClick(itemData, type, handle, mRouteClickedListener);
    }

    public void setRouteClickedListener(IBNMiniMapViewManager.IRouteClickedListener listener) {
        mRouteClickedListener = listener;
    }

}

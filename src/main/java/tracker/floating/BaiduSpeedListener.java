package tracker.floating;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import luo.floatingwindow.FloatWindowService;

/** Hands Baidu's fixes to the floating window's speed. */
public class BaiduSpeedListener extends BDAbstractLocationListener {
    private final FloatWindowService service;

    public BaiduSpeedListener(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        service.updateBaiduSpeed(location);
    }
}

/*
 * Drives the trajectory controller's settings and source from this func's lifecycle, choosing the
 * source from the locator's route type. The post-really-start hook disables the config, turns
 * auto-follow on and switches to that source. The resume hook does the reverse: it enables the
 * config and turns auto-follow off. Detaching sets the source again from the route type read at
 * that moment.
 */
package com.baidu.navisdk.b4nav.func.trajectory;

import com.baidu.navisdk.b4nav.framework.func.CoreFunc;
import com.baidu.navisdk.b4nav.framework.repository.NavRepository;
import com.baidu.navisdk.comapi.trajectory.TrajectoryManager;
import com.baidu.navisdk.comapi.trajectory.TrajectorySource;

/**
 * trajectory模块
 * 设置轨迹来源
 */
public class TrajectoryFunc extends CoreFunc<NavRepository> {

    /**
     * 获取trajectory模块轨迹来源
     */
    private TrajectorySource getTrajectoryType() {
        // Example: route type 2 gives the motor source and 3 the truck source; 0 or 7 match no
        // case and fall to the default car source, the same as 1.
        int routeType = locator.getRouteType();
        TrajectorySource trajectorySource;
        switch (routeType) {
            case 2:
                trajectorySource = TrajectorySource.TRAJECTORY_FROM_MOTOR_ROUTE;
                break;
            case 3:
                trajectorySource = TrajectorySource.TRAJECTORY_FROM_TRUCK_ROUTE;
                break;
            case 1:
            default:
                trajectorySource = TrajectorySource.TRAJECTORY_FROM_ROUTE_CAR;
                break;
        }
        return trajectorySource;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // On detach the source is applied with setSource rather than the switchSource used at
        // start.
        TrajectoryManager.getInstance().getController().setSource(getTrajectoryType());
    }

    @Override
    public void onBeforeStart() {
        super.onBeforeStart();
    }

    @Override
    public void onAfterStop() {
        super.onAfterStop();
    }

    @Override
    public void onResumeHook() {
        super.onResumeHook();
        // Resume reverses the post-start settings: config enabled, auto-follow off.
        TrajectoryManager.getInstance().getController().getConfig().setEnabled(true);
        TrajectoryManager.getInstance().getController().getConfig().setAutoFollow(false);
    }

    @Override
    public String getFuncName() {
        return "TrajectoryFunc";
    }

    @Override
    public void onPostReallyStartHook() {
        super.onPostReallyStartHook();
        // Config flags are set before the source is switched.
        TrajectoryManager.getInstance().getController().getConfig().setEnabled(false);
        TrajectoryManager.getInstance().getController().getConfig().setAutoFollow(true);
        TrajectoryManager.getInstance().getController()
                .switchSource(getTrajectoryType());
    }
}

/*
 * Keeps the map's UI view bounds in step with the repository while the func runs. Once attached,
 * it observes boundsLiveData. On each change it pushes the repository's pending bounds, or its
 * current bounds when none are pending, to BNMapController. The push happens only while the
 * repository reports itself visible, and only if the list differs from the last one sent, which
 * cachedBounds records. The really-start hooks release ViewBoundManager, replay any bounds held by
 * boundsHolder with a forced push, and mark the repository active. An early stop pauses or resumes
 * ViewBoundManager after init and marks the repository inactive.
 */
package com.baidu.navisdk.b4nav.func.routeadaptive;

import android.graphics.Rect;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.baidu.navisdk.b4nav.framework.func.CoreFunc;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.framework.data.DataEvent;
import com.baidu.navisdk.module.init.InitManager;
import com.baidu.navisdk.module.viewbound.ViewBoundManager;

import java.util.ArrayList;
import java.util.List;

/**
 * app随路Func
 */
public abstract class RouteAdaptiveFunc<R extends RouteAdaptiveRepository> extends CoreFunc<R> {

    /**
     * Source of bounds to replay on start; cleared on detach, and applyCachedBounds does nothing
     * while it is null.
     */
    private BoundsHolder boundsHolder;
    /**
     * Copy of the last bound list sent to the map; pushBounds compares against it with
     * List.equals, so equal rects in the same order suppress a resend.
     */
    private List<Rect> cachedBounds = new ArrayList<>();
    /**
     * Observed from onAttach with this func as lifecycle owner; its values are handled as
     * DataEvent.
     */
    private LiveData boundsLiveData;

    @Override
    public void onEarlyStop(boolean isPause) {
        super.onEarlyStop(isPause);

        // The view bound manager is paused or resumed, by isPause, only once init has finished,
        // but the repository is marked inactive in every case.
        if (InitManager.isInitialized()) {
            if (isPause) {
                pauseViewBound();
            } else {
                resumeViewBound();
            }
        }
        repository.setActive(false);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // A new observer is registered on every attach, bound to this func's lifecycle because the
        // func is passed as owner.
        boundsLiveData.observe(this, new Observer<DataEvent>() {
            @Override
            public void onChanged(DataEvent dataEvent) {
                // 空边界列表时不做动画
                int animateTime = 300;
                // Example: an event whose data is an empty List gives 0 ms; a null event, non-list
                // data or a non-empty list keeps 300 ms.
                if (dataEvent != null) {
                    Object data = dataEvent.getData();
                    if (data instanceof List && ((List<?>) data).size() == 0) {
                        animateTime = 0;
                    }
                }
                // The event data is not passed on; bounds are read again from the repository, and
                // its visibility flag gates the push.
                pushBounds(getRepository().isVisible(), getRepository().getPendingBounds(), animateTime);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, applyCachedBounds finds no holder and skips the replay.
        boundsHolder = null;
    }

    @Override
    public String getFuncName() {
        return "RouteAdaptiveFunc";
    }

    @Override
    public void onPostReallyStartHook() {
        super.onPostReallyStartHook();
        // Held bounds are force-pushed before the repository is flagged active.
        applyCachedBounds();
        repository.setActive(true);
    }

    @Override
    public void onReallyStartHook() {
        super.onReallyStartHook();
        // Whatever ViewBoundManager holds is released on each real start.
        releaseViewBound();
    }

    /**
     * 释放边界
     */
    public void releaseViewBound() {
        ViewBoundManager.getInstance().release();
    }

    public void pauseViewBound() {
        ViewBoundManager.getInstance().pause();
    }

    public void resumeViewBound() {
        ViewBoundManager.getInstance().resume();
    }

    private void pushBounds(boolean visible, List<Rect> pendingBounds, int animateTime) {
        if (visible) {
            // A null pending list falls back to the repository's current bounds, which must then
            // be non-null because it is copied and iterated below.
            List<Rect> bounds = pendingBounds != null ? pendingBounds : getRepository().getCurrentBounds();
            // animateTime 为 -1 时强制下发
            if (!cachedBounds.equals(bounds) || animateTime == -1) {
                // Example: the cache holds [A, B] and the bounds are [A, B]; with animateTime 300
                // nothing is sent, and with -1 both rects are sent again. The cache is refreshed
                // before the map call, so it records the list whatever setUIViewBound returns.
                cachedBounds.clear();
                cachedBounds.addAll(bounds);

                ArrayList<Bundle> result = new ArrayList<>();
                for (Rect rect : bounds) {
                    // Each rect is wrapped with source 0 through ViewBoundManager.createBundle.
                    result.add(buildBundle(0, rect));
                }
                applyViewBounds(result, animateTime);
            }
        }
    }

    public void setBounds(List<Rect> bounds){
        repository.setBounds(bounds);
    }

    public Bundle buildBundle(int source, Rect rect){
        return ViewBoundManager.getInstance().createBundle(source, rect);
    }

    /**
     * Returns the map controller's result, which pushBounds ignores.
     */
    public boolean applyViewBounds(ArrayList<Bundle> result, int animateTime){
        return BNMapController.getInstance().setUIViewBound(result, animateTime);
    }

    /**
     * A non-empty held list is taken, and the holder is cleared so the list is not replayed twice.
     * The list is then force-pushed with animateTime -1 and visible set to true whatever the
     * repository reports, and finally stored through setBounds. A null or empty list leaves the
     * holder untouched.
     */
    private void applyCachedBounds() {
        if (boundsHolder != null) {
            List<Rect> bounds = boundsHolder.getBounds();
            if (bounds != null && !bounds.isEmpty()) {
                boundsHolder.clearBounds();
                pushBounds(true, bounds, -1);
                setBounds(bounds);
            }
        }
    }
}

/*
 * Asks the route calculation function to refresh when the app comes back after three hours or more
 * in the background. onAfterStop records the stop time, and onBeforeStart measures the elapsed
 * time on return. onResumeHook clears the flag and both times. Times come from
 * SystemClock.elapsedRealtime, which keeps counting during deep sleep, so time spent asleep counts
 * toward the threshold.
 */
package com.baidu.navisdk.b4nav.func.backgroundrefresh;

import android.os.SystemClock;

import com.baidu.navisdk.b4nav.framework.func.CoreFunc;
import com.baidu.navisdk.b4nav.framework.repository.NavRepository;
import com.baidu.navisdk.util.common.LogUtil;

public class BackgroundRefreshFunc extends CoreFunc<NavRepository> {

    /**
     * Set by onAfterStop (going to the background) and cleared by onResumeHook. The refresh check
     * on the next onBeforeStart runs only when no resume hook came in between.
     */
    private boolean needStartRecord;

    private long resumeTime;
    private long pauseTime;

     /**
     * 三小时刷新一次
     */
    private static final long BACKGROUND_TIME_THRESHOLD = 3 * 60 * 60 * 1000;

    /**
     * Sends message type 0 to the CalcRouteFunc service to request the refresh.
     */
    private void notifyCalcRouteRefresh() {
        getApiCenter().setService("CalcRouteFunc")
                .setMsgType(0).send();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onAfterStop() {
        super.onAfterStop();
        needStartRecord = true;
        pauseTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onBeforeStart() {
        super.onBeforeStart();
        if (LogUtil.LOGGABLE) {
            LogUtil.e(tag, "onResume: needStartRecord = " + needStartRecord);
        }
        if (needStartRecord) {
            resumeTime = SystemClock.elapsedRealtime();
            if (LogUtil.LOGGABLE) {
                LogUtil.e(tag, "onResume: resumeTime = " + resumeTime + "pauseTime = " + pauseTime);
            }

            // The threshold is 3*60*60*1000 = 10,800,000 ms. For example, a stop at 1,000,000 and
            // a start at 11,800,000 gives exactly 10,800,000 and triggers a refresh, while one
            // millisecond less does not.
            if ((resumeTime - pauseTime) >= BACKGROUND_TIME_THRESHOLD) {
                notifyCalcRouteRefresh();
            }
        }
    }

    @Override
    public void onResumeHook() {
        super.onResumeHook();
        needStartRecord = false;
        resumeTime = 0L;
        pauseTime = 0L;
    }

    @Override
    public String getName() {
        return "BackgroundRefreshFunc";
    }
}

/*
 * When PRO_NAV logging is enabled, adds a debug gate view into the container that is passed to
 * createView. If the call arrives on a thread other than the main thread, it is first posted to
 * the main thread. The component returns no view of its own.
 */
package com.baidu.navisdk.pronavi.smallscreen.debug

import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteWorker

/**
 * 测试功能的调试入口
 */
class RGSSTestDebugGateComponent(context: RGUiContext) : RGUiComponent<RGUiContext>(context) {

    override fun createView(layoutId: Int, view: View?): View? {
        super.createView(layoutId, view)
        if (LogModule.PRO_NAV.isEnabled()) {
            // View hierarchy changes must run on the main looper's thread. A call from any other
            // thread is posted through LiteWorker instead of adding the view directly.
            if (Thread.currentThread() != Looper.getMainLooper().thread) {
                LiteWorker.runOnMainThread(object : LiteTask("RGSSDebugGate") {
                    override fun run() {
                        GateDebugViewUtil.addGateView(businessContext.getActivity(), view as ViewGroup?, 0)
                    }
                })
            } else {
                GateDebugViewUtil.addGateView(businessContext.getActivity(), view as ViewGroup?, 0)
            }
        }
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getComponentName(): String {
        return "RGSSTestDebugGateComponent"
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }
}

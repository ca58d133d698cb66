/*
 * Serves as a base logic frame for navigation engines, with empty data and function setup. All
 * three really-start interception hooks follow isAutoNavEnabled, which is false unless a subclass
 * overrides it, so by default none of them intercepts. Init listeners are keyed by the frame
 * context's source.
 */
package com.baidu.navisdk.b4nav.framework

import com.baidu.navisdk.b4nav.NavService
import com.baidu.navisdk.b4nav.framework.context.NavContext
import com.baidu.navisdk.framework.HDDataBridge
import com.baidu.navisdk.framework.interfaces.NavEventListener
import com.baidu.navisdk.pageframe.logic.BNLogicFrame

/**
 * Module: b4nav Engine
 */
open class B4NavEngine<C : NavContext> protected constructor() : BNLogicFrame<C>(null) {
    override fun initData() {}
    override fun initFuncs() {}

    open fun isAutoNavEnabled() = false

    override fun addInitListener(
        listener: NavEventListener
    ) {
        val navService = getFrameContext().getService(NavService::class.java)
        // Prefer the registered service; otherwise fall back to the data bridge
        if (navService != null) {
            navService.addInitListener(getFrameContext().getSource(), listener)
            // Returning here means the listener is added in one place only and never also to
            // HDDataBridge.
            return
        }
        HDDataBridge.addInitListener(getFrameContext().getSource(), listener)
    }

    override fun shouldInterceptReallyStart() = isAutoNavEnabled()
    override fun shouldInterceptPreReallyStart() = isAutoNavEnabled()
    override fun shouldInterceptPostReallyStart() = isAutoNavEnabled()
}

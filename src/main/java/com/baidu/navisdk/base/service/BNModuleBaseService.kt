/*
 * Gives module services one shared path for route messages. A subclass lists ids in
 * getObservedMessageIds and overrides handleRouteMessage. onCreate then builds a single observer
 * for those ids and registers it on MessageBus. useMainLooper picks a main-thread MessageObserver
 * or a LoopWorkerObserver. onDestroy unregisters that observer. The default handler only logs each
 * message while the traffic-light cruise log is on.
 */
package com.baidu.navisdk.base.service

import android.os.Message
import com.baidu.navisdk.adapter.impl.LogHelper
import com.baidu.navisdk.base.msg.MessageObserver
import com.baidu.navisdk.comapi.base.RouteMessageListener
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.loop.LoopWorkerObserver
import com.baidu.navisdk.vi.MessageBus

/**
 * Module: 如果继承此类，定义message的监听，由父类统一分发
 */
open class BNModuleBaseService<C : PageLogicContext> : ModuleService<C>() {
    private var routeObserver: RouteMessageListener? = null

    /**
     * 设置路线消息监听
     * @param messageIds 监听的消息ID集合
     */
    private fun observeRouteMessages(messageIds: IntArray?) {
        // A null or empty id list leaves routeObserver null, so nothing is registered and
        // onDestroy has nothing to unregister.
        if (messageIds == null || messageIds.isEmpty()) {
            return
        }
        // An existing observer is kept rather than rebuilt, so its ids and thread stay those of
        // the first call.
        if (this.routeObserver == null) {
            if (useMainLooper()) {
                this.routeObserver = object: MessageObserver() {
                    override fun careAbout() {
                        observe(messageIds)
                    }

                    override fun onMessage(message: Message?) {
                        // Null messages are dropped here because handleRouteMessage takes a
                        // non-null Message.
                        if (message != null) this@BNModuleBaseService.handleRouteMessage(message)
                    }
                }
            } else {
                this.routeObserver = object: LoopWorkerObserver(TAG) {
                    override fun careAbout() {
                        observe(messageIds)
                    }

                    override fun onMessage(message: Message?) {
                        if (message != null) this@BNModuleBaseService.handleRouteMessage(message)
                    }
                }
            }
        }
        MessageBus.register(this.routeObserver)
    }


    open fun handleRouteMessage(msg: Message) {
        if (LogModule.TRAFFIC_LIGHT_CRUISE.isNaviLogPrintStart) {
            LogHelper.appendAndPrint(
                StringBuilder("handleRouteGuideMsg:").append(msg.what).append(',').append(msg.arg1).append(',')
                    .append(msg.arg2).append(','),
                msg.obj,
                LogModule.TRAFFIC_LIGHT_CRUISE,
                TAG
            )
        }
    }


    /**
     * 复写开启message监听
     */
    open fun getObservedMessageIds(): IntArray? {
        return null
    }

    /**
     * 是否在主线程监听
     * true为主线程，否则循环线程
     */
    open fun useMainLooper(): Boolean {
        // Read only when the observer is first built, so a later change does not move an observer
        // that already exists.
        return true
    }


    override fun onCreate() {
        if (LogModule.TRAFFIC_LIGHT_CRUISE.isNaviLogPrintStart) {
            LogModule.TRAFFIC_LIGHT_CRUISE.e(TAG, "onCreate")
        }
        observeRouteMessages(getObservedMessageIds())
    }

    override fun onDestroy() {
        if (this.routeObserver != null) {
            MessageBus.unregister(this.routeObserver)
        }
    }

    override fun getTagName(): String {
        return "BNModuleBaseService"
    }
}

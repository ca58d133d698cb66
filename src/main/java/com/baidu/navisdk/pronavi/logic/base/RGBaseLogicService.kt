/*
 * Base class for logic services that listen to engine messages on MessageBus. onCreate may set up
 * three parts. First, an observer for the message types a subclass lists, which are delivered to
 * handleRouteGuideMsg. Second, a route-plan listener. Third, when getFuncContext is non-null, a
 * FuncRouteGuideHandler plus an observer for messages 4098 and 4474, whose sub-status messages are
 * routed to handler callbacks by arg1. usesMainLooper decides whether each observer runs on the
 * main looper or on a worker loop tagged with the service tag. onDestroy unregisters both
 * observers, drops their queued messages and removes the route-plan listener.
 */
package com.baidu.navisdk.pronavi.logic.base

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.base.RouteMessageListener
import com.baidu.navisdk.comapi.routeguide.RouteGuideListener
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.pageframe.logic.BNLogicService
import com.baidu.navisdk.pronavi.logic.msg.MessageObserver
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.loop.LoopWorkerObserver
import com.baidu.navisdk.vi.MessageBus

abstract class RGBaseLogicService<C : LogicContext>(context: C) : BNLogicService<C>(context) {

    /**
     * Observer for the types from getObservedMsgTypes. It stays null when a subclass lists none.
     */
    private var msgListener: RouteMessageListener? = null

    private var routePlanTask: RoutePlanListener? = null
    /**
     * Holds the getFuncContext result. Only a non-null value turns on sub-status dispatch.
     */
    private var logicContext: BluetoothMessageHandler? = null
    private var statusListener: RouteMessageListener? = null
    /**
     * Null unless a func context was supplied, so every dispatch callback is skipped in that case.
     */
    private var routeGuideHandler: RouteGuideListener? = null

    /**
     * Subclasses list the message ids they want in handleRouteGuideMsg. Null or an empty array
     * registers nothing.
     */
    open fun getObservedMsgTypes(): IntArray? = null
    open fun getRoutePlanTask(): RoutePlanListener? = null
    /**
     * Read once, when each observer is created. Changing the result later does not move observers
     * that already exist.
     */
    open fun usesMainLooper(): Boolean {
        return true
    }

    open fun getFuncContext(): BluetoothMessageHandler? = null

    fun isLogicReady(): Boolean {
        return context.isReady()
    }

    /**
     * Returns obj only when it is a Bundle. For example, a message whose obj is a String gives
     * null.
     */
    fun getBundle(msg: Message?): Bundle? {
        if (msg?.obj is Bundle) {
            return msg.obj as Bundle
        }
        return null
    }

    override fun onCreate() {
        if (LogModule.F_BASE.isOpen()) {
            LogModule.F_BASE.log(tag, "onCreate")
        }
        // Runs first, so subclass message types are registered even when there is no func context.
        registerMsgTypes(getObservedMsgTypes())
        routePlanTask = getRoutePlanTask()
        if (routePlanTask != null) {
            BNRoutePlaner.getInstance().addListener(routePlanTask, true)
        }
        logicContext = getFuncContext()
        if (logicContext != null) {
            // The handler is created before the status observer is registered, so the first 4098
            // or 4474 message finds it.
            routeGuideHandler = FuncRouteGuideHandler(logicContext!!, funcName)
            registerMsgObserver()
        }
    }

    override fun onDestroy() {
        if (LogModule.F_BASE.isOpen()) {
            LogModule.F_BASE.log(tag, "onDestroy")
        }
        // Unregisters the listener and then removes all its pending callbacks and messages, so
        // none run after destroy.
        msgListener?.apply {
            MessageBus.unregister(this)
            removeCallbacksAndMessages(null)
        }
        if (routePlanTask != null) {
            BNRoutePlaner.getInstance().removeListener(routePlanTask)
        }
        // The status observer is torn down the same way. routeGuideHandler and logicContext are
        // left as they are.
        statusListener?.apply {
            MessageBus.unregister(this)
            removeCallbacksAndMessages(null)
        }
    }

    private fun registerMsgTypes(msgTypes: IntArray?) {
        if (msgTypes == null || msgTypes.isEmpty()) {
            return
        }

        // An existing listener is reused, so a repeat call registers the same instance again
        // rather than creating a second one.
        if (msgListener == null) {
            msgListener = if (usesMainLooper()) {
                MainLooperRouteGuideObserver(msgTypes, this)
            } else {
                WorkerLoopRouteGuideObserver(msgTypes, this, tag)
            }
        }
        MessageBus.register(msgListener)
    }

    private fun registerMsgObserver() {
        // The fixed ids that handleSubStatusMessage tells apart. 4098 is split further by arg1,
        // and 4474 goes straight to the handler.
        val msgTypes = listOf(
            4098, 4474
        )
        if (statusListener == null) {
            statusListener = if (usesMainLooper()) {
                MainLooperMsgObserver(msgTypes, this)
            } else {
                WorkerLoopMsgObserver(msgTypes, this, tag)
            }
        }
        MessageBus.register(statusListener)
    }

    /**
     * Picks one callback from arg1. For example, arg1=3 calls onSubStatusType3 and then
     * onSubStatusMessage. arg1=7 has no case, so only onSubStatusMessage runs.
     */
    private fun dispatchRouteGuideMsg(msg: Message) {
        when (msg.arg1) {
            1 -> {
                routeGuideHandler?.apply {
                    onSubStatusType1(msg)
                }
            }
            2 -> {
                routeGuideHandler?.apply {
                    onSubStatusType2(msg)
                }
            }
            3 -> {
                routeGuideHandler?.apply {
                    onSubStatusType3(msg)
                }
            }
            4 -> {
                routeGuideHandler?.apply {
                    onSubStatusType4(msg)
                }
            }
            5 -> {
                routeGuideHandler?.apply {
                    onSubStatusType5(msg)
                }
            }
            6 -> { // 结束导航
                // Writes the message what and type to the ROUTE_GUIDE log before onGuideEnd is
                // called.
                if (LogModule.ROUTE_GUIDE.isEnabled()) {
                    LogModule.ROUTE_GUIDE.write(
                        "From enginee: receive end guide command:msg.what = " + msg.what + ", nMsgType="
                                + msg.arg1
                    )
                }
                routeGuideHandler?.apply {
                    onGuideEnd(msg)
                }
            }
            12 -> {
                routeGuideHandler?.apply {
                    onSubStatusType12(msg)
                }
            }
        }

        // 每条子状态消息最后都会回调
        routeGuideHandler?.apply {
            onSubStatusMessage(msg)
        }
    }

    /**
     * By default this only logs. Subclasses override it to act on the types they returned from
     * getObservedMsgTypes.
     */
    open fun handleRouteGuideMsg(msg: Message) {
        if (LogModule.F_BASE.isOpen()) {
            LogModule.F_BASE.log(tag, "handleRouteGuideMsg:${msg.what},${msg.arg1},${msg.arg2},${msg.obj}")
        }
    }

    /**
     * Only 4098 and 4474 are handled. Any other what value is logged and then ignored.
     */
    private fun handleSubStatusMessage(msg: Message) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.log(
                tag, "handleSubStatusMsg:${msg.what},${msg.arg1},${msg.arg2},${msg.obj}"
            )
        }
        when (msg.what) {
            4098 -> {
                dispatchRouteGuideMsg(msg)
            }
            4474 -> {
                routeGuideHandler?.apply {
                    onMessage4474(msg)
                }
            }
        }
    }

    /**
     * Main-looper observer for subclass message types. careAbout subscribes to every id in the
     * array, and null messages are ignored.
     */
    private class MainLooperRouteGuideObserver(
        private val ids: IntArray,
        private val service: RGBaseLogicService<*>
    ) : MessageObserver() {
        override fun careAbout() {
            observe(*ids)
        }

        override fun onMessage(msg: Message?) {
            msg?.apply {
                service.handleRouteGuideMsg(this)
            }
        }
    }

    /**
     * Same routing as the main-looper version, but delivery runs on a worker loop identified by
     * threadTag.
     */
    private class WorkerLoopRouteGuideObserver(
        private val ids: IntArray, private val service: RGBaseLogicService<*>, threadTag: String
    ) : LoopWorkerObserver(threadTag) {
        override fun careAbout() {
            observe(*ids)
        }

        override fun onMessage(msg: Message?) {
            msg?.apply {
                service.handleRouteGuideMsg(this)
            }
        }
    }

    /**
     * Main-looper observer for the fixed status ids. Being nested, it can call the private
     * handleSubStatusMessage.
     */
    private class MainLooperMsgObserver(
        private val list: List<Int>,
        private val service: RGBaseLogicService<*>
    ) : MessageObserver() {
        override fun careAbout() {
            list.apply {
                observe(this)
            }
        }

        override fun onMessage(msg: Message?) {
            msg?.apply {
                service.handleSubStatusMessage(msg)
            }
        }
    }

    /**
     * Worker-loop counterpart of MainLooperMsgObserver, using the service tag as its thread tag.
     */
    private class WorkerLoopMsgObserver(
        private val list: List<Int>, private val service: RGBaseLogicService<*>, threadTag: String
    ) : LoopWorkerObserver(threadTag) {
        override fun careAbout() {
            list.apply {
                observe(this)
            }
        }

        override fun onMessage(msg: Message?) {
            msg?.apply {
                service.handleSubStatusMessage(msg)
            }
        }
    }
}

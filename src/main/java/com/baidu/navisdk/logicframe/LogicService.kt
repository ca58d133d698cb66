/*
 * Extends Func with lifecycle methods that an androidx LifecycleOwner can drive through the
 * annotated callbacks, plus an early-stop step and three "really start" steps. earlyStop runs
 * onEarlyStop at most once per start cycle, using the volatile stopped flag and a double-checked
 * block on the inherited lock. start() clears the flag, and stop() first runs earlyStop(false) if
 * it has not run yet. preReallyStart, reallyStart and postReallyStart each call their hook only
 * while the inherited started flag is true; nothing here forces an order among them. findLogicFunc
 * looks funcs up by tag in funcManager.
 */
package com.baidu.navisdk.logicframe

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.baidu.navisdk.adapter.impl.LogHelper
import com.baidu.navisdk.framework.func.Func
import com.baidu.navisdk.util.common.LogModule

abstract class LogicService<C : LogicContext>(context: C) : Func<C>(context) {

    /**
     * Registry searched by findLogicFunc; being a var, it can be swapped out, after which lookups
     * go to the new manager.
     */
    var funcManager = LogicFuncManager<C>()

    /**
     * Volatile so the unlocked first check in earlyStop and stop() sees writes made under the lock
     * by other threads.
     */
    @Volatile
    private var stopped = false

    /**
     * 提前终止
     */
    fun earlyStop(stopMC: Boolean) {
        // The verbose log shows the flag before any locking, so it may report a value that changes
        // before the locked check.
        if (LogModule.COMMON.isVerboseEnabled()) {
            LogHelper.appendAndLog(
                StringBuilder().append(this.tag).append("::Lifecycle: earlyStopFunc --> isEarlyStop = "),
                stopped,
                LogModule.COMMON,
                this.tag
            )
        }
        // The outer check skips locking once stopped; the inner check under lock keeps two racing
        // callers from both running onEarlyStop.
        if (!stopped) {
            synchronized(lock) {
                if (!stopped) {
                    // 打印 earlyStop 的指令
                    if (LogModule.COMMON.isLogEnabled()) {
                        printLifecycleStart("onEarlyStop")
                    }
                    onEarlyStop(stopMC)
                    // Set only after onEarlyStop returns, so if the hook throws the flag stays
                    // false and a later earlyStop or stop() calls it again.
                    stopped = true

                    // 打印 earlyStop 完成指令
                    if (LogModule.COMMON.isLogEnabled()) {
                        printLifecycleEnd("onEarlyStop")
                    }
                }
            }
        }
    }

    open fun onEarlyStop(stopMC: Boolean) {
    }

    /**
     * These overrides are final, so subclasses change behaviour through the hook methods rather
     * than these lifecycle entry points.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    final override fun create() {
        super.create()
    }

    override fun onAttach() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    final override fun destroy() {
        super.destroy()
    }

    override fun onDetach() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    final override fun pause() {
        super.pause()
    }

    override fun onBeforeStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    final override fun resume() {
        super.resume()
    }

    override fun onAfterStop() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    final override fun start() {
        super.start()
        // Clearing the flag re-arms early stop: start, earlyStop(true), stop (skipped), start,
        // then stop calls earlyStop(false).
        stopped = false
    }

    override fun onPauseHook() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    final override fun stop() {
        // 未提前终止时，在 stop 前补做一次 earlyStop
        if (!stopped) {
            // An implicit early stop always passes stopMC = false, and it runs before
            // super.stop().
            this.earlyStop(false)
        }
        super.stop()
    }

    override fun onResumeHook() {

    }

    fun preReallyStart() {
        if (LogModule.COMMON.isVerboseEnabled()) {
            LogHelper.appendAndLog(
                StringBuilder().append(this.tag).append("::Lifecycle: preReallyStartFunc --> isStart = "),
                started,
                LogModule.COMMON,
                this.tag
            )
        }
        // Same double-checked pattern as earlyStop, but keyed on started, so the hook is silently
        // skipped before start.
        if (started) {
            synchronized(lock) {
                if (started) {
                    if (LogModule.COMMON.isLogEnabled()) {
                        printLifecycleStart("onPreReallyStart")
                    }

                    onPreReallyStart()

                    if (LogModule.COMMON.isLogEnabled()) {
                        printLifecycleEnd("onPreReallyStart")
                    }
                }
            }
        }
    }

    open fun onPreReallyStart() {
    }

    fun reallyStart() {

        if (LogModule.COMMON.isVerboseEnabled()) {
            LogHelper.appendAndLog(
                StringBuilder().append(this.tag).append("::Lifecycle: reallyStartFunc --> isStart = "),
                started,
                LogModule.COMMON,
                this.tag
            )
        }
        if (started) {
            synchronized(lock) {
                if (started) {
                    if (LogModule.COMMON.isLogEnabled()) {
                        printLifecycleStart("onReallyStart")
                    }
                    onReallyStart()

                    if (LogModule.COMMON.isLogEnabled()) {
                        printLifecycleEnd("onReallyStart")
                    }
                }
            }
        }
    }

    open fun onReallyStart() {
    }

    fun postReallyStart() {
        if (LogModule.COMMON.isVerboseEnabled()) {
            LogHelper.appendAndLog(
                StringBuilder().append(this.tag).append("::Lifecycle: postReallyStartFunc --> isStart = "),
                started,
                LogModule.COMMON,
                this.tag
            )
        }
        if (started) {
            synchronized(lock) {
                if (started) {
                    if (LogModule.COMMON.isLogEnabled()) {
                        printLifecycleStart("onPostReallyStart")
                    }
                    onPostReallyStart()
                    if (LogModule.COMMON.isLogEnabled()) {
                        printLifecycleEnd("onPostReallyStart")
                    }
                }
            }
        }
    }

    open fun onPostReallyStart() {
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : LogicFunc<C>> findLogicFunc(tag: String): T? {
        // The cast to T is unchecked under erasure, so a wrong T fails with ClassCastException at
        // the caller's use, not here.
        return funcManager.findFunc(tag) as T?
    }

}

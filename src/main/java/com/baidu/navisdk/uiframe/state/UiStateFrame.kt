/*
 * Ties a modular UI frame to a state machine built on the main looper. States are registered
 * through addState or addChildState, which also index them by tag and by runtime class, and
 * transitionTo or sendMessage drive the machine. Between onStart and onStop, other code can reach
 * the machine through the "StateMachineApi" callback. The transition hooks and animator collection
 * run the frame's own step first and then delegate to the module group, which must be a
 * UiStateModuleGroup.
 */
package com.baidu.navisdk.uiframe.state

import android.animation.Animator
import android.os.Looper
import android.view.View
import com.baidu.navisdk.apicenter.ApiCallback
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.framework.statemachine.State
import com.baidu.navisdk.framework.statemachine.StateMachine
import com.baidu.navisdk.framework.statemachine.StateMessage
import com.baidu.navisdk.framework.statemachine.TransitionInfo
import com.baidu.navisdk.uiframe.ModularUiFrame
import collection.KeyedMap

/**
 * A modular UI frame whose modules follow the states of a state machine.
 *
 */
open class UiStateFrame<C : FrameContext>(name: String, context: C, view: View?) : ModularUiFrame<C>(name, context, view) {

    /**
     * Holds the states by tag; addState and addChildState fill it and onStop empties it.
     */
    @JvmField
    protected val statesByTag = KeyedMap<String, State>(0)
    /**
     * Holds the same states keyed by their runtime class (state.javaClass), so an instance of a
     * subclass is stored under the subclass.
     */
    @JvmField
    protected val statesByClass = KeyedMap<Class<out State>, State>(0)
    /**
     * Started in onStart and stopped in onStop.
     */
    @JvmField
    protected val stateMachine: StateMachine = StateMachine(name, Looper.getMainLooper())
    /**
     * One instance per frame, so the callback registered in onStart is the one removed by name in
     * onStop.
     */
    private val apiCallback = ApiCallback { request -> handleApi(this, request) }

    companion object {
        // 1: current state, 2: look up the given state, 3: send a message to the state machine
        private fun handleApi(frame: UiStateFrame<*>, request: ApiRequest): ApiResult? {
            when (request.type()) {
                1 -> return ApiResult.create().setResult(frame.stateMachine.currentState)
                2 -> {
                    val state = request.get<State>("paramA")
                    return ApiResult.create().setResult(frame.stateMachine.findState(state))
                }
                // Missing params default to -1 or null; for example, a type 3 request with only
                // paramA=5 sends message 5 with -1, -1 and null.
                3 -> frame.stateMachine.sendMessage(
                    request.get("paramA", -1),
                    request.get<Int>("paramB", -1),
                    request.get<Int>("paramC", -1),
                    request.get<Any?>("paramD", null)
                )
            }
            // Type 3 and any unknown type reach this line, so the caller gets no result.
            return null
        }
    }

    fun transitionTo(state: State?) {
        stateMachine.transitionTo(state)
    }

    override fun onStart() {
        super.onStart()
        stateMachine.start()
        (context as FrameContext).registerApi("StateMachineApi", apiCallback)
    }

    override fun onStop() {
        super.onStop()
        (context as FrameContext).unregisterApi("StateMachineApi")
        stateMachine.stop()
        // clean state map
        statesByTag.clear()
        statesByClass.clear()
    }

    @Suppress("UNCHECKED_CAST")
    open fun afterTransition(fromState: State?, dest: State, cur: State, payload: TransitionInfo?) {
        onTransitionStart(fromState, dest, cur, payload)
        // If uiModuleGroup is not a UiStateModuleGroup, this cast throws ClassCastException.
        val wrapGroup = uiModuleGroup as UiStateModuleGroup<C>
        wrapGroup.afterTransition(fromState, dest, cur, payload)
    }

    /**
     * This is empty and cannot be overridden; both beforeTransition and afterTransition call it
     * before delegating.
     */
    fun onTransitionStart(fromState: State?, dest: State, cur: State, payload: TransitionInfo?) {
    }

    fun sendMessage(state: State?) {
        // A State that is not a StateMessage makes this cast throw, while null is passed on to the
        // machine.
        stateMachine.sendMessage(state as StateMessage?)
    }

    @Suppress("UNCHECKED_CAST")
    open fun collectAfterAnimators(fromState: State?, dest: State, cur: State, duration: Long, payload: TransitionInfo?): MutableList<Animator>? {
        // The frame's enter animators come first, then the group's animators. Since
        // createEnterAnimators returns null, a non-null group result is copied into a fresh
        // ArrayList, and the method returns null only when the group also returns null.
        var result = createEnterAnimators(fromState, dest, cur, duration, payload)
        val wrapGroup = uiModuleGroup as UiStateModuleGroup<C>
        val animators = wrapGroup.collectAfterAnimators(fromState, dest, cur, duration, payload)
        if (animators != null) {
            if (null == result) {
                result = ArrayList()
            }
            result.addAll(animators)
        }
        return result
    }

    fun createExitAnimators(fromState: State?, dest: State, cur: State, duration: Long, payload: TransitionInfo?): MutableList<Animator>? {
        return null
    }

    @Suppress("UNCHECKED_CAST")
    open fun beforeTransition(fromState: State?, dest: State, cur: State, payload: TransitionInfo?) {
        onTransitionStart(fromState, dest, cur, payload)
        val wrapGroup = uiModuleGroup as UiStateModuleGroup<C>
        wrapGroup.beforeTransition(fromState, dest, cur, payload)
    }

    @Suppress("UNCHECKED_CAST")
    open fun collectBeforeAnimators(fromState: State?, dest: State, cur: State, duration: Long, payload: TransitionInfo?): MutableList<Animator>? {
        // Mirrors collectAfterAnimators for leaving a state, but starts from createExitAnimators.
        var result = createExitAnimators(fromState, dest, cur, duration, payload)
        val wrapGroup = uiModuleGroup as UiStateModuleGroup<C>
        val animators = wrapGroup.collectBeforeAnimators(fromState, dest, cur, duration, payload)
        if (null != animators) {
            if (null == result) {
                result = ArrayList()
            }
            result.addAll(animators)
        }
        return result
    }

    fun createEnterAnimators(fromState: State?, dest: State, cur: State, duration: Long, payload: TransitionInfo?): MutableList<Animator>? {
        return null
    }

    @Suppress("UNCHECKED_CAST")
    fun <S : State> getState(stateTag: String): S? {
        // Returns null for an unknown tag. Because the cast to S is unchecked, a wrong S fails
        // only where the caller uses the result.
        return statesByTag.get(stateTag) as? S?
    }

    fun addState(state: State) {
        statesByTag.put(state.tag(), state)
        statesByClass.put(state.javaClass, state)
        stateMachine.addState(state)
    }

    fun addChildState(state: State, parent: State) {
        statesByTag.put(state.tag(), state)
        statesByClass.put(state.javaClass, state)
        // The parent is indexed too, so it can be found by tag or class even if it was never
        // passed to addState.
        statesByTag.put(parent.tag(), parent)
        statesByClass.put(parent.javaClass, parent)
        stateMachine.addChildState(state, parent)
    }
}

/*
 * Switches the navigation map between the D2, D3 and SPLIT states and keeps the map and its layers
 * in step with it. switchState stores the level and extra, then picks one of six transitions from
 * the target state and the current state. Each transition cancels the old animation, hands the
 * change to MapHelper and then LayerHelper, and may start a new animation. The new state goes into
 * mapState only after the transition runs. A surface listener is attached only on the way into
 * SPLIT; while attached, it re-applies the current state whenever the map surface changes size.
 */
package com.baidu.navisdk.pronavi.logic.func.multimap

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import com.baidu.baidunavis.maplayer.MapLayerManager
import com.baidu.navisdk.framework.lifecycle.ObservableData
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicFunc
import com.baidu.navisdk.pronavi.logic.func.multimap.enums.D3MapType
import com.baidu.navisdk.pronavi.logic.func.multimap.enums.MapState
import com.baidu.navisdk.pronavi.logic.func.multimap.helper.LayerHelper
import com.baidu.navisdk.pronavi.logic.func.multimap.helper.MapHelper
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MapExtra
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MapStateParams
import com.baidu.navisdk.ui.routeguide.control.RGControlManager
import com.baidu.navisdk.util.common.LogModule
import com.baidu.platform.comapi.map.MapViewSurfaceListener

/**
 * 切换地图状态（D2、D3、SPLIT）的Func
 */
class RGMultiMapStateFunc<C : LogicContext>(context: C) : RGBaseLogicFunc<C>(context) {
    /**
     * Null until the first switchState. Every reader except onDetach and the call in update3DMap
     * treats null as D2.
     */
    private val mapState: ObservableData<MapState> = ObservableData<MapState>()

    /**
     * Holds the set built by startAnim so that cancelAnim can stop it and detach its listeners. It
     * is null when no animation was started.
     */
    private var animatorSet: AnimatorSet? = null

    private val layerHelper = LayerHelper(context)
    private val mapHelper = MapHelper(context)

    /**
     * Set by switchState and updateMapState. It is reused by refreshMapStates and onDetach, which
     * have no level of their own.
     */
    private var level: Int = RGControlManager.getInstance().getLevel()
    private var extra: MapExtra? = null

    override fun getFuncName(): String = "RGMultiMapStateFunc"

    /**
     * 切换地图的状态
     * @param params 切换参数：切换的状态、切换的动画参数等
     */
    fun switchState(params: MapStateParams) {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(TAG, "switch: $params,  mapState:${mapState.getValue()}")

        // These are stored before the transition runs, so a later surface-change refresh sends the
        // new level and extra to the helpers.
        level = params.level
        extra = params.extra

        when (params.state) {
            MapState.D2 -> {
                switchToD2(params)
            }
            MapState.D3 -> {
                switchToD3(params)
            }
            MapState.SPLIT -> {
                switchToSplit(params)
            }
        }
        // This is set after the transition, so the switchTo methods see the previous state. A
        // switch to the current state matches no transition but still writes the value.
        mapState.setValue(params.state)
    }

    /**
     * 刷新地图及图层状态：地图Surface变化时调用
     */
    fun refreshMapStates() {
        // The map helper is refreshed before the layer helper, both with the stored level and
        // extra.
        mapHelper.refresh(level, mapState.getValue() ?: MapState.D2, extra)
        layerHelper.refresh(level, mapState.getValue() ?: MapState.D2, extra)
    }

    /**
     * 更新地图状态
     */
    fun updateMapState(level: Int, extra: MapExtra? = null, data: Bundle? = null, refreshMap: Boolean = true) {
        // The state is unchanged. Any running transition animation is cancelled even when
        // refreshMap is false.
        this.level = level
        this.extra = extra
        cancelAnim()

        if (refreshMap) {
            mapHelper.updateMapState(level, mapState.getValue() ?: MapState.D2, extra, data)
            layerHelper.updateMapState(level, mapState.getValue() ?: MapState.D2, extra, data)
        }
    }

    /**
     * 更新3D地图：非D2状态下才更新
     */
    fun update3DMap(d3MapType: D3MapType, level: Int, data: Bundle?) {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(TAG, "update3DMap mapState:${mapState.getValue()}, d3MapType: $d3MapType,  $data, $level")

        // A null state is treated as D2, so it stops at this check. Only
        // LANE is acted on.
        if ((mapState.getValue() ?: MapState.D2) == MapState.D2) return
        when(d3MapType) {
            D3MapType.LANE -> {
                // The check above means the state here is D3 or SPLIT.
                mapHelper.updateD3Map(mapState.getValue(), d3MapType, level, data)
            }
            else -> {
            }
        }
    }

    /**
     * 预加载3D地图的高清资源
     */
    fun preload3DMapHdRes(level: Int, data: Bundle?) {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(TAG, "preload3DMapHdRes: $data, $level")
        // Logs and then forwards to the map helper. No state check or stored field is involved.
        mapHelper.preload3DMapHdRes(level, data)
    }

    /**
     * 设置图层支持显示
     */
    fun setLayerEnabled(enabled: Boolean) {
        layerHelper.setEnabled(enabled)
    }


    /**
     * 设置地图是否显示
     */
    fun setMapVisible(visible: Boolean, params: Bundle? = null) {
        // The map helper is updated before the layer helper.
        mapHelper.setMapVisible(visible)
        layerHelper.setMapVisible(visible)
    }

    override fun onBeforeStart() {
        super.onBeforeStart()
        layerHelper.onBeforeStart()
    }

    override fun onAfterStop() {
        super.onAfterStop()
        layerHelper.onAfterStop()
    }

    /**
     * Detach后恢复和清除
     */
    override fun onDetach() {
        super.onDetach()
        // A detach from D3 or SPLIT first goes through a normal switch back to D2. This detaches
        // the surface listener and runs the helpers' to-D2 transitions before their onDetach.
        if (mapState.getValue() == MapState.D3 || mapState.getValue() == MapState.SPLIT) {
            val params = MapStateParams(MapState.D2, null, level)
            switchState(params)
        }

        // This comes after the switch above, so any animation that switch started is stopped as
        // well.
        cancelAnim()

        mapHelper.onDetach(level)
        layerHelper.onDetach(level)
    }

    private fun switchToD3(params: MapStateParams) {
        // The surface listener is only kept in SPLIT. Entering D3 or D2 removes it.
        detachSurfaceListener()
        // The switch is chosen by the previous state. D3 to D3 falls into else and does nothing.
        when (mapState.getValue() ?: MapState.D2) {
            MapState.D2 -> {
                fromD2ToD3(params)
            }
            MapState.SPLIT -> {
                fromSplitToD3(params)
            }
            else -> {
            }
        }
    }

    private fun switchToSplit(params: MapStateParams) {
        attachSurfaceListener()
        when (mapState.getValue() ?: MapState.D2) {
            MapState.D2 -> {
                fromD2ToSplit(params)
            }
            MapState.D3 -> {
                fromD3ToSplit(params)
            }
            else -> {
            }
        }
    }

    private fun switchToD2(params: MapStateParams) {
        detachSurfaceListener()
        when (mapState.getValue() ?: MapState.D2) {
            MapState.D3 -> {
                fromD3ToD2(params)
            }
            MapState.SPLIT -> {
                fromSplitToD2(params)
            }
            else -> {
            }
        }
    }

    private fun fromD2ToD3(params: MapStateParams) {
        // The previous set is stopped first, so its callbacks cannot report a transition that has
        // been replaced.
        cancelAnim()
        mapHelper.fromD2ToD3(params)
        layerHelper.fromD2ToD3(params)
        startAnim(params)
    }

    private fun fromD3ToD2(params: MapStateParams) {
        cancelAnim()
        mapHelper.fromD3ToD2(params)
        layerHelper.fromD3ToD2(params)
        startAnim(params)
    }

    private fun fromD2ToSplit(params: MapStateParams) {
        cancelAnim()
        mapHelper.fromD2ToSplit(params)
        layerHelper.fromD2ToSplit(params)
        startAnim(params)
    }

    private fun fromD3ToSplit(params: MapStateParams) {
        cancelAnim()
        mapHelper.fromD3ToSplit(params)
        layerHelper.fromD3ToSplit(params)
        startAnim(params)
    }

    private fun fromSplitToD3(params: MapStateParams) {
        cancelAnim()
        mapHelper.fromSplitToD3(params)
        layerHelper.fromSplitToD3(params)
        startAnim(params)
    }

    private fun fromSplitToD2(params: MapStateParams) {
        cancelAnim()
        mapHelper.fromSplitToD2(params)
        layerHelper.fromSplitToD2(params)
        startAnim(params)
    }

    private fun startAnim(params: MapStateParams) {
        val anim = params.anim
        // No animation runs when there are no animation params or the duration is negative. A zero
        // duration still runs, so the start and end callbacks fire.
        if (anim == null || anim.duration < 0) return

        // Progress runs from 0 to 100 with an accelerating curve. With the default factor of 1,
        // progress is time squared: at half the duration the value is 0.5 × 0.5 × 100 = 25.
        val animator = ValueAnimator.ofFloat(0.0f, 100.0f).apply {
            duration = anim.duration
            interpolator = AccelerateInterpolator()
            addUpdateListener {
                val listener = anim.listener
                if (it.animatedValue is Float && listener != null) {
                    // The first argument is read from mapState when the callback runs. switchState
                    // has already written the new state by then.
                    listener.onAnimationUpdate(mapState.getValue() ?: MapState.D2, params.state, it.animatedValue as Float)
                }
            }
        }

        // The progress animator is added to the caller's own list, so that list grows on each use.
        anim.animators.add(animator)

        val animatorSet = AnimatorSet().apply {
            playTogether(anim.animators)
            // The set's duration applies to every child and overrides their own durations.
            duration = anim.duration

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(TAG, "startAnim onAnimationCancel")
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(TAG, "startAnim onAnimationEnd from")
                    anim.listener?.onAnimationEnd(mapState.getValue() ?: MapState.D2, params.state)
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(TAG, "startAnim onAnimationStart")
                    anim.listener?.onAnimationStart(mapState.getValue() ?: MapState.D2, params.state)
                }
            })
        }
        this.animatorSet = animatorSet
        animatorSet.start()
    }

    private fun cancelAnim() {
        // Cancelling an Android AnimatorSet calls onAnimationCancel and then onAnimationEnd. The
        // listener's onAnimationEnd is therefore still reported before the listeners are removed.
        animatorSet?.also {
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(TAG, "cancelAnim --> ")
            if (it.isRunning) {
                it.cancel()
            }
            it.removeAllListeners()
            // This removes the children's listeners, including the progress update listener added
            // in startAnim, so later frames cannot reach anim.listener.
            it.childAnimations.forEach { animator ->
                animator.removeAllListeners()
                if (animator is ValueAnimator) {
                    animator.removeAllUpdateListeners()
                }
            }
        }
        animatorSet = null
    }

    /**
     * The lazy delegate creates a single instance. Attach and detach always work on the same
     * object.
     */
    private val surfaceListener by lazy {
        MapViewSurfaceListener { width, height ->
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(TAG, "onSurfaceChanged --> $width:$height")
            // The surface size is logged, then the stored level, state and extra are re-applied.
            refreshMapStates()
        }
    }

    /**
     * Does nothing when there is no map controller.
     */
    private fun attachSurfaceListener() {
        (MapLayerManager.getInstance().getMapController() ?: return).setMapViewSurfaceListener(surfaceListener)
    }

    private fun detachSurfaceListener() {
        (MapLayerManager.getInstance().getMapController() ?: return).setMapViewSurfaceListener(null)
    }
}

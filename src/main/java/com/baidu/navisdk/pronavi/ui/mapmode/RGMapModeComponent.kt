/*
 * Turns map-mode changes into route-guidance state changes by observing, from onInit, the
 * multi-map state in MapStateViewModel and the map mode in MapModeViewModel. Both paths end in
 * refreshSettingsChange, which clears the user full-view flag, caches Car3D for mode 1 or North2D
 * for mode 2 as the back state, and asks the state controller to refresh. A multi-map state whose
 * two modes are both SPLIT or D3 only moves the car logo instead. Mode values other than 1 and 2
 * change nothing.
 */
package com.baidu.navisdk.pronavi.ui.mapmode

import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.pronavi.data.model.MapModeState
import com.baidu.navisdk.pronavi.data.vm.MapModeViewModel
import com.baidu.navisdk.pronavi.data.vm.MapStateViewModel
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MultiMapMode
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.fsm.RGStateCar3D
import com.baidu.navisdk.ui.routeguide.fsm.RGStateNorth2D
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.util.common.LogModule

class RGMapModeComponent(context: RGUiContext): RGUiComponent<RGUiContext>(context) {

    /**
     * Read once at construction. If it is null, map-mode changes are never observed.
     */
    private val viewModel: MapModeViewModel? = context.getViewModel(MapModeViewModel::class.java)

    override fun onInit() {
        super.onInit()
        // The emitted state carries no map mode, so the current one is read from RouteGuideManager
        // on each change.
        context.getViewModel(MapStateViewModel::class.java)?.getMultiMapState()?.observe(this) {
            val mapMode = RouteGuideManager.getInstance().getMapMode()
            handleMultiMapStateChange(mapMode, it)
        }

        viewModel?.getMapModeData()?.observe(this) {
            handleMapModeChange(it)
        }
    }



    override fun getName(): String {
        return "RGMapModeComponent"
    }

    private fun handleMapModeChange(mapMode: Int) {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(TAG, "handleMapModeChange: $mapMode")
        // A blocked map mode is still applied while the glass state is "Fullview"; outside it, a
        // blocked change is dropped.
        if ("Fullview" != RouteGuideFSM.getInstance().currentGlassState && viewModel?.isMapModeBlocked() == true) {
            return
        }
        refreshSettingsChange(mapMode)
    }

    private fun handleMultiMapStateChange(
        mapMode: Int,
        multiMapState: MapModeState.MultiMapState
    ) {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(TAG, "handleMultiMapStateChange: $mapMode, $multiMapState")

        // Multi-map changes are ignored in the Fullview glass state and in the NearbySearch or
        // DynamicLayer states; only the current state names are logged.
        if (context.isGlassState("Fullview") || context.isState("NearbySearch", "DynamicLayer")) {
            if (LogModule.PRO_NAV.isLoggable())
                LogModule.PRO_NAV.e(TAG, "handleMultiMapStateChange cur fsm: ${context.getStateName()}, ${context.getGlassStateName()}")
            return
        }

        // Example: first SPLIT and second D3 updates only the car logo offset, while first SPLIT
        // and second any other mode falls through to a full refresh.
        if (multiMapState.getFirstMode() == MultiMapMode.SPLIT || multiMapState.getFirstMode() == MultiMapMode.D3 ) {
            if (multiMapState.getSecondMode() == MultiMapMode.SPLIT || multiMapState.getSecondMode() == MultiMapMode.D3) {
                // 多地图两种模式均为分屏或3D时，只需更新车标位置
                updateCarLogoOffset(mapMode)
                return
            }
        }

        refreshSettingsChange(mapMode)
    }

    private fun refreshSettingsChange(mapMode: Int) {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("$TAG:", "refreshSettingsChange: mapMode = $mapMode")
        // Any value other than 1 or 2 leaves the state machine untouched.
        when (mapMode) {
            2 -> {
                RouteGuideFSM.getInstance().setFullViewByUser(false)
                RouteGuideFSM.getInstance().cacheBackMapState("North2D")
                RouteGuideManager.getInstance().getStateController().refreshMapState()
            }

            1 -> {
                RouteGuideFSM.getInstance().setFullViewByUser(false)
                RouteGuideFSM.getInstance().cacheBackMapState("Car3D")
                RouteGuideManager.getInstance().getStateController().refreshMapState()
            }
        }
    }

    private fun updateCarLogoOffset(mapMode: Int) {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(TAG, "updateCarLogoOffset: $mapMode")
        // Mode 2 uses the North2D offset with false as its flag, mode 1 the Car3D offset; other
        // modes give null and no offset is set.
        val carLogoOffset = when (mapMode) {
            2 -> {
                RGStateNorth2D.getXYOffset(false, context)
            }

            1 -> {
                RGStateCar3D.getXYOffset(context)
            }

            else -> null
        }

        if (carLogoOffset != null) {
            // Both coordinates are asserted non-null before conversion to Int.
            BNMapController.getInstance().setCarLogoOffsetXY(carLogoOffset.x!!.toInt(), carLogoOffset.y!!.toInt(), true);
        }
    }
}

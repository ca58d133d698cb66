/*
 * Routes navigation callbacks into the HUD service. A navigation stop hides the highway display. A
 * route update, change or reset asks RGHudService to push a shown state with no bundle, and that
 * push happens only while the HUD show flag is set.
 */
package com.baidu.navisdk.pronavi.logic.service.hud

import android.os.Message
import com.baidu.navisdk.pronavi.logic.base.BluetoothMessageHandler
import com.baidu.navisdk.ui.routeguide.model.HighwayDisplayState

class HudStateListener(private val rgHudService: RGHudService<*>) : BluetoothMessageHandler() {

    override fun onNavStop(msg: Message?) {
        super.onNavStop(msg)
        HighwayDisplayState.setVisible(false)
    }

    override fun onRouteUpdate(msg: Message?) {
        super.onRouteUpdate(msg)
        RGHudService.refreshHudData(rgHudService, true, null)
    }

    override fun onRouteChange(msg: Message?) {
        super.onRouteChange(msg)
        RGHudService.refreshHudData(rgHudService, true, null)
    }

    override fun onRouteReset(msg: Message?) {
        super.onRouteReset(msg)
        RGHudService.refreshHudData(rgHudService, true, null)
    }

}

/*
 * Shows device-state readings (VDR data, volume and satellite signal) in the J-mode guide
 * container. onCreateView builds a DeviceStateAdapter once, and the adapter creates the view.
 * bindViewModel then observes three LiveData streams on JModeNavViewModel and passes each event to
 * the matching adapter callback, logging it first when PRO_NAV logging is on. Events that arrive
 * before onCreateView has created the adapter are dropped by the null-safe calls.
 */
package com.baidu.navisdk.pronavi.jmode.ui.devicestate

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.devicestate.SatelliteSignalEvent
import com.baidu.navisdk.pronavi.data.vm.devicestate.VdrDataEvent
import com.baidu.navisdk.pronavi.data.vm.devicestate.VolumeChangeEvent
import com.baidu.navisdk.pronavi.jmode.vm.JModeNavViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.util.common.LogModule

class RGJDeviceStateComponent protected constructor() : RGUiComponent<RGUiContext>(null) {

    /**
     * Created on the first onCreateView and reused for later view types. It stays null until then,
     * so the handle* methods do nothing before the view exists.
     */
    private var adapter: DeviceStateAdapter? = null

    override fun getComponentName() = "RGJDeviceStateComponent"

    override fun isPersistent() = false

    override fun getContainerId() = R.id.bnav_j_guide_device_state_container

    override fun onCreateView(viewType: Int, container: View?): View? {
        if (adapter == null) {
            adapter = DeviceStateAdapter(context)
        }
        // The adapter both builds the view for viewType and later receives the events, so it must
        // be the same instance that the observers reach.
        return adapter?.createView(container as ViewGroup, viewType)
    }

    override fun bindViewModel() {
        super.bindViewModel()
        // If the context has no JModeNavViewModel, no stream is observed and the view never
        // updates.
        context.getViewModel(JModeNavViewModel::class.java)?.apply {
            // The component is passed as the lifecycle owner, so each observer follows this
            // component's lifecycle and is not removed by hand in any teardown code.
            vdrData.observe(this@RGJDeviceStateComponent, Observer {
                handleVdrDataChange(it)
            })
            volumeData.observe(this@RGJDeviceStateComponent, Observer {
                handleVolumeChange(it)
            })
            satelliteSignalData.observe(this@RGJDeviceStateComponent, Observer {
                handleSatelliteSignalChange(it)
            })
        }
    }

    private fun handleVolumeChange(event: VolumeChangeEvent) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.log(tag, "onVolumeChange:$event ")
        }

        adapter?.onVolumeChange(event)
    }

    private fun handleSatelliteSignalChange(event: SatelliteSignalEvent) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.log(tag, "onSatelliteSignalChange: $event")
        }

        adapter?.onSatelliteSignalChange(event)
    }

    private fun handleVdrDataChange(event: VdrDataEvent) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.log(tag, "onVdrDataChange:$event ")
        }

        adapter?.onVdrDataChange(event)
    }

}

/*
 * Forwards local high-precision data from the guidance engine to HDDataBridge, gated by the
 * cloud-config switch navi_use_local_hd_service, which defaults to false. onCreate dispatches code
 * 0 and onDestroy dispatches code 1, both with no payload. Message 4524 reads the engine's
 * high-precision array and dispatches it with code 2. With the switch off, every path only logs.
 */
package com.baidu.navisdk.pronavi.logic.service.hd

import android.os.Message
import com.baidu.navisdk.framework.HDDataBridge
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.module.cloudconfig.CloudConfig
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule

/**
 * 本地高精服务
 */
class RGHDService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    override fun onCreate() {
        super.onCreate()
        // The switch is read again on each call rather than stored, so each lifecycle step and
        // each message follows its current value.
        if (CloudConfig.getInstance().getBoolean("navi_use_local_hd_service", false)) {
            HDDataBridge.dispatch(0, null)
        } else {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log(
                    tag,
                    "onCreate: this mobile phone does not support this service!"
                )
            }
        }
    }

    override fun handleRouteGuideMsg(msg: Message) {
        when (msg.what) {
            4524 -> {
                if (CloudConfig.getInstance()
                        .getBoolean("navi_use_local_hd_service", false)
                ) {
                    // The array is fetched from the engine only when message 4524 arrives and the
                    // switch is on.
                    val data =
                        JNIGuidanceControl.getInstance().highPrecisionDataArray
                    if (LogModule.PRO_NAV.isEnabled) {
                        LogModule.PRO_NAV.log(
                            tag,
                            "handleRouteGuideMsg: highPrecisionDataArray = ${data?.size},\n$data"
                        )
                    }
                    // A null or zero-length array is dropped, so code 2 is dispatched only with at
                    // least one element.
                    if (data != null && data.isNotEmpty()) {
                        HDDataBridge.dispatch(2, data)
                    }
                } else {
                    if (LogModule.PRO_NAV.isEnabled) {
                        LogModule.PRO_NAV.log(
                            tag,
                            "handleRouteGuideMsg: this mobile phone does not support this service!"
                        )
                    }
                }
            }
        }
    }

    override fun getServiceName(): String {
        return "HDService"
    }

    override fun getObservedMsgTypes(): IntArray {
        // One-element array holding 4524, the only message type this service handles.
        return IntArray(1) { 4524 }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (CloudConfig.getInstance().getBoolean("navi_use_local_hd_service", false)) {
            HDDataBridge.dispatch(1, null)
        } else {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log(
                    tag,
                    "onDestroy: this mobile phone does not support this service!"
                )
            }
        }
    }

}

/*
 * Ties the lifetime of the speed data to message traffic. For each received, delayed, removed or
 * sent message, the handler lets the base handler run first and then clears the CameraModel shared
 * by BNSpeedService.
 */
package com.baidu.navisdk.pronavi.logic.service.speed

import android.os.Message
import com.baidu.navisdk.pronavi.logic.base.BluetoothMessageHandler

// Clears the speed data whenever one of these messages is handled
class SpeedHandler(private val service: BNSpeedService) : BluetoothMessageHandler() {
    override fun onMessageReceived(message: Message) {
        super.onMessageReceived(message)
        service.speedModel.clear()
    }

    override fun onMessageDelayed(message: Message) {
        super.onMessageDelayed(message)
        service.speedModel.clear()
    }

    override fun onMessageRemoved(message: Message) {
        super.onMessageRemoved(message)
        service.speedModel.clear()
    }

    override fun onMessageSent(message: Message) {
        super.onMessageSent(message)
        service.speedModel.clear()
    }

}

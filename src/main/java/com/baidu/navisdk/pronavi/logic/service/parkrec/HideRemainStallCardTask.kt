/*
 * Wraps one hideCard(1012) call in a named LiteTask, which the smart-parking service runs on the
 * UI thread after a route change.
 */
package com.baidu.navisdk.pronavi.logic.service.parkrec

import com.baidu.navisdk.ui.routeguide.control.RouteGuideControl
import com.baidu.navisdk.util.worker.lite.LiteTask

class HideRemainStallCardTask : LiteTask("hideRemainStallCard") {
    override fun run() {
        RouteGuideControl.getInstance().hideCard(1012)
    }
}

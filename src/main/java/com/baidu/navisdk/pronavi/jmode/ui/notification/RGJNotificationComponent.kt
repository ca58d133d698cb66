/*
 * Extends the car notification component so that two API request types return J-mode containers.
 * Type 1 returns the notification container and type 2 returns the notification panel, each looked
 * up through RGControlManager and stored under the "resultA" key. Any other type is handled by the
 * parent class.
 */
package com.baidu.navisdk.pronavi.jmode.ui.notification

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.car.ui.notification.RGNotificationComponent
import com.baidu.navisdk.ui.routeguide.control.RGControlManager

class RGJNotificationComponent protected constructor() :
    RGNotificationComponent(null) {

    /**
     * Both J-mode cases put the view group under the same "resultA" key, so the caller tells them
     * apart only by the request type it sent.
     */
    override fun handleApi(request: ApiRequest): ApiResult {
        when (request.type) {
            1 -> {
                val viewGroup =
                    RGControlManager.getInstance()
                        .getViewGroup(R.id.bnav_rg_notification_container_j)
                return ApiResult.obtain().put("resultA", viewGroup)
            }
            2 -> {
                val viewGroup =
                    RGControlManager.getInstance()
                        .getViewGroup(R.id.bnav_rg_notification_panel_j)
                return ApiResult.obtain().put("resultA", viewGroup)
            }
            else -> {
                // Delegating here keeps every other request type behaving as it does in
                // RGNotificationComponent.
                return super.handleApi(request)
            }
        }
    }

}

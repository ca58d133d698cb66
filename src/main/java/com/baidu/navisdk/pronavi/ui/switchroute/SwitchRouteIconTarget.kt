/*
 * Receives the image loaded for a route-switch notification and sets it as that notification's
 * icon, falling back to the fixed success icon when the resource is null.
 */
package com.baidu.navisdk.pronavi.ui.switchroute

import android.graphics.drawable.Drawable
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.imageloader.target.ImageLoaderCustomTarget
import com.baidu.navisdk.ui.routeguide.mapmode.subview.RGNotification
import com.baidu.navisdk.ui.util.UiUtils

class SwitchRouteIconTarget(
    private val notification: RGNotification
) : ImageLoaderCustomTarget<Drawable>() {

    override fun onImageLoaderResourceReady(resource: Drawable?) {
        if (resource == null) {
            notification.setIcon(UiUtils.getDrawable(R.drawable.nsdk_notification_success))
        } else {
            notification.setIcon(resource)
        }
    }

}

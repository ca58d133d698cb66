/*
 * Shows one bottom button, inflating its image layout and displaying either a drawable resource,
 * tinted when a style is given, or, for resID -100, a GIF that ImageLoader loads with a fallback
 * drawable. currentIcon records the last resID. This lets setIcon fade the image out and back in
 * only when needAnimation is on and the icon switches into or out of the -100 state. Calls are
 * ignored while the route guide activity is destroyed.
 */
package com.baidu.navisdk.pronavi.icar.ui.fixedbtn.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.imageloader.ImageLoader
import com.baidu.navisdk.pronavi.ui.carlife.controller.CarLifeController
import com.baidu.navisdk.ui.alphaanim.AlphaAnimHelper
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.util.common.DrawableUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

class RGICarBottomFixedBtnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Starts at -100, so the first real icon counts as a switch. For example, -100 to 5 animates,
     * but 5 to 7 does not, because neither value is -100.
     */
    private var currentIcon = -100
    private var imageView: ImageView? = null
    /**
     * Stays null if the image view is not found, which turns both fades into no-ops.
     */
    private var alphaAnimator: AlphaAnimHelper? = null
    var needAnimation: Boolean = false


    init {
        UiUtils.inflate(context, R.layout.bnav_rg_icar_bottom_fixed_btn_layout, this, true)
        imageView = findViewById(R.id.rg_bottom_fixed_btn_image)
        imageView?.apply {
            alphaAnimator = AlphaAnimHelper(this@RGICarBottomFixedBtnView, this)
        }
    }

    fun setIcon(resID: Int, style: Int) {
        val logger = LogModule.PRO_NAV
        if (logger.isLoggable()) {
            logger.e(
                "RGICarBottomFixedBtnView",
                "setIcon resID = $resID cur dat style is ${UiUtils.isDayStyle()}"
            )
        }
        val routeGuideManager = RouteGuideManager.getInstance()
        if (routeGuideManager != null) {
            val activity = routeGuideManager.activity
            // Returning here leaves currentIcon unchanged, so the next call compares against the
            // older value.
            if (activity != null && activity.isDestroyed) {
                return
            }
        }

        // animate only when switching between the search gif (-100) and a real icon
        val isChanged = currentIcon != resID
        val triggerAnim = isChanged && (resID == -100 || currentIcon == -100)
        currentIcon = resID
        if (needAnimation && triggerAnim) {
            alphaAnimator?.fadeOut()
        }

        if (resID == -100) {
            if (logger.isLoggable()) {
                logger.e(
                    "RGICarBottomFixedBtnView",
                    "setIcon: set search_gif, cur dat style is ${UiUtils.isDayStyle()}"
                )
            }
            // Clears the previous image before the GIF load; the URL is chosen by day or night
            // style, and the route search drawable is shown if loading fails.
            UiUtils.resetImageView(imageView)
            val gifUrl = if (UiUtils.isDayStyle()) "https://cdn.example/base/online/20230406141653/route_exploring_day@3x.gif"
            else "https://cdn.example/base/online/20230406164553/route_exploring_night@3x.gif"
            ImageLoader.with(context).load(gifUrl)
                .error(R.drawable.nsdk_drawable_common_ic_route_search)
                .into(imageView)
        } else {
            // A nonzero style tints the drawable with UiUtils.getColor(style); zero sets the
            // resource as it is.
            if (style != 0) {
                imageView?.setImageDrawable(
                    DrawableUtils.tintDrawable(
                        JarUtils.getResources().getDrawable(resID),
                        UiUtils.getColor(style)
                    )
                )
            } else {
                UiUtils.setImageResource(imageView, resID)
            }
        }
        // The selector background is applied only while CarLife is connected and is never removed
        // here, so it persists after a disconnect.
        if (CarLifeController.getInstance().isConnected()) {
            setBackground(
                UiUtils.getDrawable(
                    R.drawable.carlife_bg_item_selector
                )
            )
        }

        // Fades back in only after the new image has been set, pairing with the fadeOut above.
        if (needAnimation && triggerAnim) {
            alphaAnimator?.fadeIn()
        }
    }

}

/*
 * Shows a voice button whose icon is a digital-human image when one exists for the current human
 * id, and falls back to built-in wake-up or un-wake-up drawables otherwise. Status callbacks and
 * wake-up changes both go through refresh into loadIcon, where the active flag picks the
 * placeholder, the error image and the background. The last loaded path and human id are
 * remembered, so a repeated refresh for the same icon skips the image request but still resets the
 * background. Every constructor inflates the layout first, so the icon and layout fields are set
 * before any callback arrives.
 */
package com.baidu.navisdk.pronavi.jmode.asr.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.baidu.navisdk.comapi.tts.TtsResources
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.imageloader.ImageLoader
import com.baidu.navisdk.imageloader.config.ImageDiskCacheStrategy
import com.baidu.navisdk.module.cloudconfig.CloudConfig
import com.baidu.navisdk.pronavi.data.model.DigitalHumanData
import com.baidu.navisdk.pronavi.jmode.asr.i.VoiceBtnView
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.ScreenUtil

internal class RGVoiceDigitalHumanBtn : RelativeLayout, VoiceBtnView {

    private var iconView: ImageView? = null
    private var digitalHumanLayout: View? = null
    private var statusReady = false
    /**
     * Starts true, but initViews overwrites it with the default wake-up setting during
     * construction.
     */
    private var wakeUp = true
    private var isActive = true

    private var digitalHumanId: String? = null

    /**
     * Path and human id last sent to the image loader; both are cleared when no path exists, so
     * the next valid path always loads again.
     */
    private var loadedIconPath: String? = null
    private var loadedHumanId: String? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    private fun initViews() {
        UiUtils.inflate(context, R.layout.bnav_voice_btn_digital_human, this)
        digitalHumanLayout = findViewById(R.id.digital_human_btn_layout)
        iconView = findViewById(R.id.icon)
        wakeUp = UiUtils.isWakeUpDefault()
    }

    override fun getView(): View = this

    /**
     * Refreshes only when the value actually changes, so repeated calls with the same flag do
     * nothing.
     */
    override fun setWakeUp(b: Boolean) {
        if (wakeUp != b) {
            wakeUp = b
            refresh(isActive, statusReady, b)
        }
    }

    /**
     * Stores the selected human id (null when item is null) and the active flag, marks the button
     * ready, then reloads the icon for that id.
     */
    override fun onStatusChange(active: Boolean, item: DigitalHumanData.Item?) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.log("RGVoiceDigitalHumanBtn", "onStatusChange: $active, $item")
        }
        digitalHumanId = item?.digitalHumanId
        isActive = active
        val ready = statusReady
        statusReady = true

        refresh(active, statusReady, wakeUp)
    }

    override fun setReady() {
        statusReady = true
    }

    private fun refresh(isActive: Boolean, ready: Boolean, wakeUp: Boolean) {
        loadIcon(isActive, wakeUp)
    }

    private fun loadIcon(isActive: Boolean, wakeUp: Boolean) {
        // The lookup is keyed by the current digitalHumanId; a new id that maps to the same path
        // still reloads because of the id check below.
        val path = TtsResources.get().getIconPath(digitalHumanId, "search_icon_png")
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.log(
                "RGVoiceDigitalHumanBtn",
                "loadPng mDigitalHumanId:$digitalHumanId, path:$path, $isActive"
            )
        }
        if (path != null && path.isNotEmpty()) {
            if (loadedIconPath != path || loadedHumanId != digitalHumanId) {
                loadedIconPath = path
                loadedHumanId = digitalHumanId
                // Corners are rounded by 50dp converted to pixels and the processed result is
                // cached on disk; the placeholder and error images follow the active state.
                ImageLoader.with(context).load(path)
                    .rectRoundCorner(ScreenUtil.getInstance().dip2px(50)).placeHolder(
                        if (isActive) R.drawable.bnav_ic_j_xd_wakeup else R.drawable.bnav_ic_j_xd_unwakeup
                    ).error(
                        if (isActive) R.drawable.bnav_ic_j_xd_wakeup else R.drawable.bnav_ic_j_xd_unwakeup
                    ).diskCacheStrategy(
                        ImageDiskCacheStrategy.RESULT
                    ).into(iconView)
            }
            if (digitalHumanLayout != null) {
                digitalHumanLayout!!.setBackgroundResource(
                    if (isActive) R.drawable.bnav_ic_digital_human_btn_bg_wakeup else R.drawable.bnav_ic_digital_human_btn_bg_unwakeup
                )
            }
        } else {
            // No usable path: clear the cache keys and the background, then show the plain
            // drawable that matches the active state.
            loadedIconPath = null
            loadedHumanId = null
            digitalHumanLayout?.background = null
            if (isActive) {
                iconView?.setImageResource(R.drawable.bnav_ic_j_xd_wakeup)
            } else {
                iconView?.setImageResource(R.drawable.bnav_ic_j_xd_unwakeup)
            }
        }
    }

}

/*
 * Small-screen variant of the rotating speed view. It sends layout inflation, speed text size and
 * view styling through the ui context's adapter under the "ace_speed" key. When no ui context or
 * adapter is available, it falls back to the superclass or plain resources.
 */
package com.baidu.navisdk.pronavi.smallscreen.speed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.routeguide.mapmode.subview.RGMMRotatingSpeedView

class RGSSMMRotatingSpeedView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0,
    uiContext: RGUiContext? = null
) : RGMMRotatingSpeedView(context, attr, defStyle, uiContext) {

    /**
     * With a ui context, the adapter inflates the small-screen layout and attaches it to this
     * view.
     */
    override fun applyLayout(context: Context, uiContext: RGUiContext?) {
        if (uiContext == null) {
            super.applyLayout(context, uiContext)
            return
        }
        val uiAdapter = uiContext.getUiAdapter()

        uiAdapter.inflateLayout(
                context, getLayoutId(), this, true, "ace_speed"
        )
    }

    override fun getLayoutId() = R.layout.nsdk_layout_rg_ss_green_light_top_speed_part

    /**
     * The speed string is not used, so every speed gets the same text size.
     */
    override fun getSpeedTextSize(speed: String): Int {
        val textSizeId = R.dimen.nsdk_rg_ss_green_speed_speed_text_size
        // The local copy lets the null check hold for the lines below.
        val uiContext = uiContext
        if (uiContext != null) {
            val uiAdapter = uiContext.getUiAdapter()
            if (uiAdapter != null) {
                return uiAdapter.resolveDimen("ace_speed", textSizeId)
            }
        }
        return context.resources.getDimensionPixelOffset(textSizeId)
    }

    /**
     * The ?: calls super when uiContext or its adapter is null.
     */
    override fun applyViewStyle(view: View, styleId: Int) {
        val uiAdapter = uiContext?.getUiAdapter()
        uiAdapter?.applyViewStyle(view, styleId) ?: super.applyViewStyle(view, styleId)
    }

    override fun applyTextViewStyle(textView: TextView, styleId: Int) {
        val uiAdapter = uiContext?.getUiAdapter()
        uiAdapter?.applyTextViewStyle(textView, styleId) ?: super.applyTextViewStyle(textView, styleId)
    }

    constructor(uiContext: RGUiContext, attr: AttributeSet?) : this(uiContext.applicationContext, attr, 0, uiContext)
}

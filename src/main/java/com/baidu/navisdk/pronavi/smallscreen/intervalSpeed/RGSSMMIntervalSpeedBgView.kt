/*
 * Adjusts the size limits of the interval-speed background view for the small-screen layout. When
 * a ui context is given, the init block walks the XML attributes. For nsdk_maxSize and
 * nsdk_minSize it asks DimenCommonView for a dimension under the "interval_speed" key. If that
 * gives no positive value, it uses a default dimen resource instead.
 */
package com.baidu.navisdk.pronavi.smallscreen.intervalSpeed

import android.content.Context
import android.util.AttributeSet

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.speed.interval.RGMMIntervalSpeedBgView
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.jar.style.DimenAttr
import com.baidu.navisdk.util.jar.style.DimenCommonView

class RGSSMMIntervalSpeedBgView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0,
    uiContext: RGUiContext? = null
) : RGMMIntervalSpeedBgView(context, attr, defStyle) {

    /**
     * Returns the resolved value when it is above zero. A result of zero or less falls back to
     * defaultDimenId; for example, a resolved 0 for nsdk_maxSize gives the view-height dimen.
     */
    private fun resolveDimenOrDefault(
        attrName: String,
        attrValue: String?,
        uiContext: RGUiContext?,
        defaultDimenId: Int
    ): Int {
        val dimenAttr = DimenAttr.createDimenAttr(attrName, attrValue)
        val dimenResolver = uiContext?.getUiAdapter()?.getResolver()
        return DimenCommonView.getTargetDimen(dimenAttr, dimenResolver, "interval_speed")
            .toInt().let {
                return if (it > 0) {
                    it
                } else {
                    resolveDefaultDimen(uiContext, defaultDimenId)
                }
            }
    }

    /**
     * Prefers the adapter's getDimen. If uiContext, its adapter or the result is null, it reads
     * the packaged resources as a pixel offset.
     */
    private fun resolveDefaultDimen(uiContext: RGUiContext?, defaultDimenId: Int): Int {
        return uiContext?.getUiAdapter()?.getDimen(defaultDimenId)
            ?: JarUtils.getResources().getDimensionPixelOffset(defaultDimenId)
    }

    init {
        // Attributes are read here only when a ui context was given. Otherwise maxSize and minSize
        // keep the values the superclass set.
        val attrSet = if (uiContext != null) attr else null
        attrSet?.let {
            for (i in 0 until it.attributeCount) {
                val attrName = it.getAttributeName(i)
                val attrValue = it.getAttributeValue(i)
                when (attrName) {
                    "nsdk_maxSize" -> {
                        maxSize = resolveDimenOrDefault(
                            attrName,
                            attrValue,
                            uiContext,
                            R.dimen.nsdk_rg_ss_interval_speed_view_height
                        )
                    }
                    "nsdk_minSize" -> {
                        minSize = resolveDimenOrDefault(
                            attrName,
                            attrValue,
                            uiContext,
                            R.dimen.nsdk_rg_ss_interval_speed_view_width
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds the view from the ui context's application context and passes the ui context on, so
     * the attribute handling in init runs.
     */
    constructor(uiContext: RGUiContext, attr: AttributeSet?) : this(uiContext.applicationContext, attr, 0, uiContext)
}

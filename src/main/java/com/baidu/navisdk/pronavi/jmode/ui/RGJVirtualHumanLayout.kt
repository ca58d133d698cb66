/*
 * Layout that reports its own laid-out height to the virtual-human view model after each layout
 * pass.
 */
package com.baidu.navisdk.pronavi.jmode.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.baidu.navisdk.pronavi.jmode.vm.RGJVirtualHumanViewModel
import com.baidu.navisdk.ui.routeguide.RouteGuideManager

class RGJVirtualHumanLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Looked up once at construction; if the component is absent this is null and height updates
     * are skipped.
     */
    private val viewModel =
        RouteGuideManager.getInstance().businessContext.getComponent(RGJVirtualHumanViewModel::class.java)

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int, b: Int
    ) {
        super.onLayout(changed, l, t, r, b)
        // Height is bottom minus top, for example t=100 and b=420 give 320.
        viewModel?.updateHeight((b - t))
    }
}

/*
 * Lazily inflates a scale-and-logo layout into this RelativeLayout and switches which part is
 * shown. Layout choice depends on iCar and orientation, read only at the first inflation. A
 * BNScaleLevelViewPlugin created in init forwards mode ints to setViewVisibility, which inflates
 * on demand. Mode 1 shows the logo, and any other value shows the scale unless makeVisibility is
 * set.
 */
package com.baidu.navisdk.logo

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.navisdk.NavFeatureFlags
import com.baidu.navisdk.NaviSettings
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.ui.widget.BNScaleLevelViewPlugin

class BNScaleLevelLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    fun onNaviStateChanged(isNaving: Boolean) {
        // 无需更新
    }

    /**
     * Compared with Configuration.ORIENTATION_LANDSCAPE in layoutId; set it before the first
     * initViews, because later changes do not re-inflate.
     */
    var orientation = 0

    private var rootView: View? = null
    private var scaleLayout: RelativeLayout? = null
    private var titleView: TextView? = null
    private var indicatorView: TextView? = null
    private var logoView: ImageView? = null
    var iCar = false
    /**
     * Read once at construction, defaulting to false when no UI interface exists; when true, this
     * class never makes the scale visible.
     */
    private var makeVisibility =
        InterfaceManager.getInstance().getUiInterface()?.shouldHideScale() ?: false

    val layoutId: Int
        get() = if (iCar && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            R.layout.nsdk_layout_icar_scale_and_logo
        } else {
            R.layout.nsdk_layout_rg_scale_and_logo
        }

    fun initPlugin() {
        BNScaleLevelViewPlugin { visibility -> setViewVisibility(visibility) }
    }

    fun initViews() {
        // The null check makes inflation happen once, so the layout picked by the first call is
        // kept.
        if (rootView == null) {
            rootView = UiUtils.inflate(context, layoutId, this, true)

            // Both candidate layouts must contain these ids; the non-null casts throw otherwise.
            scaleLayout = findViewById<View>(R.id.bnav_rg_map_scale_layout) as RelativeLayout
            titleView = findViewById<View>(R.id.bnav_rg_scale_title) as TextView
            indicatorView = findViewById<View>(R.id.bnav_rg_scale_indicator) as TextView

            val appnameLogo = findViewById<View>(R.id.app_name) as ImageView
            logoView = findViewById(R.id.bnav_rg_baidu_map_logo)
            logoView?.setImageDrawable(UiUtils.getDrawable(R.drawable.nsdk_baidu_map_logo))
            // Either flag hides the app name image, and nothing in this class shows it again.
            if (NavFeatureFlags.shouldHideAppName() || NaviSettings.getInstance().isAppNameHidden()) {
                appnameLogo.visibility = View.GONE
            }
            setViewVisibility(UiUtils.getScaleLogoMode())
        }
    }

    fun setMarginLeft(marginLeft: Int) {
        rootView?.let {
            val marginLayoutParams = (it.layoutParams as ViewGroup.MarginLayoutParams)
            // Only requests layout when the margin actually changes, avoiding redundant layout
            // passes.
            if (marginLayoutParams.leftMargin != marginLeft) {
                marginLayoutParams.leftMargin = marginLeft
                it.requestLayout()
            }
        }
    }

    private fun setViewVisibility(visibility: Int) {
        // Ensures views exist even when the plugin callback arrives before any explicit initViews
        // call.
        initViews()
        rootView?.setVisibility(View.VISIBLE)
        // 为 1 时只显示 logo，隐藏比例尺
        if (visibility == 1) {
            scaleLayout?.visibility = View.GONE
            logoView?.visibility = View.VISIBLE
        } else {
            // For example, mode 0 hides the logo and shows the scale only if makeVisibility is
            // false.
            logoView?.visibility = View.GONE
            scaleLayout?.apply {
                if (!makeVisibility) {
                    this.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Runs after the property initializers above, so makeVisibility is already computed when the
     * plugin is created.
     */
    init {
        initPlugin()
    }
}

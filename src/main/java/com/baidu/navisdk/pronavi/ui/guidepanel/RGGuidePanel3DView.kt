/*
 * Renders the 3D guidance panel from a ClassicGuideInfo, choosing a standard card, a secondary
 * card or a border notice from guideType. The car-point flag decides whether the car container or
 * the road-name text occupies the bottom area; updateCarPoint applies it immediately, while
 * setCarPointShow only stores it for the next standard or secondary update. Border mode hides the
 * cards, road text, car container, bottom container and progress bar, and updateCarPoint leaves
 * visibility alone while the border is visible. After every update the label is hidden and the
 * progress value is pushed to the bar without changing its visibility.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.ClassicGuideInfo
import com.baidu.navisdk.ui.util.TextViewUtils
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.ui.widget.BNCommonProgressView
import com.baidu.navisdk.ui.widget.BNRelativeLayout
import com.baidu.navisdk.util.jar.JarUtils
import gl.t_2

class RGGuidePanel3DView @JvmOverloads constructor(
    context: Context?, set: AttributeSet? = null, defStyle: Int = 0
) : BNRelativeLayout(context, set, defStyle) {

    private var carContainer: FrameLayout? = null
    private var bottomContainer: FrameLayout? = null

    private var borderContainer: View? = null
    private var borderText: TextView? = null
    private var defaultContainer: View? = null

    private var turnIcon: ImageView? = null
    private var defaultMile: TextView? = null
    private var defaultUnit: TextView? = null
    private var defaultLabel: TextView? = null
    private var roadTv: TextView? = null

    private var progressView: BNCommonProgressView? = null

    /**
     * Read by the standard and secondary cards; changed by both updateCarPoint and
     * setCarPointShow.
     */
    private var carPointShow = false

    init {
        UiUtils.inflate(context, R.layout.nsdk_layout_rg_mapmode_guide_panel_3d_ll, this, true)
        initView()

    }

    /**
     * The flag is stored before the border check, so a call made during border mode still takes
     * effect at the next standard or secondary update.
     */
    fun updateCarPoint(show: Boolean) {
        this.carPointShow = show
        if (borderContainer?.visibility == View.VISIBLE) {
            // 显示边框提示时不处理
            return
        }
        // Car container and road text are kept mutually exclusive in the bottom area.
        if (show) {
            carContainer?.visibility = View.VISIBLE
            roadTv?.visibility = View.GONE
        } else {
            carContainer?.visibility = View.GONE
            roadTv?.visibility = View.VISIBLE
        }
    }

    fun updateData(showModel: ClassicGuideInfo) {
        // 0 is the standard card, 1 the secondary card and 2 the border card; other values leave
        // the views as they were, but the label and progress steps below still run.
        when (showModel.guideType) {
            0 -> {
                showStandardGuide(showModel)
            }

            1 -> {
                showSecondaryGuide(showModel)
            }

            2 -> {
                showBorderGuide(showModel)
            }

            else -> {}
        }
        hideDefaultLabel(showModel)
        updateProgress(showModel.progress)
    }

    /**
     * Only stores the flag; no view changes until the next standard or secondary update applies
     * it.
     */
    fun setCarPointShow(show: Boolean) {
        this.carPointShow = show
    }

    //显示标准诱导图
    private fun showStandardGuide(showModel: ClassicGuideInfo) {
        borderContainer?.visibility = View.GONE
        defaultContainer?.visibility = View.VISIBLE
        turnIcon?.setImageResource(showModel.turnIconResId)
        // Goes through setDefaultMile so the mile text size is chosen from the text before it is
        // shown.
        setDefaultMile(showModel.mileText)
        defaultUnit?.text = showModel.unitText
        // While the car point is shown, roadTv is hidden and the car container is shown.
        if (!carPointShow) {
            carContainer?.visibility = View.GONE
            // A non-null displayText replaces roadName, even when it is empty.
            roadTv?.text = if (showModel.displayText != null) showModel.displayText else showModel.roadName
            roadTv?.visibility = View.VISIBLE
        } else {
            carContainer?.visibility = View.VISIBLE
            roadTv?.visibility = View.GONE
        }
        bottomContainer?.visibility = View.VISIBLE
        // Both standard and secondary cards show the bar; updateProgress only changes its value,
        // never its visibility.
        progressView?.visibility = View.VISIBLE
    }

    //显示带进度条的诱导图
    private fun showSecondaryGuide(showModel: ClassicGuideInfo) {
        // Same steps as showStandardGuide, so both card types look alike apart from the data they
        // receive.
        borderContainer?.visibility = View.GONE
        defaultContainer?.visibility = View.VISIBLE
        turnIcon?.setImageResource(showModel.turnIconResId)
        setDefaultMile(showModel.mileText)
        defaultUnit?.text = showModel.unitText
        if (!carPointShow) {
            carContainer?.visibility = View.GONE
            roadTv?.text = if (showModel.displayText != null) showModel.displayText else showModel.roadName
            roadTv?.visibility = View.VISIBLE
        } else {
            carContainer?.visibility = View.VISIBLE
            roadTv?.visibility = View.GONE
        }
        bottomContainer?.visibility = View.VISIBLE
        progressView?.visibility = View.VISIBLE
    }

    private fun showBorderGuide(showModel: ClassicGuideInfo) {
        borderContainer?.visibility = View.VISIBLE
        // A non-null displayText takes precedence over borderText here as well.
        borderText?.text = if (showModel.displayText != null) showModel.displayText else showModel.borderText
        defaultContainer?.visibility = View.GONE
        roadTv?.visibility = View.GONE
        // Border mode hides carContainer, and it stays hidden after leaving border mode until
        // updateCarPoint is called again or a standard or secondary update applies the flag.
        carContainer?.visibility = View.GONE
        bottomContainer?.visibility = View.GONE
        progressView?.visibility = View.GONE
    }

    private fun hideDefaultLabel(showModel: ClassicGuideInfo) {
        // The label is hidden on every update whatever the model holds, so it never appears in
        // this panel through updateData.
        defaultLabel?.visibility = View.GONE
    }

    private fun getMileViewWidth(): Int {
        val mileTextWidth =
            TextViewUtils.getTextWidth(defaultMile, defaultMile?.text.toString())
        val ivWidth = JarUtils.getResources().getDimensionPixelOffset(
            R.dimen.navi_dimens_43dp
        )
        val unitTextWidth =
            TextViewUtils.getTextWidth(defaultUnit, defaultUnit?.text.toString())
        return mileTextWidth + ivWidth + unitTextWidth
    }

    private fun initView() {
        carContainer = findViewById(R.id.bn_rg_main_guide_car_container)
        bottomContainer = findViewById(R.id.bn_rg_main_guide_bottom_container)
        borderContainer = findViewById(R.id.guide_3d_border_container)
        borderText = findViewById(R.id.guide_3d_border_tv)
        defaultContainer = findViewById(R.id.guide_3d_default_container)
        turnIcon = findViewById(R.id.turn_icon)
        defaultMile = findViewById(R.id.guide_3d_default_mile)
        defaultUnit = findViewById(R.id.guide_3d_default_unit)
        defaultLabel = findViewById(R.id.guide_3d_default_label)
        roadTv = findViewById(R.id.bn_rg_main_guide_road_tv)
        progressView = findViewById(R.id.bn_rg_main_guide_progress_view)
    }

    /**
     * 距离文本与“现在”匹配时，设置mile的字体大小为30dp，其它设置为40dp
     */
    private fun setDefaultMile(mileStr: String?) {
        // The dimensions are already in pixels, so COMPLEX_UNIT_PX keeps them from being scaled a
        // second time; the size is chosen from the result of t_2.a1 against the localized string.
        if (t_2.a1(mileStr, UiUtils.getString(R.string.nsdk_string_now), false)) {
            defaultMile?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                JarUtils.getResources().getDimension(R.dimen.navi_dimens_30dp)
            )
        } else {
            defaultMile?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                JarUtils.getResources().getDimension(R.dimen.navi_dimens_40dp)
            )
        }
        // The text is applied after the size so that it appears at the chosen size.
        defaultMile?.text = mileStr
    }

    /**
     * Unlike the 2D panel, a zero or negative value does not hide the bar; its visibility is owned
     * by the guide-type branches.
     */
    fun updateProgress(progress: Float) {
        progressView?.let {
            it.setCurProgress(progress)
            it.setBackGroundPaintColor(
                intArrayOf(
                    Color.parseColor("#33FFFFFF"), Color.parseColor("#00FFFFFF")
                )
            )
            it.setContentPaintColor(
                intArrayOf(
                    Color.parseColor("#0000D483"),
                    Color.parseColor("#FF00D483"),
                    Color.parseColor("#FF00D483")
                )
            )
            // Forces a redraw so the new progress and colors appear at once.
            it.invalidate()
        }
    }
}

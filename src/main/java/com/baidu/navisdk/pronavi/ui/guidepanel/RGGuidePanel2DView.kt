/*
 * Renders the 2D guidance panel from a ClassicGuideModel, switching between a standard card, a
 * card with a progress bar, and a single-line border notice according to guideType. Views are
 * inflated and bound in init through open hooks, so subclasses can supply another layout and bind
 * their own ids. Each updateData call first picks the card layout, then updates the label, then
 * the link text, then the progress bar; that order matters because link placement reads the
 * label's visibility and progress visibility is decided last. The car-point flag set by
 * setCarPointVisible is remembered and reapplied by the standard and progress cards to the bottom
 * container.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.navisdk.config.ConfigManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.ClassicGuideModel
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.helper.BottomContainerListener
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.ui.widget.BNCommonProgressView
import com.baidu.navisdk.ui.widget.BNRelativeLayout
import com.baidu.navisdk.util.common.LogModule
import gl.m_2

/**
 * uiContext is never stored; it is only handed to inflateLayout and bindViews during construction.
 */
open class RGGuidePanel2DView(
    context: Context?,
    set: AttributeSet?,
    defStyle: Int,
    uiContext: RGUiContext? = null
) : BNRelativeLayout(context, set, defStyle), GuidePanelView {

    /**
     * Secondary constructor for XML-style creation: defStyle becomes 0 and uiContext stays null.
     */
    constructor(context: Context?, set: AttributeSet?) : this(context, set, 0)

    val TAG: String = javaClass.simpleName
    var guideBottomContainer: RelativeLayout? = null
    var mainGuideView: View? = null

    //2D 多出来的卡片 用于显示提示文案
    private var borderContainer: View? = null
    var borderText: TextView? = null

    //2D默认卡片
    private var defaultContainer: View? = null
    var defaultTurnIcon: ImageView? = null
    var defaultMile: TextView? = null
    var defaultUnit: TextView? = null
    var defaultLabel: TextView? = null

    //2D共用样式
    var bottomRoadName: TextView? = null
    private var progressView: BNCommonProgressView? = null
    private var topLink: TextView? = null
    private var bottomLink: TextView? = null
    /**
     * Remembered car-point state, read by updateBottomContainer each time a standard or progress
     * card is shown.
     */
    var isCarPointShow = false
    /**
     * True only after a border card in the current update; while true, label and link updates are
     * skipped.
     */
    var isShowBorder = false

    /**
     * inflateLayout and bindViews are open and called from init, so an override runs before the
     * subclass's own property initializers and must not depend on them.
     */
    init {
        inflateLayout(context, uiContext)
        bindViews(uiContext)
    }

    open fun inflateLayout(context: Context?, uiContext: RGUiContext?) {
        UiUtils.inflate(context, layoutId(), this, true)
    }

    open fun layoutId(): Int {
        return R.layout.nsdk_layout_rg_mapmode_guide_panel_carlife
    }

    open fun bindViews(uiContext: RGUiContext?) {
        guideBottomContainer =
            findViewById(R.id.bn_rg_main_guide_bottom_container)
        mainGuideView =
            findViewById(R.id.bnav_rg_default_guide_panel_corner_container)
        borderContainer =
            findViewById(R.id.guide_2d_border_container)
        borderText = findViewById(R.id.guide_2d_border_tv)
        defaultContainer =
            findViewById(R.id.guide_2d_default_container)
        defaultTurnIcon = findViewById(R.id.turn_icon)
        defaultMile = findViewById(R.id.guide_2d_default_mile)
        defaultUnit = findViewById(R.id.guide_2d_default_unit)
        defaultLabel = findViewById(R.id.guide_2d_default_label)
        bottomRoadName =
            findViewById(R.id.bn_rg_main_guide_road_tv)
        progressView =
            findViewById(R.id.bn_rg_main_guide_progress_view)
        topLink = findViewById(R.id.guide_2d_default_top_link)
        bottomLink = findViewById(R.id.guide_2d_default_bottom_link)
    }

    override fun updateData(showModel: ClassicGuideModel) {
        super.updateData(showModel)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "updateData: $showModel")
        }
        // Cleared before every branch so a previous border update does not keep blocking label and
        // link updates.
        isShowBorder = false
        // 0 is the standard card, 1 the progress card and 2 the border card; any other value
        // leaves the card views unchanged but still runs the label, link and progress updates
        // below.
        when (showModel.guideType) {
            0 -> {
                showStandardGuide(showModel)
            }
            1 -> {
                showProgressGuide(showModel)
            }
            2 -> {
                showBorderGuide(showModel)
            }
            else -> {
            }
        }
        // Label must be updated before links because toggleLinkViews reads the label's visibility.
        updateDefaultLabel(showModel)
        updateLinkText(showModel)
        // Runs last, so its visibility decision overrides the branch: guideType 0 with progress
        // 0.4 ends with the bar shown, while progress 0 hides it in every mode.
        updateProgress(showModel.progress)
    }

    /**
     * Besides toggling the bottom container now, the flag is stored so later card updates keep the
     * same choice.
     */
    override fun setCarPointVisible(isVisible: Boolean) {
        super.setCarPointVisible(isVisible)
        isCarPointShow = isVisible
        if (isVisible) {
            guideBottomContainer?.visibility = View.VISIBLE
        } else {
            guideBottomContainer?.visibility = View.GONE
        }
    }

    override fun updateProgress(progress: Float) {
        // Zero and negative values both hide the bar; colors are only set when it is shown.
        if (progress <= 0) {
            progressView?.visibility = View.GONE
        } else {
            progressView?.visibility = View.VISIBLE
            progressView?.setCurProgress(progress)
            // Both gradients are reapplied on every positive update, followed by invalidate to
            // force a redraw.
            progressView?.setBackGroundPaintColor(
                intArrayOf(
                    Color.parseColor("#33FFFFFF"),
                    Color.parseColor("#00FFFFFF")
                )
            )
            progressView?.setContentPaintColor(
                intArrayOf(
                    Color.parseColor("#0000D483"),
                    Color.parseColor("#FF00D483"),
                    Color.parseColor("#FF00D483")
                )
            )
            progressView?.invalidate()
        }
    }

    //显示标准诱导图
    private fun showStandardGuide(showModel: ClassicGuideModel) {
        borderContainer?.visibility = View.GONE
        defaultContainer?.visibility = View.VISIBLE
        defaultTurnIcon?.setImageResource(showModel.turnIconResId)
        defaultTurnIcon?.visibility = View.VISIBLE
        defaultMile?.text = showModel.mileText
        defaultUnit?.text = showModel.unitText
        // A non-null displayText wins over roadName, even when it is empty.
        bottomRoadName?.text =
            if (showModel.displayText != null) showModel.displayText else showModel.roadName
        bottomRoadName?.visibility = View.VISIBLE
        // The bottom container follows the stored car-point flag rather than being forced visible.
        updateBottomContainer()
        progressView?.visibility = View.GONE
    }

    //显示带进度条的诱导图
    private fun showProgressGuide(showModel: ClassicGuideModel) {
        borderContainer?.visibility = View.GONE
        defaultContainer?.visibility = View.VISIBLE
        defaultTurnIcon?.setImageResource(showModel.turnIconResId)
        defaultTurnIcon?.visibility = View.VISIBLE
        defaultMile?.text = showModel.mileText
        defaultUnit?.text = showModel.unitText
        bottomRoadName?.text =
            if (showModel.displayText != null) showModel.displayText else showModel.roadName
        bottomRoadName?.visibility = View.VISIBLE
        updateBottomContainer()
        progressView?.visibility = View.VISIBLE
    }

    //只显示一条文本（border）
    open fun showBorderGuide(showModel: ClassicGuideModel) {
        // Set here so the label and link updates that follow in updateData are skipped for this
        // update.
        isShowBorder = true
        borderContainer?.visibility = View.VISIBLE
        if (ConfigManager.getInstance().isEnglish()) {
            // 英文环境下替换无数据道路的提示文案
            val borderStr = showModel.borderText
            // Only in English mode; when m_2.j1 returns true for the border text and the fixed
            // marker, the model's borderText is overwritten in place, so the caller's model keeps
            // the English text. A non-null displayText still takes precedence on the next line.
            if (borderStr != null && m_2.j1(borderStr, "无数据道路", false)) {
                showModel.borderText = "Driving on a data-free road"
            }
            borderText?.text =
                if (showModel.displayText != null) showModel.displayText else showModel.borderText
        } else {
            borderText?.text =
                if (showModel.displayText != null) showModel.displayText else showModel.borderText
        }
        // The resource is set even when its id is 0; visibility is then chosen from the id, hidden
        // for 0 and shown otherwise.
        defaultTurnIcon?.setImageResource(showModel.turnIconResId)
        if (showModel.turnIconResId != 0) {
            defaultTurnIcon?.visibility = View.VISIBLE
        } else {
            defaultTurnIcon?.visibility = View.GONE
        }
        defaultContainer?.visibility = View.GONE
        bottomRoadName?.visibility = View.GONE
        bottomLink?.visibility = View.GONE
        // Unlike the other cards, border mode hides the bottom container regardless of
        // isCarPointShow.
        hideBottomContainer()
        progressView?.visibility = View.GONE
    }

    private fun updateDefaultLabel(showModel: ClassicGuideModel) {
        if (!isShowBorder) {
            // isEmpty treats both null and an empty string as no label.
            if (TextUtils.isEmpty(showModel.labelText)) {
                defaultLabel?.visibility =
                    View.GONE
            } else {
                defaultLabel?.visibility =
                    View.VISIBLE
                defaultLabel?.text = showModel.labelText
            }
        }
    }

    open fun updateLinkText(showModel: ClassicGuideModel) {
        if (!isShowBorder) {
            // Both link views get the same text; toggleLinkViews then decides which one is
            // visible.
            if (!TextUtils.isEmpty(showModel.linkText)) {
                topLink?.text = showModel.linkText
                bottomLink?.text = showModel.linkText
                toggleLinkViews()
            } else {
                topLink?.visibility = View.GONE
                bottomLink?.visibility = View.GONE
            }
        }
    }

    //label显示时把Link放在下面，否则放在上面
    private fun toggleLinkViews() {
        // Example: labelText "A" makes the label visible, so the link shows below it; with an
        // empty label it shows on top instead.
        if (defaultLabel?.visibility == View.VISIBLE) {
            topLink?.visibility = View.GONE
            bottomLink?.visibility = View.VISIBLE
        } else {
            topLink?.visibility = View.VISIBLE
            bottomLink?.visibility = View.GONE
        }
    }

    /**
     * Open so subclasses can change how the bottom container follows the car-point flag.
     */
    open fun updateBottomContainer() {
        if (isCarPointShow) {
            guideBottomContainer?.visibility = View.VISIBLE
        } else {
            guideBottomContainer?.visibility = View.GONE
        }
    }

    open fun hideBottomContainer() {
        guideBottomContainer?.visibility = View.GONE
    }

    /**
     * These overrides only forward to the GuidePanelView defaults and add no behavior of their
     * own.
     */
    override fun reset() {
        super.reset()
    }

    override fun bindHelper(guidePanelListener: BottomContainerListener?) {
        super.bindHelper(guidePanelListener)
    }

    override fun setGuideVisibility(type: Int, visibility: Boolean) {
        super.setGuideVisibility(type, visibility)
    }

    override fun setGuideState(guideState: Int?) {
        super.setGuideState(guideState)
    }

    override fun setSupportAnimator(supportAnimator: Boolean) {
        super.setSupportAnimator(supportAnimator)
    }
}

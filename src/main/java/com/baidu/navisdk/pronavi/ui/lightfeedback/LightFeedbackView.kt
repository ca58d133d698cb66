/*
 * Shows a light feedback card with a title, up to three buttons and a close control. The layout is
 * inflated in init and filled from a LightFeedbackModel in bindModel. Each button is a TextView
 * inside a FrameLayout slot. Text and visibility are set on the TextView, while clicks are taken
 * on the frame and passed to onClickListener with the slot index. applyStyleForState switches
 * between two size sets for button width, text size, frame padding and title size, and changes
 * nothing in full screen.
 */
package com.baidu.navisdk.pronavi.ui.lightfeedback

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.util.common.LogModule

/**
 * 轻反馈包含标题，一到三个按钮
 * 1按钮: [button1]
 * 2按钮: [button1] [button2]
 * 3按钮: [button1] [button2] [button3]
 */
internal class LightFeedbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up lazily on first use, which comes after init has inflated the layout into this
     * view.
     */
    private val title: TextView by lazy { findViewById(R.id.title) }

    private val button1: TextView by lazy { findViewById(R.id.button1) }

    private val button2: TextView by lazy { findViewById(R.id.button2) }

    private val button3: TextView by lazy { findViewById(R.id.button3) }

    private val flButton1: FrameLayout by lazy { findViewById(R.id.fl_button1) }

    private val flButton2: FrameLayout by lazy { findViewById(R.id.fl_button2) }

    private val flButton3: FrameLayout by lazy { findViewById(R.id.fl_button3) }

    private val flClose: FrameLayout by lazy { findViewById(R.id.fl_close) }

    private val ivClose: ImageView by lazy { findViewById(R.id.iv_close) }

    /**
     * The order of slots here sets the index passed to onButtonClick and the order in which model
     * buttons fill the slots.
     */
    private val buttons: List<TextView> by lazy {
        listOf(
            button1,
            button2,
            button3
        )
    }
    private val flButtons: List<FrameLayout> by lazy {
        listOf(
            flButton1,
            flButton2,
            flButton3
        )
    }

    /**
     * The listeners read this at click time, so it can be set before or after bindModel.
     */
    var onClickListener: ButtonClickListener? = null

    init {
        // Load layout
        UiUtils.inflate(context, R.layout.nsdk_layout_light_feedback_view, this, true)
        UiUtils.setBackgroundResource(this, R.drawable.nsdk_nav_notification_gradient_blue_bg)
    }

    /**
     * 应用正常尺寸样式
     */
    private fun applyExpandedSizes() {
        // Expanded set: 60dp button width, 14dp text, 4dp frame padding and a 17dp title.
        // applyCompactSizes uses 56, 13, 3 and 15 instead.
        val buttonWidth = UiUtils.getDimenPx(R.dimen.navi_dimens_60dp)
        val buttonTextSize = UiUtils.getTextSizePx(R.dimen.navi_dimens_14dp).toFloat()
        setButtonWidth(buttonWidth)
        setButtonTextSize(buttonTextSize)
        setButtonPadding(UiUtils.getDimenPx(R.dimen.navi_dimens_4dp))
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.getTextSizePx(R.dimen.navi_dimens_17dp).toFloat())
    }

    /**
     * 应用紧凑尺寸样式
     */
    private fun applyCompactSizes() {
        val width = UiUtils.getDimenPx(R.dimen.navi_dimens_56dp)
        val textSize = UiUtils.getTextSizePx(R.dimen.navi_dimens_13dp).toFloat()
        setButtonWidth(width)
        setButtonTextSize(textSize)
        setButtonPadding(UiUtils.getDimenPx(R.dimen.navi_dimens_3dp))
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.getTextSizePx(R.dimen.navi_dimens_15dp).toFloat())
    }

    fun bindModel(model: LightFeedbackModel) {
        if (LogModule.UGC.isLoggable()) {
            LogModule.UGC.log("LightFeedbackView", "[update] $model")
        }
        title.text = model.getTitle()
        // Model buttons beyond the third are skipped. Slots without a model button are hidden
        // and lose their click listener.
        buttons.forEach { it.visibility = View.GONE }
        flButtons.forEach {
            it.visibility = View.GONE
            it.setOnClickListener(null)
        }
        model.getButtons().forEachIndexed { index, buttonModel ->
            buttons.getOrNull(index)?.let {
                bindButtonText(it, buttonModel)
            }
            flButtons.getOrNull(index)?.let {
                bindFrameClick(it, index, buttonModel)
            }
        }
        // The close listener, close icon and title color are set again on every bind.
        with(flClose) {
            setOnClickListener { this@LightFeedbackView.onClickListener?.onCloseClick() }
        }
        UiUtils.setImageResource(ivClose, R.drawable.bnav_ugc_main_card_close_icon)
        UiUtils.setTextColor(title, R.color.nsdk_rg_light_notification_title)
    }

    private fun setButtonPadding(padding: Int) {
        flButtons.forEach {
            it.setPadding(padding, padding, padding, padding)
        }
    }

    fun applyStyleForState(infoState: Int, isFullScreen: Boolean) {
        // In full screen nothing changes, so the last size set applied stays. Otherwise infoState
        // 2 selects compact sizes and any other value selects expanded sizes.
        if (!isFullScreen) {
            if (infoState == 2) {
                applyCompactSizes()
            } else {
                applyExpandedSizes()
            }
        }
    }

    private fun setButtonWidth(width: Int) {
        buttons.forEach {
            val lp = it.layoutParams
            // Setting layoutParams back on the view makes it request a new layout with the new
            // width.
            lp.width = width
            it.layoutParams = lp
        }
    }

    private fun setButtonTextSize(textSize: Float) {
        buttons.forEach {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
    }

    private fun bindButtonText(view: TextView, buttonModel: ButtonModel) {
        view.apply {
            visibility = View.VISIBLE
            text = buttonModel.getText()
            UiUtils.setBackgroundResource(this, R.drawable.nsdk_light_notification_button_bg)
        }
    }

    private fun bindFrameClick(
        view: FrameLayout,
        index: Int,
        buttonModel: ButtonModel
    ) {
        view.apply {
            visibility = View.VISIBLE
            setOnClickListener { this@LightFeedbackView.onClickListener?.onButtonClick(index, buttonModel) }
        }
    }

    /**
     * 按钮点击监听器
     */
    interface ButtonClickListener {
        /**
         * index is the zero-based slot, equal to the button's position in the model's button list.
         */
        fun onButtonClick(index: Int, buttonModel: ButtonModel)
        fun onCloseClick()
    }
}

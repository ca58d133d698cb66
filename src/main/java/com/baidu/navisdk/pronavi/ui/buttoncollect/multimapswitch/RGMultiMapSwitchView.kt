/*
 * Shows a row or column of image-and-text buttons built from ButtonData, with thin dividers
 * between them, and reports taps back as the matching ButtonData. updateButtons copies the data,
 * rebuilds all child views for type 1 or type 2 and records the buttons in the list for that type.
 * updateIconSizes later resizes only that list, so it has no effect for a type that was not the
 * last one built. Clicks go through dispatchClick to the single OnItemClickListener set with
 * setOnClickListener. Sizes and margins are read as pixel dimensions from JarUtils resources.
 */
package com.baidu.navisdk.pronavi.ui.buttoncollect.multimapswitch

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.buttoncollect.data.ButtonData
import com.baidu.navisdk.pronavi.util.NaviUtils
import com.baidu.navisdk.pronavi.widget.RGImageTextBtn
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.util.jar.JarUtils

class RGMultiMapSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0, defStyle2: Int = 0) :
    LinearLayout(context, attrs, defStyle, defStyle2) {

    /**
     * Read from the nsdk_show_type attribute in init, where 0 gives horizontal orientation and any
     * other value vertical; orientation is set only there, so changing this later does not change
     * the layout.
     */
    var mType: Int = 0

    private var clickListener: OnItemClickListener? = null
    private val landBtns = ArrayList<RGImageTextBtn>(3)
    private val portBtns = ArrayList<RGImageTextBtn>(3)
    /**
     * Copy of the last list passed to updateButtons; click listeners index into it, so it must
     * change only together with a rebuild of the buttons.
     */
    private val btnDataList = ArrayList<ButtonData>(3)
    /**
     * Reused for every getLayoutBgShadow call, so all callers share one instance.
     */
    private val bgShadowRect = Rect()

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RGNaviPlayView)
            if (typedArray.hasValue(R.styleable.RGNaviPlayView_nsdk_show_type)) {
                mType = typedArray.getInt(R.styleable.RGNaviPlayView_nsdk_show_type, 0)
            }
            typedArray.recycle()
        }
        this.orientation = if (mType == 0) HORIZONTAL else VERTICAL
    }

    fun getLayoutBgShadow(): Rect {
        // Fills the rect with the background drawable's padding; with no background the rect keeps
        // its previous values, all zero at first.
        background?.getPadding(bgShadowRect)
        return bgShadowRect
    }

    fun updateButtons(btnList: ArrayList<ButtonData>, type: Int) {
        btnDataList.run {
            clear()
            addAll(btnList)
        }
        val listSize = btnDataList.size
        // Views and both button lists are cleared before the type is checked, so an unknown type
        // leaves the view empty while btnDataList already holds the new data.
        this.removeAllViews()
        landBtns.clear()
        portBtns.clear()
        when (type) {
            1 -> {
                for (index in 0 until listSize) {
                    val btn = createButton(btnDataList[index], type)
                    this.addView(btn)
                    landBtns.add(btn)
                    btn.setOnClickListener { dispatchClick(it, index) }
                    // A divider follows every button but the last, so 3 items give btn0, divider,
                    // btn1, divider, btn2.
                    if (index != listSize - 1) {
                        this.addView(createDivider(type))
                    }
                }
            }

            // buttons are added in reverse order for this type
            2 -> {
                // Each listener keeps its original data index, so with 3 items the children are
                // btn2, divider, btn1, divider, btn0, and tapping btn0 still reports
                // btnDataList[0].
                for (index in listSize - 1 downTo 0) {
                    val btn = createButton(btnDataList[index], type)
                    this.addView(btn)
                    portBtns.add(btn)
                    btn.setOnClickListener { dispatchClick(it, index) }
                    if (index != 0) {
                        this.addView(createDivider(type))
                    }
                }
            }

            else -> {
                return
            }
        }
    }

    /**
     * Reapplies button dimensions, not icon dimensions, to the buttons made by the last
     * updateButtons call of the same type; any other type changes nothing.
     */
    fun updateIconSizes(type: Int) {
        when (type) {
            1 -> {
                landBtns.forEach {
                    val buttonSize = getButtonSize(type)
                    it.updateButtonSize(type, buttonSize.first, buttonSize.second)
                }
            }

            2 -> {
                portBtns.forEach {
                    val buttonSize = getButtonSize(type)
                    it.updateButtonSize(type, buttonSize.first, buttonSize.second)
                }
            }

            else -> {
                return
            }
        }

    }

    interface OnItemClickListener {
        fun onItemClick(btnData: ButtonData, view: View)
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type; only one listener is
     * kept, and a new one replaces the old.
     */
    fun setOnClickListener(onClickListener: OnItemClickListener) {
        this.clickListener = onClickListener
    }

    /**
     * Taps are dropped while no listener is set.
     */
    private fun dispatchClick(view: View, index: Int) {
        clickListener?.onItemClick(btnDataList[index], view)
    }

    /**
     * Buttons get a transparent background and carry the data's tag, so a listener can also
     * identify a button by view.tag.
     */
    private fun createButton(buttonData: ButtonData, mapType: Int): RGImageTextBtn {
        val buttonSize = getButtonSize(mapType)
        val btn = RGImageTextBtn.create(
            context,
            buttonData.icon,
            buttonData.text,
            mapType,
            R.drawable.transparent,
            buttonSize.first,
            buttonSize.second,
            buttonData.style
        )

        val iconSize = getIconSize(mapType)
        btn.setIconSize(iconSize.first, iconSize.second)
        btn.tag = buttonData.tag
        return btn
    }

    // (width, height) of a button; -1 means match parent
    private fun getButtonSize(mapType: Int): Pair<Int, Int> {
        // Type 2 buttons fill the width and take a fixed height, which on iCar comes from the iCar
        // width dimension; any other type gets a fixed width and fills the height.
        if (mapType == 2) {
            val height = if (NaviUtils.isICar()) {
                JarUtils.getResources()
                    .getDimensionPixelSize(R.dimen.nsdk_rg_icar_land_dynamic_btn_width)
            } else {
                JarUtils.getResources()
                    .getDimensionPixelSize(R.dimen.nsdk_rg_btn_collect_multi_btn_land_height)
            }
            return Pair(-1, height)
        }

        val width =
            JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.nsdk_rg_btn_collect_multi_btn_port_width)
        return Pair(width, -1)
    }

    /**
     * Icons are square, since both sides read the same dimension: one for type 2 and another for
     * every other type.
     */
    private fun getIconSize(mapType: Int): Pair<Int, Int> {
        if (mapType == 2) {
            val width = JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.nsdk_rg_btn_fixed_btn_land_icon_size)
            val height = JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.nsdk_rg_btn_fixed_btn_land_icon_size)

            return Pair(width, height)
        }
        val width = JarUtils.getResources()
            .getDimensionPixelSize(R.dimen.nsdk_rg_btn_fixed_btn_port_icon_size)
        val height = JarUtils.getResources()
            .getDimensionPixelSize(R.dimen.nsdk_rg_btn_fixed_btn_port_icon_size)

        return Pair(width, height)
    }

    private fun createDivider(mapType: Int): View {
        val divider = View(context)

        // Type 1 dividers are vertical 1px lines spanning the row's height, and all others are
        // horizontal 1px lines spanning the column's width; the margin is applied along each
        // line's length to shorten it at both ends.
        val params: ViewGroup.MarginLayoutParams =
            if (mapType == 1) {
                UiUtils.setBackground(divider, R.drawable.bnav_interval_divider_land)
                ViewGroup.MarginLayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
            } else {
                UiUtils.setBackground(divider, R.drawable.bnav_interval_divider)
                ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
            }
        val marginValue =
            JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_collect_view_divider_margin)
        if (mapType == 1) {
            params.topMargin = marginValue
            params.bottomMargin = marginValue
        } else {
            params.leftMargin = marginValue
            params.rightMargin = marginValue
        }
        divider.layoutParams = params

        return divider
    }

}

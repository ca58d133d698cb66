/*
 * Keeps a weak reference to a view with its parsed size attributes and re-applies them on demand.
 * updateDimen resolves each DimenAttr through getTargetDimen, writes the result into margin layout
 * params or view setters, reassigns the params, and then sets all four paddings. While this object
 * is held, the view can still be garbage collected; once it is gone or clear has run, updateDimen
 * does nothing.
 */
package com.baidu.navisdk.util.jar.style

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.navisdk.ui.adapter.dimen.DimenResolver

import java.lang.ref.WeakReference

/**
 * 持有View的弱引用和它的尺寸属性，用于刷新View的尺寸
 */
class DimenCommonView(view: View, var attr: MutableList<DimenAttr>?) {
    companion object {
        const val TAG = "DimenCommonView"

        /**
         * A null attribute or resolver yields 0, and a positive mId goes to resolveId; otherwise
         * mValueType picks the call. Px and dip sizes are truncated to Int first, so "1.5dip"
         * reaches resolveDip as 1, while sp keeps the fraction.
         */
        fun getTargetDimen(
                attr: DimenAttr?,
                resolver: DimenResolver?,
                tag: String? = null
        ): Float {
            if (attr == null || resolver == null) {
                return 0f
            }
            if (attr.mId > 0) {
                return resolver.resolveId(tag, attr.mId)
            }
            //说明是静态数值，需要解析
            return when(attr.mValueType) {
                0 -> resolver.resolvePx(tag, attr.mSize.toInt())
                1 -> resolver.resolveDip(tag, attr.mSize.toInt())
                2 -> resolver.resolveSp(tag, attr.mSize)
                else -> 0f
            }
        }
    }

    var mKey: Int = 0
    var mView: WeakReference<View>? = null
    var paddingLeft: DimenAttr? = null
    var paddingRight: DimenAttr? = null
    var paddingTop: DimenAttr? = null
    var paddingBottom: DimenAttr? = null

    var mWidgetTag: String? = null

    init {
        mView = WeakReference(view)
        // Taken once here; it keeps its value after the view is released and is reset to 0 only by
        // clear.
        mKey = view.hashCode()
    }

    /**
     * 清理数据
     */
    fun clear() {
        attr?.clear()
        attr = null
        paddingLeft = null
        paddingRight = null
        paddingTop = null
        paddingBottom = null
        // With the reference dropped, a later updateDimen returns without touching anything.
        mView = null
        mKey = 0
        mWidgetTag = null
    }

    /**
     * Padding is kept apart from the attr list because setViewPadding writes all four sides
     * together.
     */
    fun setPaddingAttr(left: DimenAttr?, top: DimenAttr?, right: DimenAttr?, bottom: DimenAttr?) {
        paddingLeft = left
        paddingTop = top
        paddingRight = right
        paddingBottom = bottom
    }

    override fun toString(): String {
        return "DimenCommonView(attr=$attr, mKey=$mKey, mView=$mView, paddingLeft=$paddingLeft, paddingRight=$paddingRight, paddingTop=$paddingTop, paddingBottom=$paddingBottom, tag=$mWidgetTag)"
    }

    /**
     * 更新尺寸属性
     */
    fun updateDimen(resolver: DimenResolver?) {
        mView?.get()?.let { view ->
            val oldLayoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams
            //LayoutParams不是MarginLayoutParams时不更新任何属性
            attr?.takeIf { oldLayoutParams != null }?.forEach {
                val dimen = getTargetDimen(it, resolver, mWidgetTag)
                // Truncated toward zero, so a resolved 15.7 becomes 15 for margins, sizes and
                // minimums; only text size keeps the float.
                val intDimen = dimen.toInt()
                when (it.mAttrName) {
                    //TextView的属性
                    DimenAttr.DIMEN_TEXT_SIZE -> if (view is TextView) {
                        // Applied as raw pixels, with no further unit conversion here.
                        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen)
                    }
                    //View和ViewGroup通用属性
                    DimenAttr.DIMEN_MIN_WIDTH -> view.setMinimumWidth(intDimen)
                    DimenAttr.DIMEN_MIN_HEIGHT -> view.setMinimumHeight(intDimen)
                    DimenAttr.DIMEN_MARGIN_TOP -> oldLayoutParams?.topMargin = intDimen
                    DimenAttr.DIMEN_MARGIN_BOTTOM -> oldLayoutParams?.bottomMargin = intDimen
                    // The horizontal and vertical shorthands set left/right or top/bottom fields,
                    // not start/end.
                    DimenAttr.DIMEN_MARGIN_HORIZON -> {
                        oldLayoutParams?.leftMargin = intDimen
                        oldLayoutParams?.rightMargin = intDimen
                    }
                    DimenAttr.DIMEN_MARGIN_VERTICAL -> {
                        oldLayoutParams?.topMargin = intDimen
                        oldLayoutParams?.bottomMargin = intDimen
                    }
                    DimenAttr.DIMEN_MARGIN_LEFT ->  oldLayoutParams?.leftMargin = intDimen
                    DimenAttr.DIMEN_MARGIN_RIGHT -> oldLayoutParams?.rightMargin = intDimen
                    DimenAttr.DIMEN_MARGIN_START -> oldLayoutParams?.marginStart = intDimen
                    DimenAttr.DIMEN_MARGIN_END -> oldLayoutParams?.marginEnd = intDimen
                    DimenAttr.DIMEN_HEIGHT -> oldLayoutParams?.height = intDimen
                    DimenAttr.DIMEN_WIDTH -> oldLayoutParams?.width = intDimen
                    //ConstraintLayout的属性
                    DimenAttr.DIMEN_GONE_MARGIN_BOTTOM -> if (oldLayoutParams is ConstraintLayout.LayoutParams) {
                        oldLayoutParams.goneBottomMargin = intDimen
                    }
                    DimenAttr.DIMEN_GONE_MARGIN_TOP -> if (oldLayoutParams is ConstraintLayout.LayoutParams) {
                        oldLayoutParams.goneTopMargin = intDimen
                    }
                    DimenAttr.DIMEN_GONE_MARGIN_LEFT -> if (oldLayoutParams is ConstraintLayout.LayoutParams) {
                        oldLayoutParams.goneLeftMargin = intDimen
                    }
                    DimenAttr.DIMEN_GONE_MARGIN_RIGHT -> if (oldLayoutParams is ConstraintLayout.LayoutParams) {
                        oldLayoutParams.goneRightMargin = intDimen
                    }
                    DimenAttr.DIMEN_GONE_MARGIN_START -> if (oldLayoutParams is ConstraintLayout.LayoutParams) {
                        oldLayoutParams.goneStartMargin = intDimen
                    }
                    DimenAttr.DIMEN_GONE_MARGIN_END -> if (oldLayoutParams is ConstraintLayout.LayoutParams) {
                        oldLayoutParams.goneEndMargin = intDimen
                    }
                }
            }
            if (oldLayoutParams != null) {
                // Reassigning the same params object through setLayoutParams makes the view
                // request a new layout, so the edited margins and sizes take effect.
                view.layoutParams = oldLayoutParams
            }
            setViewPadding(resolver)
        }
    }

    private fun setViewPadding(resolver: DimenResolver?) {
        val view = mView?.get()
        // Resolved without the widget tag, unlike the attr loop. A side with no DimenAttr resolves
        // to 0, so setPadding replaces that side's existing padding with 0.
        val paddingLeft = getTargetDimen(paddingLeft, resolver).toInt()
        val paddingRight= getTargetDimen(paddingRight, resolver).toInt()
        val paddingTop = getTargetDimen(paddingTop, resolver).toInt()
        val paddingBottom = getTargetDimen(paddingBottom, resolver).toInt()
        view?.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }
}

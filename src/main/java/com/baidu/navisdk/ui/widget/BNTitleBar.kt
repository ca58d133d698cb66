/*
 * Inflates a title-bar layout into this view, looks up its back icon and title text, then applies
 * any title-bar XML attributes to those two views. The init block must run in that order: inflate
 * first so the lookups find the children, then look up the views so the attribute step has
 * targets. Both views are nullable, so if the layout lacks either id, every setter touching that
 * view does nothing. The public setters change the same two views after construction.
 */
package com.baidu.navisdk.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.navisdk.embed.R

class BNTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BNRelativeLayout(context, attrs, defStyleAttr) {
    private var backIcon: ImageView? = null
    private var title: TextView? = null
    // Initialized before the init block so that setViewProperty can read it
    private val visibilityFlags = intArrayOf(View.VISIBLE, View.INVISIBLE, View.GONE)

    init {
        // Passing true attaches the inflated children to this layout; initView depends on that to
        // find them.
        LayoutInflater.from(context).inflate(R.layout.bnav_layout_title_bar, this, true)
        initView()
        setViewProperty(context, attrs)
    }

    private fun initView() {
        backIcon = findViewById(R.id.back_btn)
        title = findViewById(R.id.title)
    }

    private fun setViewProperty(context: Context, attrs: AttributeSet?) {
        // With null attrs, as when built from code, nothing is applied and the layout's own
        // defaults stay.
        attrs?.let {
            val attributes: TypedArray =
                context.obtainStyledAttributes(it, R.styleable.BNTitleBar)
            // Each attribute is applied only when present and different from its fallback value,
            // so the layout's value is kept otherwise.
            if (attributes.hasValue(R.styleable.BNTitleBar_back_drawable)) {
                val backDrawableId: Int = attributes.getResourceId(
                    R.styleable.BNTitleBar_back_drawable,
                    -1
                )
                if (backDrawableId != -1) {
                    backIcon?.setImageResource(backDrawableId)
                }
            }
            if (attributes.hasValue(R.styleable.BNTitleBar_back_paddingHorizontal)) {
                val backPaddingHorizontal: Int = attributes.getDimensionPixelSize(
                    R.styleable.BNTitleBar_back_paddingHorizontal, 0
                )
                // Only left and right padding come from the attribute; top and bottom are set to
                // 0.
                if (backPaddingHorizontal != 0) {
                    backIcon?.setPadding(backPaddingHorizontal, 0, backPaddingHorizontal, 0)
                }
            }
            if (attributes.hasValue(R.styleable.BNTitleBar_title_text)) {
                val titleText: String? =
                    attributes.getString(R.styleable.BNTitleBar_title_text)
                if (!titleText.isNullOrEmpty()) {
                    title?.text = titleText
                }
            }
            if (attributes.hasValue(R.styleable.BNTitleBar_title_textSize)) {
                val titleTextSize: Int =
                    attributes.getDimensionPixelSize(R.styleable.BNTitleBar_title_textSize, 0)
                if (titleTextSize != 0) {
                    // getDimensionPixelSize has already converted to pixels, so the size is set in
                    // px units. For example, 16sp at density 2 gives 32, applied as 32px and not
                    // scaled again.
                    title?.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
                }
            }
            if (attributes.hasValue(R.styleable.BNTitleBar_title_textColor)) {
                val titleTextColor: Int =
                    attributes.getColor(R.styleable.BNTitleBar_title_textColor, 0)
                // A color of 0, fully transparent, counts as unset and leaves the layout's color.
                if (titleTextColor != 0) {
                    title?.setTextColor(titleTextColor)
                }
            }
            if (attributes.hasValue(R.styleable.BNTitleBar_title_textVisibility)) {
                val titleVisibility: Int =
                    attributes.getInt(R.styleable.BNTitleBar_title_textVisibility, -1)
                if (titleVisibility != -1) {
                    // The attribute value is an index into visibilityFlags: 0 is VISIBLE, 1 is
                    // INVISIBLE and 2 is GONE.
                    title?.visibility = visibilityFlags[titleVisibility]
                }
            }
            // Runs after every read; values can't be read from the array once it is recycled.
            attributes.recycle()
        }
    }

    fun setBackClickListener(listener: OnClickListener?) {
        backIcon?.setOnClickListener(listener)
    }


    fun setBackDrawable(resId: Int) {
        backIcon?.setImageResource(resId)
    }

    fun setBackDrawable(drawable: Drawable?) {
        backIcon?.setImageDrawable(drawable)
    }

    fun setTitleText(resId: Int) {
        title?.setText(resId)
    }

    fun setTitleText(text: String?) {
        // Unlike the resource-id overload, this hides the title when the text is null or empty and
        // shows it otherwise.
        title?.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        title?.text = text
    }

    fun setTitleTextColor(color: Int) {
        title?.setTextColor(color)
    }

    fun setTitleTextSize(unit: Int, size: Float) {
        title?.setTextSize(unit, size)
    }

    fun setTitleVisibility(visibility: Int) {
        title?.visibility = visibility
    }
}

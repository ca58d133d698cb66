/*
 * Lays out a horizontal row of RGICarBottomFixedBtnView children built from ButtonItem lists and
 * routes their clicks to an OnItemClickListener. updateItems replaces the stored item list and
 * rebuilds the children, reusing views cached by index. updateItem and findItemViewByTag look
 * items up by type in the stored list. Each child's tag holds its item type, and onClick passes
 * that tag as the position argument. The view cache only grows, so views for indices past the
 * current list stay cached but detached.
 */
package com.baidu.navisdk.pronavi.icar.ui.fixedbtn.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.carlife.controller.CarLifeController
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

class RGBottomFixedBtnLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context,attrs, defStyleAttr, defStyleRes), View.OnClickListener {

    /**
     * Holds the items currently shown, in child order; it is refilled only by updateItems.
     */
    private val itemListLazy = lazy {
        ArrayList<ButtonItem>(5)
    }

    /**
     * Views cached by child index; an entry is added when an index is first used and is never
     * removed.
     */
    private val itemViewLazy = lazy {
        ArrayList<RGICarBottomFixedBtnView>(5)
    }

    private val normalSize = JarUtils.getResources().getDimensionPixelSize(
        R.dimen.nsdk_rg_icar_bottom_fixed_btn_size)

    /**
     * Used only for items of type 2, which get a square of this size instead of normalSize.
     */
    private val refreshSize = JarUtils.getResources().getDimensionPixelSize(
        R.dimen.nsdk_rg_icar_bottom_fixed_refresh_btn_size)

    private var clickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onClickItem(position: Int, view: View)
    }

    init {
        orientation = LinearLayout.HORIZONTAL
        // A click on the layout itself is only logged; children register the layout as their
        // listener, which routes to onClick below.
        setOnClickListener {
            logClick(it)
        }
    }

    private fun logClick(v: View) {
        val logger = LogModule.PRO_NAV
        if (logger.isLoggable()) {
            logger.e("RGBottomFixedBtnLayout", "onclick: ")
        }
    }

    /**
     * The position handed on is the child's tag, which createItemView sets to the item type, not
     * the child index.
     */
    override fun onClick(v: View?) {
        clickListener?.apply {
            v?.run {
                onClickItem(tag as Int, v)
            }
        }
    }

    fun setOnClickItem(listener: OnItemClickListener) {
        this.clickListener = listener
    }

    /**
     * A null list is ignored, and an empty list clears all children. Layout params are set only
     * when a view is first created, so a reused view keeps the size chosen for the first item
     * placed at its index.
     */
    fun updateItems(items: ArrayList<ButtonItem>?) {
        val logger = LogModule.PRO_NAV
        if (logger.isLoggable()) {
            logger.e("RGBottomFixedBtnLayout", "updateItem: $items")
        }
        items?.apply {
            removeAllViews()
            itemListLazy.value.clear()
            itemListLazy.value.addAll(this)
            itemListLazy.value.forEachIndexed { index, buttonItem ->
                addView(createItemView(buttonItem, index))
            }
        }
    }

    fun updateItem(item: ButtonItem) {
        val logger = LogModule.PRO_NAV
        if (logger.isLoggable()) {
            logger.e("RGBottomFixedBtnLayout", "updateItem: $item")
        }
        // Takes the first item with the same type. An absent type gives -1, which fails the range
        // check, so nothing changes.
        val index = itemListLazy.value.indexOfFirst {
            it.type == item.type
        }
        if (logger.isLoggable()) {
            logger.e("RGBottomFixedBtnLayout", "updateItem: $index")
        }
        if (index in 0 until itemViewLazy.value.size) {
            itemViewLazy.value.getOrNull(index)?.run {
                setIcon(item.iconRes, item.iconStyle)
            }
        }

    }

    /**
     * take limits the search to views backing the current list, so stale cached views beyond it
     * are never returned.
     */
    fun findItemViewByTag(tag: Int): View? {
        return itemViewLazy.value.take(itemListLazy.value.size).find {
            it.tag == tag
        }
    }

    private fun createItemView(item: ButtonItem, index: Int): RGICarBottomFixedBtnView {
        val logger = LogModule.PRO_NAV
        if (logger.isLoggable()) {
            logger.e("RGBottomFixedBtnLayout", "createItem: $item, $index")
        }

        // Reuses the cached view at this index whatever type it was built for.
        var view = if (index in 0 until itemViewLazy.value.size) {
            itemViewLazy.value[index]
        } else null

        if (view == null) {
            view = RGICarBottomFixedBtnView(context).apply {
                var params = LinearLayout.LayoutParams(normalSize, normalSize)
                // Every child has weight 10, so the row shares space evenly; for example, 3 items
                // each get a third.
                if (item.type == 2) {
                    refreshSize.run {
                        params = LinearLayout.LayoutParams(this, this)
                    }
                }
                layoutParams = params.apply {
                    weight = 10f
                    gravity = Gravity.CENTER_VERTICAL
                }

                // Items are built in index order and the cache lacks only trailing indices, so
                // index equals the cache size here and this appends.
                itemViewLazy.value.add(index, this)
            }
        }

        view.tag = item.type
        view.apply {
            // needAnimation is never reset, so a reused view that once held type 1 keeps
            // animating.
            if (tag == 1) {
                needAnimation = true
                CarLifeController.getInstance().setRCAnimButton(this)
            }

            setOnClickListener(this@RGBottomFixedBtnLayout)
            setIcon(item.iconRes, item.iconStyle)

            if (tag == 2) {
                CarLifeController.getInstance().setSearchAnimButton(this)
            }
        }

        return view

    }

}

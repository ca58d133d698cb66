/*
 * Forwards the text view's own visibility and window-visibility callbacks to one optional
 * listener, after the superclass has handled them.
 */
package com.baidu.navisdk.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class BNVisibleListenTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr){
    private var visibleListener: VisibleListener? = null

    /**
     * Also fires when an ancestor's visibility changes; changedView is then that ancestor.
     */
    public override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        visibleListener?.onVisibilityChanged(changedView, visibility)
    }

    public override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        visibleListener?.onWindowVisibilityChanged(visibility)
    }

    interface VisibleListener {
        /**
         * The empty default bodies let implementers override only the callback they need.
         */
        fun onVisibilityChanged(changedView: View, visibility: Int) {}
        fun onWindowVisibilityChanged(visibility: Int) {}
    }

    /**
     * Holds one listener; a new one replaces the old, and null stops forwarding.
     */
    fun setVisibleListener(visibleListener: VisibleListener?) {
        this.visibleListener = visibleListener
    }
}

/*
 * A ConstraintLayout that keeps one global-layout listener through a weak reference. It adds that
 * listener to the view tree observer when the view is attached to a window and removes it when the
 * view is detached.
 */
package com.baidu.navisdk.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import java.lang.ref.WeakReference

class RGRootViewConstraintLayout : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The weak reference keeps this view from holding the listener alive; once it is collected,
     * attach and detach do nothing.
     */
    private var mListener: WeakReference<ViewTreeObserver.OnGlobalLayoutListener>? = null

    fun addOnGlobalLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        // Only stores the listener, replacing any earlier one; it is registered at the next
        // attach, not now.
        mListener = WeakReference<ViewTreeObserver.OnGlobalLayoutListener>(listener)
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A dead observer throws on add or remove, so both calls are skipped in that case.
        if (viewTreeObserver.isAlive) {
            mListener?.get()?.let { viewTreeObserver.addOnGlobalLayoutListener(it) }

        }
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (viewTreeObserver.isAlive) {
            mListener?.get()?.let { viewTreeObserver.removeGlobalOnLayoutListener(it) }
        }
    }

}

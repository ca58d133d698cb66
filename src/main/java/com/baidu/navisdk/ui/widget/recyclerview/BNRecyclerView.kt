/*
 * A RecyclerView whose onMeasure catches any Throwable thrown during measurement, so the error
 * does not propagate to the caller; it prints the stack trace and also logs it when the COMMON_UI
 * log module is enabled.
 */
package com.baidu.navisdk.ui.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.baidu.navisdk.util.common.LogModule

/**
 * 自定义RecyclerView，捕获onMeasure中抛出的异常
 */
class BNRecyclerView : RecyclerView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Passes null attributes, so the view gets only default styling.
     */
    constructor(context: Context) : super(context, null)

    public override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        try {
            super.onMeasure(widthSpec, heightSpec)
        } catch (e: Throwable) {
            e.printStackTrace()
            if (LogModule.COMMON_UI.isEnabled()) {
                LogModule.COMMON_UI.logException("BNRecyclerView", e)
            }
        }
    }
}

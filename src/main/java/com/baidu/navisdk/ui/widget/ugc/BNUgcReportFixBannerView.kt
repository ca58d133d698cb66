/*
 * A clickable banner that inflates its own layout into this ConstraintLayout when constructed,
 * then lets callers set a click listener for the whole banner and the visibility of its right
 * arrow.
 */
package com.baidu.navisdk.ui.widget.ugc

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.util.jar.JarUtils

class BNUgcReportFixBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
	var rightArrow: View

	init {
		val rootView = JarUtils.inflate(context, R.layout.nsdk_ugc_report_fix_banner_layout, this)
		// This is assigned in init because the property is non-null and has no initializer.
		rightArrow = rootView.findViewById(R.id.right_arrow)
	}

	fun setBannerClickListener(listener: View.OnClickListener) {
		this.setOnClickListener(listener)
	}

	/**
	 * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	fun setRightArrowVisibility(visibility: Int) {
		rightArrow.visibility = visibility
	}
}

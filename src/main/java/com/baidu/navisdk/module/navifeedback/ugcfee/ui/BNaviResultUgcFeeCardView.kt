/*
 * A card view that sets its background and inflates the fee layout into itself in init. It keeps
 * references to the title, estimated-fee and real-fee TextViews; nothing in this class writes text
 * to them.
 */
package com.baidu.navisdk.module.navifeedback.ugcfee.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.navisdk.embed.R

/**
 * 群体上报预估费用/实际费用展示
 */
class BNaviResultUgcFeeCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var titleView: TextView? = null
    private var estimateFeeView: TextView? = null
    private var realFeeView: TextView? = null

    init {
        setBackgroundResource(R.drawable.bnav_bg_ugc_fee_card)
        LayoutInflater.from(context)
            .inflate(R.layout.bnav_ugc_fee_card_layout, this, true)
        titleView = findViewById(R.id.tv_title)
        estimateFeeView = findViewById(R.id.tv_estimate_fee)
        realFeeView = findViewById(R.id.tv_real_fee)
    }
}

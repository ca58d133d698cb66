/*
 * Shows one highway service item as a FrameLayout row with a background, a text and an icon. bind
 * passes the item's data and whether it is the last one to DynaItemUtils.buildStyle, then applies
 * the returned style's visibility, colors, text and icon.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview.highway

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.pronavi.model.HighwayServiceBean
import com.baidu.navisdk.ui.util.UiUtils

class BNServiceDynaItemView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {
  lateinit var bgImg: ViewGroup
  lateinit var textView: TextView
  lateinit var iconImg: ImageView

  var mUtils = DynaItemUtils()

  init {
    initView()
  }

  private fun initView() {
    // With attachToRoot set to true, the inflated views become children of this view, so the
    // findViewById calls below can find them.
    UiUtils.inflate(context, R.layout.nsdk_layout_hw_service_dyna_panel, this, true)
    bgImg = findViewById(R.id.bg)
    textView = findViewById(R.id.textView)
    iconImg = findViewById(R.id.icon)
  }

  fun bind(isLastOne: Boolean, data: HighwayServiceBean) {
    val adapter = DynaItemUtils.buildStyle(data, isLastOne)
    // GONE hides the whole item and also frees its layout space.
    visibility = if (adapter.visible) View.VISIBLE else View.GONE
    bgImg.setBackgroundColor(UiUtils.getColor(adapter.bgColorId))
    textView.setTextColor(UiUtils.getColor(adapter.textColorId))
    textView.text = adapter.text
    // A negative icon id means the item has no icon
    if (adapter.iconId < 0) {
      iconImg.visibility = View.GONE
    } else {
      // Visibility is set again here because an earlier bind of the same view may have hidden the
      // icon.
      iconImg.visibility = View.VISIBLE
      iconImg.setImageDrawable(UiUtils.getDrawable(adapter.iconId))
    }
  }
}

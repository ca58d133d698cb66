/*
 * Lays out a horizontal row of lane arrow icons for route guidance, picking one of three icon
 * sizes so that all lanes fit the current width, and clips its drawing to a shape with a rounded
 * bottom-right corner. updateLaneLines is the entry point. It clears the row and picks a size
 * through getLaneLineImageSize, which asks getDisplayLaneCount how many lanes fit at each size. It
 * then adds one item per lane from generateLaneLineView, with a divider from getDividerView
 * between neighbours. Item and divider views are cached in two SparseArrays keyed by lane position
 * and reused across updates until clearCache drops them. Recommended lanes get an alpha blink that
 * blinkView builds from two animations whose listeners start each other in turn.
 */
package com.baidu.navisdk.pronavi.ui.lane

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.ui.routeguide.control.RGControlManager
import com.baidu.navisdk.ui.routeguide.model.LaneInfoModel
import com.baidu.navisdk.ui.routeguide.model.LaneTypeUtils
import com.baidu.navisdk.ui.routeguide.model.RGLineItem
import com.baidu.navisdk.ui.routeguide.subview.util.DrawableUtils
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.ScreenUtil
import com.baidu.navisdk.util.jar.JarUtils

/**
 *
 * 导航基础车道线   小箭头展示的区域
 *
 *
 */
open class RG3DLaneLineView : FrameLayout {

    var mContext: Context
    /**
     * Row that receives the lane items and dividers; when it is null, updateLaneLines returns
     * without drawing anything.
     */
    private var laneLineContainer: ViewGroup? = null
    var TAG = "RG3DLaneLineView"
    /**
     * Cache of lane item views keyed by lane index, so each position is inflated once and then
     * reused; clearCache empties and nulls it, and generateLaneLineView recreates it lazily.
     */
    private var laneLineViews //key:原始位置
            : SparseArray<ViewGroup>? = null
    /**
     * Cache of divider views keyed by the index of the lane they follow.
     */
    private var laneDividerViews: SparseArray<ImageView>? = null
    /**
     * Size codes ordered from largest to smallest; getLaneLineImageSize tries them in this order,
     * and the dimension getters treat any value other than BIG or MEDIUM as small.
     */
    val LANE_IMAGE_BIG = 0
    val LANE_IMAGE_MEDIUM = 1
    val LANE_IMAGE_SMALL = 2
    /**
     * Width stored by the latest onSizeChanged; getDisplayLaneCount uses it when the current width
     * reads 0.
     */
    private var oldWidth = 0

    /**
     * Optional listener, called on every size change after the clip path is rebuilt.
     */
    var mOnSizeChangeCallback: SizeChangeCallback? = null

    /**
     * Outline that dispatchDraw clips children to; it stays empty, so nothing is clipped, until
     * the first onSizeChanged.
     */
    var clipPath = Path()

    // 裁剪圆角半径
    var radius = 0f
    /**
     * Size code chosen by the latest updateLaneLines, or -1 when the view had no width at that
     * time.
     */
    private var laneImageSize = 0
    interface SizeChangeCallback {
        fun onSizeChange(width: Int, height: Int)
    }

    constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        mContext, attrs, defStyleAttr
    ) {
        this.mContext = mContext
        radius = UiUtils.getDimension(R.dimen.navi_dimens_20dp).toFloat()
        laneImageSize = LANE_IMAGE_BIG
        initViews()
    }

    /**
     * Runs once from the constructor: creates both caches, inflates the row layout into this view
     * and centres the row.
     */
    private fun initViews() {
        laneLineViews = SparseArray()
        laneDividerViews = SparseArray()
        if (mContext == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "initViews: mContext is null")
            }
            return
        }
        JarUtils.inflate(mContext, R.layout.nsdk_layout_3d_lane_line, this, true)
        laneLineContainer =
            this.findViewById<ViewGroup>(R.id.bnav_rg_3d_lane_line_root_view)
        //伸展内容 - 水平居中
        val layoutParams = laneLineContainer?.layoutParams as LayoutParams?
        if (layoutParams != null) {
            // LayoutParams here resolves to FrameLayout.LayoutParams, so a row narrower than this
            // view sits in the horizontal middle.
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                TAG,
                "initViews: mLaneLineView hashCode:" + laneLineContainer?.hashCode()
            )
        }
    }

    /**
     * 根据需要显示的车道数获取车道线图标尺寸（大、中、小）
     * @param needAvailableLaneCount 当前车道所需要显示的个数（一共多少条车道）
     */
    private fun getLaneLineImageSize(needAvailableLaneCount: Int): Int {
        if (LogUtil.LOGGABLE) {
            LogUtil.e(
                TAG,
                "getLaneLineImageSize -> isOrientationPortrait: " + RGControlManager.getInstance().isOrientationPortrait()
            )
        }
        // Takes the first size, from big to small, that fits every lane; if even small does not
        // fit, small is still returned and the row may overflow. Example: 6 lanes where big fits 5
        // and medium fits 7 gives MEDIUM. Zero width gives -1, and the caller then shows no lanes.
        val imageSize = if (width == 0) {
            //含义：车道线对应的父view的width为0，此时返回无效值
            -1
        } else if (getDisplayLaneCount(LANE_IMAGE_BIG) >= needAvailableLaneCount) {
            LANE_IMAGE_BIG
        } else if (getDisplayLaneCount(LANE_IMAGE_MEDIUM) >= needAvailableLaneCount) {
            LANE_IMAGE_MEDIUM
        } else if (getDisplayLaneCount(LANE_IMAGE_SMALL) >= needAvailableLaneCount) {
            LANE_IMAGE_SMALL
        } else {
            LANE_IMAGE_SMALL
        }
        if (LogUtil.LOGGABLE) {
            LogUtil.e(TAG, "getLaneLineImageSize -> laneImageSize: $imageSize")
        }
        return imageSize
    }

    /**
     * 获取当前的尺寸，然后返回最大能够显示多少条车道线（大、中、小图标）
     * @param laneSize 需要显示的车道线类型，大中小三种类型
     * @return
     */
    private fun getDisplayLaneCount(laneSize: Int): Int {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                TAG,
                "getDisplayLaneCount: containerWidth= " + width + ", mOldWidth = " + oldWidth + ", type = " + laneSize
            )
        }

        //宽度为0时，使用旧宽度计算
        val containerWidth = if(width == 0) oldWidth else width

        if (containerWidth > 0) {
            val laneIconWidth: Int = getLaneIconWidth(laneSize)//小箭头图片宽度
            val horizonMargin = getLaneHorizontalMargin(laneSize)
            val divideWidth = laneDivideViewWidth

            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(
                    TAG,
                    "getDisplayLaneCount: laneIconWidth= " + laneIconWidth + ", divideWidth = " + divideWidth
                            + ", horizonMargin = " + horizonMargin
                )
            }
            // Each lane needs its icon, both margins and one divider, but n lanes have only n−1
            // dividers, so the count is the largest n with n·lineMin ≤ width + divider. Example:
            // width 300, icon 22, margin 4, divider 1 gives lineMin 31 and (300+1)/31 = 9 lanes.
            val lineMin = horizonMargin * 2 + laneIconWidth + divideWidth
            val displayLaneCount = (containerWidth + divideWidth) / lineMin
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "getDisplayLaneCount: return $displayLaneCount")
            }
            return displayLaneCount
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "getDisplayLaneCount: containerWidth is 0")
        }
        // A count of 0 makes every size fail the fit test for any non-empty lane list.
        return 0
    }

    /**
     * 车道线UI处理
     *
     * @param info                   车道线图标资源id列表
     * @param laneInfoModel          车道线信息
     */
    fun updateLaneLines(info: ArrayList<Int>?, laneInfoModel: LaneInfoModel?) {
        // info and the model's line items are read together by index, so the item list must be at
        // least as long as info.
        val rgLineItemList = laneInfoModel?.getLineItems()
        if (mContext == null || laneLineContainer == null || info == null || rgLineItemList == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(
                    TAG,
                    "updateImageView -> mContext = " + mContext +  ", mLaneLineView = " + laneLineContainer + " list= " + info
                            + ", rgLineItemList = " + rgLineItemList
                )
            }
            return
        }
        // Detaching every child first lets the cached item and divider views be added again, since
        // a view can have only one parent.
        laneLineContainer!!.removeAllViews()

        val laneCount = info.size
        laneImageSize = getLaneLineImageSize(laneCount)

        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "updateImageView -> list = " + info.size)
        }

        //含义：车道线对应的父view的width为0，此时不展示车道
        val realLaneCount = if (laneImageSize < 0) 0 else laneCount
        // When the size came back -1, the loop runs zero times and the row stays empty.
        for (index in 0 until realLaneCount) {
            val resId = info[index]
            var mDrawable: Drawable?
            if (resId == 99) { //错误车道，使用错误颜色
                // The error fill replaces the resource icon and is never mirrored.
                mDrawable = errorColorDrawable
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(TAG, "get error drawble")
                }
            } else {
                mDrawable = UiUtils.getDrawable(resId)
                //左右翻转
                if (laneInfoModel?.getMirrorType() == 1) {
                    //符合条件的车道图标需要翻转
                    if (LaneTypeUtils.isMirrorable(resId)) {
                        mDrawable = DrawableUtils.mirror(mDrawable)
                    }
                }
            }
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "updateImageView: $resId，$mDrawable")
            }
            var lineItem: RGLineItem?
            if (CloudConfigManager.getInstance().config.closeLaneLineAnimation == 1) {
                //云控逻辑
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(TAG, "云控关闭车道线动画")
                }

                //云控关闭，清除车道线推荐状态
                lineItem = rgLineItemList[index]
                // With the cloud switch on, this lane and the next one lose their recommended flag
                // in the model itself. The blink is suppressed, and the cleared flags remain in
                // laneInfoModel after this call. The index guard keeps index + 1 inside info's
                // range.
                lineItem?.bRecommend = false
                if (index < info.size - 1) {
                    //同时清除下一条车道的推荐状态
                    lineItem = rgLineItemList[index + 1]
                    lineItem?.bRecommend = false
                }
            }
            // Read after the clearing above, so it sees any flag the switch has just reset.
            lineItem = rgLineItemList[index]
            val recommendLanes = lineItem != null && lineItem.bRecommend
            val llItemLine = generateLaneLineView(
                index,
                mDrawable,
                info.size,
                recommendLanes,
                laneImageSize
            ) //id复用
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "updateImageView end: $index，$llItemLine")
            }
            laneLineContainer!!.addView(llItemLine)

            //分割view
            if (index < info.size - 1) {
                // Dividers go only between neighbours, n lanes getting n−1 dividers, which matches
                // the count assumed in getDisplayLaneCount.
                val divider: View = getDividerView(index)
                laneLineContainer!!.addView(divider)
            }
        }

        // Measures the row at this view's exact width and height at once, so its size reflects the
        // new children before the next layout pass; skipped while width is 0.
        if (realLaneCount > 0) {
            // 单独测量车道线View的宽高
            val width = width
            if (width > 0) {
                if (laneLineContainer != null) {
                    val widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    val heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    measureChild(laneLineContainer, widthMeasureSpec, heightMeasureSpec)
                }
            }
        }
    }

    /**
     * Returns the cached item for positionKey or inflates a new one. The tag set at creation holds
     * the icon width, and on reuse the item and arrow are resized when that width differs from the
     * width for type. Items are icon plus two margins wide and fill the parent's height, with the
     * arrow centred. It then sets the drawable and starts or hides the recommend overlay.
     */
    private fun generateLaneLineView(
        positionKey: Int, drawable: Drawable?, count: Int, isRecommendLane: Boolean,
        type: Int
    ): ViewGroup? {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                TAG,
                "generateLaneLineView1: $positionKey,$drawable,$count, $isRecommendLane"
            )
        }
        val laneIconWidth = getLaneIconWidth(type)
        val lineHeight = getLaneLineHeight(type)
        val lineContainerHeight = laneViewContainerHeight
        val lineContainerWidth = getLaneItemWidth(type)
        var lineItem: ViewGroup?
        var arrowImage: ImageView
        var gradientArrowImage: ImageView
        if (laneLineViews == null) {
            laneLineViews = SparseArray()
        }
        lineItem = laneLineViews!![positionKey]
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                TAG,
                "generateLaneLineView2: $lineItem,$laneIconWidth,$lineHeight,$lineContainerWidth"
            )
        }
        if (lineItem == null) {
            lineItem =
                JarUtils.inflate(
                    mContext,
                    R.layout.nsdk_layout_lane_line_item,
                    null
                ) as ViewGroup
            arrowImage = lineItem.findViewById<ImageView>(R.id.line_imageview)
            gradientArrowImage = lineItem.findViewById<ImageView>(R.id.line_coverview)
            val relParams = RelativeLayout.LayoutParams(laneIconWidth, lineHeight)
            val llParams = LinearLayout.LayoutParams(lineContainerWidth, -1)
            relParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            arrowImage.layoutParams = relParams
            lineItem.layoutParams = llParams
            lineItem.setTag(laneIconWidth)
            laneLineViews!!.put(positionKey, lineItem)
        } else {
            arrowImage = lineItem.findViewById<ImageView>(R.id.line_imageview)
            gradientArrowImage = lineItem.findViewById<ImageView>(R.id.line_coverview)
            val currImageWidth = lineItem.getTag() as Int
            if (currImageWidth != laneIconWidth) {
                lineItem.setTag(type) //使用类型作为tag
                val llParams = lineItem.layoutParams as LinearLayout.LayoutParams
                llParams.width = lineContainerWidth
                lineItem.layoutParams = llParams
                val lineParams = arrowImage.layoutParams as RelativeLayout.LayoutParams
                lineParams.width = laneIconWidth
                lineParams.height = lineHeight
                arrowImage.layoutParams = lineParams
            }
        }
        // Clearing both animations first stops a blink left from the previous update; the paired
        // listeners would otherwise keep restarting it.
        gradientArrowImage.clearAnimation()
        arrowImage.clearAnimation()
        arrowImage.setImageDrawable(drawable)

        //箭头覆盖渐变
        val colors =
            intArrayOf(Color.parseColor("#00FFFFFF"), Color.parseColor("#260162FF"), Color.parseColor("#FF0162FF"))
        // A new gradient is built on each call and laid top to bottom over the arrow.
        val tDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                TAG, "车道线推荐:" + isRecommendLane + ", 工程模式设置：" + BNSettingManager.isLaneLineDebugEnabled()
            )
        }
        // Blinks when the lane is recommended or the lane-line debug setting is on: the arrow
        // fades between 1.0 and 0.2 and the overlay between 1.0 and 0.6. The overlay is hidden in
        // every other case.
        if (isRecommendLane || BNSettingManager.isLaneLineDebugEnabled()) {
            //开始闪烁
            blinkView(arrowImage, 1.0f, 0.2f)
            blinkView(gradientArrowImage, 1.0f, 0.6f)
            gradientArrowImage.visibility = View.VISIBLE
        } else {
            gradientArrowImage.visibility = View.GONE
        }
        gradientArrowImage.setImageDrawable(tDrawable)
        return lineItem
    }

    /**
     * 获取车道分割线
     */
    private fun getDividerView(id: Int): ImageView {
        var dividerView: ImageView?
        if (laneDividerViews == null) {
            laneDividerViews = SparseArray()
        }
        dividerView = laneDividerViews!![id]
        if (dividerView == null) {
            dividerView = ImageView(mContext)
            val ll = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            ll.gravity = Gravity.CENTER_VERTICAL
            dividerView.setLayoutParams(ll)
            dividerView.setScaleType(ImageView.ScaleType.FIT_XY)
            dividerView.setImageDrawable(getDividerDrawable())
            laneDividerViews!!.put(id, dividerView)
        }
        return dividerView
    }

    /**
     * @return 获取车道分割线
     */
    open fun getDividerDrawable(): Drawable {
        return try {
            JarUtils.getResources()
                .getDrawable(R.drawable.nsdk_3d_ic_lane_dotted_line)
        } catch (e: Throwable) {
            // Used when the resource lookup throws, so a divider is always produced.
            ColorDrawable(Color.parseColor("#cc77797A"))
        }
    }

    open val laneViewContainerHeight: Int
        /**
         * @return 车道线容器高度
         */
        get() = JarUtils.getResources()
            .getDimensionPixelOffset(R.dimen.navi_dimens_39dp)

    /**
     * One dp in pixels, used only in getDisplayLaneCount's fit test; the dividers themselves use
     * WRAP_CONTENT, so their real width comes from the drawable.
     */
    private val laneDivideViewWidth: Int
        /**
         * @return 车道线分割线宽度
         */
        get() = ScreenUtil.getInstance().dip2px(1)

    /**
     * Each read builds a new ColorDrawable, so every error lane gets its own instance.
     */
    private val errorColorDrawable: ColorDrawable
        get() = ColorDrawable(0xFF4E93FE.toInt())

    /**
     * @return 车道线icon的高度
     */
    open fun getLaneLineHeight(type: Int): Int {
        var lineHeight = 0
        if (RGControlManager.getInstance().isOrientationPortrait()) {
            if (type == LANE_IMAGE_BIG) {
                lineHeight =
                    JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_28dp)
            } else if (type == LANE_IMAGE_MEDIUM) {
                lineHeight =
                    JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_21dp)
            } else {
                lineHeight =
                    JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_15dp)
            }
        } else {
            if (type == LANE_IMAGE_BIG) {
                lineHeight =
                    JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_28dp)
            } else if (type == LANE_IMAGE_MEDIUM) {
                lineHeight =
                    JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_18dp)
            } else {
                lineHeight =
                    JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_12dp)
            }
        }
        return lineHeight
    }

    /**
     * @return 车道线icon的宽度
     */
    open fun getLaneIconWidth(type: Int): Int {
        var lineWidth = 0
        if (RGControlManager.getInstance().isOrientationPortrait()) {
            if (type == LANE_IMAGE_BIG) {
                lineWidth =
                    JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_22dp)
            } else if (type == LANE_IMAGE_MEDIUM) {
                lineWidth =
                    JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_17dp)
            } else {
                lineWidth =
                    JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_12dp)
            }
        } else {

            /**
             * 车道线尺寸：
             * 最大尺寸：横22*竖28
             * 中等尺寸：横15*竖18
             * 小尺寸：横10*竖12
             */
            if (type == LANE_IMAGE_BIG) {
                lineWidth =
                    JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_22dp)
            } else if (type == LANE_IMAGE_MEDIUM) {
                lineWidth =
                    JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_15dp)
            } else {
                lineWidth =
                    JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_10dp)
            }
        }
        return lineWidth
    }

    /**
     * @return 车道线中箭头左右边距
     */
    open fun getLaneHorizontalMargin(type: Int): Int {
        // The same margins apply in both orientations.
        var margin = 0
        if (type == LANE_IMAGE_BIG) {
            margin =
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_4dp)
        } else if (type == LANE_IMAGE_MEDIUM) {
            margin =
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_3dp)
        } else {
            margin = JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_2dp)
        }
        return margin
    }

    /**
     * @return 车道线item宽度（icon宽度加左右边距）
     */
    open fun getLaneItemWidth(type: Int): Int {
        // Example: big in portrait gives 22 + 2·4 = 30 dp.
        return getLaneIconWidth(type) + 2 * getLaneHorizontalMargin(type)
    }

    /**
     * 闪烁UI情景
     * @param view 目标控件
     * @param fromAlpha 开始透明度
     * @param toAlpha 结束透明度
     */
    fun blinkView(view: View, fromAlpha: Float, toAlpha: Float) {
        val fromCurrentAnimation = createAlphaAnimation(fromAlpha, toAlpha)
        val toCurrentAnimation = createAlphaAnimation(toAlpha, fromAlpha)
        view.animation = fromCurrentAnimation
        view.animation = toCurrentAnimation
        fromCurrentAnimation.setAnimationListener(
            ReverseAnimationListener(
                view,
                toCurrentAnimation
            )
        )
        toCurrentAnimation.setAnimationListener(
            ForwardAnimationListener(
                view,
                fromCurrentAnimation
            )
        )
    }

    /**
     * When its animation ends, starts the stored next animation on the same view;
     * ForwardAnimationListener below does the same for the other half of the pair.
     */
    private class ReverseAnimationListener(
        private val view: View,
        private val nextAnimation: Animation
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            view.startAnimation(nextAnimation)
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    private class ForwardAnimationListener(
        private val view: View,
        private val nextAnimation: Animation
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            view.startAnimation(nextAnimation)
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    fun createAlphaAnimation(fromAlpha: Float, toAlpha: Float): Animation {
        val animation: Animation = AlphaAnimation(fromAlpha, toAlpha)
        animation.interpolator = DecelerateInterpolator()
        // Each half of a blink lasts 440 ms, slowing toward its end.
        animation.setDuration(440)
        return animation
    }

    /**
     * Lane sizes are not recomputed here; they change only on the next updateLaneLines, which can
     * then fall back on the width stored below.
     */
    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                TAG,
                "onSizeChange== width:" + width + ", height:" + height
            )
        }
        buildClipPath(w.toFloat(), h.toFloat())
        oldWidth = w
        mOnSizeChangeCallback?.onSizeChange(w, h)
    }

    /*
     * @see android.view.View#dispatchDraw(android.graphics.Canvas)
     */
    public override fun dispatchDraw(canvas: Canvas?) {
        // Clipping before super.dispatchDraw makes every child, blinking overlays included, follow
        // the rounded corner.
        if (!clipPath.isEmpty && canvas != null) {
            canvas.clipPath(clipPath)
        }
        super.dispatchDraw(canvas)
    }

    /**
     * 为右下角添加圆角
     */
    open fun buildClipPath(w: Float, h: Float) {
        // reset leaves the pen at the origin, and the path goes clockwise from there: top edge,
        // right edge down to radius above the bottom, a quarter arc, bottom edge, left edge.
        // Example: with w 200, h 100 and radius 20, the right edge ends at (200,80) and the arc
        // runs in the box 160..200 × 60..100 to (180,100).
        val path = clipPath
        path.reset()

        path.lineTo(w, 0f)
        path.lineTo(w, h - radius)
        path.arcTo(w - 2 * radius, h - 2 * radius, w, h, 0f, 90f, true) // BR
        path.lineTo(0f, h)
        path.lineTo(0f, 0f)
    }

    /**
     * 清除所有缓存的小view
     */
    fun clearCache() {
        // The next update inflates fresh views; views still in the row stay there until its next
        // removeAllViews.
        if (laneLineViews != null) {
            laneLineViews!!.clear()
        }
        if (laneDividerViews != null) {
            laneDividerViews!!.clear()
        }
        laneLineViews = null
        laneDividerViews = null
    }
}

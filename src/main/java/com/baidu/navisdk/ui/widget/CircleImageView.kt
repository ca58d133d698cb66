/*
 * Clips the drawn image to a rectangle with its own rounded radius at each corner. The init block
 * reads the four corner radii and an all-corner radius from XML, once. onDraw then turns them into
 * a clip path on every draw, or skips clipping when the view is too small for the radii.
 */
package com.baidu.navisdk.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.baidu.navisdk.embed.R
import kotlin.math.max

class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var radius = 0
    private var leftTopRadius = 0
    private var rightTopRadius = 0
    private var leftBottomRadius = 0
    private var rightBottomRadius = 0

    init {
        val attributes =
            context.obtainStyledAttributes(attrs, R.styleable.CircleImageView)
        // Values are whole pixels; a missing attribute gives 0, which means a square corner.
        radius = attributes.getDimensionPixelOffset(R.styleable.CircleImageView_allRadius, 0)
        leftTopRadius =
            attributes.getDimensionPixelOffset(R.styleable.CircleImageView_leftTopRadius, 0)
        rightTopRadius =
            attributes.getDimensionPixelOffset(R.styleable.CircleImageView_rightTopRadius, 0)
        leftBottomRadius =
            attributes.getDimensionPixelOffset(R.styleable.CircleImageView_leftBottomRadius, 0)
        rightBottomRadius =
            attributes.getDimensionPixelOffset(R.styleable.CircleImageView_rightBottomRadius, 0)
        // The all-corner radius fills only corners still at 0, so an explicit corner wins. With
        // allRadius 10 and leftTopRadius 4, the top-left is 4 and the others are 10.
        if (radius != 0) {
            if (leftTopRadius == 0) {
                leftTopRadius = radius
            }
            if (rightTopRadius == 0) {
                rightTopRadius = radius
            }
            if (leftBottomRadius == 0) {
                leftBottomRadius = radius
            }
            if (rightBottomRadius == 0) {
                rightBottomRadius = radius
            }
        }
        attributes.recycle()
    }

    public override fun onDraw(canvas: Canvas?) {
        // The clip is used only if the width exceeds the larger left radius plus the larger right
        // radius, and likewise for height. With every radius at 20 and a width of 40, 40 > 40
        // fails, so the image is drawn unclipped.
        val horizontalBothAppear =
            max(leftTopRadius, leftBottomRadius) + max(rightTopRadius, rightBottomRadius)
        val verticalBothAppear =
            max(leftTopRadius, rightTopRadius) + max(
                leftBottomRadius,
                rightBottomRadius
            )
        if (width > horizontalBothAppear && height > verticalBothAppear) {
            // Each corner is a quadratic curve whose control point is the rectangle's corner,
            // which approximates a circular arc.
            val path = Path()
            // 起点
            path.moveTo(leftTopRadius.toFloat(), 0f)

            // 上边框
            path.lineTo((width - rightTopRadius).toFloat(), 0f)
            // 右上角的圆角
            path.quadTo(
                width.toFloat(),
                0f,
                width.toFloat(),
                rightTopRadius.toFloat()
            )
            // 右边框
            path.lineTo(width.toFloat(), (height - rightBottomRadius).toFloat())
            // 右下角的圆角
            path.quadTo(
                width.toFloat(),
                height.toFloat(),
                (width - rightBottomRadius).toFloat(),
                height.toFloat()
            )
            // 下边框
            path.lineTo(leftBottomRadius.toFloat(), height.toFloat())
            // 左下角的圆角
            path.quadTo(
                0f,
                height.toFloat(),
                0f,
                (height - leftBottomRadius).toFloat()
            )
            // 左边框
            path.lineTo(0f, leftTopRadius.toFloat())
            // 左上角的圆角
            path.quadTo(0f, 0f, leftTopRadius.toFloat(), 0f)
            // The clip is set before super.onDraw so that the image drawing stays inside the path.
            canvas!!.clipPath(path)
        }
        super.onDraw(canvas)
    }
}

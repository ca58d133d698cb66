/*
 * Reports to one optional listener, after every scroll change, whether the content sits at the
 * left edge, the right edge, or in between. The right edge counts as reached when the first
 * child's measured width equals scrollX plus the view width.
 */
package com.baidu.navisdk.routetab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 主要用于准确监听到用户滑动时，监听到视图处于最左侧还是最右侧
 */
public class MultiTabHorizontalScrollView extends HorizontalScrollView {
    private ScrollPositionListener scrollListener;

    public MultiTabHorizontalScrollView(Context context) {
        super(context);
    }

    public MultiTabHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            // The left edge wins. For example, with a child 1000 wide and a view 400 wide, scrollX
            // 600 gives 600 + 400 = 1000 and fires onScrollEnd. Content narrower than the view
            // stays at scrollX 0, so only onScrollStart fires.
            if (getScrollX() == 0) {
                // 滚动到了最左侧
                scrollListener.onScrollStart();
            } else if (getChildAt(0) != null && getChildAt(0).getMeasuredWidth() == getScrollX() + getWidth()) {
                // 滚动到了最右侧
                scrollListener.onScrollEnd();
            } else {
                // 滚动到了中间位置
                scrollListener.onScrollMiddle();
            }
        }
    }

    /**
     * Replaces any earlier listener, and passing null stops the callbacks.
     */
    public void setOnScrollChangeListener(ScrollPositionListener listener) {
        this.scrollListener = listener;
    }

    public interface ScrollPositionListener {
        void onScrollStart(); // 滚动到了最左侧
        void onScrollEnd(); // 滚动到了最右侧
        void onScrollMiddle(); // 滚动到了中间位置
    }
}

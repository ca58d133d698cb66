/*
 * Turns this ViewPager into a timed carousel that moves one page forward every loopTime
 * milliseconds and wraps around at either end. A self-rescheduling LoopHandler message drives each
 * forward step. The page-change listener records a jump when the first or last page is selected
 * and makes that jump without animation once scrolling goes idle. Idle also restarts the timer
 * while running is set. Dragging or settling removes queued steps, and when endPosition is zero or
 * more it also clears running.
 */
package com.baidu.navisdk.ui.navtag;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.baidu.navisdk.util.worker.loop.LoopHandler;

public class BNAutoScrollViewPager extends ViewPager {

    public int loopTime = 3000;

    private int endPosition = -1;

    private boolean running = false;

    public BNAutoScrollViewPager(Context context) {
        super(context);
        registerListeners();
    }

    public BNAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListeners();
    }

    public void setLoopTime(int p) {
        loopTime = p;
    }

    public void setEndPosition(int p) {
        endPosition = p;
    }

    /**
     * 启动
     */
    public void startAutoScroll() {
        // Clearing queued messages first keeps at most one step message pending; the first step
        // fires loopTime ms after this call.
        this.stopAutoScroll();
        running = true;
        loopHandler.sendEmptyMessageDelayed(0, loopTime);
    }

    /**
     * 停止
     */
    public void stopAutoScroll() {
        running = false;
        loopHandler.removeCallbacksAndMessages(null);
    }

    private void registerListeners() {
        addOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        private boolean pendingJump = false;
        private int jumpTarget = 0;

        @Override
        public void onPageScrolled(int arg0, float arg1,
            int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            PagerAdapter adapter = getAdapter();
            if (adapter != null) {
                // With 5 pages, last is 4 and lastButein is 3, so selecting page 4 queues a jump
                // to 1 and selecting page 0 queues a jump to 3. With fewer than 2 pages, both
                // values clamp to 0.
                int last = adapter.getCount() - 1;
                int lastButein = adapter.getCount() - 2;
                if (last < 0) {
                    last = 0;
                }
                if (lastButein < 0) {
                    lastButein = 0;
                }
                if (position == last) {
                    pendingJump = true;
                    jumpTarget = 1;
                } else if (position == 0) {
                    pendingJump = true;
                    jumpTarget = lastButein;
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The jump waits for idle so the animated scroll onto the edge page can finish before
            // it.
            if (state == ViewPager.SCROLL_STATE_IDLE && pendingJump) {
                pendingJump = false;
                setCurrentItem(jumpTarget, false);
            }

            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (running) {
                    // Restarting resets the delay, so the next step comes a full loopTime after
                    // the previous scroll settles.
                    startAutoScroll();
                }
            } else if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING) {
                if (endPosition >= 0) {
                    running = false;
                }
                // 停止滚动
                loopHandler.removeCallbacksAndMessages(null);
            }
        }

    };

    private LoopHandler loopHandler = new LoopHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Moves one page forward with animation and queues the next step. The loop runs until
            // removeCallbacksAndMessages clears the queue.
            setCurrentItem(getCurrentItem() + 1, true);
            sendEmptyMessageDelayed(0, loopTime);
        }

    };

}

/*
 * Reacts to drag signals on a map. Kind 0, built by the first constructor, watches TrackState
 * values and marks a drag as started. Kind 1, built by the second constructor with its parameters
 * in a different order, watches a boolean moving flag and marks the drag as ended. Both kinds
 * share the drag flag in dragState and the time kept through clock, and both call onDragEnd on
 * their transition.
 */
package app.editor;

import android.util.Log;

import app.state.l1_2;
import app.state.s1_2;

import app.types.b0_2;

import app.flow2.j;

import track.TrackState;

public final class MapDragHandler implements j {

    public final uh.a_2 onDragEnd;

    public final int kind;
    public final s1_2 clock;
    public final l1_2 dragState;

    /**
     * 地图拖动事件处理器
     *
     * @param func 拖动开始时触发的回调
     * @param sink 记录拖动开始的时间
     * @param mutableState 拖动状态
     */
    public MapDragHandler(uh.a_2 func, s1_2 sink, l1_2 mutableState) {
        kind = 0;
        onDragEnd = func;
        clock = sink;
        dragState = mutableState;
    }

    public MapDragHandler(uh.a_2 func, l1_2 mutableState, s1_2 sink) {
        kind = 1;
        onDragEnd = func;
        dragState = mutableState;
        clock = sink;
    }

    @Override
    public final Object f(Object value, kh.c_2 continuation) {
        switch (kind) {
            case 0:
                TrackState state = (TrackState) value;
                switch (state) {
                    case DRAG_START:
                        // Passes the start time to clock.i; kind 1 later subtracts clock.h() from
                        // the current time to decide whether enough time has passed.
                        long now = System.currentTimeMillis();
                        clock.i(now);
                        dragState.setValue(Boolean.TRUE);
                        Log.d("MapDrag", "用户拖动开始");
                        onDragEnd.invoke();

                    default:
                        break;
                }
                return b0_2.a;

            default:
                // Unboxing throws NullPointerException if a null value arrives.
                boolean isMoving = (Boolean) value;
                if (!isMoving) {
                    l1_2 mutableState = dragState;
                    if ((Boolean) mutableState.getValue()) {
                        long now = System.currentTimeMillis();
                        // A stop that arrives 300 ms or less after the start is ignored and not
                        // retried. With a start at 1000 ms, a stop at 1250 keeps the drag on,
                        // while a stop at 1400 (gap 400) ends it.
                        if (now - clock.h() > 300L) {
                            mutableState.setValue(Boolean.FALSE);
                            Log.d("MapDrag", "用户拖动结束");
                            onDragEnd.invoke();
                        }
                    }
                }
                return b0_2.a;
        }
    }
}

/*
 * Maps each TrackState ordinal to a switch case number: DRAG_START gets 1 and every other constant
 * gets 0.
 */
package app.editor;

import track.TrackState;

public abstract class TouchStateMapping {
    public static final int[] $SwitchMap$track$TrackState;

    static {
        int[] iArr = new int[TrackState.values().length];
        try {
            iArr[TrackState.DRAG_START.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$track$TrackState = iArr;
    }
}

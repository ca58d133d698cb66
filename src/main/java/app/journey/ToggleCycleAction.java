/*
 * Play/pause toggle over the playing flag and indexState, which are shared with other code. Both
 * branches do the same work. Pausing leaves the index where it is.
 */
package app.journey;

import androidx.compose.runtime.MutableState;
import app.historydetail.TrackInfoData;
import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * Flips the boolean in playing. When turning it on, it first rewinds the index if the index
 * sits at the end of the track.
 */
public final class ToggleCycleAction implements Function0<Object> {
    public final int variant;
    public final TrackInfoData trackInfo;
    public final MutableIntState indexState;
    public final MutableState playing;

    public ToggleCycleAction(TrackInfoData trackInfo, MutableState playing, MutableIntState indexState, int i) {
        this.variant = i;
        this.trackInfo = trackInfo;
        this.playing = playing;
        this.indexState = indexState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                MutableState mutableStateHolder = this.playing;
                // playing must hold a non-null Boolean, or the cast or unboxing throws.
                if (((Boolean) mutableStateHolder.getValue()).booleanValue()) {
                    mutableStateHolder.setValue(Boolean.FALSE);
                } else {
                    // getLastIndex is size - 1. With 10 points, an index of 9 or more rewinds to 0
                    // and index 8 does not. For an empty list getLastIndex is -1, so any index of
                    // 0 or more is set to 0.
                    if (this.indexState.getIntValue() >= CollectionsKt.getLastIndex(this.trackInfo.latLngs)) {
                        this.indexState.setIntValue(0);
                    }
                    mutableStateHolder.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            default:
                MutableState mutableStateHolder2 = this.playing;
                if (((Boolean) mutableStateHolder2.getValue()).booleanValue()) {
                    mutableStateHolder2.setValue(Boolean.FALSE);
                } else {
                    if (this.indexState.getIntValue() >= CollectionsKt.getLastIndex(this.trackInfo.latLngs)) {
                        this.indexState.setIntValue(0);
                    }
                    mutableStateHolder2.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
        }
    }
}

package app.journey;

import android.support.v4.media.session.ReflectionHelper;

import app.historydetail.TrackInfoData;
import app.state.LayoutNode;
import app.state.MutableStateHolder;
import app.types.Unit;

import functions.NullaryFunction;

/**
 * Flips the boolean in removePlayer. When turning it on, it first rewinds the index if the index
 * sits at the end of the track.
 */
public final class ToggleCycleAction implements NullaryFunction {
    public final int variant;
    public final TrackInfoData addToMap;
    public final LayoutNode initIcons;
    public final MutableStateHolder removePlayer;

    public ToggleCycleAction(TrackInfoData trackInfoData, MutableStateHolder mutableStateHolder, LayoutNode layoutNode, int i) {
        this.variant = i;
        this.addToMap = trackInfoData;
        this.removePlayer = mutableStateHolder;
        this.initIcons = layoutNode;
    }

    @Override
    public final Object invoke() {
        // Both branches are identical.
        switch (this.variant) {
            case 0:
                MutableStateHolder mutableStateHolder = this.removePlayer;
                if (((Boolean) mutableStateHolder.getValue()).booleanValue()) {
                    mutableStateHolder.setValue(Boolean.FALSE);
                } else {
                    // With 10 points the last index is 9. An index of 9 or more goes back to 0
                    // before the flag turns on; any other index resumes where it stopped.
                    if (this.initIcons.getIndex() >= ReflectionHelper.lastIndex(this.addToMap.latLngs)) {
                        this.initIcons.setIndex(0);
                    }
                    mutableStateHolder.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            default:
                MutableStateHolder mutableStateHolder2 = this.removePlayer;
                if (((Boolean) mutableStateHolder2.getValue()).booleanValue()) {
                    mutableStateHolder2.setValue(Boolean.FALSE);
                } else {
                    if (this.initIcons.getIndex() >= ReflectionHelper.lastIndex(this.addToMap.latLngs)) {
                        this.initIcons.setIndex(0);
                    }
                    mutableStateHolder2.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
        }
    }
}

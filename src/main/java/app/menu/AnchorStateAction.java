/*
 * A no-argument function over a MediaRepoState whose mode picks what it computes. Modes 0 and 1
 * derive a target anchor value, mode 2 returns the state's anchors, and any other mode pairs the
 * anchors with the current value of anchorState.
 */
package app.menu;

import app.dispatch.MediaRepoState;
import functions.NullaryFunction;
import app.state.ComputedState;
import app.state.FloatStateHolder;
import app.state.Signal;
import app.types.Pair2;

public final class AnchorStateAction implements NullaryFunction {
    public final int mode;
    public final MediaRepoState owner;

    public AnchorStateAction(MediaRepoState mediaRepoState, int mode) {
        this.mode = mode;
        this.owner = mediaRepoState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                MediaRepoState state = this.owner;
                Signal dragTarget = (Signal) state.dragTarget;
                Signal currentValue = (Signal) state.currentValue;
                Object value = dragTarget.getValue();
                // A pending drag target takes priority. Otherwise the target comes from the
                // offset, and a NaN offset means there is no position yet, so the current value is
                // returned.
                if (value == null) {
                    float offset = ((FloatStateHolder) state.offset).getFloatValue();
                    if (!Float.isNaN(offset)) {
                        // computeTarget receives the offset, a velocity of zero and the current
                        // value.
                        value = state.computeTarget(offset, 0.0f, currentValue.getValue());
                    } else {
                        value = currentValue.getValue();
                    }
                }
                return value;
            }
            case 1: {
                MediaRepoState state = this.owner;
                Signal dragTarget = (Signal) state.dragTarget;
                Signal currentValue = (Signal) state.currentValue;
                Object value = dragTarget.getValue();
                if (value == null) {
                    float offset = ((FloatStateHolder) state.offset).getFloatValue();
                    if (!Float.isNaN(offset)) {
                        Object current = currentValue.getValue();
                        AnchorSet anchors = state.anchors();
                        float position = anchors.positionOf(current);
                        // If the current anchor already sits at the offset, or has no position,
                        // the current value is kept. Otherwise the search direction follows the
                        // offset. For example, with the current anchor at 100, an offset of 140
                        // searches with true and an offset of 60 searches with false.
                        if (position != offset && !Float.isNaN(position)) {
                            if (position < offset) {
                                value = anchors.closestAnchor(offset, true);
                                if (value != null) {
                                    return value;
                                }
                            } else {
                                value = anchors.closestAnchor(offset, false);
                                if (value != null) {
                                    return value;
                                }
                            }
                        }
                        // Reached when no closer anchor was found or the positions already match;
                        // falls back to the current value.
                        value = current;
                    } else {
                        value = currentValue.getValue();
                    }
                }
                return value;
            }
            case 2:
                return this.owner.anchors();
            default: {
                MediaRepoState state = this.owner;
                AnchorSet anchors = state.anchors();
                Object value = ((ComputedState) state.anchorState).getValue();
                return new Pair2(anchors, value);
            }
        }
    }
}

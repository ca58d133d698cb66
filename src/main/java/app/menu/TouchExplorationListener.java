/*
 * Mirrors the system touch exploration flag into a signal that starts false and is updated on each
 * change callback. AccessibilityState seeds it with the current flag in register.
 */
package app.menu;

import android.view.accessibility.AccessibilityManager;

import app.state.Coroutines;
import app.state.Signal;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final Signal touchExplorationEnabled = Coroutines.signalOf(Boolean.FALSE);

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        this.touchExplorationEnabled.setValue(enabled);
    }
}

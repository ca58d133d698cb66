/*
 * Holds two signals, both false at first, for whether Switch Access and Voice Access are enabled,
 * and refreshes both from the manager on each services change.
 */
package app.menu;

import android.view.accessibility.AccessibilityManager;

import app.state.Coroutines;
import app.state.Signal;

public final class ServicesStateListener implements AccessibilityManager.AccessibilityServicesStateChangeListener {
    public final Signal switchAccessEnabled;
    public final Signal voiceAccessEnabled;

    public ServicesStateListener(AccessibilityState accessibilityState) {
        Boolean initial = Boolean.FALSE;
        this.switchAccessEnabled = Coroutines.signalOf(initial);
        this.voiceAccessEnabled = Coroutines.signalOf(initial);
    }

    public final void onAccessibilityServicesStateChanged(AccessibilityManager am) {
        // Both flags are re-read on every change, because the callback passes only the manager and
        // not which service changed.
        this.switchAccessEnabled.setValue(AccessibilityState.isSwitchAccessEnabled(am));
        this.voiceAccessEnabled.setValue(AccessibilityState.isVoiceAccessEnabled(am));
    }
}

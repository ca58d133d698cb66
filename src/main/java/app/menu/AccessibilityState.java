/*
 * Tracks several accessibility flags as observable signals and combines them into one Boolean
 * value. The flags are whether accessibility is on, whether touch exploration is on, and, on API
 * 33 and above, whether Switch Access or Voice Access services are enabled. register reads the
 * current state from an AccessibilityManager, stores it in those signals, then adds this object
 * and the optional listeners so that later changes update the same signals. unregister removes the
 * same listeners from the manager. Because getValue reads the signals on each call, readers see
 * updates pushed by the listeners.
 */
package app.menu;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import app.state.AnimatedFloatState;
import app.state.Coroutines;
import app.state.Signal;
import app.text.Strings;

import java.util.List;

public final class AccessibilityState implements AccessibilityManager.AccessibilityStateChangeListener, AnimatedFloatState {
    /**
     * Written by register and by onAccessibilityStateChanged. It starts false, so getValue returns
     * false until register runs.
     */
    public final Signal enabledState;
    public final ServicesStateListener servicesStateListener;
    public final boolean switchAccessRequired;
    public final TouchExplorationListener touchExplorationListener;
    public final boolean voiceAccessRequired;

    public AccessibilityState(boolean listenToTouchExploration, boolean switchAccessRequired, boolean voiceAccessRequired) {
        ServicesStateListener servicesListener;
        this.switchAccessRequired = switchAccessRequired;
        this.voiceAccessRequired = voiceAccessRequired;
        this.enabledState = Coroutines.signalOf(Boolean.FALSE);
        // When touch exploration is not tracked, this listener is null and touch exploration can
        // never make the value true.
        this.touchExplorationListener = listenToTouchExploration ? new TouchExplorationListener() : null;
        // The services listener is created only when at least one of the two services is required
        // and the device runs API 33 or higher, the level the services-state listener needs.
        // Otherwise both service checks drop out of getValue.
        if ((switchAccessRequired || voiceAccessRequired) && Build.VERSION.SDK_INT >= 33) {
            servicesListener = new ServicesStateListener(this);
        } else {
            servicesListener = null;
        }
        this.servicesStateListener = servicesListener;
    }

    public static boolean isSwitchAccessEnabled(AccessibilityManager accessibilityManager) {
        // Only services returned for the feedback mask 16 are checked. A service counts as Switch
        // Access when its settings activity name contains that text, ignoring case. A null name is
        // skipped, and an empty list gives false.
        List<AccessibilityServiceInfo> enabledAccessibilityServiceList = accessibilityManager.getEnabledAccessibilityServiceList(16);
        int size = enabledAccessibilityServiceList.size();
        for (int i = 0; i < size; i++) {
            String settingsActivityName = enabledAccessibilityServiceList.get(i).getSettingsActivityName();
            if (settingsActivityName != null && Strings.contains(settingsActivityName, "SwitchAccess", true)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVoiceAccessEnabled(AccessibilityManager accessibilityManager) {
        // Same scan as the Switch Access check, matching the Voice Access text instead.
        List<AccessibilityServiceInfo> enabledAccessibilityServiceList = accessibilityManager.getEnabledAccessibilityServiceList(16);
        int size = enabledAccessibilityServiceList.size();
        for (int i = 0; i < size; i++) {
            String settingsActivityName = enabledAccessibilityServiceList.get(i).getSettingsActivityName();
            if (settingsActivityName != null && Strings.contains(settingsActivityName, "VoiceAccess", true)) {
                return true;
            }
        }
        return false;
    }

    public final void register(AccessibilityManager am) {
        ServicesStateListener servicesListener;
        // The current state is read and stored before the listener is added, so the signal is
        // correct even if no change event ever arrives.
        boolean isEnabled = am.isEnabled();
        this.enabledState.setValue(isEnabled);
        am.addAccessibilityStateChangeListener(this);
        TouchExplorationListener touchListener = this.touchExplorationListener;
        if (touchListener != null) {
            boolean isTouchExplorationEnabled = am.isTouchExplorationEnabled();
            touchListener.touchExplorationEnabled.setValue(isTouchExplorationEnabled);
            am.addTouchExplorationStateChangeListener(touchListener);
        }
        // Both service flags are read first, because the listener only updates them on later
        // changes.
        if (Build.VERSION.SDK_INT >= 33 && (servicesListener = this.servicesStateListener) != null) {
            boolean switchAccess = isSwitchAccessEnabled(am);
            servicesListener.switchAccessEnabled.setValue(switchAccess);
            boolean voiceAccess = isVoiceAccessEnabled(am);
            servicesListener.voiceAccessEnabled.setValue(voiceAccess);
            am.addAccessibilityServicesStateChangeListener(servicesListener);
        }
    }

    public final void unregister(AccessibilityManager am) {
        ServicesStateListener servicesListener;
        // Removal mirrors register, with the same null and API checks, so each listener added
        // there is removed here.
        am.removeAccessibilityStateChangeListener(this);
        TouchExplorationListener touchListener = this.touchExplorationListener;
        if (touchListener != null) {
            am.removeTouchExplorationStateChangeListener(touchListener);
        }
        if (Build.VERSION.SDK_INT >= 33 && (servicesListener = this.servicesStateListener) != null) {
            am.removeAccessibilityServicesStateChangeListener(servicesListener);
        }
    }

    // Enabled only while accessibility is on and touch exploration, Switch Access or Voice Access is in use.
    @Override
    public final Object getValue() {
        boolean active;
        if (((Boolean) this.enabledState.getValue()).booleanValue()) {
            active = true;
            TouchExplorationListener touchListener = this.touchExplorationListener;
            // Touch exploration alone makes the value true. The two services are checked only when
            // touch exploration is off or not tracked.
            if (touchListener == null || !((Boolean) touchListener.touchExplorationEnabled.getValue()).booleanValue()) {
                boolean switchRequired = this.switchAccessRequired;
                ServicesStateListener servicesListener = this.servicesStateListener;
                // A service counts only when it is required, the services listener exists and its
                // flag is true. For example, with Voice Access required and off, and Switch Access
                // running but not required, the value is false.
                if ((!switchRequired || servicesListener == null || !((Boolean) servicesListener.switchAccessEnabled.getValue()).booleanValue())
                        && (!this.voiceAccessRequired || servicesListener == null || !((Boolean) servicesListener.voiceAccessEnabled.getValue()).booleanValue())) {
                    active = false;
                }
            }
        } else {
            active = false;
        }
        return Boolean.valueOf(active);
    }

    @Override
    public final void onAccessibilityStateChanged(boolean enabled) {
        // Only the overall flag is updated here; the touch exploration and service flags come from
        // their own listeners.
        this.enabledState.setValue(enabled);
    }
}

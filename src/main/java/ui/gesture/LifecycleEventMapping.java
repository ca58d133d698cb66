package ui.gesture;

import androidx.lifecycle.Lifecycle;

/**
 * Switch table over lifecycle events: ON_CREATE maps to 1, ON_DESTROY to 2, all others to 0.
 */
public abstract class LifecycleEventMapping {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] cases = new int[Lifecycle.Event.values().length];
        // Catching NoSuchFieldError lets the class load when a constant is missing at runtime;
        // that entry stays 0.
        try {
            cases[Lifecycle.Event.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[Lifecycle.Event.ON_DESTROY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = cases;
    }
}

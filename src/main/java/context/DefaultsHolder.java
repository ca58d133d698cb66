package context;

import handles.DefaultHandle;

import java.util.logging.Logger;

import scope.ScopedContext;

/**
 * Holds one DefaultHandle, created once when this class is first initialized.
 */
public abstract class DefaultsHolder {
    public static final DefaultHandle defaultInstance;

    static {
        // Reading the logger initializes the context class first.
        Logger contextLogger = ScopedContext.LOGGER;
        defaultInstance = new DefaultHandle();
    }
}

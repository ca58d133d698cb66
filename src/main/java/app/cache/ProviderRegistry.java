/*
 * Registers event providers by name in a concurrent map shared by all callers of one registry.
 * createProvider accepts only "fiam" and "clx". It builds an EventBus or EventForwarder over the
 * SDK bridge and the given dispatcher, stores it under the name and returns a new handle. It
 * returns null for reserved names, other names and names already registered.
 */
package app.cache;

import app.core.Dispatcher;
import app.dispatch.EventBus;
import app.forward.EventForwarder;
import app.handle.ProviderHandle;
import app.origin.OriginRules;
import app.sdk.SdkBridge;
import com.google.android.gms.common.internal.l0_2;

import java.util.concurrent.ConcurrentHashMap;

public final class ProviderRegistry implements Registry {
    /**
     * Volatile, so any thread that reads this field sees a fully published registry.
     */
    public static volatile ProviderRegistry instance;
    public final SdkBridge delegate;
    public final ConcurrentHashMap providers;

    public ProviderRegistry(SdkBridge delegate) {
        // Runs on the delegate before it is stored.
        l0_2.i(delegate);
        this.delegate = delegate;
        providers = new ConcurrentHashMap();
    }

    public final ProviderHandle createProvider(String name, Dispatcher dispatcher) {
        // Names in OriginRules.RESERVED_NAMES skip everything and get null.
        if (!OriginRules.RESERVED_NAMES.contains(name)) {
            // An existing non-null registration blocks a new one, except for the empty name.
            if (!name.isEmpty() && providers.containsKey(name)) {
                if (providers.get(name) != null) {
                    return null;
                }
            }
            Object data = null;
            // Example: "fiam" on an empty registry stores an EventBus and returns a handle. A
            // second "fiam" call then finds that entry and returns null.
            if ("fiam".equals(name)) {
                data = new EventBus(delegate, dispatcher);
            } else {
                // Any name other than "fiam" or "clx", such as "abc", returns null without
                // touching the map.
                if (!"clx".equals(name)) {
                    return null;
                }
                data = new EventForwarder(delegate, dispatcher);
            }
            if (data != null) {
                // A put under an existing key replaces the earlier value.
                providers.put(name, data);
                return new ProviderHandle();
            }
        }
        return null;
    }
}

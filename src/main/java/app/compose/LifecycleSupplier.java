/*
 * Supplier that gives a new RetainedLifecycle on every get call, with no caching in this class.
 */
package app.compose;

import app.entry.RetainedLifecycle;
import app.provide.InstanceSupplier;

public final class LifecycleSupplier implements InstanceSupplier {
    @Override
    public final Object get() {
        return new RetainedLifecycle();
    }
}

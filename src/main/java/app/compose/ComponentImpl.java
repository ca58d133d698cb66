/*
 * Component object tied to the app component. It implements three component interfaces and holds
 * one InstanceSupplier: a LifecycleSupplier passed through Memoizer.memoize, set up once in the
 * constructor.
 */
package app.compose;

import app.di.RetainedComponent;
import app.di.RetainedEntry;
import app.generated.GeneratedComponent;
import app.provide.InstanceSupplier;
import app.provide.Memoizer;

public final class ComponentImpl implements RetainedComponent, RetainedEntry, GeneratedComponent {
    public final AppComponent app;
    public final ComponentImpl self;
    public final InstanceSupplier provider;

    public ComponentImpl(AppComponent appComponent) {
        // self is always this same object.
        this.self = this;
        this.app = appComponent;
        this.provider = Memoizer.memoize(new LifecycleSupplier());
    }
}

/*
 * Lazily creates a service's EventDelegate. It reaches the application's AppComponent by
 * unwrapping the service's Application through ApplicationEntryPoint.
 */
package app.di;

import android.app.Application;
import android.app.Service;

import app.compose.AppComponent;

import app.compose.EventDelegate;

import app.generated.GeneratedComponentManager;

import app.support.AppHelpers;

public final class ServiceComponentManager implements GeneratedComponentManager {

    public final Service service;
    public EventDelegate componentImpl;

    public ServiceComponentManager(Service service) {
        this.service = service;
    }

    @Override
    public final Object generatedComponent() {
        // Only the first call builds the delegate; later calls return the cached one.
        if (componentImpl == null) {
            Application application = service.getApplication();
            boolean isApp = application instanceof GeneratedComponentManager;
            // The class is read before the type check, so getApplication must not return null
            // here, or a NullPointerException comes before the clearer error.
            Class targetClass = application.getClass();
            if (!isApp) {
                throw new IllegalStateException("Hilt service must be attached to an @HiltAndroidApp Application. Found: " + targetClass);
            }
            // The cast to AppComponent requires the unwrapped entry point to be an AppComponent
            // instance.
            ApplicationEntryPoint entryPoint = (ApplicationEntryPoint) AppHelpers.unwrapComponent(ApplicationEntryPoint.class, application);
            AppComponent appComponent = ((AppComponent) entryPoint).appComponent;
            componentImpl = new EventDelegate(appComponent);
        }
        return componentImpl;
    }
}

/*
 * Lazily builds the one AppComponent held by this manager. The MyApp stored as the dispatcher's
 * target is placed into a new AppModule.
 */
package app.di;

import app.compose.AppComponent;

import app.generated.GeneratedComponentManager;

import app.messaging.Dispatcher;

import app.module.AppModule;

import luo.gpstracker.app.MyApp;

public final class AppComponentHolder implements GeneratedComponentManager {

    public final Dispatcher appModule;
    public volatile AppComponent componentImpl;
    public final Object lock = new Object();

    public AppComponentHolder(Dispatcher appModule) {
        this.appModule = appModule;
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets later calls return without taking the
        // lock, and the second null check under the lock stops two threads from each building a
        // component.
        if (componentImpl == null) {
            synchronized (lock) {
                if (componentImpl == null) {
                    Object target = appModule.target;
                    MyApp myApp = (MyApp) target;
                    AppModule implModule = new AppModule();

                    implModule.app = myApp;

                    componentImpl = new AppComponent(implModule);
                }
            }
        }
        return componentImpl;
    }
}

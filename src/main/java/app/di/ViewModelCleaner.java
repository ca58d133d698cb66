/*
 * When d() is called, it unwraps the stored component provider through ComponentEntryPoint, takes
 * a ComponentCleanup from its lifecycleProvider, and calls cleanup on it.
 */
package app.di;

import androidx.lifecycle.d1_2;

import app.compose.ComponentImpl;

import app.lifecycle.ComponentCleanup;

import app.loader.LoaderCallbacks;

import app.support.AppHelpers;

public final class ViewModelCleaner extends d1_2 {
    public final ComponentImpl componentProvider;
    public final LoaderCallbacks cleanupProvider;

    public ViewModelCleaner(ComponentImpl componentImpl, LoaderCallbacks loaderCallbacks) {
        this.componentProvider = componentImpl;
        this.cleanupProvider = loaderCallbacks;
    }

    @Override
    public final void d() {
        ComponentEntryPoint entryPoint = (ComponentEntryPoint) AppHelpers.unwrapComponent(
                ComponentEntryPoint.class, componentProvider
        );
        // The cleanup object is fetched from the provider on each call rather than kept in a
        // field.
        ComponentCleanup cleanup = (ComponentCleanup) ((ComponentImpl) entryPoint).lifecycleProvider.get();
        cleanup.cleanup();
    }
}

/*
 * Represents one Custom Tabs session: the remote service, the callback stub that identifies this
 * client, and the browser's component name. postMessage sends a string to the service through that
 * stub, with an empty Bundle of extras.
 */
package app.browser.customtabs;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;

import b.ICustomTabsService;
import b.ICustomTabsServiceProxy;

public final class CustomTabsSession {
    public final Object lock = new Object();
    public final ComponentName componentName;
    public final ICustomTabsService service;
    public final CustomTabsCallbackStub stub;

    public CustomTabsSession(ICustomTabsService service, CustomTabsCallbackStub stub, ComponentName componentName) {
        this.service = service;
        this.stub = stub;
        this.componentName = componentName;
    }

    public final void postMessage(String message) {
        Bundle bundle = new Bundle();
        // The send happens under the lock, so concurrent posts reach the service one at a time. A
        // RemoteException is swallowed, so the caller gets no sign that delivery failed.
        synchronized (this.lock) {
            try {
                ICustomTabsService iCustomTabsService = this.service;
                CustomTabsCallbackStub customTabsCallbackStub = this.stub;
                ((ICustomTabsServiceProxy) iCustomTabsService).postMessage(customTabsCallbackStub, message, bundle);
            } catch (RemoteException unused) {
            }
        }
    }
}

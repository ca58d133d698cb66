/*
 * Turns the binder delivered by a bound Custom Tabs service into a CustomTabsClient and passes it
 * to the subclass through onCustomTabsServiceConnected. setApplicationContext must be called
 * before the connection completes; otherwise onServiceConnected throws IllegalStateException.
 */
package app.browser.customtabs;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import b.ICustomTabsService;
import b.ICustomTabsServiceProxy;
import b.ServiceVersion;

public abstract class CustomTabsServiceConnection implements ServiceConnection {
    private Context mApplicationContext;

    public abstract void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient);

    public Context getApplicationContext() {
        return this.mApplicationContext;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The context is the only precondition checked. The IBinder may be null, in which case a
        // client with a null service is passed on.
        if (this.mApplicationContext != null) {
            int serviceVersion = ServiceVersion.VERSION;
            ICustomTabsService iCustomTabsService = null;
            if (iBinder != null) {
                // In the same process the binder can return its own interface object, and no proxy
                // is needed. Across processes, or when the local object is of another type, the
                // binder is wrapped in a proxy that forwards calls through it.
                IInterface queryLocalInterface = iBinder.queryLocalInterface(ICustomTabsService.DESCRIPTOR);
                if (queryLocalInterface != null && (queryLocalInterface instanceof ICustomTabsService)) {
                    iCustomTabsService = (ICustomTabsService) queryLocalInterface;
                } else {
                    ICustomTabsServiceProxy iCustomTabsServiceProxy = new ICustomTabsServiceProxy();
                    iCustomTabsServiceProxy.binder = iBinder;
                    iCustomTabsService = iCustomTabsServiceProxy;
                }
            }
            onCustomTabsServiceConnected(componentName, new CustomTabsClientImpl(iCustomTabsService, componentName));
            return;
        }
        throw new IllegalStateException("Custom Tabs Service connected before an applicationcontext has been provided.");
    }

    public void setApplicationContext(Context context) {
        this.mApplicationContext = context;
    }
}

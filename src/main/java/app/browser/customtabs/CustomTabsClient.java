/*
 * Finds a browser that offers the Custom Tabs service, and opens sessions on a bound service.
 * resolveCustomTabsPackage is a static lookup through PackageManager. newSession registers a new
 * callback stub with the remote service and wraps it in a CustomTabsSession that shares this
 * client's service and component name.
 */
package app.browser.customtabs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import b.ICustomTabsService;
import b.ICustomTabsServiceProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomTabsClient {
    public final ComponentName componentName;
    /**
     * newSession casts this to ICustomTabsServiceProxy, so it must be that type for sessions to be
     * created.
     */
    public final ICustomTabsService service;

    public CustomTabsClient(ICustomTabsService service, ComponentName componentName) {
        this.service = service;
        this.componentName = componentName;
    }

    public static String resolveCustomTabsPackage(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Holds at most one candidate, the default browser package, so the loop below tests only
        // that browser.
        List<String> arrayList = new ArrayList<>();
        // Resolves the default handler for an http VIEW intent. If there is no default or no
        // browser, the result is null and the list stays empty.
        ResolveInfo resolveInfo = packageManager.resolveActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://")), 0);
        if (resolveInfo != null) {
            String packageName = resolveInfo.activityInfo.packageName;
            ArrayList<String> arrayList2 = new ArrayList<>(arrayList.size() + 1);
            arrayList2.add(packageName);
            arrayList = arrayList2;
        }
        Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
        // The first candidate whose package also answers the Custom Tabs service action is
        // returned. An empty list goes straight to null.
        for (String str : arrayList) {
            intent.setPackage(str);
            if (packageManager.resolveService(intent, 0) != null) {
                return str;
            }
        }
        // From API 30, package visibility is limited, so the hint about a manifest queries element
        // is logged only on those versions.
        if (Build.VERSION.SDK_INT >= 30) {
            Log.w("CustomTabsClient", "Unable to find any Custom Tabs packages, you may need to add a <queries> element to your manifest. See the docs for CustomTabsClient#getPackageName.");
        }
        return null;
    }

    public final CustomTabsSession newSession(CustomTabsCallback customTabsCallback) {
        ICustomTabsService iCustomTabsService = this.service;
        CustomTabsCallbackStub customTabsCallbackStub = new CustomTabsCallbackStub(customTabsCallback);
        try {
            // A false reply from the service and a RemoteException both give null, so callers need
            // only a null check.
            if (!((ICustomTabsServiceProxy) iCustomTabsService).newSession(customTabsCallbackStub)) {
                return null;
            }
            return new CustomTabsSession(iCustomTabsService, customTabsCallbackStub, this.componentName);
        } catch (RemoteException unused) {
            return null;
        }
    }
}

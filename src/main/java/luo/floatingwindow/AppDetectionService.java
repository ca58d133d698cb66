/*
 * Watches accessibility events to track which app is in the foreground and, when focus moves into
 * or out of a monitored package, tells FloatWindowService to show or stop the floating window.
 * previousPackageName carries the last accepted package from one event to the next, and only
 * events whose class resolves to an activity count. monitoredPackages is loaded in
 * onServiceConnected and loaded again on the next event whenever it is null.
 */
package luo.floatingwindow;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.accessibility.AccessibilityEvent;

import tracker.prefs.FloatPrefs;

import java.util.List;

public class AppDetectionService extends AccessibilityService {

    public List<String> monitoredPackages;
    public String previousPackageName = null;
    public String currentPackageName = null;
    public String currentClassName = null;
    
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        System.out.println("event.toString() = " +  event.toString());
        System.out.println("AppDetectionService:" + Thread.currentThread().getName());
        
        // Covers an event that arrives before onServiceConnected has filled the list, or a
        // previous load that returned null.
        if (monitoredPackages == null)
            monitoredPackages = FloatPrefs.getMonitoredPackages(this);

        // Both names may be null; the block below runs only when both are present, so the string
        // conversions never see null there.
        currentPackageName = event.getPackageName() != null ? (event.getPackageName()).toString() : null;
        currentClassName = event.getClassName() != null ? (event.getClassName()).toString() : null;

        System.out.println("AppDetectionService:previousPackageName:" + previousPackageName);
        System.out.println("AppDetectionService:currentPackageName:" + currentPackageName);
        
        if (event.getPackageName() != null && event.getClassName() != null && monitoredPackages != null) {                    

            // Only react to events that come from a real activity
            ComponentName componentName = new ComponentName(currentPackageName, currentClassName);
            boolean launchable;
            // A package name containing "activity" in any case counts as launchable with no
            // lookup; otherwise the component must resolve through PackageManager, and
            // NameNotFoundException leaves activityInfo null, so the event is dropped.
            if (componentName.getPackageName().toLowerCase().contains("activity")) {
                launchable = true;
            } else {
                ActivityInfo activityInfo = null;
                try {
                    activityInfo = getPackageManager().getActivityInfo(componentName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                }
                launchable = activityInfo != null;
            }
            
            // Returning here also leaves previousPackageName unchanged, so dialogs and other
            // non-activity windows do not count as app switches.
            if (!launchable)
                return;
            
            // Moving from a monitored app to this permission screen must not stop the window; this
            // flag blocks the stop branch below.
            boolean openPermissionPage = currentPackageName.equals("luo.gpstracker") && currentClassName.equals("luo.floatingwindow.ActivityFloatingViewPermissions");

            // Example: previous A is monitored and current B is not, so startFloatWindow(false)
            // stops the service. If B is monitored, start is sent whatever A was. The same package
            // twice sends nothing.
            if (previousPackageName != null) {
                if (!currentPackageName.equals(previousPackageName)) {
                    if (FloatPrefs.containsPackage(monitoredPackages,currentPackageName)) {
                        FloatWindowService.startFloatWindow(this, true);
                    } else if (FloatPrefs.containsPackage(monitoredPackages,previousPackageName) && !openPermissionPage) {
                        FloatWindowService.startFloatWindow(this, false);
                    }
                }
            } else {
                // On the first accepted event there is no earlier app to leave, so only a start
                // can be sent.
                if (FloatPrefs.containsPackage(monitoredPackages,currentPackageName)) {
                    FloatWindowService.startFloatWindow(this,true);
                }
            }

            previousPackageName = currentPackageName;
        }
    }


    @Override
    public void onInterrupt() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        monitoredPackages = FloatPrefs.getMonitoredPackages(this);
    }
}

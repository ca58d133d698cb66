/*
 * Keeps one shared filter of package names and one of accessibility event types in static sets,
 * and decides whether an event passes both. Callers add or remove entries in bulk, with null
 * entries skipped, and read back copies. matchesFilters checks the package first and returns false
 * early, so the event type is consulted only for events whose package already passed.
 */
package com.selrotor;

import android.view.accessibility.AccessibilityEvent;

import java.util.HashSet;
import java.util.Set;

public class AccessibilityFilterManager {
    /**
     * Public and mutable, so other code can change these sets directly and bypass the null
     * skipping in the add methods.
     */
    public static final Set<String> filteredPackages = new HashSet<>();
    public static final Set<Integer> filteredEventTypes = new HashSet<>();

    /**
     * A null element is skipped; a null set argument throws NullPointerException in the for-each.
     */
    public static void addFilteredEventTypes(Set<Integer> eventTypes) {
        for (Integer eventType : eventTypes) {
            if (eventType != null) {
                filteredEventTypes.add(eventType);
            }
        }
    }

    public static void addFilteredPackages(Set<String> packages) {
        for (String packageName : packages) {
            if (packageName != null) {
                filteredPackages.add(packageName);
            }
        }
    }

    public static Set<Integer> getFilteredEventTypes() {
        // A copy is returned, so changing the result leaves the filter untouched.
        return new HashSet<>(filteredEventTypes);
    }

    public static Set<String> getFilteredPackages() {
        return new HashSet<>(filteredPackages);
    }

    // An empty filter set matches everything; packages match when the event's package name contains a filtered entry.
    public static boolean matchesFilters(AccessibilityEvent event) {
        // A null package name becomes an empty string so contains can still be called.
        String packageName = event.getPackageName() == null ? "" : event.getPackageName().toString();
        boolean packageMatches = filteredPackages.size() == 0;
        if (!packageMatches) {
            for (String filteredPackage : filteredPackages) {
                // This is a substring test, so filter "mail" matches both "org.mail.app" and
                // "mailbox".
                if (packageName.contains(filteredPackage)) {
                    packageMatches = true;
                    break;
                }
            }
        }
        if (!packageMatches) {
            return false;
        }
        boolean typeMatches = true;
        // The int is boxed so contains on Set<Integer> compares by value.
        Integer eventType = event.getEventType();
        if (filteredEventTypes.size() != 0) {
            typeMatches = filteredEventTypes.contains(eventType);
        }
        return typeMatches;
    }

    public static void removeAllFilteredEventTypes() {
        filteredEventTypes.clear();
    }

    public static void removeAllFilteredPackages() {
        filteredPackages.clear();
    }

    public static void removeFilteredEventTypes(Set<Integer> eventTypes) {
        for (Integer eventType : eventTypes) {
            if (eventType != null) {
                filteredEventTypes.remove(eventType);
            }
        }
    }

    /**
     * Removal needs an exact string, unlike the substring test used when matching.
     */
    public static void removeFilteredPackages(Set<String> packages) {
        for (String packageName : packages) {
            if (packageName != null) {
                filteredPackages.remove(packageName);
            }
        }
    }
}

/*
 * Component entry that holds only its owning AppComponent, fixed at construction.
 */
package app.compose;

import app.generated.GeneratedComponent;
import app.tracking.TrackingEntry;
import overlay.OverlayEntry;

public final class EventDelegate implements GeneratedComponent, TrackingEntry, OverlayEntry {
    public final AppComponent owner;

    public EventDelegate(AppComponent appComponent) {
        this.owner = appComponent;
    }
}

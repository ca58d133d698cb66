/*
 * Holds a drag's pending entry in an AtomicReference that starts null, plus a lock from
 * Locks.create.
 */
package app.menu;

import app.sync.AsyncLock;
import app.sync.Locks;

import java.util.concurrent.atomic.AtomicReference;

public final class DragState {
    public final AtomicReference pendingDrag = new AtomicReference(null);
    public final AsyncLock finished = Locks.create();
}

/*
 * Wraps one of two deferred cleanup steps, chosen by kind, that run when a() is called. Kind 0
 * reads owner and argument as a handler holder and a g2_2 runnable. Any other kind reads them as a
 * String key and a subscription.
 */
package app.crash;

import app.scheduling.g2_2;
import app.scheduling.r0_2;

import app.crash.d_2;

import java.util.LinkedHashMap;

public final class DeferredAction implements r0_2 {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public DeferredAction(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void a() {
        int kind = this.kind;
        Object argument = this.argument;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                // Cancels a callback posted to the owner's handler.
                d_2 handlerHolder = (d_2) owner;
                g2_2 runnable = (g2_2) argument;
                handlerHolder.c.removeCallbacks(runnable);
                return;
            default:
                // Unregisters a listener and stops the watcher once none are left.
                String key = (String) owner;
                ak.c_2 subscription = (ak.c_2) argument;
                // The shared map r4.r0_2.c is read and changed here under the r4.r0_2.b lock, so
                // the empty check, the map removal and stopWatching happen as one step for other
                // code holding that lock.
                synchronized (r4.r0_2.b) {
                    LinkedHashMap watchers = r4.r0_2.c;
                    r4.r0_2 watcher = (r4.r0_2) watchers.get(key);
                    // An unknown key is ignored. The watcher is removed and stopped only after its
                    // last subscription goes, so other subscribers on the same key keep their
                    // watcher.
                    if (watcher != null) {
                        watcher.a.remove(subscription);
                        if (watcher.a.isEmpty()) {
                            watchers.remove(key);
                            watcher.stopWatching();
                        }
                    }
                }
                return;
        }
    }
}

/*
 * Runs one of four callback methods on the stub's wrapped CustomTabsCallback, chosen by the code
 * in what and given the stored extras. CustomTabsCallbackStub builds one per incoming transaction
 * and posts it to its main-thread handler.
 */
package app.browser.customtabs;

import android.os.Bundle;

public final class CallbackRunnable implements Runnable {
    public final CustomTabsCallbackStub callback;
    public final Bundle extras;
    public final int what;

    public CallbackRunnable(int what, Bundle extras, CustomTabsCallbackStub callback) {
        this.what = what;
        this.callback = callback;
        this.extras = extras;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 0 goes to onUnminimized, 1 to onMessageChannelReady and 2 to onWarmupCompleted. Any
        // other value, such as 3 or -1, goes to onMinimized.
        switch (this.what) {
            case 0:
                this.callback.callback.onUnminimized(this.extras);
                return;
            case 1:
                this.callback.callback.onMessageChannelReady(this.extras);
                return;
            case 2:
                this.callback.callback.onWarmupCompleted(this.extras);
                return;
            default:
                this.callback.callback.onMinimized(this.extras);
                return;
        }
    }
}

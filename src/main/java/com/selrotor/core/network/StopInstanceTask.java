/*
 * Posted by StopReceiver on its own handler thread, it stops the manager still registered under
 * the receiver's key, then quits that thread.
 */
package com.selrotor.core.network;

import android.os.HandlerThread;

import com.selrotor.core.Exceptions.CaughtExceptionManager;

public final class StopInstanceTask implements Runnable {

    public StopReceiver receiver;
    public HandlerThread thread;

    public StopInstanceTask(StopReceiver receiver, HandlerThread thread) {
        this.receiver = receiver;
        this.thread = thread;
    }

    @Override
    public final void run() {
        try {
            INetworkManager manager = NetworkManager.getInstance(receiver.networkManager.uniqueKey);
            if (manager != null)
                manager.stop();
        } catch (Throwable t) {
            CaughtExceptionManager.handleException(t);
        }
        // Outside the try, so the thread ends even when stop throws.
        thread.quit();
    }
}

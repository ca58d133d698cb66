package com.selrotor.core.async;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.log.ILogger;
import com.selrotor.core.log.Logger;
import com.selrotor.core.util.IContext;
import com.selrotor.core.util.Status;

import decoder.runtime.text.arrays.ArrayCopyHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsyncTaskQueue<T extends Task> {

    public final static int PRIORITY_BACKGROUND = +10;
    public final static int PRIORITY_DEFAULT = android.os.Process.THREAD_PRIORITY_DEFAULT;
    public final static int PRIORITY_FOREGROUND = android.os.Process.THREAD_PRIORITY_FOREGROUND;

    /**
     * Key and character table used to decode the queue's encoded strings.
     */
    public static long stringSeed;
    public static char[] stringTable;

    static {
        initStringTable();
    }

    public final static ILogger logger = new Logger();

    public final Object taskLock = new Object();
    /**
     * Context to be injected into the tasks before they are run.
     */
    public IContext context;
    public ICallback<Boolean> callback;
    public final HandlerThread handlerThread;
    public final Handler.Callback messageCallback = new Handler.Callback() {

        private final char[] charTable = {};

        /**
         * Decodes an encoded string from the callback's character table.
         */
        private String decode(final String key, final int[] params, final boolean reverse) throws UnsupportedEncodingException {
            final byte[] flags = key != null ? key.getBytes("") : null;
            final int offset = params[0];
            final int length = params[1];
            final int shift = params[2];
            final int rotation = params[3];
            final char[] chars = new char[length];
            System.arraycopy(charTable, offset, chars, 0, length);
            char[] result;
            if (flags != null) {
                result = new char[length];
                char previous = '\0';
                for (int i = 0; i < length; i++) {
                    if (flags[i] == 1) {
                        result[i] = (char) ((chars[i] << 1) + 1 - previous);
                    } else {
                        result[i] = (char) ((chars[i] << 1) - previous);
                    }
                    previous = result[i];
                }
            } else {
                result = chars;
            }
            if (rotation > 0) {
                final char[] rotated = new char[length];
                ArrayCopyHelper.rotateChars(result, 0, rotated, 0, length, length, rotation, rotated, 0, result, rotation, rotated, rotation, result, 0);
            }
            if (reverse) {
                final char[] reversed = new char[length];
                for (int i = 0; i < length; i++) {
                    reversed[i] = result[length - i - 1];
                }
                result = reversed;
            }
            if (shift > 0) {
                for (int i = 0; i < length; i++) {
                    result[i] -= params[2];
                }
            }
            return new String(result);
        }

        @Override
        public final boolean handleMessage(final Message msg) {

            try {

                // Is the message valid and its properly initialized?
                if (msg.obj != null) {

                    final T task = (T) msg.obj;

                    try {

                        task.updateStatus(Status.Running);

                        // Run Task
                        final Object result = task.execute();

                        task.updateStatus(Status.FinishedSuccessfully);
                        task.onFinished(result);

                        //Message handled successfully
                        return true;
                    } catch (Throwable th) {

                        final String message = String.format(decode("", new int[]{}, true).intern(), task.getToken(), task.getTotalTime(), task.getRunDuration());

                        CaughtExceptionManager.handleException(new Exception(message, th));

                        task.onError(th);
                        task.updateStatus(Status.FinishedWithError);
                        return false;
                    }
                }

                //Message carried no task
                return false;
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        @SuppressWarnings("unchecked")
        private <E extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws E {
            throw (E) thrown;
        }
    };

    /**
     * Specifies the queue state
     * Created - no messages sent, no events available
     * Started - messages can be sent but are delayed as the looper is not available yet.
     * Active  - queue ready.
     * Quit    - queue no more available.
     */
    public volatile QueueState queueState;

    /**
     * Task handler for off-loaded processing thread
     */
    public Handler handler;

    /**
     * Tasks posted before the queue became active.
     */
    public final List<T> pendingTasks = new ArrayList<>();

    /**
     * When each pending task is due (uptime), so its delay still holds once the queue is active.
     */
    public final Map<T, Long> pendingDueTimes = new HashMap<>();

    public AsyncTaskQueue(final String name) {
        this(name, null, PRIORITY_DEFAULT);
    }

    public AsyncTaskQueue(final String name, final IContext context) {
        this(name, context, PRIORITY_DEFAULT);
    }

    public AsyncTaskQueue(final String name, final IContext context, final int priority) throws NullPointerException {

        if (name == null) {
            throw new NullPointerException(decodeString('\u9549', 51, 0).intern());
        }

        this.context = context;
        handlerThread = new HandlerThread(name, priority) {
            @Override
            public final void onLooperPrepared() {
                try {
                    super.onLooperPrepared();
                    activateQueue(AsyncTaskQueue.this);
                } catch (Throwable t) {
                    CaughtExceptionManager.handleException(t);
                }
            }
        };
        queueState = QueueState.Created;
    }

    private synchronized void activateHandler() {

        handler = new Handler(handlerThread.getLooper(), messageCallback);

        synchronized (this.taskLock) {

            // Extract all tasks that have been added to the queue before it's properly working.
            for (final T task : pendingTasks) {
                try {
                    task.setContext(this.context);
                    handler.sendMessageAtTime(Message.obtain(null, task.getToken(), task), pendingDueTimes.get(task));
                } catch (Throwable th) {
                    CaughtExceptionManager.handleException(th);
                }
            }
            pendingTasks.clear();
            pendingDueTimes.clear();

            queueState = QueueState.Active;
        }

        if (callback != null) {
            callback.onFinished(Boolean.TRUE);
        }
    }

    public static void activateQueue(final AsyncTaskQueue queue) {
        queue.activateHandler();
    }

    public static ILogger getLogger() {
        return logger;
    }

    /**
     * Decodes an encoded string from the shared character table.
     */
    public static String decodeString(final char key, final int length, final int offset) {
        final char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (stringTable[offset + i] ^ i * stringSeed ^ key);
        }
        return new String(chars);
    }

    public synchronized void postDelayedTask(final T task, final long delayMillis) throws NullPointerException, IllegalStateException {

        if (queueState == QueueState.Quit) {
            return;
        }

        if (queueState == QueueState.Created) {
            throw new IllegalStateException(decodeString('\ub59c', 54, 247).intern());
        }

        if (task == null) {
            throw new NullPointerException(decodeString('\ua49d', 18, 456).intern());
        }

        Status taskStatus = task.getTaskStatus();
        switch (taskStatus) {
            case Initialize:
            case FinishedSuccessfully:
                //Needs processing
                task.updateStatus(Status.Pending);
                synchronized (taskLock) {
                    if (queueState == QueueState.Active) {
                        task.setContext(this.context);
                        handler.sendMessageDelayed(Message.obtain(null, task.getToken(), task), delayMillis);
                    } else {
                        pendingTasks.add(task);
                        pendingDueTimes.put(task, SystemClock.uptimeMillis() + delayMillis);
                    }
                }
                break;
            default:
                throw new IllegalStateException(decodeString('\0', 34, 518).intern() + task.getTaskStatus());
        }
    }

    public synchronized void postTask(final T task) throws NullPointerException, IllegalStateException {
        postDelayedTask(task, 0);
    }

    /**
     * This task must be called by the client in order to stop queue event processing.
     * This call will delegate to the handler thread the termination process that will internally
     * call quit on the message queue.
     *
     * @throws IllegalStateException if the queue has no handler yet
     */
    public void quit() throws IllegalStateException {

        if (queueState == QueueState.Quit) {
            return;
        }

        queueState = QueueState.Quit;

        if (handler != null) {

            // Stop all pending tasks - there is no point on waiting for them as this queue is now
            // quitting. Specifying null for the object removes all callbacks and messages.
            handler.removeCallbacksAndMessages(null);

            // Make sure Looper stops processing messages.
            handler.getLooper().quit();

            //Dispose handler
            handler = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
        } else {
            throw new IllegalStateException(decodeString('\0', 41, 93).intern());
        }
    }

    public void removeAllTasks() {

        //Stop all pending tasks
        handler.removeCallbacksAndMessages(null);
    }

    public synchronized void start(final ICallback<Boolean> callback) {

        if (queueState != QueueState.Created) {
            return;
        }

        this.callback = callback;
        handlerThread.start();
        queueState = QueueState.Started;
    }

    public void stopTasks(final int token) {

        if (queueState == QueueState.Quit) {
            return;
        }

        // Task messages carry the task token as their "what" value.
        handler.removeMessages(token);
    }

    public static void initStringTable() {
        stringSeed = -7429664601294806801L;
        final char[] table = new char[552];
        ArrayCopyHelper.fillChars("", "", table, 0, 552);
        stringTable = table;
    }
}

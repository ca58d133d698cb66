/*
 * Installs itself as the JVM-wide default uncaught-exception handler and sends each uncaught
 * exception either to a Listener or to the handler that was the default before it. The listener
 * gets the exception only when some stack frame, as text, contains one of the filter strings.
 * Otherwise, or when filters or listener is null, the saved previous handler gets it if there is
 * one.
 */
package com.selrotor.core.Exceptions;

import com.selrotor.core.log.Logger;

import java.util.Iterator;
import java.util.Set;

public class SelectiveExceptionHandler implements Thread.UncaughtExceptionHandler {

    public static long tableSeed;
    public static char[] encodedChars;
    public static int dispatchState = 1;
    public static int dispatchIndex;
    public Set<String> filters;
    public Listener listener;
    public Thread.UncaughtExceptionHandler defaultHandler;

    static {
        initTables();
        new Logger();
        int i = SelectiveExceptionHandler.dispatchState + 39;
        SelectiveExceptionHandler.dispatchIndex = i % 128;
        int i2 = i % 2;
    }

    public interface Listener {
        void traceUncaughtException(Thread thread, Throwable throwable);
    }

    /**
     * The previous default is read before being replaced, so a second instance chains in front of
     * the first.
     */
    public SelectiveExceptionHandler(Listener listener, Set<String> filters) {
        this.filters = filters;
        this.listener = listener;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Without filters or a listener there is nothing to match, so the exception goes straight
        // to the saved handler.
        Set<String> set = this.filters;
        if (set == null || this.listener == null) {
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
            if (uncaughtExceptionHandler == null) {
                decryptString('\u2a35', 40, 0).intern();
                return;
            }
            uncaughtExceptionHandler.uncaughtException(thread, throwable);
            int i = dispatchIndex + 25;
            dispatchState = i % 128;
            int i1 = i % 2;
            return;
        }
        // Frames are checked in stack order and filters in set iteration order, and the first
        // substring hit stops both loops. For a frame printed as app.Foo.bar(Foo.java:10), the
        // filter "app." matches. A failure while scanning is swallowed and leaves matched as it
        // was.
        boolean matched = false;
        try {
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            int length = stackTrace.length;
            for (int index = 0; index < length; index++) {
                String stackTraceElement = stackTrace[index].toString();
                Iterator<String> it = this.filters.iterator();
                while (it.hasNext()) {
                    int i2 = dispatchState + 1;
                    dispatchIndex = i2 % 128;
                    int i3 = i2 % 2;
                    String filter = it.next();
                    if (stackTraceElement != null && stackTraceElement.contains(filter)) {
                        matched = true;
                        break;
                    }
                }
                if (matched) {
                    break;
                }
            }
        } catch (Throwable error) {
            decryptString('\0', 69, 40).intern();
        }
        // A matched exception goes only to the listener, never also to the saved handler.
        if (matched) {
            this.listener.traceUncaughtException(thread, throwable);
            return;
        }
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Each output char is encodedChars[offset + index] XORed with mask and with index times
     * tableSeed, a long product of which the char cast keeps the low 16 bits. offset + length must
     * stay within encodedChars.
     */
    public static String decryptString(char mask, int length, int offset) {
        char[] cArr = new char[length];
        int i3 = dispatchState + 105;
        dispatchIndex = i3 % 128;
        int i4 = i3 % 2;
        for (int index = 0; index < length; index++) {
            int i5 = dispatchState + 61;
            dispatchIndex = i5 % 128;
            int i6 = i5 % 2;
            cArr[index] = (char) (encodedChars[offset + index] ^ index * tableSeed ^ mask);
            int i7 = dispatchState + 25;
            dispatchIndex = i7 % 128;
            int i8 = i7 % 2;
        }
        return new String(cArr);
    }

    /**
     * Called from the static initializer, so the seed and table are set before any decryptString
     * call.
     */
    public static void initTables() {
        tableSeed = 1901038765967046235L;
        encodedChars = new char[]{};
    }
}

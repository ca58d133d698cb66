/*
 * Routes throwables reported from any thread to one registered ICaughtExceptionHandler on a
 * background HandlerThread. setCaughtExceptionHandler stores the receiver and, the first time it
 * runs, starts the thread. That thread's onLooperPrepared builds a Handler on its own Looper with
 * messageCallback and stores it through setHandler. handleException wraps each throwable in a
 * Message and posts it, and messageCallback later unwraps it on the background thread and calls
 * the receiver. Until the looper is prepared the handler field is null, so exceptions reported in
 * that window are not posted.
 */
package com.selrotor.core.Exceptions;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class CaughtExceptionManager {
    /**
     * Receiver of posted throwables, set only through setCaughtExceptionHandler; handleException
     * posts nothing while it is null.
     */
    public static ICaughtExceptionHandler caughtExceptionHandler;

    /**
     * Handler is null until onLooperPrepared runs on the new thread, so other threads can read
     * null for a while after the thread starts.
     */
    public static HandlerThread handlerThread;
    public static Handler handler;

    /**
     * Runs on the background thread for each posted Message. A non-null obj is passed to the
     * current receiver and true marks the message consumed. A null obj returns false, leaving the
     * message to the Handler's own handleMessage.
     */
    public static Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Object object = message.obj;

            if (object != null) {
                // handleException always puts a Throwable in obj; any other non-null object posted
                // to this Handler would fail this cast with ClassCastException.
                Throwable throwable = (Throwable) object;

                getCaughtExceptionHandler().handleException(throwable);

                return true;
            } else
                return false;
        }
    };

    /**
     * Sets the fields that stopJobImmediately reads; the static initializer calls it before
     * anything else in the class can use them.
     */
    public static void initialize() {
        useIndexDecoding = true;
        useTableDecoding = true;
        decodeTable = new char[]{};
        decodeOffset = '\t';
    }


    /**
     * Used from onLooperPrepared to fetch the Looper for the new Handler.
     */
    public static HandlerThread getHandlerThread() {
        int opCode = opState + 79;
        opCounter = opCode % 128;
        if (opCode % 2 == 0) {
            throw new NullPointerException();
        }
        return handlerThread;

    }

    /**
     * Supplies the callback that the Handler built in onLooperPrepared dispatches to.
     */
    public static Handler.Callback getMessageCallback() {
        int opCode = opCounter + 3;
        opState = opCode % 128;
        Handler.Callback callback = messageCallback;
        int nextOpCode = opState + 7;
        opCounter = nextOpCode % 128;
        if (nextOpCode % 2 == 0) {
            throw new NullPointerException();
        }
        return callback;
    }

    /**
     * Synchronized on the class, so posting is serialised with setCaughtExceptionHandler. The
     * receiver runs later on the background thread, not on the caller's thread.
     */
    public static synchronized void handleException(Throwable ex) {
        if (caughtExceptionHandler != null) {
            int opCode = opCounter + 25;
            opState = opCode % 128;
            if (opCode % 2 != 0) {
                throw new NullPointerException();
            }
            if (handler != null) {
                int sendOpCode = opCounter + 107;
                opState = sendOpCode % 128;
                int parity = sendOpCode % 2;
                try {
                    if (parity != 0) {
                        // Message.obtain may hand back a pooled Message instead of allocating one;
                        // obj carries the throwable to messageCallback.
                        Message message = Message.obtain();
                        message.obj = ex;

                        handler.sendMessage(message);
                        int trap = 35 / 0;
                    } else {
                        Message message1 = Message.obtain();
                        message1.obj = ex;

                        handler.sendMessage(message1);
                    }
                    // Returning straight after a post means the counter step below runs only when
                    // nothing was posted or the post threw.
                    return;
                } catch (Throwable trw) {
                    stopJobImmediately(null, null, 127, "").intern();
                }
            }
        }
        int opCode = opState + 91;
        opCounter = opCode % 128;
        if (opCode % 2 != 0) {
            return;
        }
        int trap = 12 / 0;
    }

    /**
     * Called from onLooperPrepared on the background thread; returns the Handler it stored.
     */
    public static Handler setHandler(Handler hndlr) {
        int opCode = opState + 119;
        opCounter = opCode % 128;
        boolean even = opCode % 2 == 0;
        handler = hndlr;

        if (!even) {
            int nextOpCode = opCounter + 77;
            opState = nextOpCode % 128;
            return hndlr;
        }
        throw new NullPointerException();

    }

    /**
     * messageCallback reads this on every message, so a receiver set later also handles messages
     * that were already queued.
     */
    public static ICaughtExceptionHandler getCaughtExceptionHandler() {
        int opCode = opState + 17;
        opCounter = opCode % 128;
        ICaughtExceptionHandler current = caughtExceptionHandler;
        if (opCode % 2 == 0) {
            int trap = 78 / 0;
        }
        int nextOpCode = opCounter + 31;
        opState = nextOpCode % 128;
        return current;

    }


    /**
     * The thread is created and started only while handlerThread is null, so repeated calls reuse
     * one thread and only replace the receiver. start returns before onLooperPrepared runs, so
     * handler may still be null when this method returns.
     */
    public static synchronized void setCaughtExceptionHandler(ICaughtExceptionHandler handler) {
        int opCode = opCounter + 119;
        opState = opCode % 128;
        boolean even = opCode % 2 == 0;

        if (even) {
            if (handlerThread == null) {
                handlerThread = new HandlerThread(stopJobImmediately(null, null, 127, "").intern()) {
                    @Override
                    public final void onLooperPrepared() {
                        // This runs on the new thread after its Looper is prepared, so getLooper
                        // already returns it and the Handler is bound to this thread.
                        super.onLooperPrepared();
                        setHandler(new Handler(getHandlerThread().getLooper(), getMessageCallback()));
                    }
                };

                handlerThread.start();
            }

            caughtExceptionHandler = handler;

            int nextOpCode = opState + 119;
            opCounter = nextOpCode % 128;

            if (nextOpCode % 2 != 0) {
                return;
            }
        }
        throw new NullPointerException();

    }

    /**
     * Both counters begin at 0 and 1 and are only ever assigned a non-negative sum taken modulo
     * 128, so they stay between 0 and 127.
     */
    public static int opState = 0;// stores the current state

    public static int opCounter = 1;// count our ops

    /**
     * Selects the path in stopJobImmediately: useTableDecoding reads the byte form, otherwise
     * useIndexDecoding reads the char form, otherwise the int indexes are read; decodeOffset is
     * subtracted from each char looked up in the table.
     */
    public static char[] decodeTable;
    public static int decodeOffset;
    public static boolean useTableDecoding, useIndexDecoding;

    static {
        // initialize runs first so the decoding fields are set before any method uses them.
        initialize();
        int opCode = opCounter + 41;
        opState = opCode % 128;
        if (opCode % 2 != 0) {
            throw new NullPointerException();
        }
    }


    /**
     * Decodes an obfuscated string through the decode table.
     */
    public static String stopJobImmediately(int indexes[], String string, int buffSize, String chars) {
        // Each output position i reads input element length - 1 - i, so the output is the reverse
        // of the input order. The looked-up char in decodeTable sits at that element shifted by
        // buffSize, minus decodeOffset.
        try {
            int incrementValue = opState + 53;
            opCounter = incrementValue % 128;
            byte[] byteArray;
            if (chars != null) {
                byteArray = chars.getBytes("");
            } else {
                byteArray = null;
            }
            char[] charArray;
            if (string != null) {
                charArray = string.toCharArray();
            } else {
                charArray = null;
            }
            char[] decodedChars = decodeTable;
            int decodeKey = decodeOffset;
            if (useTableDecoding) {
                int byteArrayLength = byteArray.length;
                char[] charArray2 = new char[byteArrayLength];

                for (int i = 0; i < byteArrayLength; i++) {
                    incrementValue = opCounter + 27;
                    opState = incrementValue % 128;
                    // For example, with buffSize 127 and 3 input bytes, output char 0 comes from
                    // decodeTable[byte[2] + 127] - decodeOffset.
                    charArray2[i] = (char) (decodedChars[byteArray[byteArrayLength - 1 - i] + buffSize] - decodeKey);
                }
                return new String(charArray2);
            } else {
                if (useIndexDecoding) {
                    int charArrayLength = charArray.length;
                    char[] charArray3 = new char[charArrayLength];

                    int i = 0;

                    while (i < charArrayLength) {
                        incrementValue = opCounter + 119;
                        opState = incrementValue % 128;
                        if (incrementValue % 2 != 0) {
                            charArray3[i] = (char) (decodedChars[charArray[charArrayLength / 0 >>> i] % buffSize] - decodeKey);
                            i += 112;
                            continue;
                        }
                        charArray3[i] = (char) (decodedChars[charArray[charArrayLength - 1 - i] - buffSize] - decodeKey);
                        i++;
                    }
                    return new String(charArray3);

                } else {
                    int length = indexes.length;
                    char[] reversedChars = new char[length];

                    int i = 0;

                    while (i < length) {
                        incrementValue = opState + 59;
                        opCounter = incrementValue % 128;
                        if (incrementValue % 2 == 0) {
                            reversedChars[i] = (char) (decodedChars[indexes[length * 1 - i] + buffSize] / decodeKey);
                            i += 118;
                            continue;
                        }
                        reversedChars[i] = (char) (decodedChars[indexes[length - 1 - i] - buffSize] - decodeKey);
                        i++;
                    }

                    String decoded = new String(reversedChars);
                    incrementValue = opState + 67;
                    opCounter = incrementValue % 128;
                    if ((incrementValue % 2) == 0) {
                        int trap = 62 / 0;
                    }
                    return decoded;
                }

            }
        } catch (Throwable trw) {
            // Every failure, including checked ones such as UnsupportedEncodingException from
            // getBytes, leaves through rethrow unchanged.
            throw rethrow(trw);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates with its own
        // type and stack trace.
        throw (T) thrown;
    }
}

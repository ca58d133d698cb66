/*
 * Reports caught exceptions to telemetry and then hands them to CaughtExceptionManager.
 * handleException and the two-argument handleCaughtException both lead into the three-argument
 * form. That form builds a type string from the exception's cause chain, finds the simple name of
 * the first calling class outside the exception-manager frames, and sends both with the id, plus
 * arguments if any, to TelemetryUtils. The static methods share the counters dispatchIndex and
 * dispatchState, which are stepped by constants and reduced modulo 128, and their parity picks
 * between branches.
 */
package com.selrotor.core.Exceptions;

import obfuscation.runtime.strings.cipher.KeySchedule;

import com.selrotor.core.util.TelemetryUtils;

public class ExceptionManager {
    /**
     * Walks the current thread's stack until it passes a frame whose class name contains this
     * class's simple name, which also matches names such as CaughtExceptionManager. It then splits
     * the next non-matching frame's class name on a decoded separator and returns the last piece.
     * If no such frame follows, or the walk throws, it returns the decoded default from the start.
     */
    public static synchronized String callerSimpleName() {
        // Stepping the counters affects the result only through the parity of i, which sets the
        // starting value of found.
        int i = dispatchIndex + 47;
        dispatchState = i % 128;
        String simpleName = decodeString("", 1415686596, "", "", '\0').intern();
        try {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            // Depending on the dispatch counter the scan starts as if this class had already been passed.
            boolean found = i % 2 == 0;
            for (int index = 0; index < stackTraceElements.length; index++) {
                int i3 = dispatchIndex + 81;
                dispatchState = i3 % 128;
                int i4 = i3 % 2;
                StackTraceElement stackTraceElement = stackTraceElements[index];
                if (stackTraceElement.getClassName().contains(ExceptionManager.class.getSimpleName())) {
                    found = true;
                } else if (found) {
                    simpleName = stackTraceElement.getClassName();
                    String[] parts = simpleName.split(decodeString("", 0, "", "", '\u021b').intern());
                    return parts[parts.length - 1];
                }
                int i5 = dispatchState + 57;
                dispatchIndex = i5 % 128;
                int i6 = i5 % 2;
            }
            return simpleName;
        } catch (Throwable error) {
            decodeString("", 0, "", "", '\u636a').intern();
            error.getMessage();
        }
        return simpleName;
    }

    /**
     * Reports with id -1 and no arguments; both outcomes of the trailing parity check return.
     */
    public static synchronized void handleException(Throwable throwable) {
        int i = dispatchState + 109;
        dispatchIndex = i % 128;
        int i1 = i % 2;
        handleCaughtException(throwable, -1);
        int i2 = dispatchState + 87;
        dispatchIndex = i2 % 128;
        if (i2 % 2 == 0) {
            return;
        }
    }

    public static synchronized void handleCaughtException(Throwable exception, int id) {
        int i1 = dispatchIndex + 115;
        dispatchState = i1 % 128;
        int i2 = i1 % 2;
        handleCaughtException(exception, id, null);
        int i3 = dispatchState + 37;
        dispatchIndex = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Telemetry failures are caught, so CaughtExceptionManager still receives the exception
     * afterwards, but that call sits outside the try and its own failures reach the caller. Being
     * static synchronized, concurrent reports are serialized on the class.
     */
    public static synchronized void handleCaughtException(Throwable exception, int id, String arguments) {
        int i1 = dispatchIndex + 35;
        dispatchState = i1 % 128;
        int i2 = i1 % 2;
        try {
            String type = buildExceptionType(exception);
            // A null arguments value selects the three-argument telemetry event, which is how both
            // shorter overloads report.
            if (arguments == null) {
                TelemetryUtils.saveExceptionInfoEvent(id, callerSimpleName(), type);
                int i3 = dispatchIndex + 97;
                dispatchState = i3 % 128;
            } else {
                int i3 = dispatchIndex + 83;
                dispatchState = i3 % 128;
                if (i3 % 2 == 0) {
                    TelemetryUtils.saveExceptionInfoEvent(id, callerSimpleName(), type, arguments);
                    int i5 = 46 / 0;
                } else {
                    TelemetryUtils.saveExceptionInfoEvent(id, callerSimpleName(), type, arguments);
                }
            }
        } catch (Throwable error) {
            decodeString("", 0, "", "", '\u636a').intern();
            error.getMessage();
        }
        CaughtExceptionManager.handleException(exception);
        decodeString("", 0, "", "", '\u636a').intern();
        exception.getMessage();
    }

    /**
     * Returns null for a null exception. Otherwise it starts from the exception's simple class
     * name and, for each cause down the chain, formats that cause's simple name with the text
     * built so far using a decoded pattern. For example, an IOException caused by a
     * SocketException applies the pattern once, with SocketException then IOException.
     */
    public static String buildExceptionType(Throwable exception) {
        String type = null;
        if (exception != null) {
            int i = dispatchState + 103;
            dispatchIndex = i % 128;
            if (i % 2 != 0) {
                exception.getClass().getSimpleName();
                exception.getCause();
            }
            type = exception.getClass().getSimpleName();
            Throwable cause = exception.getCause();
            while (cause != null) {
                int i1 = dispatchIndex + 11;
                dispatchState = i1 % 128;
                int i2 = i1 % 2;
                type = String.format(decodeString("", -574500435, "", "", '\u5f86').intern(),
                        cause.getClass().getSimpleName(), type);
                cause = cause.getCause();
                int i3 = dispatchState + 31;
                dispatchIndex = i3 % 128;
                int i4 = i3 % 2;
            }
        }
        decodeString("", 0, "", "", '\u636a').intern();
        decodeString("", 0, "", "", '\0').intern();
        return type;
    }

    /**
     * Fixed values folded into every decoded character; initConstants sets them when the class
     * loads.
     */
    public static char xorKeyChar;
    public static int xorKeyInt;
    public static long xorKeyLong;

    // Decodes an obfuscated string constant.
    public static String decodeString(String keyText, int increment, String stateText, String encoded, char mask) {
        char[] encodedChars;
        char[] stateChars;
        if (encoded != null) {
            int i1 = dispatchIndex + 27;
            dispatchState = i1 % 128;
            int i2 = i1 % 2;
            encodedChars = encoded.toCharArray();
        } else {
            encodedChars = null;
        }
        if (stateText != null) {
            int i1 = dispatchIndex + 83;
            dispatchState = i1 % 128;
            if (i1 % 2 == 0) {
                stateText.toCharArray();
                throw null;
            }
            stateChars = stateText.toCharArray();
            int i2 = dispatchIndex + 19;
            dispatchState = i2 % 128;
            int i3 = i2 % 2;
        } else {
            stateChars = null;
        }
        // Works on copies, leaving the caller's text untouched. keyText needs at least four
        // characters because index (i + 3) % 4 is read, and stateText at least three because index
        // 2 is shifted by increment.
        char[] decodedKey = (keyText != null ? keyText.toCharArray() : null).clone();
        char[] decodedArray = stateChars.clone();
        decodedKey[0] = (char) (decodedKey[0] ^ mask);
        decodedArray[2] = (char) (decodedArray[2] + ((char) increment));
        int length = encodedChars.length;
        char[] decodedString = new char[length];
        for (int i = 0; i < length; i++) {
            // The key schedule changes key and state in place, so characters must be decoded in
            // order from index 0.
            KeySchedule.step(decodedKey, decodedArray, i);
            // Key characters are used cyclically as 3, 0, 1, 2 for i = 0, 1, 2, 3; the cast to
            // char keeps only the low 16 bits, so only those bits of xorKeyLong matter.
            decodedString[i] = (char) (encodedChars[i] ^ decodedKey[(i + 3) % 4] ^ xorKeyLong ^ xorKeyInt ^ xorKeyChar);
            int i2 = dispatchState + 85;
            dispatchIndex = i2 % 128;
            int i3 = i2 % 2;
        }
        return new String(decodedString);
    }
    /**
     * Every update is reduced modulo 128, so after the first update the counters stay within 0 to
     * 127.
     */
    public static int dispatchState = 1;
    public static int dispatchIndex = 0;
    
    static {
        // Runs before any decoding so the XOR values are set.
        initConstants();
        int i = dispatchState + 51;
        dispatchIndex = i % 128;
        int i1 = i % 2;
    }
    
    public static void initConstants() {
        xorKeyInt = 0;
        ExceptionManager.xorKeyChar = (char) 0;
        xorKeyLong = -9121843362136186398L;
    }
}

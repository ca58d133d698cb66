/*
 * Tracks screen state from three broadcast actions and relays each change to registered callbacks.
 * registerReceiver subscribes this receiver to the three actions and seeds screenOn from the
 * current display state. onIntentReceived then updates screenOn and screenOnUser and dispatches a
 * specific event followed by AllScreenEvents. notifyCallback reads the same two flags to answer a
 * callback at once when its state already holds. The static initializer fills the decoding key and
 * table at class load, so decodeString can be used from then on.
 */
package com.selrotor.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selrotor.core.async.ICallback;
import com.selrotor.core.log.Logger;

public class ScreenEventsReceiver extends EventCallbackReceiver {
    static {
        initStatics();
        new Logger();
    }

    /**
     * Set true by the second and third branches of onIntentReceived and false by the first;
     * registerReceiver seeds it from Utility.isScreenOn.
     */
    public boolean screenOn = false;
    /**
     * Only the third action sets this, and the other two clear it, so it is true only while
     * screenOn is also true.
     */
    public boolean screenOnUser = false;

    @Override
    public boolean hasCallbacks(final GenericEventType genericEventType) {
        return super.hasCallbacks(genericEventType);
    }

    @Override
    public boolean isRegistered(final GenericEventType genericEventType, final String callerFragment) {
        return super.isRegistered(genericEventType, callerFragment);
    }

    @Override
    public final void onIntentReceived(final Context context, final Intent intent) {
        decodeString('\0', 16, 97).intern();
        final String action = intent.getAction();

        // do something based on the intent's action
        if (action.equals(decodeString('\0', 32, 31).intern())) {
            decodeString('\ubc7b', 22, 151).intern();
            screenOn = false;
            screenOnUser = false;
            dispatchEvent(GenericEventType.ScreenOff, intent);
            decodeString('\ud013', 22, 219).intern();
            dispatchEvent(GenericEventType.AllScreenEvents, intent);
        }

        // This branch sets screenOn but clears screenOnUser, so ScreenOnUser queries stay
        // unanswered until the third action arrives.
        if (action.equals(decodeString('\ub6cf', 31, 0).intern())) {
            decodeString('\0', 21, 173).intern();
            screenOn = true;
            screenOnUser = false;
            dispatchEvent(GenericEventType.ScreenOn, intent);
            decodeString('\ud013', 22, 219).intern();
            dispatchEvent(GenericEventType.AllScreenEvents, intent);
        }

        if (action.equals(decodeString('\udf76', 34, 63).intern())) {
            decodeString('\0', 25, 194).intern();
            screenOn = true;
            screenOnUser = true;
            dispatchEvent(GenericEventType.ScreenOnUser, intent);
            decodeString('\ud013', 22, 219).intern();
            dispatchEvent(GenericEventType.AllScreenEvents, intent);
        }
    }

    @Override
    public void registerReceiver(final Context context) {
        // Get an instance of the IntentFilter class for the first action
        final IntentFilter filter = new IntentFilter(decodeString('\ub6cf', 31, 0).intern());
        // Set the other intent action strings that the filter will capture
        filter.addAction(decodeString('\0', 32, 31).intern());
        filter.addAction(decodeString('\udf76', 34, 63).intern());
        // Register the receiver using the context, the broadcast receiver, and
        // the IntentFilter object
        context.registerReceiver(this, filter);

        // Only screenOn is seeded here; screenOnUser keeps its value, false on a new instance,
        // until the third action is received.
        screenOn = Utility.isScreenOn(context);
    }

    @Override
    public final void notifyCallback(final GenericEventType genericEventType, final ICallback<Intent> callback) {
        decodeString('\ue6f1', 20, 131).intern();

        // Each specific case fires the callback once and returns only when its flag matches;
        // otherwise nothing is sent. AllScreenEvents fires once unconditionally and a second time
        // when screenOnUser is true, so with both flags true the callback receives getEventIntent
        // twice.
        switch (genericEventType) {
            case ScreenOff:
                if (!screenOn) {
                    callback.onFinished(getEventIntent());
                    return;
                }
                break;
            case ScreenOn:
                if (screenOn) {
                    callback.onFinished(getEventIntent());
                    return;
                }
                break;
            case ScreenOnUser:
                if (screenOnUser) {
                    callback.onFinished(getEventIntent());
                    return;
                }
                break;
            case AllScreenEvents:
                callback.onFinished(getEventIntent());
                if (screenOnUser) {
                    callback.onFinished(getEventIntent());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setReturnCallbackOnDefaultThread(final boolean returnCallbackOnDefaultThread) {
        super.setReturnCallbackOnDefaultThread(returnCallbackOnDefaultThread);
    }

    @Override
    public void unregisterReceiver(final Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public final boolean supportsEvent(final GenericEventType eventType) {
        decodeString('\0', 18, 113).intern();

        // Exactly these four event types are supported; any other GenericEventType reports false.
        switch (eventType) {
            case ScreenOff:
            case ScreenOn:
            case ScreenOnUser:
            case AllScreenEvents:
                return true;
            default:
                return false;
        }
    }

    /**
     * Multiplied by the character position in decodeString; set only by initStatics.
     */
    public static long xorKey;

    public static char[] obfuscatedChars;

    // Decodes a string from the obfuscated character table
    public static String decodeString(char splitChar, int length, int start) {
        // Reads length chars from the table starting at start, so start + length must not exceed
        // the table size.
        final char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Computed in long and cut to the low 16 bits by the char cast. At i = 0 the key term
            // is zero, so the first char depends only on the table entry and splitChar.
            chars[i] = (char) (obfuscatedChars[start + i] ^ i * xorKey ^ splitChar);
        }
        return new String(chars);
    }

    /**
     * Called by the static block at class load; calling it again resets both fields.
     */
    public static void initStatics() {
        xorKey = 17697512102417571L;

        obfuscatedChars = new char[]{
        };
    }
}

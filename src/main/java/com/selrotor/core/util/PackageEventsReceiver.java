package com.selrotor.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.selrotor.core.async.ICallback;
import com.selrotor.core.log.Logger;

/**
 * Class that represents the broadcast receiver for all events regarding to package modifications (install, updated,
 * removed). A call to {@link #registerReceiver(Context)} is necessary to register the receiver.
 */
public class PackageEventsReceiver extends EventCallbackReceiver {

    @Override
    public final void onIntentReceived(Context context, Intent intent) {
        String action = intent.getAction();
        // if uri is null we got invalid package event
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        try {
            Class.forName(decodeString('\u603a', 23, 213).intern())
                    .getMethod(decodeString('\0', 14, 236).intern(), (Class<?>[]) null)
                    .invoke(context, (Object[]) null);
        } catch (Throwable e) {
            // as we know for reflection, InvocationTargetException is a wrapper class of any exception
            // inside the invoke, so we throw only the cause of it.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
        boolean booleanExtra = intent.getBooleanExtra(decodeString('\u1577', 30, 250).intern(), false);
        //
        // package installed
        if (action.equals(decodeString('\u0152', 35, 0).intern())) {
            // events carrying the boolean extra are ignored
            if (booleanExtra) {
                return;
            }
            dispatchEvent(GenericEventType.PackageInstalled, intent);
            return;
        }
        // package removed
        if (action.equals(decodeString('\0', 37, 35).intern())) {
            // events carrying the boolean extra are ignored
            if (booleanExtra) {
                return;
            }
            dispatchEvent(GenericEventType.PackageRemoved, intent);
            return;
        }
        // package updated
        if (action.equals(decodeString('\0', 38, 72).intern())) {
            try {
                Class.forName(decodeString('\u603a', 23, 213).intern())
                        .getMethod(decodeString('\0', 14, 236).intern(), (Class<?>[]) null)
                        .invoke(context, (Object[]) null);
            } catch (Throwable e) {
                // as we know for reflection, InvocationTargetException is a wrapper class of any exception
                // inside the invoke, so we throw only the cause of it.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(e);
            }

            dispatchEvent(GenericEventType.PackageUpdated, intent);
        }
    }

    @Override
    public final boolean supportsEventType(GenericEventType eventType) {
        switch (eventType) {
            case PackageInstalled:
            case PackageUpdated:
            case PackageRemoved:
            case AllPackageEvents:
                return true;
            default:
                return false;
        }
    }

    /**
     * Unsubscribes a callback from the given event type. This receiver has nothing to release here.
     *
     * @param eventType The type of the event the callback listened to.
     * @param callback  A wrapper method, represents the callback method.
     */
    @Override
    public final void unsubscribe(GenericEventType eventType, ICallback<Intent> callback) {
    }

    @Override
    public void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter(decodeString('\u0152', 35, 0).intern());
        filter.addAction(decodeString('\0', 37, 35).intern());
        filter.addAction(decodeString('\0', 38, 72).intern());
        filter.addDataScheme(decodeString('\0', 7, 110).intern());

        context.registerReceiver(this, filter);
    }

    @Override
    public void unregisterReceiver(Context context) {
        context.unregisterReceiver(this);

    }

    @Override
    public boolean hasCallbacks(GenericEventType eventType) {
        return super.hasCallbacks(eventType);
    }

    @Override
    public boolean isRegistered(GenericEventType eventType, String key) {
        return super.isRegistered(eventType, key);
    }

    @Override
    public void setReturnCallbackOnDefaultThread(boolean returnCallbackOnDefaultThread) {
        super.setReturnCallbackOnDefaultThread(returnCallbackOnDefaultThread);
    }

	/**
		* fills the tables used to decode the strings
		*/
	public static void initDecodeTables() {
			decodeKey = -6362729894855823245L;

				decodeTable = new char[] { };
    }
	/*********************************/
	
	/**
		* method to decode String-Array
	* ARG : char c, integer len, integer strIndex
		*/
    public static String decodeString(char c, int len, int strIndex) {	
		char[] result = new char[len];
				
		for (int i = 0; i < len; i++) {

				result[i] = (char) (decodeTable[strIndex + i] ^ i * decodeKey ^ c);
						
				}				
				return new String(result);
    }
    /*********************************/

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
	
	static {
    initDecodeTables();
    new Logger();
	}
	public static char[] decodeTable;
	public static long decodeKey;
}

/*
 * Receives Custom Tabs callback transactions from the browser over Binder and forwards each one to
 * a CustomTabsCallback. onTransact reads each code's arguments from the Parcel in a fixed order.
 * For most codes it then posts a runnable to a handler on the main looper, so the callback runs on
 * the UI thread and not on the binder thread. Code 7 is the exception: it calls
 * extraCallbackWithResult directly, because the Bundle it returns has to be written into the
 * reply. When the callback is null, codes 2 to 12 invoke nothing but still return true.
 */
package app.browser.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import app.util2.AppHelpersKt;

import b.ICustomTabsCallback;

import mg.ActivityResizeRunnable;

import n.NavigationEventRunnable;

public final class CustomTabsCallbackStub extends Binder implements ICustomTabsCallback {
    public final CustomTabsCallback callback;
    /**
     * Built on the main looper in the constructor, so every posted runnable runs on the main
     * thread whichever binder thread took the call.
     */
    public final Handler handler;

    public CustomTabsCallbackStub(CustomTabsCallback callback) {
        this.callback = callback;
        // Registers this object under the interface descriptor, so a same-process
        // queryLocalInterface call returns it directly instead of a proxy.
        attachInterface(this, ICustomTabsCallback.DESCRIPTOR);
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String descriptor = ICustomTabsCallback.DESCRIPTOR;
        // Only codes in the user call range, 1 through 0xFFFFFF, carry the interface token.
        // enforceInterface checks that token before any argument is read, so a parcel written for
        // another interface is not parsed as this one.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface(descriptor);
        }
        // This is Binder's interface query transaction. It reads no arguments and answers with the
        // descriptor string.
        if (code == 1598968902) {
            reply.writeString(descriptor);
            return true;
        }
        // Default code for CallbackRunnable. Code 12 passes it unchanged, which selects
        // onUnminimized.
        int what = 0;
        switch (code) {
            // Fields are read in the order the sender wrote them: an int event code, then an
            // optional Bundle. Reading them in another order would misread every later field.
            case 2:
                final int navigationEvent = data.readInt();
                final Bundle extras = (Bundle) AppHelpersKt.readParcelable(data, Bundle.CREATOR);
                final CustomTabsCallback callback = this.callback;
                if (callback == null) {
                    return true;
                }
                this.handler.post(new NavigationEventRunnable(navigationEvent, extras, this));
                return true;
            case 3:
                final String name = data.readString();
                final Bundle extras2 = (Bundle) AppHelpersKt.readParcelable(data, Bundle.CREATOR);
                final CustomTabsCallback callback2 = this.callback;
                if (callback2 == null) {
                    return true;
                }
                this.handler.post(new ExtraCallbackRunnable(this, name, extras2, 0));
                return true;
            // Codes 4 and 5 write a no-exception header into the reply, whether or not a callback
            // is present.
            case 4:
                Bundle extras3 = (Bundle) AppHelpersKt.readParcelable(data, Bundle.CREATOR);
                final CustomTabsCallback callback3 = this.callback;
                if (callback3 != null) {
                    // CallbackRunnable code 1 routes to onMessageChannelReady.
                    this.handler.post(new CallbackRunnable(1, extras3, this));
                }
                reply.writeNoException();
                return true;
            case 5:
                final String name2 = data.readString();
                final Bundle extras4 = (Bundle) AppHelpersKt.readParcelable(data, Bundle.CREATOR);
                final CustomTabsCallback callback4 = this.callback;
                if (callback4 != null) {
                    this.handler.post(new ExtraCallbackRunnable(this, name2, extras4, 1));
                }
                reply.writeNoException();
                return true;
            case 6:
                // Reads the relation int, the Uri, a boolean sent as an int where any nonzero
                // value means true, and an optional Bundle, in that order.
                final int relation = data.readInt();
                final Uri uri = (Uri) AppHelpersKt.readParcelable(data, Uri.CREATOR);
                final boolean b = data.readInt() != 0;
                final Bundle extras5 = (Bundle) AppHelpersKt.readParcelable(data, Bundle.CREATOR);
                final CustomTabsCallback callback5 = this.callback;
                if (callback5 == null) {
                    return true;
                }
                this.handler.post(new RelationshipValidationRunnable(this, relation, uri, b, extras5));
                return true;
            case 7:
                String string = data.readString();
                final Bundle extras6 = (Bundle) AppHelpersKt.readParcelable(data, Bundle.CREATOR);
                final CustomTabsCallback callback6 = this.callback;
                // Called on the binder thread rather than posted, because the returned Bundle must
                // be in the reply before this method returns.
                Bundle extraCallbackWithResult = callback6 == null ? null : callback6.extraCallbackWithResult(string, extras6);
                reply.writeNoException();
                // Nullable-parcelable layout: a 1 marker followed by the Bundle, or a lone 0 when
                // there is no result. Flag 1 is PARCELABLE_WRITE_RETURN_VALUE.
                if (extraCallbackWithResult != null) {
                    reply.writeInt(1);
                    extraCallbackWithResult.writeToParcel(reply, 1);
                    return true;
                }
                reply.writeInt(0);
                return true;
            case 8:
                final int firstInt = data.readInt();
                final int secondInt = data.readInt();
                final Bundle extras7 = (Bundle) AppHelpersKt.readParcelable(data, Bundle.CREATOR);
                final CustomTabsCallback callback7 = this.callback;
                if (callback7 == null) {
                    return true;
                }
                this.handler.post(new ActivityResizeRunnable(firstInt, secondInt, 1, this, extras7));
                return true;
            case 9:
                Bundle extras8 = (Bundle) AppHelpersKt.readParcelable(data, Bundle.CREATOR);
                final CustomTabsCallback callback8 = this.callback;
                if (callback8 == null) {
                    return true;
                }
                // CallbackRunnable code 2 routes to onWarmupCompleted.
                this.handler.post(new CallbackRunnable(2, extras8, this));
                return true;
            case 10:
                // Five ints are read before the Bundle and passed to ViewportChangedRunnable in
                // the same order.
                final int firstInt2 = data.readInt();
                final int secondInt2 = data.readInt();
                final int thirdInt = data.readInt();
                final int fourthInt = data.readInt();
                final int fifthInt = data.readInt();
                final Bundle extras9 = (Bundle) AppHelpersKt.readParcelable(data, Bundle.CREATOR);
                final CustomTabsCallback callback9 = this.callback;
                if (callback9 == null) {
                    return true;
                }
                this.handler.post(new ViewportChangedRunnable(this, firstInt2, secondInt2, thirdInt, fourthInt, fifthInt, extras9));
                return true;
            case 11:
                Bundle extras10 = (Bundle) AppHelpersKt.readParcelable(data, Bundle.CREATOR);
                final CustomTabsCallback callback10 = this.callback;
                if (callback10 == null) {
                    return true;
                }
                // 3 has no case of its own in CallbackRunnable, so it reaches the default branch,
                // onMinimized.
                this.handler.post(new CallbackRunnable(3, extras10, this));
                return true;
            case 12:
                Bundle extras11 = (Bundle) AppHelpersKt.readParcelable(data, Bundle.CREATOR);
                final CustomTabsCallback callback11 = this.callback;
                if (callback11 == null) {
                    return true;
                }
                this.handler.post(new CallbackRunnable(what, extras11, this));
                return true;
            default:
                // Unrecognised codes go to Binder's own handling of the platform's built-in
                // transactions.
                return super.onTransact(code, data, reply, flags);
        }
    }
}

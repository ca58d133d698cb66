/*
 * Forwards an exception to the platform's uncaught-exception pre-handler, but only on Android API
 * 26 and 27. d looks up Thread.getUncaughtExceptionPreHandler by reflection once and caches the
 * Method or null in _preHandler. It then calls that method statically and passes the exception,
 * with the current thread, to the handler it returns. On other API levels, or when the lookup
 * fails or returns nothing usable, the exception is not forwarded.
 */
package app.crash;

import android.os.Build;

import app.scheduling.y_2;
import app.scheduling.z_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kh.h;

public final class PreHandlerExceptionHandler extends kh.a_2 implements z_2 {

    // Holds this instance until the lookup has run, then the found Method or null.
    private volatile Object _preHandler = this;

    public PreHandlerExceptionHandler() {
        super(y_2.a);
    }

    @Override
    public final void d(Throwable exception, h context) throws IllegalAccessException, InvocationTargetException {
        Method m;

        Thread.UncaughtExceptionHandler throwable;
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            Object cached = this._preHandler;
            if (cached != this) {
                m = (Method) cached;
            } else {
                try {
                    m = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // Only a public static method is kept, because it is invoked below with a null
                    // receiver.
                    if (!Modifier.isPublic(m.getModifiers()) || !Modifier.isStatic(m.getModifiers())) {
                        m = null;
                    }
                } catch (Throwable th) {
                    m = null;
                }
                this._preHandler = m;
            }
        } else {
            m = null;
        }
        // IllegalAccessException or InvocationTargetException from invoke propagate out of d.
        Object preHandler = m != null ? m.invoke(null) : null;
        Thread.UncaughtExceptionHandler handler = null;
        // A returned value that is not an UncaughtExceptionHandler, including null, is dropped.
        if (preHandler instanceof Thread.UncaughtExceptionHandler) {
            throwable = (Thread.UncaughtExceptionHandler) preHandler;
        } else {
            throwable = null;
        }
        if (throwable != null) {
            handler = throwable;
        }
        if (handler != null) {
            handler.uncaughtException(Thread.currentThread(), exception);
        }
    }
}

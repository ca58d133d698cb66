/*
 * Wraps an Android application context and stores it with an ActivityManager obtained in the
 * constructor by a reflective call, whose class name, method name and argument all come from
 * decodeString. The getters return the stored objects after stepping the static cursor pair and
 * checking its parity. getPackageManager asks the wrapper on each call. decodeString and the
 * cursor fields are static, so all instances share them.
 */
package com.selrotor.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

/** Implementation of the {@link IContext} interface. */
public final class ContextHelper implements IContext {
  public static long decodeKey = -2747969200210811572L;
  public static int rollingCursor = 1;
  public static int rollingCursorNext = 0;
  public ContextWrapper contextWrapper;
  public ActivityManager activityManager;

  public ContextHelper(final Context context) {
    try {
      contextWrapper = new ContextWrapper(context.getApplicationContext());
      final String argument = decodeString("").intern();
      Object result;
      // reflective call whose class and method names are encoded
      try {
        result = Class.forName(decodeString("").intern())
            .getMethod(decodeString("").intern(), String.class)
            .invoke(context, new Object[] {argument});
      } catch (Throwable e) {
        // Method.invoke wraps errors thrown by the target in InvocationTargetException, so the
        // cause is rethrown in its place and callers see the target's own error.
        final Throwable cause = e.getCause();
        if (cause != null)
          throw cause;
        throw e;
      }
      activityManager = (ActivityManager) result;
    } catch (Throwable thrown) {
      // rethrow lets any Throwable, checked or not, leave the constructor unwrapped.
      throw rethrow(thrown);
    }
  }

  @Override
  public ContextWrapper getContext() {
    rollingCursor = (rollingCursorNext + 47) % 128;
    rollingCursorNext = (rollingCursor + 117) % 128;
    if (rollingCursorNext % 2 != 0)
      throw null;

    return contextWrapper;
  }

  @Override
  public ActivityManager getActivityManager() {
    rollingCursor = (rollingCursorNext + 97) % 128;
    if (rollingCursor % 2 == 0)
      throw null;

    rollingCursor = (rollingCursorNext + 67) % 128;
    if (rollingCursor % 2 == 0)
      throw null;

    return activityManager;
  }

  @Override
  public PackageManager getPackageManager() {
    rollingCursor = (rollingCursorNext + 81) % 128;
    // Only the odd branch returns the manager it fetched.
    if (0 == (rollingCursor % 2))
      contextWrapper.getPackageManager();
    else {
      final PackageManager packageManager = contextWrapper
          .getPackageManager();
      rollingCursor = (rollingCursorNext + 5) % 128;
      if (0 == (rollingCursor % 2))
        throw null;

      return packageManager;
    }

    throw null;
  }

  public static String decodeString(final String value) {
    rollingCursor = (rollingCursorNext + 45) % 128;
    if (0 == (rollingCursor % 2))
      throw null;

    final char[] cx = value != null ? value.toCharArray() : null;
    // The first char is the key. The remaining chars are decoded, so the result is one char
    // shorter than the input.
    final char key = cx[0];
    final char[] ct = new char[cx.length - 1];
    rollingCursorNext = (rollingCursor + 101) % 128;

    for (int i = 1; i < cx.length; i++) {
      rollingCursor = (rollingCursorNext + 93) % 128;

      // Each char is XORed with its index times the key and with decodeKey. The cast to char keeps
      // only the low 16 bits.
      ct[i - 1] = (char) (cx[i] ^ i * key ^ decodeKey);
    }

    return new String(ct);
  }

  /** Throws the given throwable without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    // The cast to T is erased, so the compiler does not require callers to declare the checked
    // exception.
    throw (T) thrown;
  }
}

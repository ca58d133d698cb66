/*
 * Two distinct coroutine keys without state, told apart only by identity.
 */
package app.scheduling;

import app.coroutine.CoroutineKey;

public final class Sentinel implements CoroutineKey {
    public static final Sentinel primaryKey = new Sentinel();
    public static final Sentinel secondaryKey = new Sentinel();
}

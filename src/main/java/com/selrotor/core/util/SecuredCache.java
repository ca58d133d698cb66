/*
 * Caches values of V under String keys in encrypted form. put serializes a value, encrypts the
 * bytes with a SecureUtility built from the constructor key, and stores them wrapped in a
 * ByteArrayWrapper in an LruCache; get and remove run these steps in reverse. The LruCache sizes
 * each entry by decrypting and deserializing it and asking the value for sizeOf, so sizing uses
 * the same secureUtility and serializer as reads. Serialization failures go to
 * CaughtExceptionManager and become null results or a zero size instead of exceptions.
 */
package com.selrotor.core.util;

import obfuscation.runtime.cipher.internal.CipherState;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.security.ISecureUtility;
import com.selrotor.core.security.SecureUtility;

public class SecuredCache<V extends ISizable> implements ICache {
    public final ISecureUtility secureUtility;
    public final ISerialize<V> serializer;

    /**
     * Holds only encrypted bytes, so every read, removal and size measurement has to decrypt and
     * deserialize.
     */
    public ICache<String, ByteArrayWrapper> backingCache;

    /**
     * This key and the int and long keys below are XORed into every char produced by
     * decryptString.
     */
    public static char xorCharKey = '\uacb4';

    public static int xorIntKey;

    public static long xorLongKey;

    public SecuredCache(final int numElements, final String key) {
        // Captured so the anonymous LruCache subclass can pass this instance to deserializeEntry
        // and reach its secureUtility and serializer.
        final SecuredCache<V> sc = this;
        backingCache = new LruCache<String, ByteArrayWrapper>(numElements) {
            @Override
            public final int sizeOf(final String key, final ByteArrayWrapper value) {
                final ISizable datum;
                try {
                    // A SerializeException or a null result counts the entry as size 0, so sizing
                    // never fails the cache operation.
                    datum = deserializeEntry(sc, value);
                } catch (final SerializeException e) {
                    CaughtExceptionManager.handleException(e);
                    return 0;
                }

                return datum != null
                        ? datum.sizeOf()
                        : 0;
            }
        };

        secureUtility = new SecureUtility(key);

        // Initialize the serializer, which will be used for serializing an object to a byte array
        serializer = new SerializeUtility<V>();
    }

    /**
     * Shared by the sizing code: decrypts the wrapped bytes with this cache's secureUtility, then
     * deserializes them, leaving SerializeException to the caller.
     */
    public static ISizable deserializeEntry(final SecuredCache secCache, final ByteArrayWrapper valStream) throws SerializeException {
        final byte[] decryptedData = secCache.secureUtility.decrypt(valStream.getBytes());

        // convert the byte array to an object
        return (ISizable) secCache.serializer.fromBytes(decryptedData);
    }

    /**
     * Each output char is the input char XOR SK[(i + 3) % 4] XOR the three static keys. SK is a
     * copy of key whose first char is XORed with subKeyChar, and CipherState.step updates SK and
     * IV before each position.
     */
    public static String decryptString(String key, int deobShift, String ivStr, String encryptedStr, char subKeyChar) {
        final char[] encryptedChars = encryptedStr != null
                ? encryptedStr.toCharArray()
                : null;
        final char[] K2 = key != null
                ? key.toCharArray()
                : null;
        final char[] IV = ivStr != null
                ? ivStr.toCharArray()
                : null;
        final char[] SK = K2 != null
                ? K2.clone()
                : null;

        // Precondition: key must be non-null with at least one char and ivStr non-null with at
        // least three, otherwise these writes throw; IV's third char is shifted by deobShift.
        SK[0] = (char) (subKeyChar ^ SK[0]);

        IV[2] += (char) deobShift;

        final int encryptedDataLength = encryptedChars.length;
        final char[] decryptedChars = new char[encryptedDataLength];
        int keyIndex;
        for (int i = 0; i < encryptedDataLength; i++) {
            // advance the key state for this position
            CipherState.step(SK, IV, i);

            // Cycles 3, 0, 1, 2 for i = 0 to 3 and back to 3 at i = 4, so SK needs at least four
            // chars.
            keyIndex = (i + 3) % 4;

            // The XOR is done in long, and the char cast keeps only the low 16 bits of xorLongKey
            // and xorIntKey.
            decryptedChars[i] = (char) (encryptedChars[i] ^ SK[keyIndex] ^ xorLongKey ^ xorIntKey ^ xorCharKey);
        }

        return new String(decryptedChars);
    }

    @Override
    public void clearAll() {
        backingCache.clearAll();
    }

    @Override
    public Object get(final Object key) {
        // Untyped ICache entry points: keys must be Strings and values ISizable, otherwise the
        // casts throw ClassCastException.
        return get((String) key);
    }

    @Override
    public void put(final Object key, final Object value) throws NullPointerException {
        put((String) key, (V) (ISizable) value);
    }

    @Override
    public Object remove(final Object key) throws NullPointerException {
        return remove((String) key);
    }

    @Override
    public int size() {
        return backingCache.size();
    }

    public V get(final String key) {
        // A null key counts as a miss here, whereas put and remove throw for it.
        if (key == null) {
            return null;
        }

        // first, get the byte array
        final ByteArrayWrapper encryptedData = backingCache.get(key);
        if (encryptedData == null) {
            return null;
        }

        try {
            // decrypt the data
            final byte[] decryptedData = secureUtility.decrypt(encryptedData.getBytes());

            // convert the byte array to an object
            return (V) serializer.fromBytes(decryptedData);
        } catch (final SerializeException e) {
            CaughtExceptionManager.handleException(e);
            return null;
        }
    }

    public void put(final String key, final V value) {
        // Both key and value must be non-null; the exception message comes from decryptString.
        if (key == null || value == null) {
            throw new NullPointerException(decryptString("", 0, "",
                                                         "",
                                                         '\u0b1c'
            ).intern());
        }

        // Starts as an empty array, so if toBytes throws, that empty array is still encrypted and
        // stored under the key. The null check below skips storing only when toBytes returns null.
        byte[] serializedData = new byte[0];
        try {
            serializedData = serializer.toBytes(value);
        } catch (final SerializeException e) {
            CaughtExceptionManager.handleException(e);
        }

        if (serializedData != null) {
            // next, encrypt the bytes
            final byte[] encryptedData = secureUtility.encrypt(serializedData);

            // finally, store the encrypted data in the cache
            final ByteArrayWrapper dataWrapper = new ByteArrayWrapper(encryptedData);
            backingCache.put(key, dataWrapper);
        }
    }

    public V remove(final String key) {
        if (key == null) {
            throw new NullPointerException(decryptString("", 0, "",
                                                         "",
                                                         '\u0b1c'
            ).intern());
        }

        // first, get the byte array
        final ByteArrayWrapper datum = backingCache.remove(key);
        if (datum == null) {
            return null;
        }

        final V value;
        try {
            // decrypt the data
            final byte[] decryptedData = secureUtility.decrypt(datum.getBytes());

            // convert the byte array to an object
            value = (V) serializer.fromBytes(decryptedData);
        } catch (final SerializeException e) {
            CaughtExceptionManager.handleException(e);
            return null;
        }

        return value;
    }
}

/*
 * Records once, when the class loads, whether a named class can be loaded, and exposes that result
 * through a static query. The class name is rebuilt at runtime by decodeString from char arrays
 * and a numeric seed, mixed with the masks that initKeys sets. flowCounter and flowState are
 * shared counters that the branches update modulo 128, so they stay in the range 0 to 127.
 */
package com.selrotor.com.evernote.android.job;

import protect.runtime.cipher.keys.KeyStream;

public final class WorkManagerAvailableHelper {
    public static long keyMask;
    public static char charMask;
    public static int intMask;
    public static int flowState;
    public static final boolean MANAGER_IN_CLASSPATH;
    public static int flowCounter;

    static {
        flowCounter = 1;
        // initKeys must run before decoding because decodeString XORs every output char with
        // keyMask, intMask and charMask.
        initKeys();
        boolean z = false;
        found: {
            // Any Throwable from the lookup, not only ClassNotFoundException, leaves the flag
            // false.
            try {
                Class.forName(decodeString("", -2072013406, "", "", '\0').intern());
            } catch (Throwable th) {
                break found;
            }
            int i = flowCounter + 93;
            flowState = i % 128;
            int i2 = i % 2;
            z = true;
        }
        // This is the only assignment, so the final field fixes the result for the life of the
        // loaded class.
        MANAGER_IN_CLASSPATH = z;
        int i = flowState + 57;
        flowCounter = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    /**
     * Reads the flag cached at class load rather than repeating the class lookup.
     */
    public static boolean isWorkManagerApiSupported() {
        int i = flowCounter + 87;
        flowState = i % 128;
        if (i % 2 == 0) {
            boolean z = MANAGER_IN_CLASSPATH;
            int i1 = flowCounter + 23;
            flowState = i1 % 128;
            int i2 = i1 % 2;
            return z;
        }
        throw null;
    }

    // Decodes an obfuscated string by XOR-ing it with a key stream derived from the given seeds.
    public static String decodeString(String str, int i, String str2, String str3, char c) {
        char[] cArr3 = null;
        if (str3 != null) {
            int i1 = flowCounter + 39;
            flowState = i1 % 128;
            int i2 = i1 % 2;
            cArr3 = str3.toCharArray();
        }
        char[] cArr = str2 != null ? str2.toCharArray() : null;
        char[] cArr2 = null;
        if (str != null) {
            cArr2 = str.toCharArray();
            int i1 = flowState + 107;
            flowCounter = i1 % 128;
            int i2 = i1 % 2;
        }
        // Cloning keeps the XOR into keys[0] and the seed added to state[2] from changing the
        // caller's arrays.
        char[] keys = cArr2.clone();
        char[] state = cArr.clone();
        keys[0] = (char) (c ^ keys[0]);
        state[2] += (char) i;
        int length = cArr3.length;
        char[] cArr4 = new char[length];
        for (int i2 = 0; i2 < length; i2++) {
            int i3 = flowState + 43;
            flowCounter = i3 % 128;
            int i4 = i3 % 2;
            KeyStream.advance(keys, state, i2);
            // The key index cycles 3, 0, 1, 2: i2 = 0 reads keys[3] and i2 = 1 reads keys[0], so
            // keys needs at least four chars.
            cArr4[i2] = (char) (cArr3[i2] ^ keys[(i2 + 3) % 4] ^ keyMask ^ intMask ^ charMask);
        }
        return new String(cArr4);
    }

    public static void initKeys() {
        intMask = 0;
        charMask = '\0';
        // Only the low 16 bits of keyMask reach the decoded text, because each result is cast to
        // char.
        keyMask = -5639041423835357847L;
    }
}

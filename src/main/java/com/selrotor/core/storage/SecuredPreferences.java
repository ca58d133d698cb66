/*
 * Wraps a SharedPreferences store so that every value is saved as an encrypted string, and every
 * key is encrypted too when encryptKeys is set, using the ISecureUtility it was given. Writes take
 * one of two routes. The commit methods and applyValue edit and save at once. The put...Value
 * methods encrypt into one shared pendingEditor that stays open until commitAllValues or
 * applyAllValues saves it and drops it. Reads encrypt the key the same way, check that it exists,
 * decrypt the stored text and parse it back with the wrapper type's valueOf, falling back to the
 * caller's default, while messages are built from a static character table by decodeString.
 */
package com.selrotor.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.Exceptions.SecurePreferencesException;
import com.selrotor.core.log.Logger;
import com.selrotor.core.security.ISecureUtility;
import com.selrotor.core.security.SecureUtility;

import runtime.text.decode.support.CharTableDecoder;

/**
 * An entry written with encryptKeys on is only found again by an instance that also has
 * encryptKeys on and an equivalent utility, because lookups search for the transformed key.
 */
public class SecuredPreferences implements ISharedPreferences {

    // Counters updated on every call; their parity picks between the normal path and a failing one.
    public static int chainIndex;

    /**
     * Backing store; every write from this class puts an encrypted string here, so reading the
     * file directly yields ciphertext rather than typed values.
     */
    public final SharedPreferences mPreferences;

    /**
     * Encrypts values, and keys when encryptKeys is set, and decrypts on read; lookups succeed
     * only if encrypting the same key gives the same text each time, since that text is what
     * contains, remove and getString search for.
     */
    public final ISecureUtility secureUtility;

    /**
     * Fixed at construction; opening an existing file with the other setting makes earlier entries
     * unreachable, because reads would search for the plain key where an encrypted one was stored,
     * or the reverse.
     */
    public final boolean encryptKeys;

    /**
     * Editor shared by all queued put...Value calls, null when nothing is queued; it is created on
     * the first queued put and reset to null by either flush, so each flush covers every put since
     * the previous one.
     */
    public SharedPreferences.Editor pendingEditor;

    /**
     * Character table read by decodeString; it stays null until initTables runs.
     */
    public static char[] encodedChars;

    /**
     * Every update stores a sum modulo 128 and both counters start non-negative, so this stays
     * within 0 to 127.
     */
    public static int cursorIndex = 1;

    /**
     * Mask for decodeString, multiplied by each character's position before the XOR.
     */
    public static long xorKey;

    /**
     * Fills an 865-character table from a fixed input; it must run before any decodeString call,
     * which the static initializer below ensures.
     */
    public static void initTables() {
        xorKey = -5522389494587048077L;
        char[] chars = new char[865];
        CharTableDecoder.decode("",
                "ISO-8859-1", chars, 0, 865);
        encodedChars = chars;
    }

    static {
        // The table is built first so that any instance method, and everything after this line,
        // can call decodeString.
        initTables();
        new Logger();
        int step = chainIndex + 11;
        cursorIndex = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * creates new SecuredPreferences object that is a wrapper around the given SharedPreferences object
     *
     * @param preferences SharedPreferences object which all actions will be delegated to, using the given secure utility
     * @param utility     secure utility used to encrypt and decrypt the stored values
     * @param encryptKeys if true will also encrypt the preferences keys
     */
    public SecuredPreferences(SharedPreferences preferences, SecureUtility utility, boolean encryptKeys) {
        // This constructor checks nothing, unlike the Context one, so a null preferences or
        // utility only shows up on the first read or write.
        this.mPreferences = preferences;
        this.secureUtility = utility;
        this.encryptKeys = encryptKeys;
    }

    /**
     * creates new SecuredPreferences object
     *
     * @param context       Android Context used to initialize SharedPreferences
     * @param preference    Key name to store this on File system.
     * @param secureUtility secure utility used to encrypt and decrypt the stored values
     * @param encryptKeys   if true will also encrypt the preferences keys
     */
    public SecuredPreferences(final Context context, final String preference, final ISecureUtility secureUtility, final boolean encryptKeys) {
        // All three arguments are required; a null one fails with SecurePreferencesException
        // before any preferences file is opened.
        if (context == null || secureUtility == null || preference == null) {
            throw new SecurePreferencesException(decodeString(14, '\ufcd8', 0).intern());
        }

        // MODE_PRIVATE keeps the file private to the app, and the same name always maps to the
        // same file, so two instances given one name share their entries.
        mPreferences = context.getSharedPreferences(preference, Context.MODE_PRIVATE);
        this.secureUtility = secureUtility;
        this.encryptKeys = encryptKeys;
    }

    /**
     * Stores the key value and its encrypted value on the disk
     *
     * @param key   - Key to be stored
     * @param value - Value to be stored
     * @throws SecurePreferencesException
     */
    private void putEncrypted(final String key, final String value) throws SecurePreferencesException {
        // Counter step, for example chainIndex 120 plus 17 is 137, stored as 9 after modulo 128.
        int step = chainIndex + 17;
        cursorIndex = step % 128;
        // The value is encrypted before an editor is opened, so an encryption failure leaves the
        // file untouched.
        String encryptedValue = secureUtility.encrypt(value);
        // Uses its own editor and commits synchronously; pendingEditor is not touched, so values
        // queued earlier stay queued.
        mPreferences.edit().putString(key, encryptedValue).commit();
        int next = chainIndex + 29;
        cursorIndex = next % 128;
    }

    /**
     * Builds a string of offset characters from the table starting at index loc. Character i is
     * table[loc + i] XOR (i * xorKey) XOR key, and the cast to char keeps the low 16 bits of that
     * long. For i = 0 the product is 0, so the first character is just table[loc] XOR key. loc +
     * offset must not exceed the 865-entry table.
     */
    public static String decodeString(int offset, char key, int loc) {
        int step = chainIndex + 57;
        cursorIndex = step % 128;
        // offset is the result length, not a start position; the start position is loc.
        char[] charArray = new char[offset];
        for (int i = 0; !(i >= offset); ++i) {
            // i * xorKey is a long product that may wrap on overflow; only its low 16 bits survive
            // the cast to char.
            charArray[i] = (char) (encodedChars[loc + i] ^ (i * xorKey) ^ key);
            int next = chainIndex + 59;
            cursorIndex = next % 128;
        }
        return new String(charArray);
    }

    /**
     * Stores the key value and its encrypted value in memory
     *
     * @param key   - Key to be stored
     * @param value - Value to be stored
     * @throws SecurePreferencesException
     */
    private void queueEncryptedValue(final String key, final String value) throws SecurePreferencesException {
        // Encrypts only the value; callers must pass the label already encrypted when encryptKeys
        // is set.
        int step = chainIndex + 87;
        cursorIndex = step % 128;
        String encryptedValue = secureUtility.encrypt(value);
        // The shared editor is opened lazily, so several puts collect in one batch.
        if (pendingEditor == null) {
            pendingEditor = mPreferences.edit();
            int next = cursorIndex + 55;
            chainIndex = next % 128;
        }
        // This only stages the change; nothing reaches the file until commitAllValues or
        // applyAllValues runs.
        pendingEditor.putString(key, encryptedValue);
    }

    /**
     * Writes one value of any supported wrapper type straight away with apply(), instead of
     * queueing it as the typed put methods do.
     */
    @Override
    public void applyValue(String label, Object payload) throws NullPointerException, IllegalArgumentException {
        int step = chainIndex + 97;
        cursorIndex = step % 128;
        decodeString(38, '\0', 14).intern();
        // A null payload is refused before any type check or encryption.
        if (payload == null) {
            throw new NullPointerException(decodeString(22, '\ub9f3', 52).intern());
        }
        // Integer, Long, Double, Boolean and String are accepted. Anything else reaches
        // IllegalArgumentException: a Float, for example, fails every instanceof test and is
        // rejected.
        if (!(payload instanceof Integer)) {
            int next = chainIndex + 1;
            cursorIndex = next % 128;
            boolean isLong = payload instanceof Long;
            if (next % 2 == 0) {
                int crash = 71 / 0;
            }
            if (!isLong && !(payload instanceof Double)) {
                int third = chainIndex + 115;
                cursorIndex = third % 128;
                if (!(payload instanceof Boolean)) {
                    int fourth = cursorIndex + 51;
                    chainIndex = fourth % 128;
                    if (!(payload instanceof String)) {
                        throw new IllegalArgumentException(decodeString(18, '\uf1fa', 74).intern());
                    }
                }
            }
        }
        // The type is not recorded, only the text: Integer 5 becomes "5", which getInt and getLong
        // can both parse later.
        String encryptedValue = secureUtility.encrypt(String.valueOf(payload));
        // apply() returns before the write reaches disk; the key is encrypted inline here rather
        // than by a helper.
        mPreferences.edit().putString(encryptKeys ? secureUtility.encrypt(label) : label, encryptedValue).apply();
    }

    /**
     * Queues the value; it reaches the file only when commitAllValues or applyAllValues runs.
     */
    @Override
    public void putStringValue(String label, String payload) throws NullPointerException {
        int step = chainIndex + 117;
        cursorIndex = step % 128;
        if (step % 2 != 0) {
            decodeString(42, '\uf698', 659).intern();
        } else {
            decodeString(53, '\uf698', 14440).intern();
        }
        if (payload == null) {
            throw new NullPointerException(decodeString(22, '\ub9f3', 52).intern());
        }
        // The key is encrypted before queueing because queueEncryptedValue stores the label
        // exactly as given.
        if (encryptKeys) {
            int next = cursorIndex + 123;
            chainIndex = next % 128;
            label = secureUtility.encrypt(label);
        }
        queueEncryptedValue(label, String.valueOf(payload));
    }

    /**
     * Queues the Long as decimal text, so 42L becomes "42" and getLong reads it back.
     */
    @Override
    public void putLongValue(String label, Long payload) throws NullPointerException {
        int step = cursorIndex + 31;
        chainIndex = step % 128;
        decodeString(40, '\0', 783).intern();
        if (payload == null) {
            throw new NullPointerException(decodeString(22, '\ub9f3', 52).intern());
        }
        if (!encryptKeys) {
            int next = cursorIndex + 61;
            chainIndex = next % 128;
        } else {
            int next = chainIndex + 27;
            cursorIndex = next % 128;
            if (next % 2 == 0) {
                secureUtility.encrypt(label);
                throw null;
            }
            label = secureUtility.encrypt(label);
        }
        queueEncryptedValue(label, String.valueOf(payload));
    }

    /**
     * Queues the Double in Java's text form, so 1.5 becomes "1.5", which Double.valueOf in
     * getDouble parses back.
     */
    @Override
    public void putDoubleValue(String label, Double payload) throws NullPointerException {
        int step = chainIndex + 65;
        cursorIndex = step % 128;
        decodeString(42, '\0', 823).intern();
        if (payload == null) {
            throw new NullPointerException(decodeString(22, '\ub9f3', 52).intern());
        }
        if (encryptKeys) {
            label = secureUtility.encrypt(label);
            int next = chainIndex + 33;
            cursorIndex = next % 128;
        }
        queueEncryptedValue(label, String.valueOf(payload));
    }

    /**
     * Queues the Integer as decimal text; getLong on the same key would also parse it.
     */
    @Override
    public void putIntValue(String label, Integer payload) throws NullPointerException {
        decodeString(39, '\uaec3', 701).intern();
        if (payload == null) {
            throw new NullPointerException(decodeString(22, '\ub9f3', 52).intern());
        }
        if (!encryptKeys) {
            int step = chainIndex + 27;
            cursorIndex = step % 128;
        } else {
            int step = chainIndex + 79;
            cursorIndex = step % 128;
            label = secureUtility.encrypt(label);
            if (step % 2 == 0) {
                int crash = 47 / 0;
            }
        }
        queueEncryptedValue(label, String.valueOf(payload));
        int tail = cursorIndex + 77;
        chainIndex = tail % 128;
    }

    /**
     * Queues "true" or "false"; getBoolean reads it with Boolean.valueOf, which turns any other
     * text into false.
     */
    @Override
    public void putBooleanValue(String label, Boolean payload) throws NullPointerException {
        int step = chainIndex + 7;
        cursorIndex = step % 128;
        decodeString(43, '\u4a1e', 740).intern();
        if (payload == null) {
            throw new NullPointerException(decodeString(22, '\ub9f3', 52).intern());
        }
        if (!encryptKeys) {
            int next = chainIndex + 83;
            cursorIndex = next % 128;
        } else {
            label = secureUtility.encrypt(label);
        }
        queueEncryptedValue(label, String.valueOf(payload));
    }

    /**
     * Removes one entry at once through its own committed editor, apart from pendingEditor, so a
     * queued put for the same key is written again by the next flush.
     */
    @Override
    public void removeValue(String label) {
        int step = chainIndex + 119;
        cursorIndex = step % 128;
        SharedPreferences.Editor editor = mPreferences.edit();
        // The key must be transformed exactly as on write; otherwise remove targets a key that is
        // not there and changes nothing.
        if (!encryptKeys) {
            int next = cursorIndex + 97;
            chainIndex = next % 128;
        } else {
            label = secureUtility.encrypt(label);
            int next = chainIndex + 103;
            cursorIndex = next % 128;
        }
        editor.remove(label).commit();
        int tail = cursorIndex + 93;
        chainIndex = tail % 128;
        if (tail % 2 == 0) {
            return;
        }
        throw null;
    }

    /**
     * Flushes the queued puts synchronously; with nothing queued it opens a fresh editor and
     * commits it, which writes nothing.
     */
    @Override
    public void commitAllValues() {
        int step = chainIndex + 83;
        cursorIndex = step % 128;
        if (pendingEditor == null) {
            int next = cursorIndex + 79;
            chainIndex = next % 128;
            pendingEditor = mPreferences.edit();
        }
        pendingEditor.commit();
        // Resetting the field makes the next queued put start a new batch instead of reusing an
        // editor that has already been committed.
        pendingEditor = null;
    }

    /**
     * Same flow as commitAllValues, but saves with apply(), which returns before the data is on
     * disk.
     */
    @Override
    public void applyAllValues() {
        if (pendingEditor == null) {
            int step = cursorIndex + 111;
            chainIndex = step % 128;
            pendingEditor = mPreferences.edit();
            if (step % 2 != 0) {
                int crash = 76 / 0;
            }
        }
        pendingEditor.apply();
        pendingEditor = null;
        int tail = cursorIndex + 99;
        chainIndex = tail % 128;
    }

    /**
     * Tests presence only and never decrypts, so an entry that cannot be decrypted still counts as
     * present.
     */
    @Override
    public boolean containsKey(String key) {
        int step = cursorIndex + 13;
        chainIndex = step % 128;
        if (encryptKeys) {
            int next = cursorIndex + 89;
            chainIndex = next % 128;
            key = secureUtility.encrypt(key);
            if (next % 2 != 0) {
                int crash = 64 / 0;
            }
            int tail = cursorIndex + 99;
            chainIndex = tail % 128;
        }
        return mPreferences.contains(key);
    }

    /**
     * Empties the whole file at once, including entries written by other code. Puts still queued
     * in pendingEditor are kept and written by a later flush.
     */
    @Override
    public void clear() {
        int step = chainIndex + 45;
        cursorIndex = step % 128;
        decodeString(68, '\0', 591).intern();
        mPreferences.edit().clear().commit();
        int next = chainIndex + 75;
        cursorIndex = next % 128;
    }

    /**
     * Writes one Boolean at once through putEncrypted, with a synchronous commit, bypassing the
     * queue.
     */
    @Override
    public void commitBoolean(String label, Boolean payload) throws NullPointerException {
        decodeString(41, '\0', 160).intern();
        if (payload == null) {
            throw new NullPointerException(decodeString(22, '\ub9f3', 52).intern());
        }
        if (encryptKeys) {
            int step = cursorIndex + 11;
            chainIndex = step % 128;
            label = secureUtility.encrypt(label);
        }
        putEncrypted(label, String.valueOf(payload));
        int tail = chainIndex + 23;
        cursorIndex = tail % 128;
        if (tail % 2 == 0) {
            int crash = 61 / 0;
        }
    }

    /**
     * Immediate-write counterpart of putDoubleValue; the value is stored in Double's text form
     * through putEncrypted.
     */
    @Override
    public void commitDouble(String label, Double payload) throws NullPointerException {
        int step = chainIndex + 3;
        cursorIndex = step % 128;
        if (step % 2 != 0) {
            decodeString(40, '\u3428', 239).intern();
        } else {
            decodeString(21, '\u3428', 8579).intern();
        }
        if (payload == null) {
            throw new NullPointerException(decodeString(22, '\ub9f3', 52).intern());
        }
        if (encryptKeys) {
            int next = cursorIndex + 57;
            chainIndex = next % 128;
            label = secureUtility.encrypt(label);
        }
        putEncrypted(label, String.valueOf(payload));
        int tail = cursorIndex + 109;
        chainIndex = tail % 128;
    }

    /**
     * Immediate-write counterpart of putIntValue; the Integer is stored as decimal text and
     * committed synchronously.
     */
    @Override
    public void commitInt(String label, Integer payload) throws NullPointerException {
        int step = chainIndex + 21;
        cursorIndex = step % 128;
        if (step % 2 == 0) {
            decodeString(65, '\uea55', 97).intern();
        } else {
            decodeString(37, '\uea55', 123).intern();
        }
        if (payload == null) {
            throw new NullPointerException(decodeString(22, '\ub9f3', 52).intern());
        }
        if (encryptKeys) {
            int next = chainIndex + 71;
            cursorIndex = next % 128;
            if (next % 2 == 0) {
                secureUtility.encrypt(label);
                throw null;
            }
            label = secureUtility.encrypt(label);
        }
        putEncrypted(label, String.valueOf(payload));
    }

    /**
     * Immediate-write counterpart of putLongValue, committed through putEncrypted.
     */
    @Override
    public void commitLong(String label, Long payload) throws NullPointerException {
        int step = cursorIndex + 37;
        chainIndex = step % 128;
        if (step % 2 != 0) {
            decodeString(74, '\u4b07', 31419).intern();
        } else {
            decodeString(38, '\u4b07', 201).intern();
        }
        if (payload == null) {
            throw new NullPointerException(decodeString(22, '\ub9f3', 52).intern());
        }
        if (encryptKeys) {
            int next = chainIndex + 113;
            cursorIndex = next % 128;
            label = secureUtility.encrypt(label);
        }
        putEncrypted(label, String.valueOf(payload));
        int tail = cursorIndex + 107;
        chainIndex = tail % 128;
        if (tail % 2 == 0) {
            return;
        }
        throw null;
    }

    /**
     * The payload is already a String, so it goes to putEncrypted unchanged; only the key may be
     * transformed.
     */
    @Override
    public void commitString(String label, String payload) throws NullPointerException {
        decodeString(31, '\uc7bc', 92).intern();
        if (payload == null) {
            throw new NullPointerException(decodeString(22, '\ub9f3', 52).intern());
        }
        int step;
        if (!encryptKeys) {
            step = chainIndex + 13;
        } else {
            label = secureUtility.encrypt(label);
            step = chainIndex + 89;
        }
        cursorIndex = step % 128;
        putEncrypted(label, payload);
    }

    /**
     * Transforms the key if needed, then decrypts and parses the stored text.
     * SecurePreferencesException and NullPointerException are reported to CaughtExceptionManager
     * and then thrown again; other failures are reported and the method ends with defValue.
     */
    @Override
    public Boolean getBoolean(String key, Boolean defValue) throws SecurePreferencesException {
        int step = cursorIndex + 33;
        chainIndex = step % 128;
        if (step % 2 != 0) {
            decodeString(107, '\0', 12291).intern();
            if (encryptKeys) {
                key = secureUtility.encrypt(key);
            }
        } else {
            decodeString(38, '\0', 401).intern();
            if (encryptKeys) {
                key = secureUtility.encrypt(key);
            }
        }

        // Absent keys skip decryption entirely and end at the defValue return.
        if (mPreferences.contains(key)) {
            int next = cursorIndex + 49;
            chainIndex = next % 128;
            String value = mPreferences.getString(key, String.valueOf(defValue));
            if (next % 2 == 0) {
                try {
                    return Boolean.valueOf(secureUtility.decrypt(value));
                } catch (SecurePreferencesException spe) {
                    CaughtExceptionManager.handleException(spe);
                    decodeString(28, '\u6a31', 439).intern();
                    throw spe;
                } catch (NullPointerException npe) {
                    CaughtExceptionManager.handleException(npe);
                    decodeString(28, '\u6a31', 439).intern();
                    throw npe;
                } catch (Throwable th) {
                    CaughtExceptionManager.handleException(th);
                    decodeString(28, '\u6a31', 439).intern();
                }
            } else {
                try {
                    Boolean.valueOf(secureUtility.decrypt(value));
                    throw null;
                } catch (SecurePreferencesException spe) {
                    CaughtExceptionManager.handleException(spe);
                    decodeString(28, '\u6a31', 439).intern();
                    throw spe;
                } catch (NullPointerException npe) {
                    CaughtExceptionManager.handleException(npe);
                    decodeString(28, '\u6a31', 439).intern();
                    throw npe;
                } catch (Throwable th) {
                    CaughtExceptionManager.handleException(th);
                    decodeString(28, '\u6a31', 439).intern();
                }
            }
        }

        int tail = chainIndex + 61;
        cursorIndex = tail % 128;
        if (tail % 2 != 0) {
            return defValue;
        }
        throw null;
    }

    /**
     * Unlike the other getters, every failure while decrypting or parsing,
     * SecurePreferencesException included, is reported and answered with defValue rather than
     * thrown.
     */
    @Override
    public Double getDouble(String key, Double defValue) {
        int step = chainIndex + 117;
        cursorIndex = step % 128;
        if (step % 2 == 0) {
            decodeString(106, '\u7321', 18033).intern();
            if (encryptKeys) {
                key = secureUtility.encrypt(key);
            }
        } else {
            decodeString(37, '\u7321', 527).intern();
            if (encryptKeys) {
                key = secureUtility.encrypt(key);
            }
        }

        if (mPreferences.contains(key)) {
            int next = cursorIndex + 17;
            chainIndex = next % 128;
            if (next % 2 == 0) {
                String value = mPreferences.getString(key, String.valueOf(defValue));
                try {
                    // Double.valueOf accepts the text written by putDoubleValue, such as "1.5";
                    // malformed text throws NumberFormatException, which the catch below turns
                    // into defValue.
                    return Double.valueOf(secureUtility.decrypt(value));
                } catch (Throwable th) {
                    CaughtExceptionManager.handleException(th);
                    decodeString(27, '\0', 564).intern();
                }
            } else {
                String value = mPreferences.getString(key, String.valueOf(defValue));
                try {
                    Double.valueOf(secureUtility.decrypt(value));
                    throw null;
                } catch (Throwable th) {
                    CaughtExceptionManager.handleException(th);
                    decodeString(27, '\0', 564).intern();
                }
            }
        }
        return defValue;
    }

    /**
     * Text that is not a decimal int makes Integer.valueOf throw NumberFormatException, which
     * lands in the Throwable branch and yields defValue; "3000000000", written by a Long put, is
     * an example, since it exceeds 2147483647.
     */
    @Override
    public Integer getInt(String key, Integer defValue) throws SecurePreferencesException {
        int step = cursorIndex + 91;
        chainIndex = step % 128;
        decodeString(34, '\0', 343).intern();
        if (encryptKeys) {
            int next = chainIndex + 69;
            cursorIndex = next % 128;
            key = secureUtility.encrypt(key);
        }

        // A missing key goes straight to defValue, with no decryption attempted.
        if (mPreferences.contains(key)) {
            int next = cursorIndex + 31;
            chainIndex = next % 128;
            if (next % 2 == 0) {
                String value = mPreferences.getString(key, String.valueOf(defValue));
                try {
                    return Integer.valueOf(secureUtility.decrypt(value));
                } catch (SecurePreferencesException spe) {
                    CaughtExceptionManager.handleException(spe);
                    decodeString(24, '\0', 377).intern();
                    throw spe;
                } catch (NullPointerException npe) {
                    CaughtExceptionManager.handleException(npe);
                    decodeString(24, '\0', 377).intern();
                    throw npe;
                } catch (Throwable th) {
                    CaughtExceptionManager.handleException(th);
                    decodeString(24, '\0', 377).intern();
                }
            } else {
                String value = mPreferences.getString(key, String.valueOf(defValue));
                try {
                    Integer answer = Integer.valueOf(secureUtility.decrypt(value));
                    int crash = 66 / 0;
                    return answer;
                } catch (SecurePreferencesException spe) {
                    CaughtExceptionManager.handleException(spe);
                    decodeString(24, '\0', 377).intern();
                    throw spe;
                } catch (NullPointerException npe) {
                    CaughtExceptionManager.handleException(npe);
                    decodeString(24, '\0', 377).intern();
                    throw npe;
                } catch (Throwable th) {
                    CaughtExceptionManager.handleException(th);
                    decodeString(24, '\0', 377).intern();
                }
            }
        }

        int tail = chainIndex + 123;
        cursorIndex = tail % 128;
        if (tail % 2 == 0) {
            int crash = 68 / 0;
        }
        return defValue;
    }

    /**
     * Same scheme as getInt, using Long.valueOf: text written by a Double put, such as "1.5",
     * fails to parse, so defValue is returned.
     */
    @Override
    public Long getLong(String key, Long defValue) throws SecurePreferencesException {
        decodeString(35, '\u1cc3', 467).intern();
        if (!encryptKeys) {
            int step = chainIndex + 69;
            cursorIndex = step % 128;
        } else {
            key = secureUtility.encrypt(key);
        }
        // Here the catch-all branch returns defValue directly, while decryption errors and null
        // pointers are reported and thrown again.
        if (mPreferences.contains(key)) {
            int step = chainIndex + 85;
            cursorIndex = step % 128;
            String value = mPreferences.getString(key, String.valueOf(defValue));
            try {
                return Long.valueOf(secureUtility.decrypt(value));
            } catch (SecurePreferencesException spe) {
                CaughtExceptionManager.handleException(spe);
                decodeString(25, '\0', 502).intern();
                throw spe;
            } catch (NullPointerException npe) {
                CaughtExceptionManager.handleException(npe);
                decodeString(25, '\0', 502).intern();
                throw npe;
            } catch (Throwable th) {
                CaughtExceptionManager.handleException(th);
                decodeString(25, '\0', 502).intern();
                return defValue;
            }
        }
        return defValue;
    }

    /**
     * Returns the decrypted text without parsing, so it can read an entry written as any type,
     * such as "42" from putLongValue.
     */
    @Override
    public String getString(String key, String defValue) throws SecurePreferencesException {
        decodeString(37, '\0', 279).intern();
        if (encryptKeys) {
            int step = chainIndex + 121;
            cursorIndex = step % 128;
            if (step % 2 == 0) {
                secureUtility.encrypt(key);
                throw null;
            }
            key = secureUtility.encrypt(key);
        }

        if (mPreferences.contains(key)) {
            int step = cursorIndex + 117;
            chainIndex = step % 128;
            // defValue itself is the fallback here, where the typed getters pass its
            // String.valueOf form; because presence was checked, the stored ciphertext is what
            // gets decrypted.
            String value = mPreferences.getString(key, defValue);
            String originalValue;
            try {
                originalValue = secureUtility.decrypt(value);
            } catch (SecurePreferencesException spe) {
                CaughtExceptionManager.handleException(spe);
                decodeString(27, '\uf325', 316).intern();
                throw spe;
            } catch (NullPointerException npe) {
                CaughtExceptionManager.handleException(npe);
                decodeString(27, '\uf325', 316).intern();
                throw npe;
            } catch (Throwable th) {
                CaughtExceptionManager.handleException(th);
                decodeString(27, '\uf325', 316).intern();
                // Failures that are not thrown again give defValue, the same result as an absent
                // key.
                return defValue;
            }
            int tail = chainIndex + 35;
            cursorIndex = tail % 128;
            if (tail % 2 == 0) {
                int crash = 99 / 0;
            }
            return originalValue;
        }
        return defValue;
    }
}

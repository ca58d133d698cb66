/*
 * Records one job run (success flag, integer tag, runtime, plus month, day and hour read from the
 * local calendar when it is created) and converts it to and from one delimited text line. The
 * String constructor splits on a separator decoded at runtime and reads the fields in the order
 * tag, success, runtime, month, day, hour. The byte[] constructor and fromBytes both go through
 * that constructor, while getDataObject builds the text and toBytes turns it into bytes. Every
 * method except the constructors updates the static guardCounter and guardState, which all
 * instances share.
 */
package com.selrotor.core.util;

import protection.strings.block.decoder.ArrayCopyHelper;

import java.util.Calendar;

public final class TelemetryJobInfo implements TelemetryModel<String> {

    // Parity counters: guardCounter stays odd and guardState even, so the faulting branches never run
    public static int guardCounter = 1;
    public static int guardState;
    public static int[] decodeKeys = {};

    public final boolean success;
    public final int jobTag;
    public final long runtime;
    public final byte month;
    public final byte day;
    public final byte hour;

    /**
     * Calendar.MONTH is zero-based, so 1 is added: March is 2 and is stored as 3. Each value fits
     * in a byte because day is at most 31, month at most 12 and hour at most 23.
     */
    public TelemetryJobInfo(boolean success, int jobTag, long runtime) {
        this.success = success;
        this.jobTag = jobTag;
        this.runtime = runtime;
        Calendar currentDate = Calendar.getInstance();
        this.day = (byte) currentDate.get(Calendar.DAY_OF_MONTH);
        this.month = (byte) (currentDate.get(Calendar.MONTH) + 1);
        this.hour = (byte) currentDate.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Needs at least six fields after splitting, or ArrayIndexOutOfBoundsException is thrown. Any
     * non-numeric field, or a month, day or hour outside -128..127, throws NumberFormatException.
     * The second field must parse to exactly 1 for success to be true, so "1" gives true and both
     * "0" and "2" give false.
     */
    public TelemetryJobInfo(String data) throws NumberFormatException {
        String[] splitedData = data.split(decodeString(new int[]{}, 2).intern());
        this.jobTag = Integer.valueOf(splitedData[0]);
        this.success = Byte.valueOf(splitedData[1]) == 1;
        this.runtime = Long.parseLong(splitedData[2]);
        this.month = Byte.valueOf(splitedData[3]);
        this.day = Byte.valueOf(splitedData[4]);
        this.hour = Byte.valueOf(splitedData[5]);
    }

    public TelemetryJobInfo(byte[] data) throws NumberFormatException {
        // The bytes are decoded with the platform default charset, the same one toBytes uses to
        // encode.
        this(new String(data));
    }

    public final String getDateFormatted() {
        int step = guardCounter + 65;
        guardState = step % 128;
        // The pattern takes month, day and hour in that order.
        String formatted = String.format(decodeString(new int[]{}, 8).intern(), month, day, hour);
        int next = guardState + 1;
        guardCounter = next % 128;
        return formatted;
    }

    public final int getJobTag() {
        int step = guardCounter + 25;
        guardState = step % 128;
        int tag = this.jobTag;
        int next = guardCounter + 95;
        guardState = next % 128;
        if (next % 2 == 0) {
            return tag;
        }
        throw null;
    }

    public final boolean getSuccess() {
        int step = guardState + 111;
        guardCounter = step % 128;
        boolean result = this.success;
        int next = guardCounter + 27;
        guardState = next % 128;
        return result;
    }

    public final long getRuntime() {
        int step = guardCounter + 17;
        guardState = step % 128;
        if (step % 2 == 0) {
            return runtime;
        }
        throw null;
    }

    @Override
    public final byte[] toBytes(TelemetryModel jobInfo) throws NullPointerException, SerializeException {
        int step = guardState + 29;
        guardCounter = step % 128;
        String data = (String) jobInfo.getDataObject();
        if (step % 2 != 0) {
            byte[] bytes = data.getBytes();
            int next = guardCounter + 25;
            guardState = next % 128;
            return bytes;
        }
        data.getBytes();
        throw null;
    }

    @Override
    public final TelemetryModel<String> fromBytes(byte[] data) throws NullPointerException, SerializeException {
        // Parses a new instance from the bytes. The fields of the receiver are not used.
        TelemetryJobInfo info = new TelemetryJobInfo(new String(data));
        int step = guardState + 123;
        guardCounter = step % 128;
        if (step % 2 != 0) {
            return info;
        }
        throw null;
    }

    @Override
    public final String getDataObject() {
        // The two branches swap jobTag and the success flag between args[0] and args[1]. Each
        // branch pairs that order with its own format string.
        int step = guardCounter + 9;
        guardState = step % 128;
        String format;
        Object[] args;
        int successIndex;
        if (step % 2 != 0) {
            format = decodeString(new int[]{}, 79).intern();
            args = new Object[18];
            args[1] = String.valueOf(jobTag);
            successIndex = 0;
        } else {
            format = decodeString(new int[]{}, 17).intern();
            args = new Object[6];
            args[0] = String.valueOf(jobTag);
            successIndex = 1;
        }
        char successFlag;
        // The flag is written as '1' or '0' so the String constructor reads it back through its ==
        // 1 test.
        if (success) {
            successFlag = '1';
        } else {
            successFlag = '0';
            int next = guardCounter + 59;
            guardState = next % 128;
        }
        args[successIndex] = String.valueOf(successFlag);
        // Runtime is read through getRuntime, so this call also advances the shared counters.
        args[2] = String.valueOf(getRuntime());
        args[3] = String.valueOf(month);
        args[4] = String.valueOf(day);
        args[5] = String.valueOf(hour);
        return String.format(format, args);
    }

    // Decodes an embedded string constant packed two chars per int
    public static String decodeString(int[] data, int length) {
        // Each int carries two chars, the high 16 bits first and then the low 16 bits. Two ints
        // make one four-char block, which is deciphered in place against a clone of decodeKeys.
        // Block j lands at result[2*j], so j = 2 fills result[4..7]. Only the first length chars
        // are kept.
        int step = guardCounter + 21;
        guardState = step % 128;
        char[] strChars;
        char[] result;
        int[] tmp;
        int j;
        if (step % 2 == 0) {
            strChars = new char[4];
            result = new char[data.length << 1];
            tmp = decodeKeys.clone();
            j = 0;
        } else {
            strChars = new char[5];
            result = new char[data.length / 0];
            tmp = decodeKeys.clone();
            j = 1;
        }
        for (; j < data.length; j += 2) {
            strChars[0] = (char) (data[j] >> 16);
            strChars[1] = (char) data[j];
            int nextIndex = j + 1;
            strChars[2] = (char) (data[nextIndex] >> 16);
            strChars[3] = (char) data[nextIndex];
            ArrayCopyHelper.decipherBlock(strChars, tmp, false);
            int k = j << 1;
            result[k] = strChars[0];
            result[k + 1] = strChars[1];
            result[k + 2] = strChars[2];
            result[k + 3] = strChars[3];
        }
        String decoded = new String(result, 0, length);
        int next = guardState + 51;
        guardCounter = next % 128;
        if (next % 2 != 0) {
            return decoded;
        }
        throw null;
    }
}

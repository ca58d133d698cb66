/*
 * Records one caught exception for telemetry by pairing an ExceptionHeader with a month, day and
 * hour and a thread name, and turns that record into a delimited string and back. The four- and
 * five-argument constructors stamp the current local time and current thread. The copy, String and
 * byte-array constructors take those values from an existing record or from parsed text instead.
 * getDataObject_2 writes the header fields, then month, day and hour, then the extra value when
 * present, and the String constructor reads the same positions back in that order. The
 * TelemetryModel methods move between that string and bytes in the platform default charset.
 */
package com.selrotor.core.Exceptions;

import com.selrotor.core.util.SerializeException;
import com.selrotor.core.util.TelemetryModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public final class TelemetryExceptionInfo implements TelemetryModel {
    /**
     * Every decodeLiteral call mixes in this key; because it is public, static and not final,
     * assigning it changes what every later decode returns.
     */
    public static long xorKey = -3513003382912547885L;
    /**
     * Day of month, 1-based month and 24-hour hour, each narrowed to a byte; the String
     * constructor leaves -1 in any of them that its input lacks.
     */
    public final byte day;
    public final byte month;
    public final byte hour;
    public final ExceptionHeader header;
    public final String threadName;

    /**
     * Copies the capture time instead of taking a new one, so a copy keeps the original timestamp;
     * the thread name goes through the same replace as in the other constructors, with null
     * becoming empty.
     */
    public TelemetryExceptionInfo(TelemetryExceptionInfo exceptionInfo) {
        this.day = exceptionInfo.day;
        this.month = exceptionInfo.month;
        this.hour = exceptionInfo.hour;
        this.threadName = exceptionInfo.threadName != null ? exceptionInfo.threadName.replace(decodeLiteral("").intern(), decodeLiteral("").intern()) : "";
        this.header = new ExceptionHeader(exceptionInfo.getExceptionHeader());
    }

    /**
     * Delegates first so the time and thread are taken now, then sets extra on the header that
     * constructor just built.
     */
    public TelemetryExceptionInfo(int section, String classDescription, String methodDescription, String exceptionType, String extra) {
        this(section, classDescription, methodDescription, exceptionType);
        getExceptionHeader().setExtra(extra);
    }

    /**
     * The header's own thread name is not carried over; the new record and its header get the
     * current thread's name and the current time.
     */
    public TelemetryExceptionInfo(ExceptionHeader exceptionHeader) {
        this(exceptionHeader.getSection(), exceptionHeader.getClassDescription(), exceptionHeader.getMethodDescription(), exceptionHeader.getExceptionType(), exceptionHeader.getExtra());
    }

    /**
     * Calendar.getInstance uses the default time zone; MONTH is zero-based, so March gives 2 and
     * is stored as 3.
     */
    public TelemetryExceptionInfo(int section, String classDescription, String methodDescription, String exceptionType) {
        Calendar calendar = Calendar.getInstance();
        this.day = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        this.month = (byte) (calendar.get(Calendar.MONTH) + 1);
        this.hour = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        String name = Thread.currentThread().getName();
        this.threadName = name != null ? name.replace(decodeLiteral("").intern(), decodeLiteral("").intern()) : "";
        // The header receives the already replaced thread name, so the record and its header hold
        // the same value.
        this.header = new ExceptionHeader(section, classDescription, methodDescription, exceptionType, this.threadName);
    }

    public final ExceptionHeader getExceptionHeader() {
        return this.header;
    }

    @Override // com.selrotor.core.util.TelemetryModel
    public final Object getDataObject() {
        return getDataObject_2();
    }

    /**
     * Field order is section, class, method, exception type, thread, month, day, hour, with extra
     * appended as a ninth field; the format string is chosen by the same hasExtra test that
     * decides whether that ninth field is added.
     */
    public final String getDataObject_2() {
        ArrayList fields = new ArrayList<>(Arrays.asList(new String[]{String.valueOf(getExceptionHeader().getSection()), getExceptionHeader().getClassDescription(), getExceptionHeader().getMethodDescription(), getExceptionHeader().getExceptionType(), getExceptionHeader().getThreadName(), String.valueOf(this.month), String.valueOf(this.day), String.valueOf(this.hour)}));
        if (getExceptionHeader().hasExtra()) {
            fields.add(getExceptionHeader().getExtra());
        }
        return String.format(getExceptionHeader().hasExtra() ? decodeLiteral("").intern() : decodeLiteral("").intern(), fields.toArray());
    }

    /**
     * Formats month, day and hour with the default locale, boxed as Byte values.
     */
    public final String getDateFormatted() {
        return String.format(Locale.getDefault(), decodeLiteral("").intern(), Byte.valueOf(this.month), Byte.valueOf(this.day), Byte.valueOf(this.hour));
    }

    /**
     * Reads the fields by position in the order getDataObject_2 writes them; each missing trailing
     * field falls back to a default: section and month, day and hour become -1, and the strings
     * become empty. String.split drops trailing empty fields, so those fall back too. A
     * non-numeric section, or a time field outside -128..127, throws NumberFormatException. An
     * empty input yields one empty part and throws at Integer.valueOf.
     */
    public TelemetryExceptionInfo(String data) throws NumberFormatException {
        int section;
        byte monthValue;
        byte dayValue;
        byte hourValue;
        String classDescription;
        String methodDescription;
        String exceptionType;
        String rawThreadName;
        String[] parts = data.split(decodeLiteral("").intern());
        int index = 0;
        if (parts.length > 0) {
            section = Integer.valueOf(parts[0]).intValue();
            index = 1;
        } else {
            section = -1;
        }
        if (parts.length > index) {
            classDescription = parts[index];
            index++;
        } else {
            classDescription = "";
        }
        if (parts.length > index) {
            methodDescription = parts[index];
            index++;
        } else {
            methodDescription = "";
        }
        if (parts.length > index) {
            exceptionType = parts[index];
            index++;
        } else {
            exceptionType = "";
        }
        if (parts.length > index) {
            rawThreadName = parts[index];
            index++;
        } else {
            rawThreadName = "";
        }
        this.threadName = rawThreadName != null ? rawThreadName.replace(decodeLiteral("").intern(), decodeLiteral("").intern()) : "";
        if (parts.length > index) {
            monthValue = Byte.valueOf(parts[index]).byteValue();
            index++;
        } else {
            monthValue = -1;
        }
        this.month = monthValue;
        if (parts.length > index) {
            dayValue = Byte.valueOf(parts[index]).byteValue();
            index++;
        } else {
            dayValue = -1;
        }
        this.day = dayValue;
        if (parts.length > index) {
            hourValue = Byte.valueOf(parts[index]).byteValue();
            index++;
        } else {
            hourValue = -1;
        }
        this.hour = hourValue;
        // With only eight fields, extra is empty here and is still passed to setExtra.
        String extra = parts.length > index ? parts[index] : "";
        this.header = new ExceptionHeader(section, classDescription, methodDescription, exceptionType, this.threadName);
        if (extra != null) {
            this.header.setExtra(extra);
        }
    }

    /**
     * Decodes with the platform default charset, matching what toBytes writes.
     */
    public TelemetryExceptionInfo(byte[] bytes) throws NumberFormatException {
        this(new String(bytes));
    }

    @Override // com.selrotor.core.util.TelemetryModel
    public final byte[] toBytes(Object object) throws NullPointerException, SerializeException {
        return toBytes((TelemetryModel) object);
    }

    @Override // com.selrotor.core.util.TelemetryModel
    public final Object fromBytes(byte[] bytes) throws NullPointerException, SerializeException {
        return fromBytes_2(bytes);
    }

    /**
     * Casts the model's data object to String, so a model whose data object is not a String throws
     * ClassCastException.
     */
    public final byte[] toBytes(TelemetryModel telemetryModel) throws NullPointerException, SerializeException {
        return ((String) telemetryModel.getDataObject()).getBytes();
    }

    /**
     * Ignores this instance's state and parses a new record from the bytes.
     */
    public final TelemetryModel<String> fromBytes_2(byte[] bytes) throws NullPointerException, SerializeException {
        return new TelemetryExceptionInfo(new String(bytes));
    }

    public final String getSignature() {
        return getExceptionHeader().getSignature();
    }

    // Decodes an obfuscated string literal: the first char is the key, the rest is the payload.
    public static String decodeLiteral(String str) {
        char[] buf = str.toCharArray();
        char sink = buf[0];
        // Operator precedence makes each mask (i * sink) ^ xorKey, computed as a long; the
        // compound ^= narrows the result to char, so only the mask's low 16 bits matter.
        for (int i = 1; i < buf.length; i++) {
            buf[i] ^= i * sink ^ xorKey;
        }
        return new String(buf, 1, buf.length - 1);
    }
}

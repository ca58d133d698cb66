/*
 * Stores an Android app's telemetry in two append-only files under its internal files directory:
 * one holds job records and the other holds exception records. setInternalStoragePath must run
 * first to set basePath and appName. Until then both file getters return null, so the persistence
 * factories return null and the convenience save methods write nothing. Each factory wraps a file
 * in an AppendableFilePersistence that separates records with '\n' and converts them through the
 * record type's own byte constructor and toBytes. Saving clears a file once it reaches 1 MiB, and
 * reading can optionally delete the file afterwards. The save, read and stack-trace methods are
 * synchronized on the class.
 */
package com.selrotor.core.util;

import android.content.Context;

import com.selrotor.core.Exceptions.TelemetryExceptionInfo;
import com.selrotor.core.io.AppendableFile;
import com.selrotor.core.log.Logger;
import com.selrotor.core.storage.AppendableFilePersistence;
import com.selrotor.core.storage.IAppendablePersistence;

import runtime.text.chars.shuffle.ArrayCopyHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class TelemetryUtils {

    /**
     * Set to the internal files directory, a decoded separator and appName. Stays null until
     * setInternalStoragePath runs.
     */
    public static String basePath;
    public static String appName;
    /**
     * decodeString subtracts this value from every shifted char.
     */
    public static int decodeKey;
    // Parity counters: guardCounter stays odd and guardState even, so the faulting branches never run
    public static int guardCounter = 1;
    public static int guardState;

    static {
        // Runs during class initialization, so decodeKey is set before any static method of this
        // class can call decodeString.
        initDecodeKey();
        new Logger();
        int step = guardCounter + 67;
        guardState = step % 128;
        if (step % 2 != 0) {
            int fault = 11 / 0;
        }
    }

    public static void initDecodeKey() {
        decodeKey = 170;
    }

    // Returns the formatted method and line of the first stack frame whose class name contains the given text
    public static synchronized String getMethodAndLineFromStacktrace(String contextClassName) {
        if (contextClassName != null) {
            int step = guardCounter + 13;
            guardState = step % 128;
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            int length = stackTrace.length;
            int next = guardState + 39;
            guardCounter = next % 128;
            for (int i = 0; i < length; i++) {
                StackTraceElement element = stackTrace[i];
                if (element.getClassName().contains(contextClassName)) {
                    int found = guardCounter + 113;
                    guardState = found % 128;
                    return String.format(decodeString("", 239, true, 5, 4).intern(),
                            element.getMethodName(), element.getLineNumber());
                }
            }
        }
        return null;
    }

    public static AppendableFilePersistence<TelemetryExceptionInfo>
    getTelemetryExceptionInfoPersistence(File exceptionInfoFile) {
        int step = guardCounter + 113;
        guardState = step % 128;
        if (step % 2 != 0) {
            int fault = 13 / 0;
        }
        // A null file gives a null persistence, and the save methods treat a null persistence as a
        // no-op.
        if (exceptionInfoFile != null) {
            AppendableFile appendableFile = new AppendableFile(exceptionInfoFile);
            // Reads each line through the TelemetryExceptionInfo byte constructor and writes each
            // record through the record's own toBytes.
            ISerialize telemetryExceptionInfoSerialize = new ISerialize<TelemetryExceptionInfo>() {
                @Override
                public final TelemetryExceptionInfo fromBytes(byte[] strByte) throws NullPointerException,
                        SerializeException {
                    return new TelemetryExceptionInfo(strByte);
                }

                @Override
                public final byte[] toBytes(TelemetryExceptionInfo exceptionInfo) throws NullPointerException,
                        SerializeException {
                    return exceptionInfo.toBytes(exceptionInfo);
                }
            };
            AppendableFilePersistence<TelemetryExceptionInfo> exceptionInfoAppendableFilePersistence =
                    new AppendableFilePersistence<>(appendableFile, telemetryExceptionInfoSerialize, '\n');
            return exceptionInfoAppendableFilePersistence;
        }
        int next = guardState + 41;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            int fault = 58 / 0;
        }
        return null;
    }

    public static AppendableFilePersistence<TelemetryJobInfo> getTelemetryJobInfoPersistence(File jobInfoFile) {
        int step = guardState + 111;
        guardCounter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        // Lines are parsed by the TelemetryJobInfo String constructor and written as that record's
        // getDataObject text.
        if (jobInfoFile != null) {
            AppendableFile appendableFile = new AppendableFile(jobInfoFile);
            ISerialize telemetryJobInfoSerialize = new ISerialize<TelemetryJobInfo>() {
                @Override
                public final TelemetryJobInfo fromBytes(byte[] strByte) throws NullPointerException, SerializeException {
                    return new TelemetryJobInfo(strByte);
                }

                @Override
                public final byte[] toBytes(TelemetryJobInfo jobInfo) throws NullPointerException, SerializeException {
                    return jobInfo.toBytes(jobInfo);
                }
            };
            AppendableFilePersistence<TelemetryJobInfo> jobInfoAppendableFilePersistence =
                    new AppendableFilePersistence<>(appendableFile, telemetryJobInfoSerialize, '\n');
            int next = guardCounter + 101;
            guardState = next % 128;
            return jobInfoAppendableFilePersistence;
        }
        int next = guardState + 103;
        guardCounter = next % 128;
        return null;
    }

    public static synchronized void saveExceptionInfoEvent(IAppendablePersistence<TelemetryExceptionInfo>
                                                                   savePersist,
                                                           TelemetryExceptionInfo exceptionInfo)
            throws SerializeException, IOException {
        int step = guardCounter + 25;
        guardState = step % 128;
        // Nothing is written if either argument is null.
        if (savePersist != null && exceptionInfo != null) {
            // At 1,048,576 bytes or more the whole file is deleted before the append, so the new
            // record becomes its first line. The file is cleared and restarted rather than
            // trimmed, and a file just under the limit can end up slightly over it after one
            // append.
            if (savePersist.getFileSize() >= (1024 * 1024)) {
                savePersist.delete();
                int next = guardState + 83;
                guardCounter = next % 128;
            }
            savePersist.append(exceptionInfo);
            decodeString("", 251, true, 32, 4).intern();
            exceptionInfo.getDataObject();
        }
    }

    public static synchronized void saveJobInfoEvent(IAppendablePersistence<TelemetryJobInfo>
                                                             saveJobInfoPersist,
                                                     TelemetryJobInfo jobInfo)
            throws SerializeException, IOException {
        int step = guardState + 17;
        guardCounter = step % 128;
        if (saveJobInfoPersist != null) {
            int check = guardState + 29;
            guardCounter = check % 128;
            if (jobInfo != null) {
                int next = guardCounter + 33;
                guardState = next % 128;
                if (next % 2 != 0) {
                    saveJobInfoPersist.getFileSize();
                    throw null;
                }
                // Applies the same 1 MiB clear-then-append rule to the job file.
                if (saveJobInfoPersist.getFileSize() >= (1024 * 1024)) {
                    saveJobInfoPersist.delete();
                }
                saveJobInfoPersist.append(jobInfo);
                decodeString("", 251, true, 32, 4).intern();
                jobInfo.getDataObject();
            }
        }
    }

    public static synchronized List<TelemetryJobInfo>
        readCollectedJobs(IAppendablePersistence<TelemetryJobInfo> savePersist, boolean toDeleteCollectedJobs)
            throws SerializeException, FileNotFoundException {
        List<TelemetryJobInfo> collectJobInfoList = null;
        if (savePersist != null) {
            int step = guardState + 119;
            guardCounter = step % 128;
            if (step % 2 == 0) {
                savePersist.read();
                throw null;
            }
            collectJobInfoList = savePersist.read();
            if (toDeleteCollectedJobs) {
                savePersist.delete();
                int next = guardState + 77;
                guardCounter = next % 128;
            }
        }
        return collectJobInfoList;
    }

    public static synchronized List<TelemetryExceptionInfo>
        readCollectedExceptions(IAppendablePersistence<TelemetryExceptionInfo> savePersist,
                                boolean toDeleteCollectedExceptionInfo)
            throws SerializeException, FileNotFoundException {
        int step = guardState + 75;
        guardCounter = step % 128;
        List<TelemetryExceptionInfo> collectExceptionInfoList = null;
        if (savePersist != null) {
            int check = guardState + 103;
            guardCounter = check % 128;
            if (check % 2 == 0) {
                savePersist.read();
                throw null;
            }
            collectExceptionInfoList = savePersist.read();
            if (toDeleteCollectedExceptionInfo) {
                savePersist.delete();
            }
        }
        int next = guardState + 45;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            int fault = 17 / 0;
        }
        return collectExceptionInfoList;
    }

    // Decodes an embedded string constant: shifts each char, optionally rearranges and reverses the result
    public static String decodeString(String str, int offset, boolean reversed, int len, int keyIndex) {
        char[] strChars = str != null ? str.toCharArray() : null;
        char[] tmp = new char[len];
        int j = 0;
        while (j < len) {
            int step = guardCounter + 59;
            guardState = step % 128;
            if (step % 2 != 0) {
                tmp[j] = (char) (offset % strChars[j]);
                tmp[j] /= decodeKey;
                j += 117;
            } else {
                tmp[j] = (char) (strChars[j] + offset);
                tmp[j] -= decodeKey;
                j++;
            }
        }

        // A keyIndex of zero or less skips the rearrangement pass.
        if (keyIndex > 0) {
            int step = guardState + 31;
            guardCounter = step % 128;
            char[] tmp1 = new char[len];
            ArrayCopyHelper.rearrange(tmp, 0, tmp1, 0,
                    len, len, keyIndex, tmp1, 0, tmp, keyIndex, tmp1, keyIndex, tmp, 0);
        }

        char[] result;
        if (!reversed) {
            result = tmp;
        } else {
            // Output position i takes tmp[len-1-i], so with len 3 the order becomes tmp[2],
            // tmp[1], tmp[0].
            result = new char[len];
            for (int i = 0; i < len; i++) {
                int step = guardState + 63;
                guardCounter = step % 128;
                result[i] = tmp[len - i - 1];
            }
        }
        return new String(result);
    }

    public static File getJobInfoEventFile() {
        int step = guardCounter + 67;
        guardState = step % 128;
        // Builds basePath, a decoded separator, appName and a decoded suffix, so appName appears
        // both as the last directory of basePath and at the start of the file name.
        if (basePath != null) {
            return new File(new StringBuilder().append(basePath).
                    append(decodeString("", 217, true, 1, 1).intern()).append(appName).
                    append(decodeString("", 256, true, 9, 5).intern()).toString());
        }
        int next = guardCounter + 41;
        guardState = next % 128;
        return null;
    }

    public static File getExceptionsInfoEventFile() {
        int step = guardCounter + 79;
        guardState = step % 128;
        // Uses the same layout as getJobInfoEventFile, but different decode arguments give the
        // exception file its own suffix.
        if (basePath != null) {
            File exceptionsFile = new File(new StringBuilder().append(basePath).
                    append(decodeString("", 217, true, 1, 1).intern()).
                    append(appName).append(decodeString("", 256, false, 9, 2).intern()).toString());
            int next = guardCounter + 121;
            guardState = next % 128;
            if (next % 2 == 0) {
                return exceptionsFile;
            }
            throw null;
        }
        return null;
    }

    public static void setInternalStoragePath(Context context, String applicationId) {
        int step = guardState + 103;
        guardCounter = step % 128;
        // The second segment becomes appName, so an id with segments "com", "example" and "app"
        // gives "example". An id with a single segment falls back to a decoded default name.
        String[] split = Utility.fastSplit(applicationId, '.');
        String appNameTmp = decodeString("", 275, false, 7, 1).intern();
        if (split.length > 1) {
            int next = guardCounter + 101;
            guardState = next % 128;
            appNameTmp = split[1];
        }
        appName = appNameTmp;

        // basePath is built from the same appNameTmp just assigned to appName, so the two always
        // agree. context must not be null.
        basePath = new StringBuilder().append(context.getFilesDir().getAbsolutePath()).
                append(decodeString("", 217, true, 1, 1).intern()).append(appNameTmp).toString();
    }

    public static synchronized void saveExceptionInfoEvent(int eventTag,
                                                           String message, String version) throws SerializeException, IOException {
        // The message is also passed as the class-name fragment for the stack search, so location
        // is filled only when some frame's class name contains the message text.
        saveExceptionInfoEvent(getTelemetryExceptionInfoPersistence(getExceptionsInfoEventFile()),
                new TelemetryExceptionInfo(eventTag, message, getMethodAndLineFromStacktrace(message), version));
        int next = guardState + 37;
        guardCounter = next % 128;
        if (next % 2 != 0) {
            return;
        }
        throw null;
    }

    public static synchronized void saveExceptionInfoEvent(int eventTag,
                                                           String message, String version, String fwVersion) throws SerializeException, IOException {
        // Same as the three-argument overload, with a firmware version added to the record.
        AppendableFilePersistence<TelemetryExceptionInfo> exceptionPersistence = getTelemetryExceptionInfoPersistence(getExceptionsInfoEventFile());
        TelemetryExceptionInfo exceptionInfo = new TelemetryExceptionInfo(eventTag, message, getMethodAndLineFromStacktrace(message), version, fwVersion);
        saveExceptionInfoEvent(exceptionPersistence, exceptionInfo);
        int next = guardCounter + 85;
        guardState = next % 128;
    }

    public static synchronized void saveExceptionInfoEvent(int eventTag,
                                                           String message, String methodAndLine, String version, String fwVersion) throws SerializeException, IOException {
        // Takes the method and line from the caller instead of searching the stack.
        AppendableFilePersistence<TelemetryExceptionInfo> exceptionPersistence =
                getTelemetryExceptionInfoPersistence(getExceptionsInfoEventFile());
        TelemetryExceptionInfo exceptionInfo = new TelemetryExceptionInfo(eventTag, message,
                methodAndLine, version, fwVersion);
        saveExceptionInfoEvent(exceptionPersistence, exceptionInfo);
        int next = guardState + 17;
        guardCounter = next % 128;
    }

}

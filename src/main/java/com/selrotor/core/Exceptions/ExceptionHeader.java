/*
 * Describes one caught exception by section, class, method, exception type and thread name, plus
 * an optional extra text that can change. On the way in, null text fields become empty strings and
 * a fixed substring is replaced by another, with both substrings produced by stopJobImmediately.
 * createSignature formats all fields into a signature string, setExtra rebuilds that signature,
 * and equals compares headers by signature alone. Every label and format string comes from
 * encodedData through the static stopJobImmediately, mixed with xorKey.
 */
package com.selrotor.core.Exceptions;

public class ExceptionHeader {

    /**
     * The five fields declared final are fixed at construction. extra and signature are public and
     * mutable, and setExtra keeps them matching; assigning either one directly would let them
     * disagree.
     */
    public final int section;
    public final String classDescription;
    public final String methodDescription;
    public final String exceptionType;
    public final String threadName;
    public String extra;
    public String signature;

    // xor key for encoded charset.
    public static long xorKey = 135573273190483974L;

    public static int opState = 0;// stores the current state

    public static int opCounter = 1;// count our ops

    // The encoded string.
    public static char[] encodedData = {};


    /**
     * The five-argument form leaves extra null. The replacement pair is decoded again for each
     * field on every construction.
     */
    public ExceptionHeader(int section, String classDescription, String methodDescription, String exceptionType, String threadName) {
        this.section = section;
        this.classDescription = (classDescription != null) ? classDescription.replace(stopJobImmediately('\u5e97', 1, 0).intern(), stopJobImmediately('\u2b70', 1, 1).intern()) : "";
        this.methodDescription = (methodDescription != null) ? methodDescription.replace(stopJobImmediately('\u5e97', 1, 0).intern(), stopJobImmediately('\u2b70', 1, 1).intern()) : "";
        this.exceptionType = (exceptionType != null) ? exceptionType.replace(stopJobImmediately('\u5e97', 1, 0).intern(), stopJobImmediately('\u2b70', 1, 1).intern()) : "";
        this.threadName = (threadName != null) ? threadName.replace(stopJobImmediately('\u5e97', 1, 0).intern(), stopJobImmediately('\u2b70', 1, 1).intern()) : "";
        // Null is passed for extra here so createSignature uses the shorter format.
        this.signature = createSignature(this.section, this.classDescription, this.methodDescription, this.exceptionType, this.threadName, null);
    }

    public ExceptionHeader(int section, String classDescription, String methodDescription, String exceptionType, String threadName, String extra) {
        this(section, classDescription, methodDescription, exceptionType, threadName);

        // This runs after the delegated constructor and replaces the signature built there with
        // one that includes extra; a null extra is stored as an empty string.
        setExtra(extra);
    }

    /**
     * Copies through the getters, so the substring replacement is applied again to text that was
     * already replaced; the signature is recomputed, not copied.
     */
    public ExceptionHeader(ExceptionHeader header) {
        this(header.getSection(), header.getClassDescription(), header.getMethodDescription(),
                header.getExceptionType(), header.getThreadName(), header.getExtra());
    }

    /**
     * Returns true only when extra is non-null and has at least one character. It returns false
     * for null and for the empty string that setExtra stores in place of null.
     */
    public boolean hasExtra() {
        int opCode = opState + 7;
        opCounter = opCode % 128;

        if (this.extra != null) {
            int nextOpCode = opCounter + 125;
            opState = nextOpCode % 128;
            if ((nextOpCode % 2) != 0) {
                this.extra.isEmpty();
                throw new NullPointerException();
            }
            if (!this.extra.isEmpty()) {
                int mod = opCounter + 71;
                opState = mod % 128;
                return true;
            }
        }

        return false;

    }

    public String getClassDescription() {
        int opCode = opCounter + 85;
        opState = opCode % 128;
        if (opCode % 2 == 0) {
            String value = this.classDescription;
            int nextOpCode = opState + 35;
            opCounter = nextOpCode % 128;
            return value;
        }
        throw new NullPointerException();
    }

    public int getSection() {
        int opCode = opState + 95;
        opCounter = opCode % 128;
        boolean odd = (opCode % 2) != 0;

        if (odd) {
            return section;
        }
        throw new NullPointerException();

    }


    public String getMethodDescription() {
        int opCode = opState + 111;
        opCounter = opCode % 128;
        boolean even = (opCode % 2) == 0;

        if (!even) {
            String value = this.methodDescription;

            int nextOpCode = opCounter + 107;
            opState = nextOpCode % 128;

            return value;
        }
        throw new NullPointerException();


    }

    /**
     * The second counter step recomputes from opState rather than chaining from the first step.
     */
    public String getExceptionType() {
        int opCode = opState + 17;
        opCounter = opCode % 128;

        String extra = this.exceptionType;

        opCode = opState + 43;
        opCounter = opCode % 128;
        return extra;
    }


    public String getThreadName() {
        int opCode = opCounter + 29;
        opState = opCode % 128;

        String extra = this.threadName;

        opCode = opState + 9;
        opCounter = opCode % 128;
        return extra;
    }


    public String getSignature() {
        int opCode = opCounter + 107;
        opState = opCode % 128;
        boolean odd = (opCode % 2) != 0;

        if (odd) {
            throw new NullPointerException();
        }
        return signature;

    }


    public String getExtra() {
        int opCode = opState + 27;
        opCounter = opCode % 128;
        boolean even = (opCode % 2) == 0;

        if (even) {
            throw new NullPointerException();
        }
        String value = extra;
        int nextOpCode = opCounter + 17;
        opState = nextOpCode % 128;
        return value;

    }

    /**
     * Stores extra and rebuilds signature from it. Null becomes an empty string, and
     * createSignature treats empty the same as null, so both give the five-field signature.
     */
    public void setExtra(String value) {
        String replaced;
        if (value == null) {
            replaced = "";
        } else {
            int opCode = opCounter + 81;
            opState = opCode % 128;
            replaced = value.replace(stopJobImmediately('\u5e97', 1, 0).intern(), stopJobImmediately('\u2b70', 1, 1).intern());
        }
        this.extra = replaced;
        signature = createSignature(section, classDescription, methodDescription, exceptionType, threadName, this.extra);
        int opCode = opCounter + 83;
        opState = opCode % 128;
    }


    /**
     * Static, so the constructor can call it while the instance is still being built. The
     * six-field format is chosen only when extra has at least one character, so a null extra and
     * an empty extra give identical signatures.
     */
    public static String createSignature(int section, String classDescription, String methodDescription, String exceptionType, String threadName, String extra) {
        int opCode = opCounter + 73;
        opState = opCode % 128;

        if (extra != null) {
            int extraOpCode = opState + 57;
            opCounter = extraOpCode % 128;
            if (extra.length() > 0) {
                return String.format(stopJobImmediately('\0', 17, 113).intern(), section, classDescription, methodDescription, exceptionType, threadName, extra);
            }
        }

        String signature = String.format(stopJobImmediately('\u4a53', 14, 130).intern(), section, classDescription, methodDescription, exceptionType, threadName);
        int nextOpCode = opCounter + 65;
        opState = nextOpCode % 128;
        return signature;
    }

    /**
     * Decodes an obfuscated string from the encoded data.
     */
    public static String stopJobImmediately(char key, int reverse, int endIndex) {

        int opCode = opCounter + 57;
        opState = opCode % 128;
        char[] charArray = new char[reverse];

        int i = 0;

        for (; i < reverse; ) {
            opCode = opState + 59;
            opCounter = opCode % 128;

            if ((opCode % 2) == 0) {
                charArray[i] = (char) ((encodedData[endIndex / i] - (i | xorKey)) % key);
                i += 120;
            } else {
                // The char times long product is a long, so the XOR is done in 64 bits and the
                // char cast keeps only the lowest 16.
                charArray[i] = (char) ((encodedData[endIndex + i] ^ i * xorKey) ^ key);

                i++;
            }
        }

        return new String(charArray);
    }


    /**
     * Joins decoded labels with each field value, closing each value with a quote and the whole
     * text with a brace. A null extra prints as nothing between its quotes.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder()
                .append(stopJobImmediately('\0', 25, 2).intern()).append(section)
                .append(stopJobImmediately('\0', 21, 27).intern()).append(classDescription).append('\'')
                .append(stopJobImmediately('\0', 22, 48).intern()).append(methodDescription).append('\'')
                .append(stopJobImmediately('\ufee0', 18, 70).intern()).append(exceptionType).append('\'')
                .append(stopJobImmediately('\0', 15, 88).intern()).append(threadName).append('\'')
                .append(stopJobImmediately('\u14e5', 10, 103).intern());

        String extraText;
        if (extra != null) {
            int opCode = opState + 109;
            opCounter = opCode % 128;
            if ((opCode % 2) == 0) {
                throw new NullPointerException();
            }
            extraText = extra;
        } else {
            extraText = "";
        }
        return builder.append(extraText).append('\'').append('}').toString();
    }


    /**
     * Headers built from the same fields and extra produce the same signature and so compare
     * equal, even when they are different instances.
     */
    @Override
    public boolean equals(Object o) {
        int opCode = opState + 65;
        opCounter = opCode % 128;
        boolean odd = (opCode % 2) != 0;

        if (odd) {
            if (o instanceof ExceptionHeader) {

                ExceptionHeader header = (ExceptionHeader) o;
                return getSignature().equals(header.getSignature());

            }
            opCode = opState + 51;
            opCounter = opCode % 128;
            if ((opCode % 2) != 0) {
                return false;
            }
        }
        throw new NullPointerException();


    }


}

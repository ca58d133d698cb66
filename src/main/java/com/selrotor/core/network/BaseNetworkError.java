/*
 * Wraps a VolleyError behind INetworkError so callers can read the status code, headers, body and
 * network time without using Volley types. getResponseBody, getResponseHeaders and getStatusCode
 * check the wrapped error and its networkResponse, and fall back to null or -1 when no response
 * arrived. The static counters stateA and stateB are shared by every instance and rewritten on
 * each call. Several accessors return normally only on one parity of an intermediate sum, so a
 * result depends on the counter values left by earlier calls.
 */
package com.selrotor.core.network;

import com.selrotor.core.log.Logger;
import com.selrotor.core.volley.NetworkResponse;
import com.selrotor.core.volley.ParseError;
import com.selrotor.core.volley.VolleyError;

import java.util.Map;

public class BaseNetworkError implements INetworkError<VolleyError> {
    /**
     * Assigned once by initXorKey during class initialization; decode mixes it into every output
     * char.
     */
    public static long xorKey;
    // Call counters; their parity picks either the normal path or a trap branch.
    public static int stateB;
    public static int stateA;
    /**
     * The wrapped error. It may be null: the body, header and status accessors test for that, but
     * getNetworkTimeMs reads it directly.
     */
    public final VolleyError error;

    static {
        stateA = 1;
        // The key is assigned while the class initializes, before any decode call can run.
        initXorKey();
        new Logger();
        stateA = (stateB + 43) % 128;
    }

    public BaseNetworkError(VolleyError error) {
        this.error = error;
    }

    /**
     * ParseError carries no networkResponse, so the body, header and status accessors take their
     * no-response branches.
     */
    public static INetworkError createParseError() {
        BaseNetworkError baseNetworkError = new BaseNetworkError(new ParseError());
        stateB = (stateA + 97) % 128;
        return baseNetworkError;
    }

    // XOR-decodes the string; its first char is the seed for the remaining chars.
    public static String decode(String encodedValue) {
        stateA = (stateB + 97) % 128;
        char[] chars = encodedValue != null ? encodedValue.toCharArray() : null;
        char c = chars[0];
        // The seed char is not copied to the result, so a 3-char input gives a 2-char result.
        char[] result = new char[(chars.length - 1)];
        int i = 1;
        while (i < chars.length) {
            stateB = (stateA + 65) % 128;
            // Input char i goes to result slot i - 1, XORed with i times the seed and with xorKey;
            // the cast keeps only the low 16 bits.
            result[i - 1] = (char) (int) (chars[i] ^ (i * c) ^ xorKey);
            i++;
            stateB = (stateA + 75) % 128;
        }
        return new String(result);
    }

    public Exception getException() {
        stateB = (stateA + 85) % 128;
        VolleyError volleyError = this.error;
        stateB = (stateA + 91) % 128;
        return volleyError;
    }

    @Override
    public long getNetworkTimeMs() {
        // For example, stateB 0 gives i = 89, which is odd, so the wrapped time is returned; an
        // even sum throws instead.
        int i = stateB + 89;
        stateA = i % 128;
        if (i % 2 != 0) {
            long networkTimeMs = this.error.getNetworkTimeMs();
            stateB = (stateA + 95) % 128;
            return networkTimeMs;
        }
        this.error.getNetworkTimeMs();
        throw null;
    }

    @Override
    public byte[] getResponseBody() {
        // With an odd sum the body bytes are returned when a response exists; without a response,
        // the parity of stateA + 13 decides between null and a throw.
        int i = stateB + 97;
        stateA = i % 128;
        if (i % 2 != 0) {
            if (this.error != null && this.error.networkResponse != null) {
                return this.error.networkResponse.data;
            }
            int next = stateA + 13;
            stateB = next % 128;
            if (next % 2 == 0) {
                return null;
            }
            throw new ArithmeticException("/ by zero");
        }
        throw null;
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        stateA = (stateB + 113) % 128;
        // Headers come straight from networkResponse; a missing error or response yields null when
        // stateB + 31 is odd.
        if (this.error != null && this.error.networkResponse != null) {
            int i = stateB + 89;
            stateA = i % 128;
            Map<String, String> map = this.error.networkResponse.headers;
            if (i % 2 != 0) {
                return map;
            }
            throw null;
        }
        int i = stateB + 31;
        stateA = i % 128;
        if (i % 2 != 0) {
            return null;
        }
        throw null;
    }

    @Override
    public int getStatusCode() {
        // Gives the response status code, or -1 when there is no error or no response. Anything
        // thrown inside the try, including its own ArithmeticExceptions, is caught and falls
        // through to the -1 branch.
        stateB = (stateA + 31) % 128;
        if (this.error != null) {
            try {
                int i = stateB + 65;
                stateA = i % 128;
                NetworkResponse networkResponse = this.error.networkResponse;
                if (i % 2 == 0) {
                    throw new ArithmeticException("/ by zero");
                }
                if (networkResponse != null) {
                    int next = stateA + 85;
                    stateB = next % 128;
                    int statusCode = this.error.networkResponse.statusCode;
                    if (next % 2 != 0) {
                        throw new ArithmeticException("/ by zero");
                    }
                    return statusCode;
                }
            } catch (Throwable e) {
                decode("").intern();
            }
        }
        int i = stateA + 45;
        stateB = i % 128;
        if (i % 2 == 0) {
            return -1;
        }
        throw null;
    }

    public static void initXorKey() {
        xorKey = -6656112922028413584L;
    }
}

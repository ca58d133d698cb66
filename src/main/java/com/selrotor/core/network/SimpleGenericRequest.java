/*
 * Base Volley request that sends a fixed body, keeps a mutable header map and passes parsed
 * responses to the subclass's handleResponse. The header map is copied from Volley's defaults on
 * first access. Each header change then runs extractContentType, which can move one entry out of
 * the map into contentType so that getBodyContentType reports it. Network errors reach the
 * NetworkCallback as a BaseNetworkError through the listener built in the constructor, and
 * parseNetworkError also notifies an optional errorCallback. The shared static counters gate
 * several methods, which return normally only on one parity of a sum.
 */
package com.selrotor.core.network;

import support.strings.cipher.block.BlockCipher;

import com.selrotor.core.async.IBaseCallback;
import com.selrotor.core.async.ICallback;
import com.selrotor.core.volley.AuthFailureError;
import com.selrotor.core.volley.Request;
import com.selrotor.core.volley.Response;
import com.selrotor.core.volley.VolleyError;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class SimpleGenericRequest<T> extends Request<T> {
    // Call counters; their parity picks either the normal path or a trap branch.
    public static int stateA = 1;
    public static int stateB;
    /**
     * Key data for decodeString, cloned on each call so the shared array itself is never handed to
     * the block transform.
     */
    public static int[] staticCipherDataArray = {};
    public final byte[] body;
    /**
     * Filled by extractContentType; while it is null, getBodyContentType falls back to Volley's
     * default.
     */
    public String contentType;
    public ICallback<Exception> errorCallback;
    /**
     * Null until getHeaders first succeeds, then a HashMap that the header setters change in
     * place.
     */
    public Map<String, String> headers;

    public SimpleGenericRequest(int method, String url, byte[] body, NetworkCallback<T> callback) {
        // Delegates to the constructor that also takes a marker byte; that byte is not read there.
        this(method, url, body, callback, (byte) 0);
    }

    // Each int holds two chars; every four chars are decrypted as one block.
    public static String decodeString(int[] data, int length) {
        char[] block = new char[4];
        // Sized at two chars per int and trimmed to length at the end, so length must not exceed 2
        // * data.length.
        char[] result = new char[(data.length << 1)];
        int[] key = staticCipherDataArray.clone();
        stateA = (stateB + 35) % 128;
        // Ints are read in pairs, and the pair at i fills result slots 2i to 2i+3; for example, i
        // = 2 fills slots 4 to 7.
        for (int i = 0; i < data.length; i += 2) {
            stateA = (stateB + 13) % 128;
            block[0] = (char) (data[i] >> 16);
            block[1] = (char) data[i];
            block[2] = (char) (data[i + 1] >> 16);
            block[3] = (char) data[i + 1];
            // The block array is read back after this call, so its transformed contents are what
            // get copied out.
            BlockCipher.transformBlock(block, key, false);
            int offset = i << 1;
            result[offset] = block[0];
            result[offset + 1] = block[1];
            result[offset + 2] = block[2];
            result[offset + 3] = block[3];
        }
        return new String(result, 0, length);
    }

    /**
     * If a particular key is present, stores its value in contentType and removes the key from
     * headers. The parity of stateA + 121 picks which lookup strings are used, and an odd stateA +
     * 91 throws instead.
     */
    private void extractContentType() {
        int i = stateA + 91;
        stateB = i % 128;
        if (i % 2 == 0) {
            if (this.headers != null && this.headers.containsKey(decodeString(new int[]{}, 12).intern())) {
                int next = stateA + 121;
                stateB = next % 128;
                if (next % 2 != 0) {
                    this.contentType = this.headers.get(decodeString(new int[]{}, 42).intern());
                    this.headers.remove(decodeString(new int[]{}, 102).intern());
                } else {
                    this.contentType = this.headers.get(decodeString(new int[]{}, 12).intern());
                    this.headers.remove(decodeString(new int[]{}, 12).intern());
                }
            }
            return;
        }
        throw null;
    }

    public void addRequestHeader(String value, String key) {
        stateB = (stateA + 51) % 128;
        // getHeaders runs first so that the lazily built map exists before put.
        this.headers = getHeaders();
        this.headers.put(key, value);
        // Runs after the put, so if the key extractContentType looks for was just added, it moves
        // straight into contentType.
        extractContentType();
        int i = stateB + 75;
        stateA = i % 128;
        if (i % 2 != 0) {
            return;
        }
        throw null;
    }

    public abstract void handleResponse(T response);

    @Override
    public final void deliverResponse(T response) {
        int i = stateB + 63;
        stateA = i % 128;
        // handleResponse runs before the parity test, so the subclass receives the response even
        // on the branch that throws.
        handleResponse(response);
        if (i % 2 != 0) {
            return;
        }
        throw null;
    }

    @Override
    public byte[] getBody() {
        // Returns the constructor's body array, possibly null, only when stateA + 75 and stateA +
        // 39 are both even.
        int i = stateA + 75;
        stateB = i % 128;
        if (i % 2 == 0) {
            byte[] body = this.body;
            int next = stateA + 39;
            stateB = next % 128;
            if (next % 2 == 0) {
                return body;
            }
            throw null;
        }
        throw null;
    }

    @Override
    public String getBodyContentType() {
        stateA = (stateB + 79) % 128;
        if (this.contentType != null) {
            stateB = (stateA + 59) % 128;
            return this.contentType;
        }
        return super.getBodyContentType();
    }

    @Override
    public Map<String, String> getHeaders() {
        // The first call copies Volley's defaults into a new HashMap, so later puts leave the
        // superclass map alone. An AuthFailureError returns an empty map and keeps headers null,
        // so the next call tries again.
        if (this.headers == null) {
            try {
                Map<String, String> superHeaders = super.getHeaders();
                this.headers = new HashMap<>();
                this.headers.putAll(superHeaders);
                return this.headers;
            } catch (AuthFailureError e) {
                return Collections.emptyMap();
            }
        }
        stateA = (stateB + 115) % 128;
        Map<String, String> map = this.headers;
        // Later calls return the cached map when stateB + 67 is odd.
        int i = stateB + 67;
        stateA = i % 128;
        if (i % 2 != 0) {
            return map;
        }
        throw new ArithmeticException("/ by zero");
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        // errorCallback sees the raw error before the superclass processes it.
        if (this.errorCallback != null) {
            stateA = (stateB + 107) % 128;
            this.errorCallback.onFinished(volleyError);
            stateA = (stateB + 7) % 128;
        }
        return super.parseNetworkError(volleyError);
    }

    public void setErrorCallback(ICallback<Exception> errorCallback) {
        stateB = (stateA + 81) % 128;
        this.errorCallback = errorCallback;
        stateB = (stateA + 117) % 128;
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        int i = stateB + 55;
        stateA = i % 128;
        this.headers = getHeaders();
        this.headers.putAll(requestHeaders);
        extractContentType();
        if (i % 2 != 0) {
            stateA = (stateB + 89) % 128;
            return;
        }
        throw null;
    }

    public SimpleGenericRequest(int method, String url, final byte[] body, final NetworkCallback<T> callback, byte marker) {
        // The listener captures callback and wraps each Volley error in a new BaseNetworkError;
        // with a null callback, errors go nowhere.
        super(method, url, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError errorResponse) {
                IBaseCallback baseCallback = callback;
                if (baseCallback != null) {
                    baseCallback.onError(new BaseNetworkError(errorResponse));
                }
            }
        });
        this.body = body;
    }
}

/*
 * Holds a ByteArrayRequest built from a URL, a cache flag and a callback, and forwards header
 * changes to that underlying request. The two-argument constructor leaves caching enabled.
 */
package com.selrotor.core.network;

import com.selrotor.core.util.ByteArrayWrapper;
import com.selrotor.core.volley.Request;

import java.util.Map;

public class GetRequestWithByteArrayResponse extends RequestHolder<ByteArrayWrapper> {
    public GetRequestWithByteArrayResponse(String url, NetworkCallback<ByteArrayWrapper> callback) {
        this(url, callback, false);
    }

    /**
     * Has no effect unless the held request is a SimpleGenericRequest. The value comes first, then
     * the key.
     */
    public void addRequestHeader(String value, String key) {
        Request<ByteArrayWrapper> request = getVolleyRequest();
        if (request instanceof SimpleGenericRequest) {
            ((SimpleGenericRequest) request).addRequestHeader(value, key);
        }
    }

    /**
     * Merges into the existing headers rather than replacing them, because SimpleGenericRequest
     * applies them with putAll.
     */
    public void setRequestHeaders(Map<String, String> headers) {
        Request<ByteArrayWrapper> request = getVolleyRequest();
        if (request instanceof SimpleGenericRequest) {
            ((SimpleGenericRequest) request).setRequestHeaders(headers);
        }
    }

    public GetRequestWithByteArrayResponse(String url, NetworkCallback<ByteArrayWrapper> callback, boolean disableCache) {
        super(new ByteArrayRequest(url, disableCache, callback));
    }
}

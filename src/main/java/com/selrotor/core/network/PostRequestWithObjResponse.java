/*
 * Holds a GenericObjRequest created with method 1 that carries the given body bytes and delivers a
 * ResponseObject to the callback. Header changes are forwarded to that request. The three-argument
 * constructor passes false for both usePassword and disableCache.
 */
package com.selrotor.core.network;

import com.selrotor.core.io.obj.ResponseObject;
import com.selrotor.core.volley.Request;

import java.util.Map;

public class PostRequestWithObjResponse extends RequestHolder<ResponseObject> {
    public PostRequestWithObjResponse(String url, byte[] body, NetworkCallback<ResponseObject> callback) {
        this(url, body, false, false, callback);
    }

    /**
     * Has no effect unless the held request is a SimpleGenericRequest. The value comes first, then
     * the key.
     */
    public void addRequestHeader(String value, String key) {
        Request<ResponseObject> request = getVolleyRequest();
        if (request instanceof SimpleGenericRequest) {
            ((SimpleGenericRequest) request).addRequestHeader(value, key);
        }
    }

    /**
     * Merges into the existing headers with putAll, so keys already present are overwritten and
     * all other keys stay.
     */
    public void setRequestHeaders(Map<String, String> headers) {
        Request<ResponseObject> request = getVolleyRequest();
        if (request instanceof SimpleGenericRequest) {
            ((SimpleGenericRequest) request).setRequestHeaders(headers);
        }
    }

    public PostRequestWithObjResponse(String url, byte[] body, boolean usePassword, boolean disableCache, NetworkCallback<ResponseObject> callback) {
        super(new GenericObjRequest(1, url, body, usePassword, disableCache, callback));
    }
}

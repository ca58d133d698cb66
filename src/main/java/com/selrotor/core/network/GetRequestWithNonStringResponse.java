/*
 * Holds a GenericObjRequest created with method 0 and no body, which delivers a ResponseObject to
 * the callback. Header changes are forwarded to that request.
 */
package com.selrotor.core.network;

import com.selrotor.core.io.obj.ResponseObject;
import com.selrotor.core.volley.Request;

import java.util.Map;

public class GetRequestWithNonStringResponse extends RequestHolder<ResponseObject> {
    public GetRequestWithNonStringResponse(String url, NetworkCallback<ResponseObject> callback) {
        this(url, callback, false);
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

    public GetRequestWithNonStringResponse(String url, NetworkCallback<ResponseObject> callback, boolean disableCache) {
        // Method 0 is passed with a null body, so this request sends no payload.
        super(new GenericObjRequest(0, url, null, disableCache, false, callback));
    }
}

/*
 * Adapts a Volley Response.ErrorListener to IErrorListener, passing it the VolleyError unwrapped
 * from a BaseNetworkError.
 */
package com.selrotor.core.network;

import com.selrotor.core.volley.Response;

public class ErrorListener implements IErrorListener<Response.ErrorListener> {
    public final Response.ErrorListener listener;

    public ErrorListener(Response.ErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public Response.ErrorListener getListener() {
        return this.listener;
    }

    @Override
    public void onErrorResponse(INetworkError error) {
        // Any INetworkError other than BaseNetworkError fails this cast with ClassCastException.
        this.listener.onErrorResponse(((BaseNetworkError) error).error);
    }
}

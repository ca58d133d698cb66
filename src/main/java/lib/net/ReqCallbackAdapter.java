/*
 * Turns OkHttp's background-thread callbacks into ReqCallback calls posted through the
 * HttpManager's main-thread handler.
 */
package lib.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Hands an OkHttp call's answer to a ReqCallback on the main thread: the body's text, or why it failed. */
public class ReqCallbackAdapter implements Callback {
    private final HttpManager manager;
    private final HttpManager.ReqCallback<Object> callback;

    @SuppressWarnings("unchecked")
    public ReqCallbackAdapter(HttpManager manager, HttpManager.ReqCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The message is the exception's class name and its message.
        manager.post(() -> callback.onReqFailed(e.toString()));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read here, off the main thread, and only once; a non-2xx answer becomes the
        // failure text, such as "404 " followed by the body.
        String body = response.body().string();
        if (response.isSuccessful()) {
            manager.post(() -> callback.onReqSuccess(body));
        } else {
            manager.post(() -> callback.onReqFailed(response.code() + " " + body));
        }
    }
}

/*
 * Posts multipart forms to the upload server and hands each answer or failure to a callback on the
 * main thread. uploadFile builds the form, wrapping each File in a body that reports the bytes
 * sent, and enqueues the call with a ReqCallbackAdapter. The adapter reads the answer on OkHttp's
 * thread and posts it back through post(), the same main-thread Handler the progress reports use.
 */
package lib.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * The track upload server's client. The server is the setting "upload_server" (default
 * https://www.trackshare.example); its methods are paths under it. Answers come on the main thread.
 */
public class HttpManager {
    public static final String TAG = "HttpManager";
    private static HttpManager instance;

    public final OkHttpClient okHttpClient = new OkHttpClient();
    public final String baseUrl;
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface ReqCallback<T> {
        void onReqSuccess(T result);

        void onReqFailed(String message);
    }

    public interface ProgressCallback<T> extends ReqCallback<T> {
        void onProgress(long totalSize, long length);
    }

    @SuppressWarnings("deprecation")
    private HttpManager(Context context) {
        // The server is read once, when the single instance is built, so a later change of the
        // setting is only seen in a new process.
        baseUrl = PreferenceManager.getDefaultSharedPreferences(context).getString("upload_server", "https://www.trackshare.example");
    }

    public static synchronized HttpManager getInstance(Context context) {
        if (instance == null) {
            // The application context is passed so the shared instance keeps no activity alive.
            instance = new HttpManager(context.getApplicationContext());
        }
        return instance;
    }

    public Request.Builder newRequestBuilder() {
        return new Request.Builder().addHeader("Connection", "keep-alive");
    }

    /** Posts the parameters as a multipart form to the method; files go as file parts, whose sending is reported. */
    @SuppressWarnings("unchecked")
    public <T> void uploadFile(String method, Map<String, Object> params, ProgressCallback<T> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() instanceof File) {
                File file = (File) param.getValue();
                body.addFormDataPart(param.getKey(), file.getName(), progressBody(file, callback));
            } else {
                // Any other value is sent as its text; a null value becomes the field "null".
                body.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        Request request = newRequestBuilder().url(baseUrl + "/" + method).post(body.build()).build();
        okHttpClient.newCall(request).enqueue(new ReqCallbackAdapter(this, (ReqCallback<Object>) callback));
    }

    private RequestBody progressBody(File file, ProgressCallback<?> callback) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                // The file's size is given so the multipart body's total length is known before
                // sending.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] buffer = new byte[8192];
                long sent = 0;
                try (InputStream in = new FileInputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        sink.write(buffer, 0, n);
                        sent += n;
                        // The running total is copied into a final local so each posted lambda
                        // keeps its own chunk's value; for a 20000-byte file the reports are 8192,
                        // 16384 and 20000, each of 20000.
                        long length = sent;
                        post(() -> callback.onProgress(file.length(), length));
                    }
                }
            }
        };
    }

    /**
     * Package-private so ReqCallbackAdapter posts its answers on the same main-thread handler.
     */
    void post(Runnable runnable) {
        main.post(runnable);
    }
}

/*
 * Keeps a registry of network managers keyed by a string, each owning an HTTP client, a request
 * queue, a handler thread and a stop receiver. The synchronized static methods createInstance,
 * getInstance and removeInstance share the instances map, and each swaps a null key for the same
 * decoded default key. start builds the handler thread, HTTP stack, disk cache and queue, sets
 * running, and registers the receiver whose message leads to stop. addToRequestQueue only enqueues
 * while running. stop tears the parts down and clears both flags, so a later start rebuilds
 * everything.
 */
package com.selrotor.core.network;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.async.ICallback;
import com.selrotor.core.async.SuccessCallback;
import com.selrotor.core.log.ILogger;
import com.selrotor.core.log.Logger;
import com.selrotor.core.messaging.LocalMessageReceiver;
import com.selrotor.core.messaging.LocalMessagesManager;
import com.selrotor.core.volley.DefaultRetryPolicy;
import com.selrotor.core.volley.ExecutorDelivery;
import com.selrotor.core.volley.Request;
import com.selrotor.core.volley.RequestQueue;
import com.selrotor.core.volley.toolbox.BasicNetwork;
import com.selrotor.core.volley.toolbox.DiskBasedCache;
import com.selrotor.core.volley.toolbox.HttpClientStack;
import com.selrotor.core.volley.toolbox.HttpStack;

import stringdata.table.loader.charset.StringTableLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NetworkManager implements INetworkManager {

    public static final String USER_AGENT = "CoreUtils/0";

    public static final String defaultUniqueIdentifier = "Default";
    public static final String CERTIFICATE_CHANGE_KEY = "";

    // packed character table and key used by decodeString
    public static char[] encodedStrings;
    public static long stringKey;

    static {
        // Runs before the static fields below it, so the table and key are filled before any
        // static method can call decodeString.
        initStrings();
    }

    public static final ILogger logger = new Logger();

    /**
     * The create, get and remove methods synchronize on the class around each access to this map.
     */
    public static final Map<String, INetworkManager> instances = new HashMap<>();

    public Context ctx;
    public volatile boolean running = false;
    /**
     * Set while start is building the queue, so a second start in that window returns at once; it
     * is cleared on success or by stop.
     */
    public volatile boolean starting = false;

    public AndroidHttpClient httpClient;
    public RequestQueue mRequestQueue;
    public Handler handler;
    public HandlerThread handlerThread;
    public final String uniqueKey;
    /**
     * Built with this, so the stop task can find the manager again through its uniqueKey.
     */
    public LocalMessageReceiver localReceiver = new StopReceiver(this);

    public NetworkManager(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public static synchronized INetworkManager createInstance(String uniqueKey) {
        if (null == uniqueKey)
            uniqueKey = decodeString(7, '\0', 16).intern();
        // A key already present returns the registered manager instead of a new one, so repeated
        // calls with one key share one object.
        if (instances.containsKey(uniqueKey))
            return getInstance(uniqueKey);
        INetworkManager manager = new NetworkManager(uniqueKey);
        instances.put(uniqueKey, manager);
        return manager;
    }

    public static synchronized INetworkManager getInstance(String uniqueKey) {
        if (null == uniqueKey)
            uniqueKey = decodeString(7, '\0', 16).intern();
        return instances.get(uniqueKey);
    }

    // decodes a string of the given length from the packed character table
    public static String decodeString(int length, char key, int offset) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // The product i * stringKey is a long, and the cast keeps only its low 16 bits; for i
            // = 0 the product is 0, so the first char is just the table char XOR key.
            chars[i] = (char) (encodedStrings[offset + i] ^ i * stringKey ^ key);
        }
        return new String(chars);
    }

    /**
     * Only unregisters the manager and returns it, or null if absent; it does not stop it.
     */
    public static synchronized INetworkManager removeInstance(String uniqueKey) {
        if (null == uniqueKey)
            uniqueKey = decodeString(7, '\0', 16).intern();
        return instances.remove(uniqueKey);
    }

    public static void startAll(Context ctx) {
        // Managers that are already running return from start at once, so calling this twice is
        // harmless.
        for (INetworkManager manager : instances.values())
            manager.start(ctx);
    }

    public static void stopAll() {
        for (INetworkManager manager : instances.values())
            manager.stop();
    }

    @Override
    public <T, P extends Request<T>> void addToRequestQueue(IRequest<T, P> request, String tag) {
        // Requests given before start finishes or after stop are dropped without any callback.
        if (!running) {
            return;
        }
        try {
            // A null or empty tag gets the same decoded default tag the one-argument overload
            // passes.
            if (TextUtils.isEmpty(tag)) {
                tag = decodeString(11, '\u32c7', 333).intern();
            }
            request.setRequestTag(tag);
            request.setRequestShouldCache(false);
            // Timeout of 30000 ms, one retry and a backoff multiplier of 1.0, so a failed request
            // is sent at most twice, both times with 30 s.
            request.setRequestRetryPolicy(new RetryPolicyWrapper<>(new DefaultRetryPolicy(30000, 1, 1.0F)));
            request.setErrorCallback(getNetworkErrorCallback());
            mRequestQueue.add(request.getRequest());
        } catch (Exception e) {
            // Any failure while configuring or enqueuing goes to the handler instead of reaching
            // the caller.
            CaughtExceptionManager.handleException(e);
        }
    }

    @Override
    public <T, P extends Request<T>> void addToRequestQueue(IRequest<T, P> request) {
        addToRequestQueue(request, decodeString(11, '\u32c7', 333).intern());
    }

    @Override
    public void cancelPendingRequests(String tag) {
        // The queue is null before start and after stop, so cancelling then does nothing.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public HttpStack createHttpStack(Context ctx) {
        // This decoded default is kept if the lookups below throw NameNotFoundException.
        String userAgent = decodeString(11, '\0', 381).intern();
        try {
            String packageName;
            Object packageManagerObj;
            Object packageInfoObj;
            try {
                // Class and method names come from the table; the first two calls invoke
                // no-argument methods on ctx, and the third invokes a method on packageManagerObj
                // with packageName and 0.
                packageName = (String) Class.forName(decodeString(23, '\ue92e', 392).intern())
                        .getMethod(decodeString(14, '\0', 415).intern()).invoke(ctx);
                packageManagerObj = Class.forName(decodeString(23, '\ue92e', 392).intern())
                        .getMethod(decodeString(17, '\0', 429).intern()).invoke(ctx);
                packageInfoObj = Class.forName(decodeString(33, '\u66c0', 446).intern())
                        .getMethod(decodeString(14, '\0', 479).intern(), String.class, int.class)
                        .invoke(packageManagerObj, packageName, 0);
            } catch (Throwable t) {
                // reflective calls wrap the target's exception; rethrow the original one
                Throwable cause = t.getCause();
                throw cause != null ? cause : t;
            }

            // The agent becomes packageName, one decoded char, and an int field read reflectively
            // from packageInfoObj.
            userAgent = packageName + decodeString(1, '\ua9a3', 493).intern()
                    + Class.forName(decodeString(30, '\ue2f6', 494).intern())
                            .getField(decodeString(11, '\ud659', 524).intern()).getInt(packageInfoObj);
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Throwable t) {
            // Any other throwable, checked or not, leaves unchanged through sneakyThrow, without a
            // throws clause.
            throw sneakyThrow(t);
        }
        // Kept in a field so stop can close it.
        httpClient = AndroidHttpClient.newInstance(userAgent);
        return new HttpClientStack(httpClient);
    }

    public ICallback<Exception> getNetworkErrorCallback() {
        // Each queued request gets this value as its error callback; a subclass can override it.
        return null;
    }

    public LocalMessageReceiver getReceiver() {
        return localReceiver;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean isStarted() {
        // Same as isRunning: a start still in progress reports false.
        return running;
    }

    @Override
    public synchronized void start(Context ctx) throws NullPointerException {
        // Holds this object's lock while the two-argument start runs.
        start(ctx, null);
    }

    @Override
    public synchronized void stop() {
        // Cleared first so addToRequestQueue drops new requests while the parts below are shut
        // down.
        running = false;
        if (httpClient != null) {
            httpClient.close();
            httpClient = null;
        }
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }

        if (null != handlerThread) {
            handlerThread.quit();
            handlerThread = null;
        }
        // Clearing this lets a start that failed midway, leaving starting true, be tried again.
        starting = false;
    }

    @Override
    public void start(Context ctx, SuccessCallback<Boolean> onFinishCallback) throws NullPointerException {
        if (null == ctx) {
            throw new NullPointerException(decodeString(21, '\u4f46', 77).intern());
        }
        // An already running manager still reports success to the callback.
        if (running) {
            if (onFinishCallback != null) {
                onFinishCallback.onFinished(Boolean.TRUE);
            }
            return;
        }
        // A start already in progress returns without calling the callback.
        if (starting) {
            return;
        }
        starting = true;
        this.ctx = ctx;
        try {
            handlerThread = new HandlerThread(decodeString(12, '\0', 145).intern() + uniqueKey);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        } catch (Throwable e) {
            CaughtExceptionManager.handleException(e);
        }
        try {
            File cache = new File(ctx.getCacheDir(), decodeString(9, '\u68ae', 372).intern());

            BasicNetwork network = new BasicNetwork(createHttpStack(ctx));
            Handler handler = this.handler != null ? this.handler :
                    new Handler(Looper.getMainLooper());
            // Four dispatcher threads; responses are delivered through the handler thread's
            // looper, or the main one.
            mRequestQueue = new RequestQueue(new DiskBasedCache(cache), network, 4,
                    new ExecutorDelivery(handler));
            mRequestQueue.start();
            // running and the callback only follow a fully built queue; if anything above throws,
            // running stays false and starting stays true until stop.
            running = true;
            starting = false;
            // Messages with this action reach StopReceiver, which stops this manager on a separate
            // thread.
            LocalMessagesManager.getInstance(ctx).registerReceiver(getReceiver(),
                    new IntentFilter(decodeString(36, '\u5ce6', 210).intern()));
            if (onFinishCallback != null) {
                onFinishCallback.onFinished(Boolean.TRUE);
            }
        } catch (Throwable e) {
            CaughtExceptionManager.handleException(e);
        }
    }

    public static void initStrings() {
        stringKey = 2166053803162417718L;
        // Every decodeString call must stay inside these 535 chars; decodeString(11, ..., 524)
        // reads indices 524 to 534, the last one.
        char[] chars = new char[535];
        StringTableLoader.load("",
                "ISO-8859-1", chars, 0, 535);
        encodedStrings = chars;
    }

    /**
     * The cast to T is erased, so the throwable is rethrown as is; the return type lets callers
     * write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

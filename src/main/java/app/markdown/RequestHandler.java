package app.markdown;

import android.content.Context;

import app.dispatch.DataHolder;
import app.scheduling.CoroutineRunner;
import app.scheduling.DeferredJob;
import app.scheduling.Job;

import images.DrawableLoader;
import images.PendingDrawable;

import java.util.concurrent.atomic.AtomicBoolean;

import loading.DefaultImageLoader;
import loading.ExecuteRequestTask;
import loading.ImageLoader;

import request.ImageRequest;
import request.RequestBuilder;
import request.RequestDisposable;

import support.ContextHolder;

/**
 * Loads drawables asynchronously through the image loader.
 */
public final class RequestHandler extends DrawableLoader {
    public final ContextHolder context;
    public final ImageLoader provider;

    public RequestHandler(final ContextHolder context, final ImageLoader provider) {
        super();
        this.context = context;
        this.provider = provider;
    }

    /**
     * Cancels an ongoing request with the specified tag.
     *
     * @param tag The tag of the request to cancel.
     */
    @Override
    public final void cancel(final PendingDrawable tag) {
        // Remove the job associated with the given tag from the cache
        final RequestDisposable job = (RequestDisposable) DrawablesPlugin.cache.remove(tag);

        // Cancel the request job if it's still active
        if (job != null) {
            // The entry is removed first, so the tag leaves the cache even when its job has
            // already completed.
            final Job requestJob = job.job;
            if (requestJob.isActive()) {
                requestJob.cancel(null);
            }
        }
    }

    /**
     * Starts a new request with the specified tag.
     *
     * @param tag The tag for the request.
     */
    @Override
    public final void start(final PendingDrawable tag) {
        // Initialize the 'started' flag to false
        final AtomicBoolean started = new AtomicBoolean(false);

        // Target that receives the result of the request
        final DataHolder channel = new DataHolder(tag, started);

        // Create a request for loading the drawable
        final RequestBuilder builder = new RequestBuilder((Context) this.context.appContext);
        builder.data = tag.source;
        final RequestBuilder request = ImageRequest.newBuilder(builder.build());
        // Results go to channel, which holds the tag and the started flag.
        request.target = channel;
        request.prepare();
        final ImageRequest req = request.build();

        // Execute the request asynchronously in a coroutine
        final DefaultImageLoader loader = (DefaultImageLoader) this.provider;
        // The cast above requires provider to be a DefaultImageLoader. The task runs in that
        // loader's scope.
        final DeferredJob job = CoroutineRunner.async(loader.scope, null, new ExecuteRequestTask(loader, req, null, 0), 3);

        // Store the job in the cache unless the request already finished
        final RequestDisposable cachedJob = new RequestDisposable(job);
        // The started flag is shared with the DataHolder target. If it is already true here, the
        // job is not cached and cancel finds nothing for this tag.
        if (!started.get()) {
            started.set(true);
            DrawablesPlugin.cache.put(tag, cachedJob);
        }
    }

    /**
     * Does nothing.
     *
     * @param tag The tag of the request.
     */
    @Override
    public final void finish(final PendingDrawable tag) {
    }
}

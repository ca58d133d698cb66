/*
 * Resumes a Unit continuation from either a network Call callback or an auth ResultCallback. Auth
 * callbacks are ignored once the continuation stops being active; a network response resumes
 * normally only when successful, and otherwise fails with an HttpStatusException built from the
 * response.
 */
package retrofit.adapter

import app.auth.ResultCallback
import app.auth.exceptions.AuthException
import app.network.HttpStatusException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class VoidContinuationCallback(val continuation: CancellableContinuation<Unit>) : Callback<Unit>, ResultCallback<Void?, AuthException> {
    override fun onError(e: AuthException) {
        if (continuation.isActive) continuation.resumeWithException(e)
    }
    override fun onFailure(call: Call<Unit>, t: Throwable) {
        continuation.resumeWithException(t)
    }

    /**
     * The Void result carries nothing, so Unit is resumed in its place.
     */
    override fun onResult(t: Void?) {
        if (continuation.isActive) continuation.resume(Unit)
    }

    override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
        if (response.isSuccessful) continuation.resume(response.body()) else continuation.resumeWithException(HttpStatusException(response))
    }
}

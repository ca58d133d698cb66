/*
 * Routes both a network Call callback and an auth ResultCallback into one cancellable
 * continuation, so either kind of async result resumes the suspended caller. Auth results and
 * errors are dropped once the continuation is no longer active; network responses resume with the
 * whole Response object.
 */
package retrofit.adapter

import app.auth.AuthResult
import app.auth.ResultCallback
import app.auth.exceptions.AuthRequestException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ResultContinuationCallback(val continuation: CancellableContinuation<Any?>) : Callback<Any?>, ResultCallback<AuthResult, AuthRequestException> {
    override fun onError(e: AuthRequestException) {
        if (continuation.isActive) continuation.resumeWithException(e)
    }
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        continuation.resumeWithException(t)
    }

    override fun onResult(result: AuthResult) {
        if (continuation.isActive) continuation.resume(result)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        continuation.resume(response)
    }
}

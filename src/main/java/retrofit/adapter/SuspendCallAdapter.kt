/*
 * Adapts a call for a suspend function: the invocable produces the call, the trailing Continuation
 * argument receives the outcome, and waiting is handed to awaitUnit for Unit-bodied calls or await
 * otherwise.
 */
package retrofit.adapter

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class SuspendCallAdapter(retrofitBuilder: RequestTemplate, callFactory: okhttp3.Call.Factory, responseConverter: ResponseConverter, val adapter: Invocable, val isUnitBody: Boolean) : BaseCallAdapter(retrofitBuilder, callFactory, responseConverter) {
    override fun adapt(call: PendingCall, args: Array<Any?>): Any? {
        val c = adapter.invoke(call) as Call<Any?>
        // Kotlin passes a suspend function's continuation as its last argument.
        val continuation = args[args.size - 1] as Continuation<Any?>
        return try {
            if (isUnitBody) awaitUnit(c as Call<Unit?>, continuation) else await(c, continuation)
        } catch (e: VirtualMachineError) {
            throw e
        } catch (e: ThreadDeath) {
            throw e
        } catch (e: LinkageError) {
            throw e
        } catch (e: Throwable) {
            // Any other failure is delivered through the continuation instead of being thrown here
            resumeWithFailure(e, continuation)
            // Returning COROUTINE_SUSPENDED tells the calling suspend function to wait on the
            // continuation instead of taking this value as its result.
            COROUTINE_SUSPENDED
        }
    }
}

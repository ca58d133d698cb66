/*
 * Holds session state shared across coroutines, including subscribers keyed by session data, the
 * last applied id list and settings. The mutex guarding the id list and settings is locked by
 * SessionTask kind 0. Both suspending methods pick one of two dispatch contexts by whether the
 * caller's coroutine context carries a SessionContextKey element. Each then runs a prebuilt block
 * in that context through withContext, suspending until it finishes.
 */
package sessions

import app.scheduling.p0_2

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

import u.k1_2

class SessionRegistry {

    var currentSession: SessionUpdate? = null
    var sessionIndex: Int? = null
    /**
     * The key is the same object later passed as sessionData to notifySubscriber.
     */
    val subscribers = ConcurrentHashMap<Any, Subscriber>()
    var sessionIds: List<*> = emptyList<Any?>()
    var settings: lf.d_2 = lf.d_2()
    /**
     * Held across a whole compare, notify and store pass so that two updates cannot interleave.
     */
    val mutex: Mutex = Mutex()

    suspend fun notifySubscriber(
        sessionData: Any,
        subscriberIndex: Float,
        updateInfo: SessionUpdate,
        sessionId: SessionHandle
    ) {
        // An unregistered sessionData is a silent no-op, and no context switch happens.
        val subscriber = subscribers[sessionData] ?: return
        // Only the presence of the key matters, not the value stored under it.
        val context = if (coroutineContext[SessionContextKey] != null) {
            p0_2.b
        } else {
            p0_2.a
        }
        withContext(
            context,
            NotifySubscriberBlock(subscriber, subscriberIndex, updateInfo, sessionId, null) as suspend CoroutineScope.() -> Unit
        )
    }

    suspend fun startSession(
        sessionId: UUID,
        model: ve.k_2,
        config: ve.h,
        cacheKey: cn.i_2,
        lastQuery: ve.l_2,
        settings: lf.d_2,
        spec: k1_2,
        fallbackKey: cn.i_2
    ) {
        val context = if (coroutineContext[SessionContextKey] != null) {
            p0_2.b
        } else {
            p0_2.a
        }
        // The block receives fallbackKey before settings, and cacheKey after it, unlike the
        // parameter order above.
        withContext(
            context,
            StartSessionBlock(
                this,
                model,
                config,
                fallbackKey,
                settings,
                cacheKey,
                lastQuery,
                spec,
                sessionId,
                null
            ) as suspend CoroutineScope.() -> Unit
        )
    }
}

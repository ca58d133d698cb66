/*
 * a0_2 builds a coroutine body that loops while its scope is active and waits on node.u for an n_2
 * event. It passes that event to W0, then hands each m_2 event to the callback given by Z0 until
 * an o_2 or l_2 event arrives.
 */
package y

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

fun a0_2(node: b0_2): suspend CoroutineScope.() -> Unit = {
    while (isActive) {
        var event: p_2? = node.u?.receive()
        val started = event
        if (started !is n_2) {
            continue
        }
        node.W0(started)

        try {
            node.Z0 { onEvent ->
                // 逐个处理事件，直到收到结束或取消事件
                while (event !is o_2 && event !is l_2) {
                    (event as? m_2)?.let { onEvent(it) }
                    event = node.u?.receive()
                }
            }

            val last = event
            // An o_2 event goes to X0, while an l_2 event or a cancellation calls V0. The outer
            // loop then waits for the next n_2 event.
            if (last is o_2) {
                node.X0(last)
            } else if (last is l_2) {
                node.V0()
            }
        } catch (e: CancellationException) {
            node.V0()
        }
    }
}

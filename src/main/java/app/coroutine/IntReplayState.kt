/*
 * Holds integers in a replay buffer and reads the newest buffered one; addToLast emits that value
 * plus a delta under the same lock.
 */
package app.coroutine

import channel.BufferOverflow
import flow.ReplayFlow
import flow.ValueFlow

/**
 * Integer flow whose value is the last replayed element.
 */
class IntReplayState(capacity: Int, replay: Int, onBufferOverflow: BufferOverflow) : ReplayFlow(capacity, replay, onBufferOverflow), ValueFlow {

    override fun getValue(): Int = synchronized(this) {
        // The index reduces to head() + bufferSize - 1, masked into range; for size 8, head 5 and
        // bufferSize 3 it gives slot 7.
        val array = this.buffer!!
        (array[(replayIndex + (head() + bufferSize - replayIndex).toInt() - 1L).toInt() and (array.size - 1)] as Number).toInt()
    }

    fun addToLast(value: Int): Unit = synchronized(this) {
        val important = getValue()
        tryEmit(important + value)
    }
}

package semaphore

import functions.BinaryFunction

object SemaphoreSegmentCreatorAlt : BinaryFunction {
    /**
     * The lambda to create Segments used by Semaphores.
     */
    override fun invoke(p1: Any?, p2: Any?): SemaphoreSegment =
        SemaphoreSegment(p1 as Long, p2 as SemaphoreSegment?, 0)
}

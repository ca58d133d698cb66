/*
 * Supplies the calling thread's ThreadLocalRandom on each newRandom call.
 */
package util.random

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSource() {
    override fun newRandom(): Random = ThreadLocalRandom.current()
}

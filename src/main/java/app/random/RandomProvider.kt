/*
 * Each newRandom call returns randomPool.get() cast to java.util.Random.
 */
package app.random

import com.google.android.gms.common.api.internal.j1_2
import java.util.Random

class RandomProvider : RandomSource() {
    private val randomPool = j1_2(5)

    override fun newRandom(): Random {
        return randomPool.get() as Random
    }
}

package app.billing

import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** A lost billing connection is tried again after the backoff (5 s first), which a success resets. */
@RunWith(RobolectricTestRunner::class)
class BillingRetryTest {
    @Test
    fun aLostConnectionReconnectsAfterTheBackoff() {
        val manager = BillingManager(RuntimeEnvironment.getApplication())
        val play = manager.billingClient as PlayBilling
        assertTrue(play.isReady)

        play.loseService()
        ShadowLooper.idleMainLooper(4_999, TimeUnit.MILLISECONDS)
        assertFalse(play.isReady)
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        assertTrue(play.isReady && manager.readyState.value)

        // After a success the count starts again: the next loss waits 5 s, not 10.
        play.loseService()
        ShadowLooper.idleMainLooper(5_000, TimeUnit.MILLISECONDS)
        assertTrue(play.isReady)
    }
}

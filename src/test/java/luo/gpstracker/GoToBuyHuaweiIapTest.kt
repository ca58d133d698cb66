package luo.gpstracker

import android.app.Activity
import android.content.Intent
import android.view.View
import app.dashboard.DashboardHost
import luo.app.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class GoToBuyHuaweiIapTest : DashboardHost() {
    @Test
    fun buyingWithoutTheStoreLeavesTheAppUnpaidAndAForgedPaymentIsRefused() {
        val activity = Robolectric.buildActivity(GoToBuyHuaweiIapActivity::class.java).setup().get()
        // No store answers the price, so none shows
        assertEquals("", activity.priceView.text.toString())
        activity.buyButton.performClick()
        idle()
        // The purchase could not start: the button can be tapped again and nothing is bought
        assertTrue(activity.buyButton.isEnabled)
        assertEquals(View.VISIBLE, activity.buyButton.visibility)
        assertFalse(App.config.adSettings.adRemoved)
        // A payment page's "paid" whose signature the store's key does not verify buys nothing either
        activity.buyButton.isEnabled = false
        activity.onActivityResult(4002, Activity.RESULT_OK, Intent().putExtra("returnCode", 0)
            .putExtra("inAppPurchaseData", "{\"productId\":\"ad_remover\"}").putExtra("inAppDataSignature", "c2lnbg=="))
        assertTrue(activity.buyButton.isEnabled)
        assertFalse(App.config.adSettings.adRemoved)
    }
}

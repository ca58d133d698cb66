/*
 * Opens the Baidu guide screen, saves a picture of the dialog it shows, and steers its view model
 * through two recommendations at position 2. With the section index at 2 the model moves to plan 1
 * and creates no controller; with the index at 1 it creates the controller. Backing out of the
 * dialog finishes the activity, and destroying it clears the initialized flag and releases the
 * controller.
 */
package luo.gpstracker

import android.graphics.Bitmap
import android.graphics.Canvas
import app.dashboard.DashboardHost
import luo.gpstracker.tab.map.baidu.navigation.ui.BaiduGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import po.Position
import po.Recommendation

class BaiduGuideActivityTest : DashboardHost() {
    @Test
    fun aPendingRecommendationStartsGuidanceOrTheNextPlanAndDismissingFinishes() {
        val controller = Robolectric.buildActivity(BaiduGuideActivity::class.java).setup()
        val activity = controller.get()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val root = dialog.window!!.decorView
        // The picture is written under target/shots for viewing only; nothing compares it.
        java.io.File("target/shots").mkdirs()
        java.io.FileOutputStream("target/shots/baidu-guide.png").use {
            Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { b -> root.draw(Canvas(b)) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val model = activity.viewModel
        // The section is past this recommendation's positions: the next plan instead of guidance
        model.section.currentIndex = 2
        model.pending = Recommendation(Position(2))
        // Setting pending hands the recommendation to the model, which clears it once handled, so
        // the wait ends when the choice has been made.
        awaitUntil { model.pending == null }
        assertEquals(1, model.plans.current)
        assertFalse(model.controller.created)
        model.section.currentIndex = 1
        model.pending = Recommendation(Position(2))
        awaitUntil { model.pending == null }
        assertTrue(model.controller.created)
        // Dismissing the dialog finishes the screen, which releases the controller once initialized
        dialog.onBackPressed()
        assertTrue(activity.isFinishing)
        // The flag is set by hand so that destroying the activity finds an initialized controller
        // to release.
        model.initialized = true
        controller.pause().stop().destroy()
        assertFalse(model.initialized)
        assertFalse(model.controller.created)
    }
}

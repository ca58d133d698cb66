package app.dashboard

import android.graphics.Color
import app.activity.LocationSource
import org.junit.Assert.assertTrue
import org.junit.Test

class DashboardSportFaceTest : DashboardHost() {
    @Test
    fun theSportDialIsARaisedDiscShadedAtItsRim() {
        val picture = picture(dashboard(LocationSource.SPORT_SPEEDOMETER))
        // Down the column just left of the centre, through the top of the disc: past the page,
        // the disc's shaded rim is grey (the face inside it shows the page through).
        val x = picture.width / 2 - 20
        val rim = (0 until picture.height * 3 / 10).count { y ->
            val p = picture.getPixel(x, y)
            maxOf(Color.red(p), Color.green(p), Color.blue(p)) - minOf(Color.red(p), Color.green(p), Color.blue(p)) < 16 &&
                (Color.red(p) + Color.green(p) + Color.blue(p)) / 3 < 225
        }
        assertTrue("rim pixels: $rim", rim >= 5)
    }
}

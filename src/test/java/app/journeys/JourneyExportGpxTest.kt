/*
 * Exports a five-point saved journey through the track info menu's GPX item. It then reads the
 * file with a namespace-aware pull parser, collecting each trkpt's lat and lon attributes and the
 * time elements inside the points.
 */
package app.journeys

import android.util.Xml
import app.dashboard.DashboardHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.xmlpull.v1.XmlPullParser

/** The track info menu's GPX item writes a GPX 1.1 track that parses back with the journey's points and times. */
class JourneyExportGpxTest : DashboardHost() {
    @Test
    fun theGpxParsesBackWithThePointsAndTheirTimes() {
        val file = exported(this, savedJourney(this, 5), "GPX (.gpx)")
        val points = ArrayList<Pair<String, String>>()
        val times = ArrayList<String>()
        file.inputStream().use { input ->
            val parser = Xml.newPullParser().apply { setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true); setInput(input, "UTF-8") }
            // Set at the first trkpt and never reset, so any time element before it is skipped.
            var inPoint = false
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG) continue
                when (parser.name) {
                    "trkpt" -> { inPoint = true; points += parser.getAttributeValue(null, "lat") to parser.getAttributeValue(null, "lon") }
                    "time" -> if (inPoint) times += parser.nextText()
                }
            }
        }
        assertEquals(5, points.size)
        // Point 0 is 31.2 + 0.00045·0/5 and 121.4 + 0.0002·(0 % 2), which gives exactly these
        // strings.
        assertEquals("31.2" to "121.4", points.first())
        // The two times are 40 s apart: five points 10 s apart span 0 to 40 s.
        assertEquals(listOf("2025-12-06T05:46:40Z", "2025-12-06T05:47:20Z"), listOf(times.first(), times.last()))
    }
}

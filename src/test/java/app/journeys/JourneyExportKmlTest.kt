package app.journeys

import app.dashboard.DashboardHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The track info menu's KML item writes the route's coordinates (longitude first) with start and end placemarks. */
class JourneyExportKmlTest : DashboardHost() {
    @Test
    fun theKmlHoldsTheRouteCoordinates() {
        val kml = exported(this, savedJourney(this, 5), "KML (.kml)").readText()
        val route = kml.substringAfter("<coordinates>\n").substringBefore("\n</coordinates>").trim().split(' ')
        assertEquals(5, route.size)
        assertEquals("121.4000000,31.2000000", route.first())
        assertTrue(kml, "<name>Start</name>" in kml && "<name>End</name>" in kml && "<color>ff0055ff</color>" in kml)
    }
}

package app.journeys

import android.location.Address
import android.location.Geocoder
import app.dashboard.DashboardHost
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The detail looks up the start and end addresses with the geocoder, shows them and stores them. */
@Config(shadows = [OnePlaceGeocoder::class])
class JourneyAddressTest : DashboardHost() {
    @Test
    fun theGeocodedAddressesShowAndAreStored() {
        val activity = savedJourney(this, 3)
        openJourney(this, activity)
        awaitShown(this, activity, "1 Bund Road, Shanghai")
        shot(activity, "journey-addresses")
        awaitUntil { stored(activity).endAddress != null }
        assertEquals("1 Bund Road, Shanghai", stored(activity).startAddress!!.fullAddress)
        assertEquals("1 Bund Road, Shanghai", stored(activity).endAddress!!.fullAddress)
    }
}

// The system geocoder of this run: every point is at one address (Robolectric's own geocoder
// answers only through the instance a test holds, and the app makes its own).
@Implements(Geocoder::class)
class OnePlaceGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int, listener: Geocoder.GeocodeListener) =
        listener.onGeocode(listOf(Address(Locale.US).apply { setAddressLine(0, "1 Bund Road"); setAddressLine(1, "Shanghai") }))

    companion object {
        @JvmStatic
        @Implementation
        fun isPresent() = true
    }
}

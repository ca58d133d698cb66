/*
 * Callback that turns tracking on and starts LocationService for action 0, or turns tracking off
 * and shows a short toast for any other value. Implementing () -> Unit lets an instance be passed
 * anywhere a no-argument lambda is expected.
 */
package app.dashboard

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.content.ContextCompat
import track.ui.TrackViewModel as TrackingViewModel
import luo.gpstracker.R
import luo.gpstracker.location.LocationService

// Action 0 starts tracking once the location permission is granted; any other action reports the denial.
class LocationToggleAction(
    private val viewModel: TrackingViewModel,
    private val context: Context,
    private val action: Int,
) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> {
                viewModel.isTracking.value = true
                // On Android 8 and later this starts a foreground service, and that service must
                // then call startForeground promptly.
                ContextCompat.startForegroundService(
                    context,
                    Intent(context, LocationService::class.java)
                )
            }

            else -> {
                viewModel.isTracking.value = false
                Toast.makeText(
                    context,
                    context.getString(R.string.permission_location_denied),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}

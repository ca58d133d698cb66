package track.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import app.tracking.TrackDataManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * firstFlow and latLngs are the manager's recording and its saved positions.
 */
@HiltViewModel
class TrackViewModel @Inject constructor(
    val dataManager: TrackDataManager,
    @ApplicationContext private val appContext: Context,
) : ViewModel() {
    val firstFlow = dataManager.trackState
    val latLngs = dataManager.latLngs
    // Set by LocationToggleAction when it starts LocationService (or the permission is denied).
    val isTracking = MutableStateFlow(false)

    // Read when the dashboard is long pressed or its map button tapped (app/app/dashboard).
    val hasLocationPermission: Boolean
        get() = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    // The map's my-location layer (app/editor/MapContent.kt), which needs the location permission.
    val myLocationEnabled = MutableStateFlow(hasLocationPermission)

    fun requestLocationPermission(context: Context) {
        if (context is Activity) {
            ActivityCompat.requestPermissions(
                context,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                0,
            )
        }
    }

    fun openLocationSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

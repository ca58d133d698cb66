package track.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.tracking.TrackDataManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * firstFlow and latLngs are the manager's recording and its saved positions.
 */
@OptIn(ExperimentalPermissionsApi::class)
@HiltViewModel
class TrackViewModel @Inject constructor(
    val dataManager: TrackDataManager,
    @ApplicationContext private val appContext: Context,
) : ViewModel() {
    val firstFlow = dataManager.trackState
    val latLngs = dataManager.latLngs
    // Set by LocationToggleAction when it starts LocationService (or the permission is denied).
    val isTracking = MutableStateFlow(false)

    // Read when the dashboard is long pressed or its map button tapped (DashboardKt.kt).
    val hasLocationPermission: Boolean
        get() = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    // The map's my-location layer (app/editor/MapContent.kt), which needs the location permission:
    // read again at each permission result (isTracking) and whenever the map starts collecting it.
    val myLocationEnabled = isTracking.map { hasLocationPermission }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), hasLocationPermission)

    // The dashboard's permission state (app.dispatch.LocationPermissionRequest), whose result runs
    // LocationToggleAction.
    var locationPermission: PermissionState? = null

    fun requestLocationPermission(context: Context) {
        locationPermission?.launchPermissionRequest()
    }

    fun openLocationSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

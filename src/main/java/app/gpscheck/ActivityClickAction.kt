package app.gpscheck

import android.app.Activity
import com.google.android.gms.common.ConnectionResult

/** The gate's button for Play services that are missing (kind 0) or out of date (kind 1): Google's dialog that resolves it. */
class ActivityClickAction(val activity: Activity, val kind: Int) : () -> Unit {
    override fun invoke() {
        val code = if (kind == 0) ConnectionResult.SERVICE_MISSING else ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
        PlayServicesChecker.showErrorDialog(activity, code)
    }
}

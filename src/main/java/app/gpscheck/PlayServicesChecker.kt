/*
 * Turns the GoogleApiAvailability result code into a status and a ServiceStatusResult, and shows
 * the library's error dialog for a code.
 */
package app.gpscheck

import android.app.Activity
import android.content.Context
import app.types.ServiceStatusResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight

object PlayServicesChecker {
    fun checkAvailability(
        context: Context
    ): ServiceStatusResult {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)

        // Codes 0 to 3 each get their own status, and 1 and 2 keep the isUserResolvableError flag.
        // Any other code, such as 9, becomes ServiceError(9).
        val status = when (resultCode) {
            0 -> PlatformConstants
            1 -> ServiceMissing(apiAvailability.isUserResolvableError(resultCode))
            2 -> ServiceUpdateRequired(apiAvailability.isUserResolvableError(resultCode))
            3 -> ServiceDisabled
            else -> ServiceError(resultCode)
        }

        // With no else, this when must cover every status type. Only ServiceError gives false and
        // a code, so code 2 yields true and null.
        val availability = when (status) {
            PlatformConstants -> Pair(true, null)
            is ServiceMissing -> Pair(true, null)
            is ServiceUpdateRequired -> Pair(true, null)
            ServiceDisabled -> Pair(true, null)
            is ServiceError -> Pair(false, status.code)
        }

        return ServiceStatusResult(
            status = status,
            isAvailable = availability.component1(),
            errorCode = availability.component2()
        )
    }

    fun showErrorDialog(
        activity: Activity,
        errorCode: Int
    ) {
        val apiAvailability = GoogleApiAvailability.getInstance()
        // 1001 is the request code and no cancel listener is set. A null dialog shows nothing.
        val dialog = apiAvailability.getErrorDialog(activity, errorCode, 1001, null)
        if (dialog != null) {
            dialog.show()
        }
    }
}

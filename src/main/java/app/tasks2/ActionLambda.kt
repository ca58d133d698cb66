package app.tasks2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.activity.MapFactory
import app.flow.SettingsViewModel
import app.gpscheck.PlayServicesChecker
import luo.gpstracker.R

/**
 * One callable covering many actions: mode picks the branch, and each branch casts the three
 * inputs to its own types, so mismatched inputs throw ClassCastException. Modes 5 (the contact
 * page's email) and 7 (the map provider choice) build; the other modes wait in ActionLambdaBranches.kt (group 4) and do nothing.
 */
class ActionLambda(
    val input1: Any?,
    val input2: Any?,
    val input3: Any?,
    val mode: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        val primary = input1
        val secondary = input2
        val tertiary = input3
        when (mode) {
            5 -> {
                val context = primary as Context
                val subject = secondary as String
                val body = tertiary as String
                // SENDTO with a mailto: URI limits the handlers to email apps. The recipient,
                // subject and body come from the extras.
                val intent = Intent("android.intent.action.SENDTO")
                intent.data = Uri.parse("mailto:")
                intent.putExtra(
                    "android.intent.extra.EMAIL",
                    arrayOf("support@tracker.example")
                )
                intent.putExtra(
                    "android.intent.extra.SUBJECT",
                    subject
                )
                intent.putExtra(
                    "android.intent.extra.TEXT",
                    body
                )
                // Starting an intent that nothing handles throws ActivityNotFoundException.
                // Without an email app, a short toast is shown instead.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    Toast.makeText(
                        context,
                        context.getString(R.string.no_email_app_found),
                        0
                    ).show()
                }
                return Unit
            }
            7 -> {
                val context = primary as Context
                val provider = secondary as MapFactory
                val settings = tertiary as SettingsViewModel
                val result = PlayServicesChecker.checkAvailability(context)
                val booleanValue = result.isAvailable
                val code = result.errorCode
                if (!booleanValue && provider == MapFactory.GOOGLE) {
                    settings.setManufacturer(MapFactory.AMAP)
                    val message = context.getString(
                        R.string.gps_check_error,
                        code
                    )
                    Toast.makeText(
                        context,
                        message,
                        0
                    ).show()
                } else {
                    settings.setManufacturer(provider)
                }
                return Unit
            }
        }
        return Unit
    }
}

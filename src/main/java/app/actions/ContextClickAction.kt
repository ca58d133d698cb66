package app.actions

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/** The gate's button for disabled Play services (kind 7, the only one created): the settings that enable them. */
class ContextClickAction(val context: Context, val kind: Int) : () -> Unit {
    override fun invoke() {
        val intent = GoogleApiAvailability.getInstance().getErrorResolutionIntent(context, ConnectionResult.SERVICE_DISABLED, null)
        if (intent != null) context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

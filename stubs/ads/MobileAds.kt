// Stand-in for the Google Mobile Ads SDK's start, MobileAds.initialize (the SDK is not on this host and ads are not rebuilt): it starts no ad service and loads no ad, so ads show nothing; the listener hears that the start is done.
package ads

import android.content.Context

object MobileAds {
    fun initialize(context: Context, listener: () -> Unit) = listener()
}

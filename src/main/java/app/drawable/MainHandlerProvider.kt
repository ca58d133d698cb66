/*
 * Shares one lazily created Handler bound to the main looper.
 */
package app.drawable

import android.os.Handler
import android.os.Looper

object MainHandlerProvider {
    val getInstance by lazy {
        Handler(Looper.getMainLooper())
    }
}

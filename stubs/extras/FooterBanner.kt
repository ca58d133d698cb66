// Stand-in: the home screen's footer ad banner; an ad shows nothing here, so it holds the banner's place with an empty node (tagged FooterBanner) of no size.
package extras

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

object FooterBanner {
    // Compiled-form call: the composer and changed flags come from the caller.
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun show(modifier: Modifier?, composer: Composer, changed: Int) {
        val place: @Composable () -> Unit = { Box((modifier ?: Modifier).testTag("FooterBanner")) }
        (place as (Composer, Int) -> Unit).invoke(composer, 0)
    }
}

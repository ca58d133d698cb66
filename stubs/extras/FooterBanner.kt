// Stand-in: the home screen's footer ad banner; an ad shows nothing here, so it emits no node.
package extras

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object FooterBanner {
    // Compiled-form call: the composer and changed flags come from the caller.
    @JvmStatic
    fun show(modifier: Modifier?, composer: Composer, changed: Int) {
    }
}

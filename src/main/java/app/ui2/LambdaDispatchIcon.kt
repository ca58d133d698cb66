@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

// LambdaDispatch's kind 19, split off so it could join the build:
// an option's icon (the settings' map provider buttons), in its compiled form with its names
// pointed at the real Compose API.
package app.ui2

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.painterResource
import app.activity.IconOption

@Suppress("UNCHECKED_CAST")
fun iconOptionContent(option: IconOption, composer: Composer, changed: Int) {
                if (composer.shouldExecute(changed and 0b11 != 0b10, changed and 0b1)) {
                    (@Composable { Icon(painterResource(option.iconRes), null) } as (Composer, Int) -> Unit).invoke(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
}

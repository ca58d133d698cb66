/*
 * Supplies the content slot of a button as a Compose row-scoped function object, holding the icon
 * tint and label text that the row draws.
 */
package app.ui.buttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import luo.gpstracker.R

// Content of an outlined button: Google logo followed by the label
class OutlinedGoogleButton(val tint: Color, val label: String) : Function3<RowScope, Composer, Int, Unit> {
    /**
     * Ignores the row scope and the incoming changed flags, running content through a composable
     * lambda with the caller's composer and 0 as its flags.
     */
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        @Suppress("UNCHECKED_CAST")
        (@Composable { content() } as (Composer, Int) -> Unit).invoke(composer, 0)
    }

    @Composable
    private fun content() {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The 8dp end padding spaces the logo from the label; tint recolors the logo drawable.
            Icon(painterResource(R.drawable.ic_google_logo), "Button Icon", Modifier.padding(end = 8.dp), tint = tint)
            Text(label)
        }
    }
}

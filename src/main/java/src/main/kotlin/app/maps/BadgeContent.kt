package app.maps

import androidx.compose.material3.Badge
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.State

class BadgeContent(
    val count: State<*>,
    val kind: Int,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            0 -> {
                // The badge content is a kind 1 instance sharing the same count state, so its text
                // reads the current value on recomposition.
                Badge(
                    containerColor = u1.s_2.g,
                    contentColor = u1.s_2.f,
                    content = BadgeContent(count, 1),
                )
            }
            else -> {
                // count must hold a Number. toInt truncates, so 3.7 shows as "3".
                Text(
                    text = (count.value as Number).toInt().toString(),
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

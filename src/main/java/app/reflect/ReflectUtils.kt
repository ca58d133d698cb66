package app.reflect

import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// The root screen that MainActivity's content starts with the intent it was launched with.
object ReflectUtils {
    @JvmStatic
    @Composable
    fun start(launchIntent: Intent?, a: Any?, b: Any?, c: Any?, d: Any?) {
        Box(Modifier.fillMaxSize())
    }
}

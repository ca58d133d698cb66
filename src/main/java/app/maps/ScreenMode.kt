package app.maps

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import luo.gpstracker.R

/**
 * The home screen's destinations, one navigation-suite item each, in the order of the tabs. Other
 * files name the same class MapContentState (resourceId, Content), Destination and MapDestination.
 */
enum class ScreenMode(val resourceId: Int) {
    MUSIC(R.string.music) {
        @Composable
        override fun Content() = Icon(painterResource(R.drawable.ic_music_note_24px), null)
    },
    LOCATION(R.string.location) {
        @Composable
        override fun Content() = Icon(Icons.Filled.LocationOn, null)
    },
    DASHBOARD(R.string.speedometer) {
        @Composable
        override fun Content() = Icon(painterResource(R.drawable.ic_speed_24px), null)
    },
    MAP(R.string.map) {
        @Composable
        override fun Content() = Icon(Icons.Filled.Place, null)
    },
    SETTINGS(R.string.settings) {
        @Composable
        override fun Content() = Icon(Icons.Filled.Settings, null)
    };

    // The item's icon
    @Composable
    abstract fun Content()
}

package po

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

/**
 * The guide screen's state (written from BaiduGuideActivity's calls): the recommendation waiting to
 * be started, the position reached in the current section, the route plans, and the guidance
 * controller (a stand-in, see stubs/baidu/po/GuideController.kt), used once [initialized].
 */
class GuideViewModel : ViewModel() {
    // Observed by the screen, so a new recommendation is handled when it is set.
    var pending: Recommendation? by mutableStateOf(null)
    val section = Section()
    val plans = Plans()
    val controller = GuideController()
    var initialized = false
}

/** A recommended route; its [position] holds how many positions it has. */
class Recommendation(val position: Position)

class Position(val positionListSize: Int)

/** The index of the position reached. */
class Section {
    var currentIndex = 0
}

/** The route plans, one of them current. */
class Plans {
    var current = 0
        private set

    fun next() {
        current++
    }
}

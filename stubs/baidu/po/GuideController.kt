// Stand-in for the guidance controller over Baidu's navigation engine (not served): starting a
// recommendation creates its guide view and release drops it; no route is guided.
package po

class GuideController {
    var created = false
        private set
    private val view = GuideView()

    fun start(recommendation: Recommendation) {
        created = true
    }

    fun start() {}

    fun resume() {}

    fun release() {
        created = false
    }

    fun guideView() = view
}

/** The guide view's stand-in: the engine's page that would pause and stop with the activity. */
class GuideView {
    fun onPause() {}

    fun onStop() {}
}

/*
 * Hosts a guidance screen inside a rounded dialog and ties the controller held by a GuideViewModel
 * to the activity lifecycle. Composition watches the view model's pending recommendation and
 * either starts the controller with it or advances to the next plan. Start, resume, pause, stop
 * and release calls reach the controller only while the view model is marked initialized. Each
 * call is wrapped in runCatching, so controller failures do not propagate out of the callbacks.
 * onDestroy clears initialized and pending, so later callbacks skip the controller.
 */
package luo.gpstracker.tab.map.baidu.navigation.ui

import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.delay
import luo.gpstracker.ui.BaseActivity
import po.GuideViewModel

class BaiduGuideActivity : BaseActivity() {

    /**
     * viewModels() scopes this view model to the activity, so it survives configuration changes.
     */
    val viewModel: GuideViewModel by viewModels()

    val TAG_LIFECYCLE: String = "BGuide.Lifecycle"
    val TAG_PANEL: String = "BGuide.Panel"
    val TAG_ENGINE: String = "BGuide.Engine"
    val TAG: String = "BGuide"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG_LIFECYCLE, "onCreate")

        setContent {
            RoundedCornerDialog(
                onDismissRequest = { finish() },
                topContent = {
                },
                middleContent = {
                },
                bottomContent = {
                },
            )

            // Handle a pending recommendation once it has been set.
            val pendingRecommendation = viewModel.pending
            // The effect restarts whenever pending changes; clearing it to null restarts the
            // effect, but the null check then exits.
            LaunchedEffect(pendingRecommendation) {
                if (pendingRecommendation != null) {
                    // If pending changes during this wait, the effect is cancelled and the new
                    // value is handled instead.
                    delay(75L)
                    viewModel.pending = null
                    // With currentIndex 3 and positionListSize 3, the next plan is chosen; with
                    // currentIndex 2, the controller starts.
                    if (viewModel.section.currentIndex >= pendingRecommendation.position.positionListSize) {
                        viewModel.plans.next()
                    } else {
                        viewModel.controller.start(pendingRecommendation)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG_LIFECYCLE, "onResume")

        if (viewModel.initialized) {
            runCatching {
                viewModel.controller.resume()
            }
        }
    }

    override fun onPause() {
        Log.d(TAG_LIFECYCLE, "onPause")

        if (viewModel.initialized) {
            runCatching {
                val controller = viewModel.controller
                // The guide view is touched only once the controller reports it was created; an
                // outer failure, such as reading the controller, is silently dropped.
                if (controller.created) {
                    runCatching {
                        controller.guideView().onPause()
                    }.exceptionOrNull()?.let {
                        Log.w("BGuide.Controller", "onPause fail: " + it.message)
                    }
                }
            }
        }

        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        Log.d(TAG_LIFECYCLE, "onStart")

        if (viewModel.initialized) {
            runCatching {
                viewModel.controller.start()
            }
        }
    }

    override fun onStop() {
        Log.d(TAG_LIFECYCLE, "onStop")

        if (viewModel.initialized) {
            runCatching {
                val controller = viewModel.controller
                if (controller.created) {
                    runCatching {
                        controller.guideView().onStop()
                    }.exceptionOrNull()?.let {
                        Log.w("BGuide.Controller", "onStop fail: " + it.message)
                    }
                }
            }
        }

        super.onStop()
    }

    override fun onDestroy() {
        Log.d(TAG_LIFECYCLE, "onDestroy")

        if (viewModel.initialized) {
            runCatching {
                viewModel.controller.release()
            }
            // This runs even when release throws, because the runCatching result is ignored.
            viewModel.initialized = false
            viewModel.pending = null
        }
        super.onDestroy()
    }
}

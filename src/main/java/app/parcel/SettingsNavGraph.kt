/*
 * Builds the settings tab as a navigation host that starts at the "settings" route, then routes an
 * optional deep link into it. One bit mask, `dirty`, records which parameters changed, and it
 * decides three things: whether the body runs at all, whether the remembered graph builder is
 * rebuilt, and whether the deep-link effect is rebuilt. The view model is resolved from the
 * owner's Hilt factory unless the caller passes one in. The restart scope captures the resolved
 * view model, so later recompositions reuse it.
 */
@file:Suppress("UNCHECKED_CAST")
@file:OptIn(InternalComposeApi::class)

package app.parcel

// Split out of SafeParcelReader.kt (an R8 merge: its other members are the play-services parcel
// reader and library helpers, which stay out of the build): the home's settings tab, a NavHost of the
// settings menu and its sub-screens.

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.billing.BillingViewModel
import app.forecast.compose.WeatherActionCoroutine
import app.journey4.JourneyViewModel
import app.lambdas.SettingsGraphBuilder
import app.screens.RecomposeBlock
import app.transitions.SettingsTransition
import kotlinx.coroutines.CoroutineScope

/** Calls a composable from this compiled-form code through a composable lambda (see the GUIDE). */
private fun <T> composed(composer: Composer, block: @Composable () -> T): T = (block as (Composer, Int) -> T).invoke(composer, 0)

/**
 * `changed` carries the caller's per-parameter flags, and `composer` must be the active composer;
 * the group started here is closed by `endRestartGroup` at the end of every path.
 */
fun SettingsNavGraph(journeyViewModel: JourneyViewModel?, targetOrigin: SnackbarHostState?, forwardingOrigin: ScrollState?, navHostController: NavHostController, deepLink: String?, onDeepLinkConsumed: () -> Unit, billingViewModel: BillingViewModel?, composer: Composer, changed: Int) {
    composer.startRestartGroup(-1018326312)
    // Each parameter owns a bit slot holding 16 when unchanged or 32 when changed, scaled per slot
    // (0x30, 0x180, and so on up to 0x180000); `or 2` fills the view model's slot (0xe).
    val dirty: Int = changed or 2 or
            (if (composer.changed(targetOrigin)) 32 else 16) or
            (if (composer.changed(forwardingOrigin)) 256 else 128) or
            (if (composer.changedInstance(navHostController)) 2048 else 1024) or
            (if (composer.changed(deepLink)) 16384 else 8192) or
            (if (composer.changedInstance(onDeepLinkConsumed)) 131072 else 65536) or
            (if (composer.changedInstance(billingViewModel)) 1048576 else 524288)
    val viewModel: JourneyViewModel?
    if (composer.shouldExecute((dirty and 0x92493) != 599186, dirty and 1)) {
        composer.startDefaults()
        val dirty2: Int
        // Bit 0 of `changed` together with still-valid defaults means the defaults were already
        // resolved, so the caller's view model is kept as it is.
        if ((changed and 1) != 0 && !composer.defaultsInvalid) {
            composer.skipToGroupEnd()
            dirty2 = dirty and 0xe.inv()
            viewModel = journeyViewModel
        } else {
            composer.startReplaceGroup(1890788296)
            // A composition without a `ViewModelStoreOwner` fails here instead of creating an
            // unowned view model.
            val owner: ViewModelStoreOwner = composed(composer) { LocalViewModelStoreOwner.current }
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            composer.startReplaceGroup(1729797275)
            val extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
            // Hilt's factory for the owner (hiltViewModel) with the owner's creation extras.
            val created = composed(composer) { hiltViewModel<JourneyViewModel>(owner) }
            composer.endReplaceGroup()
            composer.endReplaceGroup()
            viewModel = created as JourneyViewModel
            // The view model's slot is cleared, so later checks on `dirty2` see only the six
            // explicit parameters.
            dirty2 = dirty and 0xe.inv()
        }
        composer.endDefaults()
        val modifier: Modifier = Modifier.fillMaxWidth(1.0f).windowInsetsPadding(composed(composer) { WindowInsets.systemBars })
        val empty = Composer.Empty
        // Remembered slots are read in call order, so the two transitions, the builder and the
        // effect must stay in this sequence across compositions; each transition is created only
        // on the first pass.
        var enterTransition: Any? = composer.rememberedValue()
        if (enterTransition === empty) {
            enterTransition = SettingsTransition(3)
            composer.updateRememberedValue(enterTransition)
        }
        var exitTransition: Any? = composer.rememberedValue()
        if (exitTransition === empty) {
            exitTransition = SettingsTransition(4)
            composer.updateRememberedValue(exitTransition)
        }
        // For `targetOrigin`, a slot of 32 counts as changed directly and a slot of 16 does not,
        // so the composer is asked only when neither flag is clear; `forwardingOrigin` is handled
        // the same way in its own slot.
        val changedInputs: Boolean = composer.changedInstance(viewModel) or
                ((((dirty2 and 0x70) xor 0x30) > 32 && composer.changed(targetOrigin)) || (dirty2 and 0x30) == 32) or
                ((((dirty2 and 0x380) xor 0x180) > 256 && composer.changed(forwardingOrigin)) || (dirty2 and 0x180) == 256) or
                composer.changedInstance(navHostController) or
                composer.changedInstance(billingViewModel)
        var graphBuilder: Any? = composer.rememberedValue()
        // The graph builder is rebuilt when any input it captures changes, so the NavHost never
        // keeps stale view models or controllers.
        if (changedInputs || graphBuilder === empty) {
            val builder = SettingsGraphBuilder(viewModel, targetOrigin, forwardingOrigin, navHostController, billingViewModel, 3)
            composer.updateRememberedValue(builder)
            graphBuilder = builder
        }
        composed(composer) {
            NavHost(
                navHostController,
                "settings",
                modifier,
                enterTransition = enterTransition as AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
                exitTransition = exitTransition as AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition,
                builder = graphBuilder as NavGraphBuilder.() -> Unit,
            )
        }
        // Checks only the deep link, the controller and the consume callback, which are exactly
        // the values the effect captures.
        val deepLinkChanged: Boolean = ((dirty2 and 0xe000) == 16384) or
                composer.changedInstance(navHostController) or
                ((dirty2 and 0x70000) == 131072)
        var deepLinkEffect: Any? = composer.rememberedValue()
        if (deepLinkChanged || deepLinkEffect === empty) {
            val effect = WeatherActionCoroutine(deepLink, navHostController, onDeepLinkConsumed, null, 5)
            composer.updateRememberedValue(effect)
            deepLinkEffect = effect
        }
        // Keyed on `deepLink` alone: a rebuilt effect with the same link does not restart the
        // running coroutine.
        composed(composer) { LaunchedEffect(deepLink, deepLinkEffect as suspend CoroutineScope.() -> Unit) }
    } else {
        composer.skipToGroupEnd()
        viewModel = journeyViewModel
    }
    // The scope is null when nothing read in this group can invalidate it; otherwise it re-enters
    // with the same arguments and original `changed` flags.
    val scope: ScopeUpdateScope? = composer.endRestartGroup()
    if (scope != null) {
        scope.updateScope(RecomposeBlock(viewModel, targetOrigin, forwardingOrigin, navHostController, deepLink, onDeepLinkConsumed, billingViewModel, changed, 0))
    }
}

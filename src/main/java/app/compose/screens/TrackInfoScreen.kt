package app.compose.screens

import android.content.Context
import androidx.compose.ui.platform.LocalContext
import app.historydetail.TrackInfoViewModel
import app.journey4.JourneyViewModel
import app.trackinfo.TrackInfoContent
import app.ui7.TopBarKt
import luo.gpstracker.R

class TrackInfoScreen(
    private val stateHolder: JourneyViewModel,
    private val navController: o5.u_2,
    private val modifier: n1.s_2
) : (t.i_2, o5.d_2, b1.v_2, Int) -> Any {

    override fun invoke(scope: t.i_2, backStackEntry: o5.d_2, composer: b1.v_2, changed: Int): Any {
        // The two g0 calls are matched by the two r(false) calls after the view model lookup. Keep
        // them paired.
        composer.g0(1890788296)
        val factory = a.a_2.t(backStackEntry, composer)
        composer.g0(1729797275)
        val model = mn.d_2.P(TrackInfoViewModel::class.java, backStackEntry, factory, backStackEntry.e(), composer)
        composer.r(false)
        composer.r(false)
        val viewModel = model as TrackInfoViewModel
        val loading = pn.b_2.t(viewModel.loading, composer)
        val summary = pn.b_2.t(viewModel.summary, composer)
        val details = pn.b_2.t(stateHolder.details, composer)
        val context = composer.k(LocalContext) as Context
        val title = a.a_2.P(R.string.track_info, composer)
        // The back action is rebuilt only when navController changes. Index 0 takes
        // ActionCallback's shared 0..10 branch.
        val controllerChanged = composer.i(navController)
        var action = luo.gpstracker.R()
        if (controllerChanged || action === b1.o_2.a) {
            action = ActionCallback(navController, 0)
            composer.q0(action)
        }
        @Suppress("UNCHECKED_CAST")
        TopBarKt.TopBar(
            title,
            action as () -> Any,
            j1.i_2.d(-2037096660, ScreenLambda(loading, summary, details, viewModel, context, 0), composer),
            j1.i_2.d(1164012019, TrackInfoContent(modifier, stateHolder, viewModel, 3), composer),
            composer, 3456, 0
        )
        return Unit
    }
}

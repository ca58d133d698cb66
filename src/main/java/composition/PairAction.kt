package composition

import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Kind 21 (the only one here): shows or hides the home's navigation bar or rail, in the given
 * scope.
 */
class PairAction(val kind: Int, val scope: CoroutineScope, val state: NavigationSuiteScaffoldState) : () -> Unit {
    override fun invoke() {
        scope.launch { state.toggle() }
    }
}

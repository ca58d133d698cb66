package signin

import androidx.compose.runtime.MutableState

// Written from its calls (androidx/lifecycle/n0_2.kt case 2): the sign-in's failure callback over the
// sign-in screen's loading flag. Success clears the flag itself; a failure (null) clears it too, so
// the screen offers sign-in again.
class SignInCallback(val loading: MutableState<Boolean>) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        loading.value = false
    }
}

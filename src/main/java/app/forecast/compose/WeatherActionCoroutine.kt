// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.forecast.compose

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.lifecycle.p0_2
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.activity.AppLanguage
import app.maps.ScreenMode as MapDestination
import app.forecast.ForecastViewModel
import luo.gpstracker.weather.UnitsSystem

/**
 * Runs one of several screen side effects, chosen by [branch].
 */
// Branches 0 (the weather panel's forecast load), 3 (the floating window's deep link at the home) and
// 5 (the settings graph's deep link) build here; branches 1, 2, 4 and the vibration branch wait in
// WeatherActionCoroutineBranches.kt.
internal class WeatherActionCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {

    /**
     * Selects which body invokeSuspend runs, and create copies it into each new instance.
     */
    val branch: Int
    /**
     * The first and second fields hold the two captured objects, which each branch casts to its
     * own types.
     */
    val first: Any?
    val second: Any?
    var value: Any? = null

    /**
     * Used only for branch 1; value stays null until create stores the received argument in it.
     */
    constructor(inputSource: Any?, handlerState: Any?, completion: Continuation<Any?>?) : super(2, completion) {
        branch = 1
        first = inputSource
        second = handlerState
    }

    constructor(value: Any?, first: Any?, second: Any?, completion: Continuation<Any?>?, branch: Int) : super(2, completion) {
        this.branch = branch
        this.value = value
        this.first = first
        this.second = second
    }

    /**
     * Each call builds a fresh instance, so each run keeps its own state. Only branch 1 takes the
     * passed value; every other branch copies this.value and ignores the argument.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        if (branch == 1) {
            val coroutine = WeatherActionCoroutine(first, second, continuation)
            coroutine.value = value
            return coroutine as Continuation<Unit>
        }
        return WeatherActionCoroutine(this.value, this.first, this.second, continuation, this.branch) as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The first argument must be a CoroutineScope and the second a Continuation, or the casts
        // throw ClassCastException; the body starts with a Unit result that it never reads.
        return (create(p1 as CoroutineScope, p2 as Continuation<*>) as WeatherActionCoroutine).invokeSuspend(Result.success(Unit))
    }

    /**
     * The result is never read and nothing here suspends, so every branch finishes in one call;
     * branch numbers other than 0, 3 and 5 do nothing.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (branch) {
            0 -> {
                // A null position starts no load.
                val latLng = this.value as LatLng?
                if (latLng != null) {
                    val context = this.first as Context
                    val weatherCache = this.second as ForecastViewModel
                    // Mode 0 is Context.MODE_PRIVATE.
                    val sharedPreferences = context.getSharedPreferences("user_prefs", 0)
                    val string = sharedPreferences.getString("language", "DEFAULT")
                    // A stored name that matches no AppLanguage constant makes valueOf throw
                    // IllegalArgumentException; a constant whose locale is null falls back to the
                    // device default locale.
                    val locale = AppLanguage.valueOf(string ?: "DEFAULT").locale ?: Locale.getDefault()
                    val languageTag = locale.toLanguageTag()
                    // Units are always metric here, whatever the language.
                    val units = UnitsSystem.METRIC
                    // The block built by p0_2 runs in viewModelScope, so it is cancelled when the
                    // view model is cleared, not when this coroutine ends.
                    weatherCache.viewModelScope.launch(
                        block = p0_2(weatherCache, latLng, units, languageTag, null, 2) as suspend CoroutineScope.() -> Unit
                    )
                    Log.d("ForecastScreen", "Language: " + locale.toLanguageTag())
                }
            }
            // the home: the floating window's settings deep link opens the settings tab
            3 -> {
                val intent = this.value as Intent?
                if (intent != null) {
                    val stringExtra = intent.getStringExtra("pendingOverlayDeepLink")
                    if (stringExtra != null) {
                        var text: String? = null
                        // An empty extra counts as absent: "" leaves text null, so neither state
                        // changes and the extra stays on the intent.
                        if (stringExtra.length > 0) {
                            text = stringExtra
                        }
                        if (text != null) {
                            (this.first as MutableState<Any?>).value = MapDestination.SETTINGS
                            (this.second as MutableState<Any?>).value = text
                            // Removing the extra after both states are set stops a later run on
                            // the same intent from opening the settings tab again.
                            intent.removeExtra("pendingOverlayDeepLink")
                        }
                    }
                }
            }
            // navigation to a route: the settings graph opens its deep link, then clears it
            5 -> {
                val route = this.value as String?
                if (route != null) {
                    val navigator = this.first as NavHostController
                    val onNavigated = this.second as Function0<*>
                    // Navigates with no options; the callback runs only after navigate returns,
                    // and a null route skips both steps.
                    navigator.navigate(route, null)
                    onNavigated.invoke()
                }
            }
        }
        return Unit
    }
}

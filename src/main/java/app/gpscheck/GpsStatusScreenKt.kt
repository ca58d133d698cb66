/*
 * Shows the wrapped content only after a Play services check succeeds. A lifecycle observer,
 * registered in a DisposableEffect, fills a state holder, and the screen recomposes whenever that
 * holder's value changes. A centered loading message shows while the status is null. Once a status
 * is set, the ready status renders the content, and every other status replaces it with a centered
 * red message. The missing, update-required and disabled statuses also get a button with a
 * remembered click action, while the error status shows only its code.
 */
package app.gpscheck

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.actions.ContextClickAction
import app.compose.LifecycleObserverAdapter
import luo.gpstracker.R

/**
 * These button labels are top-level values, so each Button gets the same lambda instance on every
 * recomposition, and each lambda draws one string resource.
 */
val missingAction: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.gps_check_missing_action)
    )
}

val disabledAction: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(
            R.string.gps_check_disabled_action
        )
    )
}

val updateAction: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.gps_check_update)
    )
}

@Composable
fun GpsStatusScreen(
    content: @Composable () -> Unit
) {
    val context: Context = LocalContext.current
    // The cast fails at runtime when no Activity hosts this composition, so this screen must be
    // shown from an Activity.
    val activity: Activity = LocalActivity.current as Activity
    // Filled in by the lifecycle effect below; null until the first check.
    val stateRefValue = remember { mutableStateOf<PlayServicesStatus?>(null) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembering the lambda keyed on owner and context keeps one instance per pair, and that
    // instance captures the current context and state holder.
    val rememberLifecycleEffect = remember(lifecycleOwner, context) {
        // Rechecks Play services on each resume while shown (ActionLambda kind 13 is its compiled form).
        { scope: DisposableEffectScope ->
            val observer = LifecycleObserverAdapter(context, stateRefValue)
            lifecycleOwner.lifecycle.addObserver(observer)
            // Removing the observer on dispose stops it from outliving the screen and writing into
            // a state that is no longer shown.
            scope.onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
        }
    }
    // The effect runs the lambda on entering composition. When lifecycleOwner changes, it first
    // disposes the old observer and then runs the lambda again.
    DisposableEffect(lifecycleOwner, rememberLifecycleEffect as (DisposableEffectScope) -> DisposableEffectResult)
    // Reading value subscribes this composable, so every new status written to the holder triggers
    // a recomposition.
    val status = stateRefValue.value
    if (status == null) {
        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.gps_check_loading)
            )
        }
        // Returning early leaves status non-null for the when below.
        return
    }

    when (status) {
        is PlatformConstants -> {
            // Only this status renders the wrapped content, and all other branches replace it.
            content()
        }
        is ServiceUpdateRequired -> {
            Column(
                modifier = Modifier.fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.gps_check_update_required),
                    color = Color.Red
                )
                Spacer(modifier = Modifier.height(8.dp))
                // remember keeps one click action across recompositions and builds a new one only
                // when activity changes.
                Button(
                    onClick = remember(activity) { ActivityClickAction(activity, 1) },
                    content = updateAction
                )
            }
        }
        is ServiceDisabled -> {
            Column(
                modifier = Modifier.fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.gps_check_disabled),
                    color = Color.Red
                )
                Spacer(modifier = Modifier.height(8.dp))
                Button(
                    onClick = remember(context) { ContextClickAction(context, 7) },
                    content = disabledAction
                )
            }
        }
        is ServiceMissing -> {
            Column(
                modifier = Modifier.fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.gps_check_missing),
                    color = Color.Red
                )
                Spacer(modifier = Modifier.height(8.dp))
                Button(
                    onClick = remember(activity) { ActivityClickAction(activity, 0) },
                    content = missingAction
                )
            }
        }
        is ServiceError -> {
            // This branch has no button, and the raw code is formatted into the message, so code 9
            // appears as 9 in the text.
            val errorCode = status.code
            Column(
                modifier = Modifier.fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val resources: Resources = LocalResources.current
                Text(
                    text = resources.getString(R.string.gps_check_error, errorCode),
                    color = Color.Red
                )
            }
        }
    }
}

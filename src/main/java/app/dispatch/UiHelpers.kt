package app.dispatch

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.ui.permission.PermissionRationaleDialog
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.activity.MapFactory
import app.editor.MapContent
import app.map.overlay.RouteMapContent
import app.flow.SettingsViewModel
import app.dashboard.LocationToggleAction
import track.ui.TrackViewModel
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.tasks2.ActionLambda
import app.ui.settings.SettingsItems
import app.ui.settings.iconTextItem
import luo.gpstracker.R
import kotlin.math.cos
import kotlin.math.sin

/** Calls a composable from this compiled-form code through a composable lambda (see the GUIDE). */
@Suppress("UNCHECKED_CAST")
private fun <T> composed(composer: Composer, block: @Composable () -> T): T = (block as (Composer, Int) -> T).invoke(composer, 0)

/**
 * The app's UI helpers that its callers name UiHelpers: the map provider switch of the home's
 * location tab, the settings' full-screen switch and contact row, and the arc and text helpers of the round gauge's canvas
 * drawers. Its members that
 * do not build yet wait in UiHelpersMembers.kt.
 */
@Suppress("DEPRECATION")
@OptIn(InternalComposeApi::class)
object UiHelpers {
    // Arcs are filled sectors of the given width and height centred on the canvas, so a later,
    // smaller sector leaves a ring of the earlier one around it.
    fun drawColorArc(scope: DrawScope, startAngle: Float, sweepAngle: Float, width: Float, height: Float, color: Color) {
        scope.drawArc(color, startAngle, sweepAngle, true, topLeftOf(scope, width, height), Size(width, height))
    }

    fun drawBrushArc(scope: DrawScope, startAngle: Float, sweepAngle: Float, width: Float, height: Float, brush: Brush) {
        scope.drawArc(brush, startAngle, sweepAngle, true, topLeftOf(scope, width, height), Size(width, height))
    }

    /** Draws [text] centred on the point at [angle] degrees and [radius] from the canvas centre. */
    fun drawPolarText(
        scope: DrawScope, text: String, size: Float, angle: Float, radius: Float,
        typeface: Typeface, color: Color, align: Paint.Align,
    ) {
        val rad = Math.toRadians(angle.toDouble())
        val x = scope.center.x + radius * cos(rad).toFloat()
        val y = scope.center.y + radius * sin(rad).toFloat()
        val paint = Paint().apply {
            isAntiAlias = true
            textSize = size
            this.typeface = typeface
            this.color = color.toArgb()
            textAlign = align
        }
        val metrics = paint.fontMetrics
        scope.drawContext.canvas.nativeCanvas.drawText(text, x, y - (metrics.ascent + metrics.descent) / 2f, paint)
    }

    private fun topLeftOf(scope: DrawScope, width: Float, height: Float) =
        Offset(scope.center.x - width / 2f, scope.center.y - height / 2f)

    @JvmStatic
    fun GpsStatusContent(
        viewModel: SettingsViewModel?,
        composer: Composer,
        changed: Int,
    ) {
        var settingsViewModel = viewModel
        composer.startRestartGroup(1868144719)
        val dirty = changed or 2
        if (composer.shouldExecute((dirty and 3) != 2, dirty and 1)) {
            composer.startDefaults()
            if ((changed and 1) != 0 && !composer.defaultsInvalid) {
                composer.skipToGroupEnd()
            } else {
                composer.startReplaceableGroup(1890788296)
                val owner = composed(composer) { LocalViewModelStoreOwner.current }
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                // hiltViewModel(owner): the Hilt factory and the owner's creation extras
                composer.startReplaceableGroup(1729797275)
                val resolved = composed(composer) { hiltViewModel<SettingsViewModel>(owner) }
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                settingsViewModel = resolved as SettingsViewModel
            }
            composer.endDefaults()
            // The map provider setting (setManufacturer writes it)
            val manufacturer = composed(composer) { settingsViewModel!!.mapManufacture.collectAsState() }.value as MapFactory
            // Ordinal 0 shows MapContent and 1 shows RouteMapContent; any other ordinal closes its
            // group first and then throws NoWhenBranchMatchedException.
            when (manufacturer.ordinal) {
                0 -> {
                    composer.startReplaceGroup(-9244518)
                    composed(composer) { MapContent() }
                    composer.endReplaceGroup()
                }

                1 -> {
                    composer.startReplaceGroup(-9246548)
                    composed(composer) { RouteMapContent() }
                    composer.endReplaceGroup()
                }

                else -> {
                    composer.startReplaceGroup(-9248325)
                    composer.endReplaceGroup()
                    throw NoWhenBranchMatchedException()
                }
            }
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c, _ -> GpsStatusContent(settingsViewModel, c, changed or 1) }
        }
    }

    /** The display page's full-screen switch, over the full-screen setting that the window's effect reads. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun FullScreenModeSetting(
        viewModel: SettingsViewModel?,
        composer: Composer,
        changed: Int,
    ) {
        var settingsViewModel = viewModel
        composer.startRestartGroup(390398753)
        val dirty = changed or 2
        if (composer.shouldExecute((dirty and 3) != 2, dirty and 1)) {
            composer.startDefaults()
            // If the low bit of changed is set and the defaults are valid, the passed viewModel is
            // kept. On any other path it is replaced by one resolved from the current
            // ViewModelStoreOwner, which must exist or this throws.
            if ((changed and 1) != 0 && !composer.defaultsInvalid) {
                composer.skipToGroupEnd()
            } else {
                composer.startReplaceableGroup(1890788296)
                val owner = composed(composer) { LocalViewModelStoreOwner.current }
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                // hiltViewModel(owner): the Hilt factory and the owner's creation extras
                composer.startReplaceableGroup(1729797275)
                val resolved = composed(composer) { hiltViewModel<SettingsViewModel>(owner) }
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                settingsViewModel = resolved as SettingsViewModel
            }
            composer.endDefaults()
            val fullScreenState = composed(composer) { settingsViewModel!!.fullScreenMode.collectAsState() }
            val title = composed(composer) { stringResource(R.string.full_screen_mode) }
            val checked = fullScreenState.value
            val backgroundColor = composed(composer) { MaterialTheme.colorScheme.surfaceContainerHigh }
            val shape = composed(composer) { MaterialTheme.shapes.medium }
            val modifier = Modifier.background(backgroundColor, shape)
            val viewModelChanged = composer.changedInstance(settingsViewModel)
            var onCheckedChange = composer.rememberedValue()
            if (viewModelChanged || onCheckedChange === Composer.Empty) {
                val target = settingsViewModel!!
                onCheckedChange = { enabled: Boolean -> target.setFullScreenMode(enabled) }
                composer.updateRememberedValue(onCheckedChange)
            }
            composed(composer) {
                SettingsItems.SettingsSwitchItem(
                    modifier,
                    R.drawable.ic_settings_overscan_24px,
                    title,
                    checked,
                    onCheckedChange as (Boolean) -> Unit,
                )
            }
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            // The restart lambda receives the resolved view model rather than the original argument,
            // so recomposition reuses it.
            scope.updateScope { c, _ -> FullScreenModeSetting(settingsViewModel, c, changed or 1) }
        }
    }

    /** The contact page's row: the support address, which opens a mail to it with a default subject and text. */
    @Composable
    fun EmailContactButton() {
        val context = LocalContext.current
        val defaultSubject = stringResource(R.string.email_subject_default)
        val defaultBody = stringResource(R.string.email_body_default)
        // Cached click handler to avoid recreation on recomposition
        val onEmailClick = remember(context, defaultSubject, defaultBody) { ActionLambda(context, defaultSubject, defaultBody, 5) }
        iconTextItem(
            R.drawable.ic_mail_24px, MaterialTheme.colorScheme.primary, 0.dp, Color.Transparent, "support@mail.example",
            MaterialTheme.typography.bodyLarge, 0.dp, { onEmailClick() },
        ) {}
    }
}

/**
 * The dashboard's location-permission request (moved back from UiHelpersMembers.kt, compiled form
 * pointed at the real Compose API). Its effect (fk.e_2 kind 4, in no file; written from its call and
 * keyed as it is, on the status and [isAutoSyncEnabled]) runs while the request is shown: without the
 * permission it opens the rationale dialog when the system wants one, else runs [locationEnableAction]
 * (the system's request); once granted, [locationDeniedAction] (the dashboard's location settings).
 * The dialog (PermissionDialogs.RationaleDialog is PermissionRationaleDialog)
 * asks again on confirm and closes on dismiss.
 */
@OptIn(ExperimentalPermissionsApi::class, InternalComposeApi::class)
@Suppress("UNCHECKED_CAST")
fun LocationPermissionRequest(
    isAutoSyncEnabled: Boolean,
    locationEnableAction: () -> Unit,
    locationDeniedAction: () -> Unit,
    composer: Composer,
    changed: Int,
) {
    composer.startRestartGroup(1056821371)
    val dirty = changed or
        (if (composer.changed(isAutoSyncEnabled)) 4 else 2) or
        (if (composer.changedInstance(locationEnableAction)) 32 else 16) or
        (if (composer.changedInstance(locationDeniedAction)) 256 else 128)
    if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
        var showRationaleSlot = composer.rememberedValue()
        val empty = Composer.Empty
        // This state is created once with false, survives recomposition, and is shared by the
        // effect and the dismiss callback.
        if (showRationaleSlot === empty) {
            showRationaleSlot = mutableStateOf(false)
            composer.updateRememberedValue(showRationaleSlot)
        }
        val showRationale = showRationaleSlot as MutableState<Boolean>

        // The permission's result is LocationToggleAction: a grant starts LocationService, a refusal
        // shows the denial. The dashboard's request (TrackViewModel.requestLocationPermission) goes
        // through this state, so its result arrives here.
        val context = composed(composer) { LocalContext.current }
        val trackViewModel = composed(composer) { hiltViewModel<TrackViewModel>() }
        val permissionState = composed(composer) {
            rememberPermissionState("android.permission.ACCESS_FINE_LOCATION") { LocationToggleAction(trackViewModel, context, if (it) 0 else 1).invoke() }
        }
        trackViewModel.locationPermission = permissionState
        val status = permissionState.status

        // Handle permission flow. The effect reads isAutoSyncEnabled, one of its keys, so it is rebuilt
        // when that changes too.
        val effectChanged = ((dirty and 0xe) == 4) or ((dirty and 0x70) == 32) or
            composer.changed(permissionState) or
            ((dirty and 0x380) == 256)
        var permissionEffect = composer.rememberedValue()
        if (effectChanged || permissionEffect === empty) {
            val effect: suspend CoroutineScope.() -> Unit = {
                val current = permissionState.status
                if (isAutoSyncEnabled) when {
                    current.isGranted -> locationDeniedAction()
                    current.shouldShowRationale -> showRationale.value = true
                    else -> locationEnableAction()
                }
            }
            permissionEffect = effect
            composer.updateRememberedValue(permissionEffect)
        }
        composed(composer) { LaunchedEffect(status, isAutoSyncEnabled, permissionEffect as suspend CoroutineScope.() -> Unit) }

        // Rationale dialog
        val showDialog = showRationale.value
        val shouldShowRationale = status.shouldShowRationale
        val title = composed(composer) { stringResource(R.string.location_permission_title) }
        val message = composed(composer) { stringResource(R.string.location_permission_message) }
        val permissionChanged = composer.changed(permissionState)
        var onConfirm = composer.rememberedValue()
        if (permissionChanged || onConfirm === empty) {
            onConfirm = { permissionState.launchPermissionRequest() }
            composer.updateRememberedValue(onConfirm)
        }
        val confirmAction = onConfirm as () -> Unit
        var onDismiss = composer.rememberedValue()
        // This callback is built once because it captures only showRationale, which never changes.
        if (onDismiss === empty) {
            onDismiss = { showRationale.value = false }
            composer.updateRememberedValue(onDismiss)
        }
        composed(composer) {
            PermissionRationaleDialog(showDialog, shouldShowRationale, title, message, confirmAction, onDismiss as () -> Unit)
        }
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.updateScope { c, _ -> LocationPermissionRequest(isAutoSyncEnabled, locationEnableAction, locationDeniedAction, c, changed or 1) }
    }
}

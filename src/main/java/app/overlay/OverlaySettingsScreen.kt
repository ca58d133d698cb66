/*
 * Builds the overlay settings page, which walks the user through the overlay, notification and
 * location permissions and then exposes the overlay's size, opacity and colour controls.
 * Permission state comes from Accompanist permission holders and from Settings.canDrawOverlays,
 * and is folded into one allPermissionsGranted flag. That flag drives updateOverlayService through
 * a LaunchedEffect and decides whether the sliders and colour picker are composed at all. Slider
 * and colour values are read from SettingsViewModel flows and written back through its update
 * methods, so the view model stays the only store of these settings.
 */
package app.overlay

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.flow.SettingsViewModel
import app.permission.DisposableEffectLambda
import app.activity.AppLanguage
import app.ui.modalsheet.SettingsBottomSheet
import app.ui.permission.PermissionRationaleDialog
import app.ui.settings.ClickableSetting
import app.ui.settings.IconText
import app.ui.settings.SliderSetting
import app.ui.settings.settingsItemPadding
import app.ui.settings.settingsItemShape
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import luo.gpstracker.R

/**
 * Composable entry point; the default view model comes from Hilt, so callers normally pass only a
 * modifier.
 */
@OptIn(ExperimentalPermissionsApi::class, ExperimentalMaterial3Api::class)
@Composable
fun OverlaySettingsScreen(
    modifier: Modifier,
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    // Despite its name, this state holds the overlay speed colour; it is passed to both the colour
    // picker and the trailing preview so they show the same value.
    val recordingState = settingsViewModel.overlaySpeedColor.collectAsState()
    val sizeState = settingsViewModel.overlaySpeedSize.collectAsState()
    val opacityState = settingsViewModel.overlaySpeedAlpha.collectAsState()
    // Local UI flag for the colour bottom sheet; the ClickableSetting sets it and the sheet's
    // dismiss callback clears it.
    val showColorSheet = remember { mutableStateOf(false) }

    val context = LocalContext.current
    val locationPermissionState =
        rememberPermissionState(android.Manifest.permission.ACCESS_FINE_LOCATION)

    // Background location is a separate runtime permission only from Android 10 (Q), so older
    // devices get null here.
    val backgroundPermissionState =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            rememberPermissionState(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            null
        }

    val showBackgroundRationale = remember { mutableStateOf(false) }
    val showLocationRationale = remember { mutableStateOf(false) }

    // POST_NOTIFICATIONS exists only from Android 13 (Tiramisu); on older releases the holder is
    // null.
    val notificationPermissionState =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            rememberPermissionState(android.Manifest.permission.POST_NOTIFICATIONS)
        } else {
            null
        }

    // canDrawOverlays is read once when this state is created, so the value would go stale after a
    // trip to system settings without the lifecycle effect below refreshing it.
    val hasOverlayPermission = remember {
        mutableStateOf(Settings.canDrawOverlays(context))
    }

    // Starts true and is one of the inputs to allPermissionsGranted, so the overlay gate can open
    // on first composition once every permission is granted.
    val showOverlayRationale = remember { mutableStateOf(true) }

    // Keyed on the status object so the Boolean is recomputed whenever Accompanist reports a new
    // status. A null holder counts as granted, so older Android versions are not blocked by a
    // permission they do not have.
    val hasNotificationPermission = remember(notificationPermissionState?.status) {
        if (notificationPermissionState != null) {
            notificationPermissionState.status == PermissionStatus.Granted
        } else {
            true
        }
    }

    val hasLocationPermission = remember(locationPermissionState.status) {
        locationPermissionState.status == PermissionStatus.Granted
    }

    // Same rule as notifications: below Android 10 the holder is null and the result is true.
    val hasBackgroundLocationPermission = remember(backgroundPermissionState?.status) {
        if (backgroundPermissionState != null) {
            backgroundPermissionState.status == PermissionStatus.Granted
        } else {
            true
        }
    }

    // Combined gate, recomputed whenever one of its five inputs changes. It is true only when all
    // four permissions hold and showOverlayRationale is still true. If that flag is cleared, the
    // gate closes even with every permission granted.
    val allPermissionsGranted = remember(
        hasLocationPermission,
        hasBackgroundLocationPermission,
        hasOverlayPermission.value,
        hasNotificationPermission,
        showOverlayRationale.value
    ) {
        hasLocationPermission &&
                hasBackgroundLocationPermission &&
                hasOverlayPermission.value &&
                hasNotificationPermission &&
                showOverlayRationale.value
    }

    // Runs on first composition and again each time the gate flips, so the overlay service is told
    // both when the last permission arrives and when any permission is lost.
    LaunchedEffect(allPermissionsGranted) {
        updateOverlayService(context, allPermissionsGranted)
    }

    // Needed so the disposable effect can observe resume and pause events of this screen's
    // lifecycle.
    val lifecycleOwner = LocalLifecycleOwner.current

    // Re-check the overlay permission whenever the screen comes back to the foreground
    // (ResumeStateObserver re-reads canDrawOverlays on ON_RESUME and clears showOverlayRationale on
    // ON_PAUSE; leaving the page also stops the window's preview.)
    @Suppress("UNCHECKED_CAST")
    DisposableEffect(lifecycleOwner, effect = DisposableEffectLambda(lifecycleOwner, context,
        hasOverlayPermission.let { it as MutableState<Any?> }, showOverlayRationale.let { it as MutableState<Any?> }, 1))

    // Always composed, but visible only while showLocationRationale is true; the Denied branch's
    // Allow button sets that flag. The dialog's action launches the system permission request.
    PermissionRationaleDialog(
        show = showLocationRationale.value,
        shouldShowRationale = locationPermissionState.status.shouldShowRationale,
        title = stringResource(R.string.location_permission_title),
        message = stringResource(R.string.location_permission_message),
        onAction = { locationPermissionState.launchPermissionRequest() },
        onDismiss = { showLocationRationale.value = false }
    )

    // Only composed on Android 10+, where a background permission holder exists.
    if (backgroundPermissionState != null) {
        PermissionRationaleDialog(
            show = showBackgroundRationale.value,
            shouldShowRationale = backgroundPermissionState.status.shouldShowRationale,
            title = stringResource(R.string.background_location_permission_title),
            message = stringResource(R.string.overlay_background_location_rationale),
            onAction = { backgroundPermissionState.launchPermissionRequest() },
            onDismiss = { showBackgroundRationale.value = false }
        )
    }

    // The whole page scrolls vertically, so the permission cards and the settings below them fit
    // on small screens.
    Column(
        modifier = modifier
            .padding(bottom = 8.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Overlay permission
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surfaceContainer, MaterialTheme.shapes.medium)
                .padding(settingsItemPadding()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Green check when overlay drawing is allowed, red cross otherwise.
            IconText(
                iconRes = if (hasOverlayPermission.value) R.drawable.ic_check_24px else R.drawable.ic_close_24px,
                iconTint = if (hasOverlayPermission.value) Color.Green else Color.Red,
                iconSize = 48.dp,
                contentColor = Color.Transparent,
                text = stringResource(R.string.overlay_permission_prompt),
                textStyle = MaterialTheme.typography.bodyLarge,
            )
            // Overlay permission cannot be requested at runtime, so the button opens the system
            // overlay-permission page for this package. The new value is read again when the
            // screen resumes.
            Button(
                onClick = {
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))
                    context.startActivity(intent)
                },
                modifier = Modifier.fillMaxWidth(0.8f)
            ) {
                Text(text = stringResource(R.string.allow))
            }
        }

        // Notification permission (only on Android 13+)
        if (notificationPermissionState != null) {
            // The spacer lives inside the null check, so no empty gap is left when the
            // notification card is absent.
            Spacer(modifier = Modifier.height(24.dp))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surfaceContainer, MaterialTheme.shapes.medium)
                    .padding(settingsItemPadding()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                IconText(
                    iconRes = if (hasNotificationPermission) R.drawable.ic_notifications_active_24px else R.drawable.ic_notifications_off_24px,
                    iconTint = if (hasNotificationPermission) Color.Green else Color.Red,
                    iconSize = 48.dp,
                    contentColor = Color.Transparent,
                    text = stringResource(R.string.allow_notifications),
                    textStyle = MaterialTheme.typography.bodyLarge,
                )
                // Disables the button once notifications are granted, so the user cannot start a
                // second request.
                val isNotGranted = !hasNotificationPermission
                // If Android says a rationale should be shown, the in-app request is launched.
                // Otherwise the request may no longer show a prompt, so the app details screen is
                // opened and the user can grant it there.
                Button(
                    onClick = {
                        if (notificationPermissionState.status.shouldShowRationale) {
                            notificationPermissionState.launchPermissionRequest()
                        } else {
                            context.startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", context.packageName, null)
                                )
                            )
                        }
                    },
                    modifier = Modifier.fillMaxWidth(0.8f),
                    enabled = isNotGranted
                ) {
                    // Granted shows a check icon inside the disabled button; any other status
                    // shows the Allow label.
                    if (notificationPermissionState.status == PermissionStatus.Granted) {
                        Icon(
                            painter = painterResource(R.drawable.ic_check_24px),
                            contentDescription = null
                        )
                    } else {
                        Text(text = stringResource(R.string.allow))
                    }
                }
            }
        }

        // Always added, even when no location card follows.
        Spacer(modifier = Modifier.height(24.dp))

        // Location permission
        when (locationPermissionState.status) {
            // With foreground location granted, the location rationale flag is reset during
            // composition so the dialog cannot stay open after the grant.
            PermissionStatus.Granted -> {
                showLocationRationale.value = false

                // Background location permission (only on Android 10+)
                if (backgroundPermissionState != null) {
                    // The background card is offered only after foreground location is granted.
                    when (backgroundPermissionState.status) {
                        is PermissionStatus.Denied -> {
                            // Inside this Denied branch hasBackgroundLocationPermission is false,
                            // so the card always shows the red cross.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(MaterialTheme.colorScheme.surfaceContainer, MaterialTheme.shapes.medium)
                                    .padding(settingsItemPadding()),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                IconText(
                                    iconRes = if (hasBackgroundLocationPermission) R.drawable.ic_check_24px else R.drawable.ic_close_24px,
                                    iconTint = if (hasBackgroundLocationPermission) Color.Green else Color.Red,
                                    iconSize = 48.dp,
                                    contentColor = Color.Transparent,
                                    text = stringResource(R.string.background_location_permission_title),
                                    textStyle = MaterialTheme.typography.bodyLarge,
                                )
                                // Opens the background rationale dialog rather than requesting
                                // directly. The dialog's action then launches the request.
                                Button(
                                    onClick = {
                                        showBackgroundRationale.value = true
                                    },
                                    modifier = Modifier.fillMaxWidth(0.8f)
                                ) {
                                    Text(text = stringResource(R.string.allow))
                                }
                            }
                        }

                        PermissionStatus.Granted -> {
                            // Clears the dialog flag once the grant arrives, so it does not
                            // reappear.
                            showBackgroundRationale.value = false
                        }
                    }
                }
            }

            is PermissionStatus.Denied -> {
                // hasLocationPermission is false in this branch, so the icon is always the red
                // cross.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surfaceContainer, MaterialTheme.shapes.medium)
                        .padding(settingsItemPadding()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    IconText(
                        iconRes = if (hasLocationPermission) R.drawable.ic_check_24px else R.drawable.ic_close_24px,
                        iconTint = if (hasLocationPermission) Color.Green else Color.Red,
                        iconSize = 48.dp,
                        contentColor = Color.Transparent,
                        text = stringResource(R.string.location_permission_title),
                        textStyle = MaterialTheme.typography.bodyLarge,
                    )
                    // Sets the flag that shows the location rationale dialog above; the request
                    // itself starts from that dialog.
                    Button(
                        onClick = {
                            showLocationRationale.value = true
                        },
                        modifier = Modifier.fillMaxWidth(0.8f)
                    ) {
                        Text(text = stringResource(R.string.allow))
                    }
                }
            }
        }

        // The overlay controls exist only while the combined gate is open, so the sheet and
        // sliders leave composition as soon as any input turns false.
        if (allPermissionsGranted) {
            // Size slider
            SliderSetting(
                icon = R.drawable.ic_format_size_24px,
                label = stringResource(R.string.size),
                value = sizeState.value.toInt().toFloat(),
                displayValue = String.format(
                    AppLanguage.valueOf(
                        context.getSharedPreferences(
                            "user_prefs",
                            Context.MODE_PRIVATE
                        ).getString("language", "DEFAULT")
                            ?: "DEFAULT"
                    ).locale,
                    "%.0f%%",
                    (sizeState.value.toInt().toFloat() / 100 * 100)
                ),
                range = 50f..200f,
                onValueChange = {
                    settingsViewModel.updateOverlaySpeedSize(
                        it.toInt()
                    )
                }
            )

            // Separates the size and opacity sliders.
            Spacer(modifier = Modifier.height(24.dp))

            // Opacity slider
            SliderSetting(
                icon = R.drawable.ic_opacity_24px,
                label = stringResource(R.string.opacity),
                value = opacityState.value.toInt().toFloat(),
                displayValue = String.format(
                    AppLanguage.valueOf(
                        context.getSharedPreferences(
                            "user_prefs",
                            Context.MODE_PRIVATE
                        ).getString("language", "DEFAULT")
                            ?: "DEFAULT"
                    ).locale,
                    "%.0f%%",
                    (opacityState.value.toInt().toFloat() / 255 * 100)
                ),
                range = 0f..255f,
                onValueChange = {
                    settingsViewModel.updateOverlaySpeedAlpha(
                        it.toInt()
                    )
                }
            )

            // Separates the opacity slider from the colour setting.
            Spacer(modifier = Modifier.height(24.dp))

            // Color selection
            SettingsBottomSheet(
                show = showColorSheet.value,
                onDismissRequest = { showColorSheet.value = false },
                fillMaxHeight = false,
                skipPartiallyExpanded = false,
                shape = BottomSheetDefaults.ExpandedShape,
                showDragHandle = true,
                dismissOnOutsideClick = true,
                contentColor = Color.Transparent,
                title = { Text(text = stringResource(R.string.color)) },
                content = { OverlayColorPicker(settingsViewModel, recordingState) }
            )

            // Tapping opens the colour sheet; the trailing preview reads the same colour state the
            // picker edits.
            ClickableSetting(
                modifier = Modifier.background(MaterialTheme.colorScheme.surfaceContainer, MaterialTheme.shapes.medium),
                iconRes = R.drawable.ic_palette_24px,
                iconTint = MaterialTheme.colorScheme.primary,
                iconPadding = 0.dp,
                contentColor = Color.Transparent,
                label = stringResource(R.string.color),
                textStyle = MaterialTheme.typography.bodyLarge,
                spacing = 8.dp,
                onClick = { showColorSheet.value = true },
                shape = settingsItemShape(),
                trailingContent = { ColorPreview(recordingState.value) }
            )
        }
    }
}

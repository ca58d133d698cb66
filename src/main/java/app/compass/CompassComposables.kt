/*
 * Renders a compass screen in Jetpack Compose from sensor readings, plus text readouts of the
 * current location. SensorAwareCompass picks the data source and hands azimuth, pitch, roll and
 * accuracy to a content lambda. That source is the magnetometer-backed CompassViewModel, or the
 * track's bearing when the device has no magnetic sensor. The default lambda, CompassWithHaptics,
 * smooths the azimuth across north and vibrates when the animated heading rounds to north. It then
 * stacks the rotating dial (backdrop and ring), a tilt bubble, an optional target needle and a
 * numeric readout. All dial geometry scales from one dialSize in pixels, the smaller side of the
 * available space, with 0.35 × dialSize as the shared ring radius.
 */
@file:JvmName("CompassComposables")

package app.compass

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Vibrator
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import common.pxToDp
import effects.SensorLifecycleEffect
import formatting.formatCoordinates
import luo.gpstracker.R
import app.sensor.CompassViewModel
import app.flow.SettingsViewModel
import track.ui.TrackFlowsViewModel
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

@Composable
fun LocationDetails(
    fontSize: TextUnit,
    viewModel: TrackFlowsViewModel = hiltViewModel(),
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    // Collected with collectAsStateWithLifecycle, so collection pauses while the lifecycle is
    // below started, and each new value recomposes this function.
    val coordinateFormat by settingsViewModel.coordinateFormat.collectAsStateWithLifecycle()
    // Access reactive state values from TrackFlowsViewModel.
    val currentLocation by viewModel.location.collectAsStateWithLifecycle()
    val location by viewModel.location.collectAsStateWithLifecycle()

    // Recompute formatted coordinates only when location or format changes.
    val formattedCoordinates = remember(coordinateFormat, location) {
        // While no fix has arrived the coordinate line is empty. The !! below relies on this null
        // check, because a delegated property can't be smart-cast.
        if (location == null) {
            ""
        } else {
            formatCoordinates(coordinateFormat, location!!.latitude, location!!.longitude)
        }
    }

    val context = LocalContext.current
    // Text lines filled in once the current location arrives.
    var altitudeText by remember(currentLocation) { mutableStateOf("") }
    var accuracyText by remember(currentLocation) { mutableStateOf("") }
    LaunchedEffect(currentLocation) {
        val current = currentLocation
        // Altitude is printed as it comes, with no rounding. A null location yields an empty line.
        altitudeText = current?.let { "${context.getString(R.string.altitude)}: ${it.altitude} ${context.getString(R.string.unit_meter)}" } ?: ""
        // toInt truncates, so an accuracy of 4.8 shows as 4.
        accuracyText = current?.let { "${context.getString(R.string.accuracy)}: ${it.accuracy.toInt()} ${context.getString(R.string.unit_meter)}" } ?: ""
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = formattedCoordinates, fontSize = fontSize)
        Text(text = altitudeText, fontSize = fontSize)
        Text(text = accuracyText, fontSize = fontSize)
    }
}

@Composable
fun CompassSection(width: Dp, height: Dp, fontSize: TextUnit) {
    // Fixed-size box that centres the location text; no compass graphics are drawn here.
    Box(
        modifier = Modifier
            .width(width)
            .height(height)
            .padding(),
        contentAlignment = Alignment.Center
    ) {
        LocationDetails(fontSize = fontSize)
    }
}

@Composable
fun HeadingReadout(
    azimuth: Float,
    headingFontSize: TextUnit,
    directionFontSize: TextUnit,
    fontFamily: FontFamily = FontFamily.Default,
    color: Color = MaterialTheme.colorScheme.onBackground
) {
    // Both texts align by baseline, so the large heading number and the smaller direction name sit
    // on one text line.
    Row(
        modifier = Modifier.padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        // Kotlin's % keeps the sign of the dividend, so 360 is added before the second %: -30
        // becomes 330, and 725 becomes 5.
        val normalizedAzimuth = ((azimuth % 360f) + 360f) % 360f
        // Rounding can reach 360 (359.6 rounds up), so the extra % 360 shows it as 0°.
        Text(
            text = "${normalizedAzimuth.roundToInt() % 360}°",
            modifier = Modifier.alignByBaseline(),
            color = color,
            fontSize = headingFontSize,
            fontFamily = fontFamily,
            lineHeight = headingFontSize
        )

        // Provide real localized direction names
        val context = LocalContext.current
        // Order matters: index k covers the 45° sector centred on k × 45°, starting with north at
        // 0.
        val directions = listOf(
            context.getString(R.string.direction_north),
            context.getString(R.string.direction_northeast),
            context.getString(R.string.direction_east),
            context.getString(R.string.direction_southeast),
            context.getString(R.string.direction_south),
            context.getString(R.string.direction_southwest),
            context.getString(R.string.direction_west),
            context.getString(R.string.direction_northwest)
        )

        // Adding 22.5 moves the sector edges to the half-way points. For example, 350 gives 12.5 /
        // 45 → index 0 (north), and 330 gives 352.5 / 45 → index 7 (northwest). getOrNull falls
        // back to the unknown-direction text if the index lands outside the eight entries.
        val direction = directions.getOrNull(((normalizedAzimuth + 22.5f) % 360f / 45f).toInt())
            ?: context.getString(R.string.unknown_direction)

        Text(
            text = direction,
            modifier = Modifier.alignByBaseline(),
            color = color,
            fontSize = directionFontSize,
            fontFamily = fontFamily,
            lineHeight = directionFontSize
        )
    }
}

@Composable
fun CompassWithHaptics(
    azimuth: Float,
    pitch: Float,
    roll: Float,
    accuracy: Float
) {
    val context = LocalContext.current
    // Looked up once for the life of this composable. It may be null, and then the tick below is
    // skipped.
    val vibrator = remember {
        ContextCompat.getSystemService(context, Vibrator::class.java)
    }
    var lastHapticAngle = remember { mutableFloatStateOf(0f) }
    var wasSnapped = remember { mutableStateOf(false) }
    val snappedHeading = remember { mutableFloatStateOf(0f) }

    // Each new azimuth moves the target by the shorter turn from the last one, so crossing north
    // turns a few degrees instead of a whole turn back.
    val unwrappedAzimuth = remember { floatArrayOf(azimuth) }
    // Kotlin's % can be negative, so the difference is first bounded to (-360, 360). Then +540 and
    // % 360 make it positive, and -180 maps it to [-180, 180). From 350 to a new azimuth of 10:
    // (-340 % 360 + 540) % 360 - 180 = 20, so the target becomes 370, not 10. Compose does not
    // observe writes to the remembered array, so updating it during composition causes no extra
    // recomposition.
    unwrappedAzimuth[0] += ((azimuth - unwrappedAzimuth[0]) % 360f + 540f) % 360f - 180f
    // The 300 ms tween runs on the unwrapped value, so after several turns the rotation can lie
    // far beyond 360. The dial uses it only as a rotation, where whole turns don't matter, and
    // CompassNeedle normalizes it.
    val animatedRotation by animateFloatAsState(
        targetValue = unwrappedAzimuth[0],
        animationSpec = tween(durationMillis = 300, easing = FastOutLinearInEasing),
        label = "compass"
    )

    // Tick once whenever the animated heading reaches north.
    LaunchedEffect(animatedRotation) {
        // Any whole turn, including negative ones such as -720, gives 0 here, so north is
        // recognised after any number of turns.
        val heading = animatedRotation.roundToInt() % 360
        // Comparing with the previous heading makes it tick only on arrival, so consecutive frames
        // at 0 don't repeat it. Because the stored value starts at 0, a first reading already at
        // north doesn't tick.
        if (heading == 0 && lastHapticAngle.floatValue != 0f) {
            @Suppress("DEPRECATION")
            vibrator?.vibrate(20L)
        }
        lastHapticAngle.floatValue = heading.toFloat()
    }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Using the smaller side in pixels keeps the dial inside the box in either orientation.
        // Each child below derives its radii and font sizes from this number.
        val dialSize = with(LocalDensity.current) { minOf(maxWidth, maxHeight).toPx() }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable {
                    // Each tap flips the needle's visibility and records the current animated
                    // rotation as the target, so showing it again picks up a fresh target.
                    wasSnapped.value = !wasSnapped.value
                    snappedHeading.floatValue = animatedRotation
                },
            contentAlignment = Alignment.Center
        ) {
            // Children draw in order, so the bubble, needle and readout sit above the rotating
            // dial.
            RotatingCompass(azimuth = animatedRotation, dialSize = dialSize)
            AnimatedCompassOffset(pitch = pitch, roll = roll, dialSize = dialSize)
            if (wasSnapped.value) {
                CompassNeedle(
                    azimuth = animatedRotation,
                    targetAzimuth = snappedHeading.floatValue,
                    dialSize = dialSize
                )
            }
            // Shows the accuracy argument, pinned to the bottom centre of the box.
            MagneticFieldReadout(
                magneticField = accuracy,
                dialSize = dialSize,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
    }
}

@Composable
fun SensorAwareCompass(
    // What shows the readings: the compass dial here, the heading line on the dashboard's gauge.
    content: @Composable (azimuth: Float, pitch: Float, roll: Float, accuracy: Float) -> Unit = { azimuth, pitch, roll, accuracy ->
        CompassWithHaptics(azimuth = azimuth, pitch = pitch, roll = roll, accuracy = accuracy)
    }
) {
    // Support devices without a magnetometer with a reasonable fallback.
    val context = LocalContext.current
    // Checked once for the life of this composable. A missing SensorManager counts the same as no
    // magnetometer.
    val hasMagnetometer = remember {
        val sensorManager =
            context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null
    }

    if (hasMagnetometer) {
        // Requested only on this branch, so this composable asks for the compass view model only
        // when the sensor exists.
        val compassViewModel: CompassViewModel = hiltViewModel()
        val azimuth by compassViewModel.azimuthState.collectAsStateWithLifecycle()
        val pitch by compassViewModel.pitchState.collectAsStateWithLifecycle()
        val roll by compassViewModel.rollState.collectAsStateWithLifecycle()
        val accuracy by compassViewModel.accuracyState.collectAsStateWithLifecycle()

        SensorLifecycleEffect(
            { compassViewModel.startListening() },
            { compassViewModel.stopListening() }
        )

        content(azimuth, pitch, roll, accuracy)
    } else {
        // Without a magnetometer the heading comes from the track's bearing.
        val trackViewModel: TrackFlowsViewModel = hiltViewModel()

        // Pitch, roll and accuracy are fixed at 0 here, so the default content shows a centred
        // bubble and a zero readout.
        content(trackViewModel.trackState.collectAsStateWithLifecycle().value.bearing, 0f, 0f, 0f)
    }
}

@Composable
fun CompassPage(
    width: Dp,
    height: Dp
) {
    Box(
        modifier = Modifier
            .width(width)
            .height(height)
    ) {
        // Uses the default content lambda, so this page shows CompassWithHaptics.
        SensorAwareCompass()
    }
}

@Composable
fun BannerAd() {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.systemBars)
            .padding(8.dp)
    ) {
        // maxWidth and maxHeight are the space left after the system-bar insets and 8 dp padding.
        // They are passed on as the page's fixed size.
        CompassPage(width = maxWidth, height = maxHeight)
    }
}

@Composable
fun BackgroundFill(alpha: Float, color: Color = MaterialTheme.colorScheme.onBackground) {
    Canvas(modifier = Modifier.fillMaxSize()) {
        // Covers the whole canvas with the colour at the given alpha, which replaces the colour's
        // own alpha.
        drawRect(color = color.copy(alpha = alpha))
    }
}

@Composable
fun CompassRing(azimuth: Float, dialSize: Float) {
    val context = LocalContext.current
    // Listed to match the angles below in canvas degrees. Since y grows downward, 0 is right and
    // 90 is down, so east sits right, south bottom, west left and north top.
    val directions = listOf(
        context.getString(R.string.direction_east),
        context.getString(R.string.direction_south),
        context.getString(R.string.direction_west),
        context.getString(R.string.direction_north)
    )
    val angles = listOf(0, 90, 180, 270)
    val density = LocalDensity.current

    // Same 0.35 × dialSize radius as the backdrop circle and the needle arc. A 1000 px dial gives
    // a 350 px radius, 60 px labels and 35 px tick numbers.
    val radius = remember(dialSize) { 0.35f * dialSize }
    val labelTextPx = remember(dialSize) { 0.06f * dialSize }
    val tickTextPx = remember(dialSize) { 0.035f * dialSize }
    val labelFontSize = remember(dialSize) { with(density) { labelTextPx.toSp() } }
    val tickFontSize = remember(dialSize) { with(density) { tickTextPx.toSp() } }

    // Cardinal labels sit inside the ring, degree labels every 30° further out.
    val labelOffsets = remember(dialSize) {
        angles.map { angle ->
            val radians = Math.toRadians(angle.toDouble())
            // 0.65 of the radius puts cardinal labels about 0.23 × dialSize from the centre.
            val distance = radius * 0.65
            Offset((cos(radians) * distance).toFloat(), (sin(radians) * distance).toFloat())
        }
    }
    val tickLabels = remember(dialSize) {
        (0 until 360 step 30).map { angle ->
            val radians = Math.toRadians(angle.toDouble())
            val distance = dialSize * 0.4
            Offset((cos(radians) * distance).toFloat(), (sin(radians) * distance).toFloat()) to angle
        }
    }

    // Content is centred, so each offset below is measured from the dial's centre.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // Each label gets rotationZ = azimuth, which cancels the -azimuth of RotatingCompass
        // around it. The text therefore stays upright while its position turns with the dial.
        directions.forEachIndexed { index, label ->
            val offset = labelOffsets[index]
            Text(
                text = label,
                modifier = Modifier
                    .offset(pxToDp(offset.x), pxToDp(offset.y))
                    .graphicsLayer(rotationZ = azimuth),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = labelFontSize
            )
        }
        // Adding 90 turns canvas angles into compass degrees: canvas 270 (top) is labelled 0, and
        // canvas 0 (right) is labelled 90.
        tickLabels.forEach { (offset, angle) ->
            Text(
                text = ((angle + 90) % 360).toString(),
                modifier = Modifier
                    .offset(pxToDp(offset.x), pxToDp(offset.y))
                    .graphicsLayer(rotationZ = azimuth),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = tickFontSize
            )
        }
    }
}

@Composable
fun CompassNeedle(
    azimuth: Float,
    targetAzimuth: Float,
    dialSize: Float,
    arcColor: Color = Color.Green,
    lineColor: Color = Color.Green
) {
    // Radius, stroke and font scale with the dial, giving 350 px, 5 px and 40 px for a 1000 px
    // dial.
    val radius = remember(dialSize) { 0.35f * dialSize }
    val strokeWidth = remember(dialSize) { 0.005f * dialSize }
    val density = LocalDensity.current
    val fontSize = remember(dialSize) { with(density) { (0.04f * dialSize).toSp() } }

    // Normalize azimuth to 0-360 degrees for mapping to the compass indicator.
    val heading = (((azimuth % 360f) + 360f) % 360f).roundToInt().toFloat()
    // The clockwise turn from the rounded heading to the normalized target, in [0, 360). Heading
    // 30 and target 350 give (350 - 30 + 360) % 360 = 320, so turnLeft is true and sweep is 40.
    // Heading 350 and target 30 give 40, clockwise.
    val difference = ((((targetAzimuth % 360f) + 360f) % 360f) - heading + 360f) % 360f
    val turnLeft = difference > 180f
    // Always at most 180, the shorter way round.
    val sweep = if (turnLeft) 360f - difference else difference

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Arc between the top of the dial and the target, on the shorter side: counterclockwise
            // when the target lies to the left.
            drawArc(
                color = arcColor,
                startAngle = 270f,
                sweepAngle = if (turnLeft) -sweep else sweep,
                useCenter = false,
                topLeft = Offset(center.x - radius, center.y - radius),
                size = Size(radius * 2f, radius * 2f),
                style = Stroke(width = strokeWidth)
            )
            // Fixed line from the centre to the top of the dial, where the arc starts; it does not
            // rotate with the heading.
            drawLine(
                color = lineColor,
                start = center,
                end = Offset(center.x, center.y - radius),
                strokeWidth = strokeWidth
            )
        }

        // End of the arc in canvas degrees, where 270 is the top and angles grow clockwise. A
        // sweep of 20 gives 250 when turnLeft is true and 290 otherwise.
        val headingAngle = if (turnLeft) (270f - sweep + 360f) % 360f else (sweep + 270f) % 360f
        // Canvas y grows downward, so a positive sin lies below the centre. With a 40° sweep to
        // the left, 230° puts the label up and to the left of the centred box.
        val headingX = radius * cos(Math.toRadians(headingAngle.toDouble())).toFloat()
        val headingY = sin(Math.toRadians(headingAngle.toDouble())).toFloat() * radius
        // Shows the rounded current heading, not the target.
        Text(
            text = "${heading.roundToInt()}°",
            modifier = Modifier
                .offset(with(density) { headingX.toDp() }, with(density) { headingY.toDp() })
                .background(
                    MaterialTheme.colorScheme.surface.copy(alpha = 0.8f),
                    RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 4.dp, vertical = 2.dp),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = fontSize
        )

        // The sweep label sits halfway along the arc, turned to follow it.
        val sweepAngle = if (turnLeft) (sweep / 2f + 270f) % 360f else (270f - sweep / 2f + 360f) % 360f
        val sweepX = radius * cos(Math.toRadians(sweepAngle.toDouble())).toFloat()
        val sweepY = sin(Math.toRadians(sweepAngle.toDouble())).toFloat() * radius
        Text(
            text = "${sweep.roundToInt()}°",
            modifier = Modifier
                .offset(with(density) { sweepX.toDp() }, with(density) { sweepY.toDp() })
                .graphicsLayer(rotationZ = sweepAngle + 90)
                .background(
                    MaterialTheme.colorScheme.surface.copy(alpha = 0.8f),
                    RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 4.dp, vertical = 2.dp),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = fontSize
        )
    }
}

@Composable
fun AnimatedCompassOffset(pitch: Float, roll: Float, dialSize: Float) {
    // An effect copies the incoming pitch and roll into local state, so the targets below follow
    // them after the composition that received them.
    var tiltX by remember { mutableFloatStateOf(0f) }
    var tiltY by remember { mutableFloatStateOf(0f) }
    LaunchedEffect(pitch, roll) {
        tiltX = pitch
        tiltY = roll
    }

    val bubbleRadius = remember(dialSize) { 0.1f * dialSize }
    // A 1000 px dial gives a ring radius of 100 and a maxOffset of 75. The dot's radius of 25 then
    // makes a fully tilted dot just touch the ring.
    val maxOffset = remember(dialSize) { 0.75f * bubbleRadius }
    // 90° of tilt moves the bubble to the edge of its ring.
    val targetX = (tiltX / 90f * maxOffset).coerceIn(-maxOffset, maxOffset)
    // Roll is negated for the y axis. Pitch 30 gives 30 / 90 × 75 = 25 px to the right, while roll
    // 120 would give -100 and is clamped to -75.
    val targetY = (-tiltY / 90f * maxOffset).coerceIn(-maxOffset, maxOffset)

    // Medium-bouncy, low-stiffness springs let the bubble overshoot and settle rather than jump.
    val animatedX by animateFloatAsState(
        targetValue = targetX,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
            stiffness = Spring.StiffnessLow
        ),
        label = "XOffsetSpring"
    )
    val animatedY by animateFloatAsState(
        targetValue = targetY,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
            stiffness = Spring.StiffnessLow
        ),
        label = "YOffsetSpring"
    )

    val ringColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f)
    val fillColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.05f)
    val bubbleColor = MaterialTheme.colorScheme.onBackground

    // Rebuilt only when dialSize changes.
    val drawRing = remember<DrawScope.() -> Unit>(dialSize) {
        { drawCircle(color = ringColor, radius = bubbleRadius, style = Stroke()) }
    }
    val drawBubble = remember<DrawScope.(Offset) -> Unit>(dialSize) {
        { offset ->
            drawCircle(color = fillColor, radius = bubbleRadius)
            // The faint disc stays centred; only the dot moves by the animated offset.
            drawCircle(color = bubbleColor, radius = bubbleRadius / 4f, center = center + offset)
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawRing()
            drawBubble(Offset(animatedX, animatedY))
        }
    }
}

@Composable
fun MagneticFieldReadout(magneticField: Float, dialSize: Float, modifier: Modifier) {
    val density = LocalDensity.current
    // 0.03 × dialSize, which is 30 px for a 1000 px dial.
    val fontSize = remember(dialSize) { with(density) { (0.03f * dialSize).toSp() } }
    // String.format uses the default locale, so the decimal separator follows it. In an English
    // locale, 12.3 shows as 12.30 µT.
    Text(
        text = String.format("%.2f", magneticField) + " \u00b5T",
        modifier = modifier,
        color = MaterialTheme.colorScheme.onBackground,
        fontSize = fontSize,
        style = MaterialTheme.typography.bodyMedium
    )
}

@Composable
fun RotatingCompass(azimuth: Float, dialSize: Float, modifier: Modifier = Modifier) {
    // The dial turns against the heading so north keeps pointing north.
    Box(
        modifier = modifier.graphicsLayer(rotationZ = -azimuth),
        contentAlignment = Alignment.Center
    ) {
        // Backdrop first, then ring, so the labels draw over the outline. Both are rotated
        // together by this layer.
        CompassBackdrop(dialSize)
        CompassRing(azimuth, dialSize)
    }
}

@Composable
fun CompassBackdrop(dialSize: Float) {
    val outlineColor = MaterialTheme.colorScheme.onBackground
    val northColor = Color.Green

    Canvas(modifier = Modifier.fillMaxSize()) {
        // Dial outline with a marker pointing north.
        drawCircle(color = outlineColor, radius = dialSize * 0.35f, style = Stroke())
        drawLine(
            color = northColor,
            start = center,
            end = Offset(center.x, center.y - dialSize * 0.35f)
        )
    }
}

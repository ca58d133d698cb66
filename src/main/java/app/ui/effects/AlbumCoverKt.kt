package app.ui.effects

import android.graphics.Bitmap

import androidx.lifecycle.d1_2
import androidx.lifecycle.j1_2

import app.mapcontrol.MutableStateLambda

import app.state.b2_2
import app.state.e0_2
import app.state.e1_2
import app.state.h2_2
import app.state.j3_2
import app.state.k3_2
import app.state.l1_2
import app.state.o_2
import app.state.q1_2
import app.state.v_2

import app.permission.ContentLambda

import app.types.k_2

import java.util.ArrayList

import compose.r0_2

import app.ui.modalsheet.AppDialog

import m2.i_2
import m2.j

import n1.p_2
import n1.s_2

import app.sessions.e2_2
import app.sessions.s1_2

import media.legacy.MediaState

import app.playback.ui.AlbumArt
import app.playback.ui.formatDuration

import app.media.LegacyMediaViewModel

import app.tracker.ui.m_2

import u.x_2

import u1.b0_2
import u1.h0_2
import u1.j0_2

import app.gradient.BrushMask

import app.coroutine4.k8_2
import app.coroutine4.y0_2
import app.coroutine4.z0_2

import x2.o0_2

val placeholderContent: j1.d_2 = j1.d_2(-170742039, ContentLambda(14), false)

fun ProgressRing(
    durationMs: Long,
    positionMs: Long,
    size: Float,
    color: Long,
    animationDurationMs: Int,
    startAngleDegrees: Float,
    progressIncreases: Boolean,
    composer: v_2,
    changed: Int
) {
    composer.h0(-1751556375)
    // Change flags: three bits per parameter
    var dirty = if ((changed and 6) == 0) (if (composer.f(durationMs)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(positionMs)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.d(size)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.f(color)) 2048 else 1024)
    }
    var flags = (if ((changed and 0x6000) == 0) dirty or (if (composer.h(true)) 16384 else 8192) else dirty) or 0x30000
    if ((0x180000 and changed) == 0) {
        flags = flags or (if (composer.d(startAngleDegrees)) 1048576 else 524288)
    }
    if ((0xc00000 and changed) == 0) {
        flags = flags or (if (composer.h(progressIncreases)) 8388608 else 4194304)
    }
    var restartDuration = animationDurationMs
    // The body runs unless every slot reports "same". Otherwise the composer skips and the
    // previous output stays on screen.
    if (composer.W(flags and 1, (0x492493 and flags) != 4793490)) {
        val skipAnimation = composer.k(e2_2.a) as Boolean
        // Fraction of the track still remaining
        val targetProgress = if (durationMs > 0L) {
            // Position is clamped to [0, durationMs] first, so negative or past-end positions give
            // 1 or 0. Example: duration 200000 and position 50000 give (200000 - 50000) / 200000 =
            // 0.75.
            m_2.h((durationMs - m_2.j(positionMs, 0L, durationMs)).toFloat() / durationMs, 0.0f, 1.0f)
        } else {
            // A zero or negative duration gives an empty ring and avoids dividing by zero.
            0.0f
        }
        val empty: e1_2 = o_2.a
        val animatedProgress: j3_2
        // When the e2_2.a local is true, the value jumps straight to the target. A new holder is
        // remembered only when the target changes.
        if (!skipAnimation) {
            composer.f0(-1057623414)
            animatedProgress = u.e_2.b(targetProgress, u.d_2.q(300, 0, x_2.c, 2), null, composer, 0, 28)
            composer.r(false)
        } else {
            composer.f0(-1057447055)
            val targetChanged = composer.d(targetProgress)
            var cachedProgress = composer.R()
            if (targetChanged || cachedProgress === empty) {
                cachedProgress = q1_2(targetProgress)
                composer.q0(cachedProgress)
            }
            animatedProgress = cachedProgress as q1_2
            composer.r(false)
        }

        val startAngleChanged = (0x380000 and flags) == 1048576
        var cachedStartAngle = composer.R()
        if (startAngleChanged || cachedStartAngle === empty) {
            // Kotlin's % keeps the sign of the dividend, so 360 is added before the second %.
            // Example: -90 becomes 270 and 450 becomes 90, always within [0, 360).
            cachedStartAngle = (startAngleDegrees % 360.0f + 360.0f) % 360.0f
            composer.q0(cachedStartAngle)
        }
        val normalizedStartAngleDegrees = (cachedStartAngle as Number).toFloat()
        val sweepDirection = (if (progressIncreases) 1.0f else -1.0f) * 360.0f
        // The sweep is negative when progress does not increase. Example: 0.75 becomes -270
        // degrees.
        val progressAngleDegrees = (animatedProgress.value as Number).toFloat() * sweepDirection

        val sizedModifier = androidx.compose.foundation.layout.d_2.m(p_2.a, size)
        val maskStops = arrayOf(
            k_2(0.0f, u1.s_2(u1.s_2.b)),
            k_2(1.0f, u1.s_2(u1.s_2.l))
        )
        val maskBrush: h0_2 = hb.h.n(maskStops, 0.0f, 14)
        val maskedModifier = tc.k_2.E(sizedModifier, BrushMask(maskBrush), 6)

        // This is true only when the color slot holds the "different" code.
        val colorChanged = (flags and 0x1c00) == 2048
        val drawChanged = composer.d(normalizedStartAngleDegrees) or colorChanged or composer.d(progressAngleDegrees)
        var onDraw = composer.R()
        // The draw callback is rebuilt only when the start angle, color or sweep changes, so the
        // drawn arc follows the animated value.
        if (drawChanged || onDraw === empty) {
            onDraw = ProgressArcDrawer(color, normalizedStartAngleDegrees, progressAngleDegrees)
            composer.q0(onDraw)
        }
        ti.a_2.C(maskedModifier, onDraw as uh.c_2, composer, 0)
        restartDuration = 300
    } else {
        composer.Z()
    }
    val scope: h2_2? = composer.v()
    if (scope != null) {
        scope.d = ProgressRingRestart(
            durationMs,
            positionMs,
            size,
            color,
            restartDuration,
            startAngleDegrees,
            progressIncreases,
            changed
        )
    }
}

fun GradientBackground(
    modifier: s_2,
    gradientColors: List<*>,
    composer: v_2,
    changed: Int
) {
    composer.h0(309606586)
    var dirty = if ((changed and 6) == 0) (if (composer.g(modifier)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.i(gradientColors)) 32 else 16)
    }
    if (composer.W(dirty and 1, (dirty and 0x13) != 18)) {
        val paletteChanged = composer.g(gradientColors)
        var backgroundBrush = composer.R()
        val empty: e1_2 = o_2.a
        if (paletteChanged || backgroundBrush === empty) {
            // Two or more colors are used as given. One color is padded with two fixed colors, and
            // an empty list gets three fixed colors, so the brush always has at least two stops.
            if (gradientColors.size >= 2) {
                backgroundBrush = b0_2(gradientColors, null, 0L, 9187343241974906880L)
            } else if (gradientColors.size == 1) {
                val colors = arrayOf(
                    u1.s_2((gradientColors[0] as u1.s_2).a),
                    u1.s_2(u1.s_2.g),
                    u1.s_2(u1.s_2.i)
                )
                backgroundBrush = hb.h.q(hh.l_2.R(colors), 0.0f, 0.0f, 14)
            } else {
                val colors = arrayOf(
                    u1.s_2(u1.s_2.d),
                    u1.s_2(u1.s_2.g),
                    u1.s_2(u1.s_2.i)
                )
                backgroundBrush = hb.h.q(hh.l_2.R(colors), 0.0f, 0.0f, 14)
            }
            composer.q0(backgroundBrush)
        }
        val brush = backgroundBrush as u1.o_2
        var fadeOutMask = composer.R()
        // The mask has no inputs, so it is built once per composition lifetime.
        if (fadeOutMask === empty) {
            val maskStops = arrayOf(
                k_2(0.0f, u1.s_2(u1.s_2.b)),
                k_2(1.0f, u1.s_2(u1.s_2.l))
            )
            val maskBrush: h0_2 = hb.h.n(maskStops, 0.0f, 14)
            fadeOutMask = BrushMask(maskBrush)
            composer.q0(fadeOutMask)
        }
        val clippedModifier = android.support.v4.media.session.b_2.l(
            tc.k_2.E(modifier, fadeOutMask as BrushMask, 6),
            h0.f_2.a
        )

        // Box layout node
        val measurePolicy: r0_2 = b0.p_2.d(n1.c_2.a, false)
        val compositeKeyHash = composer.T.hashCode()
        val localMap: b2_2 = composer.m()
        val materialized = n1.a_2.c(composer, clippedModifier)
        val nodeFactory: i_2 = j.b
        composer.j0()
        if (composer.S) {
            composer.l(nodeFactory)
        } else {
            composer.t0()
        }
        b1.c_2.A(composer, measurePolicy, j.g)
        b1.c_2.A(composer, localMap, j.f)
        val setCompositeKeyHash: m2.h = j.j
        // The key hash is written on first insertion or when it differs from the stored one.
        if (composer.S || composer.R() != compositeKeyHash) {
            s0.e_2.u(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        b1.c_2.A(composer, materialized, j.d)
        b0.p_2.a(
            androidx.compose.foundation.a_2.a(androidx.compose.foundation.layout.d_2.c, brush),
            composer,
            0
        )
        composer.r(true)
    } else {
        composer.Z()
    }
    val scope: h2_2? = composer.v()
    if (scope != null) {
        // The restart lambda re-invokes this function with the same arguments.
        scope.d = e0_2(modifier, changed, 7, gradientColors)
    }
}

fun AlbumCover(
    modifier: s_2,
    coverSize: Float,
    albumCoverScale: Float,
    progressDiameter: j3.f_2?,
    gradientColors: List<*>,
    durationMs: Long,
    positionMs: Long,
    bitmap: Bitmap?,
    title: String?,
    subtitle: String?,
    titleColor: Long,
    subtitleColor: Long,
    isExpanded: Boolean,
    isLoading: Boolean,
    hideDetails: Boolean,
    fontWeight: b3.e_2?,
    progressIncreases: Boolean,
    composer: v_2,
    changed: Int,
    changed1: Int
) {
    composer.h0(23401902)
    var dirty = if ((changed and 6) == 0) (if (composer.g(modifier)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.d(coverSize)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.d(albumCoverScale)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.g(progressDiameter)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.i(gradientColors)) 16384 else 8192)
    }
    if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composer.f(durationMs)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composer.f(positionMs)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composer.i(bitmap)) 8388608 else 4194304)
    }
    if ((0x6000000 and changed) == 0) {
        dirty = dirty or (if (composer.g(title)) 67108864 else 33554432)
    }
    if ((changed and 0x30000000) == 0) {
        dirty = dirty or (if (composer.g(subtitle)) 536870912 else 268435456)
    }
    var dirty1 = if ((changed1 and 6) == 0) changed1 or (if (composer.f(titleColor)) 4 else 2) else changed1
    if ((changed1 and 0x30) == 0) {
        dirty1 = dirty1 or (if (composer.f(subtitleColor)) 32 else 16)
    }
    if ((changed1 and 0x180) == 0) {
        dirty1 = dirty1 or (if (composer.h(isExpanded)) 256 else 128)
    }
    if ((changed1 and 0xc00) == 0) {
        dirty1 = dirty1 or (if (composer.h(isLoading)) 2048 else 1024)
    }
    if ((changed1 and 0x6000) == 0) {
        dirty1 = dirty1 or (if (composer.h(hideDetails)) 16384 else 8192)
    }
    if ((changed1 and 0x30000) == 0) {
        dirty1 = dirty1 or (if (composer.g(fontWeight)) 131072 else 65536)
    }
    if ((changed1 and 0x180000) == 0) {
        dirty1 = dirty1 or (if (composer.h(progressIncreases)) 1048576 else 524288)
    }
    // The function skips only when both flag words report no change.
    if (composer.W(dirty and 1, (dirty and 0x12492493) != 306783378 || (0x92493 and dirty1) != 599186)) {
        composer.b0()
        // b0 and s bracket the default-value group. When bit 0 of changed is set and composer.D()
        // is false, that group is skipped.
        if ((changed and 1) != 0 && !composer.D()) {
            composer.Z()
        }
        composer.s()
        val isRtl = composer.k(s1_2.n) == j3.m_2.Rtl

        val primarySizeChanged = ((if ((dirty and 0x380) == 256) 1 else 0) or (if ((dirty and 0x70) == 32) 1 else 0)) != 0
        val cachedPrimarySize = composer.R()
        val empty: e1_2 = o_2.a
        // Primary size is coverSize times albumCoverScale, recomputed when either changes.
        // Example: 200 * 1.2 = 240.
        val primaryCoverSize = ((if (primarySizeChanged || cachedPrimarySize === empty) s0.e_2.k(coverSize * albumCoverScale, composer) else cachedPrimarySize) as j3.f_2).a
        val density = composer.k(s1_2.h) as j3.c_2

        val titleStyleChanged = composer.d(primaryCoverSize)
        var cachedTitleStyle = composer.R()
        if (titleStyleChanged || cachedTitleStyle === empty) {
            // Title text is 7% of the primary size, so 240 gives 16.8 before density conversion.
            // The subtitle below uses 6%, giving 14.4.
            val fontSize = density.n(0.07f * primaryCoverSize)
            cachedTitleStyle = o0_2(0L, fontSize, null, null, 0L, 0, 0L, 16777213)
            composer.q0(cachedTitleStyle)
        }
        val titleTextStyle = cachedTitleStyle as o0_2

        val subtitleStyleChanged = composer.d(primaryCoverSize)
        var cachedSubtitleStyle = composer.R()
        if (subtitleStyleChanged || cachedSubtitleStyle === empty) {
            val fontSize = density.n(primaryCoverSize * 0.06f)
            cachedSubtitleStyle = o0_2(0L, fontSize, null, null, 0L, 0, 0L, 16777213)
            composer.q0(cachedSubtitleStyle)
        }
        val subtitleTextStyle = cachedSubtitleStyle as o0_2

        val targetSizeChanged = ((dirty1 and 0x380) == 256) or composer.d(primaryCoverSize) or ((dirty1 and 0x1c00) == 2048)
        val cachedTargetSize = composer.R()
        // Target size is the full primary size while loading, half when expanded, and 0.35
        // otherwise. Example: 240 gives 240, 120 or 84, animated over 300 ms.
        val animatedCoverSize: j3_2 = u.e_2.a(
            ((if (targetSizeChanged || cachedTargetSize === empty) s0.e_2.k(if (isLoading) primaryCoverSize else (if (isExpanded) 0.5f else 0.35f) * primaryCoverSize, composer) else cachedTargetSize) as j3.f_2).a,
            u.d_2.q(300, 0, null, 6),
            "albumCoverSizeDp",
            composer,
            432,
            8
        )

        val largeSizeChanged = composer.d(primaryCoverSize)
        val cachedLargeSize = composer.R()
        // Example: with a primary size of 240, the large size is 0.6 * 240 = 144 and the small
        // size is 0.4 * 240 = 96.
        val largeCoverSize = ((if (largeSizeChanged || cachedLargeSize === empty) s0.e_2.k(0.6f * primaryCoverSize, composer) else cachedLargeSize) as j3.f_2).a

        val smallSizeChanged = composer.d(primaryCoverSize)
        val cachedSmallSize = composer.R()
        val smallCoverSize = ((if (smallSizeChanged || cachedSmallSize === empty) s0.e_2.k(0.4f * primaryCoverSize, composer) else cachedSmallSize) as j3.f_2).a

        val currentCoverSize = (animatedCoverSize.value as j3.f_2).a
        val primarySizeChangedAgain = composer.d(primaryCoverSize)
        val bufferChanged = composer.d(currentCoverSize) or primarySizeChangedAgain or ((dirty and 0x1c00) == 2048)
        var cachedBuffer = composer.R()
        if (bufferChanged || cachedBuffer === empty) {
            val quarterGap: Float
            val coverDp: Float
            if (progressDiameter != null) {
                // The buffer is the midpoint between the cover radius and the outer radius. The
                // outer size is progressDiameter when given, otherwise the primary size. Example:
                // outer 240 and cover 84 give 42 + (240 - 84) / 4 = 81.
                quarterGap = (progressDiameter.a - (animatedCoverSize.value as j3.f_2).a) / 4
                coverDp = (animatedCoverSize.value as j3.f_2).a
            } else {
                quarterGap = (primaryCoverSize - (animatedCoverSize.value as j3.f_2).a) / 4
                coverDp = (animatedCoverSize.value as j3.f_2).a
            }
            cachedBuffer = s0.e_2.k(coverDp / 2 + quarterGap, composer)
        }
        val layoutBuffer = (cachedBuffer as j3.f_2).a

        val spacingChanged = composer.d(primaryCoverSize)
        val cachedSpacing = composer.R()
        // Spacing uses the same 6% scale as the subtitle text.
        val textVerticalSpacing = ((if (spacingChanged || cachedSpacing === empty) hd.j.d(density.n(primaryCoverSize * 0.06f), composer) else cachedSpacing) as j3.o_2).a

        // The art click and the dialog dismiss both act on this one remembered state.
        var cachedVisible = composer.R()
        if (cachedVisible === empty) {
            cachedVisible = b1.c_2.v(false)
            composer.q0(cachedVisible)
        }
        val isVisible = cachedVisible as l1_2

        var cachedEdgeMask = composer.R()
        if (cachedEdgeMask === empty) {
            // The mask fades to the first color over the outer 5% at each end.
            val maskStops = arrayOf(
                k_2(0.0f, u1.s_2(u1.s_2.b)),
                k_2(0.05f, u1.s_2(u1.s_2.l)),
                k_2(0.95f, u1.s_2(u1.s_2.l)),
                k_2(1.0f, u1.s_2(u1.s_2.b))
            )
            val maskBrush: b0_2 = hb.h.l(maskStops, 0.0f, 0.0f, 14)
            cachedEdgeMask = BrushMask(maskBrush)
            composer.q0(cachedEdgeMask)
        }
        val edgeMask = cachedEdgeMask as BrushMask

        val dialogVisible = isVisible.value as Boolean
        var onDismiss = composer.R()
        if (onDismiss === empty) {
            onDismiss = MutableStateLambda(isVisible, 28)
            composer.q0(onDismiss)
        }
        AppDialog(
            dialogVisible,
            onDismiss as uh.a_2,
            false,
            null,
            false,
            null,
            false,
            false,
            null,
            0L,
            null,
            placeholderContent,
            composer,
            432,
            48,
            2040
        )

        // Box layout node
        val boxModifier = androidx.compose.foundation.layout.d_2.m(modifier, coverSize)
        val measurePolicy: r0_2 = b0.p_2.d(n1.c_2.e, false)
        val compositeKeyHash = composer.T.hashCode()
        val localMap: b2_2 = composer.m()
        val materialized = n1.a_2.c(composer, boxModifier)
        val nodeFactory: i_2 = j.b
        composer.j0()
        if (composer.S) {
            composer.l(nodeFactory)
        } else {
            composer.t0()
        }
        b1.c_2.A(composer, measurePolicy, j.g)
        b1.c_2.A(composer, localMap, j.f)
        val setCompositeKeyHash: m2.h = j.j
        if (composer.S || composer.R() != compositeKeyHash) {
            s0.e_2.u(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        b1.c_2.A(composer, materialized, j.d)

        val baseModifier = p_2.a
        // While loading, the background and ring are left out. The other f0 key keeps the group
        // structure balanced with the r(false) call below.
        if (!isLoading) {
            composer.f0(727508975)
            GradientBackground(
                androidx.compose.foundation.layout.d_2.m(baseModifier, coverSize),
                gradientColors,
                composer,
                (dirty shr 9) and 0x70
            )
            // The ring uses the scheme color at 30% alpha.
            val ringColor = u1.s_2.b((composer.k(z0_2.a) as y0_2).o, 0.3f)
            val ringFlags = dirty shr 15
            ProgressRing(
                durationMs,
                positionMs,
                primaryCoverSize,
                ringColor,
                0,
                if (progressIncreases) 0.0f else 180.0f,
                progressIncreases,
                composer,
                (ringFlags and 0x70) or ((ringFlags and 0xe) or 0x6000) or (0x1c00000 and (dirty1 shl 3))
            )
        } else {
            composer.f0(721950458)
        }
        composer.r(false)

        val artModifier = androidx.compose.foundation.layout.d_2.m(baseModifier, (animatedCoverSize.value as j3.f_2).a)
        var onArtClick = composer.R()
        if (onArtClick === empty) {
            onArtClick = MutableStateLambda(isVisible, 29)
            composer.q0(onArtClick)
        }
        AlbumArt(artModifier, bitmap, onArtClick as uh.a_2, composer, ((dirty shr 18) and 0x70) or 0x180, 0)

        if (!isLoading) {
            composer.f0(728478872)
            // Both info blocks share one condition: they are shown only when neither expanded nor
            // hideDetails is set.
            androidx.compose.animation.b_2.c(
                !isExpanded && !hideDetails,
                null,
                t.h0_2.a(null, 3),
                t.h0_2.b(null, 3),
                null,
                j1.i_2.d(
                    1650610814,
                    TrackInfoContent(
                        largeCoverSize,
                        edgeMask,
                        title,
                        subtitle,
                        titleTextStyle,
                        subtitleTextStyle,
                        titleColor,
                        subtitleColor,
                        smallCoverSize
                    ),
                    composer
                ),
                composer,
                200064,
                18
            )
            androidx.compose.animation.b_2.c(
                !isExpanded && !hideDetails,
                null,
                t.h0_2.a(null, 3),
                t.h0_2.b(null, 3),
                null,
                j1.i_2.d(
                    -251385497,
                    ProgressInfoContent(
                        isRtl,
                        progressIncreases,
                        layoutBuffer,
                        textVerticalSpacing,
                        durationMs,
                        positionMs,
                        fontWeight
                    ),
                    composer
                ),
                composer,
                200064,
                18
            )
        } else {
            composer.f0(721950458)
        }
        composer.r(false)
        composer.r(true)
    } else {
        composer.Z()
    }
    val scope: h2_2? = composer.v()
    if (scope != null) {
        scope.d = AlbumCoverRestart(
            modifier,
            coverSize,
            albumCoverScale,
            progressDiameter,
            gradientColors,
            durationMs,
            positionMs,
            bitmap,
            title,
            subtitle,
            titleColor,
            subtitleColor,
            isExpanded,
            isLoading,
            hideDetails,
            fontWeight,
            progressIncreases,
            changed,
            changed1
        )
    }
}

fun AlbumCoverStateful(
    modifier: s_2?,
    albumCoverSize: Float,
    albumCoverScale: Float,
    diskProgressSize: j3.f_2?,
    coverExpanded: Boolean,
    isLoading: Boolean,
    fontWeight: b3.e_2?,
    progressIncreases: Boolean,
    mediaViewModel: LegacyMediaViewModel?,
    composer: v_2,
    changed: Int,
    defaults: Int
) {
    var scale = albumCoverScale
    var progressSize = diskProgressSize
    var expanded = coverExpanded
    var loading = isLoading
    var weight = fontWeight
    var increases = progressIncreases
    composer.h0(1172216518)
    // The modifier slot is always marked static, and albumCoverSize is always compared.
    val baseDirty = changed or 6 or (if (composer.d(albumCoverSize)) 32 else 16)
    val scaleDefault = defaults and 4
    // A set bit in defaults means the argument was omitted. Its slot is then marked static, and
    // its value is filled in further down.
    var dirty = if (scaleDefault != 0) {
        baseDirty or 0x180
    } else {
        baseDirty or (if (composer.d(scale)) 256 else 128)
    }
    val progressSizeDefault = defaults and 8
    dirty = if (progressSizeDefault != 0) {
        dirty or 0xc00
    } else {
        dirty or (if (composer.g(progressSize)) 2048 else 1024)
    }
    val expandedDefault = defaults and 0x10
    dirty = if (expandedDefault != 0) {
        dirty or 0x6000
    } else {
        dirty or (if (composer.h(expanded)) 16384 else 8192)
    }
    val loadingDefault = defaults and 0x20
    if (loadingDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composer.h(loading)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if ((defaults and 0x40) == 0 && composer.g(weight)) 1048576 else 524288)
    }
    val increasesDefault = defaults and 0x80
    dirty = if (increasesDefault != 0) {
        dirty or 0xc00000
    } else {
        dirty or (if (composer.h(increases)) 8388608 else 4194304)
    }
    var allDirty = dirty or 0x2000000
    val shouldCompose = (0x2492493 and allDirty) != 38347922
    var resolvedModifier: s_2?
    var resolvedViewModel: LegacyMediaViewModel?
    if (composer.W(allDirty and 1, shouldCompose)) {
        composer.b0()
        val effectiveDirty: Int
        if ((changed and 1) != 0 && !composer.D()) {
            composer.Z()
            resolvedModifier = modifier
            // fontWeight's slot is cleared when it was defaulted. 0xf1ffffff clears the view model
            // slot, bits 25 to 27.
            effectiveDirty = (if ((defaults and 0x40) != 0) allDirty and 0x380000.inv() else allDirty) and 0xf1ffffff.toInt()
            resolvedViewModel = mediaViewModel
        } else {
            if (scaleDefault != 0) {
                // Defaults are scale 1, no progress size, collapsed, not loading, b3.e_2.a weight,
                // and increasing progress.
                scale = 1.0f
            }
            if (progressSizeDefault != 0) {
                progressSize = null
            }
            if (expandedDefault != 0) {
                expanded = false
            }
            if (loadingDefault != 0) {
                loading = false
            }
            if ((defaults and 0x40) != 0) {
                weight = b3.e_2.a
                allDirty = allDirty and 0x380000.inv()
            }
            if (increasesDefault != 0) {
                increases = true
            }
            composer.g0(1890788296)
            // Fails with IllegalStateException when no ViewModelStoreOwner is provided.
            val storeOwner: j1_2 = j5.a_2.a(composer)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val factory: xf.e_2 = a.a_2.t(storeOwner, composer)
            composer.g0(1729797275)
            // Creation extras come from the owner only when it is an androidx.lifecycle.k_2.
            // Otherwise i5.a_2.b is used.
            val extras: i5.c_2 = if (storeOwner is androidx.lifecycle.k_2) storeOwner.e() else i5.a_2.b
            val viewModel: d1_2 = mn.d_2.P(LegacyMediaViewModel::class.java, storeOwner, factory, extras, composer)
            composer.r(false)
            composer.r(false)
            resolvedViewModel = viewModel as LegacyMediaViewModel
            resolvedModifier = p_2.a
            effectiveDirty = allDirty and 0xf1ffffff.toInt()
        }
        composer.s()
        val uiState: j3_2 = pn.b_2.t(resolvedViewModel!!.stateFlow, composer)

        val paletteChanged = composer.g((uiState.value as MediaState).paletteColors)
        var cachedColors = composer.R()
        val empty: e1_2 = o_2.a
        // The color list is rebuilt only when paletteColors compares unequal. Each int becomes a
        // color via j0_2.c.
        if (paletteChanged || cachedColors === empty) {
            val paletteInts = (uiState.value as MediaState).paletteColors as Iterable<*>
            val colors = ArrayList<u1.s_2>(hh.n_2.W(paletteInts, 10))
            cachedColors = colors
            for (number in paletteInts) {
                val color = j0_2.c((number as Number).toInt())
                colors.add(u1.s_2(color))
            }
            composer.q0(cachedColors)
        }
        val gradientColors = cachedColors as List<*>

        var cachedInitialized = composer.R()
        if (cachedInitialized === empty) {
            cachedInitialized = b1.c_2.v(false)
            composer.q0(cachedInitialized)
        }
        val isInitialized = cachedInitialized as l1_2
        // Ask the view model to load once per composition lifetime
        if (!(isInitialized.value as Boolean)) {
            // The flag is set before load(), so a recomposition triggered during load() already
            // sees it true.
            isInitialized.value = true
            resolvedViewModel.load()
        }

        val durationMs = (uiState.value as MediaState).durationMs
        val positionMs = (uiState.value as MediaState).positionMs
        val artwork = (uiState.value as MediaState).artwork
        val title = (uiState.value as MediaState).title
        val subtitle = (uiState.value as MediaState).subtitle
        val colorSchemeLocal: k3_2 = z0_2.a
        val titleColor = (composer.k(colorSchemeLocal) as y0_2).o
        val subtitleColor = (composer.k(colorSchemeLocal) as y0_2).s
        val hideDetails = (uiState.value as MediaState).hideDetails
        val shiftedDirty = effectiveDirty shr 3
        AlbumCover(
            resolvedModifier!!,
            albumCoverSize,
            scale,
            progressSize,
            gradientColors,
            durationMs,
            positionMs,
            artwork,
            title,
            subtitle,
            titleColor,
            subtitleColor,
            expanded,
            loading,
            hideDetails,
            weight,
            increases,
            composer,
            effectiveDirty and 0x1ffe,
            (shiftedDirty and 0x380000) or (((effectiveDirty shr 6) and 0x1f80) or (shiftedDirty and 0x70000))
        )
    } else {
        composer.Z()
        resolvedModifier = modifier
        resolvedViewModel = mediaViewModel
    }
    val scope: h2_2? = composer.v()
    if (scope != null) {
        scope.d = AlbumCoverStatefulRestart(
            resolvedModifier,
            albumCoverSize,
            scale,
            progressSize,
            expanded,
            loading,
            weight,
            increases,
            resolvedViewModel,
            changed,
            defaults
        )
    }
}

fun RemainingTimeLabel(
    modifier: s_2,
    fontSize: Long,
    durationMs: Long,
    positionMs: Long,
    fontWeight: b3.e_2?,
    composer: v_2,
    changed: Int
) {
    composer.h0(-986202520)
    // Every parameter is compared on each call, whatever the caller's flags say.
    val dirty = changed or (if (composer.g(modifier)) 4 else 2) or (if (composer.f(fontSize)) 32 else 16) or
        (if (composer.f(durationMs)) 256 else 128) or (if (composer.f(positionMs)) 2048 else 1024) or
        (if (composer.g(fontWeight)) 16384 else 8192)
    if (composer.W(dirty and 1, (dirty and 0x2493) != 9362)) {
        composer.b0()
        if ((changed and 1) != 0 && !composer.D()) {
            composer.Z()
        }
        composer.s()
        // Example: duration 200000 and position 50000 give "-" followed by formatDuration(150000).
        val dynamicLabel = "-" + formatDuration(durationMs - positionMs)
        val paletteColor = (composer.k(z0_2.a) as y0_2).o
        val shiftedDirty = dirty shl 9
        k8_2.b(
            dynamicLabel,
            modifier,
            paletteColor,
            fontSize,
            null,
            fontWeight,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            ((dirty shl 3) and 0x70) or (0xe000 and shiftedDirty) or (shiftedDirty and 0x1c00000),
            0,
            261992
        )
    } else {
        composer.Z()
    }
    val scope: h2_2? = composer.v()
    if (scope != null) {
        scope.d = RemainingTimeLabelRestart(modifier, fontSize, durationMs, positionMs, fontWeight, changed)
    }
}

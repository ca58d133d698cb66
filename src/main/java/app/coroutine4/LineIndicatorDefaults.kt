/*
 * Resolves text-field colors and padding, and emits the field's container and decoration through a
 * ComposerHandle in explicit form, with restart groups and change bitmasks. obtainStyle builds an
 * IndicatorGeometryModel from color tokens on first use and caches it on the ThemeColors, copying
 * it when the selection colors differ. indicatorContainer paints the shape in an animated
 * container color chosen from the enabled and focus state, then adds the indicator line element.
 * decoration fills in default padding and a remembered container lambda when defaults are not
 * skipped. It then remembers the plain text of value and passes everything, with forwarded change
 * flags, to FieldLayout.layoutField.
 */
package app.coroutine4

import androidx.compose.material3.IndicatorLineElement
import androidx.compose.ui.draw.a_2
import app.animation.ColorAnimation
import app.composition.CachedLambda
import app.composition.LambdaCache
import app.fieldlayout.FieldLayout
import app.focus.FocusObserver
import app.graphics.ColorValues
import app.graphics.ShapeSpec
import app.interaction.InteractionTracker
import app.layout.BoxLayout
import app.layout.InsetValues
import app.layout.Insets
import app.paint.PaintAction
import app.richtext.StyledText
import app.selection.SelectionColors
import app.state.ComposerHandle
import app.state.RememberSentinel
import app.text.TextTransform
import app.textmap.MappedText
import app.textmap.OffsetMaps
import app.tokens.Center
import app.tokens.MotionSchemeKey
import app.ui.UiModifier
import functions.BinaryFunction

/** Defaults for text fields: colors, padding, container and decoration. */
object LineIndicatorDefaults {
    /** Dimension defaults in dp. */
    const val defaultHeight = 56f

    const val defaultWidth = 280f

    /**
     * Indicator line thicknesses in dp.
     */
    const val thinLine = 1f

    const val thickLine = 2f

    /**
     * Colors from [scheme], cached on it. A cached value is reused when its selection colors
     * equal [theme]; otherwise it is copied with [theme] (or its own when [theme] is null).
     */
    @JvmStatic
    fun obtainStyle(
        scheme: ThemeColors,
        theme: SelectionColors?
    ): IndicatorGeometryModel {
        // The first call finds no cache, falls through to the token build below and stores the
        // result; later calls start from the stored model.
        val cached = scheme.cachedFieldColors
        if (cached != null) {
            val current = cached.selectionColors
            // Equality rather than identity decides reuse, so an equal but distinct
            // SelectionColors still gets the cached instance back.
            if (current == theme) {
                return cached
            }
            // A null theme keeps the cached selection colors; when those are non-null the equality
            // check above fails for null, so each such call builds and stores a fresh copy.
            val resolved = theme ?: current
            // Arguments are positional and must follow the model's constructor order; every color
            // except the selection colors is carried over unchanged, and the copy replaces the
            // cache.
            return IndicatorGeometryModel(
                cached.focusedTextColor,
                cached.unfocusedTextColor,
                cached.disabledTextColor,
                cached.errorTextColor,
                cached.focusedContainerColor,
                cached.unfocusedContainerColor,
                cached.disabledContainerColor,
                cached.errorContainerColor,
                cached.cursorColor,
                cached.errorCursorColor,
                resolved,
                cached.focusedIndicatorColor,
                cached.unfocusedIndicatorColor,
                cached.disabledIndicatorColor,
                cached.errorIndicatorColor,
                cached.focusedLeadingIconColor,
                cached.unfocusedLeadingIconColor,
                cached.disabledLeadingIconColor,
                cached.errorLeadingIconColor,
                cached.focusedTrailingIconColor,
                cached.unfocusedTrailingIconColor,
                cached.disabledTrailingIconColor,
                cached.errorTrailingIconColor,
                cached.focusedLabelColor,
                cached.unfocusedLabelColor,
                cached.disabledLabelColor,
                cached.errorLabelColor,
                cached.focusedPlaceholderColor,
                cached.unfocusedPlaceholderColor,
                cached.disabledPlaceholderColor,
                cached.errorPlaceholderColor,
                cached.focusedSupportingTextColor,
                cached.unfocusedSupportingTextColor,
                cached.disabledSupportingTextColor,
                cached.errorSupportingTextColor,
                cached.focusedPrefixColor,
                cached.unfocusedPrefixColor,
                cached.disabledPrefixColor,
                cached.errorPrefixColor,
                cached.focusedSuffixColor,
                cached.unfocusedSuffixColor,
                cached.disabledSuffixColor,
                cached.errorSuffixColor
            ).also { scheme.cachedFieldColors = it }
        }

        // All four container states share containerColor; prefix and suffix each use one token,
        // with disabledInputOpacity applied for the disabled state; the disabled placeholder
        // reuses the disabled input color and opacity instead of the placeholder token.
        return IndicatorGeometryModel(
            ColorSchemeLookup.fromToken(scheme, Center.focusInputColor),
            ColorSchemeLookup.fromToken(scheme, Center.inputColor),
            ColorValues.withAlpha(ColorSchemeLookup.fromToken(scheme, Center.disabledInputColor), Center.disabledInputOpacity),
            ColorSchemeLookup.fromToken(scheme, Center.errorInputColor),
            ColorSchemeLookup.fromToken(scheme, Center.containerColor),
            ColorSchemeLookup.fromToken(scheme, Center.containerColor),
            ColorSchemeLookup.fromToken(scheme, Center.containerColor),
            ColorSchemeLookup.fromToken(scheme, Center.containerColor),
            ColorSchemeLookup.fromToken(scheme, Center.caretColor),
            ColorSchemeLookup.fromToken(scheme, Center.errorFocusCaretColor),
            theme,
            ColorSchemeLookup.fromToken(scheme, Center.focusActiveIndicatorColor),
            ColorSchemeLookup.fromToken(scheme, Center.activeIndicatorColor),
            ColorValues.withAlpha(ColorSchemeLookup.fromToken(scheme, Center.disabledActiveIndicatorColor), Center.disabledActiveIndicatorOpacity),
            ColorSchemeLookup.fromToken(scheme, Center.errorActiveIndicatorColor),
            ColorSchemeLookup.fromToken(scheme, Center.focusLeadingIconColor),
            ColorSchemeLookup.fromToken(scheme, Center.leadingIconColor),
            ColorValues.withAlpha(ColorSchemeLookup.fromToken(scheme, Center.disabledLeadingIconColor), Center.disabledLeadingIconOpacity),
            ColorSchemeLookup.fromToken(scheme, Center.errorLeadingIconColor),
            ColorSchemeLookup.fromToken(scheme, Center.focusTrailingIconColor),
            ColorSchemeLookup.fromToken(scheme, Center.trailingIconColor),
            ColorValues.withAlpha(ColorSchemeLookup.fromToken(scheme, Center.disabledTrailingIconColor), Center.disabledTrailingIconOpacity),
            ColorSchemeLookup.fromToken(scheme, Center.errorTrailingIconColor),
            ColorSchemeLookup.fromToken(scheme, Center.focusLabelColor),
            ColorSchemeLookup.fromToken(scheme, Center.labelColor),
            ColorValues.withAlpha(ColorSchemeLookup.fromToken(scheme, Center.disabledLabelColor), Center.disabledLabelOpacity),
            ColorSchemeLookup.fromToken(scheme, Center.errorLabelColor),
            ColorSchemeLookup.fromToken(scheme, Center.inputPlaceholderColor),
            ColorSchemeLookup.fromToken(scheme, Center.inputPlaceholderColor),
            ColorValues.withAlpha(ColorSchemeLookup.fromToken(scheme, Center.disabledInputColor), Center.disabledInputOpacity),
            ColorSchemeLookup.fromToken(scheme, Center.inputPlaceholderColor),
            ColorSchemeLookup.fromToken(scheme, Center.focusSupportingColor),
            ColorSchemeLookup.fromToken(scheme, Center.supportingColor),
            ColorValues.withAlpha(ColorSchemeLookup.fromToken(scheme, Center.disabledSupportingColor), Center.disabledSupportingOpacity),
            ColorSchemeLookup.fromToken(scheme, Center.errorSupportingColor),
            ColorSchemeLookup.fromToken(scheme, Center.inputPrefixColor),
            ColorSchemeLookup.fromToken(scheme, Center.inputPrefixColor),
            ColorValues.withAlpha(ColorSchemeLookup.fromToken(scheme, Center.inputPrefixColor), Center.disabledInputOpacity),
            ColorSchemeLookup.fromToken(scheme, Center.inputPrefixColor),
            ColorSchemeLookup.fromToken(scheme, Center.inputSuffixColor),
            ColorSchemeLookup.fromToken(scheme, Center.inputSuffixColor),
            ColorValues.withAlpha(ColorSchemeLookup.fromToken(scheme, Center.inputSuffixColor), Center.disabledInputOpacity),
            ColorSchemeLookup.fromToken(scheme, Center.inputSuffixColor)
        ).also { scheme.cachedFieldColors = it }
    }

    /** Horizontal edge padding on both sides, top padding, no bottom padding. */
    @JvmStatic
    fun defaultPadding(): InsetValues {
        val edge = FieldLayout.edgePadding
        val top = FieldLayout.topPadding
        return InsetValues(edge, top, edge, 0f)
    }

    /** Container background in the animated state color plus the indicator line. */
    fun indicatorContainer(
        enabled: Boolean,
        interactionSource: InteractionTracker,
        modifier: UiModifier,
        colors: IndicatorGeometryModel,
        shape: ShapeSpec,
        composer: ComposerHandle,
        changed: Int
    ) {
        // Opens a restart group that endRestartGroup closes at the end, on both the execute path
        // and the skip path.
        composer.startRestartGroup(-818661242)
        // Each parameter owns a bit slot and adds its higher bit when the composer reports a
        // change and its lower bit otherwise, so enabled adds 4 or 2 and interactionSource adds
        // 256 or 128; the false literal fills a fixed slot, and no bits are added for modifier.
        val dirty = changed or
            (if (composer.changed(enabled)) 4 else 2) or
            (if (composer.changed(false)) 32 else 16) or
            (if (composer.changed(interactionSource)) 256 else 128) or
            (if (composer.changed(colors)) 16384 else 8192) or
            (if (composer.changed(shape)) 131072 else 65536)
        // 38347922 is 0x2492492, the value with every masked slot on its unchanged bit and bit 0
        // clear, so the comparison is false only when nothing compared has changed.
        if (composer.shouldExecute(dirty and 1, (0x2492493 and dirty) != 38347922)) {
            composer.startDefaults()
            // Bit 0 of changed together with valid defaults means the defaults need not be
            // recomputed, so the rest of the defaults group is skipped.
            if ((changed and 1) != 0 && !composer.defaultsInvalid()) {
                composer.skipToGroupEnd()
            }
            composer.endDefaults()
            // Shifting by 6 moves the interactionSource slot into bits 1 to 3; a changed source
            // contributes 256, which becomes 4 after the shift and the mask.
            val focused = FocusObserver.collectFocused(interactionSource, composer, (dirty shr 6) and 0xe).value as Boolean
            // Disabled takes precedence, so a disabled field that still has focus uses the
            // disabled color.
            val containerColor = if (!enabled) {
                colors.disabledContainerColor
            } else if (focused) {
                colors.focusedContainerColor
            } else {
                colors.unfocusedContainerColor
            }
            // Animates toward the chosen color with the FastEffects motion spec whenever the
            // target color changes.
            val animatedColor = ColorAnimation.animate(
                containerColor,
                MotionSchemes.spec(MotionSchemeKey.FastEffects, composer),
                composer
            )
            // The bound property reference reads animatedColor.value each time the supplier is
            // called, rather than capturing the current color once.
            val colorSupplier = ColorSupplier(animatedColor::value)
            // The paint action fills shape with the supplied color, and the indicator line element
            // is chained after it on the same modifier.
            BoxLayout.box(
                a_2.b(modifier, PaintAction(23, shape, colorSupplier))
                    .then(IndicatorLineElement(enabled, interactionSource, colors, shape)),
                composer,
                0
            )
        } else {
            composer.skipToGroupEnd()
        }
        // endRestartGroup returns null when no restart is needed; otherwise the block calls this
        // function again with the same arguments and the original changed flags.
        val restartScope = composer.endRestartGroup()
        if (restartScope != null) {
            restartScope.block = ContainerRestart(this, enabled, interactionSource, modifier, colors, shape, changed)
        }
    }

    /**
     * Lays out the field around [innerTextField] with an optional [label]. Without explicit
     * defaults, padding depends on whether a label is present and the container is
     * [indicatorContainer].
     */
    fun decoration(
        value: String,
        innerTextField: BinaryFunction,
        enabled: Boolean,
        visualTransformation: TextTransform,
        interactionSource: InteractionTracker,
        label: BinaryFunction?,
        shape: ShapeSpec,
        colors: IndicatorGeometryModel,
        contentPadding: Insets?,
        container: BinaryFunction?,
        composer: ComposerHandle,
        changed: Int
    ) {
        // Follows the same restart protocol as indicatorContainer, under its own key.
        composer.startRestartGroup(1806980801)
        var dirty: Int
        // A slot that the caller already set in changed is kept as it is, and only a zero slot is
        // filled by asking the composer; for value, changed and 6 equal to 0 gives 4 if value
        // differs from last time, else 2.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(value)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            // Lambda parameters, including the label, are compared with changedInstance and plain
            // values with changed.
            dirty = dirty or (if (composer.changedInstance(innerTextField)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.changed(enabled)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composer.changed(false)) 2048 else 1024)
        }
        if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (composer.changed(visualTransformation)) 16384 else 8192)
        }
        if ((changed and 0x30000) == 0) {
            dirty = dirty or (if (composer.changed(interactionSource)) 131072 else 65536)
        }
        if ((changed and 0x180000) == 0) {
            dirty = dirty or (if (composer.changed(false)) 1048576 else 524288)
        }
        if ((changed and 0xc00000) == 0) {
            dirty = dirty or (if (composer.changedInstance(label)) 8388608 else 4194304)
        }
        if ((changed and 0x6000000) == 0) {
            // These slots compare fixed null values, so each pass they see the same argument.
            dirty = dirty or (if (composer.changedInstance(null)) 67108864 else 33554432)
        }
        if ((changed and 0x30000000) == 0) {
            dirty = dirty or (if (composer.changedInstance(null)) 536870912 else 268435456)
        }
        // The second mask covers the remaining slots: shape adds 16384 or 8192 and colors adds
        // 131072 or 65536, while 0x6000000 and 0xc80000 are preset in slots that are not compared.
        val dirty1 = 0x6000000 or
            (if (composer.changedInstance(null)) 4 else 2) or
            (if (composer.changedInstance(null)) 32 else 16) or
            (if (composer.changedInstance(null)) 256 else 128) or
            (if (composer.changedInstance(null)) 2048 else 1024) or
            (if (composer.changed(shape)) 16384 else 8192) or
            (if (composer.changed(colors)) 131072 else 65536) or
            0xc80000
        val padding: Insets?
        val containerSlot: BinaryFunction?
        if (composer.shouldExecute(dirty and 1, (dirty and 0x12492493) != 306783378 || (0x2492493 and dirty1) != 38347922)) {
            composer.startDefaults()
            val defaultsDirty: Int
            // When defaults are kept, the caller's contentPadding and container pass through
            // untouched.
            if ((changed and 1) != 0 && !composer.defaultsInvalid()) {
                composer.skipToGroupEnd()
                // Clears slot 0x380000 of the second mask before its bits are forwarded to the
                // layout call.
                defaultsDirty = dirty1 and 0x380000.inv()
                padding = contentPadding
                containerSlot = container
            } else {
                val defaultInsets: InsetValues
                // Without a label all four sides use edgePadding; with a label, top and bottom use
                // LabelPadding.verticalPadding instead.
                if (label == null) {
                    val edge = FieldLayout.edgePadding
                    defaultInsets = InsetValues(edge, edge, edge, edge)
                } else {
                    val edge = FieldLayout.edgePadding
                    val vertical = LabelPadding.verticalPadding
                    defaultInsets = InsetValues(edge, vertical, edge, vertical)
                }
                defaultsDirty = dirty1 and 0x380000.inv()
                // This branch always takes the default padding and container; LambdaCache.remember
                // under key 417908150 supplies a ContainerContent built from the current
                // interaction source, colors, shape and enabled.
                val containerLambda: CachedLambda = LambdaCache.remember(
                    417908150,
                    ContainerContent(5, interactionSource, colors, shape, enabled),
                    composer
                )
                padding = defaultInsets
                containerSlot = containerLambda
            }
            composer.endDefaults()
            // Recompute the transformed text only when the value or the transformation changed.
            val invalid = (if ((dirty and 0xe) == 4) 1 else 0) or (if ((dirty and 0xe000) != 16384) 0 else 1)
            var remembered = composer.rememberedValue()
            // The text is rebuilt when invalid or when nothing is remembered yet, as
            // RememberSentinel.empty signals; otherwise the stored MappedText is reused.
            if (invalid != 0 || remembered === RememberSentinel.empty) {
                val styled = StyledText(value)
                // The identity offset map keeps positions one to one, so the mapped text carries
                // value with unchanged offsets.
                remembered = MappedText(styled, OffsetMaps.identity)
                composer.updateRememberedValue(remembered)
            }
            val text = (remembered as MappedText).text.plain
            val placement = LabelPlacement()
            val labelSlot: CachedLambda?
            if (label == null) {
                composer.startReplaceGroup(-1353131191)
                composer.endGroup(false)
                labelSlot = null
            } else {
                composer.startReplaceGroup(-1353131190)
                // Wraps label in a LabelContent remembered under its own key, so the layout
                // receives a lambda slot.
                labelSlot = LambdaCache.remember(1110058497, LabelContent(0, label), composer)
                composer.endGroup(false)
            }
            // Change flags forwarded to the layout call.
            val shifted = dirty shr 9
            val shiftedDefaults = defaultsDirty shl 21
            // The literals 6 and 0xc00000 are fixed slot values that are set on every call.
            FieldLayout.layoutField(
                text,
                innerTextField,
                placement,
                labelSlot,
                enabled,
                interactionSource,
                padding,
                colors,
                containerSlot,
                composer,
                ((dirty shl 3) and 0x380) or 6 or (0x70000 and shifted) or (shifted and 0x380000) or
                    (shiftedDefaults and 0x1c00000) or (shiftedDefaults and 0xe000000) or
                    (shiftedDefaults and 0x70000000),
                ((dirty shr 3) and 0xe000) or
                    (((defaultsDirty shr 9) and 0xe) or ((dirty shr 6) and 0x70) or (dirty and 0x380) or (shifted and 0x1c00)) or
                    ((defaultsDirty shl 3) and 0x380000) or 0xc00000
            )
        } else {
            // Skipping keeps the caller's contentPadding and container, so the restart block below
            // receives them.
            composer.skipToGroupEnd()
            padding = contentPadding
            containerSlot = container
        }
        val restartScope = composer.endRestartGroup()
        if (restartScope != null) {
            // On restart the function is called again with the padding and container resolved in
            // this pass, together with the original changed flags.
            restartScope.block = DecorationRestart(
                this,
                value,
                innerTextField,
                enabled,
                visualTransformation,
                interactionSource,
                label,
                shape,
                colors,
                padding,
                containerSlot,
                changed
            )
        }
    }
}

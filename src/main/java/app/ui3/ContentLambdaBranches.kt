// Moved out of ContentLambda.kt, where R8 had merged them with the music tab's row of a player
// app (kind 5), which builds there; they wait in build/left-out.txt (group 4). All are library
// lambdas: 0 (a callback modifier), 1 (a composable lambda's call), 2 (foundation's text field
// minimum height), 3 (an icon's painter), 4 (a drawable's image), 6 (foundation's selection
// handle), 7 (material3's dropdown menu item), 8 (material3's menu scale and fade) and else
// (foundation's clickable with the local indication).
package app.ui3

import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.LayoutWeightElement
import app.animation.AnimTransition
import app.animation.Converters
import app.animation.TransitionAnimations
import app.checks.Checks
import app.compose2.ComposableLambda
import app.compose2.ComposableLambdas
import app.sessions.CompositionLocals
import app.font.FontResolver
import app.font.FontResolverImpl
import app.font.TextWeight
import app.graphics.ColorValue
import app.icons.DrawableImage
import app.icons.IconPainter
import app.interaction.ClickIndication
import app.interaction.InteractionTracker
import app.material.MenuItems
import app.material.MenuScope
import app.material.MotionSchemes
import app.material.TextComposables
import app.measure.MeasureLambda
import app.model.IconItem
import app.modifier.Alignments
import app.modifier.ComposedModifiers
import app.modifier.EmptyModifier
import app.modifier.UiModifier
import app.motion.MotionKey
import app.node.NodeUpdaters
import app.playback.ui.AppEntry
import app.selection.HandleDefaults
import app.selection.HandleState
import app.selection.SizeUpdateLambda
import app.slots.NodeKeys
import app.state.CapturedLambda
import app.state.ComposeEmpty
import app.state.ComposeSlotTable
import app.state.Composer
import app.state.DispatchLambda
import app.state.MutableStateHolder
import app.state.ReadableState
import app.text.TextAppearance
import app.text.TextStyles
import app.textinput.FieldSizeState
import app.textinput.FieldSizes
import app.textinput.HandleModifierFactory
import app.tracker.ui.AppUtils
import app.unit.Density
import app.unit.LayoutDirection
import app.unit.PackedSize
import functions.NullaryFunction
import functions.TernaryFunction
import functions.UnaryFunction
import app.types.Unit

/**
 * The captured value and kind are fixed at construction. apply casts b to the Composer in every
 * branch, reads a as that branch's receiver and c as its changed bits, and any kind without a
 * branch, 5 included, ends in the else branch.
 */
class ContentLambda(val captured: Any?, val kind: Int): TernaryFunction {
	override fun apply(a: Any?, b: Any?, c: Any?): Any? { val composer = b as Composer
		when(kind) { 0 -> { a as UiModifier
				(c as Number).toInt()
				// Each startReplaceGroup key is paired with an end(false) before returning; an
				// unbalanced pair would shift the slots that later rememberedValue calls read.
				composer.startReplaceGroup(-1608161351)
				val onChange = this.captured as UnaryFunction
				val changed = composer.changed(onChange)
				var remembered = composer.rememberedValue()
				// ComposeEmpty.instance marks an unused slot. The modifier is built on the first
				// pass and afterwards only when changed reports a different onChange.
				if(changed || (remembered === ComposeEmpty.instance)) {
					remembered = CallbackModifier(onChange)
					composer.updateRememberedValue(remembered)
				}
				val modifier = remembered as CallbackModifier
				composer.end(false)
				return modifier
			}
			1 -> { a as Void?
				(c as Number).toInt()
				(captured as ComposableLambda).invoke(composer, 0)
				return Unit.instance
			}
			2 -> { a as UiModifier
				(c as Number).toInt()
				// Four remembered slots are read in fixed order: resolved style, typeface state,
				// size state, then measure lambda. Keeping that order keeps each value in its own
				// slot across compositions.
				composer.startReplaceGroup(1582736677)
				val density = composer.consume(CompositionLocals.localDensity) as Density
				val fontResolver = composer.consume(CompositionLocals.localFontResolver) as FontResolver
				val layoutDirection = composer.consume(CompositionLocals.localLayoutDirection) as LayoutDirection
				val style = captured as TextAppearance
				// Layout direction is compared by its ordinal, so only a switch to another
				// direction rebuilds the resolved style.
				val styleChanged = composer.changed(style) or composer.changed(layoutDirection.ordinal)
				var resolvedValue = composer.rememberedValue()
				if(styleChanged || (resolvedValue === ComposeEmpty.instance)) {
					resolvedValue = TextStyles.resolveDefaults(style, layoutDirection)
					composer.updateRememberedValue(resolvedValue)
				}
				val resolvedStyle = resolvedValue as TextAppearance
				val fontChanged = composer.changed(fontResolver) or composer.changed(resolvedStyle)
				var typefaceValue = composer.rememberedValue()
				if(fontChanged || (typefaceValue === ComposeEmpty.instance)) {
					val spanStyle = resolvedStyle.spanStyle
					val fontFamily = spanStyle.fontFamily
					// Null weight, style or synthesis fall back to normal, 0 or 65535 before the
					// resolver is asked. The typeface comes back as a readable state.
					val fontWeight = spanStyle.fontWeight ?: TextWeight.normal
					val fontStyle = spanStyle.fontStyle?.value ?: 0
					val fontSynthesis = spanStyle.fontSynthesis?.value ?: 65535
					typefaceValue = (fontResolver as FontResolverImpl).resolve(fontFamily, fontWeight, fontStyle, fontSynthesis)
					composer.updateRememberedValue(typefaceValue)
				}
				val typefaceState = typefaceValue as ReadableState
				var sizeStateValue = composer.rememberedValue()
				// Created once and never keyed; later input changes reach it through the check
				// below. Its first style is the unresolved one, so if resolving changed the style,
				// that check rewrites it in the same pass.
				if(sizeStateValue === ComposeEmpty.instance) {
					val initialTypeface = typefaceState.getValue()
					val newState = FieldSizeState()
					sizeStateValue = newState
					newState.layoutDirection = layoutDirection
					newState.density = density
					newState.fontResolver = fontResolver
					newState.style = style
					newState.typeface = initialTypeface
					newState.minSize = FieldSizes.computeMinSize(style, density, fontResolver)
					composer.updateRememberedValue(sizeStateValue)
				}
				val sizeState = sizeStateValue as FieldSizeState
				// Read on every pass, so a new value in the typeface state shows up as a changed
				// input below.
				val typeface = typefaceState.getValue()
				// Recompute the minimum size whenever any of its inputs changed
				if(layoutDirection != sizeState.layoutDirection || density != sizeState.density
					|| fontResolver != sizeState.fontResolver || resolvedStyle != sizeState.style
					|| typeface != sizeState.typeface) {
					sizeState.layoutDirection = layoutDirection
					sizeState.density = density
					sizeState.fontResolver = fontResolver
					sizeState.style = resolvedStyle
					sizeState.typeface = typeface
					sizeState.minSize = FieldSizes.computeMinSize(resolvedStyle, density, fontResolver)
				}
				// sizeState is the same remembered object on every pass, so changedInstance is
				// normally false and the kind-3 measure lambda is kept.
				val stateChanged = composer.changedInstance(sizeState)
				var measureValue = composer.rememberedValue()
				if(stateChanged || (measureValue === ComposeEmpty.instance)) {
					measureValue = MeasureLambda(sizeState, 3)
					composer.updateRememberedValue(measureValue)
				}
				val modifier = androidx.compose.ui.layout.a_2.b(EmptyModifier.instance, measureValue as TernaryFunction)
				composer.end(false)
				return modifier
			}
			3 -> { val color = (a as ColorValue).value
				var dirty = (c as Number).toInt()
				// If the caller gave no bits for the colour, it is compared here. For example, c =
				// 0 with a changed colour gives dirty = 0b0100, and with the same colour gives
				// 0b0010.
				if((dirty and 0b0110) == 0) { dirty = dirty or (if(composer.changed(color)) 0b0100 else 0b0010) }
				// The icon can be skipped only when bit 0 is clear, the unchanged bit is set and
				// bit 4 is set. For example, c = 0b1_0000 with the same colour gives 0b1_0010,
				// which is skippable.
				if(composer.shouldExecute(dirty and 0b0001, ((dirty and 0b1_0011) != 0b0001_0010))) {
					// Shifting by 3 moves the colour bits into the paint call's second slot. For
					// example, dirty 0b0100 becomes 0b0010_0000.
					IconPainter.paint((captured as IconItem).icon, color, composer, (dirty shl 3) and 0b0111_0000)
				} else { composer.skipToGroupEnd() }
				return Unit.instance
			}
			4 -> { (a as ColorValue).value
				val changed = (c as Number).toInt()
				// Draws unless bit 0 is clear and bit 4 is set. c = 0b1_0000 lets the composer
				// skip, while 0b1_0001 draws; the drawable always gets 0b0011_0000.
				if(composer.shouldExecute(changed and 0b0001, ((changed and 0b1_0001) != 0b1_0000))) {
					DrawableImage.instance.draw(captured as Drawable, composer, 0b0011_0000)
				} else { composer.skipToGroupEnd() }
				return Unit.instance
			}
			6 -> { val it = a as UiModifier
				(c as Number).toInt()
				val handleState = captured as HandleState
				composer.startReplaceGroup(1980580247)
				val density = composer.consume(CompositionLocals.localDensity) as Density
				var sizeValue = composer.rememberedValue()
				// The size starts as PackedSize(0L) in a state created once. The position lambda
				// and the size callback both capture this same sizeState.
				if(sizeValue === ComposeEmpty.instance) {
					sizeValue = ComposeSlotTable.stateOf(PackedSize(0L))
					composer.updateRememberedValue(sizeValue)
				}
				val sizeState = sizeValue as MutableStateHolder
				val handleChanged = composer.changedInstance(handleState)
				var positionValue = composer.rememberedValue()
				// The position lambda is rebuilt only for a new handleState instance, and the size
				// callback only when density changes. Both feed HandleModifierFactory inside
				// composed.
				if(handleChanged || (positionValue === ComposeEmpty.instance)) {
					positionValue = DispatchLambda(25, handleState, sizeState)
					composer.updateRememberedValue(positionValue)
				}
				val position = positionValue as NullaryFunction
				val densityChanged = composer.changed(density)
				var sizeCallbackValue = composer.rememberedValue()
				if(densityChanged || (sizeCallbackValue === ComposeEmpty.instance)) {
					sizeCallbackValue = SizeUpdateLambda(density, sizeState, 0)
					composer.updateRememberedValue(sizeCallbackValue)
				}
				val onSizeChanged = sizeCallbackValue as UnaryFunction
				HandleDefaults.animationSpec
				val modifier = ComposedModifiers.composed(it, HandleModifierFactory(position, onSizeChanged))
				composer.end(false)
				return modifier
			}
			7 -> { val menuScope = a as MenuScope
				var dirty = (c as Number).toInt()
				if((dirty and 0b0110) == 0) {
					// When the caller gave no bits for menuScope, bit 3 picks the test: clear
					// compares with changed, set compares with changedInstance. The result sets
					// 0b0100 or 0b0010.
					dirty = dirty or (if(if((dirty and 0b1000) == 0) composer.changed(menuScope) else composer.changedInstance(menuScope)) 0b0100 else 0b0010)
				}
				if(composer.shouldExecute(dirty and 0b0001, ((dirty and 0b1_0011) != 0b0001_0010))) {
					val label = captured as String
					// The label becomes the item content through a composable lambda under a fixed
					// key. Only dirty bits 1–3 are forwarded, joined with a fixed constant.
					MenuItems.menuItem(menuScope, null, 0f, null, 0L, 0L, 0f, 0f,
						ComposableLambdas.composableLambda(-999924215, CapturedLambda(label, 11), composer), composer, (dirty and 0b1110) or 0x30000000)
				} else { composer.skipToGroupEnd() }
				return Unit.instance
			}
			8 -> { val it = a as UiModifier
				(c as Number).toInt()
				composer.startReplaceGroup(-1498516085)
				val spatialSpec = MotionSchemes.spec(MotionKey.FastSpatial, composer)
				val effectsSpec = MotionSchemes.spec(MotionKey.FastEffects, composer)
				val transition = captured as AnimTransition
				val converter = Converters.floatConverter
				val currentState = transition.visibleState
				val targetState = transition.targetState
				// Scale runs from 0.8 when hidden to 1.0 when visible. Opening, with current false
				// and target true, animates 0.8 to 1.0 on the fast spatial spec, and closing runs
				// the reverse.
				val currentVisible = currentState.n() as Boolean
				composer.startReplaceGroup(-1553362193)
				val initialScale = if (currentVisible) 1.0f else 0.8f
				composer.end(false)
				val targetVisible = targetState.getValue() as Boolean
				composer.startReplaceGroup(-1553362193)
				val targetScale = if (targetVisible) 1.0f else 0.8f
				composer.end(false)
				transition.segment()
				composer.startReplaceGroup(386845748)
				composer.end(false)
				val scale = TransitionAnimations.animate(transition, initialScale, targetScale, spatialSpec, converter, composer, 196608)
				// Alpha follows the same visibility, 0 hidden and 1 visible, but animates on the
				// fast effects spec, so scale and fade use separate specs.
				val alphaCurrentVisible = transition.visibleState.n() as Boolean
				composer.startReplaceGroup(2073045083)
				val initialAlpha = if (alphaCurrentVisible) 1.0f else 0.0f
				composer.end(false)
				val alphaTargetVisible = targetState.getValue() as Boolean
				composer.startReplaceGroup(2073045083)
				val targetAlpha = if (!alphaTargetVisible) 0.0f else 1.0f
				composer.end(false)
				transition.segment()
				composer.startReplaceGroup(-281714272)
				composer.end(false)
				val alpha = TransitionAnimations.animate(transition, initialAlpha, targetAlpha, effectsSpec, converter, composer, 196608)
				// The animated scale goes in twice, as the first two floats, and the alpha as the
				// third, each read from its animation's valueState.
				val modifier = androidx.compose.ui.graphics.a_2.b(it, (scale.valueState.getValue() as Number).toFloat(),
					(scale.valueState.getValue() as Number).toFloat(),
					(alpha.valueState.getValue() as Number).toFloat(), 0.0f, null, 0b0_0001_1111_1111_1111_1000)
				composer.end(false)
				return modifier
			}
			else -> {
				a as UiModifier
				(c as Number).toInt()
				composer.startReplaceGroup(-756081143)
				// With an indication present, null is passed as the interaction source; without
				// one, an InteractionTracker is remembered once and passed.
				val indication = composer.consume(androidx.compose.foundation.c_2.a) as ClickIndication?
				val interactionSource: InteractionTracker?
				if(indication != null) {
					// The two branches use different group keys, so the remembered tracker keeps a
					// group of its own when the indication appears or goes away.
					composer.startReplaceGroup(-1604682242)
					composer.end(false)
					interactionSource = null
				} else {
					composer.startReplaceGroup(-1604549624)
					var remembered = composer.rememberedValue()
					if(remembered === ComposeEmpty.instance) {
						remembered = InteractionTracker()
						composer.updateRememberedValue(remembered)
					}
					interactionSource = remembered as InteractionTracker
					composer.end(false)
				}
				val onClick = captured as NullaryFunction
				val modifier = androidx.compose.foundation.a_2.d(EmptyModifier.instance, interactionSource, indication, true,
					null, onClick)
				// Closes the outer group started with -756081143; the inner branch group was
				// already closed above.
				composer.end(false)
				return modifier
			}
		}
	}
}

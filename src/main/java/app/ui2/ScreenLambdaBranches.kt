// Cases 1 to 16 and the gauge case of ScreenLambda, split out of ScreenLambda.kt with their
// constructors: they wait (build/left-out.txt group 4) for the compact, pager, settings, list, sheet,
// bar, theme, field, record, history and gauge screens they call. Case 0 stands in ScreenLambda.kt.
package app.ui2

import activitypicker.ActivityPicker
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.view.Window
import boxlayout.BoxPolicies
import boxlayout.FixedInsets
import boxlayout.InsetsFactory
import buttons.BackButtonContent
import compactui.CompactScreens
import composables.ComposableBlock
import composables.LambdaCache
import conversions.UnitConversions
import fields.FieldOptions
import fields.FieldState
import fields.FieldViews
import fonts.Weight
import gaugeui.GaugeScreens
import gauges.GaugeConfig
import gauges.GaugeMarks
import gauges.GaugeRange
import geometry.PackedOffset
import graphics.Fading
import history.HistoryState
import historyui.HistoryScreens
import keys.KeyHashUpdater
import layouts.CompactLayout
import layouts.DialLayout
import layouts.GaugeLayout
import layouts.LayoutStyle
import layouts.ListLayout
import listing.ListScreens
import luo.gpstracker.defaults.types.ActivityType
import material.AppBars
import material.BarColors
import material.BarDefaults
import material.BarScrollBehavior
import material.ColorPalette
import material.Labels
import material.PaletteLocal
import material.PanelState
import material.ShapeSet
import material.SuspendBlock
import material.Theming
import material.TypeScale
import material.TypeScaleLocal
import measure.LayoutPolicy
import model.ScreenModel
import modifiers.Alignments
import modifiers.BiasPosition
import modifiers.EmptyModifier
import modifiers.ModifierMaterializer
import modifiers.UiModifier
import motion.ShiftAmount
import navigation.Navigator
import nodes.KeyHashSetter
import nodes.NodeFactory
import nodes.NodeOps
import pager.PagerPosition
import pager.PagerScreens
import readings.ReadingSource
import recordui.RecordScreens
import records.RecordEntry
import routes.RouteController
import runtime.ComposeContext
import runtime.FloatHolder
import runtime.LocalKey
import runtime.LocalValues
import runtime.MutableValueHolder
import runtime.RuntimeSupport
import runtime.ValueHolder
import settings.SettingsActions
import settings.SettingsState
import settingsui.SettingsScreen
import sheets.SheetScreens
import spacing.EdgePadding
import spacing.ItemSpacing
import system.ActivityCards
import system.SystemScreens
import tasks.TaskLauncher
import tasks.TaskScope
import text.StyleSpec
import titles.TitleContent
import units.DpValue
import zoom.PanState
import zoom.ZoomState

/**
 * Compose screen lambda. The case index selects the body that runs on invoke.
 */
class ScreenLambda : (Any?, Any?) -> Any? {
    /**
     * Chooses the branch invoke runs: 1 to 16 each have their own branch. Any other value falls to
     * the else branch that draws the gauge screen, including the 17 set by the gauge constructor.
     */
    val caseIndex: Int

    /**
     * The four captured values are stored untyped, and each branch casts them to the types its
     * callee needs. A constructor call must fill the slots in the order that branch reads them, or
     * invoke fails with a cast exception.
     */
    val firstArg: Any?
    val secondArg: Any?
    val thirdArg: Any?
    val fourthArg: Any?

    constructor(firstArg: Any?, secondArg: Any?, thirdArg: Any?, fourthArg: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
        this.fourthArg = fourthArg
    }

    constructor(firstArg: Any?, secondArg: Any?, thirdArg: Any?, fourthArg: Any?, flags: Int, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
        this.fourthArg = fourthArg
    }

    /**
     * Unlike the generic constructors, this one puts the ReadingSource in thirdArg and the
     * LayoutStyle in fourthArg, against its parameter order. Those are the same slots that cases 1
     * and 4 read them from.
     */
    constructor(modifier: UiModifier, layout: DialLayout, style: LayoutStyle, source: ReadingSource, flags: Int, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.firstArg = modifier
        this.secondArg = layout
        this.fourthArg = style
        this.thirdArg = source
    }

    /**
     * Fixes caseIndex at 17 and stores the layout in firstArg and the modifier in secondArg, the
     * reverse of the dial constructor, because the else branch reads them that way round.
     */
    constructor(modifier: UiModifier, layout: GaugeLayout, style: LayoutStyle, source: ReadingSource, flags: Int) {
        this.caseIndex = 17
        this.secondArg = modifier
        this.firstArg = layout
        this.fourthArg = style
        this.thirdArg = source
    }

    /**
     * Casts to function types such as () -> Unit or (String) -> Unit can't be checked at run time
     * because their parameter types are erased, so these casts would otherwise warn.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // In every branch but 9, p1 is the ComposeContext. Only cases 6 and 7 read p2 as the
        // changed bits; the other composable branches ignore p2 and pass a fixed value built by
        // changedFlags. Case 9 takes a Float zoom factor in p1 and a PackedOffset in p2 instead.
        when (caseIndex) {
            1 -> {
                val modifier = firstArg as UiModifier
                val layout = secondArg as CompactLayout
                val style = fourthArg as LayoutStyle
                val source = thirdArg as ReadingSource
                val composer = p1 as ComposeContext
                CompactScreens.content(modifier, layout, style, source, composer, RuntimeSupport.changedFlags(1))
            }
            2 -> {
                val onClick = firstArg as () -> Unit
                val modifier = secondArg as UiModifier
                val position = thirdArg as PagerPosition
                val spacing = fourthArg as ItemSpacing
                val composer = p1 as ComposeContext
                PagerScreens.pages(onClick, modifier, position, spacing, composer, RuntimeSupport.changedFlags(1))
            }
            3 -> {
                val modifier = firstArg as UiModifier
                val model = secondArg as ScreenModel
                val state = thirdArg as SettingsState
                val actions = fourthArg as SettingsActions
                val composer = p1 as ComposeContext
                SettingsScreen.content(modifier, model, state, actions, composer, RuntimeSupport.changedFlags(1))
            }
            4 -> {
                val modifier = firstArg as UiModifier
                val layout = secondArg as ListLayout
                val style = fourthArg as LayoutStyle
                val source = thirdArg as ReadingSource
                val composer = p1 as ComposeContext
                ListScreens.content(modifier, layout, style, source, composer, RuntimeSupport.changedFlags(1))
            }
            5 -> {
                val navigator = firstArg as Navigator
                val panel = secondArg as PanelState
                val padding = thirdArg as EdgePadding
                val routes = fourthArg as RouteController
                val composer = p1 as ComposeContext
                SheetScreens.content(navigator, panel, padding, routes, composer, RuntimeSupport.changedFlags(1))
            }
            6 -> {
                val actions = firstArg as (Any?, Any?, Any?) -> Any?
                val scrollBehavior = secondArg as BarScrollBehavior
                val title = thirdArg as String
                val onBack = fourthArg as () -> Unit
                val composer = p1 as ComposeContext
                val changed = p2 as Int
                // Only changed bits 0–1 equal to 2 pass false as the second argument and let the
                // composer skip. For example, changed = 2 can skip, while 0, 1 or 3 build the bar.
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    val insets: FixedInsets = InsetsFactory.uniform(0)
                    val barHeight = BarDefaults.height
                    val paletteKey: LocalKey = PaletteLocal.key
                    // The first two colour arguments are both the palette's background and the
                    // third is its onBackground, all read from the palette local at this point of
                    // the composition.
                    val colors: BarColors = BarDefaults.colors(
                        (composer.read(paletteKey) as ColorPalette).background,
                        (composer.read(paletteKey) as ColorPalette).background,
                        (composer.read(paletteKey) as ColorPalette).onBackground,
                        composer,
                        52
                    )
                    // The title and back button go in as TitleContent and BackButtonContent, each
                    // handed to LambdaCache.remember under its own fixed key. The actions lambda
                    // from firstArg and the scroll behavior from secondArg are passed straight
                    // through.
                    AppBars.topBar(
                        LambdaCache.remember(1325503350, TitleContent(title, 4), composer), null,
                        LambdaCache.remember(-2078389324, BackButtonContent(4, onBack), composer),
                        actions, 0.0f, insets, colors, scrollBehavior, composer, 390
                    )
                } else {
                    // Taken when shouldRun reports nothing to redo; the branch's whole group is
                    // skipped instead of rebuilt.
                    composer.skipGroup()
                }
            }
            7 -> {
                val label = firstArg as String
                val progress = secondArg as ValueHolder
                val firstSize = thirdArg as ValueHolder
                val secondSize = fourthArg as ValueHolder
                val composer = p1 as ComposeContext
                val changed = p2 as Int
                // Uses the same skip rule as case 6: only changed bits 0–1 equal to 2 let the
                // composer skip the box and its two labels.
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    val root = EmptyModifier.instance
                    val modifier: UiModifier = androidx.compose.foundation.layout.a_2.q(
                        androidx.compose.foundation.layout.d_2.f(root, 1.0f), 0.0f, 0.0f, 16.0f, 0.0f, 11
                    )
                    // Top-start alignment, with false as its second argument, becomes the box
                    // node's measure policy, written onto the node further down.
                    val policy: LayoutPolicy = BoxPolicies.forAlignment(Alignments.topStart, false)
                    val keyHash = composer.keyHash.hashCode()
                    val locals: LocalValues = composer.localValues()
                    val materialized: UiModifier = ModifierMaterializer.materialize(composer, modifier)
                    val factory: NodeFactory = NodeOps.factory
                    // Node setup keeps this order: start the node, then create it on first
                    // insertion or reuse the existing one. Next it writes policy, locals, key hash
                    // and modifier, and emits the two labels as children before endNode closes it.
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    RuntimeSupport.update(composer, policy, NodeOps.setPolicy)
                    RuntimeSupport.update(composer, locals, NodeOps.setLocals)
                    val setKeyHash: KeyHashSetter = NodeOps.setKeyHash
                    // The key hash is written only when the node is new or the remembered value
                    // differs from the current hash, so an unchanged hash costs no node update.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashUpdater.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    RuntimeSupport.update(composer, materialized, NodeOps.setModifier)
                    val startAlignment: BiasPosition = Alignments.centerStart
                    val boxScope = androidx.compose.foundation.layout.b_2.a
                    // The first label sits at centerStart and keeps alpha 1 while progress is
                    // below 0.6. The holder's value is read as a Number, so any numeric type it
                    // holds works.
                    val firstModifier = Fading.alpha(
                        boxScope.a(root, startAlignment),
                        if ((progress.value as Number).toFloat() >= 0.6f) 0.0f else 1.0f
                    )
                    // Both labels share this weight. Their base styles differ, headlineLarge
                    // against titleLarge, and each takes its font size from its own holder,
                    // converted from dp to sp.
                    val weight: Weight = Weight.strong
                    val typeScaleKey: LocalKey = TypeScaleLocal.key
                    // The two labels cross-fade as the progress value passes 0.6 and 0.7
                    Labels.text(
                        label, firstModifier, 0L, 0L, weight, null, 0L, null, 0L, 2, false, 1, 0,
                        StyleSpec.copyWith(
                            (composer.read(typeScaleKey) as TypeScale).headlineLarge, 0L,
                            UnitConversions.dpToSp((firstSize.value as DpValue).value, composer), null, null,
                            0L, 0L, null, 16777213
                        ),
                        composer, 1572864, 24960, 110524
                    )
                    // Between the two thresholds both alphas are 0. At progress 0.65 the first
                    // label gets 0 (0.65 ≥ 0.6) and the second also gets 0 (0.65 < 0.7), so
                    // neither is visible.
                    Labels.text(
                        label,
                        Fading.alpha(
                            boxScope.a(root, Alignments.center),
                            if ((progress.value as Number).toFloat() >= 0.7f) 1.0f else 0.0f
                        ),
                        0L, 0L, weight, null, 0L, null, 0L, 2, false, 1, 0,
                        StyleSpec.copyWith(
                            (composer.read(typeScaleKey) as TypeScale).titleLarge, 0L,
                            UnitConversions.dpToSp((secondSize.value as DpValue).value, composer), null, null,
                            0L, 0L, null, 16777213
                        ),
                        composer, 1572864, 24960, 110524
                    )
                    // Closes the node opened by startNode; both labels emitted since then became
                    // its children.
                    composer.endNode(true)
                } else {
                    composer.skipGroup()
                }
            }
            8 -> {
                val palette = firstArg as ColorPalette
                val shapes = secondArg as ShapeSet
                val typeScale = thirdArg as TypeScale
                val content = fourthArg as ComposableBlock
                val composer = p1 as ComposeContext
                // Palette, shapes and type scale go to Theming.theme with the content block, using
                // the fixed flag value 385 rather than anything read from p2.
                Theming.theme(palette, shapes, typeScale, content, composer, RuntimeSupport.changedFlags(385))
            }
            9 -> {
                val zoomState = firstArg as ZoomState
                val panState = secondArg as PanState
                val boundsState: ValueHolder = thirdArg as MutableValueHolder
                val scope = fourthArg as TaskScope
                val factor = p1 as Float
                // The x coordinate is the upper 32 bits of the packed value, reinterpreted as
                // float bits; the lower 32 bits are not read.
                val pointerX = Float.fromBits(((p2 as PackedOffset).packed shr 32).toInt())
                val scroll = panState.scroll.current()
                val bounds = boundsState.value as RectF
                zoomState.zooming = true
                val scale: FloatHolder = zoomState.scale
                // The old scale is read before applyScale so the check below can tell whether the
                // scale actually moved.
                val previous = scale.current()
                zoomState.applyScale(scale.current() * factor)
                val shift: ShiftAmount
                // When applyScale leaves the scale where it was, the shift is zero, so the pan is
                // not moved.
                if (scale.current() == previous) {
                    shift = ShiftAmount(0.0f)
                } else {
                    // Keep the point under the pointer in place while scaling
                    val anchor = scroll + pointerX - bounds.left
                    // The shift grows the anchor distance by the scale ratio. With scroll 100,
                    // pointerX 300 and bounds.left 50, the anchor is 350; going from 1.0 to 2.0
                    // gives 2.0 / 1.0 × 350 − 350 = 350.
                    val delta = scale.current() / previous * anchor - anchor
                    shift = ShiftAmount(delta)
                }
                // The shift is not applied here. It is wrapped with panState in a SuspendBlock and
                // handed to TaskLauncher.launch in the captured scope.
                TaskLauncher.launch(scope, null, null, SuspendBlock(panState, shift, null, 4), 3)
            }
            10 -> {
                val label = firstArg as ComposableBlock
                val text = secondArg as String
                val options = thirdArg as FieldOptions
                val trailing = fourthArg as ComposableBlock
                val composer = p1 as ComposeContext
                // Each forwarding case passes its own fixed flag value: 3079 here, 3073 in case
                // 12, 385 in case 8 and changedFlags(1) elsewhere.
                FieldViews.labeled(label, text, options, trailing, composer, RuntimeSupport.changedFlags(3079))
            }
            11 -> {
                val modifier = firstArg as UiModifier
                val text = secondArg as String
                val state = thirdArg as FieldState
                val onChange = fourthArg as (String) -> Unit
                val composer = p1 as ComposeContext
                FieldViews.editable(modifier, text, state, onChange, composer, RuntimeSupport.changedFlags(1))
            }
            12 -> {
                val entry = firstArg as RecordEntry
                val config = secondArg as GaugeConfig
                val onConfirm = thirdArg as () -> Unit
                val onDismiss = fourthArg as () -> Unit
                val composer = p1 as ComposeContext
                RecordScreens.entry(entry, config, onConfirm, onDismiss, composer, RuntimeSupport.changedFlags(3073))
            }
            13 -> {
                val context = firstArg as Context
                val intent = secondArg as Intent
                val window = thirdArg as Window
                val model = fourthArg as ScreenModel
                val composer = p1 as ComposeContext
                // Context, intent, window and model all go to SystemScreens.effects, and as in the
                // other forwarding cases p2 is not read.
                SystemScreens.effects(context, intent, window, model, composer, RuntimeSupport.changedFlags(1))
            }
            14 -> {
                val modifier = firstArg as UiModifier
                val navigator = secondArg as Navigator
                val history = thirdArg as HistoryState
                val model = fourthArg as ScreenModel
                val composer = p1 as ComposeContext
                HistoryScreens.content(modifier, navigator, history, model, composer, RuntimeSupport.changedFlags(1))
            }
            15 -> {
                val first = firstArg as String
                val second = secondArg as String
                val third = thirdArg as String
                val type = fourthArg as ActivityType
                val composer = p1 as ComposeContext
                ActivityCards.card(first, second, third, type, composer, RuntimeSupport.changedFlags(1))
            }
            16 -> {
                val type = firstArg as ActivityType
                val modifier = secondArg as UiModifier
                val onSelect = thirdArg as (ActivityType) -> Unit
                val onDismiss = fourthArg as () -> Unit
                val composer = p1 as ComposeContext
                ActivityPicker.picker(type, modifier, onSelect, onDismiss, composer, RuntimeSupport.changedFlags(1))
            }
            else -> {
                // Reached for caseIndex 17 from the gauge constructor and for any index without
                // its own branch. The modifier comes from secondArg and the layout from firstArg,
                // matching that constructor.
                val modifier = secondArg as UiModifier
                val layout = firstArg as GaugeLayout
                val style = fourthArg as LayoutStyle
                val source = thirdArg as ReadingSource
                val composer = p1 as ComposeContext
                GaugeScreens.gauge(modifier, layout, style, source, composer, RuntimeSupport.changedFlags(1))
            }
        }
        // Every branch ends here, case 9 included, so invoke returns Unit whatever its callee did.
        return Unit
    }
}

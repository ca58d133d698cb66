/*
 * Holds eight composable bodies for the navigation suite, selected by caseIndex in invoke, which
 * first casts its arguments to a Composer and an Int of changed bits. Each body receives the three
 * captured values as parameters, tests the changed bits with shouldExecute, and either does its
 * work or calls skipToGroupEnd. Five bodies emit their own layout node in the same fixed sequence:
 * pick a measure policy, materialize the modifier, start a reusable node, create or reuse it,
 * apply the setters, then emit children. Cases 6 and 7 are built by ComposableSlotLambda for the
 * scaffold's item and content.
 */
package app.ui.navigation

import animation.MotionSpec
import animation.TransitionHolder
import callbacks.LayoutStateCallback
import collections.ListFactory
import app.compose2.ComposableLambda
import context.EmptyContext
import app.scheduling.CoroutineScope
import emit.ContentEmitter
import functions.BinaryFunction
import functions.UnaryFunction
import graphics.Shape
import helpers.NodeHelpers
import indicators.IndicatorLayerBlock
import insets.InsetsProviders
import app.ui3.Arrangements
import layout.BoxLayout
import layout.ColumnLayout
import layout.ColumnScopeImpl
import layout.Insets
import layout.InsetsPadding
import layout.IntrinsicSize
import layout.ModifierFactory
import layout.PaddingValues
import app.ui3.SidedInsets
import material.ContentLayouts
import material.IndicatorColors
import material.ItemDimensions
import material.ItemScope
import material.ScopedMotion
import app.coroutine4.MeasurePolicy
import measure.MultiContent
import measure.ScopedMeasurePolicy
import node.NodeSetters
import scroll.ScrollModifiers
import scrolling.ScrollState
import app.state.Composer
import state.ComposerConstants
import app.state.MutableStateHolder
import state.RuntimeFunctions
import state.StateHolder
import suite.NavigationSuite
import suite.SuiteColors
import suite.SuiteState
import suite.SuiteVisibility
import app.types.Unit
import serializers.Alignments
import serializers.EmptyModifier
import serializers.Modifier
import serializers.ModifierMaterializer

/**
 * Composable lambda bodies of the navigation suite; [caseIndex] selects which body runs.
 */
class NavigationContentLambda : BinaryFunction<Any?, Any?, Any?> {
    /**
     * Values 0 to 6 select a named body; any other value, 7 included, runs clickableContent.
     */
    @JvmField
    val caseIndex: Int

    /**
     * The three captured values reach the chosen body positionally; that body gives them their
     * meaning and casts them, so a wrong type fails only when it runs.
     */
    @JvmField
    val captured1: Any?

    @JvmField
    val captured2: Any?

    @JvmField
    val captured3: Any?

    constructor(captured1: Any?, content: ComposableLambda, captured3: Any?, caseIndex: Int) {
        // Chosen when the second argument is statically a ComposableLambda; in that case the
        // middle argument lands in captured2.
        this.caseIndex = caseIndex
        this.captured1 = captured1
        this.captured2 = content
        this.captured3 = captured3
    }

    /**
     * Swaps the slots relative to the first constructor: the middle argument goes to captured3 and
     * the third to captured2, so callers list them in the other order.
     */
    constructor(captured1: Any?, captured3: Any?, captured2: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.captured1 = captured1
        this.captured3 = captured3
        this.captured2 = captured2
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        when (caseIndex) {
            0 -> bodyWithModifier(composer, changed, captured1, captured2, captured3)
            1 -> body(composer, changed, captured1, captured2, captured3)
            2 -> indicator(composer, changed, captured1, captured2, captured3)
            3 -> coloredCircle(composer, changed, captured1, captured2, captured3)
            4 -> indicatorRow(composer, changed, captured1, captured2, captured3)
            5 -> bodyWithStyles(composer, changed, captured1, captured2, captured3)
            6 -> BottomNavigationContent(composer, changed, captured1, captured2, captured3)
            else -> clickableContent(composer, changed, captured1, captured2, captured3)
        }
        return Unit.INSTANCE
    }
}

/**
 * Case 0: emits a top-start box node whose modifier carries a callback over the state holder, then
 * passes the content to ContentEmitter.emit with the node still open.
 */
private fun NavigationContentLambda.bodyWithModifier(
    composer: Composer,
    changed: Int,
    modifier: Any?,
    content: Any?,
    state: Any?,
) {
    // Bit 0 of changed is the first argument, and the second is false only when the low two bits
    // equal 2. For example, changed = 6 gives 0 and false, while changed = 1 gives 1 and true. The
    // same test opens every body below.
    if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
        val baseModifier = modifier as Modifier
        val layoutState = state as MutableStateHolder
        var positionCallback = composer.rememberedValue()
        // Only the first composition, when the slot still holds Empty, creates the callback; later
        // compositions reuse the stored instance.
        if (positionCallback === ComposerConstants.Empty) {
            positionCallback = LayoutStateCallback(layoutState, 6)
            composer.updateRememberedValue(positionCallback)
        }
        val positionedModifier = androidx.compose.ui.layout.a_2.d(baseModifier, positionCallback as UnaryFunction<*, *>)
        val body = content as ComposableLambda
        val measurePolicy = BoxLayout.measurePolicy(Alignments.TopStart, true)
        // Emit a reusable layout node carrying the measure policy, locals, key hash and modifier.
        val compositeKeyHash = java.lang.Long.hashCode(composer.compoundKeyHash)
        val localMap = composer.currentCompositionLocalMap()
        val materializedModifier = ModifierMaterializer.materialize(composer, positionedModifier)
        val factory = NodeSetters.Constructor
        // The node must be started and created or reused before any setter runs, because the
        // setters act on the current node; the children come after the setters.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        RuntimeFunctions.set(composer, measurePolicy, NodeSetters.SetMeasurePolicy)
        RuntimeFunctions.set(composer, localMap, NodeSetters.SetResolvedCompositionLocals)
        val keyHashSetter = NodeSetters.SetCompositeKeyHash
        // The key hash is written on insertion, or when the remembered value differs from the
        // current hash, so an unchanged hash causes no update on recomposition.
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            NodeHelpers.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, keyHashSetter)
        }
        RuntimeFunctions.set(composer, materializedModifier, NodeSetters.SetModifier)
        ContentEmitter.emit(0, body, composer, true)
    } else {
        composer.skipToGroupEnd()
    }
}

/**
 * Case 1: passes captured1 through two layout helpers with ItemDimensions.height and
 * IntrinsicSize.Max, then wraps it with ScrollModifiers.scroll over the scroll state in captured3.
 */
private fun NavigationContentLambda.body(
    composer: Composer,
    changed: Int,
    modifier: Any?,
    content: Any?,
    scrollState: Any?,
) {
    if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
        val scrolledModifier = ScrollModifiers.scroll(
            androidx.compose.foundation.layout.a_2.r(
                androidx.compose.foundation.layout.a_2.o(modifier as Modifier, 0.0f, ItemDimensions.height, 1),
                IntrinsicSize.Max,
            ),
            scrollState as ScrollState,
            true,
        )
        val body = content as ComposableLambda
        // The children are laid out as a column with top arrangement and start alignment.
        val measurePolicy = ColumnLayout.measurePolicy(Arrangements.Top, Alignments.Start, composer, 0)
        val compositeKeyHash = java.lang.Long.hashCode(composer.compoundKeyHash)
        val localMap = composer.currentCompositionLocalMap()
        val materializedModifier = ModifierMaterializer.materialize(composer, scrolledModifier)
        val factory = NodeSetters.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        RuntimeFunctions.set(composer, measurePolicy, NodeSetters.SetMeasurePolicy)
        RuntimeFunctions.set(composer, localMap, NodeSetters.SetResolvedCompositionLocals)
        val keyHashSetter = NodeSetters.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            NodeHelpers.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, keyHashSetter)
        }
        RuntimeFunctions.set(composer, materializedModifier, NodeSetters.SetModifier)
        // The content runs in ColumnScopeImpl while the node is open, and end(true) closes the
        // node only after it.
        body.invoke(ColumnScopeImpl.INSTANCE, composer, 6)
        composer.end(true)
    } else {
        composer.skipToGroupEnd()
    }
}

/**
 * Case 2: draws the indicator through BoxLayout.box. Its modifier combines the fixed "indicator"
 * string, a remembered layer block over the state holder, the indicatorColor of the
 * IndicatorColors, and the Shape.
 */
private fun NavigationContentLambda.indicator(
    composer: Composer,
    changed: Int,
    state: Any?,
    shape: Any?,
    colors: Any?,
) {
    val indicatorState = state as StateHolder
    if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
        val modifier = androidx.compose.ui.layout.a_2.c(EmptyModifier.INSTANCE, "indicator")
        // The layer block is rebuilt on the first composition or when composer.changed reports a
        // different state holder; otherwise the stored block is reused.
        val stateChanged = composer.changed(indicatorState)
        var layerBlock = composer.rememberedValue()
        if (stateChanged || layerBlock === ComposerConstants.Empty) {
            layerBlock = IndicatorLayerBlock(indicatorState, 3)
            composer.updateRememberedValue(layerBlock)
        }
        BoxLayout.box(
            androidx.compose.foundation.a_2.b(
                androidx.compose.ui.graphics.a_2.a(modifier, layerBlock as UnaryFunction<*, *>),
                (colors as IndicatorColors).indicatorColor,
                shape as Shape,
            ),
            composer,
            0,
        )
    } else {
        composer.skipToGroupEnd()
    }
}

/**
 * Case 3: only forwards its three captures, as content, body and padding, to
 * ContentLayouts.layout.
 */
private fun NavigationContentLambda.coloredCircle(
    composer: Composer,
    changed: Int,
    content: Any?,
    body: Any?,
    padding: Any?,
) {
    if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
        ContentLayouts.layout(
            content as BinaryFunction<*, *, *>,
            body as ComposableLambda,
            padding as PaddingValues,
            composer,
            0,
        )
    } else {
        composer.skipToGroupEnd()
    }
}

/**
 * Case 4: remembers a coroutine scope, a ScopedMotion over that scope and the MotionSpec, and a
 * ScopedMeasurePolicy over that motion. It then emits a node whose children are the two captured
 * lambdas.
 */
private fun NavigationContentLambda.indicatorRow(
    composer: Composer,
    changed: Int,
    first: Any?,
    second: Any?,
    spec: Any?,
) {
    if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
        // The three remembered values are read in a fixed order (scope, motion, policy), so each
        // rememberedValue call meets its own stored value. Inserting or reordering remember steps
        // shifts which value each call reads.
        var rememberedScope = composer.rememberedValue()
        if (rememberedScope === ComposerConstants.Empty) {
            rememberedScope = RuntimeFunctions.createCoroutineScope(EmptyContext.INSTANCE, composer)
            composer.updateRememberedValue(rememberedScope)
        }
        val coroutineScope = rememberedScope as CoroutineScope
        val motionSpec = spec as MotionSpec
        // Like the scope, the motion is created only when its slot holds Empty, so a later
        // composition keeps the stored instance.
        var rememberedMotion = composer.rememberedValue()
        if (rememberedMotion === ComposerConstants.Empty) {
            rememberedMotion = ScopedMotion(coroutineScope, motionSpec)
            composer.updateRememberedValue(rememberedMotion)
        }
        val scopedMotion = rememberedMotion as ScopedMotion
        val modifier = androidx.compose.foundation.layout.a_2.g(EmptyModifier.INSTANCE)
        // The two lambdas are wrapped into one MultiContent and a fresh ComposableLambda on every
        // composition; only the scope, motion and policy are remembered.
        val contents = ListFactory.listOf(
            arrayOf<BinaryFunction<*, *, *>>(first as BinaryFunction<*, *, *>, second as ComposableLambda),
        )
        val multiContent = MultiContent(contents, 0)
        val body = ComposableLambda(1271844412, multiContent, true)
        var rememberedPolicy = composer.rememberedValue()
        if (rememberedPolicy === ComposerConstants.Empty) {
            rememberedPolicy = ScopedMeasurePolicy(scopedMotion)
            composer.updateRememberedValue(rememberedPolicy)
        }
        val measurePolicy = rememberedPolicy as MeasurePolicy
        val compositeKeyHash = java.lang.Long.hashCode(composer.compoundKeyHash)
        val localMap = composer.currentCompositionLocalMap()
        val materializedModifier = ModifierMaterializer.materialize(composer, modifier)
        val factory = NodeSetters.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        RuntimeFunctions.set(composer, measurePolicy, NodeSetters.SetMeasurePolicy)
        RuntimeFunctions.set(composer, localMap, NodeSetters.SetResolvedCompositionLocals)
        val keyHashSetter = NodeSetters.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            NodeHelpers.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, keyHashSetter)
        }
        RuntimeFunctions.set(composer, materializedModifier, NodeSetters.SetModifier)
        ContentEmitter.emit(0, body, composer, true)
    } else {
        composer.skipToGroupEnd()
    }
}

/**
 * Case 5: emits a top-start box node (with its flag false, unlike case 0) whose modifier is
 * composed from a ModifierFactory over the transition holder.
 */
private fun NavigationContentLambda.bodyWithStyles(
    composer: Composer,
    changed: Int,
    transition: Any?,
    content: Any?,
    itemScope: Any?,
) {
    if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
        val transitionHolder = transition as TransitionHolder
        val modifier = ModifierMaterializer.composed(EmptyModifier.INSTANCE, ModifierFactory(transitionHolder, 8))
        val body = content as ComposableLambda
        val scope = itemScope as ItemScope
        val measurePolicy = BoxLayout.measurePolicy(Alignments.TopStart, false)
        val compositeKeyHash = java.lang.Long.hashCode(composer.compoundKeyHash)
        val localMap = composer.currentCompositionLocalMap()
        val materializedModifier = ModifierMaterializer.materialize(composer, modifier)
        val factory = NodeSetters.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        RuntimeFunctions.set(composer, measurePolicy, NodeSetters.SetMeasurePolicy)
        RuntimeFunctions.set(composer, localMap, NodeSetters.SetResolvedCompositionLocals)
        val keyHashSetter = NodeSetters.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            NodeHelpers.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, keyHashSetter)
        }
        RuntimeFunctions.set(composer, materializedModifier, NodeSetters.SetModifier)
        // The content runs with the ItemScope as receiver inside the open node, and end(true)
        // closes the node after it.
        body.invoke(scope, composer, 6)
        composer.end(true)
    } else {
        composer.skipToGroupEnd()
    }
}

/**
 * Case 6: ComposableSlotLambda builds this case with label in captured1, onClick in captured2 and
 * colors in captured3, matching these parameters.
 */
private fun NavigationContentLambda.BottomNavigationContent(
    composer: Composer,
    changed: Int,
    label: Any?,
    onClick: Any?,
    colors: Any?,
) {
    if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
        // The first argument passed to suiteItem is always null here.
        NavigationSuite.suiteItem(null, label as String, colors as SuiteColors, onClick as UnaryFunction<*, *>, composer, 0)
    } else {
        composer.skipToGroupEnd()
    }
}

/**
 * Case 7: chooses insets from the suite state and the layout type string, then emits a top-start
 * box node padded by those insets and emits the content inside it.
 */
private fun NavigationContentLambda.clickableContent(
    composer: Composer,
    changed: Int,
    state: Any?,
    content: Any?,
    layoutType: Any?,
) {
    // The cast runs before the skip test, so a wrong type fails even on a skipped pass.
    val suiteState = state as SuiteState
    if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
        val insets: Insets
        // No insets while the suite is hidden and not animating.
        if (suiteState.visibility.getValue() as SuiteVisibility == SuiteVisibility.Hidden &&
            !(suiteState.animation.running.getValue() as Boolean)
        ) {
            // Each branch opens a replace group with its own key and closes it with end(false), so
            // the composer keeps the branches apart when the choice changes between compositions.
            // This branch's group stays empty.
            composer.startReplaceGroup(-1636784822)
            composer.end(false)
            insets = NavigationSuite.ZeroInsets
        } else {
            composer.startReplaceGroup(-1636686025)
            // layoutType must match one of three exact strings; any other value falls to zero
            // insets.
            val type = layoutType as String
            if (type == "NavigationBar") {
                composer.startReplaceGroup(-1715358946)
                val systemInsets = InsetsProviders.systemBars(composer)
                // The flags are combined before the call: 0xf or 0x20 is 47, and the result is
                // wrapped again with 32.
                val sidedInsets = SidedInsets(systemInsets, 0xf or 0x20)
                insets = SidedInsets(sidedInsets, 32)
                composer.end(false)
            } else if (type == "NavigationRail") {
                composer.startReplaceGroup(-1715350915)
                val systemInsets = InsetsProviders.systemBars(composer)
                // Here 0x30 or 9 is 57, then the result is wrapped with 9. The drawer branch uses
                // the same two values, so rail and drawer get identical insets.
                val sidedInsets = SidedInsets(systemInsets, 0x30 or 9)
                insets = SidedInsets(sidedInsets, 9)
                composer.end(false)
            } else if (type == "NavigationDrawer") {
                composer.startReplaceGroup(-1715343185)
                val systemInsets = InsetsProviders.systemBars(composer)
                val sidedInsets = SidedInsets(systemInsets, 0x30 or 9)
                insets = SidedInsets(sidedInsets, 9)
                composer.end(false)
            } else {
                composer.startReplaceGroup(-1715340960)
                composer.end(false)
                insets = NavigationSuite.ZeroInsets
            }
            // Closes the outer replace group of the visible case, after its inner group has
            // already closed.
            composer.end(false)
        }
        // Every branch assigns insets, so the padding is always applied; ZeroInsets covers a
        // hidden idle suite and an unknown layout type.
        val paddedModifier = InsetsPadding.padding(EmptyModifier.INSTANCE, insets)
        val body = content as ComposableLambda
        val measurePolicy = BoxLayout.measurePolicy(Alignments.TopStart, false)
        val compositeKeyHash = java.lang.Long.hashCode(composer.compoundKeyHash)
        val localMap = composer.currentCompositionLocalMap()
        val materializedModifier = ModifierMaterializer.materialize(composer, paddedModifier)
        val factory = NodeSetters.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        RuntimeFunctions.set(composer, measurePolicy, NodeSetters.SetMeasurePolicy)
        RuntimeFunctions.set(composer, localMap, NodeSetters.SetResolvedCompositionLocals)
        val keyHashSetter = NodeSetters.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            NodeHelpers.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, keyHashSetter)
        }
        RuntimeFunctions.set(composer, materializedModifier, NodeSetters.SetModifier)
        // The content is emitted with the node still open, as in cases 0 and 4.
        ContentEmitter.emit(0, body, composer, true)
    } else {
        composer.skipToGroupEnd()
    }
}

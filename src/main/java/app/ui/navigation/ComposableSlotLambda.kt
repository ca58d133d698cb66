/*
 * Builds the composable bodies of the navigation screens and runs one per call to invoke, which
 * receives a Composer and an Int of changed bits. Case 0 emits a top-start box node and runs two
 * child contents inside it. Case 1 attaches a route entry to a disposable effect and a saveable
 * content provider. Case 2 wraps its captures into two NavigationContentLambda bodies and hands
 * them to NavigationSuite.scaffold. Each path either does its work or calls skipToGroupEnd.
 */
package app.ui.navigation

import callbacks.LayoutStateCallback
import app.compose2.ComposableLambda
import composables.ComposableLambdas
import effects.EntryEffect
import functions.BinaryFunction
import functions.NullaryFunction
import functions.UnaryFunction
import helpers.NodeHelpers
import holders.SaveableHolder
import layout.BoxLayout
import layout.EntryContent
import navigator.RouteContent
import navigator.RouteNavigator
import node.NodeSetters
import routes.RouteEntry
import saveable.SaveableContent
import slots.ContentSlot
import snapshots.StateList
import app.state.Composer
import state.ComposerConstants
import app.state.MutableStateHolder
import state.RuntimeFunctions
import suite.NavigationSuite
import suite.SuiteColors
import suite.SuiteState
import app.types.Unit
import serializers.Alignments
import serializers.Modifier
import serializers.ModifierMaterializer

/**
 * Composable slot lambdas of the navigation screens; [caseIndex] selects which body runs.
 */
class ComposableSlotLambda : BinaryFunction<Any?, Any?, Any?> {
    /**
     * 0 runs composable, 1 runs routeEntry, and any other value runs the scaffold body inline in
     * invoke.
     */
    @JvmField
    val caseIndex: Int

    /**
     * Each body casts these untyped slots to the types it needs, so a mismatched construction
     * fails only when that body runs.
     */
    @JvmField
    val captured1: Any?

    @JvmField
    val captured2: Any?

    @JvmField
    val captured3: Any?

    @JvmField
    val captured4: Any?

    @JvmField
    val captured5: Any?

    constructor(
        captured1: Any?,
        captured2: Any?,
        captured3: Any?,
        captured4: Any?,
        captured5: Any?,
        caseIndex: Int,
    ) {
        this.caseIndex = caseIndex
        this.captured1 = captured1
        this.captured2 = captured2
        this.captured3 = captured3
        this.captured4 = captured4
        this.captured5 = captured5
    }

    /**
     * Always produces case 2. Content goes to captured3, while colors and onClick go to captured4
     * and captured5, which is where invoke reads them.
     */
    constructor(
        label: String,
        suiteState: SuiteState,
        colors: SuiteColors,
        onClick: UnaryFunction<*, *>,
        content: ComposableLambda,
    ) {
        this.caseIndex = 2
        this.captured1 = label
        this.captured2 = suiteState
        this.captured4 = colors
        this.captured5 = onClick
        this.captured3 = content
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> composable(p1 as Composer, (p2 as Number).toInt())
            1 -> routeEntry(p1 as Composer, (p2 as Number).toInt())
            else -> {
                val label = captured1 as String
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                // Bit 0 of changed is the first argument, and the second is false only when the
                // low two bits equal 2. For example, changed = 6 gives 0 and false, while changed
                // = 1 gives 1 and true.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The SuiteColors argument selects the second NavigationContentLambda
                    // constructor. So label goes to captured1, onClick to captured2 and colors to
                    // captured3, the order in which case 6 reads them.
                    val suiteItem = ComposableLambdas.rememberLambda(
                        -1242867499,
                        NavigationContentLambda(label, captured4 as SuiteColors, captured5 as UnaryFunction<*, *>, 6),
                        composer,
                    )
                    val suiteState = captured2 as SuiteState
                    // The content body is case 7, built through the same constructor: suiteState
                    // goes to captured1, the content to captured2 and label to captured3. As a
                    // result, label also serves as the layout type that selects the insets.
                    NavigationSuite.scaffold(
                        suiteItem,
                        label,
                        suiteState,
                        ComposableLambdas.rememberLambda(
                            -824130446,
                            NavigationContentLambda(suiteState, label, captured3 as ComposableLambda, 7),
                            composer,
                        ),
                        composer,
                        3078,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit.INSTANCE
    }

    /**
     * Case 0: the node's modifier carries a callback over captured2. The callback is created only
     * when the remembered slot still holds Empty, and the stored instance is reused on later
     * compositions.
     */
    private fun composable(composer: Composer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            val baseModifier = captured1 as Modifier
            val layoutState = captured2 as MutableStateHolder
            var positionCallback = composer.rememberedValue()
            if (positionCallback === ComposerConstants.Empty) {
                positionCallback = LayoutStateCallback(layoutState, 7)
                composer.updateRememberedValue(positionCallback)
            }
            val positionedModifier = androidx.compose.ui.layout.a_2.d(baseModifier, positionCallback as UnaryFunction<*, *>)
            val content = captured3 as ComposableLambda
            val slot = captured4 as ContentSlot
            val action = captured5 as NullaryFunction<*>
            val measurePolicy = BoxLayout.measurePolicy(Alignments.TopStart, true)
            // Emit a reusable layout node carrying the measure policy, locals, key hash and modifier.
            val compositeKeyHash = java.lang.Long.hashCode(composer.compoundKeyHash)
            val localMap = composer.currentCompositionLocalMap()
            val materializedModifier = ModifierMaterializer.materialize(composer, positionedModifier)
            val factory = NodeSetters.Constructor
            // The node must be started and created or reused before the setters run on it, and its
            // children must run before end(true) closes it.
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
            // captured3 runs first, then the slot with captured5 as its action, so their content
            // is emitted in that order inside the open node.
            content.invoke(composer, 0)
            slot.invoke(action, composer, 6)
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
    }

    private fun routeEntry(composer: Composer, changed: Int) {
        val navigator = captured2 as RouteNavigator
        val entry = captured1 as RouteEntry
        // Skips only when the low two bits of changed equal 2 and the composer reports that it is
        // skipping; every other pass runs the entry body.
        if ((changed and 3) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            // The non-short-circuit or makes both changedInstance calls run on every pass, so both
            // instances are checked even when the first already differs.
            val argumentsChanged = composer.changedInstance(entry) or composer.changedInstance(navigator)
            val entries = captured4 as StateList
            var effect = composer.rememberedValue()
            // A different entry or navigator instance, or a first composition, rebuilds the
            // effect; otherwise the stored one is reused.
            if (argumentsChanged || effect === ComposerConstants.Empty) {
                effect = EntryEffect(entries, entry, navigator, 9)
                composer.updateRememberedValue(effect)
            }
            RuntimeFunctions.disposableEffect(entry, effect as UnaryFunction<*, *>, composer)
            // The EntryContent lambda is remembered under a fixed key and given to the saveable
            // provider together with the entry and captured3 as the holder.
            SaveableContent.provide(
                entry,
                captured3 as SaveableHolder,
                ComposableLambdas.rememberLambda(-497631156, EntryContent(5, captured5 as RouteContent, entry), composer),
                composer,
                384,
            )
        }
    }
}

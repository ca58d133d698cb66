/*
 * Wraps a composable block as a two-argument function whose body is picked by caseIndex, which is
 * fixed at construction. Invoke treats the first argument as the ComposeContext. Cases 1, 7, 8 and
 * 9 hand the block to a frame, surface container or provider with fixed changed flags. Case 2
 * emits a centered box node that hosts the block. Case 6 and all other indexes run the block
 * unless the group is skipped.
 */
package app.ui2

import androidx.compose.foundation.layout.FillElement
import boxes.BoxContent
import boxlayout.BoxPolicies
import composables.ComposableBlock
import frames.FrameScreens
import keys.KeyHashUpdater
import material.Providers
import material.Surfaces
import measure.LayoutPolicy
import modifiers.Alignments
import modifiers.ModifierMaterializer
import modifiers.UiModifier
import nodes.KeyHashSetter
import nodes.NodeFactory
import nodes.NodeOps
import pager.PagerScreens
import runtime.ComposeContext
import runtime.LocalValues
import runtime.RuntimeSupport

/**
 * Compose content lambda. The case index selects the body that runs on invoke.
 */
class ContentLambda : (Any?, Any?) -> Any? {
    /**
     * Values 1, 2, 6, 7, 8 and 9 have their own bodies in invoke, and any other value takes the
     * else branch.
     */
    val caseIndex: Int

    val content: ComposableBlock

    constructor(content: ComposableBlock, flags: Int) {
        // This constructor always selects case 8, so the instance renders through
        // Surfaces.container.
        this.caseIndex = 8
        val elevation = Surfaces.elevation
        val elevationAgain = Surfaces.elevation
        this.content = content
    }

    constructor(content: ComposableBlock, caseIndex: Int, marker: Byte) {
        this.caseIndex = caseIndex
        this.content = content
    }

    constructor(content: ComposableBlock, flags: Int, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.content = content
    }

    /**
     * The second argument is cast to Int only in case 2, case 6 and the else branch, and every
     * path returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            1 -> {
                val composer = p1 as ComposeContext
                PagerScreens.frame(content, composer, RuntimeSupport.changedFlags(7))
            }
            2 -> {
                val composer = p1 as ComposeContext
                val changed = p2 as Int
                // With changed = 2 this passes 0 and false, and with changed = 3 it passes 1 and
                // true.
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    val fill: FillElement = androidx.compose.foundation.layout.d_2.c
                    val policy: LayoutPolicy = BoxPolicies.forAlignment(Alignments.center, false)
                    val keyHash = composer.keyHash.hashCode()
                    val locals: LocalValues = composer.localValues()
                    val materialized: UiModifier = ModifierMaterializer.materialize(composer, fill)
                    val factory: NodeFactory = NodeOps.factory
                    // The node is created while inserting and reused otherwise, and the setters
                    // below act on it, so they must follow this step.
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    RuntimeSupport.update(composer, policy, NodeOps.setPolicy)
                    RuntimeSupport.update(composer, locals, NodeOps.setLocals)
                    val setKeyHash: KeyHashSetter = NodeOps.setKeyHash
                    // The key hash is written only on insertion or when it differs from the
                    // remembered value.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashUpdater.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    RuntimeSupport.update(composer, materialized, NodeOps.setModifier)
                    // Children render after policy, locals, key hash and modifier are applied.
                    BoxContent.render(0, content, composer, true)
                } else {
                    composer.skipGroup()
                }
            }
            6 -> {
                val composer = p1 as ComposeContext
                // This skips only when the low two bits equal 2 and the composer is skipping, so
                // changed = 6 gives 2 and may skip, while changed = 3 always runs.
                if (((p2 as Int) and 3) == 2 && composer.isSkipping()) {
                    composer.skipGroup()
                } else {
                    content.invoke(composer, 0)
                }
            }
            7 -> {
                val composer = p1 as ComposeContext
                FrameScreens.frame(content, composer, RuntimeSupport.changedFlags(7))
            }
            8 -> {
                val elevation = Surfaces.elevation
                val elevationAgain = Surfaces.elevation
                val composer = p1 as ComposeContext
                Surfaces.container(content, composer, RuntimeSupport.changedFlags(439))
            }
            9 -> {
                val composer = p1 as ComposeContext
                Providers.provide(content, composer, RuntimeSupport.changedFlags(55))
            }
            else -> {
                val composer = p1 as ComposeContext
                val changed = p2 as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    content.invoke(composer, 0)
                } else {
                    composer.skipGroup()
                }
            }
        }
        return Unit
    }
}

package app.maps

import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.d_2

import animation.TransitionState

import composition.ComposerCompanion
import composition.MutableValue
import composition.PairAction
import composition.ReadableValue
import composition.RuntimeFunctions
import composition.UiComposer

import controllers.ScreenController

import core.UnitResult

import coroutines.Scope

import extras.FooterBanner

import flowstate.SharedState

import functions.BinaryFunction
import functions.NullaryFunction

import homecontent.HomeScreen

import keyhash.KeyHashUpdater

import app.ui3.Arrangements
import layouts.BoxPolicies
import layouts.ColumnPolicies

import lists.ListState

import material.PanelState

import navsuite.NavSuiteState

import nodes.NodeSetters

import preconditions.Requirements

import serializers.Alignments
import serializers.ModifierMaterializer

/**
 * Content given to the navigation scaffold: a full-size box holding a column, where a weighted
 * home screen is followed by an optional footer banner.
 */
class MapContentColumn(
    val modifier: PanelState,
    val columnScope: TransitionState,
    val contentModifier: PanelState,
    val paddingValues: ListState,
    val onMapClick: ScreenController,
    val onLongClick: ScreenController,
    val titleState: MutableValue,
    val scope: Scope,
    val mapStyle: NavSuiteState,
    val coroutineContext: SharedState,
    val mapModeState: MutableValue,
    val cameraState: ReadableValue,
    val trackingState: MutableValue
) : BinaryFunction<Any, Any, Any> {

    override fun invoke(o: Any, o1: Any): Any {
        val composer = o as UiComposer
        val intValue = o1 as Int
        // Skipped only when the flags read 2 under mask 3, meaning nothing changed and no run is
        // forced.
        if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
            // Full-size box node
            val fill: FillElement = d_2.c
            val idFlags = BoxPolicies.boxPolicy(Alignments.topStart, false)
            // The compound key hash is folded to an Int and stored on the node.
            val hash = java.lang.Long.hashCode(composer.compoundKeyHash)
            val state = composer.currentCompositionLocalMap()
            val inst = ModifierMaterializer.materialize(composer, fill)
            composer.startReusableNode()
            // A new node is created during insertion; otherwise the existing node at this position
            // is reused.
            if (composer.inserting) {
                composer.createNode(NodeSetters.nodeFactory)
            } else {
                composer.useNode()
            }
            RuntimeFunctions.applySetter(composer, idFlags, NodeSetters.setMeasurePolicy)
            RuntimeFunctions.applySetter(composer, state, NodeSetters.setLocalMap)
            // The key hash setter runs on insertion, and after that only when the remembered hash
            // differs.
            if (composer.inserting || composer.rememberedValue() != hash) {
                KeyHashUpdater.update(hash, composer, hash, NodeSetters.setKeyHash)
            }
            RuntimeFunctions.applySetter(composer, inst, NodeSetters.setModifier)

            // Column node inside the box
            val alignFlags = ColumnPolicies.columnPolicy(Arrangements.top, Alignments.centerHorizontally, composer, 48)
            val hash2 = java.lang.Long.hashCode(composer.compoundKeyHash)
            val state2 = composer.currentCompositionLocalMap()
            // The same fill modifier makes the column fill the box.
            val inst2 = ModifierMaterializer.materialize(composer, fill)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(NodeSetters.nodeFactory)
            } else {
                composer.useNode()
            }
            RuntimeFunctions.applySetter(composer, alignFlags, NodeSetters.setMeasurePolicy)
            RuntimeFunctions.applySetter(composer, state2, NodeSetters.setLocalMap)
            if (composer.inserting || composer.rememberedValue() != hash2) {
                KeyHashUpdater.update(hash2, composer, hash2, NodeSetters.setKeyHash)
            }
            RuntimeFunctions.applySetter(composer, inst2, NodeSetters.setModifier)

            // Weight must be positive
            if (!(1.0f > 0.0)) {
                Requirements.fail("invalid weight; must be greater than zero")
            }
            // Weight 1 lets the home screen take the column height left over by the footer.
            val weightElem = LayoutWeightElement(1.0f, true)
            val mapMode = mapModeState.getValue() as ScreenMode
            val titleVal = titleState.getValue() as String
            val titleChanged = composer.changed(titleState)
            var nullCap1: Any? = composer.rememberedValue()
            val empty = ComposerCompanion.EMPTY
            // The title action is recreated only when titleState changes, so HomeScreen otherwise
            // keeps getting the same instance.
            if (titleChanged || nullCap1 === empty) {
                nullCap1 = TitleAction(titleState, 0)
                composer.updateRememberedValue(nullCap1)
            }
            val cap1 = nullCap1 as NullaryFunction<*>
            // changedInstance compares scope by identity. A new scope object or a changed mapStyle
            // rebuilds the pair action.
            val comp_ = composer.changedInstance(scope)
            val comp_2 = comp_ or composer.changed(mapStyle)
            var nullCap2: Any? = composer.rememberedValue()
            if (comp_2 || nullCap2 === empty) {
                nullCap2 = PairAction(21, scope, mapStyle)
                composer.updateRememberedValue(nullCap2)
            }
            val cap2 = nullCap2 as NullaryFunction<*>

            HomeScreen.content(
                weightElem, modifier, columnScope, contentModifier, paddingValues,
                mapMode, onMapClick, onLongClick, titleVal, cap1, cap2,
                coroutineContext, composer, 0
            )

            // The banner shows only when cameraState and trackingState are both false. The two
            // different group keys keep the shown and hidden cases apart.
            if (!(cameraState.getValue() as Boolean) && !(trackingState.getValue() as Boolean)) {
                composer.startReplaceableGroup(295835635)
                FooterBanner.show(null, composer, 0)
            } else {
                composer.startReplaceableGroup(282378225)
            }
            // Closes the banner group, then the column node and the box node, innermost first,
            // matching the starts above.
            composer.end(false)
            composer.end(true)
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
        return UnitResult.INSTANCE
    }
}

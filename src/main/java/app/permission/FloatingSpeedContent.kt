package app.permission

import functions.BinaryFunction
import functions.NullaryFunction
import functions.UnaryFunction
import helpers.KeyHashSupport
import app.ui3.Arrangements
import layout.ColumnPolicies
import layout.RowPolicies
import luo.gpstracker.R
import nodes.NodeOps
import state.Composers
import state.NodeUpdater
import state.SlotComposer
import styles.StyleValues
import serializers.Alignments
import serializers.EmptyModifier
import serializers.ModifierMaterializer
import util.ComposeUtils
import widgets.TextComponent
import widgets.ToggleControl

/**
 * Shows the exit message, and shows the floating-speed switch row only when overlay permission is
 * granted.
 */
class FloatingSpeedContent(
    private val isOverlayGranted: Boolean,
    private val isChecked: Boolean,
    private val onCheckedChange: UnaryFunction
) : BinaryFunction {
    // Column with the exit message and, when enabled, a clickable row holding the floating-speed switch.
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as SlotComposer
        val changed = p2 as Int
        // If shouldExecute fails, the whole group is skipped at the else below.
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.vertical, Alignments.horizontal, composer, 0)
            val keyHash = composer.compoundKeyHash.hashCode()
            val localMap = composer.currentLocalMap()
            val modifier = EmptyModifier.instance
            val materialized = ModifierMaterializer.materialize(composer, modifier)
            val factory = NodeOps.factory
            // A node is created on first insertion and reused on recomposition. The setters then
            // apply measure policy, local map, key hash and modifier, in that order.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = NodeOps.setMeasurePolicy
            NodeUpdater.set(composer, columnPolicy, setMeasurePolicy)
            val setLocalMap = NodeOps.setLocalMap
            NodeUpdater.set(composer, localMap, setLocalMap)
            val setKeyHash = NodeOps.setKeyHash
            // The key hash is written only on insertion or when it differs from the remembered
            // value.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                KeyHashSupport.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
            }
            val setModifier = NodeOps.setModifier
            NodeUpdater.set(composer, materialized, setModifier)

            TextComponent.render(ComposeUtils.getString(R.string.exit_confirm_message, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
            if (isOverlayGranted) {
                // Each branch uses its own group key, so flipping isOverlayGranted swaps groups
                // instead of mixing their slots.
                composer.startReplaceGroup(-1672540523)
                val verticalAlignment = Alignments.vertical
                val horizontalArrangement = Arrangements.horizontal
                val fillMaxWidth = android.support.v4.media.session.b_2.l(modifier, StyleValues.current(composer))
                val onChange = onCheckedChange
                val changedCallback = composer.changedObject(onChange)
                val checked = isChecked
                // The click action is rebuilt when the callback or the checked value changes;
                // otherwise the remembered instance is reused.
                val invalid = changedCallback or composer.changedBoolean(checked)
                var clickAction = composer.rememberedValue()
                val empty = Composers.empty
                if (invalid || clickAction === empty) {
                    clickAction = RowToggleAction(onChange, checked, 0)
                    composer.updateRememberedValue(clickAction)
                }
                val rowModifier = androidx.compose.foundation.layout.a_2.q(
                    androidx.compose.foundation.a_2.f(fillMaxWidth, false, null, clickAction as NullaryFunction, 15),
                    0.0f, 0.0f, 8, 0.0f, 11
                )
                val rowPolicy = RowPolicies.rowMeasurePolicy(horizontalArrangement, verticalAlignment, composer, 54)
                val rowKeyHash = composer.compoundKeyHash.hashCode()
                val rowLocalMap = composer.currentLocalMap()
                val rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdater.set(composer, rowPolicy, setMeasurePolicy)
                NodeUpdater.set(composer, rowLocalMap, setLocalMap)
                if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                    KeyHashSupport.applyKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                }
                NodeUpdater.set(composer, rowMaterialized, setModifier)

                // The forwarder depends only on onChange, so a change in checked alone does not
                // recreate it.
                val changedForward = composer.changedObject(onChange)
                var checkedChange = composer.rememberedValue()
                if (changedForward || checkedChange === empty) {
                    checkedChange = CheckedChangeForwarder(onChange, 0)
                    composer.updateRememberedValue(checkedChange)
                }
                ToggleControl.render(checked, checkedChange as UnaryFunction, null, false, null, composer, 0)

                TextComponent.render(ComposeUtils.getString(R.string.floating_speed, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                // These end calls must mirror the starts above: row node, then replace group, then
                // column node.
                composer.end(true)
            } else {
                // The empty group keeps the slot structure the same shape as the other branch.
                composer.startReplaceGroup(-1674991848)
            }
            composer.end(false)
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}

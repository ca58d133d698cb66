/*
 * Shows one AppEntry as a full-width row inside a column: a 40dp icon, then a one-line label that
 * fills the rest of the width. Only kind 5 emits anything. It opens a reusable layout node, sets
 * the node's measure policy, locals, key hash and modifier, emits the icon and label into it, and
 * closes it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.ui3

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.playback.ui.AppEntry

class ContentLambda(val captured: Any?, val kind: Int): (Any?, Any?, Any?) -> Any? {
	@OptIn(InternalComposeApi::class)
	override fun invoke(a: Any?, b: Any?, c: Any?): Any? { val composer = b as Composer
		when(kind) {
			5 -> { a as ColumnScope
				val mask = (c as Number).toInt()
				// Bit 0 of the mask goes in as the flags, and bits 0 and 4 decide whether
				// parameters count as changed. For mask 0b1_0000 that test is false and the flags
				// are 0, so the composer may skip and the else branch jumps to the group end.
				if(composer.shouldExecute(((mask and 0b1_0001) != 0b1_0000), mask and 0b0001)) {
					val modifier = Modifier.fillMaxWidth(1.0f)
						.let { it.padding(12.dp) }
					val arrangement = Arrangement.spacedBy(12.dp)
					val alignment = Alignment.CenterVertically
					val entry = captured as AppEntry
					val policy: @Composable () -> MeasurePolicy = { rowMeasurePolicy(arrangement, alignment) }
					val rowPolicy = (policy as (Composer, Int) -> MeasurePolicy).invoke(composer, 0b0011_0110)
					val keyHash = composer.compoundKeyHash.hashCode()
					val localMap = composer.currentCompositionLocalMap
					val materialized = composer.materialize(modifier)
					val factory = ComposeUiNode.Constructor
					// The node must be started before it is created or reused. The Updater calls
					// and the icon and label below act on this node only because they run before
					// endNode closes it.
					composer.startReusableNode()
					if(composer.inserting) {
						composer.createNode(factory)
					} else {
						composer.useNode()
					}
					Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
					Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
					val setKeyHash = ComposeUiNode.SetCompositeKeyHash
					// The last applied key hash is kept as a remembered value, so the setter runs
					// when the node is inserted or the hash changes, not on every recomposition.
					if(composer.inserting || composer.rememberedValue() != keyHash) {
						composer.updateRememberedValue(keyHash)
						composer.apply(keyHash, setKeyHash)
					}
					Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
					val icon: @Composable () -> Unit = { Image(entry.icon, entry.label, Modifier.size(40.dp)) }
					(icon as (Composer, Int) -> Unit).invoke(composer, 0)
					val label = entry.label
					if(!(1.0f > 0.0)) {
						throw IllegalArgumentException("invalid weight; must be greater than zero")
					}
					// Weight 1 with fill gives the label whatever width the icon and the 12dp
					// spacing leave. Ellipsis, no soft wrap and one line keep a long label in a
					// single row.
					val text: @Composable () -> Unit = {
						Text(label, LayoutWeightElement(1.0f, true), overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1)
					}
					(text as (Composer, Int) -> Unit).invoke(composer, 0)
					composer.endNode()
				} else { composer.skipToGroupEnd() }
				return Unit
			}
			// The other bodies R8 merged in wait in ContentLambdaBranches.kt.
			else -> return Unit
		}
	}
}

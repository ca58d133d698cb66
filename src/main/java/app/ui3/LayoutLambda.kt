/*
 * Runs one of two callbacks chosen by kind, with the constructor's untyped fields cast to
 * different types for each. Kind 0 places every measured child of a box at the box size held in
 * two references. Any other kind starts a map-loading coroutine for a map view and keeps its job
 * in a state holder.
 */
package app.ui3

import app.coroutines.CoroutineStart
import app.state.Coroutines
import app.coroutines.JobState
import app.coroutines.Owner
import app.layout.LayoutMeasurable
import app.layout.MeasureContext
import app.layout.PlaceScope
import app.layout.Placeable
import app.maps.MapConfig
import app.maps.Scope
import app.maps.support.MapViewHolder
import app.state.MapLoader
import app.state.MutableStateHolder
import app.state.StateHolder
import functions.BinaryFunction
import functions.UnaryFunction
import app.types.Unit

class LayoutLambda(val placeables: Any?, val states: Any?, val density: Any?,
	val measurer: Any?, val state: Any?, val scope: Any?, val kind: Int)
: UnaryFunction {
	override fun invoke(a: Any?): Any? {
		when(kind) { 0 -> {
				val items = placeables as Array<Placeable?>
				val measurables = states as List<*>
				val measureContext = density as MeasureContext
				val widthRef = measurer as kotlin.jvm.internal.w_2
				val heightRef = state as kotlin.jvm.internal.w_2
				val policy = scope as BoxMeasurePolicy
				val placementScope = a as PlaceScope
				// Placeables and measurables are matched by index, so measurables must have at
				// least as many entries as items. A null placeable fails its cast.
				for((index, p) in items.withIndex()) {
					BoxMeasurePolicies.placeInBox(placementScope, p as Placeable, measurables[index] as LayoutMeasurable,
						measureContext.layoutDirection, widthRef.a, heightRef.a, policy.alignment)
				}
				return Unit.instance
			}
			else -> { val owner = placeables as Owner
				val config = states as MapConfig
				val holder = density as StateHolder
				val mapScope = measurer as Scope
				val jobState = state as MutableStateHolder
				val content = scope as MutableStateHolder
				val mapView = a as MapViewHolder
				// Start loading only once; the job is kept in the state
				if((jobState.getValue() as JobState?) == null) {
					val block = content.getValue() as BinaryFunction
					// The job starts undispatched, so the loader begins running in the caller's
					// frame before launch returns. Storing it in jobState stops later calls from
					// starting a second one.
					jobState.setValue(Coroutines.launch(owner,
						null, CoroutineStart.UNDISPATCHED,
						MapLoader(mapView, mapScope, holder, config, block,
							null), 1))
				}
				return Unit.instance
			}
		}
	}
}

/*
 * Places children for three layouts, chosen by which constructor built the object. Each
 * constructor sets kind and stores differently typed values in the shared items, arrangement and
 * placeables fields, and invoke casts them back by kind. Kind 0 places one child in a box. Kind 1
 * stacks a column's children at precomputed y positions. Kind 2 places two lists of a bar's
 * children, each centred vertically.
 */
package app.ui3

import app.layout.LayoutMeasurable
import app.layout.MeasureContext
import app.layout.PlaceScope
import app.layout.Placeable
import app.material.BarDefaults
import app.material.BarLayoutInfo
import app.material.BarTokens
import functions.UnaryFunction
import java.util.ArrayList
import app.types.Unit

class PlacementLambda: UnaryFunction {
	/**
	 * Kind 0: spacing and mainAxisSize are used as the box's width and height.
	 */
	constructor(placeable: Placeable, scope: LayoutMeasurable, density: MeasureContext, spacing: Int, mainAxisSize: Int, state: BoxMeasurePolicy) {
		kind = 0
		this.items = placeable
		this.arrangement = scope
		this.density = density
		this.spacing = spacing
		this.mainAxisSize = mainAxisSize
		this.placeables = state
	}
	/**
	 * Kind 1: spacing is the column's cross-axis width, and sizes holds one y position for each
	 * placeable, in order.
	 */
	constructor(placeables: Array<Placeable>, arrangement: ColumnMeasurePolicy, spacing: Int, mainAxisSize: Int, density: MeasureContext, sizes: IntArray) {
		kind = 1
		this.items = placeables
		this.arrangement = arrangement
		this.spacing = spacing
		this.mainAxisSize = mainAxisSize
		this.density = density
		this.placeables = sizes
	}
	/**
	 * Kind 2: mainAxisSize is the bar height, and spacing is the title x used when the bar has no
	 * title offset.
	 */
	constructor(items: ArrayList<*>, density: MeasureContext, arrangement: BarLayoutInfo, spacing: Int,
		placeables: ArrayList<*>, mainAxisSize: Int) {
		this.kind = 2
		this.items = items
		this.density = density
		this.arrangement = arrangement
		this.spacing = spacing
		this.placeables = placeables
		this.mainAxisSize = mainAxisSize
	}
	val kind: Int
	val density: MeasureContext
	val spacing: Int
	val mainAxisSize: Int
	val items: Any?
	val arrangement: Any?
	val placeables: Any?

	override fun invoke(a: Any?): Any? { val scope = a as PlaceScope
		when(kind) { 0 -> {
				val placeable = items as Placeable
				val measurable = arrangement as LayoutMeasurable
				val policy = placeables as BoxMeasurePolicy
				BoxMeasurePolicies.placeInBox(scope, placeable, measurable,
					density.layoutDirection, spacing, mainAxisSize, policy.alignment)
				return Unit.instance
			}
			1 -> { val policy = arrangement as ColumnMeasurePolicy
				val sizes = placeables as IntArray
				var index = 0
				for(placeable in items as Array<Placeable?>) {
					val data = placeable!!.parentData as? RowColumnData
					val layoutDirection = density.layoutDirection
					val alignment = data?.crossAxisAlignment
					// Per-child cross axis alignment wins over the policy's horizontal alignment
					PlaceScope.place(scope, placeable,
						if(alignment != null) alignment.align(spacing - placeable.width, layoutDirection, placeable, mainAxisSize)
						else policy.horizontalAlignment.align(0, spacing - placeable.width, layoutDirection),
						sizes[index++])
				}
				return Unit.instance
			}
			else ->  { val leading = items as ArrayList<*>
				val barInfo = arrangement as BarLayoutInfo
				val trailing = placeables as ArrayList<*>
				val leadingSize = leading.size
				var index = 0
				while(index < leadingSize) { val placeable = leading[index] as Placeable
					// Integer division centres each child vertically and rounds down: a 24px child
					// in a 64px bar sits at y 20, and a 25px child at y 19.
					PlaceScope.place(scope, placeable, 0, (mainAxisSize - placeable.height) / 2)
					index++
				}
				val spacingPx = density.roundToPx(BarDefaults.iconSpacing)
				val start = density.roundToPx(BarTokens.horizontalPadding) + spacingPx
				val offset = barInfo.titleOffset
				// The second list starts after the padding and icon spacing, plus the animated
				// title offset when there is one. Otherwise it adds spacing.
				val x = start + (if(offset != null) (offset.currentValue() as Number).toInt() else spacing)
				val trailingSize = trailing.size
				index = 0
				while(index < trailingSize) { val placeable = trailing[index] as Placeable
					PlaceScope.place(scope, placeable, x, (mainAxisSize - placeable.height) / 2)
					index++
				}
				return Unit.instance
			} }
	}
}

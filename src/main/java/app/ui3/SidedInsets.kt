/*
 * Wraps other insets and reports each edge only when the sides bitmask includes it, returning 0
 * for the rest. Top and bottom use fixed bits. Left and right use different bits depending on
 * layout direction, so the same mask can select a physical or a direction-relative side.
 */
package app.ui3

import app.unit.Density
import app.unit.LayoutDirection

class SidedInsets(val insets: WindowInsets2, val sides: Int): WindowInsets2 {
	override fun getBottom(density: Density): Int {
		return if((sides and 0x20) != 0) insets.getBottom(density)
		else 0
	}
	override fun getTop(density: Density): Int {
		return if((sides and 0x10) != 0) insets.getTop(density)
		else 0
	}
	override fun getRight(density: Density, ld: LayoutDirection): Int {
		// In left-to-right layout, bit 4 selects the right edge; in right-to-left, bit 1 does. So
		// sides = 4 gives a right inset only in left-to-right.
		return if(((if(ld == LayoutDirection.Ltr) 4 else 1) and sides) != 0)
			insets.getRight(density, ld)
		else 0
	}
	override fun getLeft(density: Density, ld: LayoutDirection): Int {
		// Left follows the same rule: bit 8 in left-to-right and bit 2 in right-to-left.
		return if(((if(ld == LayoutDirection.Ltr) 8 else 2) and sides) != 0)
			insets.getLeft(density, ld)
		else 0
	}

	override fun equals(other: Any?): Boolean {
		if(this === other) return true
		if(other !is SidedInsets) return false
		return this.insets == other.insets && this.sides == other.sides
	}
	/**
	 * Uses the same two fields as equals, so equal instances have equal hashes.
	 */
	override fun hashCode(): Int {
		return this.insets.hashCode() * 31 + this.sides.hashCode()
	}
	override fun toString(): String {
		val sideNames = StringBuilder()
		// A side is named only when all bits of its mask are set.
		if((sides and SizeModifiers.startMask) == SizeModifiers.startMask) SizeModifiers.appendSide("Start", sideNames)
		if((sides and SizeModifiers.leftMask) == SizeModifiers.leftMask) SizeModifiers.appendSide("Left", sideNames)
		if((sides and 0x10) == 16) SizeModifiers.appendSide("Top", sideNames)
		if((sides and SizeModifiers.endMask) == SizeModifiers.endMask) SizeModifiers.appendSide("End", sideNames)
		if((sides and SizeModifiers.rightMask) == SizeModifiers.rightMask) SizeModifiers.appendSide("Right", sideNames)
		if((sides and 0x20) == 32) SizeModifiers.appendSide("Bottom", sideNames)
		return "($insets only WindowInsetsSides($sideNames))"
	}
}

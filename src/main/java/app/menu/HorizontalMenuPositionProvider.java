/*
 * Computes a menu's x position beside an anchor. It lines up a point on the anchor with a point on
 * the menu, then shifts by a fixed offset whose sign flips in right-to-left layouts. Equality and
 * hashing both cover the two alignments and the offset, so equal providers also hash alike.
 */
package app.menu;

import app.geometry.Bounds;
import app.geometry.Direction;
import app.hashing.HashUtil;
import app.modifier.VerticalAlignment;
import app.ui.LogFormatter;

public final class HorizontalMenuPositionProvider implements HorizontalPositionProvider {
    public final VerticalAlignment menuAlignment;
    public final VerticalAlignment anchorAlignment;
    public final int offset;

    public HorizontalMenuPositionProvider(VerticalAlignment menuAlignment, VerticalAlignment anchorAlignment, int offset) {
        this.menuAlignment = menuAlignment;
        this.anchorAlignment = anchorAlignment;
        this.offset = offset;
    }

    @Override
    public final int calculatePosition(Bounds anchorBounds, long size, int popupWidth, Direction direction) {
        // Example with anchor left 100, the anchor alignment returning 40 and the menu alignment
        // returning 0. In left-to-right with offset 10, the result is 100 + 40 - 0 + 10 = 150. In
        // right-to-left, if the alignments return the same numbers, the offset becomes -10 and the
        // result is 130.
        int anchorWidth = anchorBounds.width();
        int a = this.anchorAlignment.align(0, anchorWidth, direction);
        int value = -this.menuAlignment.align(0, popupWidth, direction);
        int offset = this.offset;
        if (direction != Direction.Ltr) {
            offset = -offset;
        }
        return anchorBounds.left + a + value + offset;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HorizontalMenuPositionProvider)) {
            return false;
        }
        HorizontalMenuPositionProvider other = (HorizontalMenuPositionProvider) obj;
        if (this.menuAlignment.equals(other.menuAlignment) && this.anchorAlignment.equals(other.anchorAlignment) && this.offset == other.offset) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Built from the offset and both alignments' bias values, matching the fields compared in
        // equals.
        return Integer.hashCode(this.offset) + HashUtil.mixFloat(this.anchorAlignment.bias, Float.hashCode(this.menuAlignment.bias) * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Horizontal(menuAlignment=");
        builder.append(this.menuAlignment);
        builder.append(", anchorAlignment=");
        builder.append(this.anchorAlignment);
        builder.append(", offset=");
        return LogFormatter.appendAndClose(builder, this.offset, ')');
    }
}

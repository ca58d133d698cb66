/*
 * Computes a menu's y position by aligning a point on the anchor with a point on the menu, then
 * adding a fixed offset. Unlike the horizontal provider, layout direction plays no part and the
 * offset is never flipped. Equality and hashing both cover the two alignments and the offset.
 */
package app.menu;

import app.geometry.Bounds;
import app.hashing.HashUtil;
import app.modifier.VerticalAlignment2;
import app.ui.LogFormatter;

public final class VerticalMenuPositionProvider implements VerticalPositionProvider {
    public final VerticalAlignment2 menuAlignment;
    public final VerticalAlignment2 anchorAlignment;
    public final int offset;

    public VerticalMenuPositionProvider(VerticalAlignment2 menuAlignment, VerticalAlignment2 anchorAlignment, int offset) {
        this.menuAlignment = menuAlignment;
        this.anchorAlignment = anchorAlignment;
        this.offset = offset;
    }

    @Override
    public final int calculatePosition(Bounds anchorBounds, long size, int popupHeight) {
        // Example: anchor top 200, the anchor alignment returning 48, the menu alignment returning
        // 30 for the popup height, and offset 10 give 200 + 48 - 30 + 10 = 228.
        int anchorHeight = anchorBounds.height();
        int a = this.anchorAlignment.align(0, anchorHeight);
        return anchorBounds.top + a + (-this.menuAlignment.align(0, popupHeight)) + this.offset;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VerticalMenuPositionProvider)) {
            return false;
        }
        VerticalMenuPositionProvider other = (VerticalMenuPositionProvider) obj;
        if (this.menuAlignment.equals(other.menuAlignment) && this.anchorAlignment.equals(other.anchorAlignment) && this.offset == other.offset) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Same formula as the horizontal provider, built from the offset and each alignment's
        // bias, matching the fields compared in equals.
        return Integer.hashCode(this.offset) + HashUtil.mixFloat(this.anchorAlignment.bias, Float.hashCode(this.menuAlignment.bias) * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Vertical(menuAlignment=");
        builder.append(this.menuAlignment);
        builder.append(", anchorAlignment=");
        builder.append(this.anchorAlignment);
        builder.append(", offset=");
        return LogFormatter.appendAndClose(builder, this.offset, ')');
    }
}

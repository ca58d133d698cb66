/*
 * Corner size that does not depend on the shape: a ignores shapeSize and returns density.k0
 * applied to the stored size.
 */
package ui.shape;

import j3.c_2;

public final class FixedCornerSize implements h0.a_2 {
    public final float size;

    public FixedCornerSize(float size) {
        this.size = size;
    }

    @Override
    public final float a(long shapeSize, c_2 density) {
        return density.k0(this.size);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof FixedCornerSize) {
            // Sizes are compared through j3.f_2.b, while hashCode uses Float.hashCode of the same
            // field.
            return j3.f_2.b(this.size, ((FixedCornerSize) other).size);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.size);
    }

    @Override
    public final String toString() {
        // For size 4, the text is "CornerSize(size = 4.0.dp)".
        return "CornerSize(size = " + this.size + ".dp)";
    }
}

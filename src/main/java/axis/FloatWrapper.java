/*
 * Boxes one float with numeric equality: equals uses ==, so 0.0f matches -0.0f, but a NaN equals
 * only the same instance.
 */
package axis;

public final class FloatWrapper {
    public final float value;

    public FloatWrapper(final float value) {
        this.value = value;
    }

    @Override
    public final boolean equals(final Object other) {
        boolean b = false;
        if (this == other) {
            return true;
        }
        if (other instanceof final FloatWrapper floatWrapper) {
            if (this.value == floatWrapper.value) {
                b = true;
            }
            return b;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // -0.0f compares equal to 0.0f and maps to 0.0f here, so both zeros hash alike.
        return Float.hashCode(this.value == 0.0f ? 0.0f : this.value) * 31 + Float.hashCode(Float.MAX_VALUE);
    }
}

/*
 * Holds seven packed color values as longs and gives them value equality. Two schemes are equal
 * when u1.s_2.c reports every matching pair of fields equal. hashCode folds all seven fields into
 * one int with multiplier 31.
 */
package app.coroutine4;

public final class ColorScheme {

    public final long primary;
    public final long secondary;
    public final long tertiary;
    public final long background;
    public final long surface;
    public final long error;
    public final long onPrimary;

    public ColorScheme(long primary, long secondary, long tertiary, long background, long surface, long error, long onPrimary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.background = background;
        this.surface = surface;
        this.error = error;
        this.onPrimary = onPrimary;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof ColorScheme)) {
            return false;
        }

        ColorScheme other = (ColorScheme) obj;
        // Comparison stops at the first pair that u1.s_2.c rejects, so the later fields are never
        // examined for that call.
        if (!u1.s_2.c(this.primary, other.primary)) {
            return false;
        }
        if (!u1.s_2.c(this.background, other.background)) {
            return false;
        }
        if (!u1.s_2.c(this.secondary, other.secondary)) {
            return false;
        }
        if (!u1.s_2.c(this.surface, other.surface)) {
            return false;
        }
        if (!u1.s_2.c(this.tertiary, other.tertiary)) {
            return false;
        }
        if (!u1.s_2.c(this.error, other.error)) {
            return false;
        }
        if (!u1.s_2.c(this.onPrimary, other.onPrimary)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int r = u1.s_2.n;
        // Each s0.e_2.g call takes the running result, the next field and 31. The hash of primary
        // is multiplied by 31 first, and the hash of onPrimary is added last without another
        // multiply.
        int result = Long.hashCode(this.primary) * 31;
        result = s0.e_2.g(result, this.background, 31);
        result = s0.e_2.g(result, this.secondary, 31);
        result = s0.e_2.g(result, this.surface, 31);
        result = s0.e_2.g(result, this.tertiary, 31);
        result = s0.e_2.g(result, this.error, 31);
        result = result + Long.hashCode(this.onPrimary);
        return result;
    }
}

/*
 * Corner size given as a percentage of the shape size: a returns percent / 100 times
 * t1.d_2.c(size).
 */
package ui.shape;

import j3.c_2;

public final class PercentCornerSize implements h0.a_2 {

    public final float percent;

    public PercentCornerSize(float percent) {
        this.percent = percent;
        // Values outside 0 to 100 are passed to a0.a_2.a with a message; the field is already
        // assigned before this check.
        if (percent < 0.0f || percent > 100.0f) {
            a0.a_2.a("The percent should be in the range of [0, 100]");
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PercentCornerSize)) {
            return false;
        }
        // Float.compare treats 0.0 and -0.0 as different, which matches Float.hashCode.
        return Float.compare(this.percent, ((PercentCornerSize) other).percent) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.percent);
    }

    @Override
    public final float a(long size, c_2 density) {
        // With percent 25 and t1.d_2.c(size) of 80, the result is 0.25 * 80 = 20.
        return this.percent / 100.0f * t1.d_2.c(size);
    }

    @Override
    public final String toString() {
        return "CornerSize(size = " + this.percent + "%)";
    }
}

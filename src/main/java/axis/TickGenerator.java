/*
 * Produces axis tick values between lower and upper as a callback. invoke picks a base step and,
 * when divisions is nonzero, widens it so the ticks fit into floor(maxValue / divisions)
 * intervals. It then emits each step past lower up to upper, scaled by multiplier, while
 * stepMultiplier picks a factor from the divisors of the step count.
 */
package axis;

import java.math.BigDecimal;
import java.util.ArrayList;

import functions.NullaryFunction;

import lists.GrowableList;

import sorting.ListSorts;

public final class TickGenerator implements NullaryFunction {
    public final double lower;
    public final double upper;
    public final Double stepSize;
    public final float divisions;
    public final float maxValue;
    public final int multiplier;

    public TickGenerator(final Double stepSize, final double upper, final float divisions, final double lower,
                         final float maxValue, final int multiplier) {
        this.stepSize = stepSize;
        this.upper = upper;
        this.divisions = divisions;
        this.lower = lower;
        this.maxValue = maxValue;
        this.multiplier = multiplier;
    }

    @Override
    public final Object invoke() {
        double step3 = 0.0;
        final ArrayList<Double> ticks = new ArrayList<>();
        final Double stepSize = this.stepSize;
        double step;
        if (stepSize != null) {
            step = stepSize;
        } else {
            // Without a given step, the base step is one power of ten below upper's magnitude:
            // upper 350 gives floor(log10 350) = 2 and a step of 10.
            step = Math.pow(10.0, Math.floor(Math.log10(this.upper)) - 1.0);
        }
        if (this.divisions != 0.0f) {
            final double wholeNumber = (this.maxValue / this.divisions);
            final double intervalCount = Math.floor(wholeNumber);
            final double minimumStepSize = (this.upper - this.lower) / (float) intervalCount;
            final double exactMultiplier = ((this.upper - this.lower) / step);
            Double exactMultiplierAsDouble = exactMultiplier;
            // The divisor route is taken only when the range is a whole number of base steps, for
            // example 350 / 10 = 35.
            double v = Math.floor(exactMultiplier);
            if (exactMultiplier != v) {
                exactMultiplierAsDouble = null;
            }
            if (exactMultiplierAsDouble != null) {
                step3 = step * stepMultiplier((int) exactMultiplierAsDouble.doubleValue(), step, minimumStepSize);
            } else {
                // For a fractional count the step rounds up to a multiple of step: range 355,
                // minimum 71 and step 10 give ceil(7.1) * 10 = 80.
                step3 = Math.ceil(minimumStepSize / step) * step;
            }
        } else {
            step3 = step;
        }
        final double v2 = (this.upper - this.lower) / step3;
        // BigDecimal takes the integer part of range / step3 in decimal arithmetic, so 355 / 80
        // yields 4; a non-finite ratio falls back to a plain int cast.
        int requiredTicks = Double.isFinite(v2) && Double.isFinite(step3)
                ? BigDecimal.valueOf(this.upper).subtract(BigDecimal.valueOf(this.lower))
                        .divideToIntegralValue(BigDecimal.valueOf(step3)).intValue()
                : (int) v2;

        for (int i = 0; i < requiredTicks; ++i) {
            // Ticks start one step above lower, and lower itself is never emitted: lower 0 and
            // step 80 give 80, 160, 240 and 320 before the multiplier.
            final double tickValue = this.lower + step3 * (i + 1);
            ticks.add(tickValue * this.multiplier);
        }

        return ticks;
    }

    /**
     * Returns the smallest divisor of {@code count} that, multiplied by {@code step}, reaches
     * {@code minimumStepSize}; otherwise the rounded-up ratio of {@code minimumStepSize} to {@code step}.
     */
    private static double stepMultiplier(final int count, final double step, final double minimumStepSize) {
        final GrowableList divisors = android.support.v4.media.session.b_2.s();
        divisors.add(1);

        // Collects divisor pairs up to the square root and adds a perfect square's root only once:
        // 35 yields 1, 5 and 7, and for 36 the 6 appears once.
        for (int i = 2, end = (int) (float) Math.sqrt((float) count); i <= end; i++) {
            if (count % i == 0) {
                divisors.add(i);
                final int reducedFactor = count / i;
                if (reducedFactor != i) {
                    divisors.add(reducedFactor);
                }
            }
        }

        ListSorts.sort(divisors);

        final GrowableList multiples = android.support.v4.media.session.b_2.k(divisors);
        if (multiples == null) {
            return Math.ceil(minimumStepSize / step);
        }
        for (final Object multiple : multiples) {
            if (((Number) multiple).intValue() * step >= minimumStepSize) {
                return ((Number) multiple).intValue();
            }
        }
        return Math.ceil(minimumStepSize / step);
    }
}

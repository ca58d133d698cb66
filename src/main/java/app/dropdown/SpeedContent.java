/*
 * Wraps a call to DropdownItems.speedItem as a two-argument lambda taking a Composer. The speed,
 * mph flag, system-mode flag, click callback and ComposableLambda are captured at construction,
 * and the second argument is ignored.
 */
package app.dropdown;

import app.compose2.ComposableLambda;
import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;

import functions.BinaryFunction;
import functions.NullaryFunction;

public final class SpeedContent implements BinaryFunction {
    public final float $speed;
    public final boolean $useMph;
    public final boolean $systemMode;
    public final NullaryFunction $onClick;
    public final ComposableLambda $modifier;
    public final int $changed;
    public final int $$changed;
    
    /**
     * The changedFlags argument is stored as $changed.
     */
    public SpeedContent(float $speed, boolean $useMph, boolean $systemMode, NullaryFunction $onClick, ComposableLambda $modifier, int changedFlags, int $$changed) {
        this.$speed = $speed;
        this.$useMph = $useMph;
        this.$systemMode = $systemMode;
        this.$onClick = $onClick;
        this.$modifier = $modifier;
        this.$changed = changedFlags;
        this.$$changed = $$changed;
    }
    
    @Override()
    public final Object invoke(@org.jetbrains.annotations.Nullable()
    java.lang.Object $composer, @org.jetbrains.annotations.Nullable()
    java.lang.Object p1) {
        Composer composer = (Composer) $composer;
        // The caller's changed flags go through updateFlags with bit 0 set, while $$changed is
        // passed on separately.
        int flags = Coroutines.updateFlags(this.$changed | 1);
        // speedItem receives the captured values in constructor order, then the composer, the
        // updated flags and $$changed; Unit.INSTANCE is returned afterwards.
        DropdownItems.speedItem($speed, $useMph, this.$systemMode, $onClick, $modifier, composer, flags, $$changed);
        return Unit.INSTANCE;
    }
}

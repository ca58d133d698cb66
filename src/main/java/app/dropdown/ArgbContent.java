package app.dropdown;

import app.state.Composer;
import app.types.Unit;
import app.ui3.BoxMeasurePolicies;

import functions.BinaryFunction;

import modifier.ModifierChain;
import modifier.ModifierCompanion;

import ui.shape.Shape;
import ui.shape.ShapeDefaults;

/**
 * Draws a single box filled with $color and rounded corners of size 8.
 */
public final class ArgbContent implements BinaryFunction {
    public final long $color;
    
    public ArgbContent(long $color) {
        this.$color = $color;
    }
    
    @Override()
    public final Object invoke(@org.jetbrains.annotations.Nullable()
    java.lang.Object $composer, @org.jetbrains.annotations.Nullable()
    java.lang.Object p1) {
        Composer composer = (Composer) $composer;
        int changed = (Integer) p1;
        // Only composes when shouldExecute agrees; otherwise skipToGroupEnd keeps the earlier
        // output of this group.
        if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            ModifierChain modifier = androidx.compose.foundation.layout.d_2.h(
                    androidx.compose.foundation.layout.d_2.q(ModifierCompanion.INSTANCE, 32), 20);
            Shape shape = ShapeDefaults.roundedCorner(8);
            BoxMeasurePolicies.box(androidx.compose.foundation.a_2.b(modifier, $color, shape), composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

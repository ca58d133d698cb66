/*
 * Shared menu defaults: a 10 dp offset, padding equal to it, and two prebuilt modifier chains that
 * differ in their layout lambda and in where the padding goes.
 */
package app.menu;

import app.handlers.PropertyLambda;
import app.invoke.LayoutLambda;
import app.modifier.ModifierChain;
import app.modifier.ModifierCompanion;
import app.properties.PropertyModifiers;

public abstract class MenuDefaults {
    public static final float menuOffsetDp;
    public static final float menuPaddingDp;
    public static final ModifierChain horizontalMenuModifier;
    public static final ModifierChain verticalMenuModifier;

    static {
        menuOffsetDp = 10;
        // Padding is taken from the offset, so editing the 10 changes both.
        menuPaddingDp = menuOffsetDp;
        LayoutLambda lambda = new LayoutLambda(8);
        ModifierCompanion companion = ModifierCompanion.INSTANCE;
        // Both chains add the same property lambda with true. The horizontal chain passes the
        // padding first and 0 second with 2; the vertical chain passes 0 first and the padding
        // second with 1.
        horizontalMenuModifier = androidx.compose.foundation.layout.a_2.o(PropertyModifiers.withProperties(androidx.compose.ui.layout.a_2.b(companion, lambda), true, new PropertyLambda(7)), menuPaddingDp, 0.0f, 2);
        verticalMenuModifier = androidx.compose.foundation.layout.a_2.o(PropertyModifiers.withProperties(androidx.compose.ui.layout.a_2.b(companion, new LayoutLambda(9)), true, new PropertyLambda(7)), 0.0f, menuPaddingDp, 1);
    }
}

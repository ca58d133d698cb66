/*
 * Turns one of two composable calls into a (composer, changed) lambda, and the constructor used
 * decides which. Both constructors fill flag, onChange, enabled and size, but first and second
 * hold values of different types, so invoke must cast them by kind. The caller's changed argument
 * is never read.
 */
package app.permission;

import app.coroutine4.ButtonColors;
import app.state.Composer;
import app.state.RecomposeScopes;
import app.types.Unit;

import functions.BinaryFunction;
import functions.NullaryFunction;
import functions.UnaryFunction;

import modifiers.ModifierChain;

public final class ComposeActionHandler implements BinaryFunction {
    public final boolean enabled;
    public final int kind;
    public final boolean flag;
    public final UnaryFunction onChange;
    public final Object first;
    public final Object second;
    public final int size;

    /**
     * Kind 0 stores the two NullaryFunctions in first and second, in that order; invoke casts them
     * back for showConfirmDialog.
     */
    public ComposeActionHandler(NullaryFunction text, NullaryFunction container, boolean visible, UnaryFunction onDismiss, boolean enabled, int size) {
        this.kind = 0;
        this.first = text;
        this.second = container;
        this.flag = visible;
        this.onChange = onDismiss;
        this.enabled = enabled;
        this.size = size;
    }

    /**
     * Kind 1 stores the ModifierChain in first and the ButtonColors in second, so the shared
     * fields carry other types than in kind 0.
     */
    public ComposeActionHandler(boolean selected, UnaryFunction onClick, ModifierChain border, boolean enabled, ButtonColors selectedColor, int size) {
        this.kind = 1;
        this.flag = selected;
        this.onChange = onClick;
        this.first = border;
        this.enabled = enabled;
        this.second = selectedColor;
        this.size = size;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                // size | 1 sets the lowest bit before updateChangedFlags; for example, size 6
                // becomes 7 and size 7 stays 7.
                PermissionUi.showConfirmDialog((NullaryFunction) first, (NullaryFunction) second, flag, onChange, enabled, (Composer) composer, RecomposeScopes.updateChangedFlags(size | 1));
                break;
            }
            default: {
                // Every kind other than 0 lands here and casts first and second to the kind-1
                // types.
                androidx.compose.material3.b_2.a(flag, onChange, (ModifierChain) first, enabled, (ButtonColors) second, (Composer) composer, RecomposeScopes.updateChangedFlags(size | 1));
            }
        }
        return Unit.INSTANCE;
    }
}

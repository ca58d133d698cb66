/*
 * Two-argument composable lambda that draws one of seven DropdownItems toggle items, picked by
 * $variant, passing the captured checked value and change callback along with the composer.
 * Variants 0 to 5 map to firstToggleItem through sixthToggleItem, and any other value maps to
 * seventhToggleItem. The second argument is ignored and Unit.INSTANCE is returned.
 */
package app.dropdown;

import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;

import functions.BinaryFunction;
import functions.UnaryFunction;

public final class ToggleContent implements BinaryFunction {
    // Selects which toggle item is composed.
    public final int $variant;
    /**
     * Fixed at construction, so the item shows this value until a new instance is built with a new
     * value.
     */
    public final boolean $checked;
    /**
     * Passed through untouched; what a check change does is decided by this callback.
     */
    public final UnaryFunction $onCheckedChange;
    
    public ToggleContent(boolean $checked, UnaryFunction $onCheckedChange, int $changed, int $variant) {
        this.$variant = $variant;
        this.$checked = $checked;
        this.$onCheckedChange = $onCheckedChange;
    }
    
    @Override()
    public final Object invoke(@org.jetbrains.annotations.Nullable()
    java.lang.Object $composer, @org.jetbrains.annotations.Nullable()
    java.lang.Object p1) {
        int variant = this.$variant;
        Composer composer = (Composer) $composer;
        switch (variant) {
            case 0:
                {
                    // Every branch derives its flags from the constant 1 through
                    // Coroutines.updateFlags, so all seven items get the same flag value.
                    int flags = Coroutines.updateFlags(1);
                    DropdownItems.firstToggleItem($checked, $onCheckedChange, composer, flags);
                    break;
                }
            case 1:
                {
                    int flags = Coroutines.updateFlags(1);
                    DropdownItems.secondToggleItem($checked, $onCheckedChange, composer, flags);
                    break;
                }
            case 2:
                {
                    int flags = Coroutines.updateFlags(1);
                    DropdownItems.thirdToggleItem($checked, $onCheckedChange, composer, flags);
                    break;
                }
            case 3:
                {
                    int flags = Coroutines.updateFlags(1);
                    DropdownItems.fourthToggleItem($checked, $onCheckedChange, composer, flags);
                    break;
                }
            case 4:
                {
                    int flags = Coroutines.updateFlags(1);
                    DropdownItems.fifthToggleItem($checked, $onCheckedChange, composer, flags);
                    break;
                }
            case 5:
                {
                    int flags = Coroutines.updateFlags(1);
                    DropdownItems.sixthToggleItem($checked, $onCheckedChange, composer, flags);
                    break;
                }
            // Covers 6 and above as well as negative variants.
            default:
                {
                    int flags = Coroutines.updateFlags(1);
                    DropdownItems.seventhToggleItem($checked, $onCheckedChange, composer, flags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}

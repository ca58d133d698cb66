/*
 * One class backs two content functions. The kind field, fixed by whichever constructor ran,
 * chooses SpeedometerComposables.LayoutContainer for kind 0 and SpeedometerDispatch for kind 1.
 */
package ui.gesture;

import app.layout.params.DialLayoutParams;
import app.layout.params.SpeedometerLayoutType;

public final class ModeSwitchContent implements uh.e_2 {

    public final DialLayoutParams layoutParams;
    public final boolean enabled;
    public final SpeedometerLayoutType layoutType;
    public final int changedFlags;
    public final int kind;

    /**
     * Only the position of layoutType and enabled tells the two constructors apart: layoutType
     * before enabled gives kind 1, and the reverse order gives kind 0.
     */
    public ModeSwitchContent(DialLayoutParams layoutParams, SpeedometerLayoutType layoutType, boolean enabled, int changedFlags) {
        this.kind = 1;
        this.layoutParams = layoutParams;
        this.layoutType = layoutType;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    public ModeSwitchContent(DialLayoutParams layoutParams, boolean enabled, SpeedometerLayoutType layoutType, int changedFlags) {
        this.kind = 0;
        this.layoutParams = layoutParams;
        this.enabled = enabled;
        this.layoutType = layoutType;
        this.changedFlags = changedFlags;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        b1.v_2 composer = (b1.v_2) obj;
        ((Integer) obj2).intValue();
        // Both targets receive the same arguments in the same order, with bit 1 ORed into
        // changedFlags before it goes through b1.c_2.E.
        switch (i) {
            case 0:
                SpeedometerComposables.LayoutContainer(b1.c_2.E(this.changedFlags | 1), composer, this.layoutParams, this.layoutType, this.enabled);
                break;
            // The default branch handles kind 1 and would also catch any other value.
            default:
                SpeedometerComposables.SpeedometerDispatch(b1.c_2.E(this.changedFlags | 1), composer, this.layoutParams, this.layoutType, this.enabled);
                break;
        }
        return gh.b0_2.a;
    }
}

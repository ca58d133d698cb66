/*
 * Stores the arguments for SpeedometerComposables.CompassLayout and, when it is invoked with a
 * composer, forwards them with a single flag word. That word is built from changedFlags with bit 1
 * set.
 */
package ui.gesture;

import app.layout.params.DialLayoutParams;
import app.layout.params.SpeedometerLayoutType;

public final class PanelContent implements uh.e_2 {

    public final DialLayoutParams layoutParams;
    public final j1.d_2 firstSlot;
    public final j1.d_2 secondSlot;
    public final j1.d_2 thirdSlot;
    public final j1.d_2 fourthSlot;
    public final boolean firstEnabled;
    public final boolean secondEnabled;
    public final SpeedometerLayoutType layoutType;
    public final boolean thirdEnabled;
    public final int changedFlags;

    public PanelContent(DialLayoutParams dialLayoutParams, j1.d_2 firstSlot, j1.d_2 secondSlot, j1.d_2 thirdSlot, j1.d_2 fourthSlot, boolean firstEnabled, boolean secondEnabled, SpeedometerLayoutType layoutType, boolean thirdEnabled, int changedFlags) {
        this.layoutParams = dialLayoutParams;
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
        this.thirdSlot = thirdSlot;
        this.fourthSlot = fourthSlot;
        this.firstEnabled = firstEnabled;
        this.secondEnabled = secondEnabled;
        this.layoutType = layoutType;
        this.thirdEnabled = thirdEnabled;
        this.changedFlags = changedFlags;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        b1.v_2 composer = (b1.v_2) obj;
        ((Integer) obj2).intValue();
        // Only one flag word is needed here, and it takes changedFlags with bit 1 ORed in, passed
        // through b1.c_2.E.
        int EChecker = b1.c_2.E(this.changedFlags | 1);
        // The four slots are all j1.d_2 and the three flags are all boolean, so this order has to
        // stay matched to CompassLayout's parameters; the compiler would not catch a swap.
        SpeedometerComposables.CompassLayout(this.layoutParams, this.firstSlot, this.secondSlot, this.thirdSlot, this.fourthSlot, this.firstEnabled, this.secondEnabled, this.layoutType, this.thirdEnabled, composer, EChecker);
        return gh.b0_2.a;
    }
}

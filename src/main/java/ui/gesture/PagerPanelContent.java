/*
 * Stores the arguments for SpeedometerComposables.CompassSection and replays that call when it is
 * invoked with a composer. The stored arguments are the modifier, layout params, six content
 * slots, four boolean flags and the layout type. The layout type sits between the third and fourth
 * flags, both in the constructor and in the forwarded call.
 */
package ui.gesture;

import app.layout.params.DialLayoutParams;
import app.layout.params.SpeedometerLayoutType;

public final class PagerPanelContent implements uh.e_2 {

    public final DialLayoutParams layoutParams;
    public final j1.d_2 firstSlot;
    public final j1.d_2 secondSlot;
    public final j1.d_2 thirdSlot;
    public final j1.d_2 fourthSlot;
    public final j1.d_2 fifthSlot;
    public final j1.d_2 sixthSlot;
    public final SpeedometerLayoutType layoutType;
    public final boolean firstEnabled;
    public final boolean secondEnabled;
    public final boolean thirdEnabled;
    public final boolean fourthEnabled;
    public final int changedFlags;
    public final int changedFlags1;
    public final n1.s_2 modifier;

    /**
     * The unusual position of layoutType, between thirdEnabled and fourthEnabled, mirrors the
     * order CompassSection receives below. Moving it in only one place would shift the boolean
     * arguments.
     */
    public PagerPanelContent(n1.s_2 modifier, DialLayoutParams dialLayoutParams, j1.d_2 firstSlot, j1.d_2 secondSlot, j1.d_2 thirdSlot, j1.d_2 fourthSlot, j1.d_2 fifthSlot, j1.d_2 sixthSlot, boolean firstEnabled, boolean secondEnabled, boolean thirdEnabled, SpeedometerLayoutType layoutType, boolean fourthEnabled, int changedFlags, int changedFlags1) {
        this.modifier = modifier;
        this.layoutParams = dialLayoutParams;
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
        this.thirdSlot = thirdSlot;
        this.fourthSlot = fourthSlot;
        this.fifthSlot = fifthSlot;
        this.sixthSlot = sixthSlot;
        this.firstEnabled = firstEnabled;
        this.secondEnabled = secondEnabled;
        this.thirdEnabled = thirdEnabled;
        this.layoutType = layoutType;
        this.fourthEnabled = fourthEnabled;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        b1.v_2 composer = (b1.v_2) obj;
        ((Integer) obj2).intValue();
        // Bit 1 is ORed into the first flag word before b1.c_2.E; the second word goes through E
        // as stored.
        int EChecker2 = b1.c_2.E(this.changedFlags | 1);
        int EChecker = b1.c_2.E(this.changedFlags1);
        SpeedometerComposables.CompassSection(this.modifier, this.layoutParams, this.firstSlot, this.secondSlot, this.thirdSlot, this.fourthSlot, this.fifthSlot, this.sixthSlot, this.firstEnabled, this.secondEnabled, this.thirdEnabled, this.layoutType, this.fourthEnabled, composer, EChecker2, EChecker);
        return gh.b0_2.a;
    }
}

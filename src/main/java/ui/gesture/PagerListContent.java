/*
 * Stores the modifier, layout params, five content slots, four boolean flags and the layout type,
 * and on invocation forwards them all to SpeedometerComposables.SpeedLimitSignRow together with
 * the composer and two prepared flag words.
 */
package ui.gesture;

import app.layout.params.DialLayoutParams;
import app.layout.params.SpeedometerLayoutType;

public final class PagerListContent implements uh.e_2 {

    public final DialLayoutParams layoutParams;
    public final j1.d_2 firstSlot;
    public final j1.d_2 secondSlot;
    public final j1.d_2 thirdSlot;
    public final j1.d_2 fourthSlot;
    public final j1.d_2 fifthSlot;
    public final SpeedometerLayoutType layoutType;
    public final boolean firstEnabled;
    public final boolean secondEnabled;
    public final boolean thirdEnabled;
    public final boolean fourthEnabled;
    public final int changedFlags;
    public final int changedFlags1;
    public final n1.s_2 modifier;

    public PagerListContent(n1.s_2 modifier, DialLayoutParams dialLayoutParams, j1.d_2 firstSlot, j1.d_2 secondSlot, j1.d_2 thirdSlot, j1.d_2 fourthSlot, j1.d_2 fifthSlot, boolean firstEnabled, boolean secondEnabled, boolean thirdEnabled, boolean fourthEnabled, SpeedometerLayoutType layoutType, int changedFlags, int changedFlags1) {
        this.modifier = modifier;
        this.layoutParams = dialLayoutParams;
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
        this.thirdSlot = thirdSlot;
        this.fourthSlot = fourthSlot;
        this.fifthSlot = fifthSlot;
        this.firstEnabled = firstEnabled;
        this.secondEnabled = secondEnabled;
        this.thirdEnabled = thirdEnabled;
        this.fourthEnabled = fourthEnabled;
        this.layoutType = layoutType;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        b1.v_2 composer = (b1.v_2) obj;
        ((Integer) obj2).intValue();
        // changedFlags has bit 1 ORed in before b1.c_2.E, while changedFlags1 goes through E
        // unchanged.
        int EChecker2 = b1.c_2.E(this.changedFlags | 1);
        int EChecker = b1.c_2.E(this.changedFlags1);
        // The five slots share one type and the four booleans share another, so a swapped pair
        // would compile silently. Keep this order matched to SpeedLimitSignRow's parameters.
        SpeedometerComposables.SpeedLimitSignRow(this.modifier, this.layoutParams, this.firstSlot, this.secondSlot, this.thirdSlot, this.fourthSlot, this.fifthSlot, this.firstEnabled, this.secondEnabled, this.thirdEnabled, this.fourthEnabled, this.layoutType, composer, EChecker2, EChecker);
        return gh.b0_2.a;
    }
}

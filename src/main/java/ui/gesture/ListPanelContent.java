/*
 * Stores the arguments for SpeedometerComposables.SpeedometerScreen and repeats that call whenever
 * it is invoked with a composer. It forwards the modifier, six content slots, two actions, the
 * enabled flag, the location source, the layout type and both view models in the order the
 * constructor took them.
 */
package ui.gesture;

import app.activity.LocationSource;
import app.flow.SettingsViewModel;
import app.layout.params.SpeedometerLayoutType;

public final class ListPanelContent implements uh.e_2 {

    public final uh.a_2 firstAction;
    public final uh.a_2 secondAction;
    public final boolean enabled;
    public final j1.d_2 firstSlot;
    public final j1.d_2 secondSlot;
    public final j1.d_2 thirdSlot;
    public final j1.d_2 fourthSlot;
    public final j1.d_2 fifthSlot;
    public final j1.d_2 sixthSlot;
    public final n1.s_2 modifier;
    /**
     * This value passes through b1.c_2.E before it is forwarded as the last argument of
     * SpeedometerScreen.
     */
    public final int changedFlags1;
    public final GestureViewModel gestureViewModel;
    public final SettingsViewModel settingsViewModel;
    public final LocationSource locationSource;
    public final SpeedometerLayoutType layoutType;

    public ListPanelContent(n1.s_2 modifier, j1.d_2 firstSlot, j1.d_2 secondSlot, j1.d_2 thirdSlot, j1.d_2 fourthSlot, j1.d_2 fifthSlot, j1.d_2 sixthSlot, uh.a_2 firstAction, uh.a_2 secondAction, boolean enabled, LocationSource locationSource, SpeedometerLayoutType layoutType, GestureViewModel gestureViewModel, SettingsViewModel settingsViewModel, int changedFlags, int changedFlags1) {
        this.modifier = modifier;
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
        this.thirdSlot = thirdSlot;
        this.fourthSlot = fourthSlot;
        this.fifthSlot = fifthSlot;
        this.sixthSlot = sixthSlot;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.enabled = enabled;
        this.locationSource = locationSource;
        this.layoutType = layoutType;
        this.gestureViewModel = gestureViewModel;
        this.settingsViewModel = settingsViewModel;
        this.changedFlags1 = changedFlags1;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        b1.v_2 composer = (b1.v_2) obj;
        ((Integer) obj2).intValue();
        // The first flags argument comes from the fixed constant 920350129 rather than from a
        // field, so it is the same on every invocation.
        int EChecker2 = b1.c_2.E(920350129);
        int EChecker = b1.c_2.E(this.changedFlags1);
        // Keep this argument order matched to SpeedometerScreen's parameters: all six slots share
        // the type j1.d_2, so swapping two of them would still compile and would silently move
        // content.
        SpeedometerComposables.SpeedometerScreen(this.modifier, this.firstSlot, this.secondSlot, this.thirdSlot, this.fourthSlot, this.fifthSlot, this.sixthSlot, this.firstAction, this.secondAction, this.enabled, this.locationSource, this.layoutType, this.gestureViewModel, this.settingsViewModel, composer, EChecker2, EChecker);
        return gh.b0_2.a;
    }
}

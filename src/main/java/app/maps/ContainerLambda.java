/*
 * Captures every argument of MapScreen so the map screen can be composed again later with only a
 * Composer supplied. invoke recomputes the changed flags, forwards the twelve stored values in
 * constructor order and returns Unit.
 */
package app.maps;

import app.billing.BillingViewModel;
import app.coroutine4.ContainerColors;
import app.map2.MapState;
import app.reflect.MapScreenContent;
import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;

import d0.LazyListState;

import functions.BinaryFunction;
import functions.NullaryFunction;

import n1.ModifierChain;

import w.LayoutInfo;

public final class ContainerLambda implements BinaryFunction {
    public final BillingViewModel billing;
    public final LayoutInfo layout;
    public final LazyListState listState;
    public final MapContentState contentState;
    public final MapState mapState;
    public final MapState secondMapState;
    public final String title;
    public final NullaryFunction primaryAction;
    public final NullaryFunction secondaryAction;
    public final ModifierChain modifier;
    public final ContainerColors colors;
    public final ContainerColors colorsTwo;

    /**
     * Arguments follow MapScreen's parameter order; the Composer and the flag word are left for
     * invoke to supply.
     */
    public ContainerLambda(ModifierChain modifier, ContainerColors colors, LayoutInfo layout, ContainerColors colorsTwo, LazyListState listState, MapContentState contentState, MapState mapState, MapState secondMapState, String str, NullaryFunction nullaryFunction, NullaryFunction nullaryFunction2, BillingViewModel billing, int changed) {
        this.modifier = modifier;
        this.colors = colors;
        this.layout = layout;
        this.colorsTwo = colorsTwo;
        this.listState = listState;
        this.contentState = contentState;
        this.mapState = mapState;
        this.secondMapState = secondMapState;
        this.title = str;
        this.primaryAction = nullaryFunction;
        this.secondaryAction = nullaryFunction2;
        this.billing = billing;
    }

    @Override // functions.BinaryFunction
    public final Object invoke(Object obj, Object obj2) {
        Composer p1 = (Composer) obj;
        ((Integer) obj2).intValue();
        // The flag word is always derived from the constant 1, so every call passes the same value
        // whatever was captured.
        int changed = Coroutines.updateChangedFlags(1);
        // Values are copied in the order MapScreen takes them. The two MapState values and the two
        // ContainerColors values share a type, so swapping either pair would compile but pass the
        // wrong state or colors.
        ModifierChain modifierChain = this.modifier;
        ContainerColors containerColors = this.colors;
        LayoutInfo layoutInfo = this.layout;
        ContainerColors containerColors2 = this.colorsTwo;
        LazyListState lazyListState = this.listState;
        MapContentState mapContentState = this.contentState;
        MapState mapState = this.mapState;
        MapState mapState2 = this.secondMapState;
        String str = this.title;
        NullaryFunction nullaryFunction = this.primaryAction;
        NullaryFunction nullaryFunction2 = this.secondaryAction;
        BillingViewModel billingViewModel = this.billing;
        MapScreenContent.MapScreen(modifierChain, containerColors, layoutInfo, containerColors2, lazyListState, mapContentState, mapState, mapState2, str, nullaryFunction, nullaryFunction2, billingViewModel, p1, changed);
        return Unit.INSTANCE;
    }
}

/*
 * Wraps one of sixteen composable calls as a two-argument function, so that the call can be
 * replayed later with only a composer. A constructor captures up to three values, an int and a
 * type code. invoke casts its first argument to the composer, switches on the type, casts the
 * captured values to that branch's parameter types and forwards them. It returns Unit.INSTANCE.
 * The second invoke argument is never read: the change bits come from the captured int. Most
 * branches OR that int with 1 and pass it through Coroutines.updateChangedFlags. All fields are
 * final, so an instance repeats the same call each time it runs.
 */
package app.journey2;

import android.view.View;

import app.compose2.ComposableLambda;
import app.coroutine4.ActionButton;
import app.coroutine4.Scheduler;
import app.flow.SettingsViewModel;
import app.historydetail.TrackInfoData;
import app.layout.params.DialLayoutParams;
import app.layout.params.GpsTrackerLayoutParams;
import app.layout.params.SpeedViewGpsLayoutParams;
import app.layout.params.SpeedometerLayoutType;
import app.layout.params.SportLayoutParams;
import app.maps.support.MapSupport;
import app.menu.MenuComposables;
import app.reflect.StateLayouts;
import app.state.Composer;
import app.state.Coroutines;
import app.state.MutableStateHolder;
import app.state.StateEntry;
import app.support.ActivityUtils;
import app.types.Unit;
import app.ui.navigation.NavigationComposables;
import app.ui.navigation.NavigationLambdas;
import app.ui6.CommonUtils;
import app.util.ComposeUtils;
import app.util2.AppHelpersKt;

import dropdown.DropdownScope;

import events.NavigationEvent;

import functions.BinaryFunction;
import functions.NullaryFunction;
import functions.UnaryFunction;

import grid.GridColumns;
import grid.GridComposables;

import itemcontent.FlowCollectorHolder;
import itemcontent.ItemContentComposables;

import items.ItemProvider;

import luo.gpstracker.db.entity.JourneySummary;

import modifiers.ContentPlacement;
import modifiers.ModifierChain;

import routing.RouteCallback;

import saveable.KeyedContentHolder;

import units.ScreenDensity;

/**
 * The meaning of every field depends on type. A mismatch between a captured value and the cast in
 * its branch only shows up at invoke time, as a ClassCastException.
 */
public final class ComposeDispatchLambda implements BinaryFunction {
    /**
     * first, second and third hold the forwarded arguments in the order each branch reads them.
     * The positions do not always match the target's parameter order; type 13 is one such case.
     */
    public final Object first;
    public final Object second;
    /**
     * For most types these are change bits that become the call's last argument after the 1 bit is
     * set. Types 2 and 12 instead pass this value as an ordinary int argument.
     */
    public final int flags;
    public final Object third;
    /**
     * Selects the branch in invoke. Values 0 to 14 have their own cases, and anything else,
     * including negatives, runs the ActivityCard branch.
     */
    public final int type;

    /**
     * General form: the type code is stored exactly as given. The caller must pair it with values
     * whose runtime types match that branch's casts.
     */
    public ComposeDispatchLambda(Object first, Object second, Object third, int flags, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Object l0;
        int i;
        int i2;
        // Each type forwards the captured arguments to a different composable.
        switch (this.type) {
            case 0:
                ModifierChain modifierChainInt = (ModifierChain) this.first;
                JourneySummary summary = (JourneySummary) this.second;
                TrackInfoData trackData = (TrackInfoData) this.third;
                Composer composer = (Composer) o;
                // The 1 bit is ORed in before the conversion; for example, captured flags 6 go in
                // as 7 and captured flags 7 stay 7.
                int changed = Coroutines.updateChangedFlags(this.flags | 1);
                JourneyMapComposables.JourneyInfoSection(modifierChainInt, summary, trackData, composer, changed);
                l0 = Unit.INSTANCE;
                break;
            case 1:
                ModifierChain modifier = (ModifierChain) this.first;
                GpsTrackerLayoutParams layoutParams = (GpsTrackerLayoutParams) this.second;
                SpeedometerLayoutType layoutType = (SpeedometerLayoutType) this.third;
                Composer composer2 = (Composer) o;
                int changedFlags = Coroutines.updateChangedFlags(this.flags | 1);
                AppHelpersKt.GpsTrackerLayout(modifier, layoutParams, layoutType, composer2, changedFlags);
                l0 = Unit.INSTANCE;
                break;
            case 2:
                ItemProvider provider = (ItemProvider) this.first;
                Object secondValue = this.second;
                int flagValue = this.flags;
                Object thirdValue = this.third;
                Composer composer3 = (Composer) o;
                // This branch fixes the change bits at updateChangedFlags(1). The captured int
                // goes to ItemContent as its third argument instead.
                int itemChanged = Coroutines.updateChangedFlags(1);
                ItemContentComposables.ItemContent(provider, secondValue, flagValue, thirdValue, composer3, itemChanged);
                l0 = Unit.INSTANCE;
                break;
            case 3:
                FlowCollectorHolder holder = (FlowCollectorHolder) this.first;
                Object holderKey = this.second;
                ComposableLambda lambda = (ComposableLambda) this.third;
                Composer composer4 = (Composer) o;
                int holderChanged = Coroutines.updateChangedFlags(this.flags | 1);
                holder.provide(holderKey, lambda, composer4, holderChanged);
                l0 = Unit.INSTANCE;
                break;
            case 4:
                ModifierChain modifier2 = (ModifierChain) this.first;
                SpeedViewGpsLayoutParams params = (SpeedViewGpsLayoutParams) this.second;
                SpeedometerLayoutType layoutType2 = (SpeedometerLayoutType) this.third;
                Composer composer5 = (Composer) o;
                i2 = Coroutines.updateChangedFlags(this.flags | 1);
                MapSupport.speedViewGpsLayout(modifier2, params, layoutType2, composer5, i2);
                l0 = Unit.INSTANCE;
                break;
            case 5:
                ComposableLambda lambda2 = (ComposableLambda) this.first;
                Composer composer6 = (Composer) o;
                // Here 1 is ORed after updateChangedFlags rather than into its input. The captured
                // second and third values become the lambda's own two arguments.
                lambda2.invoke(this.second, this.third, composer6, Coroutines.updateChangedFlags(this.flags) | 1);
                l0 = Unit.INSTANCE;
                break;
            case 6:
                KeyedContentHolder holder2 = (KeyedContentHolder) this.first;
                Object keyedValue = this.second;
                ComposableLambda lambda3 = (ComposableLambda) this.third;
                Composer composer7 = (Composer) o;
                int keyedChanged = Coroutines.updateChangedFlags(this.flags | 1);
                holder2.provide(keyedValue, lambda3, composer7, keyedChanged);
                l0 = Unit.INSTANCE;
                break;
            case 7:
                ModifierChain modifier3 = (ModifierChain) this.first;
                SportLayoutParams metrics = (SportLayoutParams) this.second;
                SpeedometerLayoutType layoutType3 = (SpeedometerLayoutType) this.third;
                Composer composer8 = (Composer) o;
                int sportChanged = Coroutines.updateChangedFlags(this.flags | 1);
                CommonUtils.SportSpeedometer(modifier3, metrics, layoutType3, composer8, sportChanged);
                l0 = Unit.INSTANCE;
                break;
            case 8:
                RouteCallback callback = (RouteCallback) this.first;
                NavigationEvent event = (NavigationEvent) this.second;
                NullaryFunction navigateTo = (NullaryFunction) this.third;
                Composer composer9 = (Composer) o;
                i = Coroutines.updateChangedFlags(this.flags | 1);
                NavigationComposables.navigationRow(callback, event, navigateTo, composer9, i);
                l0 = Unit.INSTANCE;
                break;
            case 9:
                ModifierChain modifierChainInt2 = (ModifierChain) this.first;
                StateEntry mapStyleParams = (StateEntry) this.second;
                ComposableLambda defaultContent = NavigationLambdas.defaultContent;
                ComposableLambda content = (ComposableLambda) this.third;
                Composer composer10 = (Composer) o;
                int stateChanged = Coroutines.updateChangedFlags(this.flags | 1);
                // The captured third value is the content that withState receives.
                StateLayouts.withState(modifierChainInt2, mapStyleParams, content, composer10, stateChanged);
                l0 = Unit.INSTANCE;
                break;
            case 10:
                DropdownScope dropdownScope = (DropdownScope) this.first;
                ContentPlacement placement = (ContentPlacement) this.second;
                ComposableLambda lambda4 = (ComposableLambda) this.third;
                Composer composer11 = (Composer) o;
                int dropdownChanged = Coroutines.updateChangedFlags(this.flags | 1);
                ComposeUtils.drawDropdownContainer(dropdownScope, placement, lambda4, composer11, dropdownChanged);
                l0 = Unit.INSTANCE;
                break;
            case 11:
                View view = (View) this.first;
                ScreenDensity density = (ScreenDensity) this.second;
                NullaryFunction nullary2 = (NullaryFunction) this.third;
                Composer composer12 = (Composer) o;
                i2 = Coroutines.updateChangedFlags(this.flags | 1);
                ActionButton.render(view, density, nullary2, composer12, i2);
                l0 = Unit.INSTANCE;
                break;
            case 12:
                ModifierChain modifier4 = (ModifierChain) this.first;
                GridColumns cells = (GridColumns) this.second;
                UnaryFunction slot = (UnaryFunction) this.third;
                Composer composer13 = (Composer) o;
                // The change bits are fixed at updateChangedFlags(1). The captured int is passed
                // last, as a separate argument; the type-12 constructor fills it from its fifth
                // parameter.
                GridComposables.itemsGrid(modifier4, cells, slot, composer13, Coroutines.updateChangedFlags(1), this.flags);
                l0 = Unit.INSTANCE;
                break;
            case 13:
                // Cells are read from second and the modifier from first, yet contentGrid takes
                // cells first. The type-13 constructor stores them in this crossed order to match.
                GridColumns cells2 = (GridColumns) this.second;
                ModifierChain modifier5 = (ModifierChain) this.first;
                ComposableLambda content2 = (ComposableLambda) this.third;
                Composer composer14 = (Composer) o;
                int gridChanged = Coroutines.updateChangedFlags(this.flags | 1);
                GridComposables.contentGrid(cells2, modifier5, content2, composer14, gridChanged);
                l0 = Unit.INSTANCE;
                break;
            case 14:
                Scheduler scheduler2 = (Scheduler) this.first;
                MutableStateHolder stateHolder = (MutableStateHolder) this.second;
                ComposableLambda content3 = (ComposableLambda) this.third;
                Composer composer15 = (Composer) o;
                int menuChanged = Coroutines.updateChangedFlags(this.flags | 1);
                MenuComposables.menuHost(scheduler2, stateHolder, content3, composer15, menuChanged);
                l0 = Unit.INSTANCE;
                break;
            // Reached for type 15 and for any other code outside 0 to 14.
            default:
                ModifierChain modifierChainInt3 = (ModifierChain) this.first;
                DialLayoutParams params2 = (DialLayoutParams) this.second;
                SettingsViewModel viewModel = (SettingsViewModel) this.third;
                Composer composer16 = (Composer) o;
                i = Coroutines.updateChangedFlags(this.flags | 1);
                ActivityUtils.ActivityCard(modifierChainInt3, params2, viewModel, composer16, i);
                l0 = Unit.INSTANCE;
                break;
        }
        // Every branch assigns Unit.INSTANCE, so the result is the same whichever call ran.
        return l0;
    }

    public ComposeDispatchLambda(ItemProvider source2, Object secondValue, int flags2, Object modifierLambda, int type2) {
        // The type is always 2, whatever type2 holds. flags2 later becomes ItemContent's int
        // argument, not change bits.
        this.type = 2;
        this.first = source2;
        this.second = secondValue;
        this.flags = flags2;
        this.third = modifierLambda;
    }

    public ComposeDispatchLambda(ModifierChain modifierChainInt, StateEntry mapStyleParams, ComposableLambda content, int flags) {
        // The type is always 9. content becomes withState's content argument and flags its change
        // bits after the 1 bit is set.
        this.type = 9;
        ComposableLambda stateOwner = NavigationLambdas.defaultContent;
        this.first = modifierChainInt;
        this.second = mapStyleParams;
        this.third = content;
        this.flags = flags;
    }

    // The fourth argument is not stored; the fifth one becomes the flags.
    public ComposeDispatchLambda(ModifierChain mapStyle, GridColumns overscrollEffect, UnaryFunction contentBlock, int tag, int flags) {
        // The type is always 12, and the stored flags reach itemsGrid as its final argument.
        this.type = 12;
        this.first = mapStyle;
        this.second = overscrollEffect;
        this.third = contentBlock;
        this.flags = flags;
    }

    public ComposeDispatchLambda(Scheduler scheduler, MutableStateHolder tabIndex, ComposableLambda fabContent, int flags) {
        // The type is always 14. tabIndex is handed to menuHost as its state holder and fabContent
        // as its content.
        this.type = 14;
        this.first = scheduler;
        this.second = tabIndex;
        this.third = fabContent;
        this.flags = flags;
    }

    public ComposeDispatchLambda(GridColumns cells, ModifierChain modifierChainInt, ComposableLambda content, int flags) {
        // The parameters arrive cells first but are stored crosswise, cells in second and the
        // modifier in first, which is where the type-13 branch reads them.
        this.type = 13;
        this.second = cells;
        this.first = modifierChainInt;
        this.third = content;
        this.flags = flags;
    }
}

/*
 * Packs up to four captured objects and an int into one two-argument function whose invoke picks,
 * by kind, one of nine composable calls. Each call gets the captured objects cast back to the
 * types it expects, with the composer taken from arg1, and every branch returns Unit.a. The typed
 * constructors fix the kind and put each argument in the slot its branch reads back. The general
 * constructor takes the kind from the caller, so its slot order must already match the chosen
 * branch.
 */
package app.chart;

import app.activity.CoordinateFormat;
import app.compose2.ComposableLambda;
import app.coroutine4.CoroutineHelpers;
import app.coroutine4.Scheduler;
import app.flow.SettingsViewModel;
import app.input.UiHelpers;
import app.journey4.JourneyViewModel;
import app.layout.params.SpeedometerLayoutType;
import app.layout.params.SportLayoutParams;
import app.map.overlay.MapScreenHolder;
import app.menu.MenuItems;
import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;
import app.ui.settings2.SettingsComposables;
import app.util.ComposeUtils;
import anim.AnimationHelpers;
import com.google.android.gms.maps.model.LatLng;
import compose.Modifier;
import functions.BinaryFunction;
import functions.NullaryFunction;
import functions.UnaryFunction;
import luo.gpstracker.db.entity.JourneySummary;
import modifier.LayoutState;
import modifier.ModifierChain;
import holder.DataHolder;
import holder.SizeHolder;
import scope.ColumnScope;
import track.ui.TrackFlowsViewModel;
import component.ActivityComponent;
import component.ActivityHelpers;

public final class ContentLambda implements BinaryFunction {

    /**
     * first through fourth hold the captured arguments as Object. Each branch casts them back, so
     * a slot holding the wrong type throws ClassCastException only when invoke runs, not when the
     * lambda is built.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Usually the caller's changed bits, sent on as updateChangedFlags(changedFlags | 1). Kinds 4
     * and 7 instead pass it as an ordinary int argument and send updateChangedFlags(1) as the
     * flags.
     */
    public final int changedFlags;
    // Selects which composable this lambda forwards to.
    public final int kind;
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // Any kind outside 0 to 7 falls to the default branch, so the general constructor with an
        // unlisted kind draws activity content.
        switch (this.kind) {
            case 0:
                UiHelpers.routeMap((ModifierChain) this.first, (LatLng) this.second, (LatLng) this.third, (SettingsViewModel) this.fourth, (Composer) arg1, Coroutines.updateChangedFlags(this.changedFlags | 1));
                break;
            case 1:
                // third carries the track view model and fourth the settings view model, because
                // the kind 1 constructor stores p2 in fourth and p3 in third. The call therefore
                // lists fourth before third.
                MapScreenHolder.MapContent((ModifierChain) this.first, (NullaryFunction) this.second, (SettingsViewModel) this.fourth, (TrackFlowsViewModel) this.third, (Composer) arg1, Coroutines.updateChangedFlags(this.changedFlags | 1));
                break;
            case 2:
                ((ComposableLambda) this.first).invoke(this.second, this.third, this.fourth, (Composer) arg1, Coroutines.updateChangedFlags(this.changedFlags) | 1);
                break;
            case 3:
                ComposeUtils.drawSportSpeedometerRing((ModifierChain) this.first, (SportLayoutParams) this.second, (SpeedometerLayoutType) this.third, (java.util.List) this.fourth, (Composer) arg1, Coroutines.updateChangedFlags(this.changedFlags | 1));
                break;
            case 4:
                // changedFlags sits second here because the kind 4 constructor fills it from its
                // own p1, right after the column scope.
                SettingsComposables.ScaffoldWithTitle((ColumnScope) this.first, this.changedFlags, (String) this.second, (String) this.third, (UnaryFunction) this.fourth, (Composer) arg1, Coroutines.updateChangedFlags(1));
                break;
            case 5:
                // second is read before first: the kind 5 constructor stores its leading
                // NullaryFunction in second and the ModifierChain in first.
                CoroutineHelpers.ContentWithSize((NullaryFunction) this.second, (ModifierChain) this.first, (SizeHolder) this.third, (ComposableLambda) this.fourth, (Composer) arg1, Coroutines.updateChangedFlags(this.changedFlags | 1));
                break;
            case 6:
                MenuItems.MenuContent((DataHolder) this.first, (ComposableLambda) this.second, (Scheduler) this.third, (ComposableLambda) this.fourth, (Composer) arg1, Coroutines.updateChangedFlags(this.changedFlags | 1));
                break;
            case 7:
                // changedFlags goes last as a plain int after the computed flags. The kind 7
                // constructor fills it from p5.
                AnimationHelpers.JourneySummaryItem((JourneyViewModel) this.second, (JourneySummary) this.third, (CoordinateFormat) this.fourth, (ModifierChain) this.first, (Composer) arg1, Coroutines.updateChangedFlags(1), this.changedFlags);
                break;
            default:
                // Reached for kind 8 and for any other value not listed above, all through the
                // general constructor.
                ActivityHelpers.ActivityContent((ModifierChain) this.first, (ActivityComponent) this.second, (LayoutState) this.third, (Modifier) this.fourth, (Composer) arg1, Coroutines.updateChangedFlags(this.changedFlags | 1));
                break;
        }
        return Unit.a;
    }

    /**
     * Builds the kind 1 map content call, storing the two view models in fourth and third so the
     * branch's casts line up.
     */
    public ContentLambda(ModifierChain p0, NullaryFunction p1, SettingsViewModel p2, TrackFlowsViewModel p3, int p4) {
        this.kind = 1;
        this.first = p0;
        this.second = p1;
        this.fourth = p2;
        this.third = p3;
        this.changedFlags = p4;
    }

    public ContentLambda(ColumnScope p0, int p1, String p2, String p3, UnaryFunction p4, int p5) {
        this.kind = 4;
        this.first = p0;
        this.changedFlags = p1;
        this.second = p2;
        this.third = p3;
        this.fourth = p4;
    }

    public ContentLambda(DataHolder p0, ComposableLambda p1, Scheduler p2, ComposableLambda p3, int p4) {
        this.kind = 6;
        this.first = p0;
        this.second = p1;
        this.third = p2;
        this.fourth = p3;
        this.changedFlags = p4;
    }

    public ContentLambda(NullaryFunction p0, ModifierChain p1, SizeHolder p2, ComposableLambda p3, int p4) {
        this.kind = 5;
        this.second = p0;
        this.first = p1;
        this.third = p2;
        this.fourth = p3;
        this.changedFlags = p4;
    }

    public ContentLambda(JourneyViewModel p0, JourneySummary p1, CoordinateFormat p2, ModifierChain p3, int p4, int p5) {
        this.kind = 7;
        this.second = p0;
        this.third = p1;
        this.fourth = p2;
        this.first = p3;
        this.changedFlags = p5;
    }

    /**
     * Used for kinds with no typed constructor, such as 0, 2, 3 or the default branch. p4 becomes
     * changedFlags, p5 becomes the kind, and p0 to p3 must already be in the order the chosen
     * branch casts.
     */
    public ContentLambda(Object p0, Object p1, Object p2, Object p3, int p4, int p5) {
        this.kind = p5;
        this.first = p0;
        this.second = p1;
        this.third = p2;
        this.fourth = p3;
        this.changedFlags = p4;
    }

}

/*
 * Wraps one of eight composable render calls, picked by kind, in a callback that takes a Composer
 * and an int. A constructor stores five captured objects, a boolean and a changed mask. When
 * invoke runs, it casts each capture back to the type its branch expects and forwards them, with
 * the Composer, to the matching render function. Kinds 2 to 5 have typed constructors that set
 * kind themselves. Kinds 0, 1, 6 and any other value come from the two generic constructors, whose
 * callers must put each capture in the slot its branch reads. A call that does not throw returns
 * Unit.INSTANCE.
 */
package app.dashboard;

import app.activity.ActivityDetector;
import app.activity.SpeedUnit;
import app.compose2.ComposableLambda;
import app.coroutine4.ActionButton;
import app.components.ActionRow;
import app.components.CardHeader;
import app.components.ChipRow;
import app.components.ItemSpec;
import app.components.ProgressBar;
import app.coroutine4.Scheduler;
import app.coroutine4.ShapeValues;
import app.components.SliderState;
import app.components.ToggleGroup;
import app.flow.SettingsViewModel;
import app.journey4.JourneyViewModel;
import app.layout.params.LayoutParams;
import app.menu.MenuItemRow;
import app.modifier.ModifierChain;
import app.motion.AnimationSpec;
import app.scheduling.CoroutineScope;
import app.state.Composer;
import app.state.Coroutines;
import app.state.MutableStateHolder;
import app.support.ActivityUtils;
import app.theme.ThemeConfig;
import app.types.Unit;
import app.ui.content.ContentScope;
import app.ui.state.ButtonState;
import app.widgets.WidgetSlot;
import app.widgets.core.WidgetData;
import functions.BinaryFunction;
import functions.NullaryFunction;
import track.ui.TrackViewModel;

public final class ComposeBinaryAction implements BinaryFunction {
    /**
     * Selects the branch in invoke. Any value outside 0 to 6, negative ones included, falls to the
     * default branch, which renders SpeedDistanceStats.
     */
    public final int kind;
    public final Object secondCapture;
    public final Object firstCapture;
    public final Object thirdCapture;
    public final boolean flag;
    public final Object fourthCapture;
    public final Object fifthCapture;
    /**
     * Mask captured at construction. Each branch ORs 1 into it before passing it through
     * Coroutines.updateChangedFlags, so a stored 6 becomes 7 and a stored 0 becomes 1.
     */
    public final int changed;

    /**
     * Generic constructor that takes kind last. The first object argument goes to secondCapture
     * and the second to firstCapture, which is the slot order the untyped branches read back.
     */
    public ComposeBinaryAction(Object obj, Object obj2, Object obj3, boolean z, Object obj4, Object obj5, int i, int i2) {
        this.kind = i2;
        this.secondCapture = obj;
        this.firstCapture = obj2;
        this.thirdCapture = obj3;
        this.flag = z;
        this.fourthCapture = obj4;
        this.fifthCapture = obj5;
        this.changed = i;
    }

    /**
     * Same slot mapping as the other generic constructor, but the boolean comes first. Both take
     * the changed mask just before kind.
     */
    public ComposeBinaryAction(boolean z, Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i, int i2) {
        this.kind = i2;
        this.flag = z;
        this.secondCapture = obj;
        this.firstCapture = obj2;
        this.thirdCapture = obj3;
        this.fourthCapture = obj4;
        this.fifthCapture = obj5;
        this.changed = i;
    }

    /**
     * Sets kind 2. The slots match the casts in the ActionButton branch.
     */
    public ComposeBinaryAction(ModifierChain modifierChain, NullaryFunction nullaryFunction, boolean z, ButtonState buttonState, ChipRow chipRow, ComposableLambda composableLambda, int i) {
        this.kind = 2;
        this.firstCapture = modifierChain;
        this.secondCapture = nullaryFunction;
        this.flag = z;
        this.thirdCapture = buttonState;
        this.fourthCapture = chipRow;
        this.fifthCapture = composableLambda;
        this.changed = i;
    }

    /**
     * Sets kind 4. The modifier goes to secondCapture and the slider state to firstCapture, the
     * order the CardHeader branch reads back.
     */
    public ComposeBinaryAction(ModifierChain modifierChain, SliderState sliderState, boolean z, AnimationSpec animationSpec, ComposableLambda composableLambda, ComposableLambda composableLambda2, int i) {
        this.kind = 4;
        this.secondCapture = modifierChain;
        this.firstCapture = sliderState;
        this.flag = z;
        this.thirdCapture = animationSpec;
        this.fourthCapture = composableLambda;
        this.fifthCapture = composableLambda2;
        this.changed = i;
    }

    /**
     * Sets kind 3, with the content lambda in firstCapture and the click function in
     * secondCapture, as the ActionRow branch expects.
     */
    public ComposeBinaryAction(ComposableLambda composableLambda, NullaryFunction nullaryFunction, ModifierChain modifierChain, boolean z, ShapeValues shapeValues, ThemeConfig themeConfig, int i) {
        this.kind = 3;
        this.firstCapture = composableLambda;
        this.secondCapture = nullaryFunction;
        this.thirdCapture = modifierChain;
        this.flag = z;
        this.fourthCapture = shapeValues;
        this.fifthCapture = themeConfig;
        this.changed = i;
    }

    /**
     * Sets kind 5. The content scope goes to secondCapture and the first lambda to firstCapture,
     * matching the ProgressBar branch.
     */
    public ComposeBinaryAction(ContentScope contentScope, ComposableLambda composableLambda, Scheduler scheduler, ModifierChain modifierChain, boolean z, ComposableLambda composableLambda2, int i) {
        this.kind = 5;
        this.secondCapture = contentScope;
        this.firstCapture = composableLambda;
        this.thirdCapture = scheduler;
        this.fourthCapture = modifierChain;
        this.flag = z;
        this.fifthCapture = composableLambda2;
        this.changed = i;
    }

    @Override // functions.BinaryFunction
    public final Object invoke(Object obj, Object obj2) {
        // Each branch casts the captures to the callee's parameter types. A capture of the wrong
        // type therefore throws ClassCastException only when the callback runs, not when it is
        // built.
        switch (this.kind) {
            case 0:
                NullaryFunction nullaryFunction = (NullaryFunction) this.secondCapture;
                NullaryFunction nullaryFunction2 = (NullaryFunction) this.firstCapture;
                TrackViewModel trackViewModel = (TrackViewModel) this.thirdCapture;
                JourneyViewModel journeyViewModel = (JourneyViewModel) this.fourthCapture;
                SettingsViewModel settingsViewModel = (SettingsViewModel) this.fifthCapture;
                // The first argument must be a Composer, or this cast throws.
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The second argument is cast to Number and its value discarded, so a non-Number
                // still throws ClassCastException. RecordingButton takes the flag first.
                DashboardKt.RecordingButton(this.flag, nullaryFunction, nullaryFunction2, trackViewModel, journeyViewModel, settingsViewModel, composer, Coroutines.updateChangedFlags(this.changed | 1));
                break;
            case 1:
                WidgetSlot widgetSlot = (WidgetSlot) this.secondCapture;
                ModifierChain modifierChain = (ModifierChain) this.firstCapture;
                ItemSpec itemSpec = (ItemSpec) this.thirdCapture;
                WidgetData widgetData = (WidgetData) this.fourthCapture;
                WidgetData widgetData2 = (WidgetData) this.fifthCapture;
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                // ToggleGroup also takes the flag first, followed by the slot, modifier, item spec
                // and both widget data values.
                ToggleGroup.render(this.flag, widgetSlot, modifierChain, itemSpec, widgetData, widgetData2, composer2, Coroutines.updateChangedFlags(this.changed | 1));
                break;
            case 2:
                ModifierChain modifierChain2 = (ModifierChain) this.firstCapture;
                NullaryFunction nullaryFunction3 = (NullaryFunction) this.secondCapture;
                ButtonState buttonState = (ButtonState) this.thirdCapture;
                ChipRow chipRow = (ChipRow) this.fourthCapture;
                ComposableLambda composableLambda = (ComposableLambda) this.fifthCapture;
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                // ActionButton takes the flag third, between the click function and the button
                // state.
                ActionButton.render(modifierChain2, nullaryFunction3, this.flag, buttonState, chipRow, composableLambda, composer3, Coroutines.updateChangedFlags(this.changed | 1));
                break;
            case 3:
                ComposableLambda composableLambda2 = (ComposableLambda) this.firstCapture;
                NullaryFunction nullaryFunction4 = (NullaryFunction) this.secondCapture;
                ModifierChain modifierChain3 = (ModifierChain) this.thirdCapture;
                ShapeValues shapeValues = (ShapeValues) this.fourthCapture;
                ThemeConfig themeConfig = (ThemeConfig) this.fifthCapture;
                Composer composer4 = (Composer) obj;
                ((Number) obj2).intValue();
                // ActionRow takes the flag fourth, right after the modifier.
                ActionRow.render(composableLambda2, nullaryFunction4, modifierChain3, this.flag, shapeValues, themeConfig, composer4, Coroutines.updateChangedFlags(this.changed | 1));
                break;
            case 4:
                ModifierChain modifierChain4 = (ModifierChain) this.secondCapture;
                SliderState sliderState = (SliderState) this.firstCapture;
                AnimationSpec animationSpec = (AnimationSpec) this.thirdCapture;
                ComposableLambda composableLambda3 = (ComposableLambda) this.fourthCapture;
                ComposableLambda composableLambda4 = (ComposableLambda) this.fifthCapture;
                Composer composer5 = (Composer) obj;
                ((Number) obj2).intValue();
                // CardHeader takes the flag third, right after the slider state.
                CardHeader.render(modifierChain4, sliderState, this.flag, animationSpec, composableLambda3, composableLambda4, composer5, Coroutines.updateChangedFlags(this.changed | 1));
                break;
            case 5:
                ContentScope contentScope = (ContentScope) this.secondCapture;
                ComposableLambda composableLambda5 = (ComposableLambda) this.firstCapture;
                Scheduler scheduler = (Scheduler) this.thirdCapture;
                ModifierChain modifierChain5 = (ModifierChain) this.fourthCapture;
                ComposableLambda composableLambda6 = (ComposableLambda) this.fifthCapture;
                Composer composer6 = (Composer) obj;
                ((Number) obj2).intValue();
                // ProgressBar takes the flag fifth, after the modifier and before the trailing
                // lambda.
                ProgressBar.render(contentScope, composableLambda5, scheduler, modifierChain5, this.flag, composableLambda6, composer6, Coroutines.updateChangedFlags(this.changed | 1));
                break;
            case 6:
                ContentScope contentScope2 = (ContentScope) this.secondCapture;
                Scheduler scheduler2 = (Scheduler) this.firstCapture;
                CoroutineScope coroutineScope = (CoroutineScope) this.thirdCapture;
                MutableStateHolder mutableStateHolder = (MutableStateHolder) this.fourthCapture;
                ComposableLambda composableLambda7 = (ComposableLambda) this.fifthCapture;
                Composer composer7 = (Composer) obj;
                ((Number) obj2).intValue();
                // MenuItemRow takes the flag fourth, after the coroutine scope and before the
                // state holder.
                MenuItemRow.render(contentScope2, scheduler2, coroutineScope, this.flag, mutableStateHolder, composableLambda7, composer7, Coroutines.updateChangedFlags(this.changed | 1));
                break;
            // Reached for kind 7 and for any value not listed above.
            default:
                ModifierChain modifierChain6 = (ModifierChain) this.secondCapture;
                LayoutParams layoutParams = (LayoutParams) this.firstCapture;
                TrackViewModel trackViewModel2 = (TrackViewModel) this.thirdCapture;
                SpeedUnit speedUnit = (SpeedUnit) this.fourthCapture;
                ActivityDetector activityDetector = (ActivityDetector) this.fifthCapture;
                Composer composer8 = (Composer) obj;
                ((Number) obj2).intValue();
                // SpeedDistanceStats takes the flag fourth, after the track view model and before
                // the speed unit.
                ActivityUtils.SpeedDistanceStats(modifierChain6, layoutParams, trackViewModel2, this.flag, speedUnit, activityDetector, composer8, Coroutines.updateChangedFlags(this.changed | 1));
                break;
        }
        // The result carries no data. Callers only get Unit.INSTANCE once the render call has
        // returned.
        return Unit.INSTANCE;
    }
}

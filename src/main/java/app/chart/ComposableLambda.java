package app.chart;

import app.activity.LocationSource;
import app.activity.SpeedUnit;
import app.broadcast.BatteryViewModel;
import app.coroutine4.ActionButton;
import app.coroutine4.FieldLayout;
import app.coroutine4.FieldState;
import app.dispatch2.JourneyComposables;
import app.graphics2.SurfaceStyle;
import app.historydetail.TrackInfoData;
import app.input.UiHelpers;
import app.layout.params.DialLayoutParams;
import app.layout.params.GaugeLayoutParams;
import app.layout.params.SpeedViewGpsLayoutParams;
import app.layout.params.SpeedometerLayoutType;
import app.speedometer.SpeedometerLayouts;
import app.state.Coroutines;
import app.types.Unit;
import app.ui.common.ComposeHelpers;
import app.util.ComposeUtils;
import app.state.v_2;
import functions.BinaryFunction;
import functions.NullaryFunction;
import functions.UnaryFunction;
import luo.gpstracker.db.entity.JourneySummary;
import ui.gesture.SpeedometerComposables;
import ui.modifier.ModifierChain;
import x2.o0_2;

/**
 * One class serves several composable bodies. kind picks the call and how first, second and third
 * are cast, so a kind paired with fields of other types throws ClassCastException on invoke.
 */
public final class ComposableLambda implements BinaryFunction {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flag;

    public ComposableLambda(DialLayoutParams dialLayoutParams, SpeedUnit speedUnit, SpeedometerLayoutType speedometerLayoutType, boolean flag, int kind) {
        this.kind = kind;
        this.first = dialLayoutParams;
        this.second = speedUnit;
        this.third = speedometerLayoutType;
        this.flag = flag;
    }

    /**
     * The caller must pair kind with fields whose types match the casts in that kind's case.
     */
    public ComposableLambda(Object first, Object second, boolean flag, Object third, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.third = third;
    }

    public ComposableLambda(ModifierChain modifierChain, DialLayoutParams dialLayoutParams, SurfaceStyle surfaceStyle, boolean flag, int changed) {
        // This constructor always sets kind 3, which draws BaseLayoutSurface.
        this.kind = 3;
        this.first = modifierChain;
        this.second = dialLayoutParams;
        this.third = surfaceStyle;
        this.flag = flag;
    }

    public ComposableLambda(boolean flag, Object first, Object second, app.compose2.ComposableLambda content, int changed, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = content;
    }

    @Override  // functions.BinaryFunction
    public final Object invoke(Object composer, Object changed) {
        switch(this.kind) {
            case 0: {
                ComposeUtils.drawJourneySummaryCard(((JourneySummary)this.first), ((TrackInfoData)this.second), this.flag, ((NullaryFunction)this.third), ((v_2)composer), Coroutines.changedFlags(3073));
                break;
            }
            case 1: {
                // Only cases 1 and 4 read the incoming changed value. They pass its bit 0 and
                // whether its low two bits differ from 2. Example: changed 3 gives 1 and true, and
                // changed 2 gives 0 and false.
                int bits = (int)(((Integer)changed));
                if((((v_2)composer)).W(bits & 1, (bits & 3) != 2)) {
                    SpeedometerLayouts.SpeedometerLayout(null, ((SpeedViewGpsLayoutParams)this.first), ((SpeedUnit)this.second), ((SpeedometerLayoutType)this.third), this.flag, ((v_2)composer), 0, 1);
                }
                else {
                    ((v_2)composer).Z();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                UiHelpers.batteryLevelView(((ModifierChain)this.first), ((GaugeLayoutParams)this.second), this.flag, ((BatteryViewModel)this.third), ((v_2)composer), Coroutines.changedFlags(1));
                break;
            }
            case 3: {
                ComposeHelpers.BaseLayoutSurface(((ModifierChain)this.first), ((DialLayoutParams)this.second), ((SurfaceStyle)this.third), this.flag, ((v_2)composer), Coroutines.changedFlags(385));
                break;
            }
            case 4: {
                int bits = (int)(((Integer)changed));
                if((((v_2)composer)).W(bits & 1, (bits & 3) != 2)) {
                    JourneyComposables.GaugeLayout(null, ((GaugeLayoutParams)this.first), ((SpeedUnit)this.second), ((SpeedometerLayoutType)this.third), 0L, false, this.flag, ((v_2)composer), 0, 49);
                }
                else {
                    ((v_2)composer).Z();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                ActionButton.Content(this.flag, ((UnaryFunction)this.first), ((ModifierChain)this.second), ((app.compose2.ComposableLambda)this.third), ((v_2)composer), Coroutines.changedFlags(3121));
                break;
            }
            case 6: {
                FieldLayout.Render(this.flag, ((o0_2)this.first), ((FieldState)this.second), ((app.compose2.ComposableLambda)this.third), ((v_2)composer), Coroutines.changedFlags(1));
                break;
            }
            // Covers kind 7 and any other value not listed, including negative values.
            default: {
                SpeedometerComposables.SpeedometerScreen(((ModifierChain)this.first), ((app.compose2.ComposableLambda)this.second), this.flag, ((LocationSource)this.third), ((v_2)composer), Coroutines.changedFlags(3505));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}

package app.chart;

import androidx.compose.runtime.Composer;
import app.activity.SpeedUnit;
import app.dispatch2.JourneyComposables;
import app.layout.params.DialLayoutParams;
import app.layout.params.SpeedometerLayoutType;
import app.layout.params.SportLayoutParams;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * One class serves several composable bodies. kind picks the call and how first, second and third
 * are cast, so a kind paired with fields of other types throws ClassCastException on invoke.
 * Kind 4 stands here; the other kinds wait in ComposableLambdaBranches.java.
 */
public final class ComposableLambda implements Function2 {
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

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        switch(this.kind) {
            case 4: {
                // It passes bit 0 of the incoming changed value and whether its low two bits
                // differ from 2. Example: changed 3 gives 1 and true, and changed 2 gives 0 and false.
                int bits = (int)(((Integer)changed));
                if((((Composer)composer)).shouldExecute((bits & 3) != 2, bits & 1)) {
                    // GaugeLayoutParams, the cast of the compiled call, is the sport layout's params.
                    JourneyComposables.GaugeLayout(null, ((SportLayoutParams)this.first), ((SpeedUnit)this.second), ((SpeedometerLayoutType)this.third), 0L, false, this.flag, ((Composer)composer), 0, 49);
                }
                else {
                    ((Composer)composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default:
                throw new UnsupportedOperationException("kind " + this.kind + " waits in ComposableLambdaBranches.java");
        }
    }
}

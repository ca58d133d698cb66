/*
 * Shared Function0 that only returns Unit.INSTANCE; ForecastDayItem remembers its single INSTANCE
 * as each row's click handler.
 */
package app.forecast.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// callback that does nothing
public final class EmptyCallback implements Function0<Unit> {

    public static final EmptyCallback INSTANCE = new EmptyCallback();

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}

package app.forecast.compose;

import app.types.b0_2;

// callback that does nothing
public final class EmptyCallback implements uh.a_2 {

    /**
     * A single shared instance. ForecastDayItem stores it in a slot once, so every later pass
     * reuses the same callback object.
     */
    public static final EmptyCallback INSTANCE = new EmptyCallback();

    @Override
    public Object invoke() {
        return b0_2.a;
    }
}

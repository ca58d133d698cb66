/*
 * Stores the arguments for a DurationText call so it can be run later as a two-argument function.
 * Invoking it with a Composer and an Integer forwards the id, both styles, times and fonts, then
 * returns Unit.
 */
package app.journey3;

import font.FontSpec;

import functions.BinaryFunction;

import app.state.Composer;
import app.state.Coroutines;

import text.TextStyle;

import app.types.Unit;

public final class UpdateLambda implements BinaryFunction {
    public final long id;
    public final TextStyle style;
    public final long time;
    public final FontSpec date;
    public final TextStyle style2;
    public final long time2;
    public final FontSpec date2;
    public final int changed;
    public final int changedBits;

    public UpdateLambda(long id, TextStyle textStyle, long time, FontSpec date, TextStyle textStyle2, long time2, FontSpec date2, int changed, int changedBits) {
        this.id = id;
        this.style = textStyle;
        this.time = time;
        this.date = date;
        this.style2 = textStyle2;
        this.time2 = time2;
        this.date2 = date2;
        this.changed = changed;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        // The Integer argument is only cast and never read. changed has its lowest bit set (2
        // becomes 3), and changedBits is passed unchanged.
        JourneyComposablesKt.DurationText(id, style, time, date, style2, time2, date2, composer, Coroutines.updateFlags(changed | 1), changedBits);
        return Unit.INSTANCE;
    }
}

/*
 * Stores the arguments for a ValueWithUnit call so it can be run later as a two-argument function.
 * On invoke, the first argument is cast to Composer and the stored text, styles, times and fonts
 * are forwarded in their original order. The function then returns Unit.
 */
package app.journey3;

import font.FontSpec;

import functions.BinaryFunction;

import app.state.Composer;
import app.state.Coroutines;

import text.TextStyle;

import app.types.Unit;

public final class SaveLambda implements BinaryFunction {
    public final FontSpec date;
    public final String label;
    public final FontSpec date2;
    public final String name;
    public final TextStyle style;
    public final long time;
    public final TextStyle style2;
    public final long time2;
    public final int changed;
    public final int changedBits;

    /**
     * The constructor takes its arguments in call order, not field order: the first String becomes
     * name and the second becomes label.
     */
    public SaveLambda(String str, TextStyle textStyle, long time, FontSpec date, String label, TextStyle textStyle2, long time2, FontSpec date2, int changed, int changedBits) {
        this.name = str;
        this.style = textStyle;
        this.time = time;
        this.date = date;
        this.label = label;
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
        // Only changed gets bit 0 forced on (for example 8 becomes 9) before
        // Coroutines.updateFlags. changedBits is passed through unchanged.
        JourneyComposablesKt.ValueWithUnit(name, style, time, date, label, style2, time2, date2, composer, Coroutines.updateFlags(changed | 1), changedBits);
        return Unit.INSTANCE;
    }
}

/*
 * Replays one Animations.animate call for a journey detail view. It passes the stored modifier,
 * view model, summary, coordinate format, two flags and callback, plus the Composer given to
 * invoke, and returns Unit.INSTANCE.
 */
package app.historydetail;

import app.activity.CoordinateFormat;

import app.detail.Animations;

import app.journey4.JourneyViewModel;

import app.modifier.ModifierChain;

import app.state.Composer;

import app.state.Coroutines;

import app.types.Unit;

import functions.BinaryFunction;

import functions.NullaryFunction;

import luo.gpstracker.db.entity.JourneySummary;

public final class JourneyDetailContent implements BinaryFunction {

    public final ModifierChain modifier;
    public final JourneyViewModel journeyViewModel;
    public final JourneySummary summary;
    public final CoordinateFormat coordinateFormat;
    public final boolean flag1;
    public final boolean flag2;
    public final NullaryFunction callback;

    /**
     * The changed argument is accepted but not stored.
     */
    public JourneyDetailContent(
            ModifierChain modifier,
            JourneyViewModel journeyViewModel,
            JourneySummary summary,
            CoordinateFormat coordinateFormat,
            boolean flag1,
            boolean flag2,
            NullaryFunction callback,
            int changed
    ) {

        this.modifier = modifier;
        this.journeyViewModel = journeyViewModel;
        this.summary = summary;
        this.coordinateFormat = coordinateFormat;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.callback = callback;
    }

    public final Object invoke(Object p1, Object p2) {
        // The second argument is cast to Integer and then ignored, so any other type there throws
        // ClassCastException.
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();

        // The mask comes from a fixed constant, not a field; 1572865 is odd, so OR-ing in bit 0
        // leaves it at 1572865.
        int i = 1572865 | 1;
        int updated = Coroutines.updateChangedFlags(i);

        // flag1 and flag2 are both booleans, so only this order keeps each in its slot.
        Animations.animate(
                this.modifier,
                this.journeyViewModel,
                this.summary,
                this.coordinateFormat,
                this.flag1,
                this.flag2,
                this.callback,
                composer,
                updated
        );
        return Unit.INSTANCE;
    }
}

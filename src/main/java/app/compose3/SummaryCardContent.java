/*
 * Stores the inputs of one TrackUtils.TrackInfoPanel call, including a TrackViewModel and a
 * SettingsViewModel, and replays that call with the Composer given to invoke. Each invoke reworks
 * the single changed mask and always returns Unit.INSTANCE.
 */
package app.compose3;

import app.flow.SettingsViewModel;

import app.graphics2.Brush;

import app.modifier.ModifierChain;

import app.state.Composer;

import app.state.Coroutines;

import app.tracker.ui.TrackUtils;

import app.types.Unit;

import functions.BinaryFunction;

import track.ui.TrackViewModel;

public final class SummaryCardContent implements BinaryFunction {

    public final ModifierChain modifier;
    public final float alpha;
    public final boolean enabled;
    public final Brush brush1;
    public final Brush brush2;
    public final long start;
    public final long end;
    public final TrackViewModel viewModel;
    public final SettingsViewModel settings;
    public final int changed;

    public SummaryCardContent(
            ModifierChain modifier,
            float alpha,
            boolean enabled,
            Brush brush1,
            Brush brush2,
            long start,
            long end,
            TrackViewModel viewModel,
            SettingsViewModel settings,
            int changed
    ) {

        this.modifier = modifier;
        this.alpha = alpha;
        this.enabled = enabled;
        this.brush1 = brush1;
        this.brush2 = brush2;
        this.start = start;
        this.end = end;
        this.viewModel = viewModel;
        this.settings = settings;
        this.changed = changed;
    }

    public final Object invoke(Object p1, Object p2) {
        // p2 is cast to Integer and not otherwise used, so a second argument of another type
        // throws ClassCastException.
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();

        // Bit 0 of changed is set before updateChangedFlags; for example, 2 becomes 3, and an odd
        // mask is left as it is.
        int i = this.changed | 1;
        int updated = Coroutines.updateChangedFlags(i);
        // start and end are both longs, and brush1 and brush2 are both Brushes, so swapping either
        // pair here would compile but mix up the values.
        TrackUtils.TrackInfoPanel(
                this.modifier,
                this.alpha,
                this.enabled,
                this.brush1,
                this.brush2,
                this.start,
                this.end,
                this.viewModel,
                this.settings,
                composer,
                updated
        );
        return Unit.INSTANCE;
    }
}

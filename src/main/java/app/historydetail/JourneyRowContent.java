/*
 * Saves the arguments of one RowHelpers.JourneyRow call and replays it with the Composer passed to
 * invoke, always returning Unit.INSTANCE.
 */
package app.historydetail;

import app.rows.RowHelpers;

import app.state.Composer;

import app.state.Coroutines;

import app.types.Unit;

import app.ui3.RowState;

import functions.BinaryFunction;

import functions.NullaryFunction;

public final class JourneyRowContent implements BinaryFunction {

    /**
     * kind is only forwarded as JourneyRow's first argument; this class does not branch on it.
     */
    public final int kind;
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final NullaryFunction onClick;
    public final RowState state;
    public final int changed;
    /**
     * flags is passed through unchanged, while changed is reworked on each invoke.
     */
    public final int flags;

    public JourneyRowContent(
            int kind,
            String title,
            String subtitle,
            boolean enabled,
            NullaryFunction onClick,
            RowState state,
            int changed,
            int flags
    ) {

        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.onClick = onClick;
        this.state = state;
        this.changed = changed;
        this.flags = flags;
    }

    public final Object invoke(Object p1, Object p2) {
        // The second argument is cast to Integer and then unused, so any other type there throws
        // ClassCastException.
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();

        // Bit 0 is set before updateChangedFlags; for example, changed = 6 becomes 7.
        int i = this.changed | 1;
        int updated = Coroutines.updateChangedFlags(i);

        RowHelpers.JourneyRow(
                this.kind,
                this.title,
                this.subtitle,
                this.enabled,
                this.onClick,
                this.state,
                composer,
                updated,
                this.flags
        );
        return Unit.INSTANCE;
    }
}

/*
 * Defers a TopBar call until composition supplies a Composer, then forwards the captured title,
 * navigation icon, actions and content. The changed mask gets bit 1 set before
 * Coroutines.updateChangedFlags, while the defaults mask is passed through untouched.
 */
package app.ui7;

import app.compose2.ComposableLambda;
import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;
import functions.BinaryFunction;
import functions.NullaryFunction;
import functions.TernaryFunction;

public final class DialogInvoker implements BinaryFunction {
    public final String title;
    public final NullaryFunction navigationIcon;
    public final TernaryFunction actions;
    public final ComposableLambda content;
    public final int changed;
    public final int defaults;

    public DialogInvoker(String title, NullaryFunction navigationIcon, TernaryFunction actions, ComposableLambda content, int changed, int defaults) {
        this.title = title;
        this.navigationIcon = navigationIcon;
        this.actions = actions;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // functions.BinaryFunction
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer. The second must be a Number, but its value is
        // ignored.
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        TopBarKt.TopBar(this.title, this.navigationIcon, this.actions, this.content, composer, Coroutines.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}

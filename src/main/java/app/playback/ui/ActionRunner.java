/*
 * Runs one deferred action chosen by kind. The only handled kind hands a package name to a
 * callback, as ItemList does when a card is clicked.
 */
package app.playback.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionRunner implements Function0<Object> {
    public final int kind;
    public final Object target;
    public final Object source;

    public ActionRunner(int kind, Object target, Object source) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function1) this.target).invoke(((AppEntry) this.source).getPackageName());
                return Unit.INSTANCE;
            // The other body R8 merged in waits in ActionRunnerBranches.java.
            default:
                // Any other kind does nothing and still returns Unit.
                return Unit.INSTANCE;
        }
    }
}

/*
 * Serves two composable lambdas over a MapContentState, chosen by kind. The one-argument
 * constructor selects the text branch, and the two-argument constructor selects the branch that
 * calls state.Content.
 */
package app.maps;

import app.coroutine4.ProgressText;
import app.state.Composer;
import app.state.Coroutines;
import app.types.Unit;
import app.util.ComposeUtils;

import functions.BinaryFunction;

public final class ContentLambda implements BinaryFunction {
    public final int kind;
    public final MapContentState state;

    public ContentLambda(MapContentState mapContentState) {
        // kind 1 selects the default branch of invoke.
        this.kind = 1;
        this.state = mapContentState;
    }

    @Override // functions.BinaryFunction
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = Coroutines.updateChangedFlags(1);
                this.state.Content(changed, composer);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int num = ((Integer) obj2).intValue();
                // Bit 0 of num, and whether its low two bits differ from 2, decide whether to
                // draw. For example, num 2 gives (0, false) and num 3 gives (1, true). When
                // shouldRecompose returns false, the current group is skipped.
                if (composer2.shouldRecompose(num & 1, (num & 3) != 2)) {
                    // The resource id held by the state is resolved to text through the composer
                    // before drawing.
                    String stringResource = ComposeUtils.getStringResource(this.state.resourceId, composer2);
                    ProgressText.Text(stringResource, null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, composer2, 0, 24960, 241662);
                } else {
                    composer2.skipCurrentGroup();
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Any int selects kind 0, the branch that calls state.Content with flags derived from the
     * constant 1.
     */
    public ContentLambda(MapContentState mapContentState, int i) {
        this.kind = 0;
        this.state = mapContentState;
    }
}

/*
 * Writes a day's latest entry inside a database transaction on a suspending call path.
 * runAnimation wraps the id and timestamp in a LatestOfDayUpdate and hands it to
 * UiHelpers.runInTransaction with the caller's continuation, and returns either the suspension
 * marker or Unit.
 */
package animation;

import app.coroutine2.ContinuationImpl;
import app.coroutines2.CoroutineSingletons;
import app.dispatch.UiHelpers;
import app.types.Unit;
import database.RoomDatabaseBase;

public final class AnimationRunner {
    public final SummaryInsertAdapter dispatcher;
    public final RoomDatabaseBase host;

    public AnimationRunner(RoomDatabaseBase roomDatabase) {
        this.host = roomDatabase;
        // This adapter is built with argument 1, while AnimationHost builds its own with 2.
        this.dispatcher = new SummaryInsertAdapter(1);
    }

    /**
     * The caller passes in id and timestamp, and LatestOfDayUpdate takes them in the reverse
     * order.
     */
    public final Object runAnimation(long timestamp, int id, ContinuationImpl continuation) {
        LatestOfDayUpdate latestOfDayUpdate = new LatestOfDayUpdate(id, timestamp);
        Object result =
                UiHelpers.runInTransaction(
                        this.host, continuation, latestOfDayUpdate, false, true);
        // If the transaction suspends, the marker goes back up so the caller suspends as well. Any
        // other result is replaced by Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}

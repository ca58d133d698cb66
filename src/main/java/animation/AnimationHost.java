/*
 * Pairs a Room database with a SummaryInsertAdapter built with argument 2, both fixed at
 * construction.
 */
package animation;

import database.RoomDatabaseBase;

public final class AnimationHost {
    public final SummaryInsertAdapter dispatcher;
    public final RoomDatabaseBase host;

    public AnimationHost(RoomDatabaseBase roomDatabase) {
        this.host = roomDatabase;
        this.dispatcher = new SummaryInsertAdapter(2);
    }
}

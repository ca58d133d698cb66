/*
 * Builds a new paging source over the journey database each time it is invoked, taking the DAO
 * from the owning view model's repository. The index chooses between a plain journey list and a
 * list joined with daily totals. Both queries sort by startTime, newest first.
 */
package app.journey4;

import animation.AnimationRunner;
import data.JourneyPagingSource;
import animation.JourneyQuery;

import database.QuerySpec;
import database.RoomDatabaseBase;

import functions.NullaryFunction;

public final class SummaryProvider implements NullaryFunction {
    public final int index;
    public final JourneyViewModel owner;

    public SummaryProvider(JourneyViewModel viewModel, int index) {
        this.index = index;
        this.owner = viewModel;
    }

    @Override
    public final Object invoke() {
        // A non-zero index gives the joined query. The LEFT JOIN keeps journeys that have no
        // daily_summary row, and their daily totals come back as null.
        if (index != 0) {
            AnimationRunner m = (AnimationRunner) owner.repository.dao;
            QuerySpec sql = new QuerySpec("\n        SELECT js.*, \n               jds.totalDistanceDaily,\n               jds.totalRecordTimeDaily\n        FROM journey_summary js\n        LEFT JOIN daily_summary jds ON js.localStartOfDayUtc = jds.localStartOfDayUtc\n        ORDER BY js.startTime DESC\n    ", new JourneyQuery(18));
            RoomDatabaseBase db = m.host;
            // The table list names both tables the join reads. The final argument, 1, separates
            // this source from the plain one, which uses 0.
            String[] tables = new String[]{"journey_summary", "daily_summary"};
            return new JourneyPagingSource(sql, m, db, tables, 1);
        }
        AnimationRunner m = (AnimationRunner) owner.repository.dao;
        // Index 0 reads journey_summary alone, so only that table is listed.
        QuerySpec sql = new QuerySpec("SELECT * FROM journey_summary ORDER BY startTime DESC", new JourneyQuery(18));
        RoomDatabaseBase db = m.host;
        String[] tables = new String[]{"journey_summary"};
        return new JourneyPagingSource(sql, m, db, tables, 0);
    }
}

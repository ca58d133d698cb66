/*
 * Reads and writes the share table that DatabaseManager creates; callers pass a database opened
 * through it.
 */
package lib.track;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** The share id that the upload server gave a journey, if it was uploaded. */
public class ShareDao {
    public String getShareUuid(SQLiteDatabase db, String trackId) {
        try (Cursor cursor = db.rawQuery("SELECT share_uuid FROM share WHERE track_id = ?", new String[]{trackId})) {
            // Null when the journey has no row, meaning it was never uploaded.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void saveShareUuid(SQLiteDatabase db, String trackId, String shareUuid) {
        ContentValues values = new ContentValues();
        values.put("track_id", trackId);
        values.put("share_uuid", shareUuid);
        // track_id is the primary key, so saving again replaces the old share id and each journey
        // keeps one row.
        db.insertWithOnConflict("share", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}

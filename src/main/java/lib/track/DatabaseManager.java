package lib.track;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

import luo.app.App;

/**
 * The track screens' own database ("track_share.db": which share id the upload server gave each
 * journey). It stays open while any caller, named by its tag, holds it.
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private final SQLiteOpenHelper helper = new SQLiteOpenHelper(App.instance.getContext(), "track_share.db", null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE share (track_id TEXT PRIMARY KEY, share_uuid TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    };
    private final Set<String> holders = new HashSet<>();

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase(String tag) {
        holders.add(tag);
        return helper.getWritableDatabase();
    }

    public synchronized void closeDatabase(String tag) {
        holders.remove(tag);
        if (holders.isEmpty()) {
            helper.close();
        }
    }
}

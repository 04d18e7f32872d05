/*
 * Opens the SQLite file of queued events and their transport contexts, and creates both tables on
 * first use. An upgrade to a newer schema version drops both tables and rebuilds them empty.
 */
package transport;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * datatransport's SchemaManager: the SQLite database of events waiting to be sent, created at
 * the given schema version.
 */
public final class EventStore extends SQLiteOpenHelper {
    public static final int version = 5;

    /**
     * Version comes first, then context and name, unlike SQLiteOpenHelper's order; no cursor
     * factory is passed.
     */
    public EventStore(int version, Context context, String name) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping instead of migrating means every pending event and context row is lost on
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS events");
        db.execSQL("DROP TABLE IF EXISTS transport_contexts");
        onCreate(db);
    }
}

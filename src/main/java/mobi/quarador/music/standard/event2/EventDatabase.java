/*
 * Keeps logged events in SQLite so they outlive restarts until they are sent and removed. addEvent
 * appends a row; getEvents reads the oldest rows in id order and tags each one with its id;
 * removeEvents deletes all rows up to a given id, so a reader can delete exactly what it has read.
 * Every method is synchronized on the one shared instance and catches runtime failures. It logs
 * them and returns -1, 0, null or an empty list instead of throwing.
 */
package mobi.quarador.music.standard.event2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Store behind EventQueue: one row per logged event (its JSON text, numbered in insert order)
 * and a small table of named long values such as "last_event_id". One instance per process.
 */
public final class EventDatabase extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance, then reused for the life of the process.
     */
    private static EventDatabase instance;

    public static synchronized EventDatabase getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the shared helper holds
            // on to no activity.
            instance = new EventDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private EventDatabase(Context context) {
        // Raising the version number passed here makes SQLiteOpenHelper call onUpgrade on the next
        // open.
        super(context, "EventQueue.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so ids only grow in
        // insert order; getEvents and removeEvents both depend on that order.
        db.execSQL("CREATE TABLE IF NOT EXISTS events (id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS long_store (key TEXT PRIMARY KEY NOT NULL, value INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops both tables, so unsent events and stored values are lost, not
        // migrated.
        db.execSQL("DROP TABLE IF EXISTS events");
        db.execSQL("DROP TABLE IF EXISTS long_store");
        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 when the insert failed.
     */
    public final synchronized long addEvent(String event) {
        try {
            ContentValues values = new ContentValues();
            values.put("event", event);
            // insert itself returns -1 when it fails, so callers may see -1 either from here or
            // from the catch.
            return getWritableDatabase().insert("events", null, values);
        } catch (RuntimeException e) {
            Log.e("EventDatabase", "addEvent failed: " + e);
            return -1;
        }
    }

    public final synchronized long getEventCount() {
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM events", null);
            // COUNT(*) gives one row; the 0 fallback and the catch make a failure read the same as
            // an empty queue.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (RuntimeException e) {
            Log.e("EventDatabase", "getEventCount failed: " + e);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The oldest events first, at most limit of them, with ids up to upToId (all ids when
     * upToId is negative). Each object carries its row id under "event_id".
     */
    public final synchronized List<JSONObject> getEvents(long upToId, long limit) {
        List<JSONObject> events = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Example: with ids 3 to 12 stored, getEvents(10, 5) returns ids 3, 4, 5, 6, 7;
            // getEvents(-1, 5) gives the same five; getEvents(4, 5) returns 3 and 4.
            if (upToId >= 0) {
                cursor = getReadableDatabase().rawQuery("SELECT id, event FROM events WHERE id <= ? ORDER BY id ASC LIMIT ?",
                        new String[]{String.valueOf(upToId), String.valueOf(limit)});
            } else {
                cursor = getReadableDatabase().rawQuery("SELECT id, event FROM events ORDER BY id ASC LIMIT ?",
                        new String[]{String.valueOf(limit)});
            }
            // The loop sits inside the single try, so a row whose text is not valid JSON ends the
            // read, and the list holds only the events before it.
            while (cursor.moveToNext()) {
                JSONObject event = new JSONObject(cursor.getString(1));
                // The id is added to the parsed object, not to the stored row, and it replaces any
                // event_id the stored JSON already had.
                event.put("event_id", cursor.getLong(0));
                events.add(event);
            }
        } catch (JSONException | RuntimeException e) {
            Log.e("EventDatabase", "getEvents failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }

    /**
     * Deletes every event with an id up to maxId.
     */
    public final synchronized void removeEvents(long maxId) {
        try {
            // Example: after reading ids 3 to 7, removeEvents(7) deletes exactly those rows; rows
            // added later have higher ids and stay.
            getWritableDatabase().delete("events", "id <= ?", new String[]{String.valueOf(maxId)});
        } catch (RuntimeException e) {
            Log.e("EventDatabase", "removeEvents failed: " + e);
        }
    }

    /**
     * Null when nothing is stored under key.
     */
    public final synchronized Long getLong(String key) {
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery("SELECT value FROM long_store WHERE key = ?", new String[]{key});
            // Returns null in the same way for a missing key, a stored SQL NULL and a failed
            // query.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        } catch (RuntimeException e) {
            Log.e("EventDatabase", "getLong failed: " + e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A null value removes key.
     */
    public final synchronized void putLong(String key, Long value) {
        try {
            // Deleting the row instead of storing NULL means getLong finds no row for the key
            // afterwards.
            if (value == null) {
                getWritableDatabase().delete("long_store", "key = ?", new String[]{key});
            } else {
                ContentValues values = new ContentValues();
                values.put("key", key);
                values.put("value", value);
                // key is the primary key, so CONFLICT_REPLACE overwrites the existing row for the
                // key instead of adding a second one.
                getWritableDatabase().insertWithOnConflict("long_store", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (RuntimeException e) {
            Log.e("EventDatabase", "putLong failed: " + e);
        }
    }
}

/*
 * Names the track_url table and its columns and creates it. _id is an INTEGER PRIMARY KEY, so
 * SQLite assigns it on inserts that omit it.
 */
package com.fenretec.sdk.server_track.cache;

import android.database.sqlite.SQLiteDatabase;

public final class TrackTableSchema {

    public static final String TABLE_NAME = "track_url";

	public static final String COLUMN_NAME_ID = "_id";
	public static final String COLUMN_NAME_URL = "c_url";

	public static void createTable(SQLiteDatabase db) {
        // TrackUrlDao and ServerTrackService repeat these names as literals, so a rename must be
        // made there too.
        String cmd = "CREATE TABLE " + TABLE_NAME + " (" + COLUMN_NAME_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_NAME_URL + " TEXT"
                + ");";

        db.execSQL(cmd);
	}

}

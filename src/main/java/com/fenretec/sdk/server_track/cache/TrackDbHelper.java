/*
 * Opens snippets.db at version 1 and creates the track_url table on first open. It drops and
 * recreates that table on upgrade.
 */
package com.fenretec.sdk.server_track.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class TrackDbHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "snippets.db";

    private Context context;

	TrackDbHelper(Context c) {
		super(c, DATABASE_NAME, null, DATABASE_VERSION);

		this.context = c;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		TrackTableSchema.createTable(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising DATABASE_VERSION therefore discards every queued URL rather than migrating it.
		db.execSQL("DROP TABLE IF EXISTS " + TrackTableSchema.TABLE_NAME);
		TrackTableSchema.createTable(db);
	}

}

/*
 * Opens the writable tracking database through TrackDbHelper and exposes a single TrackUrlDao
 * bound to it.
 */
package com.fenretec.sdk.server_track.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class TrackDatabase {

	private Context context;

	private SQLiteDatabase db;

	public TrackUrlDao trackUrlDao;

	public TrackDatabase(final Context c) {
		context = c;

		final TrackDbHelper dbHelper = new TrackDbHelper(context);

		db = dbHelper.getWritableDatabase();

		trackUrlDao = new TrackUrlDao(db);
	}

}

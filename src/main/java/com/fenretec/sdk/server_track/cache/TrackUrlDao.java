/*
 * Data access for track_url, with a precompiled insert of c_url and getAll mapping every row
 * through fromCursor. db and insertStatement are public because TrackController and
 * ServerTrackService use them directly.
 */
package com.fenretec.sdk.server_track.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fenretec.sdk.server_track.model.TrackUrl;

import java.util.ArrayList;
import java.util.List;

public final class TrackUrlDao {

	private static final String tableName = "track_url";

	public SQLiteStatement insertStatement;

    public SQLiteDatabase db;

	public TrackUrlDao(final SQLiteDatabase db) {
		this.db = db;

		final String INSERT = "insert into " + tableName + "(c_url) values (?)";
		this.insertStatement = db.compileStatement(INSERT);
	}

	public final List<TrackUrl> getAll() {
		List<TrackUrl> list = new ArrayList<TrackUrl>();

		Cursor cursor = null;
		try {
			cursor = db.query(tableName,
					new String[] { "_id", "c_url" },
					null, null, null, null, null, null
					);

			if (cursor.moveToFirst()) {
				do {
					TrackUrl item = fromCursor(cursor);
					if (item != null) {
						list.add(item);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Any failure returns null instead of a partial list; the finally block still closes
			// the cursor.
			list = null;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return list;
	}

	public static TrackUrl fromCursor(Cursor c) {
		TrackUrl result = null;

		if (c != null) {
			result = new TrackUrl();

			// Columns are read by position, so every projection passed here must list _id first
			// and c_url second.
			result.setId(c.getLong(0));
			result.url = c.getString(1);
		}

		return result;
	}

}

/*
 * Wraps the SQLite helper for the album table. open must be called before insertSong or
 * querySongs, because database stays null until then. If a writable database cannot be had, open
 * falls back to a readable one, and that fallback can itself throw.
 */
package mobi.quarador.music.aggregate.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public final class AlbumDatabase {
	public SQLiteDatabase database;

	private final AlbumDatabaseHelper helper;

	private final Context context;

	public AlbumDatabase(Context context) {
		this.context = context;
		helper = new AlbumDatabaseHelper(this.context, AlbumDatabaseHelper.DATABASE_NAME);
	}

	public void open() throws SQLiteException {
		try {
			// The failure is logged and a read-only database is used instead.
			database = helper.getWritableDatabase();
		} catch (SQLiteException ex) {
			Log.e("AlbumDB", ex.getMessage());
			database = helper.getReadableDatabase();
		}
	}

	/**
	 * Stores one song row with album_is_from_my_music set to false. It returns the new row id, or
	 * -1 when the insert fails.
	 */
	public long insertSong(String albumName, String songName, String songPath, int songId, int lyricId) {
		long id = -1;
		try {
			ContentValues initialValues = new ContentValues();
			initialValues.put(AlbumDatabaseHelper.AlbumColumns.album_name1, albumName);
			initialValues.put(AlbumDatabaseHelper.AlbumColumns.album_song_name, songName);
			initialValues.put(AlbumDatabaseHelper.AlbumColumns.album_song_path, songPath);
			initialValues.put(AlbumDatabaseHelper.AlbumColumns.album_is_from_my_music, false);
			initialValues.put(AlbumDatabaseHelper.AlbumColumns.album_song_id, songId);
			initialValues.put(AlbumDatabaseHelper.AlbumColumns.album_lyric_id, lyricId);

			id = database.insert(AlbumDatabaseHelper.TABLE_NAME, null, initialValues);
		} catch (SQLiteException ex) {
			Log.e("AlbumDB", ex.getMessage());
		}
		return id;
	}

  	public Cursor querySongs() {
  		// Every column of every row, in no particular order.
  		return database.query(AlbumDatabaseHelper.TABLE_NAME, null, null,
  				null, null, null, null);
  	}
}

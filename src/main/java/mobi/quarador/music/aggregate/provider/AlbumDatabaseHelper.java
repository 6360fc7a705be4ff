/*
 * Creates and versions the album table. onCreate builds the schema from the AlbumColumns names and
 * logs any SQLiteException, which leaves no table behind. onUpgrade drops the table and recreates
 * it, so raising DATABASE_VERSION deletes every stored row.
 */
package mobi.quarador.music.aggregate.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class AlbumDatabaseHelper extends SQLiteOpenHelper {
	public final static String TABLE_NAME = "album_table";

	public AlbumDatabaseHelper(Context context, String name) {
		super(context, name, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// album_id is the autoincrement key, filled by SQLite. song name, lyric id and path
			// are not null and have no default, so each insert must supply them.
			db.execSQL("create table "
					+ TABLE_NAME 
					+ " ("
					+ "album_id"
					+ " integer primary key autoincrement, "
					+ AlbumColumns.album_name1
					+ " int not null default 0, "
					+ AlbumColumns.album_song_id
					+ " int not null default 0, "
					+ AlbumColumns.album_song_name
					+ " text not null, "
					+ AlbumColumns.album_lyric_id
					+ " text not null, "
					+ AlbumColumns.album_is_from_my_music
					+ " boolean not null default 0, "
					+ AlbumColumns.album_song_path
					+ " text not null);");
		} catch (SQLiteException ex) {
			Log.e("AlbumDBHelper", ex.getMessage());
		}	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		new StringBuilder("onUpgrade from version ").append(oldVersion).append(" to ").append(newVersion);
		// Existing rows are discarded, not migrated.
		db.execSQL("drop table if exists " + TABLE_NAME);
		onCreate(db);
	}

	/**
	 * Changing this value makes SQLiteOpenHelper call onUpgrade on existing installs, and that
	 * wipes the table.
	 */
	public static final int DATABASE_VERSION = 2;

	public static final String DATABASE_NAME = "album_database";

	/**
	 * Column names shared by the schema and AlbumDatabase. The album_name1 field maps to the
	 * "album_name" column.
	 */
	public static class AlbumColumns {

		public static final String album_name1 = "album_name";

		public static final String album_song_name = "album_song_name";

		public static final String album_song_path = "album_song_path";

		public static final String album_song_id = "album_song_id";

		public static final String album_is_from_my_music = "album_is_from_my_music";
		
		public static final String album_lyric_id = "album_lyric_id";

	}
}

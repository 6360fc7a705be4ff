/*
 * Exposes the album table for reading only, through query. onCreate takes the package name as
 * authority, registers the "album_table" path and opens the database. A matching query returns
 * every row of the table, and any other URI is logged and gives a null cursor. Delete, insert and
 * update change nothing and return 0 or null.
 */
package mobi.quarador.music.aggregate.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class AlbumContentProvider extends ContentProvider {

	/**
	 * Null until onCreate runs and sets it to the package name.
	 */
	public static String authority;

	private static final int SONGS = 1;

	/**
	 * Starts empty; the one path is added in onCreate, so nothing matches before that.
	 */
	private static final UriMatcher uriMatcher;

	private AlbumDatabase database;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		Context context = this.getContext();
		authority = context.getPackageName();
		uriMatcher.addURI(authority, "album_table", SONGS);
		database = new AlbumDatabase(context);
		database.open();
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		switch (uriMatcher.match(uri)) {
		case SONGS:
			cursor = database.querySongs();
			// 做这一步为了在插入或删除等操作执行后让请求该地址（uri）的数据库进行更新。
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		default:
			Log.e("AlbumContentProvider", "Unknown URI: " + uri);
			break;
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}

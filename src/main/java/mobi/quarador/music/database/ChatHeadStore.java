/*
 * Single shared store that reads saved chat-head positions through ChatHeadDbHelper; getInstance
 * is synchronized, so only one store and helper are created, built from the first caller's
 * Context.
 */
package mobi.quarador.music.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChatHeadStore
{
	private static ChatHeadStore instance;
	public SQLiteDatabase database;
	public ChatHeadDbHelper helper;
	public String[] columns = { "_id", "packagename", "x", "y" };

	private ChatHeadStore(Context paramContext)
	{
		this.helper = new ChatHeadDbHelper(paramContext);
	}

	public static synchronized ChatHeadStore getInstance(Context paramContext)
	{
		ChatHeadStore localInstance;
		if (instance == null)
		{
			instance = new ChatHeadStore(paramContext);
		}
		localInstance = instance;
		return localInstance;
	}

	/**
	 * Returns each package name mapped to a two-element list [x, y]; on an empty table moveToFirst
	 * leaves the cursor after the last row, so the map comes back empty.
	 */
	public final Map<String, List<Integer>> loadPositions()
	{
		Map<String, List<Integer>> map = new HashMap<>();
		this.database = this.helper.getReadableDatabase();
		Cursor cursor = this.database.query("chatheadTable", this.columns, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			List<Integer> list = new ArrayList<>();
			list.add(cursor.getInt(cursor.getColumnIndex("x")));
			list.add(cursor.getInt(cursor.getColumnIndex("y")));
			// A repeated package name overwrites the earlier entry, so the last row read wins.
			map.put(cursor.getString(cursor.getColumnIndex("packagename")), list);
			cursor.moveToNext();
		}
		cursor.close();
		return map;
	}
}

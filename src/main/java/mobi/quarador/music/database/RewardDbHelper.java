/*
 * SQLite helper for RewardDB.db, version 1, whose rewardTable holds each reward's title, info,
 * photo path, detail, heart count and a download flag.
 */
package mobi.quarador.music.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class RewardDbHelper extends SQLiteOpenHelper
{
	public RewardDbHelper(Context paramContext)
	{
		super(paramContext, "RewardDB.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase paramSQLiteDatabase)
	{
		paramSQLiteDatabase.execSQL("CREATE TABLE rewardTable (_id INTEGER PRIMARY KEY,rewardtitle TEXT,rewardinfo TEXT,photopath TEXT,itemdetail TEXT,rewardheart INTEGER ,isdownload INTEGER  )");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
	{
		// Any version change discards all stored rewards and rebuilds an empty table.
		paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS rewardTable");
		onCreate(paramSQLiteDatabase);
	}
}

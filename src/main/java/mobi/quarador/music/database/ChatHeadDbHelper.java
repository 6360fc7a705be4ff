/*
 * SQLite helper whose single table stores one row per package name with integer x and y, which
 * ChatHeadStore reads back as saved positions.
 */
package mobi.quarador.music.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Opens chathead.db inside the .fenretec folder under the application's storage path, schema
 * version 1.
 */
public final class ChatHeadDbHelper extends SQLiteOpenHelper
{
	public ChatHeadDbHelper(Context paramContext)
	{
		super(paramContext, SysApplication.getInstance().getStoragePath() + File.separator + ".fenretec" + File.separator + "chathead.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase paramSQLiteDatabase)
	{
		paramSQLiteDatabase.execSQL("CREATE TABLE chatheadTable (_id INTEGER PRIMARY KEY,packagename TEXT,x INTEGER ,y INTEGER  )");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
	{
		// Any version change drops the table, so every saved position is lost and an empty table
		// is rebuilt.
		paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS chatheadTable");
		onCreate(paramSQLiteDatabase);
	}
}

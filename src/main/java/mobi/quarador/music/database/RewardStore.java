/*
 * Stores reward items in rewardTable and reads them back as TrackInfo objects: insertRewards
 * writes string-keyed maps in one transaction, markDownloaded updates one row's download flag, and
 * loadRewards turns each row into a TrackInfo through fromCursor. Each call reopens the database
 * through the helper and keeps it in the shared database field.
 */
package mobi.quarador.music.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.entity.TrackInfo;

public class RewardStore
{
	private static final String TAG = RewardStore.class.getSimpleName();
	private static RewardStore instance;
	public String[] columns = new String[] { "_id", "rewardtitle", "rewardinfo", "photopath", "itemdetail", "rewardheart", "isdownload" };
	public SQLiteDatabase database;
	public RewardDbHelper helper;

	private RewardStore(Context context)
	{
		this.helper = new RewardDbHelper(context);
	}

	/**
	 * Lazily creates one shared store; the first Context passed builds the helper.
	 */
	public static RewardStore getInstance(Context paramContext)
	{
		RewardStore localRewardStore;
		if (instance == null)
		{
			instance = new RewardStore(paramContext);
		}
		localRewardStore = instance;
		return localRewardStore;
	}

	public final void insertRewards(List<Map<String, Object>> rewards)
	{
		this.database = this.helper.getWritableDatabase();
		try
		{
			this.database.beginTransaction();
			for (int i = 0; i < rewards.size(); i++)
			{
				Map<String, Object> reward = rewards.get(i);
				ContentValues localContentValues = new ContentValues();
				localContentValues.put("rewardtitle", reward.get("item_name").toString());
				localContentValues.put("rewardinfo", reward.get("item_info").toString());
				localContentValues.put("photopath", reward.get("reward_link").toString());
				localContentValues.put("itemdetail", reward.get("item_detail").toString());
				// item_heart is parsed as a double and then truncated, so "12.7" becomes 12 and
				// "5" becomes 5.
				localContentValues.put("rewardheart", (int) Double.parseDouble(reward.get("item_heart").toString()));
				localContentValues.put("isdownload", 0);
				this.database.insert("rewardTable", null, localContentValues);
			}
			this.database.setTransactionSuccessful();
		}
		catch (Exception localException)
		{
			// A missing key or an unparsable number lands here, so setTransactionSuccessful is
			// skipped and endTransaction rolls back every row of this batch.
			Log.e(TAG, "Exception: " + localException);
		}
		finally
		{
			this.database.endTransaction();
		}
	}

	public final void markDownloaded(TrackInfo track)
	{
		this.database = this.helper.getWritableDatabase();
		ContentValues localContentValues = new ContentValues();
		// The flag is taken from sortOrder, the same field fromCursor fills from the isdownload
		// column.
		localContentValues.put("isdownload", Integer.valueOf(track.sortOrder));
		// Matches the row by _id from track.id; an id with no row updates nothing.
		this.database.update("rewardTable", localContentValues, "_id=" + track.id, null);
	}

	public final List<TrackInfo> loadRewards()
	{
		this.database = this.helper.getReadableDatabase();
		List<TrackInfo> trackInfos = new ArrayList<>();
		Cursor localCursor = this.database.query("rewardTable", this.columns, null, null, null, null, null);
		localCursor.moveToFirst();
		while (!localCursor.isAfterLast())
		{
			TrackInfo trackInfo = fromCursor(localCursor);
			trackInfos.add(trackInfo);
			localCursor.moveToNext();
		}
		localCursor.close();
		return trackInfos;
	}

	/**
	 * Reads by column position, so it relies on the order of columns: _id, title, info, photo
	 * path, detail, heart and download flag go into id, type, title, artwork, url, version and
	 * sortOrder.
	 */
	public static TrackInfo fromCursor(Cursor cursor)
	{
		TrackInfo trackInfo = new TrackInfo();
		trackInfo.id = cursor.getLong(0);
		trackInfo.type = cursor.getString(1);
		trackInfo.title = cursor.getString(2);
		trackInfo.artwork = cursor.getString(3);
		trackInfo.url = cursor.getString(4);
		trackInfo.version = cursor.getInt(5);
		trackInfo.sortOrder = cursor.getInt(6);
		return trackInfo;
	}
}

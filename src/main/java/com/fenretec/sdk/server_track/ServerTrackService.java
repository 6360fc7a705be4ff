/*
 * Worker service that sends one tracking URL per intent and keeps the retry queue in step with the
 * result. A successful request that came from the queue deletes its row from track_url. A failed
 * one, or an IOException, queues the URL through TrackController only when it did not come from
 * the queue, so a queued URL that fails again stays as a single row. The service reads
 * TrackController.instance and its database, so both must be set before intents arrive.
 */
package com.fenretec.sdk.server_track;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.fenretec.sdk.server_track.cache.TrackUrlDao;
import com.fenretec.sdk.server_track.model.TrackUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;

public class ServerTrackService extends IntentService {

	private OkHttpClient client;



	public ServerTrackService() {
		super("ServerTrackService");
		// One client is built per service instance and reused for every intent that instance
		// handles.
		client = new OkHttpClient();
	}

	@Override
	protected void onHandleIntent(Intent i) {
		final String url = i.getStringExtra(TrackController.INTENT_TRACK_URL);
		final boolean fromQueue = i.getBooleanExtra(TrackController.INTENT_TRACK_FROM_QUEUE, false);

		new StringBuilder("onHandleIntent - fromQueue: ").append(fromQueue).append(", url: ").append(url);

		try {
			Request request = new Request.Builder()
			.url(url)
			.build();

			// execute() blocks, which is allowed because IntentService runs onHandleIntent on a
			// worker thread; a non-2xx status counts as failure, just like an IOException.
			if (client.newCall(request).execute().isSuccessful()) {

				if (fromQueue) {
					final TrackController controller = TrackController.instance;
					final TrackUrlDao dao = controller.database.trackUrlDao;

					// find the id of the queued url, then load that entry
					final Cursor idCursor = dao.db.rawQuery("select _id from track_url where c_url = ? limit 1",
							new String[] { url });
					// If no row holds this URL, id falls back to 0 and the next query looks up _id
					// 0.
					final long id = idCursor.moveToFirst() ? idCursor.getLong(0) : 0L;
					if (!idCursor.isClosed()) {
						idCursor.close();
					}

					final Cursor cursor = dao.db.query("track_url",
							new String[] { "_id", "c_url" },
							"_id = ?", new String[] { String.valueOf(id) },
							null, null, null, "1"
							);

					TrackUrl elem = null;
					if (cursor.moveToFirst()) {
						elem = TrackUrlDao.fromCursor(cursor);
					}

					if (!cursor.isClosed()) {
						cursor.close();
					}

					if (elem != null) {
						final TrackUrlDao deleteDao = controller.database.trackUrlDao;
						// The id check keeps a row read with id 0 from being passed to delete.
						if (elem.getId() > 0) {
							deleteDao.db.delete("track_url", "_id = ?", new String[] { String.valueOf(elem.getId()) });
						}
					}
				}
			} else {
				// Only fresh URLs are queued; a retry that fails leaves its existing row in place.
				if (!fromQueue) {
					TrackController.instance.queueUrl(url);
				}
			}
		} catch (IOException e) {
			Log.e("ServerTrackService", "ServerTrackService - onHandleIntent - IOException");
			if (!fromQueue) {
				TrackController.instance.queueUrl(url);
			}
		}

	}

}

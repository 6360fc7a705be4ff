/*
 * Static entry point of the tracker. The static context and instance, and instance.database, must
 * be assigned before use, because every path reads them. startTracking hands a URL to
 * ServerTrackService. queueUrl stores a failed URL in track_url, and flushQueue resends queued
 * URLs with fromQueue set, leaving each row until the service deletes it after success.
 */
package com.fenretec.sdk.server_track;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenretec.sdk.server_track.cache.TrackDatabase;
import com.fenretec.sdk.server_track.cache.TrackUrlDao;
import com.fenretec.sdk.server_track.model.TrackUrl;

import java.util.List;

public final class TrackController {

	public static final String INTENT_TRACK_URL = "INTENT_TRACK_URL";
	public static final String INTENT_TRACK_FROM_QUEUE = "INTENT_TRACK_FROM_QUEUE";

	public static Context context;

	public TrackDatabase database;
	
	public static TrackController instance;

	public static void startTracking(final String url, boolean fromQueue) {
		final Intent service = new Intent(context, ServerTrackService.class);
		service.putExtra(INTENT_TRACK_URL, url);
		service.putExtra(INTENT_TRACK_FROM_QUEUE, fromQueue);

		context.startService(service);
	}

	/**
	 * Try to flush queue.
	 * 
	 * @return True if operation succeed, otherwise false.
	 */
	public final boolean flushQueue() {
		boolean res = true;

		if (isNetworkConnected()) {
			// getAll returns null when its query fails, which makes flushQueue return false.
			final List<TrackUrl> urls = database.trackUrlDao.getAll();

			if (urls != null) {
				final int MAX_QUEUE_TO_PROCESS = 5;

				final int listSize = urls.size();
				// At most five URLs go out per flush: 8 queued rows send 5, 3 rows send 3. An
				// empty table still returns true.
				for (int i = 0; i < (listSize > MAX_QUEUE_TO_PROCESS ? MAX_QUEUE_TO_PROCESS : listSize); i++) {
					final TrackUrl elem = urls.get(i);

					if (elem != null) {
						startTracking(elem.url, true);
					}
				}
			} else {
				res = false;
			}
		} else {
			res = false;
		}

		return res;
	}

	public final void queueUrl(String url) {
		final TrackUrl elem = new TrackUrl();
		elem.url = url;

		final TrackUrlDao dao = database.trackUrlDao;
		// The compiled statement is shared and reused, so old bindings are cleared before the URL
		// is bound to parameter 1.
		dao.insertStatement.clearBindings();
		dao.insertStatement.bindString(1, elem.url);
		dao.insertStatement.executeInsert();
	}

	public static boolean isNetworkConnected() {
		final ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null || ni.getState() == null) {		   
			return false;
		}
		// Only CONNECTED counts, so a network that is still CONNECTING makes this return false.
		return ni.getState().equals(NetworkInfo.State.CONNECTED);
	}

}

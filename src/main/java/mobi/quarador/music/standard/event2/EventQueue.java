/*
 * Keeps a local queue of user-action events and uploads them in batches to the server's heart_add
 * endpoint. init() must run before logEvent or updateServer2, since both use the database and
 * context it sets. logEvent stores each event as JSON in EventDatabase and starts an upload once
 * the stored count reaches threshold or maxSize. updateServer2 reads up to batchSize events, gzips
 * and Base64-encodes them, and sends them as an encrypted form POST; on a successful reply it
 * deletes the sent events and saves the returned heart count. The uploading flag, shared with the
 * OkHttp callback, lets only one upload run at a time.
 */
package mobi.quarador.music.standard.event2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.crypto.Base64Util;
import mobi.quarador.music.standard.CryptoUtil;
import mobi.quarador.music.standard.mainView.HeaderLayout;
import mobi.quarador.music.standard.util.UserAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventQueue {

    private boolean closed = false;
    protected EventDatabase database;
    /**
     * TimerHandler reads this each time the timer reaches its limit, so it must be assigned and
     * initialized before then.
     */
    public static EventQueue instance;

    Context context;
    /**
     * The most events sent in one upload; with 25 stored and the default of 10, one call sends 10.
     */
    public int batchSize = 10;
    /**
     * At this stored count, logEvent drops the new event and only requests an upload.
     */
    public int maxSize = 10;
    /**
     * A count at or above this after an insert starts an upload; with the default of 10, the
     * insert that takes the count from 9 to 10 triggers it.
     */
    public int threshold = 10;
    /**
     * Set from the start of an upload until its request fails to enqueue or its callback finishes;
     * getAndSet makes the claim atomic across threads.
     */
    AtomicBoolean uploading = new AtomicBoolean(false);

    /**
     * Calling logEvent or updateServer2 before this throws NullPointerException once logging is
     * enabled, because database is still null.
     */
    public final void init(Context context) {
        this.database = EventDatabase.getInstance(context);
        this.context = context;
    }

    /**
     * Returns the new row id from addEvent, or -1 when logging is off, the converted-app check
     * fails, or the queue is full.
     */
    public final long logEvent(ActionType type) {
        if (SysApplication.getInstance().canLogEvents()) {
            SysApplication.getInstance();
            // A converted app logs nothing until getOldAccount returns non-empty text.
            if (SysApplication.isConvertedApp() && TextUtils.isEmpty(MembershipManager.getInstance().getOldAccount())) {
                return -1;
            }
            // A full queue discards this event; if an upload is already running, updateServer2
            // does nothing, so the event is simply lost.
            if (database.getEventCount() >= maxSize) {
                new StringBuilder("logEvent - queue is full - size: ").append(maxSize);
                updateServer2();
                return -1;
            }
            // Start and end come from two separate clock reads, so they can differ slightly.
            String currentTimestamp = currentTimestamp();
            String currentTimestamp2 = currentTimestamp();
            JSONObject event = new JSONObject();
            try {
                // The event code is the enum ordinal, so reordering ActionType changes the codes
                // stored and sent.
                event.put("e", type.ordinal());
                event.put("st", currentTimestamp);
                event.put("et", currentTimestamp2);
                event.put("n",
                        NetworkUtil.getNetworkType(this.context));
            } catch (JSONException e) {
                Log.e("EventQueue", e.toString());
            }
            new StringBuilder("logEvent - event: ").append(event.toString());
            long eventId = this.database.addEvent(event.toString());
            // Stored after every insert; updateServer2 passes it to getEvents when it picks a
            // batch.
            this.database.putLong("last_event_id", Long.valueOf(eventId));
            if (this.database.getEventCount() >= this.threshold) {
                updateServer2();
            }
            return eventId;
        }
        return -1;
    }

    /**
     * A new formatter is built on each call because SimpleDateFormat is not thread-safe; Locale.US
     * keeps the digits ASCII on any device language.
     */
    private static String currentTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US).format(new Date());
    }

    /**
     * Events are removed only after a successful, non-empty reply, so a failed upload leaves them
     * for the next call.
     */
    public final void updateServer2() {
        SysApplication.getInstance().logInitTime("EventQueue", "updateServer() - begin");
        if (SysApplication.getInstance().canLogEvents()) {
            if (!uploading.getAndSet(true)) {
                long eventCount = database.getEventCount();
                // With three events stored, min(10, 3) gives 3; with none stored, the flag is
                // released and the method stops.
                long min = Math.min(batchSize, eventCount);
                if (min <= 0) {
                    uploading.set(false);
                    return;
                }
                try {
                    EventDatabase eventDatabase = database;
                    Long storedId = database.getLong("last_event_id");
                    long lastEventId = storedId == null ? -1L : storedId;
                    List<JSONObject> events = eventDatabase.getEvents(lastEventId, min);
                    JSONArray batch = new JSONArray();
                    long maxId = -1;
                    // Events are taken in list order until min are collected or the list runs out;
                    // a short list just gives a smaller batch.
                    while (batch.length() < min) {
                        if (events.isEmpty()) {
                            String.format("mergeEvents: number of events less than expected by %d", min - batch.length());
                            break;
                        }
                        JSONObject event = events.remove(0);
                        // getLong throws JSONException when event_id is absent, which ends this
                        // upload in the outer catch.
                        maxId = event.getLong("event_id");
                        batch.put(event);
                    }
                    Pair pair = new Pair(Long.valueOf(maxId), batch);
                    if (((JSONArray) pair.second).length() == 0) {
                        uploading.set(false);
                        return;
                    }
                    // The id of the last event taken, passed to removeEvents in the success
                    // callback.
                    final long maxEventId = (Long) pair.first;
                    int length = ((JSONArray) pair.second).length();
                    // In org.json, putting null removes the key, so the uploaded objects carry no
                    // local event_id.
                    for (int i = 0; i < length; i++) {
                        ((JSONArray) pair.second).getJSONObject(i).put("event_id", null);
                    }
                    String eventsJson = ((JSONArray) pair.second).toString();
                    new StringBuilder("makeEventUploadPostRequest - events: ").append(eventsJson).append(", maxEventId: ").append(maxEventId);
                    // Stays empty if compression fails, and the request is then sent with an empty
                    // event field.
                    String encodedEvents = "";
                    try {
                        // The gzip stream must be closed before toByteArray so its trailer is
                        // written; getBytes() uses the platform default charset.
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(eventsJson.length());
                        GZIPOutputStream gzipStream = new GZIPOutputStream(byteArrayOutputStream);
                        gzipStream.write(eventsJson.getBytes());
                        gzipStream.close();
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        byteArrayOutputStream.close();
                        encodedEvents = Base64Util.encode(byteArray);
                        new StringBuilder("base64ed - len: ").append(encodedEvents.length()).append(", val: ").append(encodedEvents);
                    } catch (IOException e) {
                        Log.e("EventQueue", "makeEventUploadPostRequest - IOException: " + e);
                    }

                    final String account = UserAccount.instance.getUserAccount();
                    // Records whether the callback, rather than the finally block, now owns
                    // clearing the uploading flag.
                    boolean enqueued = false;
                    try {
                        String packageName = context.getPackageName();
                        // getPackageInfo can throw NameNotFoundException; the catch below logs it
                        // and the finally block frees the flag.
                        String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
                        // Every form field name and value goes through CryptoUtil.encrypt,
                        // including the Base64 event payload.
                        RequestBody body = new FormEncodingBuilder().add(CryptoUtil.encrypt("account"), CryptoUtil.encrypt(account)).add(CryptoUtil.encrypt("packagename"), CryptoUtil.encrypt(MembershipManager.getInstance().getConvertPackageName())).add(CryptoUtil.encrypt("device_id"), CryptoUtil.encrypt(SysApplication.getInstance().getAppId())).add(CryptoUtil.encrypt("event"), CryptoUtil.encrypt(encodedEvents)).build();
                        Request request = new Request.Builder().addHeader("client_version", versionName).addHeader("store_package_name", packageName).url(SysApplication.getBaseUrl() + "/EMS/heart_add").method("POST", body).build();
                        // enqueue returns at once and the callback runs later on an OkHttp thread,
                        // so the flag stays set until that callback finishes.
                        SysApplication.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
                            @Override
                            public final void onFailure(final Request request, final IOException exception) {
                                Log.e("EventQueue", "makeEventUploadPostRequest - onFailure: " + exception);
                                SysApplication.getInstance();
                                SysApplication.logServerError("heart_add");
                                // A failed call keeps every event in the database, so the next
                                // trigger resends the same batch.
                                uploading.set(false);
                            }

                            @Override
                            public final void onResponse(final Response response) {
                                if (response.isSuccessful()) {
                                    try {
                                        String convertInputStreamToString = response.body().string();

                                        // An empty body leaves the events stored, so they are sent
                                        // again next time.
                                        if (!TextUtils.isEmpty(convertInputStreamToString)) {

                                            String decrypted = CryptoUtil.decrypt(convertInputStreamToString);
                                            // The sent events are deleted as soon as the reply
                                            // decrypts, before its JSON is read.
                                            database.removeEvents(maxEventId);
                                            new StringBuilder("Event count in DB: ").append(database.getEventCount());
                                            JSONObject jsonObject = new JSONObject(decrypted);

                                            // optInt returns 0 for a missing current_heart; that
                                            // is stored as "0" and skips the header refresh.
                                            int heart = jsonObject.optInt("current_heart");
                                            String error_msg = jsonObject.optString("error_msg");
                                            int error_code = jsonObject.optInt("error_code");
                                            new StringBuilder("heart: ").append(heart).append(", errorMsg: ").append(error_msg).append("errorCode: ").append(error_code);
                                            // commit() writes synchronously on the callback
                                            // thread.
                                            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                                            edit.putString("Hearts", String.valueOf(heart));
                                            edit.commit();
                                            // Only a positive count refreshes the header, and
                                            // MainActivity.getInstance() must be non-null here.
                                            if (heart > 0) {
                                                MainActivity.getInstance().refreshHeader(HeaderLayout.subtitleText);
                                            }
                                        }
                                    } catch (Exception ex) {
                                        Log.e("EventQueue", "makeEventUploadPostRequest - onResponse - Exception: " + ex);
                                    }
                                } else {
                                    Log.e("EventQueue", "makeEventUploadPostRequest - onResponse not successful: " + response);
                                }
                                // Runs for every response, successful or not, because all
                                // exceptions above are caught.
                                uploading.set(false);
                            }
                        });
                        // Reached only when enqueue returned without throwing.
                        enqueued = true;
                    } catch (Exception e2) {
                        Log.e("EventQueue", "makeEventUploadPostRequest - Exception: " + e2);
                    } finally {
                        // The flag is cleared here only if the call was not enqueued; otherwise
                        // the callback clears it when the call completes.
                        if (!enqueued) {
                            uploading.set(false);
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error while building the batch ends the upload with the events still
                    // stored.
                    uploading.set(false);
                    Log.e("EventQueue", e.toString());
                }
            }
            SysApplication.getInstance().logInitTime("EventQueue", "updateServer() - end");
        }
    }
}

/*
 * Part of the stand-in for the app's servers (StandIn): the servers' state, kept in memory and
 * seeded from data.json (beside this file) at each start; every answer reads it and every write
 * changes it.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Data {
    /** The seeded and changed state: accounts, tables, fan feed, items, config, playlist ... */
    static JSONObject root;
    /** Files the app uploaded, by the path they are served back under. */
    static final Map<String, byte[]> uploads = new HashMap<>();

    private Data() {
    }

    static void seed() throws IOException, JSONException {
        root = new JSONObject(new String(resource("data.json"), StandardCharsets.UTF_8));
        uploads.clear();
    }

    /** A file shipped beside the stand-in, or null. */
    static byte[] file(String name) throws IOException {
        try (InputStream in = Data.class.getResourceAsStream(name)) {
            return in == null ? null : Call.read(in);
        }
    }

    private static byte[] resource(String name) throws IOException {
        byte[] bytes = file(name);
        if (bytes == null) throw new IOException("missing " + name);
        return bytes;
    }

    /** A top-level list of the state, made when missing. */
    static JSONArray list(String name) throws JSONException {
        if (!root.has(name)) root.put(name, new JSONArray());
        return root.getJSONArray(name);
    }

    /** A top-level object of the state, made when missing. */
    static JSONObject object(String name) throws JSONException {
        if (!root.has(name)) root.put(name, new JSONObject());
        return root.getJSONObject(name);
    }

    /** The rows of one of the table service's tables. */
    static JSONArray table(String name) throws JSONException {
        JSONObject tables = object("tables");
        if (!tables.has(name)) tables.put(name, new JSONArray());
        return tables.getJSONArray(name);
    }

    /** A new id, above every id given out before, so that ids order things in time. */
    static long nextId() throws JSONException {
        long id = root.optLong("next_id", 1000L) + 1;
        root.put("next_id", id);
        return id;
    }

    /** The account of this account name (the app's "account" field), or null. */
    static JSONObject account(String name) throws JSONException {
        return find(list("accounts"), "account", name);
    }

    /** The account of this user id, or null. */
    static JSONObject accountById(long id) throws JSONException {
        JSONArray accounts = list("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).optLong("id") == id) return accounts.getJSONObject(i);
        }
        return null;
    }

    /** The first object in the list whose field has this value (compared as text), or null. */
    static JSONObject find(JSONArray list, String field, Object value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (item.has(field) && String.valueOf(item.get(field)).equals(String.valueOf(value))) return item;
        }
        return null;
    }

    /** Drops every object in the list whose field has this value. */
    static void remove(JSONArray list, String field, long value) throws JSONException {
        for (int i = list.length() - 1; i >= 0; i--) {
            if (list.getJSONObject(i).optLong(field) == value) {
                list.remove(i);
            }
        }
    }

    /** Now as "yyyy-MM-dd HH:mm:ss" in the given time zone (the servers write GMT+8 or UTC). */
    static String time(String zone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(zone));
        return format.format(new Date());
    }

    /** The app's name in addresses and tables (the last part of its package name). */
    static String app() {
        return root.optString("app");
    }

    /** The hash key of the feed tables: the first four letters of the app's name. */
    static String trigger() {
        return app().length() > 4 ? app().substring(0, 4) : app();
    }
}

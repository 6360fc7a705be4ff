package com.uservoice.uservoicesdk;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for UserVoice's {@code Config} under its obfuscated name {@code a_2}
 * (uservoice-android-sdk 1.2.x, not served), with the names the code uses: {@code a}=site,
 * {@code d}/{@code e}=the user's email and name (unset by the code), {@code g}=customFields,
 * {@code a(prefs, key, name)}=persist, which stores the config as JSON under the key.
 */
public final class a_2 {
    public String a;
    public String d;
    public String e;
    public Map<String, String> g;

    public a_2(String site) {
        this.a = site;
    }

    public void a(SharedPreferences prefs, String key, String name) {
        try {
            JSONObject config = new JSONObject();
            config.put("site", a);
            config.put("email", d);
            config.put("name", e);
            if (g != null) {
                config.put("custom_fields", new JSONObject(g));
            }
            prefs.edit().putString(key, new JSONObject().put(name, config).toString()).commit();
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }
}

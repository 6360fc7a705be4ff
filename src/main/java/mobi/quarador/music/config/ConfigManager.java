/*
 * Holds the app configuration in the static config field, which the fetch handlers replace after
 * each merge. Config text can come from the bundled asset app_config.json, from config.txt in
 * private storage, or from the network. fetchRemoteConfig sends a conditional GET using the
 * Last-Modified value the handlers saved for the same URL. context and gson are public fields set
 * from outside, and each method dereferences one of them.
 */
package mobi.quarador.music.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Request;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import mobi.quarador.music.standard.application.SysApplication;

public final class ConfigManager {
    public static ConfigManager instance;
    /**
     * Starts as a default AppConfig, so readers see a non-null value before any merge.
     */
    public static AppConfig config = new AppConfig();
    public Context context;
    public Gson gson;

    /**
     * Opens config.txt only to test that it exists; a missing file is logged and gives false.
     */
    public final boolean fileExists() {
        boolean ret = false;
        try {
            final InputStream inputStream = this.context.openFileInput("config.txt");
            if (inputStream != null) {
                inputStream.close();
                ret = true;
            }
        } catch (FileNotFoundException e) {
            Log.e("ConfigManager", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("ConfigManager", "Can not read file: " + e.toString());
        }

        return ret;
    }

    public final String loadAssetConfig() {
        String json;
        try {
            final InputStream is = this.context.getAssets().open("app_config.json");

            // Sizes the buffer from available() and fills it with one read(); any IOException
            // makes the method return null.
            final int size = is.available();

            final byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            Log.e("ConfigManager", "loadJSONFromAsset - ex: " + ex);
            json = null;
        }
        return json;
    }

    public final String readSavedConfig() {
        // Starts empty, so a missing or unreadable file yields an empty result rather than null.
        String ret = "";

        try {
            final InputStream inputStream = this.context.openFileInput("config.txt");

            if (inputStream != null) {
                final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                final StringBuilder stringBuilder = new StringBuilder();

                // readLine strips line breaks, so lines are joined without them.
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("ConfigManager", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("ConfigManager", "Can not read file: " + e.toString());
        }
        return ret;
    }

    /**
     * Merges newContent over baseConfig by a JSON round trip: baseConfig is serialized with gson,
     * both texts are parsed to JsonObjects, merged, and deserialized into a new AppConfig. Any
     * exception, such as newContent that is not a JSON object, is logged and baseConfig is
     * returned.
     */
    public final AppConfig mergeContent(final String newContent, final AppConfig baseConfig) {
        try {
            new JsonParser();
            final JsonObject configObject = JsonParser.parseString(this.gson.toJson(baseConfig)).getAsJsonObject();
            final JsonObject newObject = JsonParser.parseString(newContent).getAsJsonObject();

            // Values from the new content win where they are not null
            GsonTools.mergeJsonObjects(configObject, MergeStrategy.PREFER_SECOND_NON_NULL, newObject);
            return this.gson.fromJson(configObject, AppConfig.class);
        } catch (Exception ex) {
            Log.e("ConfigManager", "mergeContent - ex: " + ex);
        }

        return baseConfig;
    }

    /**
     * Sends an asynchronous GET through the app's shared OkHttp client; ConfigHttpCallback
     * receives the result and forwards it to callback.
     */
    public final void fetchRemoteConfig(final String url, final ConfigResponseCallback callback) {
        final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // With no saved date the default is empty, so If-Modified-Since is sent with an empty
        // value.
        final String lastModified = mPrefs.getString("http_last_modified_" + url, "");

        final Request request = new Request.Builder().addHeader("If-Modified-Since", lastModified).url(url).build();
        SysApplication.getInstance().getHttpClient().newCall(request).enqueue(new ConfigHttpCallback(this, callback));
    }
}

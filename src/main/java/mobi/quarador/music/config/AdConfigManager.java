/*
 * Keeps the ad placement config in a static PlacementConfig, saves it as JSON in the private file
 * ad_config.txt, and refreshes it from a remote URL. fetchRemoteConfig sends a conditional GET
 * using the Last-Modified value stored for each URL and hands the body to a ConfigListener. The
 * listeners merge a non-empty body into config with mergeContent, save it with saveConfig, and
 * pass the body or null on to a ConfigCallback. readFromFile, fileExists and loadJsonFromAssets
 * read the saved copy or a bundled asset. The instance methods use the public context and gson
 * fields, which must be set first.
 */
package mobi.quarador.music.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.EnvSelector;

public final class AdConfigManager {
    public static AdConfigManager instance = null;
    /**
     * Shared by all instances and listeners. It starts as an empty placement list and is
     * reassigned after each merge.
     */
    public static PlacementConfig config = new PlacementConfig();
    public Context context;
    public Gson gson;

    /**
     * Ignores the result it is given and starts a new fetchConfig, passing that fetch's content,
     * or null on failure, to the wrapped callback. With no network, fetchConfig does nothing and
     * the wrapped callback is not called.
     */
    public static final class ConfigRefreshCallback implements ConfigCallback {
        final AdConfigManager manager;
        final ConfigCallback callback;

        @SuppressWarnings("unused")
        public ConfigRefreshCallback(AdConfigManager manager, ConfigCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void onResult(String result) {
            manager.fetchConfig(new ConfigCallback() {
                @Override
                public void onResult(String result) {
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            });
        }
    }

    /**
     * Merges and saves a non-empty body, then reports it. An empty body is neither saved nor
     * reported, while a failed response reports null.
     */
    public static final class AdConfigListener implements ConfigListener {
        final AdConfigManager manager;
        final ConfigCallback callback;

        public AdConfigListener(AdConfigManager manager, ConfigCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void onSuccess(String content) {
            if (!TextUtils.isEmpty(content)) {
                config = manager.mergeContent(content, config);
                manager.saveConfig();

                if (callback != null) {
                    callback.onResult(content);
                }
            }
        }

        @Override
        public void onFailure() {
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    private void saveConfig() {
        // Overwrites ad_config.txt with the whole current config. A write error is only logged, so
        // the in-memory config and the file can then differ.
        String json = gson.toJson(config);
        try {
            OutputStreamWriter outputStreamWriter =
                    new OutputStreamWriter(context.openFileOutput("ad_config.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(json);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("ConfigAdManager", "File write failed: " + e.toString());
        }
    }

    /**
     * Does nothing when offline, so callback is not called then. The URL comes from
     * EnvSelector.getAdConfigUrl(true).
     */
    private void fetchConfig(final ConfigCallback callback) {
        if (SysApplication.getInstance().hasNetwork()) {
            // Unlike AdConfigListener, this one reports every result, even an empty one.
            ConfigListener listener = new ConfigListener() {
                @Override
                public void onSuccess(String content) {
                    if (!TextUtils.isEmpty(content)) {
                        config = mergeContent(content, config);
                        saveConfig();
                    }
                    if (callback != null) {
                        callback.onResult(content);
                    }
                }

                @Override
                public void onFailure() {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            };
            fetchRemoteConfig(EnvSelector.getAdConfigUrl(true), listener);
        }
    }

    /**
     * Tests existence by opening the file; a missing file raises FileNotFoundException and gives
     * false.
     */
    public boolean fileExists() {
        boolean hasFile = false;
        try {
            InputStream inputStream = context.openFileInput("ad_config.txt");
            if (inputStream != null) {
                inputStream.close();
                hasFile = true;
            }
        } catch (FileNotFoundException e) {
            Log.e("ConfigAdManager", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("ConfigAdManager", "Can not read file: " + e.toString());
        }
        return hasFile;
    }

    public String loadJsonFromAssets() {
        String json = null;
        try {
            InputStream inputStream = context.getAssets().open("app_ad_config.json");
            // The buffer is sized from available() and filled by one read call. Returns null if
            // the asset cannot be opened or read.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            Log.e("ConfigAdManager", "loadJSONFromAsset - ex: " + e);
        }
        return json;
    }

    /**
     * Returns an empty string when the file is missing or unreadable. readLine drops line breaks,
     * so the lines are joined without separators.
     */
    public String readFromFile() {
        String ret = "";
        try {
            InputStream inputStream = context.openFileInput("ad_config.txt");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString;
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("ConfigAdManager", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("ConfigAdManager", "Can not read file: " + e.toString());
        }
        return ret;
    }

    /**
     * Serializes the given config to a JSON tree, merges the parsed content into it with
     * PREFER_SECOND_NON_NULL, and rebuilds a PlacementConfig from the merged tree. If anything
     * throws, the passed config is returned unchanged; e.g. content "[]" fails getAsJsonObject and
     * keeps the old config.
     */
    public PlacementConfig mergeContent(String content, PlacementConfig config) {
        PlacementConfig newConfig = config;
        try {
            JsonParser parser = new JsonParser();
            JsonObject source = parser.parse(gson.toJson(config)).getAsJsonObject();
            JsonObject target = parser.parse(content).getAsJsonObject();
            GsonTools.mergeJsonObjects(source, MergeStrategy.PREFER_SECOND_NON_NULL, target);
            newConfig = gson.fromJson(source, PlacementConfig.class);
        } catch (Exception ex) {
            Log.e("ConfigAdManager", "mergeContent - ex: " + ex);
        }
        return newConfig;
    }

    /**
     * The first request for a URL sends an empty If-Modified-Since value. The call is enqueued, so
     * the listener runs later on OkHttp's callback thread, not on the caller's thread.
     */
    public void fetchRemoteConfig(final String url, final ConfigListener listener) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        String time = preferences.getString("http_last_modified_ad_" + url, "");
        Request request = new Request.Builder()
                .header("If-Modified-Since", time)
                .url(url)
                .build();
        SysApplication.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
            // An I/O failure calls neither listener method, so no ConfigCallback is told about it.
            @Override
            public void onFailure(Request request, IOException e) {
                // The stored config stays in use.
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // isSuccessful covers only 2xx codes, so a 304 Not Modified reply goes to
                // onFailure and callers receive null.
                if (response.isSuccessful()) {
                    String time = response.header("last-modified");
                    // The time is keyed by URL, so each URL keeps its own conditional-request
                    // state; commit writes it synchronously before the body is read.
                    editor.putString("http_last_modified_ad_" + url, time);
                    editor.commit();
                    if (listener != null) {
                        listener.onSuccess(response.body().string());
                    }
                } else if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }
}

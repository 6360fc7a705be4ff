/*
 * Handles AppsFlyer attribution callbacks for AppsFlyerTracker. When install conversion data
 * arrives, it copies the entries, plus the query parameters of any "af_dp" deep link, into an
 * ordered map. It then posts that map on the default EventBus inside a MapHolder. A preference
 * flag limits this to at most one post, and the other callbacks post nothing.
 */
package com.talmetec.tracking;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import mobi.quarador.music.standard.event.MapHolder;

final class ConversionListener implements com.appsflyer.AppsFlyerConversionListener {
    final AppsFlyerTracker tracker;
    final SharedPreferences preferences;
    final SharedPreferences.Editor editor;

    ConversionListener(AppsFlyerTracker appsFlyerTracker, SharedPreferences sharedPreferences, SharedPreferences.Editor editor) {
        tracker = appsFlyerTracker;
        preferences = sharedPreferences;
        this.editor = editor;
    }

    @Override
    public final void onInstallConversionDataLoaded(Map<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder();
        Map linkedHashMap = new LinkedHashMap();
        boolean z = false;
        // The flag defaults to true and is cleared only after data containing "af_dp" has been
        // posted, so any later delivery is processed again until one carries a deep link.
        if (preferences.getBoolean("FirstTimeInstallConversionDataLoaded", true)) {
            for (String str : map.keySet()) {
                String str2 = map.get(str);
                StringBuilder stringBuilder2 = new StringBuilder("onInstallConversionDataLoaded key ==");
                stringBuilder2.append(str);
                stringBuilder2.append(" ,value==");
                stringBuilder2.append(str2);
                stringBuilder.append("key ==" + str + " ,value==" + str2 + " ; ");
                // Every "amp;" is removed from keys, so "amp;utm_source" is stored as
                // "utm_source".
                linkedHashMap.put(str.replace("amp;", ""), str2);
                if ("af_dp".equals(str)) {
                    try {
                        // split the deep link query into key/value pairs
                        for (String split : str2.substring(str2.lastIndexOf("?") + 1).replace("amp;", "").split("&")) {
                            // Pairs without "=" are skipped. Splitting at the first "=" keeps any
                            // later "=" in the value, and a deep-link key replaces an earlier map
                            // entry of the same name.
                            int indexOf = split.indexOf("=");
                            if (indexOf < 0) {
                                continue;
                            }
                            String substring;
                            String substring2;
                            try {
                                substring = URLDecoder.decode(split.substring(0, indexOf), "UTF-8");
                                substring2 = URLDecoder.decode(split.substring(indexOf + 1), "UTF-8");
                            } catch (IllegalArgumentException e) {
                                Log.e(tracker.className, "IllegalArgumentException ==" + e);
                                continue;
                            }
                            StringBuilder stringBuilder3 = new StringBuilder("onInstallConversionDataLoaded keyString==");
                            stringBuilder3.append(substring);
                            stringBuilder3.append(" ,valueString==");
                            stringBuilder3.append(substring2);
                            linkedHashMap.put(substring, substring2);
                            stringBuilder.append("key ==" + substring + " ,value==" + substring2 + " ; ");
                        }
                    } catch (UnsupportedEncodingException e) {
                        Log.e(tracker.className, "UnsupportedEncodingException ==" + e);
                    }
                    z = true;
                }
            }
        }
        if (z) {
            // commit writes the flag synchronously before the map is posted.
            editor.putBoolean("FirstTimeInstallConversionDataLoaded", false).commit();
            org.greenrobot.eventbus.EventBus.getDefault().post(new MapHolder(linkedHashMap));
        }
    }

    @Override
    public final void onInstallConversionFailure(String errorMessage) {
    }

    @Override
    public final void onAppOpenAttribution(Map<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : map.keySet()) {
            String str2 = map.get(str);
            StringBuilder stringBuilder2 = new StringBuilder("onAppOpenAttribution key ==");
            stringBuilder2.append(str);
            stringBuilder2.append(" ,value==");
            stringBuilder2.append(str2);
            stringBuilder.append("key ==" + str + " ,value==" + str2 + " ; ");
        }
    }

    @Override
    public final void onAttributionFailure(String errorMessage) {
    }
}

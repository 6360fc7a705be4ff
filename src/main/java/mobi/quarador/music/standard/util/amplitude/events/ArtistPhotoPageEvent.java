/*
 * Builds one "ArtistPhotoPage" event from several stored values: a label for where hearts were
 * added from, a hearts amount, and three placement counters. Each property is put first and then
 * removed when it holds its empty or zero default, so only informative values are sent. The event
 * is logged only when the label or a counter is set. The stored label, counters and share flags
 * are then reset.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtistPhotoPageEvent extends AmplitudeHelper {
    private static ArtistPhotoPageEvent instance = null;
    private EventPayload payload = new EventPayload(this);

    /**
     * Creates the instance on first use under the class lock, re-checking inside so that a waiting
     * caller reuses the one already built.
     */
    public static ArtistPhotoPageEvent getBoostOthers() {
        if (instance == null) {
            synchronized (ArtistPhotoPageEvent.class) {
                if (instance == null) {
                    instance = new ArtistPhotoPageEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {
        try {
            this.payload.properties = new JSONObject();
            this.payload.name = "ArtistPhotoPage";
            String addingHeartsFrom = getValueOrEmpty("AddingHeartsFrom");
            this.payload.properties.put("AddingHeartsFrom", addingHeartsFrom);
            if (isNotEmpty(addingHeartsFrom)) {
                // A matching label also adds a flag property. For example, "LyricShare" yields
                // {"AddingHeartsFrom":"LyricShare","LyricShare":"1"}, while any other non-empty
                // label is sent without a flag.
                if ("LyricShare".equals(addingHeartsFrom)) {
                    this.payload.properties.put("LyricShare", "1");
                }
                if ("PictureShare".equals(addingHeartsFrom)) {
                    this.payload.properties.put("PictureShare", "1");
                }
            } else {
                // An empty label is dropped rather than sent as "".
                this.payload.properties.remove("AddingHeartsFrom");
            }
            // the property is sent under the shortened key "AddingHearts"
            this.payload.properties.put("AddingHearts_artistphotopage".substring(0, 12), getValueOrEmpty("AddingHearts_artistphotopage"));
            // A hearts value of "" or "0.00" is dropped, so "AddingHearts" appears only with a
            // real amount such as "2.50".
            if (getValueOrEmpty("AddingHearts_artistphotopage").equals("") || getValueOrEmpty("AddingHearts_artistphotopage") == null || getValueOrEmpty("AddingHearts_artistphotopage").equals("0.00")) {
                this.payload.properties.remove("AddingHearts_artistphotopage".substring(0, 12));
            }
            // Counters are sent as the stored strings, not parsed to numbers. The check below
            // removes the "0" default so zero counters never appear.
            this.payload.properties.put("Playlist_UpLeft", getValueOrZero("Playlist_UpLeft"));
            if ("0".equals(getValueOrZero("Playlist_UpLeft"))) {
                this.payload.properties.remove("Playlist_UpLeft");
            }
            this.payload.properties.put("Playlist_BottomRight", getValueOrZero("Playlist_BottomRight"));
            if ("0".equals(getValueOrZero("Playlist_BottomRight"))) {
                this.payload.properties.remove("Playlist_BottomRight");
            }
            this.payload.properties.put("DownloadMore_BottomLeft_withoutN", getValueOrZero("DownloadMore_BottomLeft_withoutN"));
            if ("0".equals(getValueOrZero("DownloadMore_BottomLeft_withoutN"))) {
                this.payload.properties.remove("DownloadMore_BottomLeft_withoutN");
            }
            // The hearts amount alone does not trigger a send. With an empty label and all three
            // counters at "0", nothing is logged even when hearts are set.
            if (isNotEmpty(getValueOrEmpty("AddingHeartsFrom")) || isNotZero(getValueOrZero("Playlist_UpLeft")) || isNotZero(getValueOrZero("Playlist_BottomRight")) || isNotZero(getValueOrZero("DownloadMore_BottomLeft_withoutN"))) {
                logEvent(this.payload.name, this.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(this.payload.properties);
                // The hearts amount is not among the entries reset here, so it stays stored for
                // later calls.
                SysApplication.stringParams.put("AddingHeartsFrom", "");
                SysApplication.stringParams.put("Playlist_UpLeft", "0");
                SysApplication.stringParams.put("Playlist_BottomRight", "0");
                SysApplication.stringParams.put("DownloadMore_BottomLeft_withoutN", "0");
                SysApplication.stringParams.put("PictureShare", "0");
                SysApplication.stringParams.put("LyricShare", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("ArtistPhotoPage", "send = " + e);
        }
    }
}

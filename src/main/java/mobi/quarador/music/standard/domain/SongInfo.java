/*
 * Holds a song's title, names, path and track number, and builds a display name from the artist
 * and a track suffix when both are set.
 */
package mobi.quarador.music.standard.domain;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class SongInfo {
    public String title;
    public String displayName;
    public String path;
    private String trackSuffix;
    public String artist;
    public int trackNumber;
    public boolean explicitChecked;

    public SongInfo(String title, String displayName, String path, int trackNumber) {
        this.title = title;
        this.displayName = displayName;
        this.path = path;
        this.trackNumber = trackNumber;
    }

    /**
     * Returns the stored displayName unless both artist and trackSuffix are non-empty. Otherwise
     * it prefixes the artist; for example, artist "Ann" with suffix "Ann Song" gives "Ann", then a
     * space, then " Song".
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(this.artist) || TextUtils.isEmpty(this.trackSuffix)) {
            return this.displayName;
        } else {
            // the artist name is removed literally, not as a pattern
            return this.artist + " " + this.trackSuffix.replaceFirst(Pattern.quote(this.artist), "");
        }
    }

    /**
     * Removes the first "NT" from the suffix before storing it.
     */
    public void setTrackSuffix(String trackSuffix) {
        this.trackSuffix = trackSuffix.replaceFirst("NT", "");
    }
}

/*
 * Classifies media strings by plain text checks. One method tests for the four soundcloud.com and
 * api.soundcloud.com prefixes over http or https. The other looks for a "spotify:track" substring.
 */
package mobi.quarador.music.aggregate;

import android.text.TextUtils;

public final class MediaUrls {
    public static boolean isSoundcloudUrl(String originContent) {
        if (TextUtils.isEmpty(originContent)) {
            return false;
        }
        if (originContent.startsWith("http://soundcloud.com") || originContent.startsWith("https://soundcloud.com") || originContent.startsWith("http://api.soundcloud.com") || originContent.startsWith("https://api.soundcloud.com")) {
            return true;
        }
        return false;
    }

    public static boolean isSpotifyTrack(String songUri) {
        if (TextUtils.isEmpty(songUri)) {
            return false;
        }
        return songUri.contains("spotify:track");
    }
}

/*
 * Gson holder for video_record_sec, an int that stays 0 when the key is absent.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VideoRecordConfig
{
    @Expose
    @SerializedName("video_record_sec")
    public int videoRecordSec;
}

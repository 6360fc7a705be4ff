/*
 * Gson holder for event queue size and frequency; both are Integer, so a missing key leaves null,
 * and unboxing that throws.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class EventQueueConfig
{
    @Expose
    @SerializedName("event_queue_size")
    public Integer eventQueueSize;
    @Expose
    @SerializedName("event_queue_freq")
    public Integer eventQueueFreq;
}

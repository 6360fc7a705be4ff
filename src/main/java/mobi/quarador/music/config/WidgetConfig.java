/*
 * Gson holder for an int is_open value and a widget_link string; absent keys give 0 and null.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class WidgetConfig
{
    @Expose
    @SerializedName("is_open")
    public int isOpen;
    @Expose
    @SerializedName("widget_link")
    public String widgetLink;
}

/*
 * Plain mutable holder for a media item's name, URL, tags and counts.
 */
package mobi.quarador.music.standard.util.media;

public final class MediaInfo {
	public String name = "";
	public String url = "";

	public String artist;
	public String title;

	public int size;
	public int total;
}

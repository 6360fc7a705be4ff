/*
 * Value holder for an album's title, artist and track id list; the constructor keeps the list
 * reference it is given.
 */
package mobi.quarador.music.aggregate.provider;

import java.util.List;

public final class AlbumInfo {
	
	public String title;
	public String artist;
	public List<String> trackIds;
	
	public AlbumInfo(String title, String artist, List<String> trackIds) {
		this.title = title;
		this.artist = artist;
		this.trackIds = trackIds;
	}
	
}

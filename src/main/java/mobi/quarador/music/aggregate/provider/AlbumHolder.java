/*
 * Groups an album, its database and a context, and is reached through a static instance field.
 */
package mobi.quarador.music.aggregate.provider;

import android.content.Context;

public final class AlbumHolder {
	
	public static AlbumHolder instance;
	
	public AlbumInfo album;
	public AlbumDatabase database;
	public Context context;
	
}

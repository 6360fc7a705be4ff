/*
 * Builds a shared map of ItemState entries from the current playlist, keeping only songs that
 * belong to this app's package and whose type is TYPE_ID or TYPE_IN_STREAM. Callers get the
 * singleton through getInstance, which stores the given Context in a static field before the
 * constructor reads the SysApplication config from it. loadApps then fills the static appInfos
 * map, which is created once and never cleared, so repeated calls add or overwrite entries by key.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.aggregate.playlist.PlaySource;
import mobi.quarador.music.aggregate.playlist.PlaylistManager;
import mobi.quarador.music.aggregate.playlist.Song;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.ItemState;

public class AppInfoManager {

	private static final String TAG = AppInfoManager.class.getSimpleName();
	public static AppInfoManager instance;
	public static Context context;
	public static Map<String, ItemState> appInfos;
	private boolean useIdAsKey;
	private SysApplication application;
    private AppConfig appConfig;
    private ServerClient settings;
	
	
	private AppInfoManager() {
		useIdAsKey = false;
		application = (SysApplication) context.getApplicationContext();
		appConfig = application.appConfig;
		settings = appConfig.serverClient;
	}
	
	public final void loadApps() {
		if (appInfos == null) appInfos = new HashMap<>();
		List<Song> playlist = PlaylistManager.getExistingInstance().playlist;
		if (playlist != null) {
			for (Song app : playlist) {
				
				// Skips songs whose packageName differs from this app's package, including songs
				// with a null packageName, since equals(null) is false.
				if (!context.getPackageName().equals((app.packageName))) continue;
				
				PlaySource type = app.songType;
				
				if (PlaySource.TYPE_ID != type && PlaySource.TYPE_IN_STREAM != type) continue;

				ItemState itemState = new ItemState();
				itemState.label = app.song;
				if (app.fileName != null) 
					itemState.position = Integer.valueOf(app.fileName);
				itemState.key = String.valueOf(app.position);
				itemState.isSelected = app.downloaded;
				itemState.isEnabled = true;
				// useIdAsKey is set to false in the constructor and never changed in this class,
				// so entries are keyed by song title and a repeated title replaces the earlier
				// entry.
				if (itemState.position >= 0 && useIdAsKey) {
					appInfos.put(String.valueOf(app.fileName), itemState);
				} else {
					appInfos.put(app.song, itemState);
				}
			}
		}
	}
	
	public static synchronized AppInfoManager getInstance(Context ctx) {
		// The context is replaced on every call, even once the singleton exists; the constructor
		// needs it set first and casts its application context to SysApplication.
		AppInfoManager.context = ctx;
		if (null == instance) {
			instance = new AppInfoManager();
		}
		return instance;
	}

}

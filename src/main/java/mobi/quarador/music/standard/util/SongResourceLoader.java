/*
 * Builds lists of song descriptions by reading int constants through reflection. loadSongs walks
 * the fields of a raw-resource class, pairs each field with ProfileField entries whose avatarUrl
 * equals the field name, and appends one map per match to a list kept on the instance.
 * getMusicIndexes lists every public field of MusicResources whose name starts with the prefix.
 * Reflection errors are logged, and whatever was collected so far is returned.
 */
package mobi.quarador.music.standard.util;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.util.MusicResources;

public class SongResourceLoader {

	protected static final String TAG = SongResourceLoader.class.getSimpleName();
	ArrayList<HashMap<String, Object>> songs;
	
	public SongResourceLoader() {
		// Created once per instance and never cleared, so a second loadSongs call appends the same
		// songs again.
		songs = new ArrayList<HashMap<String, Object>>();
	}
	
	public ArrayList<HashMap<String, Object>> loadSongs() {
		try {
			// If the class is missing, control goes to the final catch and the list is returned
			// unchanged.
			Field[] fields = Class.forName("mobi.quarador.music.kristineelezaj.R$raw").getFields();
			for (Field field : fields) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				int fbVisibility = View.GONE;
				int giftVisibility = View.GONE;
				for (ProfileField entry : ProfileField.values()) {
					
					if (!entry.avatarUrl.equals(field.getName())) continue;
					
					map.put("songUrl", entry.name);
					// For a static field the argument to getInt is ignored, and the call reads the
					// constant's int value.
					map.put("songId", field.getInt(field));
					map.put("songName", entry.bio);
					map.put("lyrics", entry.count);
					// For a single match, exactly one of the two flags becomes VISIBLE:
					// isFbDisable when the entry is verified, and isGiftDisable otherwise.
					if (entry.verified) {
						fbVisibility = View.VISIBLE;
					} else {
						giftVisibility = View.VISIBLE;
					}
					map.put("isGiftDisable", giftVisibility);
					map.put("isFbDisable", fbVisibility);
					
					songs.add(map);
				}
			}
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "IllegalArgumentException:"+e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "IllegalAccessException:"+e);
		} catch (Exception e) {
			Log.e(TAG,  "Exception:"+e);
		}
		return songs;
	}

	private static String prefix = "music_";

	public static ArrayList<Map<String, Object>> getMusicIndexes() {
		ArrayList<Map<String, Object>> musics = new ArrayList<Map<String, Object>>();
		Field[] fields = MusicResources.class.getFields();
		try {
			for (Field field : fields) {
				if (!field.getName().startsWith(prefix)) continue;

				Map<String, Object> music = new HashMap<String, Object>();
				// A matching field that is not an int throws IllegalArgumentException, which ends
				// the loop and returns the entries gathered before it.
				music.put("index", field.getInt(field));
				music.put("name", field.getName());
				musics.add(music);
			}
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "IllegalArgumentException:"+e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "IllegalAccessException:"+e);
		}
		return musics;
	}

}

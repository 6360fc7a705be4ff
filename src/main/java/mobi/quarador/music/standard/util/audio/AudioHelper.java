/*
 * Static helpers that read the ringer mode and the music stream volume through AudioManager, and
 * start MusicService with the START_SERVICE action.
 */
package mobi.quarador.music.standard.util.audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.ActionNames;

public final class AudioHelper {

    /**
     * Created eagerly when the class loads; the methods below are static and do not use it.
     */
    private static AudioHelper instance = new AudioHelper();
    
    public static AudioHelper getInstance(){
        return instance;
    }
    
    private AudioHelper() {
    }

    /**
     * Vibrate mode counts as silent here, so only normal ringer mode (or any other mode value)
     * yields false.
     */
    public static boolean isRingerSilent(Context context) {
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
        case AudioManager.RINGER_MODE_VIBRATE:
        case AudioManager.RINGER_MODE_SILENT:
            return true;
        default:
            return false;
        }
    }
    
    /**
     * start music service
     */
    public static void startMusicService(Context context) {
        // When the music player page is hidden, no service start is requested at all.
        if (!SysApplication.getInstance().hideMusicPlayerPage) {
        	Intent intent = new Intent(context, MusicService.class);
        	intent.setAction(ActionNames.START_SERVICE);
        	context.startService(intent);
        }
    }
    
    /**
     * Gets whether the music stream is muted (volume is 0).
     */
    public static boolean isMuted(Context context){
    	AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    	int currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
    	// Only the music stream is checked, so a muted ringer with music volume above 0 still
    	// returns false.
    	return currentVolume == 0;
    }


}

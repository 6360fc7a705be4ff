/*
 * Holds the intent action strings the app uses to name its broadcasts and service commands, so
 * senders and receivers compare against one shared value. Most share one package-style prefix, and
 * three are the platform's own system actions. The class has only static fields, so nothing here
 * needs an instance.
 */
package mobi.quarador.music.standard.util;

public final class ActionNames {
    /**
     * Receivers tell actions apart only by string equality, so a sender and its receiver should
     * both use the same constant rather than a copied literal.
     */
    public static String START_SERVICE = "mobi.quarador.music.standard.STARTMUSICSERVICE";
    public static String CHANGE_PLAY = "mobi.quarador.music.standard.CHANGE_PLAY";
    public static String CHANGE_NEXT = "mobi.quarador.music.standard.CHANGE_NEXT";
    public static String CHANGE_PREVIOUS = "mobi.quarador.music.standard.CHANGE_PREVIOUS";
    public static String CHANGE_SHUFFLE = "mobi.quarador.music.standard.CHANGE_SHUFFLE";
    public static String CHANGE_REPEAT = "mobi.quarador.music.standard.CHANGE_REPEAT";
    public static String PLAY_SERVICE = "mobi.quarador.music.standard.PLAYSERVICE";
    public static String CLOSE_ACTIVE = "mobi.quarador.music.standard.CLOSEACTIVE";
    public static String PLAY_SERVICE_ALERTING_START = "mobi.quarador.music.standard.PLAYSERVICEALERTINGSTART";
    public static String APP_ID = "YOUR_APP_ID";
    public static String LYRICS_CHANGE = "mobi.quarador.music.standard.LYRICSCHANGE";
    public static String ALERTING_COUNT = "mobi.quarador.music.standard.ALERTINGCOUNT";
    public static String CANCEL_NOTIFICATION = "mobi.quarador.music.standard.CANCELNOTIFICATION";
    public static String ASSIGNED_PLAY = "mobi.quarador.music.standard.ASSIGNEDPLAY";
    public static String STOP_PLAY = "mobi.quarador.music.standard.STOPPLAY";
    public static String STOP_SELF = "mobi.quarador.music.standard.STOPSELF";
    /**
     * These two hold only the last segment of CLOSE_ACTIVE and LYRICS_CHANGE. On their own they
     * never equal a full action name, so the leading part has to be supplied separately.
     */
    public static String CLOSE_ACTIVE_SUFFIX = ".CLOSEACTIVE";
    public static String LYRICS_CHANGE_SUFFIX = ".LYRICSCHANGE";
    public static String SAVE_PLAYLIST = "mobi.quarador.music.standard.SAVEPLAYLIST";
    public static String GOOGLE_PLAY_CHECK = "mobi.quarador.music.standard.GOOGLEPLAYCHECK";
    public static String GOOGLE_PLAY_CHECK_DELETE = "mobi.quarador.music.standard.GOOGLEPLAYCHECKDELETE";
    public static String DESTROY_APP = "mobi.quarador.music.standard.DESTROYAPP";
    /**
     * The screen off, screen on and boot completed strings are the platform's standard values and
     * must keep this exact spelling, or receivers registered for them will not match what the
     * system sends.
     */
    public static String SCREEN_OFF = "android.intent.action.SCREEN_OFF";
    public static String SCREEN_ON = "android.intent.action.SCREEN_ON";
    public static String STOP_STICKER_SERVICE = "mobi.quarador.music.standard.STOPSTICKERSERVICE";
    public static String START_ART_ICON_PAGE = "mobi.quarador.music.standard.STARTARTICONPAGE";
    public static String START_ART_ICON_CROSS_APP = "mobi.quarador.music.standard.STARTARTICONCROSSAPP";
    public static String BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    public static String START_NOTZZ_CROSS_APP = "mobi.quarador.music.standard.ACTION_START_NOTZZ_CROSS_APP";
    public static String GCM_FOR_NOTIFICATION = "mobi.quarador.music.standard.GCMFORNOTIFICATION";
    public static String CLOSE_APP = "mobi.quarador.music.standard.CLOSEAPP";
    public static String CHANGE_PAUSE = "mobi.quarador.music.standard.CHANGE_PAUSE";
}

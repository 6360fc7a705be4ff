package mobi.quarador.music.standard.util;

/**
 * Opened with a YouTube video id in the "videoId" extra; YouTubeErrorActivity explains a missing,
 * disabled or outdated YouTube service.
 */
public final class YouTubeViewActivity extends YouTubeErrorActivity {
}

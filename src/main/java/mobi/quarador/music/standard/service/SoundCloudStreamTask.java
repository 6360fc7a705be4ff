/*
 * Runs one network check off the main thread, with params[0] as the link and params[1] as an
 * optional title. The resolved address, or null, then reaches onPostExecute on the main thread,
 * which starts playback or reports the failure to the service.
 */
package mobi.quarador.music.standard.service;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Follows a SoundCloud link to the audio it leads to and plays that in the music service; a link
 * that does not end at audio moves on to the next song.
 */
final class SoundCloudStreamTask extends AsyncTask<String, Void, String> {
    final MusicService service;
    private String title;

    SoundCloudStreamTask(MusicService service) {
        this.service = service;
    }

    @Override
    protected final String doInBackground(String... params) {
        String link = params[0];
        title = params.length > 1 ? params[1] : null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
            // Redirects are followed, so getURL after the response gives the final address the
            // link led to, and that address becomes the stream.
            connection.setInstanceFollowRedirects(true);
            // Each timeout is 10 s; a timeout is an IOException and ends in null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int responseCode = connection.getResponseCode();
            String contentType = connection.getContentType();
            String streamUrl = connection.getURL().toString();
            connection.disconnect();
            // Only a 2xx answer with an audio/ content type counts. A 200 with audio/mpeg returns
            // the URL; a 200 with text/html, or a 404, returns null.
            if (responseCode >= 200 && responseCode <= 299 && contentType != null && contentType.startsWith("audio/")) {
                return streamUrl;
            }
        } catch (IOException ex) {
            Log.e("SoundCloudStream", "resolve - IOException: " + ex);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(String streamUrl) {
        new StringBuilder("SoundCloudStreamTask - title: ").append(title).append(", stream: ").append(streamUrl);
        if (streamUrl != null) {
            // The stream address is set on the service's player before startPlayback is called.
            service.mp.streamUrl = streamUrl;
            service.startPlayback();
        } else {
            service.handleFailure(true);
        }
    }
}

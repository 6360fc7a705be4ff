/*
 * Handles a tap on a video thumbnail by opening YouTubeViewActivity with the item's name as the
 * "videoId" extra. If the app is playing audio, it first stops playback and sets pausedByVideo on
 * the shared SysApplication, so that state records the pause was caused by the video.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.content.Intent;
import android.view.View;

import mobi.quarador.music.aggregate.ContentFlags;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.YouTubeViewActivity;

final class VideoClickListener implements View.OnClickListener {
    final VideoListAdapter outer;
    final ContentFlags video;

    VideoClickListener(VideoListAdapter outer, ContentFlags item) {
        this.outer = outer;
        this.video = item;
    }

    @Override
    public final void onClick(View v) {
        this.outer.app.videoPlayerOpened = true;
        SysApplication.setKeyCount("R23", 1);

        // Only a pause caused here sets pausedByVideo; if nothing was playing, the flag is left as
        // it was.
        if (this.outer.app.isPlaying) {
            this.outer.app.pausedByVideo = true;
            SysApplication sysApplication = this.outer.app;
            sysApplication.setPlaying(false);
        }

        Intent intent = new Intent(this.outer.context, YouTubeViewActivity.class);
        intent.putExtra("videoId", video.name);
        this.outer.context.startActivity(intent);
    }
}

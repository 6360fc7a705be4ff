package mobi.quarador.music.standard.mainView.viewHolder;

import android.graphics.drawable.Animatable;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.video.AutoplayVideoView;
import mobi.quarador.music.standard.video.VideoPlayerManager;

/**
 * Video cover listener: once the thumbnail loads, sizes it by orientation and tells the active
 * video view.
 */
public final class FanFeedHolder$2 extends BaseControllerListener {
    final FanFeedHolder holder;

    public FanFeedHolder$2(FanFeedHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, (ImageInfo) imageInfo, animatable);

        if (imageInfo != null) {
            int width = ((ImageInfo) imageInfo).getWidth();
            int height = ((ImageInfo) imageInfo).getHeight();
            ViewGroup.LayoutParams lp = holder.ivVideoThumbnail.getLayoutParams();
            // A square image (width equal to height) counts as tall, not wide.
            boolean isWideVideo = width > height;
            if (isWideVideo) {
                lp.height = SysApplication.getInstance().getLandscapeHeight();
            } else {
                lp.height = SysApplication.getInstance().screenWidth;
            }
            int h = lp.height;
            new StringBuilder("id: ").append(id).append(", h: ").append(h);
            // The new height only applies after the layout params are set again.
            holder.ivVideoThumbnail.setLayoutParams(lp);

            // tell the current video view that this cover is ready
            VideoPlayerManager playerManager = VideoPlayerManager.getInstance();
            if (playerManager != null) {
                AutoplayVideoView videoView = playerManager.videoView;
                if (videoView != null) {
                    videoView.updateLoadingVisibility(true, holder);
                }
            }
        }
    }

    @Override
    public void onRelease(String id) {
        super.onRelease(id);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        new StringBuilder("showVideoThumbnail - onFailure - throwable: ").append(throwable);
    }
}

package mobi.quarador.music.standard.mainView.viewHolder;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import mobi.quarador.music.standard.domain.FanFeedBean;

/**
 * Post image listener: hides the progress bar once the image is set, and shows it again if the
 * load fails.
 */
public final class FanFeedHolder$12 extends BaseControllerListener {
    final FanFeedHolder holder;
    final FanFeedBean post;

    public FanFeedHolder$12(FanFeedHolder holder, FanFeedBean post) {
        this.holder = holder;
        this.post = post;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, (ImageInfo) imageInfo, animatable);
        // For type 1 in state 3 the bar stays visible even after the image is set.
        if ((imageInfo != null) && ((post.type != 1) || (post.state != 3))) {
            holder.pbImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        new StringBuilder("throwable = ").append(throwable);
        holder.pbImage.setVisibility(View.VISIBLE);
    }
}

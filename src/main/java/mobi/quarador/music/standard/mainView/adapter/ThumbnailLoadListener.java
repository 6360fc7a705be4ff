/*
 * Watches a video row's thumbnail load and shows the row's play button when it finishes. If the
 * medium-quality thumbnail fails, it marks the item so later binds request "/0.jpg" and retries
 * with that URL, using the adapter's shared image loader and options and a ShowOnLoadListener that
 * shows the button afterwards.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import mobi.quarador.music.aggregate.ContentFlags;

final class ThumbnailLoadListener extends SimpleImageLoadingListener {
    final ContentFlags video;
    final String videoId;
    final ImageView thumbnailView;
    final ImageView loadingView;
    final VideoListAdapter outer;

    ThumbnailLoadListener(VideoListAdapter outer, ImageView button, ContentFlags item, String name, ImageView image) {
        this.outer = outer;
        this.loadingView = button;
        this.video = item;
        this.videoId = name;
        this.thumbnailView = image;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The adapter hides this view before each load, so the play button only appears once a
        // thumbnail is actually displayed.
        this.loadingView.setVisibility(View.VISIBLE);
    }

    // The thumbnail failed to load: fall back to the full-size "/0.jpg" image.
    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        // Setting enabled makes VideoListAdapter build the "/0.jpg" URL for this item on every
        // later bind, so the failing thumbnail is not requested again.
        this.video.enabled = true;
        String imageUrl = "http://img.youtube.com/vi/" + this.videoId  + "/0.jpg";
        this.outer.imageLoader.displayImage(imageUrl, this.thumbnailView, this.outer.displayOptions, new ShowOnLoadListener(this));

    }
}

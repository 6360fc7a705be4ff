package com.facebook.ads;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for Audience Network's {@code NativeAd} (audience-network-sdk 4.2x, not served). The
 * ads manager stand-in never hands one out, so it is abstract and there is never an ad image to
 * show.
 */
public abstract class NativeAd implements Ad {
    public enum MediaCacheFlag {
        ALL
    }

    /**
     * Empty here, so the image view is left as it is; the SDK downloads the image into it.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    public abstract void setAdListener(AdListener listener);

    public abstract void setOnTouchListener(View.OnTouchListener listener);

    public abstract void registerViewForInteraction(View view, List<View> clickableViews);

    public abstract void unregisterView();

    public abstract String getId();

    public abstract String getPlacementId();

    public abstract String getAdTitle();

    public abstract String getAdSubtitle();

    public abstract String getAdCallToAction();

    public abstract Image getAdIcon();

    public abstract Image getAdCoverImage();

    public abstract static class Image {
        public abstract int getWidth();

        public abstract int getHeight();
    }
}

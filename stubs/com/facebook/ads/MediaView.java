package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Audience Network's {@code MediaView} (audience-network-sdk 4.2x, not served): the
 * place of an ad's media. No ad is ever served, so it shows nothing.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the ad, so nothing is shown here, where the SDK's view would display the ad's image
     * or video.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}

/*
 * Draws no AdChoices icon and ignores nativeAd and expandable, unlike the SDK's view.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Stand-in for Audience Network's {@code AdChoicesView} (audience-network-sdk 4.2x, not served):
 * the corner mark of an ad, with RelativeLayout parameters of its own as the code expects.
 */
public class AdChoicesView extends RelativeLayout {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}

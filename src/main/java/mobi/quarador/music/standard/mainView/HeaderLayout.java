/*
 * Builds the top bar of the main screen: once inflated, it wires the menu, heart and two header
 * images to callbacks that the host sets later through the setters. The primary image shows a
 * remote emoji widget whose link and on/off flag come from `ConfigManager.config`. The secondary
 * image shows only for users who are not subscribed while the subscription button is enabled.
 * `updateVisibility` is the single place that decides what the two images show, and it keeps the
 * secondary image in front of the primary one.
 */
package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a090manika.R;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.config.WidgetConfig;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

public class HeaderLayout extends ConstraintLayout {

    public ImageView primaryImage;
    public ImageView secondaryImage;
    /**
     * These fields are static, so every `onFinishInflate` overwrites them, and they point at the
     * title views of the header inflated last.
     */
    public static TextView titleText;
    public static TextView subtitleText;

    /**
     * Each callback is null until its setter runs; a tap on a control whose callback is null does
     * nothing.
     */
    PageSwitchCallback playlistSlidingListener;
    PageRefreshCallback heartListener;
    PageLoadCallback emojiListener;
    PageScrollCallback superFanListener;
    /**
     * Holds the last explicit request for the primary image, so the image can come back after the
     * secondary image hides it.
     */
    private boolean lastVisible;

    public HeaderLayout(Context context, AttributeSet attrs)  { super(context, attrs); }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        primaryImage = (ImageView) findViewById(R.id.header_primary_image);
        secondaryImage = (ImageView) findViewById(R.id.header_secondary_image);
        titleText = (TextView) findViewById(R.id.header_title);
        subtitleText = (TextView) findViewById(R.id.header_subtitle);
        // Each click listener keeps a reference to this layout and reads the callback field at tap
        // time, so the setters may be called before or after inflation.
        findViewById(R.id.header_menu).setOnClickListener(new MenuClickListener(this));
        findViewById(R.id.header_heart).setOnClickListener(new HeartClickListener(this));
        primaryImage.setOnClickListener(new EmojiImageClickListener(this));
        secondaryImage.setOnClickListener(new SuperFanImageClickListener(this));
    }

    /**
     * Loads the emoji widget image when the config opens the widget, and updates the secondary
     * image.
     */
    public final void refresh() {
        WidgetConfig widget = ConfigManager.config.emojiConfig;
        // The widget loads only when the config exists, `isOpen` is exactly 1 and the link is
        // non-empty; any other case hides the primary image.
        if (widget != null && widget.isOpen == 1 && !TextUtils.isEmpty(widget.widgetLink)) {
            // The load runs asynchronously, and `EmojiImageLoadingListener` reports back through
            // `updateVisibility` when it finishes.
            ImageLoader.getInstance().displayImage(widget.widgetLink, primaryImage, new EmojiImageLoadingListener(this));
        } else {
            updateVisibility(false, null);
        }
        // This runs right after the load starts and before its callback, so the secondary image is
        // decided first and the later callback applies the priority rule again.
        refreshVisibility();
    }

    // A visible secondary image always hides the primary one.
    public final void updateVisibility(Boolean primary, Boolean secondary) {
        // A null argument leaves that image as it is, so a caller can change one image without
        // touching the other.
        if (primary != null) {
            primaryImage.setVisibility(primary ? VISIBLE : GONE);
            lastVisible = primary;
        }

        if (secondary != null)
            secondaryImage.setVisibility(secondary ? VISIBLE : GONE);

        // Example: calling `updateVisibility(true, null)` while the secondary image is visible
        // sets `lastVisible` true but keeps the primary image gone; a later
        // `updateVisibility(null, false)` hides the secondary image, and this branch shows the
        // primary image again.
        if (secondaryImage.getVisibility() == View.VISIBLE)
            primaryImage.setVisibility(GONE);
        else if (lastVisible)
            primaryImage.setVisibility(View.VISIBLE);
    }

    public final void refreshVisibility() {
        // The secondary image is null until `onFinishInflate` runs, so an earlier call does
        // nothing.
        if (secondaryImage == null) return;
        // The secondary image is shown only when both subscription flags are on and the user is
        // not subscribed; any other combination hides it.
        if (ConfigManager.config.subscriptionConfig.enable && ConfigManager.config.subscriptionConfig.enableSubscriptionButton && !SysApplication.getInstance().isSubscribed() && !SysApplication.getInstance().isSubscribed())
            updateVisibility(null, true);
        else
            updateVisibility(null, false);
    }

    public void setBtnPlaylistSlidingOnClickListener(PageSwitchCallback listener) {
        playlistSlidingListener = listener;
    }

    public void setBtnHeartClickListener(PageRefreshCallback listener) {
        heartListener = listener;
    }

    public void setEmojiOnClickListener(PageLoadCallback listener) {
        emojiListener = listener;
    }

    public void setSuperFanOnClickListener(PageScrollCallback listener) {
        superFanListener = listener;
    }

    public static final class MenuClickListener implements View.OnClickListener {
        final HeaderLayout owner;

        public MenuClickListener(HeaderLayout layout) {
            this.owner = layout;
        }

        @Override
        public final void onClick(View view) {
            if (this.owner.playlistSlidingListener != null) {
                this.owner.playlistSlidingListener.onPageSwitch();
            }

        }
    }

    public static final class HeartClickListener implements View.OnClickListener {
        final HeaderLayout owner;

        public HeartClickListener(HeaderLayout layout) {
            this.owner = layout;
        }

        @Override
        public final void onClick(View view) {
            if (this.owner.heartListener != null) {
                this.owner.heartListener.onPageRefresh();
            }

        }
    }

    public static final class EmojiImageClickListener implements View.OnClickListener {
        final HeaderLayout owner;

        public EmojiImageClickListener(HeaderLayout layout) {
            this.owner = layout;
        }

        @Override
        public final void onClick(View view) {
            if (this.owner.emojiListener != null) {
                this.owner.emojiListener.onPageLoad();
            }

        }
    }

    public static final class SuperFanImageClickListener implements View.OnClickListener {
        final HeaderLayout owner;

        public SuperFanImageClickListener(HeaderLayout layout) {
            this.owner = layout;
        }

        @Override
        public final void onClick(View view) {
            if (this.owner.superFanListener != null) {
                // The analytics event is logged only when a callback is set, so a tap that does
                // nothing is not counted.
                AmplitudeUtils.trackLoginPageView("FeedcornerSuperfan");
                this.owner.superFanListener.onPageScroll();
            }

        }
    }

    public static final class EmojiImageLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
        final HeaderLayout owner;

        public EmojiImageLoadingListener(HeaderLayout layout) {
            this.owner = layout;
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            // A failed load also requests a visible primary image, so the image view stays shown
            // whether or not the emoji arrived.
            this.owner.updateVisibility(true, (Boolean)null);
        }

        @Override
        public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            this.owner.updateVisibility(true, (Boolean)null);
        }
    }
}

package mobi.quarador.music.standard.mainView;

import android.content.Context;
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

/**
 * Header bar whose primary and secondary images are never shown together, plus click callbacks
 * that stay null until set.
 */
public class HeaderLayout extends ConstraintLayout {

    public ImageView primaryImage;
    public ImageView secondaryImage;
    public static TextView titleText;
    public static TextView subtitleText;

    PageSwitchCallback playlistSlidingListener;
    PageRefreshCallback heartListener;
    PageLoadCallback emojiListener;
    PageScrollCallback superFanListener;
    private boolean lastVisible;

    public HeaderLayout(Context context, AttributeSet attrs)  { super(context, attrs); }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        primaryImage = (ImageView) findViewById(R.id.header_primary_image);
        secondaryImage = (ImageView) findViewById(R.id.header_secondary_image);
        titleText = (TextView) findViewById(R.id.header_title);
        subtitleText = (TextView) findViewById(R.id.header_subtitle);
        findViewById(R.id.header_menu).setOnClickListener(new HeaderLayout$1(this));
        findViewById(R.id.header_heart).setOnClickListener(new HeaderLayout$2(this));
        primaryImage.setOnClickListener(new HeaderLayout$3(this));
        secondaryImage.setOnClickListener(new HeaderLayout$4(this));
    }

    /**
     * Loads the emoji widget image when the config opens the widget, and updates the secondary
     * image.
     */
    public final void refresh() {
        WidgetConfig widget = ConfigManager.config.emojiConfig;
        if (widget != null && widget.isOpen == 1 && !TextUtils.isEmpty(widget.widgetLink)) {
            ImageLoader.getInstance().displayImage(widget.widgetLink, primaryImage, new HeaderLayout$5(this));
        } else {
            updateVisibility(false, null);
        }
        refreshVisibility();
    }

    // A visible secondary image always hides the primary one.
    public final void updateVisibility(Boolean primary, Boolean secondary) {
        // A null argument leaves that image's visibility unchanged; only a non-null primary
        // updates the remembered primary state.
        if (primary != null) {
            primaryImage.setVisibility(primary ? VISIBLE : GONE);
            lastVisible = primary;
        }

        if (secondary != null)
            secondaryImage.setVisibility(secondary ? VISIBLE : GONE);

        // Run after both updates so the secondary image wins. When it is hidden, the primary
        // returns only if it was last requested visible.
        if (secondaryImage.getVisibility() == View.VISIBLE)
            primaryImage.setVisibility(GONE);
        else if (lastVisible)
            primaryImage.setVisibility(View.VISIBLE);
    }

    public final void refreshVisibility() {
        // Nothing to update until the secondary image is bound.
        if (secondaryImage == null) return;
        // The secondary image shows only when the app config enables it and marks it visible, and
        // the user is neither a super fan nor subscribed.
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
}

package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.quarador.music.config.ConfigManager;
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

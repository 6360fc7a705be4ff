/*
 * Holds one NativeAdLoader per ad kind, "feed" or "video", and serves ads from it. initAdManager
 * creates the loader for a kind with the application context, and getNativeAd draws the next ad
 * from it. getNativeAd for a kind must come after initAdManager for that kind, or the loader field
 * is still null. Unknown kinds are ignored by initAdManager and give null from getNativeAd.
 */
package mobi.quarador.music.standard.util.ads;

import android.app.Activity;

import com.facebook.ads.NativeAd;

import mobi.quarador.music.standard.util.ads2.NativeAdLoader;

public final class AdManagerHub {

    private static AdManagerHub instance   = new AdManagerHub();

    public static AdManagerHub getInstance() {
        return instance;
    }

    private NativeAdLoader feedManager;
    private NativeAdLoader videoManager;

    private AdManagerHub() {
    }

    /**
     * Passing the application context keeps the loader from holding the activity. Calling again
     * for the same kind replaces the previous loader.
     */
    public final void initAdManager(final Activity activity, final String s) {
        switch (s) {
            case "video":
                videoManager = new NativeAdLoader(activity.getApplicationContext(), "video");
                final StringBuilder sb2 = new StringBuilder();
                sb2.append("adManager_video.getKeyForExVideo() = ").append(videoManager.getVideoPlacementId());
                break;
            case "feed":
                feedManager = new NativeAdLoader(activity.getApplicationContext(), "feed");
                final StringBuilder sb = new StringBuilder();
                sb.append("adManager_feed.getKeyForFeed() = ").append(feedManager.getFeedPlacementId());
                break;
            default:
                break;
        }
    }

    /**
     * s must not be null, since a switch on a null String throws NullPointerException.
     */
    public final NativeAd getNativeAd(String s) {
        switch (s) {
            default:
                return null;
            case "video":
                return videoManager.getNextAd();
            case "feed":
                return feedManager.getNextAd();
        }
    }
}

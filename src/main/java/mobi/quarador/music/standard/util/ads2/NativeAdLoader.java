/*
 * Requests a batch of 10 Facebook native ads for either the feed or the video placement as soon as
 * it is constructed, and hands them out one at a time through getNextAd. The constructor picks the
 * placement id (the remote config value, else a string resource), creates the NativeAdsManager and
 * starts loading with all media cached. The manager then calls back onAdsLoaded or onAdError. On a
 * successful batch the matching fragment's static adapter is refreshed. Every callback reports the
 * placement id, the shared log tag, a status code and retryCount to
 * SysApplication.buildBannerLogUrl.
 */
package mobi.quarador.music.standard.util.ads2;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import quarador.android.a090manika.R;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;
import mobi.quarador.music.standard.mainView.LocalVideoFragment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.amplitude.events.AdClickEvent;

/**
 * Services:
 * 1.Loading Ads
 */
public final class NativeAdLoader implements AdListener, NativeAdsManager.Listener {

    /**
     * Static, so every instance shares it and the latest constructor's value wins; it is passed as
     * the tag argument of every log call.
     */
    public static String logTag;
    String placementType;
    private NativeAdsManager adsManager;
    private Context context;
    private String feedPlacementId;
    private String videoPlacementId;
    /**
     * Not changed anywhere in this class, so every log call reports 4.
     */
    private int retryCount = 4;

    //构造函数
    public NativeAdLoader(Context c, String placementType) {
        this.context = c;
        this.placementType = placementType;
        final String[] packageName = context.getPackageName().split("\\.");
        // Keeps only the last dot-separated segment of the package name, e.g. "com.example.player"
        // gives "A.player".
        logTag = "A." + packageName[packageName.length - 1];

        //Each placement has diff id
        switch (placementType) {
            case "feed": {
                feedPlacementId = getFeedPlacementId();
                adsManager = new NativeAdsManager(context, feedPlacementId, 10);
                new StringBuilder("feed placement ID = ").append(feedPlacementId);
                break;
            }
            //视频ID
            case "video": {
                videoPlacementId = getVideoPlacementId();
                adsManager = new NativeAdsManager(context, videoPlacementId, 10);
                new StringBuilder("video placement ID = ").append(videoPlacementId);
                break;
            }
        }

        adsManager.setListener(NativeAdLoader.this);
        // Loading starts here in the constructor, so creating an instance is what triggers the
        // request; results arrive through onAdsLoaded or onAdError.
        adsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
    }

    public final String getFeedPlacementId() {
        String pid = ConfigManager.config.feedConfig.adsKeyAndroid;
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank remote key falls back
        // to the bundled resource id.
        return TextUtils.isEmpty(pid) ? context.getString(R.string.facebook_native_ad_api_key) : pid;
    }

    public final String getVideoPlacementId() {
        String pid = ConfigManager.config.videoConfig.exAdsKeyAndroid;
        // Same fallback as the feed id, but reads the video config's exAdsKeyAndroid key.
        return TextUtils.isEmpty(pid) ? context.getString(R.string.native_ads_exc_video) : pid;
    }

    /**
     * Per-ad error callback; reports status code 0 for the active placement, the same code the
     * batch-level onAdError uses.
     */
    @Override
    public final void onError(Ad ad, AdError adError) {
        switch (placementType) {
            case "feed": {
                SysApplication.buildBannerLogUrl(feedPlacementId, logTag, 0, retryCount);
                break;
            }
            case "video": {
                SysApplication.buildBannerLogUrl(videoPlacementId, logTag, 0, retryCount);
                break;
            }
        }
        new StringBuilder().append(placementType).append(" onError = 0, adError.getErrorMessage() = ").append(adError.getErrorMessage());
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        switch (placementType) {
            case "feed": {
                SysApplication.buildBannerLogUrl(feedPlacementId, logTag, 5, retryCount);
                break;
            }
            case "video": {
                SysApplication.buildBannerLogUrl(videoPlacementId, logTag, 5, retryCount);
                break;
            }
        }
    }

    /**
     * Reports code 3 for the active placement, then calls into AdClickEvent.
     */
    @Override
    public final void onAdClicked(Ad ad) {
        switch (placementType) {
            case "feed": {
                SysApplication.buildBannerLogUrl(feedPlacementId, logTag, 3, retryCount);
                break;
            }
            case "video": {
                SysApplication.buildBannerLogUrl(videoPlacementId, logTag, 3, retryCount);
                break;
            }
        }
        AdClickEvent.getBoostOthers().getRecipientId();
    }

    @Override
    public final void onLoggingImpression(Ad ad) {

    }

    /**
     * Batch-success callback from NativeAdsManager; both adapters are static fields that stay null
     * until their fragment sets them, so each refresh is guarded.
     */
    @Override
    public final void onAdsLoaded() {
        switch (placementType) {
            case "feed": {
                // refresh RecycleView
                if (null != NotzzFragment.notzzAdapter) {
                    // Rebuilds the whole feed list by running the fragment's static notzzBeans
                    // through interleaveAds from position 0, so the new list can include ads,
                    // rather than only notifying the adapter.
                    NotzzFragment.notzzAdapter.setItemList(
                            NotzzFragment.notzzAdapter.interleaveAds(
                                    NotzzFragment.notzzBeans,
                                    0));
                }
                SysApplication.buildBannerLogUrl(feedPlacementId, logTag, 2, retryCount);
                break;
            }
            case "video": {
                if (null != LocalVideoFragment.adapter) {
                    // The video list is not rebuilt here; the adapter is only told to redraw.
                    LocalVideoFragment.adapter.notifyDataSetChanged();
                }
                SysApplication.buildBannerLogUrl(videoPlacementId, logTag, 2, retryCount);
                break;
            }
        }
    }

    /**
     * Batch-failure callback; reports code 0 just like onError, so the log call alone cannot tell
     * the two paths apart.
     */
    @Override
    public final void onAdError(AdError adError) {
        switch (placementType) {
            case "feed": {
                SysApplication.buildBannerLogUrl(feedPlacementId, logTag, 0, retryCount);
                break;
            }
            case "video": {
                SysApplication.buildBannerLogUrl(videoPlacementId, logTag, 0, retryCount);
                break;
            }
        }
        new StringBuilder().append("onAdError = 0, adError.getErrorMessage()  = ").append(adError.getErrorMessage());
        new StringBuilder().append("onAdError = 0, adError.getErrorCode() = ").append(adError.getErrorCode());
    }

    /**
     * Returns null until the manager has finished loading, so callers must handle a null ad.
     */
    public final NativeAd getNextAd() {
        NativeAd ad = null;
        if (adsManager.isLoaded()) {
            ad = adsManager.nextNativeAd();
            // Each handed-out ad gets its own listener, so a click on it calls AdClickEvent
            // directly and does not go through this loader's onAdClicked or its log call.
            ad.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public final void onError(Ad ad, AdError adError) {
                    new StringBuilder().append("onError adError.getErrorMessage() = ").append(adError.getErrorMessage());
                    new StringBuilder().append("onError adError.getErrorCode() = ").append(adError.getErrorCode());
                }

                @Override
                public final void onAdLoaded(Ad ad) {

                }

                @Override
                public final void onAdClicked(Ad ad) {
                    AdClickEvent.getBoostOthers().getRecipientId();
                }

                @Override
                public final void onLoggingImpression(Ad ad) {

                }
            });
        }

        return ad;
    }
}

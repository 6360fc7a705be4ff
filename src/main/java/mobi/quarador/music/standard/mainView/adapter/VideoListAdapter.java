/*
 * Feeds a RecyclerView with a list of videos interleaved with native ad slots. buildItemList
 * copies the videos and inserts placeholder entries whose version is "1". It is rebuilt on each
 * count, view-type and bind call, so a position refers to that freshly built list. Ad slots bind a
 * NativeAd from AdManagerHub. Video rows show a coloured title, the item's url text and a YouTube
 * thumbnail loaded through imageLoader and displayOptions, which ThumbnailLoadListener and
 * VideoClickListener reach back into through this adapter. Ad spacing is read from ConfigManager
 * once, in the constructor.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import quarador.android.a090manika.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.quarador.music.aggregate.ContentFlags;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.LocalVideoFragment;
import mobi.quarador.music.standard.mainView.viewHolder.VideoAdViewHolder;
import mobi.quarador.music.standard.util.TextFormatter;
import mobi.quarador.music.standard.util.ads.AdManagerHub;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

public final class VideoListAdapter extends RecyclerView.Adapter {
    private String mainColorHex;
    private String secondaryColorHex;
    SysApplication app;
    private List<ContentFlags> videos;
    Context context;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;
    /**
     * View type of ad placeholder rows; every other row reports -1 from getItemViewType.
     */
    private final int adViewType = 1;
    private boolean showAd;
    private Random random = new Random();
    /**
     * Number of videos per ad cycle; buildItemList divides by it, and cycleLength is this plus one
     * for the ad slot itself.
     */
    private int adInterval;
    /**
     * Zero-based index of the ad within each cycle, derived from the configured one-based start
     * position.
     */
    private int adOffset;
    private int cycleLength;

    public VideoListAdapter(Context context, List<ContentFlags> videos) {
        this.context = context;
        this.videos = videos;
        // toHexString of an opaque ARGB colour gives eight hex digits, and substring(2) drops the
        // alpha pair, e.g. 0xFF3F51B5 becomes "ff3f51b5" and then "#3f51b5", a form Html.fromHtml
        // font tags accept.
        this.mainColorHex = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.main_color)).substring(2);
        this.secondaryColorHex = "#" + Integer.toHexString(ContextCompat.getColor(context,R.color.secondary_color)).substring(2);

        this.app = SysApplication.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
        builder.resetViewBeforeLoading(true);
        builder.considerExifParams(true);
        this.displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();

        showAd = false;

        // The reloaded flag is consumed here, so the extra leading ad is rolled once per reload.
        // The roll draws 0–99 against a percentage, e.g. a probability of 30 with a draw of 29
        // turns showAd on, and a draw of 30 leaves it off.
        if (LocalVideoFragment.reloaded) {

            int adOpen1stProb = ConfigManager.config.videoConfig.exAdsFirstOpen;
            int nextInt = random.nextInt(100);

            if (nextInt < adOpen1stProb) {
                showAd = true;
            }

            LocalVideoFragment.reloaded = false;
            new StringBuilder("CONFIG_FILE - ex_video_ads_1st_open - nextInt: ").append(nextInt).append(", prob: ").append(adOpen1stProb).append(", showAd: ").append(showAd);

        }

        adInterval = ConfigManager.config.videoConfig.exAdsFreq;
        // Example: a frequency of 4 and a start position of 3 give cycleLength 5 and adOffset 2,
        // so an ad lands at index 2 of every five rows.
        cycleLength = adInterval + 1;
        adOffset = ConfigManager.config.videoConfig.exAdsStartPosition.intValue() - 1;


    }

    @Override
    public final int getItemCount() {
        buildItemList();
        // The count includes the inserted ad placeholders, not just the videos.
        return buildItemList().size();


    }

    @Override
    public final int getItemViewType(int position) {
        // Placeholders are recognised only by version "1", as set in buildItemList.
        if ("1".equals(buildItemList().get(position).version)) {
            return adViewType;
        } else {
            return -1;
        }
    }



    // Copies the videos and inserts ad placeholder entries (version "1") between them.
    private List<ContentFlags> buildItemList() {
        List<ContentFlags> items = new ArrayList<>();

        int videoSize = videos.size();

        // Example with 10 videos, adInterval 4, adOffset 2: 10/4 gives 2 full cycles, and the
        // remainder 2 is not at least 3, so no partial-cycle ad is added, for 2 ads and 12 rows.
        int numOfAds = videoSize / adInterval + (videoSize % adInterval >= adOffset+1 ? 1 : 0);

        if (showAd && AmplitudeUtils.getInstance().enabled) {
            numOfAds++;
        }

        items.addAll(videos);

        int size = videoSize + numOfAds;

        // Inserting at index j shifts the following videos right, so later checks count positions
        // in the final list. Continuing the example with cycleLength 5, j equals 2 and 7 satisfy j
        // % 5 == 2. With the extra first-open ad on, the rule becomes j == 0 or j % 5 == 3,
        // placing ads at 0, 3 and 8 within 13 rows.
        for (int j = 0; j < size; j++) {
            boolean insertNativeAdHere = false;

            if (showAd && AmplitudeUtils.getInstance().enabled) {
                if (j == 0 || j % cycleLength == adOffset+1) {
                    insertNativeAdHere = true;
                }
            } else {
                if (j % cycleLength == adOffset) {
                    insertNativeAdHere = true;
                }
            }

            if (insertNativeAdHere) {
                ContentFlags contentFlags_setting = new ContentFlags();
                contentFlags_setting.version = "1";
                items.add(j, contentFlags_setting);
            }
        }

        return items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share the VideoAdViewHolder class; ad rows go through its create factory
        // with the ad layout, video rows use the plain constructor with the video layout.
        if (viewType == adViewType) {
            View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_list_item, parent, false);
            return VideoAdViewHolder.create(adView);
        }

        View detailView = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_video_item, parent, false);
        return new VideoAdViewHolder(detailView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VideoAdViewHolder videoAdViewHolder = (VideoAdViewHolder) holder;
        int viewType = getItemViewType(position);
        if (viewType == adViewType) {
            // No available ad for the "video" placement collapses the row with GONE, leaving a
            // zero-height slot.
            NativeAd ad = AdManagerHub.getInstance().getNativeAd("video");
            if (ad != null) {
                String pid = context.getString(R.string.native_ads_exc_video);
                AmplitudeUtils.writeData("Ad_Click_pid", pid);

                ad.unregisterView();
                new StringBuilder("ad.getId() = ").append(ad.getId());

                // Holders are recycled, so the AdChoicesView is added at child index 1 only when
                // one is not already there; otherwise each rebind would stack another.
                if (!(videoAdViewHolder.imageLayout.getChildAt(1) instanceof AdChoicesView)) {
                    AdChoicesView adChoicesView = new AdChoicesView(context, ad, true);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    adChoicesView.setLayoutParams(lp);
                    videoAdViewHolder.imageLayout.addView(adChoicesView, 1);
                }

                NativeAd.downloadAndDisplayImage(ad.getAdIcon(), videoAdViewHolder.adIconView);

                String subTitle = ad.getAdSubtitle();
                String title = ad.getAdTitle();

                videoAdViewHolder.adTitleView.setText(Html.fromHtml("<b><font color='" + mainColorHex + "'>" + subTitle
                        + "</font></b><br><font color='" + secondaryColorHex + "'>Sponsored" + "</font><br><font color='" + secondaryColorHex + "'>" + title + "</font></b><br>"));

                String callToAction = ad.getAdCallToAction();
                videoAdViewHolder.callToActionButton.setText(callToAction);

                ad.unregisterView();
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(videoAdViewHolder.adIconView);
                clickableViews.add(videoAdViewHolder.adTitleView);
                clickableViews.add(videoAdViewHolder.callToActionButton);
                clickableViews.add(videoAdViewHolder.mediaView);
                // Clicks on the icon, title, call-to-action button and media view inside
                // adUnitLayout are routed to the ad. The unregisterView call just before it
                // detaches any ad previously bound to this recycled holder.
                ad.registerViewForInteraction(videoAdViewHolder.adUnitLayout, clickableViews);

                if (ad.getAdCoverImage() != null) {
                    int width = ad.getAdCoverImage().getWidth();
                    int height = ad.getAdCoverImage().getHeight();

                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    // The width stored on SysApplication is preferred; the display metrics width
                    // is used only when that value is not positive.
                    int propWidth = app.screenWidth > 0? app.screenWidth : metrics.widthPixels;
                    // The cover is scaled to the row width, then capped at a third of the screen
                    // height. Example: a 1200x628 cover on a 1080-pixel width gives 628 × 0.9 =
                    // 565, under the 640 cap of a 1920-pixel screen, so 565 is used.
                    int newHeight = (int) (height * ((double) propWidth / (double) width));
                    int estimatedHeight = metrics.heightPixels;
                    newHeight = Math.min(newHeight, estimatedHeight / 3);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(propWidth, newHeight);
                    videoAdViewHolder.mediaView.setLayoutParams(params);
                    videoAdViewHolder.mediaView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_notzz_main_page_footer_background));
                    videoAdViewHolder.mediaView.setNativeAd(ad);

                    // The unit is shown only if the media view is enabled; otherwise its
                    // visibility is left as the recycled holder had it.
                    if (videoAdViewHolder.mediaView.isEnabled()) {
                        videoAdViewHolder.adUnitLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    videoAdViewHolder.adUnitLayout.setVisibility(View.GONE);
                }
            } else {
                videoAdViewHolder.adUnitLayout.setVisibility(View.GONE);
            }



        } else {
            // The item comes from a freshly rebuilt list at the same position, so it lines up with
            // the placeholder layout getItemViewType saw.
            ContentFlags item = buildItemList().get(position);
            // The title pairs the app name in the main colour with the item's unescaped path in
            // the secondary colour.
            Spanned notzz = Html.fromHtml("<b><font color='" + mainColorHex + "'>" + context.getString(R.string.notzz_name) + "</font></b> &nbsp;"
                    + "<font color='" + secondaryColorHex + "'>" + TextFormatter.unescapeUnicode(item.path)+ "</font>");
            videoAdViewHolder.videoTitleView.setText(notzz);

            String path = item.url;
            videoAdViewHolder.videoContentView.setText(path);

            String name = item.name;

            ImageView image = videoAdViewHolder.videoView;
            ImageView button = videoAdViewHolder.playButton;

            // The play button stays hidden until a thumbnail load completes; ThumbnailLoadListener
            // or its fallback ShowOnLoadListener makes it visible.
            button.setVisibility(View.GONE);

            // Items are normally shown with "/mqdefault.jpg"; once a load fails,
            // ThumbnailLoadListener sets enabled and this switches to "/0.jpg".
            String imageUrl = "http://img.youtube.com/vi/" + name + (item.enabled ? "/0.jpg" : "/mqdefault.jpg");

            imageLoader.displayImage(imageUrl, image, displayOptions, new ThumbnailLoadListener(this, button, item, name, image));
            // A thumbnail tap pauses any playing audio and opens the player for this item's name.
            image.setOnClickListener(new VideoClickListener(this, item));
        }
    }

}

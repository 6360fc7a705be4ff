/*
 * Backs the feed list. Posts from notzzList are flattened into items, with native ad entries
 * inserted at configured placements, and each row is bound as either a post or an ad. Taps on a
 * post row go through bindBoost, boostOrLogin, showBoostPopup and boostStars to sendLike, which
 * sends stars to the server and then updates the post's counts, its fan list and the stored hearts
 * balance; currentNotzz and currentHolder carry the selected post between these calls. One
 * MediaPlayer and its play-state fields are shared by all post rows, so starting audio on one row
 * resets the play button of the row that played before. Attach and detach callbacks record
 * impressions and view durations by position and by post id.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetec.model.EventParams;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer.AspectRatioFrameLayout;

import quarador.android.a090manika.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.api.SourceType;
import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.c.callback.ProgressCallback;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.HeaderLayout;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.PageType;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.mainView.footer.MainTabs;
import mobi.quarador.music.standard.mainView.viewHolder.FeedPostViewHolder;
import mobi.quarador.music.standard.mainView.viewHolder.NativeAdViewHolder;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.BoostCallback;
import mobi.quarador.music.standard.util.BoostSource;
import mobi.quarador.music.standard.util.ConfirmCallback;
import mobi.quarador.music.standard.util.ConfirmDialogs;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.TextFormatter;
import mobi.quarador.music.standard.util.ads.AdConfigUtil;
import mobi.quarador.music.standard.util.ads.AdManagerHub;
import mobi.quarador.music.standard.util.ads.AdPlacement;
import mobi.quarador.music.standard.util.ads.bean.AdBean;
import mobi.quarador.music.standard.util.amplitude.events.AdImpressionEvent;
import mobi.quarador.music.standard.util.amplitude.events.ClickedLockedPostEvent;
import mobi.quarador.music.standard.util.amplitude.events.EventCache;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.amplitude.utilities.EscapeImageView;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;
import mobi.quarador.music.standard.util.listener.ValueListener;
import mobi.quarador.music.standard.util.reminder.SplashActivity;
import mobi.quarador.music.standard.util.task.SleepCallback;
import mobi.quarador.music.standard.util.task.SleepTask;
import mobi.quarador.music.standard.video.MediaTrack;
import mobi.quarador.music.standard.video.TrackProvider;
import mobi.quarador.music.standard.video.AutoplayVideoView;
import mobi.quarador.music.standard.video.VideoPlayerManager;

/**
 * Lint's CommitPrefEdits warning is silenced for the whole class; the preference editors are used
 * in bindBoost, which calls apply(), and in sendLike, which calls commit().
 */
@SuppressLint("CommitPrefEdits")
public final class NotzzListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ValueListener, TrackProvider {
    /**
     * View type codes. getItemViewType returns only viewTypeNotzz or viewTypeAd, and
     * onCreateViewHolder throws for any other code. These fields are final with constant
     * initializers, which makes them constant variables, and that is what lets them serve as case
     * labels there.
     */
    private final int viewTypeNotzz = 0;// 0
    private final int viewTypeAd = 1;  // 1
    private final int viewTypeBoost = 2;  // 2
    private final int viewTypeFooter = 3;  // 3
    /**
     * Rows in display order, mixing NotzzBean posts and AdBean ads; the positions RecyclerView
     * passes in index this list. It is final, so setItemList refills it in place rather than
     * replacing it.
     */
    final public List<Object> items = new ArrayList<>();
    /**
     * Default shared preferences. They hold the "isFirstLikeNotzz" flag and the "Hearts" balance,
     * which sendLike stores as a decimal string.
     */
    SharedPreferences prefs;
    /**
     * Copy of the "isFirstLikeNotzz" preference, read once in the constructor. bindBoost clears
     * both the field and the preference when it shows the first-star popup, so that popup is not
     * shown again while the preference stays false.
     */
    private boolean isFirstLikeNotzz;
    /**
     * Double-tap state for each post, keyed by the post id as a string. True means a first tap
     * arrived and its SleepTask window is still open; a second tap that finds true counts as a
     * double tap.
     */
    Map<String, Boolean> pendingClicks = new HashMap<>();
    /**
     * Handler used to post delayed impression checks.
     */
    Handler handler;
    /**
     * Source posts. The constructor and resetAds(true) pass this list to interleaveAds to rebuild
     * items.
     */
    public List<NotzzBean> notzzList;
    /**
     * Defaults to 50 and is replaced by feedConfig.adsFreq when that value is non-null. In this
     * class it is read only in sendLike, as the fan-list size below which the current user is
     * added as a new fan.
     */
    int adFrequency = 50;
    Context context;
    /**
     * Indicating currently played music in NotzzListAdapter
     */
    long playingId;
    /**
     * Set when a prepare task starts and cleared when it finishes, fails, or when stopPlayback
     * runs. onPostExecute starts the player only while this is still true, so clearing it during a
     * prepare keeps the audio from starting.
     */
    boolean isPlayPending;
    /**
     * URL given to the shared MediaPlayer. It is compared case-insensitively with a post's music
     * URL to decide whether that row is the one playing.
     */
    String playingUrl;
    /**
     * Play button of the row that last started audio. The next play tap resets its icon to the
     * play drawable before anything else is started.
     */
    View playingView;
    /**
     * The current prepare task. It is cancelled by a new play tap, by a tap on the progress
     * indicator, by playback completion, and by stopPlayback when the player is playing.
     */
    AsyncTask playTask;
    /**
     * Single player shared by every post row. The prepare task creates it when it is null. The
     * completion listener releases and nulls it, and so does stopPlayback when the player is
     * playing.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Theme colours as "#rrggbb" strings, placed into the ad text HTML in onBindViewHolder.
     */
    private String mainColorHex;
    private String secondaryColorHex;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Post selected by bindBoost. showBoostPopup, boostStars and sendLike read it, and sendLike's
     * callback reads it when the server answers, so it refers to whichever post is selected at
     * that moment.
     */
    NotzzBean currentNotzz;
    /**
     * Row holder selected together with currentNotzz. sendLike's callback updates its star count,
     * like count and fan list.
     */
    FeedPostViewHolder currentHolder;
    /**
     * Boost popup. showBoostPopup reuses it while it is showing and otherwise asks FeedUtil for a
     * new one.
     */
    public PopupWindow popupWindow;
    /**
     * Taken from the app config. It sets the post image height, which makes a square image area,
     * the ad media width when it is positive, and the first-star popup width.
     */
    private int screenWidth;
    SysApplication app;
    AppConfig appConfig;
    private ServerClient serverClient;

    /**
     * Set while an addSuperStar request is outstanding. sendLike ignores calls while it is true,
     * and the request's failure or progress callback clears it.
     */
    boolean isLikeInProgress;

    /**
     * Track attached card view info to send impressions
     */
    private LongSparseArray<Boolean> attachedPositions = new LongSparseArray<Boolean>();

    /**
     * Position of the first post row bound after construction, or -1 before any is bound.
     * showMainImage compares against it to log the first photo load.
     */
    int firstBoundPosition = -1;
    /**
     * Time of the most recent attach of any row, not of a particular row. The ad branch of
     * onViewDetachedFromWindow measures from it.
     */
    private long lastAttachTime;
    /**
     * Attach timestamps keyed by post id. The array is raw-typed, so values are cast to Long when
     * read. It is created with an initial capacity of 40.
     */
    private LongSparseArray viewStartTimes;

    /**
     * Reads config and preferences, derives the colour strings and builds items right away, so the
     * adapter has its rows before RecyclerView first asks for them.
     */
    public NotzzListAdapter(Context context, Handler handler, List<NotzzBean> notzzList) {
        app = SysApplication.getInstance();
        app.logInitTime("NotzzListAdapter", "NotzzListAdapter() - begin");
        app.logInitTime("NotzzListAdapter", "new NotzzListAdapter()");

        new StringBuilder("notzzList.size = ").append(notzzList.size());
        this.context = context;
        this.handler = handler;
        this.notzzList = notzzList;
        appConfig = app.appConfig;
        serverClient = appConfig.serverClient;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        screenWidth = appConfig.screenWidth;

        isFirstLikeNotzz = prefs.getBoolean("isFirstLikeNotzz", true);
        // A null config value keeps the default of 50.
        final Integer adInitialVal = ConfigManager.config.feedConfig.adsFreq;
        if (adInitialVal != null) {
            adFrequency = adInitialVal;
        }

        // Integer.toHexString of an ARGB colour gives its hex digits, and substring(2) drops the
        // two alpha digits. For example, 0xFF3F51B5 gives "ff3f51b5", then "3f51b5", then
        // "#3f51b5".
        mainColorHex = "#" + Integer.toHexString(android.support.v4.content.ContextCompat.getColor(context, R.color.main_color)).substring(2);
        secondaryColorHex = "#" + Integer.toHexString(android.support.v4.content.ContextCompat.getColor(context, R.color.secondary_color)).substring(2);

        // Ads are interleaved starting from the first post, and setItemList fills items and
        // notifies the change.
        setItemList(interleaveAds(notzzList, 0));
        new StringBuilder("NotzzListAdapter itemList size = ").append(items.size());
        viewStartTimes = new LongSparseArray<>(40);
        app.logInitTime("NotzzListAdapter", "NotzzListAdapter() - end");
    }

    /**
     * Builds the item list, inserting native ads at the configured feed placements.
     *
     * @param itemList      itemList to interleave
     * @param startPosition first index of itemList to include.
     */
    public static List<Object> interleaveAds(List<NotzzBean> itemList, int startPosition) {
        // Walks the posts from startPosition on. Before adding post i it checks every feed
        // placement in order, and each placement that passes its triggers and is due at i adds one
        // native ad if one is available. Posts before startPosition are left out of the result.
        // Placement indices count posts, not positions in the returned list.
        SysApplication.getInstance().logInitTime("NotzzListAdapter", "conjugate() - begin");
        FrequencyUtil.getInstance().browseTimes.put(1, 1);
        List<Object> newList = new ArrayList<>();
        final int sizeOfItems = itemList.size();
        List<AdPlacement> feedPlacements = AdConfigUtil.getInstance().feedPlacements;
        // With no placements configured the inner loop does not run, and the result is just the
        // posts from startPosition on.
        int sizeOfFeedList = feedPlacements == null ? 0 : feedPlacements.size();

        for (int i = startPosition; i < sizeOfItems; i++) {
            for (int adPosition = 0; adPosition < sizeOfFeedList; adPosition++) {
                try {
                    AdPlacement adPlacement = feedPlacements.get(adPosition);
                    if (!AdConfigUtil.getInstance().passesTriggers(adPlacement)) {
                        continue;
                    }

                    final int startIndex = adPlacement.startIndex;
                    final int frequency = adPlacement.frequency;
                    // Example: with startIndex 2 and frequency 5, ads are due before posts 2, 7
                    // and 12. With a frequency of 0 or less, only i == startIndex qualifies, so
                    // one ad appears before post 2. A negative startIndex never qualifies. Two
                    // placements due at the same i each add an ad, in placement order.
                    final boolean startIndexValid = (startIndex >= 0) && (i >= startIndex);
                    final boolean needsAd = startIndexValid &&
                            (((frequency > 0) && ((i - startIndex) % frequency == 0)) ||
                                    (i == startIndex));
                    if (needsAd) {
                        // When no native ad is available, this slot is skipped and is not filled
                        // later in this pass.
                        NativeAd nativeAd = AdManagerHub.getInstance().getNativeAd("feed");
                        if (nativeAd != null) {
                            // Wrap the native ad together with its placement id.
                            AdBean ad = new AdBean();
                            ad.nativeAd = nativeAd;
                            ad.placementId = adPlacement.placementId;

                            newList.add(ad);
                        }
                    }
                } catch (Exception e) {
                    // An exception from one placement is logged and the loop goes on with the next
                    // placement. The post itself is still added below.
                    Log.e("NotzzListAdapter", "conjugate feedPlacements.get("+adPosition+") === Exception e = " + e);
                }
            }
            // The post is added after any ads due at its index, so those ads come directly before
            // it.
            newList.add(itemList.get(i));
        }

        new StringBuilder("conjugate itemList size = ").append(newList.size());
        SysApplication.getInstance().logInitTime("NotzzListAdapter", "conjugate() - end");
        return newList;
    }

    /**
     * Rebuilds the item list with new ad positions, or only refreshes the native ads of existing ad items.
     * @param changesAdPosition Need to refresh the whole list or just update native ad info within existing Ad?
     */
    public final void resetAds(boolean changesAdPosition) {
        SysApplication.getInstance().logInitTime("NotzzListAdapter", "resetAd, isChangeAdPosition = " + changesAdPosition);
        // true recomputes the ad positions from notzzList, replaces items and notifies a full
        // change. false keeps the current positions and only swaps in fresh native ads.
        if (changesAdPosition) {
            setItemList(interleaveAds(notzzList, 0));
        } else {
            // An ad item whose fetch returns null keeps its current ad and is not re-notified.
            // Each replaced ad gets notifyItemChanged so its row is rebound.
            final int sizeOfItems = items.size();
            // give every ad item a fresh native ad
            for (int i = 0; i < sizeOfItems; i++) {
                Object item = items.get(i);
                if (item instanceof AdBean) {
                    NativeAd nativeAd = AdManagerHub.getInstance().getNativeAd("feed");
                    if (nativeAd != null) {
                        ((AdBean)item).nativeAd = nativeAd;
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * A position outside items also yields null from getItem and so throws here. AdBean rows map
     * to viewTypeAd; posts and any other object map to viewTypeNotzz.
     */
    @Override public final int getItemViewType(int position) {
        int viewType = viewTypeNotzz;
        final Object item = getItem(position);
        if (item == null) {
            throw new IllegalStateException("Null object added");
        }

        if (!(item instanceof NotzzBean) && item instanceof AdBean) {
            viewType = viewTypeAd;
        }
        return viewType;
    }

    /**
     * Returns the item at the index if it is a MediaTrack.
     * @param index Index of the position
     * @return MediaTrack
     */
    @Override public final MediaTrack getTrack(int index) {
        // Returns null for a position outside items and for an item that is not a MediaTrack
        // instance.
        final Object item = getItem(index);
        MediaTrack track = null;
        if ((item != null) && (item instanceof MediaTrack)) {
            track = (MediaTrack) item;
        }
        return track;
    }

    /**
     * Returns null instead of throwing for a position outside items, including
     * RecyclerView.NO_POSITION (-1). getItemViewType, getTrack and getItemId depend on this.
     */
    public final Object getItem(int position) {
        return isPositionValid(position) ? items.get(position) : null;
    }

    private boolean isPositionValid(int position) {
        return position >= 0 && position < items.size();
    }

    /**
     * Sends at most one FeedPostView event per attach of a position. The attached flag is switched
     * off before tracking, and onViewDetachedFromWindow removes it. A post row reports the post,
     * and an ad row reports its placement id. A position not marked as attached reports nothing.
     */
    public final void reportImpression(int localPos) {
        if (attachedPositions.get(localPos, false)) {
            attachedPositions.put(localPos, false);
            final Object item = getItem(localPos);
            if (item instanceof NotzzBean) {
                app.trackingCenter.trackEventWithProps("FeedPostView", new EventParams().setMediaItem((NotzzBean) item));
            } else if (item instanceof AdBean) {
                app.trackingCenter.trackEventWithProps("FeedPostView", new EventParams().setAdPost(((AdBean)item).placementId));
            }
        }
    }

    @Override public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // The flag is keyed by position, not by post id. If items shift, it belongs to whatever
        // row now sits at that position.
        final int localPos = holder.getAdapterPosition();
        final long feedId = getItemId(localPos);
        attachedPositions.put(localPos, true);

        new StringBuilder("onViewAttachedToWindow , Position: ").append(localPos).append(", feedId: ").append(feedId);
        // The delayed impression check is scheduled only for position 0, only while the Notzz tab
        // is active and NotzzFragment.needsRefresh is false, and only when a handler was given.
        if ("Notzz".equalsIgnoreCase(MainTabs.pageType) && !NotzzFragment.needsRefresh) {
            // Total Impressions
            if (handler != null && localPos == 0) {
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        int isVisible = 0;
                        final int pos = localPos;
                        if (NotzzFragment.notzzRecyclerView != null) {
                            RecyclerView.LayoutManager mLayoutManager = NotzzFragment.notzzRecyclerView.getLayoutManager();
                            if (mLayoutManager != null && mLayoutManager instanceof LinearLayoutManager) {
                                // After the 1500 ms delay the row counts as visible when it is the
                                // layout manager's first completely visible item or its first
                                // visible item. With no recycler view, or with a layout manager
                                // that is not a LinearLayoutManager, isVisible stays 0 and nothing
                                // is reported.
                                isVisible = (
                                        pos == ((LinearLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPosition() ||
                                                (
                                                        pos == ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition() &&
                                                        pos == ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition()
                                                )
                                ) ? 1 : 0;
                            }
                        }
                        if (isVisible != 0) {
                            reportImpression(localPos);
                        }
                    }
                }, 1500L);
            }
        }

        // Recorded for every holder type before the post-specific bookkeeping below.
        lastAttachTime = System.currentTimeMillis();
        if (holder instanceof FeedPostViewHolder) {
            NotzzBean notzzBean = null;
            Object item = getItem(holder.getAdapterPosition());
            if (item instanceof NotzzBean) {
                notzzBean = (NotzzBean) item;
            }
            // The start time and the post are cached by post id so that detach can compute how
            // long the post was shown. Ad rows skip this.
            viewStartTimes.put(getItemId(holder.getAdapterPosition()), System.currentTimeMillis());
            if (notzzBean != null) EventCache.getBoostOthers().entries.put(getItemId(holder.getAdapterPosition()), notzzBean);
        }
    }

    @Override public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        final int localPos = holder.getAdapterPosition();
        attachedPositions.remove(localPos);

        final long nowTimestamp = System.currentTimeMillis();

        if (holder instanceof FeedPostViewHolder) {
            // Id 0, which covers ad rows and holders with no adapter position, is skipped. So is
            // an id with no recorded start time.
            if (getItemId(holder.getAdapterPosition()) != 0 && viewStartTimes.size() > 0 && viewStartTimes.indexOfKey(getItemId(holder.getAdapterPosition())) >= 0) {
                long start = (Long) viewStartTimes.valueAt(viewStartTimes.indexOfKey(getItemId(holder.getAdapterPosition())));
                // Example: a post attached at 10,000 ms and detached at 12,000 ms gives 2,000 >
                // 1,500, so its id is written as PV_Post_Id. A detach at 11,200 ms writes nothing,
                // but the entries below are still removed.
                if (System.currentTimeMillis() - start > 1500) {
                    AmplitudeUtils.writeData("PV_Post_Id", String.valueOf(viewStartTimes.keyAt(viewStartTimes.indexOfKey(getItemId(holder.getAdapterPosition())))));
                    EventCache.getBoostOthers().getRecipientId();
                }
                viewStartTimes.remove(getItemId(holder.getAdapterPosition()));
                EventCache.getBoostOthers().entries.remove(getItemId(holder.getAdapterPosition()));
            }
        }
        else if (holder instanceof NativeAdViewHolder) {
            // Uses lastAttachTime, the latest attach of any row. The 1,000 ms threshold therefore
            // measures the time since the most recent attach, not how long this ad was shown.
            final long adAttachedLast = (nowTimestamp - lastAttachTime);
            if (adAttachedLast >= 1000) {
                AdImpressionEvent event = AdImpressionEvent.getBoostOthers();
                event.getRecipientId();
            }
        }
    }

    /**
     * Ads and invalid positions get 0, so all ad rows share id 0. The view-time bookkeeping relies
     * on this to skip ads.
     */
    @Override public final long getItemId(int position) {
        final Object item = getItem(position);
        return (item instanceof NotzzBean) ? ((NotzzBean) item).notzzId : 0;
    }

    @Override public final int getItemCount() {
        return items.size();
    }

    /**
     * Post holders receive this adapter along with the inflated row. Ad rows are inflated with the
     * parent's context instead of the adapter's.
     */
    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        switch(viewType) {
            case viewTypeNotzz:
                viewHolder = new FeedPostViewHolder(this, layoutInflater.inflate(R.layout.notzz_list_item, parent, false));
                break;
            case viewTypeAd:
                viewHolder = new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_list_item, parent, false));
                break;
            default:
                // Reached for viewTypeBoost, viewTypeFooter or any other code.
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }

        return viewHolder;
    }

    @Override public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FeedPostViewHolder) {
            final FeedPostViewHolder feedHolder = (FeedPostViewHolder) holder;

            // Set only on the first post bind after construction. Later binds leave it unchanged.
            if (firstBoundPosition == -1) {
                firstBoundPosition = position;
                app.logInitTime("NotzzListAdapter", "onBindItemHolder() ==> show first feed");
            }

            final RelativeLayout imageLayout = feedHolder.imageLayout;
            ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
            // set height to screenWidth
            params.height = screenWidth;
            // The image area is as tall as the screen is wide, which gives a square frame before
            // the photo has loaded.
            imageLayout.setLayoutParams(params);

            final Object item = getItem(position);
            if (item instanceof NotzzBean) {
                final NotzzBean notzzBean = (NotzzBean) item;
                new StringBuilder("bindModel - ").append(position).append(" : id: ").append(notzzBean.notzzId)
                        .append(", isDownloadTopFans: ").append(notzzBean.isDownloadTopFans).append(", topFan: ").append(notzzBean.superStarList);
                // canShowFeed mirrors isBlurFeed() and controls the artist badge. needsUnlock is
                // true only when the post is a blur feed and app.isSubscribed() returns true; in
                // that case the blur overlay and the lock layout are shown.
                final boolean canShowFeed = notzzBean.isBlurFeed();
                boolean needsUnlock = false;
                if (canShowFeed) {
                    needsUnlock = app.isSubscribed();
                }

                final long notzzId = notzzBean.notzzId;
                // Outside the release environment the numeric post id is shown on the row.
                if (app.isNotReleaseEnv()) {
                    feedHolder.postIdText.setText(String.valueOf(notzzId));
                    feedHolder.postIdText.setVisibility(View.VISIBLE);
                }

                feedHolder.artistBadge.setVisibility(canShowFeed ? View.VISIBLE : View.GONE);

                if (needsUnlock) {
                    feedHolder.blurView.setVisibility(View.VISIBLE);
                    feedHolder.feedLockLayout.setVisibility(View.VISIBLE);
                } else {
                    feedHolder.blurView.setVisibility(View.GONE);
                    feedHolder.feedLockLayout.setVisibility(View.GONE);
                }

                feedHolder.setLikeCount(notzzBean.likeCount);

                String myFiendURI = app.getMyNickName();
                feedHolder.imageLoader.displayImage(myFiendURI, feedHolder.myIcon, feedHolder.avatarOptions);

                feedHolder.mySubIcon.setVisibility(app.isSubscribed() ? View.VISIBLE : View.GONE);
                feedHolder.setStarCount(notzzBean.myStarCount);

                // Until the top fans are downloaded, the row shows a progress indicator and binds
                // a null fan list.
                if (notzzBean.isDownloadTopFans) {
                    feedHolder.loadFansProgress.setVisibility(View.GONE);
                    feedHolder.bindFans(notzzBean.superStarList);
                } else {
                    feedHolder.loadFansProgress.setVisibility(View.VISIBLE);
                    feedHolder.bindFans(null);
                }

                long shareTime = notzzBean.createTime;
                // Relative time from now back to the post's createTime, as formatted by
                // TextFormatter.
                feedHolder.shareTime.setText(TextFormatter.formatTimeAgo(System.currentTimeMillis(), shareTime));

                feedHolder.setCaption(notzzBean.artistComment, notzzBean.msg, canShowFeed);
                String deepLink = notzzBean.deepLink;
                // The deep-link button shows only when FeedUtil.isHttpUrl accepts the post's
                // deepLink.
                feedHolder.deepLinkButton.setVisibility(FeedUtil.isHttpUrl(deepLink) ? View.VISIBLE : View.GONE);

                final List<CommentBean> commentList = notzzBean.getCommentList();
                int localServerCommentCount = notzzBean.commentCount;
                // The count shown is the server's commentCount, not the size of the loaded comment
                // list.
                feedHolder.commentCount.setText(String.valueOf(localServerCommentCount));
                // A first entry with commentId 0 is removed before display. This edits the list
                // returned by getCommentList, and at most one such entry is dropped per bind.
                if (commentList != null && commentList.size() > 0) {
                    CommentBean first = commentList.get(0);
                    if (first.commentId == 0) {
                        commentList.remove(0);
                    }
                }
                // Shows up to three comments, taken from the end of the list. With five comments
                // c0..c4, slot 1 shows c4, slot 2 shows c3 and slot 3 shows c2. With one comment,
                // slots 2 and 3 are hidden; with none, all three are hidden.
                final int listSize = (commentList != null) ? commentList.size() : 0;
                if (listSize > 0) {
                    CommentBean model1 = commentList.get(listSize - 1);
                    feedHolder.bindComment(feedHolder.commentView1, feedHolder.commentIcon1, model1);
                    if (listSize > 1) {
                        CommentBean model2 = commentList.get(listSize - 2);
                        feedHolder.bindComment(feedHolder.commentView2, feedHolder.commentIcon2, model2);
                        if (listSize > 2) {
                            CommentBean model3 = commentList.get(listSize - 3);
                            feedHolder.bindComment(feedHolder.commentView3, feedHolder.commentIcon3, model3);

                        } else {
                            feedHolder.commentView3.setVisibility(View.GONE);
                            feedHolder.commentIcon3.setVisibility(View.GONE);
                        }
                    } else {
                        feedHolder.commentView3.setVisibility(View.GONE);
                        feedHolder.commentView2.setVisibility(View.GONE);
                        feedHolder.commentIcon3.setVisibility(View.GONE);
                        feedHolder.commentIcon2.setVisibility(View.GONE);
                    }
                } else {
                    feedHolder.commentView3.setVisibility(View.GONE);
                    feedHolder.commentView2.setVisibility(View.GONE);
                    feedHolder.commentView1.setVisibility(View.GONE);
                    feedHolder.commentIcon3.setVisibility(View.GONE);
                    feedHolder.commentIcon2.setVisibility(View.GONE);
                    feedHolder.commentIcon1.setVisibility(View.GONE);
                }
                final String sharing = notzzBean.feedSharing;
                // The share icon shows when feedSharing is non-empty.
                feedHolder.shareSocialImage.setVisibility(TextUtils.isEmpty(sharing) ? View.GONE : View.VISIBLE);

                final String video = notzzBean.video;
                // Same condition as needsUnlock. When true, taps on the photo, the play button,
                // the video and the my-star area go to FeedClickListener instead of the double-tap
                // and playback handlers.
                final boolean canShowFans = (notzzBean.isBlurFeed() && app.isSubscribed());

                final AspectRatioFrameLayout videoLayout = feedHolder.videoLayout;
                // Hidden first so a recycled row does not keep a previous post's video.
                // showVideoThumbnail shows it again only when a thumbnail URL exists.
                videoLayout.setVisibility(View.GONE);
                feedHolder.rootView.setTag(feedHolder);

                // Posts with no video take the photo path and have their video click listeners
                // cleared. Posts with a video take the else branch.
                if (TextUtils.isEmpty(video)) {
                    feedHolder.blurVideo.setVisibility(View.GONE);
                    feedHolder.videoThumbnail.setVisibility(View.GONE);
                    feedHolder.videoProgressBar.setVisibility(View.GONE);
                    feedHolder.videoLayout.setOnClickListener(null);
                    feedHolder.videoLayout.setOnLongClickListener(null);

                    String photo = notzzBean.photo;
                    // The photo URL must start with "http"; otherwise the image layout is hidden.
                    if (photo != null && photo.startsWith("http")) {
                        imageLayout.setVisibility(View.VISIBLE);
                        feedHolder.imageProgressBar.setVisibility(View.VISIBLE);
                        // Player controls start hidden. showMainImage's listener reveals them once
                        // the photo has loaded.
                        feedHolder.setPlayerVisibility(false, false);
                        showMainImage(feedHolder, photo, position, notzzBean);
                        bindLongClick(feedHolder.imageLayout, notzzBean);
                        imageLayout.setOnClickListener(canShowFans ? new FeedClickListener(this, notzzBean) : new View.OnClickListener() {
                            @Override public void onClick(final View v) {
                                final String notzzIdStr = String.valueOf(notzzBean.notzzId);
                                // The first tap stores true and starts a SleepTask(250) that
                                // resets it to false. A second tap that still finds true sets it
                                // to false, shows the shine image until a SleepTask(1000)
                                // finishes, and calls bindBoost. Because the second tap already
                                // cleared the flag, the pending reset finds false and does
                                // nothing.
                                if (pendingClicks.containsKey(notzzIdStr) && pendingClicks.get(notzzIdStr)) {
                                    pendingClicks.put(notzzIdStr, false);
                                    final boolean showMusic = notzzBean.music != null && notzzBean.music.startsWith("http");
                                    showLikeShining(v, true, showMusic);
                                    new SleepTask(new SleepCallback() {
                                        @Override public void onFinished() {
                                            showLikeShining(v, false, showMusic);
                                        }
                                    }).execute(1000);
                                    bindBoost(feedHolder, notzzBean);

                                    AmplitudeUtils.writeData("sso_Feed_Post_Star", "sso_Feed_Post_Star");
                                } else {
                                    // A lone tap on a photo only opens and then closes the
                                    // double-tap window.
                                    pendingClicks.put(notzzIdStr, true);
                                    new SleepTask(new SleepCallback() {
                                        @Override public void onFinished() {
                                            if (pendingClicks.containsKey(notzzIdStr) && pendingClicks.get(notzzIdStr)) {
                                                pendingClicks.put(notzzIdStr, false);
                                            }
                                        }
                                    }).execute(250);
                                }
                            }
                        });

                        String musicUrl = notzzBean.music;

                        // Only music URLs that begin with "http" get a play button; other posts
                        // have the player controls hidden.
                        if (!TextUtils.isEmpty(musicUrl) && musicUrl.startsWith("http")) {
                            // R.id.notzz_player_image
                            final boolean isPlaying = (mediaPlayer != null) && mediaPlayer.isPlaying() && musicUrl
                                    .equalsIgnoreCase(playingUrl);
                            // shouldBePlayed covers a row rebound while its audio is still
                            // preparing, so the pause icon and the progress indicator come back.
                            final boolean shouldBePlayed = (playingId == notzzBean.notzzId) && isPlayPending;
                            feedHolder.playerImage.setBackgroundResource((isPlaying || shouldBePlayed) ? R.drawable.notzz_pause : R.drawable.notzz_play);
                            if (shouldBePlayed) {
                                feedHolder.setPlayerVisibility(false, false);
                                feedHolder.musicProgressBar.setVisibility(View.VISIBLE);
                            } else {
                                feedHolder.musicProgressBar.setVisibility(View.GONE);
                            }

                            // Locked posts send play taps to FeedClickListener and get no
                            // progress-indicator handler.
                            if (canShowFans) {
                                feedHolder.playerImage.setOnClickListener(new FeedClickListener(this, notzzBean));
                            } else {
                                feedHolder.playerImage.setOnClickListener(new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        // These values are read from the shared fields at tap
                                        // time, not taken from the bind.
                                        final boolean isCurrentlyPlaying = notzzBean.music.equalsIgnoreCase(playingUrl) && mediaPlayer != null && mediaPlayer.isPlaying();
                                        final View playButton = v;
                                        final boolean shouldPlay = (playingId == notzzBean.notzzId) && isPlayPending;
                                        // Any earlier prepare is cancelled, whichever row started
                                        // it; its onCancelled then restores that row's button.
                                        if (playTask != null) {
                                            playTask.cancel(true);
                                        }
                                        // The row that started audio before gets its play icon
                                        // back.
                                        if (playingView != null) {
                                            playingView.setBackgroundResource(R.drawable.notzz_play);
                                            playingView = null;
                                        }
                                        // When this post is neither playing nor preparing, the tap
                                        // starts it. Otherwise the else branch stops playback.
                                        if (!isCurrentlyPlaying && !shouldPlay) {
                                            feedHolder.playerImage.setBackgroundResource(R.drawable.notzz_pause);
                                            feedHolder.playerImage.setVisibility(View.GONE);
                                            feedHolder.musicProgressBar.setVisibility(View.VISIBLE);
                                            playingId = notzzBean.notzzId;
                                            // If main app music is playing, it is paused and
                                            // pausedByVideo is set. The completion listener and
                                            // stopPlayback use that flag to resume it.
                                            if (app.isPlaying) {
                                                PlayPanelLayout.performAction(PageType.None);
                                                app.setMusicPlaying(false);
                                                app.pausedByVideo = true;
                                            }
                                            // onPreExecute, onPostExecute and onCancelled run on
                                            // the main thread and touch views. doInBackground runs
                                            // on a worker thread, because MediaPlayer.prepare()
                                            // blocks until the source is ready.
                                            playTask = new AsyncTask<Object, Void, Object>() {
                                                boolean prepared = false;
                                                @Override protected void onPreExecute() {
                                                    isPlayPending = true;
                                                    feedHolder.musicProgressBar.setVisibility(View.VISIBLE);
                                                    playButton.setVisibility(View.GONE);
                                                    super.onPreExecute();
                                                }

                                                @Override protected Object doInBackground(Object[] params) {

                                                    // playingUrl and playingView are assigned from the
                                                    // worker thread while the prepare runs.
                                                    playingUrl = notzzBean.music;
                                                    if (mediaPlayer == null) {
                                                        mediaPlayer = new MediaPlayer();
                                                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                                    } else {
                                                        // An existing player is reset and reused. A new one,
                                                        // set to the music stream, is created only when none
                                                        // exists.
                                                        mediaPlayer.reset();
                                                    }
                                                    try {
                                                        playingView = playButton;
                                                        mediaPlayer.setDataSource(playingUrl);
                                                        mediaPlayer.prepare();
                                                        // On completion, the listener restores the button
                                                        // and resumes main music if it was paused for this
                                                        // audio. It then releases and nulls the player, so
                                                        // the next tap creates a fresh one, and cancels the
                                                        // task.
                                                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                            @Override public void onCompletion(MediaPlayer mp) {
                                                                if (playButton != null) {
                                                                    playButton.setBackgroundResource(R.drawable.notzz_play);
                                                                }
                                                                if (app.pausedByVideo) {
                                                                    app.pausedByVideo = false;
                                                                    if (!app.isPlaying) {
                                                                        PlayPanelLayout.performAction(PageType.None);
                                                                        app.setMusicPlaying(true);
                                                                    }
                                                                }
                                                                mediaPlayer.release();
                                                                mediaPlayer = null;
                                                                playTask.cancel(true);
                                                            }
                                                        });
                                                        // Returning false from onError makes MediaPlayer
                                                        // call the completion listener, so an error goes
                                                        // through the same release path.
                                                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                                            @Override public boolean onError(MediaPlayer mp, int what, int extra) {
                                                                return false;
                                                            }
                                                        });
                                                    } catch (IOException e) {
                                                        Log.e("NotzzListAdapter", "IOException:" + e);
                                                        return null;
                                                    }
                                                    // prepared is set only when the player was prepared
                                                    // without an IOException.
                                                    prepared = true;
                                                    return null;
                                                }

                                                // Three outcomes. Prepared and still wanted: start.
                                                // Prepared but no longer wanted, because the player
                                                // is gone or isPlayPending was cleared: stop and
                                                // restore the button. Not prepared, because of an
                                                // IOException: clear the pending flag and restore
                                                // the button.
                                                @Override protected void onPostExecute(Object o) {
                                                    if (prepared) {
                                                        if (mediaPlayer == null || !isPlayPending) {
                                                            if (mediaPlayer != null) {
                                                                mediaPlayer.stop();
                                                            }
                                                            playButton.setBackgroundResource(R.drawable.notzz_play);
                                                            feedHolder.musicProgressBar.setVisibility(View.GONE);
                                                            playButton.setVisibility(View.VISIBLE);
                                                        } else {
                                                            // The main-music check is repeated just before
                                                            // start, with the same pausedByVideo marking.
                                                            isPlayPending = false;
                                                            if (app.isPlaying) {
                                                                PlayPanelLayout.performAction(PageType.None);
                                                                app.setMusicPlaying(false);
                                                                app.pausedByVideo = true;
                                                            }
                                                            mediaPlayer.start();
                                                            playButton.setBackgroundResource(R.drawable.notzz_pause);
                                                            feedHolder.musicProgressBar.setVisibility(View.GONE);
                                                            playButton.setVisibility(View.VISIBLE);
                                                        }
                                                    } else {
                                                        isPlayPending = false;
                                                        playButton.setBackgroundResource(R.drawable.notzz_play);
                                                        feedHolder.musicProgressBar.setVisibility(View.GONE);
                                                        playButton.setVisibility(View.VISIBLE);
                                                    }
                                                    super.onPostExecute(o);
                                                }

                                                // After cancel(), AsyncTask calls onCancelled
                                                // instead of onPostExecute, so a cancelled prepare
                                                // does not start the player. This handler only
                                                // restores the row's button.
                                                @Override protected void onCancelled() {
                                                    super.onCancelled();
                                                    feedHolder.musicProgressBar.setVisibility(View.GONE);
                                                    playButton.setBackgroundResource(R.drawable.notzz_play);
                                                    playButton.setVisibility(View.VISIBLE);
                                                }
                                            };
                                            playTask.execute();
                                        } else {
                                            // Tapping the post that is playing or preparing stops
                                            // it. The play icon comes back, playingId and
                                            // isPlayPending are cleared, and stopPlayback runs.
                                            playButton.setBackgroundResource(R.drawable.notzz_play);
                                            playButton.setVisibility(View.VISIBLE);
                                            feedHolder.musicProgressBar.setVisibility(View.GONE);
                                            playingId = 0;
                                            isPlayPending = false;
                                            stopPlayback();
                                        }
                                    }
                                });
                                // The progress indicator acts as a cancel control while audio
                                // prepares. It clears playingUrl, restores both buttons, calls
                                // stopPlayback, which clears isPlayPending, and cancels the task.
                                feedHolder.musicProgressBar.setOnClickListener(new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        v.setVisibility(View.GONE);
                                        playingUrl = null;
                                        if (playingView != null) {
                                            playingView.setBackgroundResource(R.drawable.notzz_play);
                                        }
                                        feedHolder.playerImage.setBackgroundResource(R.drawable.notzz_play);
                                        feedHolder.playerImage.setVisibility(View.VISIBLE);
                                        stopPlayback();
                                        if (playTask != null) {
                                            playTask.cancel(true);
                                        }
                                    }
                                });
                            }
                        } else {
                            feedHolder.setPlayerVisibility(false, false);
                        }
                    } else {
                        feedHolder.hideImageLayout();
                    }
                } else {
                    // Video posts hide the photo area and get long-press handling on both the
                    // video layout and its thumbnail.
                    feedHolder.hideImageLayout();
                    bindLongClick(videoLayout, notzzBean);
                    bindLongClick(feedHolder.videoThumbnail, notzzBean);
                    final View blurVideo = feedHolder.blurVideo;
                    // Locked videos send taps on both surfaces to FeedClickListener and show the
                    // blur overlay.
                    if (canShowFans) {
                        videoLayout.setOnClickListener(new FeedClickListener(this, notzzBean));
                        feedHolder.videoThumbnail.setOnClickListener(new FeedClickListener(this, notzzBean));
                        blurVideo.setVisibility(View.VISIBLE);
                    } else {
                        // Uses the same double-tap window as the photo handler. Here a lone tap
                        // whose flag is still true when the window closes opens the comments.
                        feedHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(final View v) {
                                final String notzzIdStr = String.valueOf(notzzBean.notzzId);
                                if (pendingClicks.containsKey(notzzIdStr) && pendingClicks.get(notzzIdStr)) {
                                    pendingClicks.put(notzzIdStr, false);
                                    final boolean showMusic = notzzBean.music != null && notzzBean.music.startsWith("http");
                                    showLikeShining(v, true, showMusic);
                                    new SleepTask(new SleepCallback() {
                                        @Override public void onFinished() {
                                            showLikeShining(v, false, showMusic);
                                        }
                                    }).execute(1000);
                                    bindBoost(feedHolder, notzzBean);

                                    AmplitudeUtils.writeData("sso_Feed_Post_Star", "sso_Feed_Post_Star");
                                } else {
                                    pendingClicks.put(notzzIdStr, true);
                                    // a single tap opens the comments once the double-tap window has passed
                                    new SleepTask(new SleepCallback() {
                                        @Override public void onFinished() {
                                            if (pendingClicks.containsKey(notzzIdStr) && pendingClicks.get(notzzIdStr)) {
                                                pendingClicks.put(notzzIdStr, false);
                                                SysApplication.getInstance();
                                                SysApplication.trackSong("notzz_comment_v", "v", "" + notzzBean.notzzId);
                                                AmplitudeUtils.calcData("ViewAllComments");
                                                NotzzFragment.notzzBean = notzzBean;
                                                new StringBuilder("Already set NotzzFragment.notzzBean: notzzId:").append(notzzBean.notzzId);
                                                Intent intent;
                                                // A logged-in user goes straight to CommentActivity.
                                                // Anyone else goes to LoginActivity with nextPage
                                                // set to "CommentActivity".
                                                if (SysApplication.isLogin) {
                                                    intent = new Intent(context, CommentActivity.class);
                                                } else {
                                                    FrequencyUtil.getInstance().browseTimes.put(1, 1);
                                                    intent = new Intent(context, LoginActivity.class);
                                                    intent.putExtra("nextPage", "CommentActivity");
                                                }
                                                context.startActivity(intent);
                                            }
                                        }
                                    }).execute(250);
                                }
                            }
                        });
                        blurVideo.setVisibility(View.GONE);
                    }
                    // Shows the video frame and starts the thumbnail load; it can also trigger
                    // playVideo for the current video.
                    showVideoThumbnail(notzzBean, feedHolder);
                }

                // Star tap. The tap is tracked first. Locked posts (blur feed and subscribed) open
                // the subscribe or login screen; other posts go to bindBoost.
                feedHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        app.trackingCenter.trackEventWithProps("FeedPostStarTap", new EventParams().setPostBoostCount(notzzBean.notzzId, notzzBean.isBlurFeed(), notzzBean.myStarCount));
                        if ((notzzBean.isBlurFeed() && app.isSubscribed())) {
                            NotzzFragment.notzzBean = notzzBean;
                            final String notzzFragment = (notzzBean == null ? "null" : "notzzId:" + notzzBean.notzzId);
                            new StringBuilder("Already set NotzzFragment.notzzBean: ").append(notzzFragment);

                            AmplitudeUtils.writeData("SOCIAL_LOGIN_PV", "Feed");
                            AmplitudeUtils.writeData("CLICKED_LOCKED_POST", "1");
                            ClickedLockedPostEvent event = ClickedLockedPostEvent.getBoostOthers();
                            event.getRecipientId();
                            // When context is not an Activity, nothing is opened.
                            if (context instanceof Activity) {
                                final Activity activity = (Activity) context;
                                Intent intent = null;
                                if (SysApplication.isLogin) {
                                    AmplitudeUtils.writeData("SUBSCRIBE_PAGE_PV", "Locked_Post");
                                    intent = new Intent(activity, SubscribeActivity.class);
                                } else {
                                    intent = new Intent(activity, LoginActivity.class);
                                    intent.putExtra("nextPage", "SubscribeActivity");
                                }
                                activity.startActivity(intent);
                            }
                        } else {
                            bindBoost(feedHolder, notzzBean);

                            AmplitudeUtils.writeData("sso_Comment_Star", "sso_Comment_Star");
                        }
                    }
                });

                // My-star area: locked posts go to FeedClickListener, and others go to bindBoost.
                feedHolder.myStarLayout.setOnClickListener(canShowFans ? new FeedClickListener(this, notzzBean) : new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        bindBoost(feedHolder, notzzBean);

                        AmplitudeUtils.writeData("sso_Boots_Up_1", "sso_Boots_Up_1");
                    }
                });
            }
        } else if (holder instanceof NativeAdViewHolder) {
            final NativeAdViewHolder ad = (NativeAdViewHolder) holder;
            // Only ad rows reach this branch, so the item at this position is an AdBean.
            AdBean model = (AdBean) items.get(position);
            final NativeAd nativeAd = model.nativeAd;
            new StringBuilder("adBean.getPid() = ").append(model.placementId);

            if (nativeAd != null) {
                AmplitudeUtils.writeData("Ad_Click_pid", context.getString(R.string.facebook_native_ad_api_key));
                // Clears the previous registration before the recycled row is registered again
                // below.
                nativeAd.unregisterView();
                new StringBuilder("ad.getId() = ").append(nativeAd.getId());
                new StringBuilder("ad.getPlacementId() = ").append(nativeAd.getPlacementId());

                // Add adChoicesView only if it isn't already added to the view
                if (!(ad.imageLayout.getChildAt(1) instanceof AdChoicesView)) {
                    // The AdChoices view is inserted at child index 1 of the image layout. On
                    // later binds index 1 already holds it, so the insertion is skipped.
                    final AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                    RelativeLayout.LayoutParams adChoiceLP = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
                    adChoiceLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    adChoiceLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    adChoicesView.setLayoutParams(adChoiceLP);
                    ad.imageLayout.addView(adChoicesView, 1);
                }

                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), ad.adIconView);
                final String subTitle = nativeAd.getAdSubtitle();
                final String title = nativeAd.getAdTitle();
                // Three lines of text: the subtitle bold in the main colour, the title in the
                // secondary colour, and "Sponsored".
                final String adSubtitleHtml = "<b><font color='" + mainColorHex + "'>" + subTitle + "</font></b>";
                final String titleHtml = "<font color='" + secondaryColorHex + "'>" + title + "</font></b>";
                final String sponsorHtml = "<font color='" + secondaryColorHex + "'>Sponsored</font>";
                final String htmlText = adSubtitleHtml + "<br>" + titleHtml + "<br>" + sponsorHtml + "<br>";
                ad.adTitleView.setText(Html.fromHtml(htmlText));
                final String callToAction = nativeAd.getAdCallToAction();
                ad.callToActionButton.setText(callToAction);

                /*
                 * The framework will take care of click actions within the native ad, as long as all the UI
                 * components have been added to the clickable views. These views should not be obstructed by
                 * any other item to prevent clicks from passing through.
                 */
                List<View> clicks = new ArrayList<View>();
                clicks.add(ad.adIconView);
                clicks.add(ad.adTitleView);
                clicks.add(ad.callToActionButton);
                clicks.add(ad.mediaView);
                nativeAd.registerViewForInteraction(ad.adUnitLayout, clicks);

                // Returns false so the touch is not consumed.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override public boolean onTouch(View v, MotionEvent event) {
                        FrequencyUtil.getInstance().browseTimes.put(1, 1);
                        return false;
                    }
                });

                ad.adUnitLayout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        AmplitudeUtils.writeData("Ad_Click_pid", SplashActivity.startupMessage);
                        new StringBuilder("SplashActivity.ampApiKey = ").append(SplashActivity.startupMessage);
                    }
                });

                int adWidth = nativeAd.getAdCoverImage().getWidth();
                int adHeight = nativeAd.getAdCoverImage().getHeight();
                final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                final int screenWidth = (this.screenWidth > 0) ? this.screenWidth : metrics.widthPixels; // update width of media bounds
                // Example: on a 1080 × 1920 screen, a 1200 × 628 cover gives 1080 / 1200 × 628 =
                // 565.2, which becomes 565; that is under the cap of 1920 / 3 = 640. A 600 × 800
                // cover gives 1440, which is capped to 640.
                int imageHeight = Math.min((int) ((double) screenWidth / adWidth * adHeight), metrics.heightPixels / 3);
                ad.mediaView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, imageHeight));
                ad.mediaView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.color_notzz_main_page_footer_background));
                ad.mediaView.setNativeAd(nativeAd);

                ad.adUnitLayout.setVisibility(View.VISIBLE);
                AmplitudeUtils.writeData("Ad_Impression", model.placementId);
            } else {
                // Ad items with no NativeAd hide the ad unit.
                ad.adUnitLayout.setVisibility(View.GONE);
            }
        } // Ad
    }

    /**
     * Long-press works only when isArtistLoggedIn() is true. Passing null clears a listener left
     * over from a recycled row.
     */
    private void bindLongClick(View view, NotzzBean notzzBean) {
        view.setOnLongClickListener(app.isArtistLoggedIn() ? new FeedLongClickListener(this, notzzBean) : null);
    }

    /**
     * Shows or hides the shine image over the tapped view v. For photo rows the shine image is
     * found inside v; otherwise it is looked up under v's parent with the video-specific id. When
     * hasMusic is true, the play button is hidden while the shine shows.
     */
    static void showLikeShining(View v, boolean show, boolean hasMusic) {
        View playerImage = null;
        if (hasMusic) {
            playerImage = v.findViewById(R.id.notzz_player_image);
            playerImage.setVisibility(show ? View.GONE : View.VISIBLE);
        }
        View likeShiningImage = v.findViewById(R.id.notzz_like_shining_image);
        if (likeShiningImage == null) {
            final ViewParent likeViewParent = v.getParent();
            if (likeViewParent != null) {
                likeShiningImage = ((ViewGroup) likeViewParent).findViewById(R.id.video_notzz_like_shining_image);
            }
        }
        if (likeShiningImage != null) {
            likeShiningImage.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Receives a URL string. Null or empty results are ignored. If the decoded string is a deep
     * link, MainActivity opens with the decoded data; otherwise a VIEW intent opens the raw,
     * undecoded result.
     */
    @Override public final void onResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            Intent intent = null;
            try {
                final String decodeStr = URLDecoder.decode(result, "UTF-8");
                new StringBuilder("onCheckRedirectComplete - url: ").append(result).append(", decodeStr: ").append(decodeStr);
                if (SysApplication.isDeepLink(decodeStr)) {
                    intent = new Intent(context, MainActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(decodeStr));
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result));
                }
                context.startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                Log.e("NotzzListAdapter", "UnsupportedEncodingException - ex: " + e);
            }
        }
    }

    /**
     * Acts only when a player exists. It clears playingUrl, playingId and isPlayPending. The
     * player is stopped, the task cancelled and the player released only if it is playing; a
     * player that exists but is not playing is kept. Main app music paused for feed audio is then
     * resumed.
     */
    public final void stopPlayback() {
        if (mediaPlayer != null) {
            playingUrl = null;
            playingId = 0;
            isPlayPending = false;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                if (playTask != null) {
                    playTask.cancel(true);
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (app.pausedByVideo) {
                app.pausedByVideo = false;
                if (!app.isPlaying) {
                    PlayPanelLayout.performAction(PageType.None);
                    app.setMusicPlaying(true);
                }
            }
        }
    }

    /**
     * Makes the post the current selection, also in NotzzFragment.notzzBean. With zero stars from
     * the user, a free star is sent as sendLike(false, 1, 3, null). The first such time also shows
     * the one-time popup, whose confirm button calls boostOrLogin. In every other case,
     * boostOrLogin runs directly.
     */
    final void bindBoost(FeedPostViewHolder feedHolder, NotzzBean notzzBean) {
        NotzzFragment.notzzBean = notzzBean;
        new StringBuilder("Already set NotzzFragment.notzzBean: ").append(notzzBean);

        currentHolder = feedHolder;
        currentNotzz = notzzBean;

        if (notzzBean.myStarCount == 0) {
            // Loads a fixed drawable URI into the like image.
            imageLoader.displayImage("drawable://2130837948", feedHolder.likeImage);
            sendLike(false, 1, 3, null);

            if (isFirstLikeNotzz) {
                prefs.edit().putBoolean("isFirstLikeNotzz", false).apply();
                isFirstLikeNotzz = false;
                final String friendName = context.getString(R.string.artistName);
                String friendNameStr;
                // When the artistName resource equals "Example Artist", the everyone message is
                // used. Otherwise the artist name fills the first_boost_message template.
                if ("Example Artist".equals(friendName)) {
                    friendNameStr = context.getString(R.string.first_boost_message_everyone);
                } else {
                    friendNameStr = String.format(context.getString(R.string.first_boost_message), friendName);
                }
                final String message = friendNameStr + "<b> "+ context.getString(R.string.boost_exchange_rate) +"</b>";
                final String buttonStr = context.getString(R.string.first_boost_button);
                final View popupView = View.inflate(context,R.layout.popup_window,null);
                final TextView messageView = (TextView) popupView.findViewById(R.id.message_text_view);
                final TextView confirmView = (TextView) popupView.findViewById(R.id.confirm_text_view);

                final PopupWindow window = new PopupWindow(context);
                window.setWidth(screenWidth);
                window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setTouchable(true);
                window.setFocusable(true);
                window.setOutsideTouchable(true);

                window.setContentView(popupView);
                // Alpha 242 of 255 makes the popup background about 95% opaque.
                window.setBackgroundDrawable(new ColorDrawable(android.support.v4.graphics.ColorUtils.setAlphaComponent(android.support.v4.content.ContextCompat.getColor(context, R.color.color_playlist_group_background), 242)));
                window.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                window.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
                messageView.setText(Html.fromHtml(message));
                messageView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.color_super_star_popup_window_message));
                confirmView.setText(buttonStr);
                confirmView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.color_super_star_popup_window_confirm));
                // Confirm calls boostOrLogin and then dismisses this popup.
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        boostOrLogin();
                        window.dismiss();
                    }
                });
            } else {
                boostOrLogin();
            }

        } else {
            boostOrLogin();
        }
    }

    /**
     * Logged-in users get the boost popup. Others are sent to LoginActivity with action "finish"
     * and the feed-content entry type's ordinal; the boost is not resumed from here.
     */
    final void boostOrLogin() {
        if (SysApplication.isLogin) {
            showBoostPopup();
        } else {
            FrequencyUtil.getInstance().browseTimes.put(1, 1);
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("action", "finish");
            intent.putExtra("EXTRA_ENTRY_TYPE", SourceType.TYPE_FEED_CONTENT.ordinal());
            context.startActivity(intent);
        }
    }

    final void showBoostPopup() {
        // A new popup is created only when none exists or the current one is not showing.
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = FeedUtil.showBoostPopup(context);
        }

        List<SuperStarBean> fansList = currentNotzz.superStarList;
        // The first entry of superStarList is taken as the top fan. It is null when the list is
        // null or empty.
        SuperStarBean top1Fan = (fansList != null && fansList.size() != 0)  ? fansList.get(0) : null;
        final int boostForMe = FeedUtil.computeBoostTop1Stars(top1Fan, SysApplication.userId, currentNotzz.myStarCount);
        final int numberOfHearts = FeedUtil.getHeartsCount();
        // Three buttons. "Boost to first" (type 1) uses boostForMe stars and gets a listener only
        // when boostForMe > 0. "All hearts" (type 2) gets one only when the hearts count > 0. "One
        // star" (type 3) always gets one.
        FeedUtil.bindBoostPopupButtons(popupWindow, boostForMe,
            (boostForMe > 0) ? new View.OnClickListener() {
                @Override public void onClick(View v) { boostStars(boostForMe, 1); }
            } : null,
            numberOfHearts,
            (numberOfHearts > 0) ? new View.OnClickListener() {
                @Override public void onClick(View v) { boostStars(numberOfHearts, 2); }
            } : null,
            new View.OnClickListener() {
                @Override public void onClick(View v) { boostStars(1, 3); }
            });

        View rootView = popupWindow.getContentView();
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Does nothing unless both currentHolder and currentNotzz are set. Each star costs 10 hearts,
     * so boostValue 3 costs 30.
     */
    final void boostStars(final int boostValue, final int type) {
        if (currentHolder != null && currentNotzz != null) {
            final int mCost = boostValue * 10;
            if (FeedUtil.hasEnoughHearts(boostValue)) {
                String message = null;
                String confirmMessage = null;
                // Types 0 and 3 have no confirmation message and go straight to sendLike. Type 1
                // asks with the cost filled in, and type 2 asks with a fixed message. An unknown
                // type sends directly, with no completion toast.
                switch (type) {
                    case 0:
                    case 3:
                        confirmMessage = context.getString(R.string.boost_completed_add_one);
                        break;
                    case 1:
                        message = String.format(context.getString(R.string.boost_self_to_first), mCost);
                        confirmMessage = context.getString(R.string.boost_completed_to_first);
                        break;
                    case 2:
                        message = context.getString(R.string.boost_self_all_stars);
                        confirmMessage = context.getString(R.string.boost_completed);
                        break;
                    default:
                        break;
                }
                final String completedMessage = confirmMessage;
                if (TextUtils.isEmpty(message)) {
                    sendLike(true, boostValue, type, completedMessage);
                } else {
                    ConfirmDialogs.showAlert(context, message, context.getString(R.string.BoostDBConfirm), new ConfirmCallback() {
                        @Override public void onConfirm() {
                            sendLike(true, boostValue, type, completedMessage);
                        }
                    });
                }
            } else {
                // When there are not enough hearts, an alert is shown. Its confirm logs a failure
                // for the type and starts a purchase of mCost through IapManager. The purchase
                // callback reruns boostStars with the same arguments.
                ConfirmDialogs.showAlert(context, context.getString(R.string.boost_no_stars), context.getString(R.string.boost_no_stars_button), new ConfirmCallback() {
                    @Override public void onConfirm() {
                        switch (type) {
                            case 0:
                            case 3:
                                AmplitudeUtils.writeData("sso_Status", "Fail");
                                break;
                            case 1:
                                AmplitudeUtils.writeData("ssno_Status", "Fail");
                                break;
                            case 2:
                                AmplitudeUtils.writeData("ssal_Status", "Fail");
                                break;
                            default:
                                break;
                        }
                        AmplitudeUtils.resetSuperStarEvents();
                        BoostCallback callback = new BoostCallback() { @Override public void onComplete() { boostStars(boostValue, type); } };
                        final IapManager iap = IapManager.instance;
                        // Uses the existing manager when billing is ready. Otherwise getInstance
                        // is called with the same source, cost and callback.
                        if (iap != null && iap.billingReady) {
                            iap.boost(BoostSource.BOOST_FROM_NOTZZ_LIST, mCost, callback);
                        } else {
                            IapManager.getInstance(BoostSource.BOOST_FROM_NOTZZ_LIST, mCost, callback);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends a star request for currentNotzz unless one is already outstanding. The first server
     * argument is the negation of needHearts, so a free star passes true. actionTracking selects
     * the tracking keys and whether the popup reopens. A non-empty message is shown as a toast on
     * success.
     */
    final void sendLike(final boolean needHearts, final int star, final int actionTracking, final String message) {
        new StringBuilder("addLike(), star:").append(star).append(", needHearts:").append(needHearts);
        if (!isLikeInProgress) {
            isLikeInProgress = true;
            // The callbacks read currentNotzz and currentHolder when they run, not when the
            // request was sent.
            ServerApi.addSuperStar(!needHearts, currentNotzz.notzzId, star, 0L, new ProgressCallback() {
                @Override public void onFailure() {
                    // The flag is cleared when the request fails, so the next tap can send it
                    // again.
                    isLikeInProgress = false;
                }

                @SuppressLint("ApplySharedPref")
                @Override public void onProgress(int data, int total) {
                    // data is added to both the user's star count and the post's like count, in
                    // the bean and on the row.
                    final int myNewLikeNumber = currentNotzz.myStarCount + data;
                    final int newLikeCount = currentNotzz.likeCount + data;
                    currentNotzz.myStarCount = myNewLikeNumber;
                    currentNotzz.setLikeCount(newLikeCount);
                    currentHolder.setStarCount(myNewLikeNumber);
                    currentHolder.setLikeCount(newLikeCount);

                    // If the user is already in the fan list, that entry gets the new count, the
                    // list is re-sorted and the fans are rebound.
                    boolean isMeExisted = false;
                    List<SuperStarBean> fanList = currentNotzz.superStarList;
                    int fansCount = fanList.size();
                    int fansCountToShow = fansCount;
                    for (int i = 0; i < fansCount; i++) {
                        SuperStarBean fan = fanList.get(i);
                        if (fan.userId == SysApplication.userId) {
                            isMeExisted = true;

                            fan.starCount = myNewLikeNumber;
                            currentNotzz.sortSuperStarList();
                            currentHolder.bindFans(fanList);
                            break;
                        }
                    }

                    // Otherwise the user is added when the list is shorter than adFrequency or the
                    // new count beats the last entry. Example: with adFrequency 50 and 50 fans
                    // whose last has 12 stars, a new count of 15 is added and the list grows to
                    // 51.
                    if (!isMeExisted && ((fansCountToShow < adFrequency) || (myNewLikeNumber > fanList.get(fansCountToShow-1).starCount))) {
                        SuperStarBean newFan = new SuperStarBean(currentNotzz.notzzId, SysApplication.userId, SysApplication.getInstance().getMyNickName(), myNewLikeNumber);
                        fanList.add(newFan);
                        currentNotzz.sortSuperStarList();
                        currentHolder.bindFans(fanList);
                    }

                    if (needHearts) {
                        // Example: a stored "100" with data 3 becomes 70.0, saved as "70.0". A
                        // result below zero is clamped to 0.0.
                        final String heartStr = prefs.getString("Hearts", "0");
                        double available = Double.parseDouble(heartStr) - data * 10;
                        if (available < 0) {
                            available = 0.0;
                        }
                        prefs.edit().putString("Hearts", String.valueOf(available)).commit();

                        if (context instanceof MainActivity) {
                            ((MainActivity)context).refreshHeader(HeaderLayout.subtitleText);
                        }

                        // A paid boost with actionTracking above 0 reopens the boost popup so it
                        // shows the updated counts.
                        if (actionTracking > 0) {
                            showBoostPopup();
                        }
                    }

                    if (!TextUtils.isEmpty(message)) {
                        ToastHelper.makeToast(context, message, Toast.LENGTH_SHORT).show();
                    }

                    String recipientId = String.valueOf(SysApplication.userId);
                    AmplitudeUtils.writeData("Recipient_ID", recipientId);

                    // Types 0 and 3 share the sso_ keys, type 1 uses ssno_ and type 2 uses ssal_.
                    // The heart total is data × 10.
                    switch (actionTracking) {
                        case 0:
                        case 3:
                            AmplitudeUtils.writeData("sso_Status", "Success");
                            if (needHearts) {
                                AmplitudeUtils.writeData("sso_Total_of_heart", String.valueOf(data * 10));
                            } else {
                                AmplitudeUtils.writeData("sso_Total_of_heart", "0");
                            }
                            break;
                        case 1:
                            AmplitudeUtils.writeData("ssno_Status", "Success");
                            AmplitudeUtils.writeData("ssno_Total_of_heart", String.valueOf(data * 10));
                            break;
                        case 2:
                            AmplitudeUtils.writeData("ssal_Status", "Success");
                            AmplitudeUtils.writeData("ssal_Total_of_heart", String.valueOf(data * 10));
                            break;
                        default:
                            break;
                    }
                    AmplitudeUtils.resetSuperStarEvents();
                    // The flag is cleared last, after all updates and tracking.
                    isLikeInProgress = false;
                }
            });
        }
    }

    private void showVideoThumbnail(final NotzzBean notzz, final FeedPostViewHolder feedHolder) {
        String thumbnailUrl = notzz.photoThumbnail;
        final long notzzId = notzz.notzzId;
        final VideoRecyclerView recyclerView = NotzzFragment.notzzRecyclerView;
        // When the video manager's current feedId equals this post, playVideo(true) is called on
        // the recycler view 200 ms later, so rebinding the row whose video is current triggers
        // playback again.
        if (recyclerView != null && VideoPlayerManager.getInstance().feedId == notzzId) {
            recyclerView.postDelayed(new Runnable() {
                @Override public void run() {
                    new StringBuilder("checkVideoReset - feedId: ").append(notzzId);
                    recyclerView.playVideo(true);
                }
            }, 200L);
        }
        new StringBuilder("showVideoThumbnail - url: ").append(thumbnailUrl).append(", id: ").append(notzz.notzzId);
        // An empty thumbnail URL leaves the video layout hidden, as set during bind.
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            feedHolder.videoLayout.setVisibility(View.VISIBLE);
            feedHolder.videoThumbnail.setVisibility(View.VISIBLE);
            feedHolder.videoProgressBar.setVisibility(View.VISIBLE);
            BaseControllerListener<ImageInfo> thumbnailListener = new BaseControllerListener<ImageInfo>() {
                @Override public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    if (imageInfo != null) {
                        int width = imageInfo.getWidth();
                        int height = imageInfo.getHeight();
                        EscapeImageView thumbnailView = feedHolder.videoThumbnail;
                        ViewGroup.LayoutParams layoutParams = thumbnailView.getLayoutParams();
                        // A landscape frame uses the app's landscape height. Otherwise the height
                        // is screenWidth, and the blur_video sibling is given the same
                        // LayoutParams object so both share the size.
                        if (width > height) {
                            layoutParams.height = SysApplication.getInstance().getLandscapeHeight();
                        } else {
                            layoutParams.height = SysApplication.getInstance().screenWidth;
                            ViewParent parent = thumbnailView.getParent();
                            if (parent != null && parent instanceof View) {
                                View blurVideo = ((View) parent).findViewById(R.id.blur_video);
                                if (blurVideo != null) {
                                    blurVideo.setLayoutParams(layoutParams);
                                }
                            }
                        }
                        thumbnailView.setLayoutParams(layoutParams);
                        VideoPlayerManager manager = VideoPlayerManager.getInstance();
                        // The video view, when one exists, updates its loading indicator for this
                        // holder.
                        if (manager != null) {
                            AutoplayVideoView controller = manager.videoView;
                            if (controller != null) {
                                controller.updateLoadingVisibility(true, feedHolder);
                            }
                        }
                    }
                }

                @Override public void onRelease(String id) {
                    super.onRelease(id);
                }

                @Override public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    new StringBuilder("showVideoThumbnail - onFailure - throwable: ").append(throwable);
                }
            };
            try {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(thumbnailUrl))
                        .setProgressiveRenderingEnabled(true).build();
                AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)).setControllerListener(thumbnailListener).setAutoPlayAnimations(true)
                        .build();
                feedHolder.videoThumbnail.setController(controller);
            } catch (Exception e) {
                Log.e("NotzzListAdapter", "showVideoThumbnail Exception:" + e);
            }
        }
    }

    /**
     * Loads the photo through Fresco with progressive rendering, tap-to-retry and autoplaying
     * animations. The listener handles progress-bar and player visibility.
     */
    private void showMainImage(final FeedPostViewHolder feedHolder, final String photo, final int position, final NotzzBean notzz) {
        if (TextUtils.isEmpty(photo)) {
            return;
        }
        BaseControllerListener<ImageInfo> baseControllerListener = new BaseControllerListener<ImageInfo>() {
            @Override public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                if (imageInfo != null) {
                    // Only the first bound post's photo logs load timing and sets key count R30.
                    // The session event is logged once, guarded by flagMap.
                    if (position == firstBoundPosition) {
                        app.logInitTime("NotzzListAdapter", "first notzz photo - onLoadingComplete()");
                        SysApplication.setKeyCount("R30", 1);
                        SysApplication application = SysApplication.getInstance();
                        if (!application.flagMap.containsKey("notzz_loaded_session")) {
                            SysApplication.logSessionEvent("notzz_loaded_session");
                            application.flagMap.put("notzz_loaded_session", true);
                        }
                    }
                    // an animated gif keeps its progress indicator
                    if (notzz.resType != 1 || notzz.feedState != 3) {
                        // The progress bar is hidden unless resType is 1 and feedState is 3.
                        feedHolder.imageProgressBar.setVisibility(View.GONE);
                    }
                    boolean hasMusic = notzz.music != null && notzz.music.startsWith("http");
                    boolean isPlayable = notzz.isBlurFeed() && SysApplication.getInstance().isSubscribed();
                    // The player shows when the music URL starts with "http"; the lock state is
                    // passed along as isPlayable.
                    feedHolder.setPlayerVisibility(hasMusic, isPlayable);
                }
            }

            @Override public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                new StringBuilder("throwable = ").append(throwable);
                // On failure the progress bar stays visible, and tap-to-retry lets the user
                // reload.
                feedHolder.imageProgressBar.setVisibility(View.VISIBLE);
            }
        };

        // Only a ClassCastException from the builder cast is caught here.
        try {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(photo))
                    .setProgressiveRenderingEnabled(true).build();
            AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)).setControllerListener(baseControllerListener).setTapToRetryEnabled(true)
                    .setAutoPlayAnimations(true).build();
            feedHolder.image.setController(controller);
        } catch (ClassCastException e) {
            Log.e("NotzzListAdapter", "setMainImage ClassCastException e = " + e);
        }
    }

    @Override public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /** Drops the post from the shared feed list, which the feed adapter shows. */
    static void deleteNotzz(NotzzBean notzz) {
        // This adapter's items list is not changed here.
        NotzzFragment.notzzBeans.remove(notzz);
    }

    public final void setItemList(List<Object> itemList) {
        // A null list is ignored. Otherwise the contents of items are replaced and a full data
        // change is notified.
        if (itemList != null) {
            items.clear();
            items.addAll(itemList);
            notifyDataSetChanged();
            new StringBuilder("playVideo - setItemList, notifyDataSetChanged(), playId: ").append(VideoPlayerManager.getInstance().feedId);
        }
    }
}

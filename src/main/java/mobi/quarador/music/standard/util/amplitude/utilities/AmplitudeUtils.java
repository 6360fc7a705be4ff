/*
 * Holds app-wide analytics helpers. There is a lazily created shared instance, a static
 * inBackground flag, and many static methods that call getBoostOthers().getRecipientId() on fixed
 * sets of event and tracker classes, with each set picked per screen or lifecycle moment. Other
 * helpers read the bean currently held in NotzzFragment.notzzBean to describe the shown media. A
 * group of data helpers keeps string-valued properties and counters in
 * SysApplication.stringParams, and trackLoginPageView forwards one named event with its properties
 * to the application's trackingCenter. Most methods are static and share state only through these
 * static fields, so they can be called without an instance.
 */
package mobi.quarador.music.standard.util.amplitude.utilities;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.amplitude.events.ActionInActivityEvent;
import mobi.quarador.music.standard.util.amplitude.events.ActivityEvent;
import mobi.quarador.music.standard.util.amplitude.events.CommentReplyEvent;
import mobi.quarador.music.standard.util.amplitude.events.CoolDownEvent;
import mobi.quarador.music.standard.util.amplitude.events.DeepLinkEvent;
import mobi.quarador.music.standard.util.amplitude.events.ExclusiveVideoRefreshEvent;
import mobi.quarador.music.standard.util.amplitude.events.ExclusiveVideoSwipeEvent;
import mobi.quarador.music.standard.util.amplitude.events.SeeMoreTopFanEvent;
import mobi.quarador.music.standard.util.amplitude.events.FeedGoEvent;
import mobi.quarador.music.standard.util.amplitude.events.FeedHomeRefreshEvent;
import mobi.quarador.music.standard.util.amplitude.events.FeedHomeSwipeEvent;
import mobi.quarador.music.standard.util.amplitude.events.FeedUploadEvent;
import mobi.quarador.music.standard.util.amplitude.events.IapEvent;
import mobi.quarador.music.standard.util.amplitude.events.IapInFeedPageEvent;
import mobi.quarador.music.standard.util.amplitude.events.InAppBackgroundTracker;
import mobi.quarador.music.standard.util.amplitude.events.InAppForegroundTracker;
import mobi.quarador.music.standard.util.amplitude.events.MainPlayerDurationTracker;
import mobi.quarador.music.standard.util.amplitude.events.MentionedFeedCommentTracker;
import mobi.quarador.music.standard.util.amplitude.events.MentionedFeedReplyTracker;
import mobi.quarador.music.standard.util.amplitude.events.MenuTracker;
import mobi.quarador.music.standard.util.amplitude.events.MenuButtonTracker;
import mobi.quarador.music.standard.util.amplitude.events.MusicPlaylistSyncTracker;
import mobi.quarador.music.standard.util.amplitude.events.SettingSwitchTracker;
import mobi.quarador.music.standard.util.amplitude.events.NotzzCrossAppTracker;
import mobi.quarador.music.standard.util.amplitude.events.NotzzGalleryTracker;
import mobi.quarador.music.standard.util.amplitude.events.HomeEvent;
import mobi.quarador.music.standard.util.amplitude.events.ContactsPermissionEvent;
import mobi.quarador.music.standard.util.amplitude.events.PhotoMediaPermissionEvent;
import mobi.quarador.music.standard.util.amplitude.events.PlayTrackSpotifyEvent;
import mobi.quarador.music.standard.util.amplitude.events.PlaylistMusicTimeEvent;
import mobi.quarador.music.standard.util.amplitude.events.RadioBackgroundEvent;
import mobi.quarador.music.standard.util.amplitude.events.RadioForegroundEvent;
import mobi.quarador.music.standard.util.amplitude.events.RadioInPlaylistEvent;
import mobi.quarador.music.standard.util.amplitude.events.RedeemedRewardEvent;
import mobi.quarador.music.standard.util.amplitude.events.RevenueIapEvent;
import mobi.quarador.music.standard.util.amplitude.events.SpotifyDurationEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarAllEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarListAllEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarListNo1Event;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarListOneEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarNo1Event;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarOneEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarSearchEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarAllActivityEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarAllCommentEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarAllReplyEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarNo1ActivityEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarNo1CommentEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarNo1ReplyEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarOneActivityEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarOneCommentEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperStarOneReplyEvent;
import mobi.quarador.music.standard.util.amplitude.events.SwipeRightLeftEvent;
import mobi.quarador.music.standard.util.amplitude.events.AutoPlayVideoSwitchEvent;
import mobi.quarador.music.standard.util.amplitude.events.WidgetActivationEvent;
import mobi.quarador.music.standard.util.amplitude.events.ActivitySwipeEvent;
import mobi.quarador.music.standard.util.amplitude.events.AddedStreamingSongsEvent;
import mobi.quarador.music.standard.util.amplitude.events.ArticonComeFromEvent;
import mobi.quarador.music.standard.util.amplitude.events.ArticonShareEvent;
import mobi.quarador.music.standard.util.amplitude.events.ArticonSwitchEvent;
import mobi.quarador.music.standard.util.amplitude.events.ArtistPhotoPageEvent;
import mobi.quarador.music.standard.util.amplitude.events.PlayMusicOnStartEvent;
import mobi.quarador.music.standard.util.amplitude.events.CarouselActivityEvent;
import mobi.quarador.music.standard.util.amplitude.events.CarouselBrowserEvent;
import mobi.quarador.music.standard.util.amplitude.events.CarouselExclusiveVideoEvent;
import mobi.quarador.music.standard.util.amplitude.events.CarouselFbEvent;
import mobi.quarador.music.standard.util.amplitude.events.CarouselIgEvent;
import mobi.quarador.music.standard.util.amplitude.events.CarouselNotzzEvent;
import mobi.quarador.music.standard.util.amplitude.events.CarouselTwitterEvent;
import mobi.quarador.music.standard.util.amplitude.events.CarouselYoutubeEvent;
import mobi.quarador.music.standard.util.amplitude.events.ClicksNotzzPagePlayerEvent;
import mobi.quarador.music.standard.util.amplitude.events.ClicksOnHeartsEvent;
import mobi.quarador.music.standard.util.amplitude.events.ClicksOnRewardsPageEvent;
import mobi.quarador.music.standard.util.amplitude.events.ClicksPlayerEvent;

/**
 * Mixes static helpers, which need no instance, with a few public instance fields that are reached
 * through getInstance.
 */
public class AmplitudeUtils {
    /**
     * Stays null until the first getInstance call creates it. It is static, so every caller shares
     * the same reference.
     */
    private static AmplitudeUtils instance = null;

    /**
     * Returns the shared instance without creating it, so the result is null until getInstance has
     * run at least once.
     */
    public static AmplitudeUtils peekInstance() {
        return instance;
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check, made while
     * holding the lock on the class, lets a thread that waited for the lock reuse the object
     * created by the thread ahead of it instead of building a second one.
     */
    public static AmplitudeUtils getInstance() {
        if (instance == null) {
            synchronized (AmplitudeUtils.class) {
                if (instance == null) {
                    instance = new AmplitudeUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so code can create further instances, but those are never stored
     * in instance or returned by getInstance or peekInstance.
     */
    public AmplitudeUtils() {
    }

    public NotzzActionBean notzzAction;
    /**
     * Static, so it is one value for the whole process. It starts false, enterBackground sets it
     * to true and exitBackground sets it back to false. sendBackgroundEvent leaves it unchanged.
     */
    public static boolean inBackground = false;
    public boolean enabled;

    /**
     * Like every reset and lifecycle method below, it returns nothing and discards the value of
     * getRecipientId, so the call counts only for what getBoostOthers or getRecipientId do inside
     * the named class.
     */
    public static void resetCommentReply() {
        CommentReplyEvent.getBoostOthers().getRecipientId();
    }

    public static void resetFeedUpload() {
        FeedUploadEvent.getBoostOthers().getRecipientId();
    }

    /**
     * Covers two swipe classes that resetDeepLinkAndFeedEvents and resetHomeEvents also cover, so
     * running these methods together calls the same classes more than once.
     */
    public static void resetSwipeAndSyncEvents() {
        ExclusiveVideoSwipeEvent.getBoostOthers().getRecipientId();
        FeedHomeSwipeEvent.getBoostOthers().getRecipientId();
        MusicPlaylistSyncTracker.getBoostOthers().getRecipientId();
    }

    /**
     * Ends with FeedGoEvent, which is the single call resetFeedGo makes, so callers that run this
     * method do not also need resetFeedGo.
     */
    public static void resetDeepLinkAndFeedEvents() {
        DeepLinkEvent.getBoostOthers().getRecipientId();
        ExclusiveVideoSwipeEvent.getBoostOthers().getRecipientId();
        FeedHomeSwipeEvent.getBoostOthers().getRecipientId();
        FeedHomeRefreshEvent.getBoostOthers().getRecipientId();
        FeedGoEvent.getBoostOthers().getRecipientId();
    }

    public static void resetFeedGo() {
        FeedGoEvent.getBoostOthers().getRecipientId();
    }

    /**
     * Shares ExclusiveVideoSwipeEvent and FeedHomeRefreshEvent with several other groups, and adds
     * WidgetActivationEvent, which only this method calls.
     */
    public static void resetWidgetAndFeedEvents() {
        WidgetActivationEvent.getBoostOthers().getRecipientId();
        ExclusiveVideoSwipeEvent.getBoostOthers().getRecipientId();
        FeedHomeRefreshEvent.getBoostOthers().getRecipientId();
    }

    public static void resetAddedStreamingSongs() {
        AddedStreamingSongsEvent.getBoostOthers().getRecipientId();
    }

    /**
     * Every class called here is also called by resetMainEvents, so resetMainEvents already covers
     * this group of ten.
     */
    public static void resetHomeEvents() {
        NotzzGalleryTracker.getBoostOthers().getRecipientId();
        NotzzCrossAppTracker.getBoostOthers().getRecipientId();
        HomeEvent.getBoostOthers().getRecipientId();
        CarouselNotzzEvent.getBoostOthers().getRecipientId();
        CarouselYoutubeEvent.getBoostOthers().getRecipientId();
        MainPlayerDurationTracker.getBoostOthers().getRecipientId();
        ExclusiveVideoSwipeEvent.getBoostOthers().getRecipientId();
        FeedHomeSwipeEvent.getBoostOthers().getRecipientId();
        FeedHomeRefreshEvent.getBoostOthers().getRecipientId();
        CarouselActivityEvent.getBoostOthers().getRecipientId();
    }

    /**
     * Calls 29 classes. It includes every class of resetHomeEvents and resetContentEvents, and
     * each of its own classes is also called by enterBackground.
     */
    public static void resetMainEvents() {
        RedeemedRewardEvent.getBoostOthers().getRecipientId();
        AddedStreamingSongsEvent.getBoostOthers().getRecipientId();
        ClicksOnRewardsPageEvent.getBoostOthers().getRecipientId();
        PlaylistMusicTimeEvent.getBoostOthers().getRecipientId();
        NotzzGalleryTracker.getBoostOthers().getRecipientId();
        NotzzCrossAppTracker.getBoostOthers().getRecipientId();
        HomeEvent.getBoostOthers().getRecipientId();
        MenuTracker.getBoostOthers().getRecipientId();
        ArtistPhotoPageEvent.getBoostOthers().getRecipientId();
        ArticonShareEvent.getBoostOthers().getRecipientId();
        MenuButtonTracker.getBoostOthers().getRecipientId();
        SwipeRightLeftEvent.getBoostOthers().getRecipientId();
        ClicksOnHeartsEvent.getBoostOthers().getRecipientId();
        CarouselNotzzEvent.getBoostOthers().getRecipientId();
        CarouselFbEvent.getBoostOthers().getRecipientId();
        CarouselTwitterEvent.getBoostOthers().getRecipientId();
        CarouselIgEvent.getBoostOthers().getRecipientId();
        CarouselBrowserEvent.getBoostOthers().getRecipientId();
        CarouselExclusiveVideoEvent.getBoostOthers().getRecipientId();
        CarouselYoutubeEvent.getBoostOthers().getRecipientId();
        ArticonComeFromEvent.getBoostOthers().getRecipientId();
        InAppForegroundTracker.getBoostOthers().getRecipientId();
        InAppBackgroundTracker.getBoostOthers().getRecipientId();
        ClicksNotzzPagePlayerEvent.getBoostOthers().getRecipientId();
        MainPlayerDurationTracker.getBoostOthers().getRecipientId();
        ExclusiveVideoSwipeEvent.getBoostOthers().getRecipientId();
        FeedHomeSwipeEvent.getBoostOthers().getRecipientId();
        FeedHomeRefreshEvent.getBoostOthers().getRecipientId();
        CarouselActivityEvent.getBoostOthers().getRecipientId();
    }

    /**
     * Its fifteen classes are a subset of resetMainEvents. It leaves out menu, carousel-social,
     * heart, reward-redeem and in-app foreground/background trackers.
     */
    public static void resetContentEvents() {
        AddedStreamingSongsEvent.getBoostOthers().getRecipientId();
        ClicksOnRewardsPageEvent.getBoostOthers().getRecipientId();
        NotzzGalleryTracker.getBoostOthers().getRecipientId();
        NotzzCrossAppTracker.getBoostOthers().getRecipientId();
        HomeEvent.getBoostOthers().getRecipientId();
        ArtistPhotoPageEvent.getBoostOthers().getRecipientId();
        ArticonComeFromEvent.getBoostOthers().getRecipientId();
        ArticonShareEvent.getBoostOthers().getRecipientId();
        CarouselNotzzEvent.getBoostOthers().getRecipientId();
        CarouselYoutubeEvent.getBoostOthers().getRecipientId();
        ClicksNotzzPagePlayerEvent.getBoostOthers().getRecipientId();
        ExclusiveVideoSwipeEvent.getBoostOthers().getRecipientId();
        FeedHomeSwipeEvent.getBoostOthers().getRecipientId();
        FeedHomeRefreshEvent.getBoostOthers().getRecipientId();
        CarouselActivityEvent.getBoostOthers().getRecipientId();
    }

    /**
     * The flag is set before any calls, so any of the 35 classes below that reads
     * AmplitudeUtils.inBackground during its call sees true. It covers all 29 classes of
     * resetMainEvents plus ClicksPlayer, RadioForeground, ExclusiveVideoRefresh, SpotifyDuration,
     * ActivitySwipe and ActivityEvent.
     */
    public static void enterBackground() {
        // ########################## Background ##########################
        inBackground = true;
        // Unlike resetMainEvents, PlaylistMusicTimeEvent comes first here instead of fourth. Keep
        // this order if any of these classes depends on another having been called first.
        PlaylistMusicTimeEvent.getBoostOthers().getRecipientId();
        RedeemedRewardEvent.getBoostOthers().getRecipientId();
        AddedStreamingSongsEvent.getBoostOthers().getRecipientId();
        ClicksOnRewardsPageEvent.getBoostOthers().getRecipientId();
        NotzzGalleryTracker.getBoostOthers().getRecipientId();
        NotzzCrossAppTracker.getBoostOthers().getRecipientId();
        HomeEvent.getBoostOthers().getRecipientId();
        MenuTracker.getBoostOthers().getRecipientId();
        ArtistPhotoPageEvent.getBoostOthers().getRecipientId();
        ArticonShareEvent.getBoostOthers().getRecipientId();
        MenuButtonTracker.getBoostOthers().getRecipientId();
        SwipeRightLeftEvent.getBoostOthers().getRecipientId();
        ClicksOnHeartsEvent.getBoostOthers().getRecipientId();
        CarouselNotzzEvent.getBoostOthers().getRecipientId();
        CarouselFbEvent.getBoostOthers().getRecipientId();
        CarouselTwitterEvent.getBoostOthers().getRecipientId();
        CarouselIgEvent.getBoostOthers().getRecipientId();
        CarouselBrowserEvent.getBoostOthers().getRecipientId();
        CarouselExclusiveVideoEvent.getBoostOthers().getRecipientId();
        CarouselYoutubeEvent.getBoostOthers().getRecipientId();
        ArticonComeFromEvent.getBoostOthers().getRecipientId();
        InAppForegroundTracker.getBoostOthers().getRecipientId();
        InAppBackgroundTracker.getBoostOthers().getRecipientId();
        ClicksNotzzPagePlayerEvent.getBoostOthers().getRecipientId();
        ClicksPlayerEvent.getBoostOthers().getRecipientId();
        MainPlayerDurationTracker.getBoostOthers().getRecipientId();
        ExclusiveVideoSwipeEvent.getBoostOthers().getRecipientId();
        FeedHomeSwipeEvent.getBoostOthers().getRecipientId();
        FeedHomeRefreshEvent.getBoostOthers().getRecipientId();
        // Only the background path touches RadioForegroundEvent. exitBackground touches
        // RadioBackgroundEvent instead.
        RadioForegroundEvent.getBoostOthers().getRecipientId();
        ExclusiveVideoRefreshEvent.getBoostOthers().getRecipientId();
        SpotifyDurationEvent.getBoostOthers().getRecipientId();
        ActivitySwipeEvent.getBoostOthers().getRecipientId();
        CarouselActivityEvent.getBoostOthers().getRecipientId();
        ActivityEvent.getBoostOthers().getRecipientId();
    }

    /**
     * The flag is cleared before the ten calls, so any of these classes that reads inBackground
     * sees false. Both InApp trackers and SpotifyDurationEvent appear in both enterBackground and
     * exitBackground.
     */
    public static void exitBackground() {
        // ########################## Foreground ##########################
        inBackground = false;
        PlaylistMusicTimeEvent.getBoostOthers().getRecipientId();
        AddedStreamingSongsEvent.getBoostOthers().getRecipientId();
        ClicksOnRewardsPageEvent.getBoostOthers().getRecipientId();
        NotzzCrossAppTracker.getBoostOthers().getRecipientId();
        ArtistPhotoPageEvent.getBoostOthers().getRecipientId();
        ArticonShareEvent.getBoostOthers().getRecipientId();
        InAppBackgroundTracker.getBoostOthers().getRecipientId();
        InAppForegroundTracker.getBoostOthers().getRecipientId();
        // The foreground path touches RadioBackgroundEvent, the opposite of the
        // RadioForegroundEvent call in enterBackground.
        RadioBackgroundEvent.getBoostOthers().getRecipientId();
        SpotifyDurationEvent.getBoostOthers().getRecipientId();
    }

    /**
     * It sends and resets without touching inBackground, so callers that also need the flag must
     * call enterBackground separately. It makes 40 calls, more than any other method here.
     */
    public static void sendBackgroundEvent() {
        // This is the only place in the file that calls sendStatus. It passes the literal
        // "Background", and all other calls in this method are the usual getRecipientId.
        PlaylistMusicTimeEvent.getBoostOthers().sendStatus("Background");
        RedeemedRewardEvent.getBoostOthers().getRecipientId();
        AddedStreamingSongsEvent.getBoostOthers().getRecipientId();
        ClicksOnRewardsPageEvent.getBoostOthers().getRecipientId();
        NotzzGalleryTracker.getBoostOthers().getRecipientId();
        NotzzCrossAppTracker.getBoostOthers().getRecipientId();
        HomeEvent.getBoostOthers().getRecipientId();
        MenuTracker.getBoostOthers().getRecipientId();
        ArtistPhotoPageEvent.getBoostOthers().getRecipientId();
        ArticonShareEvent.getBoostOthers().getRecipientId();
        ArticonSwitchEvent.getBoostOthers().getRecipientId();
        MenuButtonTracker.getBoostOthers().getRecipientId();
        SwipeRightLeftEvent.getBoostOthers().getRecipientId();
        ClicksOnHeartsEvent.getBoostOthers().getRecipientId();
        CarouselNotzzEvent.getBoostOthers().getRecipientId();
        CarouselFbEvent.getBoostOthers().getRecipientId();
        CarouselTwitterEvent.getBoostOthers().getRecipientId();
        CarouselIgEvent.getBoostOthers().getRecipientId();
        CarouselBrowserEvent.getBoostOthers().getRecipientId();
        CarouselExclusiveVideoEvent.getBoostOthers().getRecipientId();
        CarouselYoutubeEvent.getBoostOthers().getRecipientId();
        ArticonComeFromEvent.getBoostOthers().getRecipientId();
        InAppBackgroundTracker.getBoostOthers().getRecipientId();
        ClicksNotzzPagePlayerEvent.getBoostOthers().getRecipientId();
        ClicksPlayerEvent.getBoostOthers().getRecipientId();
        MainPlayerDurationTracker.getBoostOthers().getRecipientId();
        ExclusiveVideoSwipeEvent.getBoostOthers().getRecipientId();
        FeedHomeSwipeEvent.getBoostOthers().getRecipientId();
        FeedHomeRefreshEvent.getBoostOthers().getRecipientId();
        // PlayMusicOnStart, SettingSwitch, SuperStarSearch, SeeMoreTopFan, ArticonSwitch and
        // AutoPlayVideoSwitch are called only from this method.
        PlayMusicOnStartEvent.getBoostOthers().getRecipientId();
        SettingSwitchTracker.getBoostOthers().getRecipientId();
        SuperStarSearchEvent.getBoostOthers().getRecipientId();
        ExclusiveVideoRefreshEvent.getBoostOthers().getRecipientId();
        RadioBackgroundEvent.getBoostOthers().getRecipientId();
        SpotifyDurationEvent.getBoostOthers().getRecipientId();
        SeeMoreTopFanEvent.getBoostOthers().getRecipientId();
        ActivitySwipeEvent.getBoostOthers().getRecipientId();
        CarouselActivityEvent.getBoostOthers().getRecipientId();
        ActivityEvent.getBoostOthers().getRecipientId();
        AutoPlayVideoSwitchEvent.getBoostOthers().getRecipientId();
    }

    public static void resetRedeemedReward() {
        RedeemedRewardEvent.getBoostOthers().getRecipientId();
    }

    public static void resetNotzzEvents() {
        NotzzGalleryTracker.getBoostOthers().getRecipientId();
        NotzzCrossAppTracker.getBoostOthers().getRecipientId();
        HomeEvent.getBoostOthers().getRecipientId();
        ClicksNotzzPagePlayerEvent.getBoostOthers().getRecipientId();
        ExclusiveVideoSwipeEvent.getBoostOthers().getRecipientId();
        FeedHomeSwipeEvent.getBoostOthers().getRecipientId();
        FeedHomeRefreshEvent.getBoostOthers().getRecipientId();
        ActivitySwipeEvent.getBoostOthers().getRecipientId();
    }

    /**
     * Groups the three in-app-purchase related classes, which no lifecycle method above calls.
     */
    public static void resetPurchaseEvents() {
        IapEvent.getBoostOthers().getRecipientId();
        RevenueIapEvent.getBoostOthers().getRecipientId();
        IapInFeedPageEvent.getBoostOthers().getRecipientId();
    }

    public static void resetArticonShare() {
        ArticonShareEvent.getBoostOthers().getRecipientId();
    }

    /**
     * Includes ArticonShareEvent, the single call of resetArticonShare, plus ArticonComeFromEvent.
     */
    public static void resetArticonEvents() {
        ArticonShareEvent.getBoostOthers().getRecipientId();
        ArticonComeFromEvent.getBoostOthers().getRecipientId();
    }

    /**
     * Calls each of the fifteen SuperStar classes once. The search class, SuperStarSearchEvent, is
     * not called here but only from sendBackgroundEvent.
     */
    public static void resetSuperStarEvents() {
        SuperStarAllEvent.getBoostOthers().getRecipientId();
        SuperStarListAllEvent.getBoostOthers().getRecipientId();
        SuperStarListNo1Event.getBoostOthers().getRecipientId();
        SuperStarListOneEvent.getBoostOthers().getRecipientId();
        SuperStarNo1Event.getBoostOthers().getRecipientId();
        SuperStarOneEvent.getBoostOthers().getRecipientId();
        SuperStarAllActivityEvent.getBoostOthers().getRecipientId();
        SuperStarAllCommentEvent.getBoostOthers().getRecipientId();
        SuperStarAllReplyEvent.getBoostOthers().getRecipientId();
        SuperStarNo1ActivityEvent.getBoostOthers().getRecipientId();
        SuperStarNo1CommentEvent.getBoostOthers().getRecipientId();
        SuperStarNo1ReplyEvent.getBoostOthers().getRecipientId();
        SuperStarOneActivityEvent.getBoostOthers().getRecipientId();
        SuperStarOneCommentEvent.getBoostOthers().getRecipientId();
        SuperStarOneReplyEvent.getBoostOthers().getRecipientId();
    }

    public static void resetPermissionEvents() {
        PhotoMediaPermissionEvent.getBoostOthers().getRecipientId();
        ContactsPermissionEvent.getBoostOthers().getRecipientId();
    }

    public static void resetCoolDown() {
        CoolDownEvent.getBoostOthers().getRecipientId();
    }

    public static void resetPlayTrackSpotify() {
        PlayTrackSpotifyEvent.getBoostOthers().getRecipientId();
    }

    public static void resetMentionEvents() {
        MentionedFeedCommentTracker.getBoostOthers().getRecipientId();
        MentionedFeedReplyTracker.getBoostOthers().getRecipientId();
    }

    public static void resetActionInActivity() {
        ActionInActivityEvent.getBoostOthers().getRecipientId();
    }

    public static void resetRadioInPlaylist() {
        RadioInPlaylistEvent.getBoostOthers().getRecipientId();
    }

    /**
     * Result is "livebroadcasting" or "video" when the current bean has a non-empty video.
     * Otherwise it is "Photo" when photo is non-empty. In every other case, including a null
     * bean, it is the empty string.
     */
    public static String getCurrentMediaType() {
        String type = "";
        // Video is checked first, so a bean with both a video and a photo is reported as
        // video or live broadcast, never as "Photo". Note the capital P in "Photo" versus
        // lowercase "video"; keep this casing if anything downstream compares the strings.
        if (NotzzFragment.notzzBean != null && !TextUtils.isEmpty(NotzzFragment.notzzBean.video)) {
            // Within the video case, hasLiveChannel alone decides the label. A bean with a
            // non-empty video and a live channel gives "livebroadcasting", and without a live
            // channel it gives "video".
            type = NotzzFragment.notzzBean.hasLiveChannel() ? "livebroadcasting" : "video";
        } else if (NotzzFragment.notzzBean != null && !TextUtils.isEmpty(NotzzFragment.notzzBean.photo)) {
            type = "Photo";
        }

        return type;
    }

    /**
     * Unlike getCurrentMediaType, there is no null check, so calling it while
     * NotzzFragment.notzzBean is null throws NullPointerException. String.valueOf gives the text
     * form of the id, so a numeric 42 becomes "42".
     */
    public static String getCurrentId() {
        return String.valueOf(NotzzFragment.notzzBean.notzzId);
    }

    /**
     * Reads the same static bean with no null check, so it throws NullPointerException when no
     * bean is set. Otherwise it returns whatever isBlurFeed reports.
     */
    public static boolean isCurrentRecord() {
        return NotzzFragment.notzzBean.isBlurFeed();
    }

    // #################  Data Section ####################
    public static void writeData(String PropertyName, String PropertyValue) {
        new StringBuilder("write_data - property: ").append(PropertyName).append(", value: ").append(PropertyValue);
        try {
            // Overwrites any earlier value under the same name. Any exception is logged under tag
            // "AmpUtil" and swallowed, so the caller is never told that the write failed.
            SysApplication.stringParams.put(PropertyName, PropertyValue);

        } catch (Exception e) {
            Log.e("AmpUtil", PropertyName + " write_data " + e);
        }
    }

    /**
     * Keeps a counter as decimal text. A missing key becomes "1", and an existing "4" becomes "5".
     */
    public static void calcData(String PropertyName) {
        try {
            String result = SysApplication.stringParams.get(PropertyName);

            if (result == null) {
                result = "1";
            } else {
                // A stored value that is not an integer, such as "abc", makes parseInt throw. The
                // catch then logs it and the put is never reached, so the old value stays. int
                // arithmetic wraps, so "2147483647" becomes "-2147483648".
                int number = Integer.parseInt(result) + 1;
                result = number + "";
            }
            SysApplication.stringParams.put(PropertyName, result);
        } catch (Exception e) {
            Log.e("AmpUtil", PropertyName + " calc_data " + e);
        }
    }

    /**
     * Adds an integer given as text to the stored counter. With "3" stored and value "4", it
     * stores "7".
     */
    public static void addToData(String PropertyName, String value) {
        try {
            String result = SysApplication.stringParams.get(PropertyName);

            if (result == null) {
                // On the first write, value is stored without being parsed, so text that is not a
                // number is kept as is. A later addToData or calcData on that key then fails to
                // parse, gets logged, and leaves the value unchanged.
                result = value;
            } else {
                // If value itself is not an integer, parseInt throws before the put. The stored
                // counter is unchanged and the error is logged with the "calc_data value" label.
                int number = Integer.parseInt(result) + Integer.parseInt(value);
                result = number + "";
            }
            SysApplication.stringParams.put(PropertyName, result);
        } catch (Exception e) {
            Log.e("AmpUtil", PropertyName + " calc_data value " + e);
        }
    }

    /**
     * Keeps the five deep-link keys mutually exclusive. The matching key gets PropertyValue and
     * the other four get "". For example, ("open_reward&rewardid", "12") leaves only the reward
     * key as "12".
     */
    public static void writeDeepLink(String PropertyName, String PropertyValue) {
        new StringBuilder("write_deep_link - property: ").append(PropertyName).append(", value: ").append(PropertyValue);
        try {
            // A name matching none of the five cases falls through without writing anything. A
            // null name makes the String switch throw NullPointerException, which the catch logs
            // with "null" as the name.
            switch (PropertyName) {
                case "open_playlist&songid":
                    SysApplication.stringParams.put("open_playlist&songid", PropertyValue);
                    SysApplication.stringParams.put("open_reward&rewardid", "");
                    SysApplication.stringParams.put("open_notzz&notzzid", "");
                    SysApplication.stringParams.put("open_articon&articonid", "");
                    SysApplication.stringParams.put("open_video&youtubeid", "");
                    break;
                case "open_reward&rewardid":
                    SysApplication.stringParams.put("open_playlist&songid", "");
                    SysApplication.stringParams.put("open_reward&rewardid", PropertyValue);
                    SysApplication.stringParams.put("open_notzz&notzzid", "");
                    SysApplication.stringParams.put("open_articon&articonid", "");
                    SysApplication.stringParams.put("open_video&youtubeid", "");
                    break;
                case "open_notzz&notzzid":
                    SysApplication.stringParams.put("open_playlist&songid", "");
                    SysApplication.stringParams.put("open_reward&rewardid", "");
                    SysApplication.stringParams.put("open_notzz&notzzid", PropertyValue);
                    SysApplication.stringParams.put("open_articon&articonid", "");
                    SysApplication.stringParams.put("open_video&youtubeid", "");
                    break;
                case "open_articon&articonid":
                    SysApplication.stringParams.put("open_playlist&songid", "");
                    SysApplication.stringParams.put("open_reward&rewardid", "");
                    SysApplication.stringParams.put("open_notzz&notzzid", "");
                    SysApplication.stringParams.put("open_articon&articonid", PropertyValue);
                    SysApplication.stringParams.put("open_video&youtubeid", "");
                    break;
                case "open_video&youtubeid":
                    SysApplication.stringParams.put("open_playlist&songid", "");
                    SysApplication.stringParams.put("open_reward&rewardid", "");
                    SysApplication.stringParams.put("open_notzz&notzzid", "");
                    SysApplication.stringParams.put("open_articon&articonid", "");
                    SysApplication.stringParams.put("open_video&youtubeid", PropertyValue);
                    break;
            }
        } catch (Exception e) {
            Log.e("AmpUtil", PropertyName + " write_deep_link " + e);
        }
    }

    // ######## Amplitude Function ######
    public static void trackLoginPageView(String channel) {
        // A new map is built on each call, so one call's properties never carry into another. It
        // holds the single key "channel", and HashMap accepts a null channel as the value.
        Map<String, Object> map = new HashMap<>();
        map.put("channel", channel);
        // Unlike the data helpers, there is no try/catch here, so any exception from getInstance
        // or trackEventWithProps reaches the caller. The event name passed is the fixed "LoginPV".
        SysApplication.getInstance().trackingCenter.trackEventWithProps("LoginPV", map);
    }
}

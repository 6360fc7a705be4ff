/*
 * Hosts the notzz feed. It inflates a layout with a progress bar and embeds a NotzzFeedFragment
 * child, counts feed page views when its tab is current, stops playback on pause and resets the
 * feed player when hidden. Static helpers open a single notzz page or the comment and reply
 * screens. Each loads data in an AsyncTask through DynamoDbManager, then on the main thread picks
 * NotzzSinglePageActivity, CommentActivity, CommentReplyActivity or LoginActivity and fills the
 * intent extras. The fragment, the helpers and other callers share the static fields notzzBean,
 * notzzBeans, progressBar, notzzAdapter and notzzRecyclerView. clearState resets only notzzBeans,
 * notzzRecyclerView and notzzBean.
 */
package mobi.quarador.music.standard.mainView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import quarador.android.a090manika.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.c.callback.DataCallback;
import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.download.task.DownloadNotzzListener;
import mobi.quarador.music.download.task.DownloadNotzzTask;
import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.ScreenType;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;
import mobi.quarador.music.standard.mainView.footer.MainTabs;
import mobi.quarador.music.standard.util.AppConstants;
import mobi.quarador.music.standard.util.amplitude.events.MainNotzzTracker;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;
import mobi.quarador.music.standard.video.VideoPlayerManager;

/**
 * Notzz container fragment
 *
 */
public final class NotzzFragment extends Fragment {

    /**
     * The Constant fragmentName.
     */
    private static final String fragmentName = AppConstants.Notzz.NAME;
    /**
     * The list fragment.
     */
    private NotzzFeedFragment listFragment;
    /**
     * The notzz bean.
     */
    public static NotzzBean notzzBean;
    /**
     * The is detail open.
     */
    public static boolean isDetailOpen;
    /**
     * The is reply open.
     */
    public static boolean isReplyOpen;
    /**
     * The needs refresh.
     */
    public static boolean needsRefresh;
    /**
     * The activity.
     */
    private Activity activity;
    /**
     * The notzz beans.
     */
    public static final List<NotzzBean> notzzBeans = new ArrayList<>();

    /**
     * The has opened feed.
     */
    static boolean hasOpenedFeed;

    /**
     * The progress bar.
     */
    static ProgressBar progressBar;

    /**
     * Notzz RecycleView
     */
    public static VideoRecyclerView notzzRecyclerView;

    /**
     * Adapter of the notzz list.
     */
    public static NotzzListAdapter notzzAdapter;

    /**
     * Whether the view is currently created.
     */
    private boolean viewCreated;

    /**
     * Instantiates a new notzz fragment.
     *
     * @return the notzz fragment
     */
    public synchronized static NotzzFragment newInstance() {
        final NotzzFragment fragment = new NotzzFragment();
        final Bundle args = new Bundle();
        // trackFeedPageView reads this "position" argument back. A page view is only counted when
        // MainTabs reports position 0 as current.
        final int position = 0;
        args.putInt("position", position);
        args.putString("tabNormal", "notzz_tab_notzz_0");
        args.putString("tabFocus", "notzz_tab_notzz_1");
        args.putString("name", fragmentName);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached before trackFeedPageView runs, because that method only tracks when this is a
        // MainActivity. A null activity fails the instanceof check and nothing is tracked.
        activity = getActivity();

        MainNotzzTracker.getBoostOthers().getRecipientId();
        // Counts one feed page view at creation, subject to the tab check in trackFeedPageView.
        trackFeedPageView();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.notzz_main_list,
                container, false);

        // Cleared so that the onResume that follows creation does not count a second page view.
        // onPause sets the flag again, so the next resume counts one.
        needsRefresh = false;

        // Stored statically so the AsyncTask in loadNotzzSingleWithPopup can show and hide it. It
        // keeps pointing at this view until another view replaces it.
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // The same child fragment instance is reused when this fragment's view is recreated.
        if (listFragment == null) {
            listFragment = new NotzzFeedFragment();
        }

        // commitNow runs the transaction synchronously, so the child is in the container before
        // the view is returned.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.notzz_fragment_container, listFragment).commitNow();


        return view;
    }

    /**
     * Track feed page view.
     */
    private void trackFeedPageView() {
        // Tracks "FeedPV" only when hosted by MainActivity with a non-null pageManager whose
        // current page equals this fragment's "position" argument. getArguments must therefore be
        // the bundle set by newInstance.
        if (activity instanceof MainActivity) {
            final MainTabs pageManager = ((MainActivity) activity).pageManager;
            final boolean shouldPageview = pageManager != null
                    && pageManager.getCurrentPosition() == getArguments()
                            .getInt("position");

            if (shouldPageview) {
                SysApplication.getInstance().trackingCenter.trackEvent("FeedPV");
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Set by onPause, so each return from a pause counts one page view.
        if (needsRefresh) {
            needsRefresh = false;
            trackFeedPageView();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Marks that the next onResume should count a page view again.
        needsRefresh = true;

        // notzzAdapter is static and may still be null, so playback is only stopped when an
        // adapter exists.
        if (notzzAdapter != null) {
            notzzAdapter.stopPlayback();
        }

        // Each time the flag is set, one pause increments the "R28" counter once and clears the
        // flag.
        if (hasOpenedFeed) {
            hasOpenedFeed = false;
            SysApplication.incrementKeyCount("R28");
        }
    }

    @Override
    public final void onViewCreated(final View view,
            final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewCreated = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public final void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // getUserVisibleHint returns the value just passed to super, so isHidden is simply the
        // negation of isVisibleToUser.
        final boolean isHidden = !getUserVisibleHint();
        new StringBuilder("setUserVisibleHint - isVisibleToUser: ").append(isVisibleToUser)
                .append(", viewCreated: ").append(viewCreated);
        // A pager can call this before the view exists. The feed player is only reset while the
        // view is created, as tracked by onViewCreated and onDestroyView.
        if (isHidden && viewCreated) {
            VideoPlayerManager.getInstance().resetFeed();
        }
    }

    /**
     * Load notzz single.
     *
     * @param ctx the ctx
     * @param notzzId the notzz id
     */
    public static void loadNotzzSingle(final Context ctx, final long notzzId) {
        // Same as the popup variant, with the superstar-explain popup turned off.
        loadNotzzSingleWithPopup(ctx, notzzId, false);
    }

    /**
     * Load notzz single with popup.
     *
     * @param ctx the ctx
     * @param notzzId the notzz id
     * @param isPopupSuperstarExplain the is popup superstar explain
     */
    public static void loadNotzzSingleWithPopup(final Context ctx,
            final long notzzId, final boolean isPopupSuperstarExplain) {
        new StringBuilder("getSingleNotzzFromDDB(").append(notzzId).append(")");
        // onPreExecute shows the shared progress bar, doInBackground fetches the notzz by id off
        // the main thread, and onPostExecute hides the bar and either opens the single page or
        // shows a toast.
        new AsyncTask<Long, Void, NotzzBean>() {
            private Context context;

            // An anonymous class cannot take constructor arguments, so the context is injected
            // here. Returning this lets execute be chained on the same expression.
            public AsyncTask<Long, Void, NotzzBean> setContext(
                    final Context context) {
                this.context = context;
                return this;
            }

            @Override
            protected NotzzBean doInBackground(final Long... params) {
                // get notzz data from dynamodb
                return DynamoDbManager.instance
                        .queryNotzzById(params[0]);
            }

            @Override
            protected void onPostExecute(final NotzzBean result) {
                super.onPostExecute(result);

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                if (result != null) {
                    // The intent below carries only the popup flag, so the fetched bean is handed
                    // on through the static notzzBean.
                    notzzBean = result;
                    // Load superstars of single notzz
                    ServerApi.fetchSuperStar(result.notzzId, 3,
                            new DataCallback() {
                                @Override
                                public void onEmpty() {
                                    startSinglePage();
                                }

                                @Override
                                public void onLoaded(
                                        final LongSparseArray<List<SuperStarBean>> result) {
                                    final List<SuperStarBean> beans = result
                                            .get(notzzBean.notzzId);
                                    notzzBean.superStarList = beans == null
                                            ? new ArrayList<>() : beans;
                                    startSinglePage();
                                }

                                /**
                                 * Start single page.
                                 */
                                private void startSinglePage() {
                                    Intent intent = new Intent(context,
                                            NotzzSinglePageActivity.class);
                                    // Needed because the caller may pass a non-Activity context,
                                    // and starting an activity from one of those requires a new
                                    // task.
                                    intent.addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("isPopupSuperstarExplain",
                                            isPopupSuperstarExplain);
                                    context.startActivity(intent);
                                }
                            });
                } else {
                    // A null result means the notzz could not be loaded. The user sees a toast and
                    // the app-wide loading state is cleared.
                    ToastHelper
                            .makeToastFromResource(context, R.string.post_not_exist,
                                    Toast.LENGTH_SHORT)
                            .show();
                    SysApplication.getInstance().setLoading(false);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The bar is only changed when it is not already visible.
                if (progressBar != null
                        && progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

        }.setContext(ctx).execute(notzzId);
    }

    /**
     * Open notzz bean.
     *
     * @param context the context
     * @param bean the bean
     * @param fromPage the from page
     * @param boostOthersMentionUserId the boost others mention user id
     */
    public static void openNotzzBean(final Context context,
            final NotzzBean bean, final ScreenType fromPage,
            final long boostOthersMentionUserId) {
        // Assigned before the null check, so passing null clears the shared bean and opens
        // nothing.
        notzzBean = bean;
        new StringBuilder("Already set NotzzFragment.notzzBean: ")
                .append(notzzBean == null ? "null"
                        : ("notzzId:" + notzzBean.notzzId));

        if (bean != null) {
            // Always asks the comment or reply screen to pop up the keyboard.
            openLastCommentReply(context, notzzBean.notzzId, true, fromPage,
                    boostOthersMentionUserId);
        }
    }

    /**
     * Open last comment reply.
     *
     * @param context the context
     * @param notzzId the notzz id
     * @param isPopupKeyboard the is popup keyboard
     * @param fromPage the from page
     * @param mentionUserId the mention user id
     */
    public static void openLastCommentReply(final Context context,
            final long notzzId, final boolean isPopupKeyboard,
            final ScreenType fromPage, final long mentionUserId) {
        // A null mention name and an id of -1 mean there is no unread action. With -1, no
        // "unreadActionId" extra is ever added.
        openLastCommentReplyWithMention(context, notzzId, isPopupKeyboard,
                fromPage, (long) mentionUserId, null, -1);
    }

    /**
     * Open last comment reply with mention.
     *
     * @param context the context
     * @param notzzId the notzz id
     * @param isPopupKeyboard the is popup keyboard
     * @param fromPage the from page
     * @param mentionUserId the mention user id
     * @param mentionName the mention name
     * @param id original mention action id
     */
    public static void openLastCommentReplyWithMention(final Context context,
            final long notzzId, final boolean isPopupKeyboard,
            final ScreenType fromPage, final long mentionUserId,
            final String mentionName, final long id) {
        new StringBuilder("openLastCommentReply - notzzId:").append(notzzId)
                .append(", fromPage:").append(fromPage)
                .append(", mentionUserId:").append(mentionUserId)
                .append(", mentionName:").append(mentionName);
        // Ids of 0 or below do nothing.
        if (notzzId > 0) {
            // A cached bean for a different notzz is dropped, so the comment path below looks up
            // or downloads the right one instead of opening the wrong post.
            if (NotzzFragment.notzzBean != null
                    && NotzzFragment.notzzBean.notzzId != notzzId) {
                new StringBuilder("notzzId: ").append(notzzId).append(", beanId: ")
                        .append(NotzzFragment.notzzBean.notzzId);
                NotzzFragment.notzzBean = null;
            }

            // Looks up the mentioned user's superstar entry on this notzz. A null result or a null
            // lastComment leads to the comment page, and any other result leads to the reply page
            // for that last comment.
            new AsyncTask<Void, Void, CommentBean>() {
                @Override
                protected CommentBean doInBackground(final Void... params) {
                    final SuperStarBean ss = DynamoDbManager.instance
                            .querySuperStarById(mentionUserId, notzzId, true,
                                    true);
                    return ss != null ? ss.lastComment : null;
                }

                @Override
                protected void onPostExecute(final CommentBean result) {
                    super.onPostExecute(result);

                    if (result == null) {
                        new StringBuilder("Open comment - NotzzFragment.notzzBean:").append(notzzBean);
                        AmplitudeUtils.writeData("Boost_Mentioned",
                                "Feed_Comment");

                        /*
                         * When no notzz bean is set, look it up in NotzzFragment.notzzBeans
                         * */
                        if (NotzzFragment.notzzBean == null) {
                            // Uses the first bean in the shared feed list whose id matches. If
                            // none matches, notzzBean stays null and the bean is downloaded below.
                            for (final NotzzBean b : notzzBeans) {
                                if (b.notzzId == notzzId) {
                                    NotzzFragment.notzzBean = b;
                                    new StringBuilder("Already set NotzzFragment.notzzBean: ")
                                            .append(NotzzFragment.notzzBean == null
                                                    ? "null" : ("notzzId:"
                                                            + NotzzFragment.notzzBean.notzzId));
                                    break;
                                }
                            }
                        }

                        if (NotzzFragment.notzzBean == null) {
                            // Runs only when neither the cached bean nor the feed list had this
                            // notzz. On error the action is marked read, a toast is shown and
                            // loading is cleared.
                            new DownloadNotzzTask(notzzId,
                                    new DownloadNotzzListener() {
                                        @Override
                                        public void onError() {
                                            ServerApi.markActionRead(id);
                                            ToastHelper
                                                    .makeToastFromResource(context,
                                                            R.string.post_not_exist,
                                                            Toast.LENGTH_SHORT)
                                                    .show();
                                            SysApplication.getInstance().setLoading(false);
                                        }

                                        @Override
                                        public void onSuccess(
                                                final NotzzBean bean) {
                                            notzzBean = bean;
                                            new StringBuilder("Already set NotzzFragment.notzzBean: ")
                                                    .append(notzzBean == null ? "null"
                                                            : ("notzzId:" + notzzBean.notzzId));
                                            final Intent intent;
                                            // When logged in, the action is marked read and
                                            // CommentActivity opens. Otherwise LoginActivity opens
                                            // with nextPage "CommentActivity", and
                                            // "unreadActionId" is added only when id > 0. With id
                                            // -1, for example, no such extra is set.
                                            if (SysApplication.isLogin) {
                                                ServerApi.markActionRead(id);
                                                intent = new Intent(context,
                                                        CommentActivity.class);
                                            } else {
                                                FrequencyUtil.getInstance()
                                                        .browseTimes.put(1, 1);
                                                intent = new Intent(context,
                                                        LoginActivity.class);
                                                intent.putExtra(
                                                        "nextPage",
                                                        "CommentActivity");
                                                if (id > 0) {
                                                    intent.putExtra(
                                                            "unreadActionId",
                                                            id);
                                                }
                                            }

                                            intent.putExtra(
                                                    "notzzId",
                                                    notzzId);
                                            intent.putExtra(
                                                    "fromPage",
                                                    fromPage.toString());

                                            // Mention the user unless it is the current user
                                            if (mentionUserId > 0 && mentionUserId != SysApplication.userId) {
                                                intent.putExtra("mentionUserId",
                                                        mentionUserId);

                                                if (!TextUtils.isEmpty(mentionName)) {
                                                    intent.putExtra("mentionName", mentionName);
                                                }
                                            }

                                            // Coming from SUPERSTAR_BOARD, SUPERSTAR_SEARCH or
                                            // ACTION, the screen is started for a result with the
                                            // COMMENT code, which requires context to be an
                                            // Activity. Any other source uses a plain start.
                                            switch (fromPage) {
                                                case SUPERSTAR_BOARD:
                                                case SUPERSTAR_SEARCH:
                                                case ACTION:
                                                    ((Activity) context)
                                                            .startActivityForResult(intent, ScreenType.COMMENT.code);

                                                    break;
                                                default:
                                                    context.startActivity(intent);
                                                    break;
                                            }
                                        }
                                    }).execute();
                        } else {
                            // Same intent building as the download success path, but with the bean
                            // already found locally, so no download happens.
                            final Intent intent;
                            if (SysApplication.isLogin) {
                                ServerApi.markActionRead(id);
                                intent = new Intent(context,
                                        CommentActivity.class);
                            } else {
                                FrequencyUtil.getInstance()
                                        .browseTimes.put(1, 1);
                                intent = new Intent(context,
                                        LoginActivity.class);
                                intent.putExtra("nextPage",
                                        "CommentActivity");
                                if (id > 0) {
                                    intent.putExtra("unreadActionId",
                                            id);
                                }
                            }

                            intent.putExtra("notzzId",
                                    notzzId);
                            intent.putExtra("fromPage",
                                    fromPage.toString());

                            // Mention the user unless it is the current user
                            if (mentionUserId > 0 && mentionUserId != SysApplication.userId) {
                                intent.putExtra("mentionUserId",
                                        mentionUserId);

                                if (!TextUtils.isEmpty(mentionName)) {
                                    intent.putExtra("mentionName", mentionName);
                                }
                            }

                            switch (fromPage) {
                                case SUPERSTAR_BOARD:
                                case SUPERSTAR_SEARCH:
                                case ACTION:
                                    ((Activity) context)
                                            .startActivityForResult(intent, ScreenType.COMMENT.code);

                                    break;
                                default:
                                    context.startActivity(intent);
                                    break;
                            }
                        }
                    } else {
                        new StringBuilder("Open reply - lastCommentBean:").append(result);
                        AmplitudeUtils.writeData("Boost_Mentioned",
                                "Feed_Reply");
                        // The reply page uses the last comment's author nickname as the mention
                        // name, together with the caller's mentionUserId.
                        openReplyPageWithMention(context, result,
                                isPopupKeyboard, fromPage, mentionUserId,
                                result.nickName, id);
                    }

                    // Runs once the query result is handled. When a download was started above,
                    // that download has not finished at this point.
                    AmplitudeUtils.resetActionInActivity();
                }
            }.execute();
        }
    }

    /**
     * Open reply page.
     *
     * @param context the context
     * @param bean the bean
     * @param isPopupKeyboard the is popup keyboard
     * @param fromPage the from page
     * @param mentionUserId the mention user id
     * @param mentionName the mention name
     */
    public static void openReplyPage(final Context context,
            final CommentBean bean, final boolean isPopupKeyboard,
            final ScreenType fromPage, final long mentionUserId,
            final String mentionName) {
        // Opens the reply page with no unread action id.
        openReplyPageWithMention(context, bean, isPopupKeyboard, fromPage,
                mentionUserId, mentionName, -1);
    }

    /**
     * Open reply page with mention.
     *
     * @param context the context
     * @param lastCommentBean the last comment bean
     * @param isPopupKeyboard the is popup keyboard
     * @param fromPage the from page
     * @param mentionUserId the mention user id
     * @param mentionName the mention name
     * @param id the unread action id
     */
    @SuppressLint("CommitPrefEdits")
    public static void openReplyPageWithMention(final Context context,
            final CommentBean lastCommentBean, final boolean isPopupKeyboard,
            final ScreenType fromPage, final long mentionUserId,
            final String mentionName, final long id) {
        // Nothing happens, including no transition, unless the bean is non-null with a positive
        // commentId.
        if (lastCommentBean != null && lastCommentBean.commentId > 0) {
            new StringBuilder("openReplyPage ==> commentId:").append(lastCommentBean.commentId)
                    .append(", fromPage:").append(fromPage)
                    .append(", mentionUserId:").append(mentionUserId)
                    .append(", mentionName:").append(mentionName);
            final Intent intent;
            if (SysApplication.isLogin) {
                intent = new Intent(context, CommentReplyActivity.class);
                ServerApi.markActionRead(id);
            } else {
                FrequencyUtil.getInstance().browseTimes.put(1, 1);
                intent = new Intent(context, LoginActivity.class);
                intent.putExtra("nextPage",
                        "CommentReplyActivity");
                if (id > 0) {
                    intent.putExtra("unreadActionId", id);
                }
            }

            // Bundle keys pair with fields as written: "notzzId" takes bean.id, "msg" takes
            // thumbnail, "articon" takes image and "replyCount" takes boostCount.
            final Bundle bundle = new Bundle();
            bundle.putLong("notzzId", lastCommentBean.id);
            bundle.putLong("commentId",
                    lastCommentBean.commentId);
            bundle.putLong("userId", lastCommentBean.userId);
            bundle.putBoolean("isArtist",
                    lastCommentBean.isArtist());
            bundle.putString("userIcon", lastCommentBean.icon);
            bundle.putString("nickName",
                    lastCommentBean.nickName);
            bundle.putString("message",
                    lastCommentBean.message);
            bundle.putString("msg",
                    lastCommentBean.thumbnail);
            bundle.putString("articon",
                    lastCommentBean.image);
            bundle.putLong("time",
                    lastCommentBean.getCreateTime());
            bundle.putInt("replyCount",
                    lastCommentBean.boostCount);

            intent.putExtra("comment", bundle);
            intent.putExtra("isPopupKeyboard",
                    isPopupKeyboard);
            intent.putExtra("fromPage",
                    fromPage.toString());

            // Mention the user unless it is the current user
            if (mentionUserId > 0 && mentionUserId != SysApplication.userId
                    && !TextUtils.isEmpty(mentionName)) {
                intent.putExtra("mentionUserId",
                        mentionUserId);
                intent.putExtra("mentionName",
                        mentionName);
            }

            // From ACTION or COMMENT the screen is started for a result with the REPLY code. After
            // either start, the slide transition is applied through an Activity cast, so every
            // caller must pass an Activity.
            switch (fromPage) {
                case ACTION:
                case COMMENT:
                    ((Activity) context)
                            .startActivityForResult(intent, ScreenType.REPLY.code);

                    break;
                default:
                    context.startActivity(intent);
                    break;
            }

            ((Activity) context).overridePendingTransition(
                    R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * Clear state.
     */
    public static void clearState() {
        // Clears the feed list, the recycler view reference and the shared bean. The adapter, the
        // progress bar and the static flags are left as they are.
        notzzBeans.clear();
        notzzRecyclerView = null;
        NotzzFragment.notzzBean = null;
    }
}

/*
 * Lazily creates one process-wide manager that owns a TicketManager and a FanfeedService, each
 * built on first request. It turns a Google sign-in result into a service ticket request and
 * exposes the old account and converted package name saved from the last ticket. It also starts
 * fanfeed requests. Each task method runs a worker object in the background that completes a
 * TaskCompletionSource, then chains a handler onto that source's task with the UI thread executor,
 * so the caller's TaskCallback runs on the UI thread.
 */
package mobi.quarador.music.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import io.swagger.client.membership.model.MembershipServiceTicketMeta;
import io.swagger.client.membership.model.MembershipServiceTicketRequest;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.UserAccount;

public final class MembershipManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static MembershipManager instance;

    private TicketManager ticketManager;
    private FanfeedService fanfeedService;

    private MembershipManager() {
    }

    public static MembershipManager getInstance() {
        if (instance == null) {
            instance = new MembershipManager();
        }
        return instance;
    }

    /**
     * Built on first use. Its constructor loads the saved ticket and login state from preferences
     * and sets the static ticket API that LoginProgressActivity also uses.
     */
    public final TicketManager getTicketManager() {
        if (ticketManager == null) {
            ticketManager = new TicketManager();
        }
        return ticketManager;
    }

    /**
     * Does nothing when sign-in failed, and in that case the TicketManager's callback is not
     * called. The caller must set TicketManager.activity beforehand, because a 417 reply uses it
     * to start the migration screen.
     */
    public final void handleGoogleSignInResult(GoogleSignInResult result) {
        TicketManager ticketManager = getTicketManager();
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            String email = acct.getEmail();
            String idToken = acct.getIdToken();
            String displayName = acct.getDisplayName();
            Uri picture = acct.getPhotoUrl();
            String id = acct.getId();
            Context ctx = SysApplication.getAppContext();
            String oldAccount = UserAccount.instance.getUserAccount();

            int idProvider = 1;
            int platform = 0;
            int clientId = SysApplication.getInstance().getClientVersion();
            MembershipServiceTicketRequest request = new MembershipServiceTicketRequest();
            request.setId(email);
            request.setPassword(idToken);
            request.setClientIdentifier(SysApplication.getInstance().getAppId());
            request.setClientVersion(clientId);
            request.setPackageName(SysApplication.getInstance().getPackageName());
            request.setIdProvider(idProvider);
            request.setOldAccount(oldAccount);
            request.setPlatform(platform);

            // The country comes from the device locale; for example, an English (United States)
            // locale gives "US".
            String countryCode = ctx.getResources().getConfiguration().locale.getCountry();
            MembershipServiceTicketMeta meta = new MembershipServiceTicketMeta();
            meta.setNickName(displayName);
            meta.setEmail(email);
            // A missing photo URL becomes an empty string instead of null.
            meta.setPicture(picture != null ? picture.toString() : "");
            meta.setSocialId(id);
            meta.setFirstName("");
            meta.setLastName("");
            meta.setCountryCode(countryCode);
            meta.setPhone("");
            request.setMeta(meta);

            ticketManager.submitTicketRequest(request, LoginType.TYPE_GOOGLE);
        }
    }

    /**
     * Returns "" both when not logged in and when nothing was saved. The value comes from the last
     * successful ticket response.
     */
    public final String getOldAccount() {
        if (!SysApplication.getInstance().isLogin) {
            return "";
        }

        TicketManager ticketManager = getTicketManager();
        String s = ticketManager.oldAccount;
        if (TextUtils.isEmpty(s)) {
            s = "";
        }
        return s;
    }

    /**
     * When not logged in this returns the app's own package name. When logged in with nothing
     * saved it returns "", not the app's name; for example, a login whose response had no package
     * name gives "".
     */
    public final String getConvertPackageName() {
        String packageName = SysApplication.getInstance().getPackageName();

        if (!SysApplication.getInstance().isLogin) {
            return packageName;
        }

        TicketManager ticketManager = getTicketManager();
        packageName = ticketManager.convertPackageName;
        if (TextUtils.isEmpty(packageName)) {
            packageName = "";
        }
        return packageName;
    }

    /**
     * Built on first use and shared by every task method, so all fanfeed calls go through one
     * ApiClient.
     */
    public final FanfeedService getFanfeedService() {
        if (fanfeedService == null) {
            fanfeedService = new FanfeedService();
        }
        return fanfeedService;
    }

    /**
     * The worker and the handler get the same service instance, and the handler runs on the UI
     * thread after the worker completes tcs.
     */
    public final void taskPostDelete(long postId, TaskCallback callback) {
        FanfeedService fanfeedService = getFanfeedService();
        TaskCompletionSource tcs = new TaskCompletionSource();
        Task.callInBackground(new PostDeleteTask(fanfeedService, postId, tcs));
        tcs.getTask().continueWithTask(new PostDeleteHandler(fanfeedService, callback), Task.UI_THREAD_EXECUTOR);
    }

    public final void taskPostGet(long postId, TaskCallback callback) {
        FanfeedService fanfeedService = getFanfeedService();
        TaskCompletionSource tcs = new TaskCompletionSource();
        Task.callInBackground(new PostGetTask(fanfeedService, tcs, postId));
        tcs.getTask().continueWithTask(new PostGetHandler(fanfeedService, callback), Task.UI_THREAD_EXECUTOR);
    }

    public final void taskPostHide(long postId, TaskCallback callback) {
        FanfeedService fanfeedService = getFanfeedService();
        TaskCompletionSource tcs = new TaskCompletionSource();
        Task.callInBackground(new PostHideTask(fanfeedService, postId, tcs));
        tcs.getTask().continueWithTask(new PostHideHandler(fanfeedService, callback), Task.UI_THREAD_EXECUTOR);
    }

    public final void taskSuperstarBoost(long postId, long targetUserId, int superStarCount,
                                         TaskCallback callback) {
        FanfeedService fanfeedService = getFanfeedService();
        TaskCompletionSource tcs = new TaskCompletionSource();
        Task.callInBackground(new BoostTask(fanfeedService, postId, targetUserId, superStarCount, tcs));
        tcs.getTask().continueWithTask(new BoostHandler(fanfeedService, callback), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Delegates to FanfeedService with a null lastId.
     */
    public final void taskSuperstarGet(List<Long> postIds, int rankCount, TaskCallback callback) {
        FanfeedService fanfeedService = getFanfeedService();
        fanfeedService.taskSuperstarGet(postIds, rankCount, null, callback);
    }

    public final void taskCommentGet(long postId, int start, TaskCallback callback) {
        FanfeedService fanfeedService = getFanfeedService();
        // The page size is fixed at 20, and start is passed to the worker unchanged.
        Integer limit = 20;
        TaskCompletionSource tcs = new TaskCompletionSource();
        Task.callInBackground(new CommentListTask(fanfeedService, postId, start, limit, tcs));
        tcs.getTask().continueWithTask(new CommentListHandler(fanfeedService, callback), Task.UI_THREAD_EXECUTOR);
    }

    public final void taskReplyGet(long postId, long commentId, int start,
                                   TaskCallback callback) {
        FanfeedService fanfeedService = getFanfeedService();
        // Uses the same fixed page size of 20 as the comment list.
        Integer limit = 20;
        TaskCompletionSource tcs = new TaskCompletionSource();
        Task.callInBackground(new ReplyListTask(fanfeedService, postId, commentId, start, limit, tcs));
        tcs.getTask().continueWithTask(new ReplyGetHandler(fanfeedService, callback), Task.UI_THREAD_EXECUTOR);
    }
}

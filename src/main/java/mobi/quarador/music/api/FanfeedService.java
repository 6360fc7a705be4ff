/*
 * Builds one ApiClient whose base path is the API URL followed by "/fanfeed_", the environment
 * type and "/v1", and creates each endpoint wrapper on top of that same client the first time it
 * is asked for. MembershipManager keeps the single instance and starts most fanfeed calls itself.
 * The superstar list request here follows the same pattern as those calls. A worker object runs on
 * a background thread and completes a TaskCompletionSource, and a handler chained onto that
 * source's task passes the result to the caller's TaskCallback on the UI thread.
 */
package mobi.quarador.music.api;

import bolts.Task;
import bolts.TaskCompletionSource;

import io.swagger.client.ApiClient;
import io.swagger.client.fanfeed.api.CommentApi;
import io.swagger.client.fanfeed.api.PostApi;
import io.swagger.client.fanfeed.api.QuotaApi;
import io.swagger.client.fanfeed.api.ReplyApi;
import io.swagger.client.fanfeed.api.ResourceApi;
import io.swagger.client.fanfeed.api.SuperstarApi;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.EnvSelector;

public final class FanfeedService {
    /**
     * Shared by every endpoint wrapper below, so each of them uses the base path set in the
     * constructor.
     */
    ApiClient apiClient;
    QuotaApi quotaApi;
    ResourceApi resourceApi;
    PostApi postApi;
    CommentApi commentApi;
    ReplyApi replyApi;
    SuperstarApi superstarApi;

    /**
     * Receives the ids of the posts the user has hidden (through PostHideGetHandler); a failed
     * request leaves the caller's list as it is.
     */
    public abstract static class PostHideCallback implements TaskCallback {
        public abstract void onPostHideList(List<Long> postIds);

        @Override
        @SuppressWarnings("unchecked")
        public final void onSuccess(Object result) {
            // Unchecked cast: the handler has to pass a List<Long>, or a ClassCastException is
            // thrown here before the subclass sees anything.
            onPostHideList((List<Long>) result);
        }

        @Override
        public final void onFailure() {
        }
    }

    /**
     * Package-private; MembershipManager.getFanfeedService creates it once and hands the same
     * instance to every task.
     */
    FanfeedService() {
        apiClient = new ApiClient();
        apiClient.setBasePath(EnvSelector.getApiUrl() + "/fanfeed_" + EnvSelector.getEnvType() + "/v1");
    }

    // API endpoints are created lazily on first use
    PostApi getPostApi() {
        if (postApi == null) {
            postApi = new PostApi(apiClient);
        }
        return postApi;
    }

    /**
     * Goes through MembershipManager's TicketManager, so the first call builds that manager, which
     * loads the saved ticket from preferences.
     */
    static String getServiceId() {
        // The saved login ticket is the Authorization value of every call.
        return String.valueOf(MembershipManager.getInstance().getTicketManager().ticket);
    }

    SuperstarApi getSuperstarApi() {
        if (superstarApi == null) {
            superstarApi = new SuperstarApi(apiClient);
        }
        return superstarApi;
    }

    CommentApi getCommentApi() {
        if (commentApi == null) {
            commentApi = new CommentApi(apiClient);
        }
        return commentApi;
    }

    ReplyApi getReplyApi() {
        if (replyApi == null) {
            replyApi = new ReplyApi(apiClient);
        }
        return replyApi;
    }

    /**
     * The background task completes tcs, and the handler is chained onto tcs with the UI thread
     * executor, so the callback may touch views. lastId is passed through unchanged;
     * MembershipManager always passes null.
     */
    public final void taskSuperstarGet(List<Long> postIds, int rankCount, String lastId,
                                       TaskCallback callback) {
        final TaskCompletionSource tcs = new TaskCompletionSource();

        SuperstarListTask callableSuperStarList = new SuperstarListTask(this, postIds, rankCount, lastId, tcs);
        Task.callInBackground(callableSuperStarList);

        SuperstarListHandler contTask = new SuperstarListHandler(this, callback);
        tcs.getTask().continueWithTask(contTask, Task.UI_THREAD_EXECUTOR);
    }
}

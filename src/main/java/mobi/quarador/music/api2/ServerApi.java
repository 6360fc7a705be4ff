/*
 * Builds the app's profile, subscription, heart-count, like, mark-read and superstar requests and
 * sends them through the OkHttp client from SysApplication, passing each reply to its own callback
 * class in this package. The POST requests encrypt each form field name and value with CryptoUtil
 * and send the app's package name in a store_package_name header. The superstar fetch is a GET
 * whose query parameters are URL-encoded. Every call is asynchronous and returns before the reply.
 * The account-based requests log and return early when the account is empty. Exceptions while
 * building a request are caught and logged, and only addSuperStar and fetchSuperStars pass them on
 * to their callback.
 */
package mobi.quarador.music.api2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.c.callback.DataCallback;
import mobi.quarador.music.c.callback.DoneCallback;
import mobi.quarador.music.c.callback.IdCallback;
import mobi.quarador.music.c.callback.ProgressCallback;
import mobi.quarador.music.c.callback.StartStopCallback;
import mobi.quarador.music.realtime.RealTimeMessageUtil;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.EnvSelector;
import mobi.quarador.music.standard.CryptoUtil;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.util.UserAccount;

import org.json.JSONArray;

/**
 * The ServerApi is to provide the API to communicate with server.
 */
public final class ServerApi {

    private static final String TAG = "FenretecAPI";

    /**
     * Takes the account explicitly: fetchUserProfile passes the stored account, while
     * SubsResponseCallback passes the account its own request used.
     */
    static void fetchUserProfileFor(String account, final IdCallback callback) {
        final String url = EnvSelector.getWebUrl() + "/EMS/user_profile";
        SysApplication.getInstance();
        // This check comes before the empty-account check. For a converted app with no old account
        // stored, RealTimeMessageUtil.syncUser(0L) is called instead, no request is sent and the
        // callback is never called.
        if (SysApplication.isConvertedApp() && TextUtils.isEmpty(MembershipManager.getInstance().getOldAccount())) {
            RealTimeMessageUtil.syncUser(0L);
            return;
        }

        if (TextUtils.isEmpty(account)) {
            Log.e(TAG, "userAccount is empty!");
            return;
        }

        try {
            // The "response" field asks for id, current_heart, account_type and device_id, which
            // UserProfileResponseCallback reads, along with optional fields such as subscription.
            RequestBody rb = new FormEncodingBuilder()
                    .add(CryptoUtil.encrypt("account"), CryptoUtil.encrypt(account))
                    .add(CryptoUtil.encrypt("packagename"), CryptoUtil.encrypt(MembershipManager.getInstance().getConvertPackageName()))
                    .add(CryptoUtil.encrypt("response"), CryptoUtil.encrypt("id,current_heart,account_type,device_id"))
                    .build();

            Request request = new Request.Builder()
                    .header("store_package_name", SysApplication.getInstance().getPackageName())
                    .url(url)
                    .method("POST", rb)
                    .build();

            // Callback signals come later from UserProfileResponseCallback on OkHttp's thread, not
            // the main thread.
            SysApplication.getInstance().getHttpClient().newCall(request).enqueue(new UserProfileResponseCallback(url, callback, account));

        } catch (Exception e) {
            Log.e(TAG, "doUserProfile - Exception: " + e);
        }
    }

    /**
     * refreshProfile decides whether a successful reply is followed by a profile fetch before
     * DoneCallback.onDone. The callback may be null.
     */
    static void querySubscriptionFor(final boolean refreshProfile, final String account, final DoneCallback callback) {
        final String url = EnvSelector.getWebUrl() + "/EMS/subs";
        if (TextUtils.isEmpty(account)) {
            Log.e(TAG, "userAccount is empty!");
            return;
        }

        // With subscriptions turned off, it returns without a request and without notifying the
        // callback.
        if (!SysApplication.getInstance().isSubscriptionEnabled()) {
            return;
        }

        new StringBuilder().append("doSubs - account: ").append(account)
                .append(", device_id: ").append(SysApplication.getInstance().getAppId());

        try {
            // This form also carries the app id as device_id, the same value
            // UserProfileResponseCallback compares with the device_id the server returns.
            RequestBody rb = new FormEncodingBuilder()
                    .add(CryptoUtil.encrypt("account"), CryptoUtil.encrypt(account))
                    .add(CryptoUtil.encrypt("packagename"), CryptoUtil.encrypt(MembershipManager.getInstance().getConvertPackageName()))
                    .add(CryptoUtil.encrypt("device_id"), CryptoUtil.encrypt(SysApplication.getInstance().getAppId()))
                    .build();

            Request request = new Request.Builder()
                    .header("store_package_name", SysApplication.getInstance().getPackageName())
                    .url(url)
                    .method("POST", rb)
                    .build();

            SysApplication.getInstance().getHttpClient().newCall(request).enqueue(new SubsResponseCallback(url, refreshProfile, account, callback));

        } catch (Exception e) {
            Log.e(TAG, "doSubs - Exception: " + e);
        }
    }

    /**
     * Reads the stored account itself. CheckHeartCallback saves the bracketed heart count from the
     * reply and reports it as onStart or onStop.
     */
    public static void queryAccount(final StartStopCallback callback) {
        final String url = EnvSelector.getWebUrl() + "/EMS/qry";
        String userAccount = UserAccount.instance.getUserAccount();
        if (TextUtils.isEmpty(userAccount)) {
            Log.e(TAG, "userAccount is empty!");
            return;
        }

        try {
            RequestBody rb = new FormEncodingBuilder()
                    .add(CryptoUtil.encrypt("account"), CryptoUtil.encrypt(userAccount))
                    .add(CryptoUtil.encrypt("packagename"), CryptoUtil.encrypt(MembershipManager.getInstance().getConvertPackageName()))
                    .build();

            Request request = new Request.Builder()
                    .header("store_package_name", SysApplication.getInstance().getPackageName())
                    .url(url)
                    .method("POST", rb)
                    .build();

            SysApplication.getInstance().getHttpClient().newCall(request).enqueue(new CheckHeartCallback(url, callback));

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
        }
    }

    /**
     * Hears only the user id that fetchUserProfile reports.
     */
    public abstract static class UserIdCallback implements IdCallback {
        /**
         * Gets the id passed to onItemSelected. onStart and onEnd are final and empty, so a
         * subclass never sees the error outcomes that UserProfileResponseCallback reports through
         * them.
         */
        public abstract void onUserId(long userId);

        @Override
        public final void onStart() {
        }

        @Override
        public final void onItemSelected(long id) {
            onUserId(id);
        }

        @Override
        public final void onEnd() {
        }
    }

    /**
     * An empty stored account makes fetchUserProfileFor log and return without calling the
     * callback.
     */
    public static void fetchUserProfile(final IdCallback callback) {
        fetchUserProfileFor(UserAccount.instance.getUserAccount(), callback);
    }

    public static void querySubscription(final boolean refreshProfile, final DoneCallback callback) {
        querySubscriptionFor(refreshProfile, UserAccount.instance.getUserAccount(), callback);
    }

    public static void addSuperStar(final boolean isFree, long superStarId, int likeCount, long boostToId, final ProgressCallback callback) {
        final String url = EnvSelector.getWebUrl() + "/EMS/dmo_ntz_s_like";
        String userAccount = UserAccount.instance.getUserAccount();
        if (TextUtils.isEmpty(userAccount)) {
            Log.e(TAG, "userAccount is empty!");
            return;
        }

        // A non-positive id sends nothing and, unlike a failure while building the request, does
        // not call onFailure.
        if (superStarId <= 0) {
            return;
        }
        // A non-positive count is sent as 1; for example 0 or -3 becomes 1, and this adjusted
        // value is what SuperStarResultNotifier later reports and charges.
        if (likeCount <= 0) {
            likeCount = 1;
        }

        try {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder()
                    .add(CryptoUtil.encrypt("account"), CryptoUtil.encrypt(userAccount))
                    .add(CryptoUtil.encrypt("packagename"), CryptoUtil.encrypt(MembershipManager.getInstance().getConvertPackageName()))
                    .add(CryptoUtil.encrypt("notzz_id"), CryptoUtil.encrypt(String.valueOf(superStarId)))
                    .add(CryptoUtil.encrypt("like_count"), CryptoUtil.encrypt(String.valueOf(likeCount)));
            // boost_to_id is added to the form only when positive, so 0 or below sends no boost
            // target.
            if (boostToId > 0) {
                formBuilder.add(CryptoUtil.encrypt("boost_to_id"), CryptoUtil.encrypt(String.valueOf(boostToId)));
            }
            RequestBody rb = formBuilder.build();

            Request request = new Request.Builder()
                    .header("store_package_name", SysApplication.getInstance().getPackageName())
                    .url(url)
                    .method("POST", rb)
                    .build();

            // The callback keeps superStarId, isFree and the adjusted likeCount because the reply
            // itself only carries a success flag, and the tracking event and progress report need
            // these values.
            SysApplication.getInstance().getHttpClient().newCall(request).enqueue(new SuperStarResponseCallback(url, callback, superStarId, isFree, likeCount));

        } catch (Exception e) {
            // A failure while building the request is reported through onFailure, the same path used
            // for server-side failure.
            Log.e(TAG, "doAddSuperStar - Exception: " + e);
            new StringBuilder().append("doAddSuperStar - Exception: ").append(e);
            callback.onFailure();
        }
    }

    /**
     * Non-positive ids are ignored before the empty-account check.
     */
    public static void markActionRead(long actionId) {
        if (actionId <= 0) {
            return;
        }

        final String url = EnvSelector.getWebUrl() + "/EMS/actinfo_set_read";
        new StringBuilder().append("URL: ").append(url)
                .append(", actionId: ").append(actionId);
        String userAccount = UserAccount.instance.getUserAccount();
        if (TextUtils.isEmpty(userAccount)) {
            Log.e(TAG, "userAccount is empty!");
            return;
        }

        try {
            // The UI side runs before the request is sent and whatever its outcome: the flag is
            // set and a FragmentRefreshRunnable is posted. The cached action list changes only
            // after the server confirms.
            ActionFragment.needsMarkRead = true;
            new Handler(Looper.getMainLooper()).post(new FragmentRefreshRunnable());
        } catch (Exception e) {
            Log.e(TAG, "doReadAction refresh view Exception: " + e);
        }

        try {
            RequestBody rb = new FormEncodingBuilder()
                    .add(CryptoUtil.encrypt("account"), CryptoUtil.encrypt(userAccount))
                    .add(CryptoUtil.encrypt("packagename"), CryptoUtil.encrypt(MembershipManager.getInstance().getConvertPackageName()))
                    .add(CryptoUtil.encrypt("action_log_id"), CryptoUtil.encrypt(String.valueOf(actionId)))
                    .build();

            Request request = new Request.Builder()
                    .header("store_package_name", SysApplication.getInstance().getPackageName())
                    .url(url)
                    .method("POST", rb)
                    .build();

            // The caller gets no result; MarkReadResponseCallback updates the cached list on
            // OkHttp's thread.
            SysApplication.getInstance().getHttpClient().newCall(request).enqueue(new MarkReadResponseCallback(url, actionId));

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
        }
    }

    /**
     * Wraps the id in a one-element list, so this sends the same request as fetchSuperStars with
     * that single id.
     */
    public static void fetchSuperStar(long feedId, int rankCount, DataCallback callback) {
        List<Long> feedIds = Collections.singletonList(Long.valueOf(feedId));
        fetchSuperStars(feedIds, rankCount, callback);
    }

    public static void fetchSuperStars(final List<Long> feedIds, final int rankCount, DataCallback callback) {
        // A null or empty list calls onEmpty at once on the caller's thread instead of sending a
        // request.
        if (feedIds == null || feedIds.size() == 0) {
            if (callback != null) {
                callback.onEmpty();
            }
            return;
        }
        try {
            // The ids are turned into a JSON array, so ids 12 and 34 become [12,34], which
            // urlEncode turns into feedIds=%5B12%2C34%5D.
            JSONArray jsArray = new JSONArray(feedIds);
            new StringBuilder().append("jsArray: ").append(jsArray.toString());

            // This path is built from EnvSelector's API URL and environment type, not the web URL
            // used by the POST requests, and no field is encrypted.
            String url = EnvSelector.getApiUrl() + "/feed_" + EnvSelector.getEnvType() + "/v1/superstar" +
                    "?feedIds=" + urlEncode(jsArray.toString()) + "&rankCount=" + rankCount;

            Request request = new Request.Builder()
                    .url(url)
                    .header("store_package_name", SysApplication.getInstance().getPackageName())
                    .method("GET", null)
                    .build();

            // FeedResponseCallback delivers both results and network failures on the main thread.
            SysApplication.getInstance().getHttpClient().newCall(request).enqueue(new FeedResponseCallback(callback));

        } catch (Exception e) {
            new StringBuilder().append("Exception: ").append(e);
            // Unlike the callback's own reports, this onEmpty runs right away on the caller's
            // thread.
            if (callback != null) {
                callback.onEmpty();
            }
        }
    }

    /**
     * Returns "" for null or empty input, and falls back to the raw content only if UTF-8 encoding
     * is reported as unsupported.
     */
    private static String urlEncode(String content) {
        String result = "";
        if (TextUtils.isEmpty(content)) {
            return result;
        }

        result = content;
        try {
            result = URLEncoder.encode(content, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "getHeaderKey - UnsupportedEncodingException: " + e);
        }
        return result;
    }
}

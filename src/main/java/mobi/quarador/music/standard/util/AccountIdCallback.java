/*
 * Turns the outcome of an account id lookup into a StatusCallback result. On a selected id, it
 * pushes the id to the real-time messaging layer and compares the application's app id with the
 * one stored under "pref_app_id". If they differ, the new value is saved and a subscription query
 * runs before success is reported; otherwise success is reported at once. The start path queries
 * subscriptions first and then reports the application's user id, and the end path reports
 * failure.
 */
package mobi.quarador.music.standard.util;

import android.preference.PreferenceManager;

import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.c.callback.DoneCallback;
import mobi.quarador.music.c.callback.IdCallback;
import mobi.quarador.music.realtime.RealTimeMessageUtil;
import mobi.quarador.music.standard.application.SysApplication;

public final class AccountIdCallback implements  IdCallback {
    final UserAccount userAccount;
    /**
     * May be null; every path checks it before reporting, so a null callback only suppresses the
     * result.
     */
    final StatusCallback callback;

    public AccountIdCallback(UserAccount userAccount, final StatusCallback callback) {
        this.userAccount = userAccount;
        this.callback = callback;
    }

    @Override
    public final void onItemSelected(final long id) {
        RealTimeMessageUtil.syncUser(id);
        final SysApplication application = SysApplication.getInstance();
        String appId = application.getAppId();
        String prefId = PreferenceManager.getDefaultSharedPreferences(application).getString("pref_app_id", "");
        // On a first run the stored value is "" while the app id is, say, "abc", so this is true
        // and the id is saved and the subscription refreshed.
        boolean updateId = !appId.equals(prefId);
        new StringBuilder("updateAppIdIfChanged - id: ").append(appId).append(", prefId: ").append(prefId);
        if (updateId) {
            application.saveAppId(appId);
        }

        if (updateId) {
            ServerApi.querySubscription(false, new DoneCallback() {
                @Override
                public final void onDone() {
                    StatusCallback callback = AccountIdCallback.this.callback;
                    if (callback != null) {
                        callback.onSuccess(String.valueOf(id));
                    }
                }
            });
        } else {
            StatusCallback callback = AccountIdCallback.this.callback;
            if (callback != null) {
                callback.onSuccess(String.valueOf(id));
            }
        }
    }

    @Override
    public final void onStart() {
        // The id is read from SysApplication.userId only inside onDone, after the query has
        // finished, not before the call.
        ServerApi.querySubscription(true, new DoneCallback() {
            @Override
            public final void onDone() {
                long id = SysApplication.userId;
                RealTimeMessageUtil.syncUser(id);
                StatusCallback callback = AccountIdCallback.this.callback;
                if (callback != null) {
                    callback.onSuccess(String.valueOf(id));
                }
            }
        });
    }

    @Override
    public final void onEnd() {
        StatusCallback callback = AccountIdCallback.this.callback;
        if (callback != null) {
            callback.onFailure();
        }
    }
}

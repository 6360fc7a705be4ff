/*
 * Holds the login ticket state. The constructor loads the saved ticket, old account, converted
 * package name and last login type from the default SharedPreferences and sets up the static
 * ServiceTicketApi. submitTicketRequest posts a ticket request on a background thread and handles
 * the reply on the UI thread. Success stores the ticket and account data in both the fields and
 * preferences, a 417 reply opens LoginProgressActivity with the reply body, and any other error
 * reports failure. The public activity and callback fields are read only when the reply arrives,
 * so callers set them before submitting.
 */
package mobi.quarador.music.api;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.membership.api.ServiceTicketApi;
import io.swagger.client.membership.model.MembershipServiceTicket;
import io.swagger.client.membership.model.MembershipServiceTicketContent;
import io.swagger.client.membership.model.MembershipServiceTicketRequest;

import java.util.concurrent.Callable;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.EnvSelector;

public final class TicketManager {
    private ApiClient apiClient;

    /**
     * Empty until a login stores one; FanfeedService reads it through getServiceId.
     */
    public String ticket;
    public LoginType loginType;
    public Activity activity;
    public SourceType sourceType;
    /**
     * Read when the reply arrives, not when the request is made; the 417 path never calls it.
     */
    public TaskCallback callback;

    String oldAccount;
    String convertPackageName;

    /**
     * Static and replaced by each new TicketManager; LoginProgressActivity calls it directly for
     * the migration post.
     */
    static ServiceTicketApi ticketApi;

    public TicketManager() {
        apiClient = new ApiClient();
        apiClient.setBasePath(EnvSelector.getApiUrl());

        ticketApi = new ServiceTicketApi(apiClient);

        // ticket from last login
        ticket = PreferenceManager.getDefaultSharedPreferences(
                SysApplication.getAppContext()).getString("Pref_Ticket", "");

        oldAccount = PreferenceManager.getDefaultSharedPreferences(
                SysApplication.getAppContext()).getString("Pref_Old_Account", "");

        convertPackageName = PreferenceManager.getDefaultSharedPreferences(
                SysApplication.getAppContext()).getString("Pref_Converted_Package_Name", "");

        // Falls back to TYPE_NONE when nothing was saved or the saved text is not a constant name.
        loginType = LoginType.parse(PreferenceManager.getDefaultSharedPreferences(
                SysApplication.getAppContext()).getString("Pref_Last_Login_Type", LoginType.TYPE_NONE.toString()));
    }

    final void submitTicketRequest(final MembershipServiceTicketRequest request, final LoginType loginType) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SysApplication.getAppContext());
        SharedPreferences.Editor editor = sp.edit();
        // Nickname and icon are committed before the request is sent, so they are kept even when
        // the login fails.
        editor.putString("myNickName", request.getMeta().getNickName());
        editor.putString("myIcon", request.getMeta().getPicture());
        editor.commit();

        final TaskCompletionSource tcs = new TaskCompletionSource();
        Callable<Void> callableStTGet = new Callable<Void>() {
            public final Void call() {
                try {
                    // A blocking network call run through callInBackground. Only ApiException
                    // becomes an error, which is why the continuation can cast getError() to it.
                    MembershipServiceTicket response = TicketManager.ticketApi.membershipStV1StPost(request);
                    tcs.setResult(response);
                } catch (ApiException e) {
                    tcs.setError(e);
                }
                return null;
            }
        };
        Task.callInBackground(callableStTGet);

        Continuation contTask = new Continuation() {
            public final Object then(Task task) {
                if (task.isFaulted()) {
                    ApiException e = (ApiException) task.getError();
                    int errorCode = e.getCode();
                    Log.e("ApiMembership", "doLoginGetOldAccount - error code: " + errorCode + ", msg: " + e.getMessage());
                    switch (errorCode) {
                        // The login type is stored and persisted even though no ticket exists yet.
                        // The error body is passed on as MigrationInput, which
                        // LoginProgressActivity parses as a MembershipMigrationRequest.
                        case 417:
                            // the account needs migrating first
                            TicketManager ticketManager = TicketManager.this;

                            ticketManager.loginType = loginType;
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SysApplication.getAppContext());
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("Pref_Last_Login_Type", ticketManager.loginType.toString());
                            editor.commit();

                            String input = e.getResponseBody();
                            // Requires activity to have been set, and the callback is not called
                            // on this path.
                            Intent i = new Intent(ticketManager.activity, LoginProgressActivity.class);
                            i.putExtra("MigrationInput", input);
                            ticketManager.activity.startActivity(i);
                            break;
                        default:
                            if (callback != null) {
                                callback.onFailure();
                            }
                            break;
                    }
                } else {
                    TicketManager ticketManager = TicketManager.this;
                    MembershipServiceTicket response = (MembershipServiceTicket) task.getResult();
                    String ticket = response.getTicket();
                    MembershipServiceTicketContent content = response.getContent();
                    // An empty ticket leaves the stored ticket and login type unchanged. The old
                    // account and package name below are still overwritten, and onSuccess still
                    // fires.
                    if (!TextUtils.isEmpty(ticket)) {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SysApplication.getAppContext());
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("Pref_Ticket", ticket);
                        // apply writes in the background, while every other preference write here
                        // uses commit, which blocks until the write is done.
                        editor.apply();

                        ticketManager.ticket = ticket;
                        ticketManager.loginType = loginType;
                        ticketManager.saveLastLoginToPref();
                    }

                    content.getSub();
                    content.getIss();
                    content.getAud();
                    content.getExp();
                    content.getIat();
                    content.getPermissions();
                    content.getAppId();
                    content.getMemberId();
                    String packageName = content.getPackageName();
                    String oldAccount = content.getOldAccount();
                    ticketManager.saveOldAccountToPref(oldAccount);
                    ticketManager.saveConvertPackageNameToPref(packageName);

                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }
                return null;
            }
        };
        tcs.getTask().continueWith(contTask, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Keeps the field and the preference in step, so MembershipManager.getOldAccount sees the
     * value now and the constructor reloads it after a restart.
     */
    void saveOldAccountToPref(String oldAccount) {
        this.oldAccount = oldAccount;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SysApplication.getAppContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Pref_Old_Account", oldAccount);
        editor.commit();
    }

    /**
     * Updates the field and the preference together, so getConvertPackageName and the next
     * constructor both see the same value.
     */
    void saveConvertPackageNameToPref(String packageName) {
        this.convertPackageName = packageName;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SysApplication.getAppContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Pref_Converted_Package_Name", packageName);
        editor.commit();
    }

    /**
     * Stores the constant's name, which LoginType.parse turns back into the constant in the
     * constructor; for example, TYPE_GOOGLE is saved as "TYPE_GOOGLE".
     */
    void saveLastLoginToPref() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SysApplication.getAppContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Pref_Last_Login_Type", loginType.toString());
        editor.commit();
    }
}

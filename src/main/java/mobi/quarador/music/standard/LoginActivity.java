/*
 * Sends login and logout requests to the right screen and updates the app's session state. When
 * centralized login is off, the same intent is re-targeted to FanBoardLoginActivity and this
 * activity closes. When the user is logged in and the caller asks for "logout", the stored ticket
 * and last login type are cleared and CentralizeLoginActivity opens with the previous login type.
 * LogoutCallback then resets local flags and starts ServerLogoutTask. When the user is not logged
 * in, this activity closes and fills TicketManager with the source, activity and LoginCallback. It
 * then opens CentralizeLoginActivity with the login and entry types. If the user is logged in
 * without a logout request, neither branch runs.
 */
package mobi.quarador.music.standard;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import quarador.android.a090manika.R;

import io.swagger.client.membership.model.MembershipServiceTicket;

import mobi.quarador.music.api.CentralizeLoginActivity;
import mobi.quarador.music.api.LoginType;
import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.api.SourceType;
import mobi.quarador.music.api.TaskCallback;
import mobi.quarador.music.api.TicketManager;
import mobi.quarador.music.realtime.RealTimeMessageUtil;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ResultCallback;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseDrawerActivity {

    /**
     * Holds a SourceType ordinal read from the intent; it is 0 when the extra is absent.
     */
    private int entryType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //without centralized login, hand over to FanBoardLoginActivity
        SysApplication.getInstance();
        if (!SysApplication.isCentralizedLoginEnabled()) {
            Intent intent = getIntent();
            // The original intent is reused, so every extra the caller set reaches
            // FanBoardLoginActivity.
            intent.setComponent(new ComponentName(this, FanBoardLoginActivity.class));
            startActivity(intent);
            finish();
            // The return stops the rest of onCreate from running once this activity has handed off
            // and finished.
            return;
        }
        //logout requested by the caller
        String loginEvent = getIntent().getStringExtra("loginEvent");
        if (SysApplication.isLogin && "logout".equals(loginEvent)) {
            MembershipManager membershipManager = MembershipManager.getInstance();
            TaskCallback callback = new LogoutCallback(this);
            TicketManager ticketManager = membershipManager.getTicketManager();
            // TicketManager starts the logout screen through this activity, so it has to be set
            // before the startActivity call below.
            ticketManager.activity = this;
            ticketManager.ticket = "";
            ticketManager.ticket = "";
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SysApplication.getAppContext())
                    .edit();
            editor.remove("Pref_Ticket");
            editor.apply();
            // The type is read before it is reset to TYPE_NONE further down, so the logout screen
            // receives the type the user logged in with.
            LoginType logoutType = ticketManager.loginType;
            Intent intent = new Intent(ticketManager.activity, CentralizeLoginActivity.class);
            intent.putExtra("EXTRA_LOGOUT_TYPE", logoutType.ordinal());
            ticketManager.activity.startActivity(intent);
            ticketManager.loginType = LoginType.TYPE_NONE;
            SharedPreferences.Editor lastLoginEditor = PreferenceManager.getDefaultSharedPreferences(SysApplication.getAppContext())
                    .edit();
            lastLoginEditor.remove("Pref_Last_Login_Type");
            // The edit to the ticket above uses asynchronous apply, while this one writes
            // synchronously with commit before the callback runs.
            lastLoginEditor.commit();
            // onSuccess is called straight away with null, without waiting for the logout screen,
            // and it finishes this activity.
            callback.onSuccess(null);
        } else if (!SysApplication.isLogin) {
            //entry type is passed as a SourceType ordinal
            entryType = getIntent().getIntExtra("EXTRA_ENTRY_TYPE", 0);

            try {
                // finish only marks the activity to close, so the code below still runs and can
                // still use this as a context to start the next screen.
                finish();

                MembershipManager membershipManager = MembershipManager.getInstance();
                LoginCallback callback = new LoginCallback(this);
                // An entry type outside the range of SourceType values throws here; the catch
                // below logs it and no login screen opens. The default of 0 maps to the first
                // constant.
                SourceType sourceType = SourceType.values()[entryType];
                new StringBuilder("Membership_login - entryType: ").append(sourceType);
                SysApplication.getInstance();
                if (SysApplication.isCentralizedLoginEnabled()) {
                    membershipManager.getTicketManager().sourceType = sourceType;
                    TicketManager ticketManager = membershipManager.getTicketManager();
                    ticketManager.activity = this;
                    // The callback is stored on TicketManager, which holds the LoginCallback that
                    // handles the login outcome.
                    ticketManager.callback = callback;
                    new StringBuilder("doLastLogin - lastLoginType: ").append(ticketManager.loginType);
                    LoginType loginType = ticketManager.loginType;
                    new StringBuilder("doLogin - type: ").append(loginType);
                    Intent intent = new Intent(ticketManager.activity, CentralizeLoginActivity.class);
                    intent.putExtra("EXTRA_LOGIN_TYPE", loginType.ordinal());
                    intent.putExtra("EXTRA_ENTRY_TYPE", ticketManager.sourceType.ordinal());
                    ticketManager.activity.startActivity(intent);
                }
            } catch (Exception ex) {
                Log.e("LoginActivity", "onStart - Exception - ex: " + ex);
            }
        }
    }

    static final class LogoutCallback implements TaskCallback {
        final LoginActivity activity;

        LogoutCallback(LoginActivity loginActivity) {
            activity = loginActivity;
        }

        @Override
        public final void onSuccess(Object returnValue) {
            // Local session flags are cleared first, and then the drawer's login item is refreshed
            // if the drawer exists.
            SysApplication.getInstance().setLogin(false);
            if (activity.drawerHelper != null) {
                activity.drawerHelper.updateLoginItem();
            }

            if (SysApplication.getInstance().isRealTimeEnabled()) {
                RealTimeMessageUtil.sync(SysApplication.userId, false);
            }
            SysApplication.getInstance().setRegistered(false);
            // These static flags are set so that those fragments show updated content on their
            // next use.
            NotzzFragment.isDetailOpen = true;
            ActionFragment.needsRefresh = true;

            // The server-side logout runs in the background after the local state has already been
            // cleared.
            new ServerLogoutTask(activity).execute();

            activity.finish();
        }

        @Override
        public final void onFailure() {
        }
    }

    static final class LoginCallback implements TaskCallback {
        final LoginActivity activity;

        LoginCallback(LoginActivity loginActivity) {
            activity = loginActivity;
        }

        @Override
        public final void onSuccess(Object returnValue) {//returnValue is MembershipServiceTicket
            // returnValue must be a MembershipServiceTicket, or the cast throws.
            SysApplication.getInstance().doStuffAfterLogin((MembershipServiceTicket) returnValue, activity);
        }

        @Override
        public final void onFailure() {
            Log.e("LoginActivity", "onError - Membership_login");
            // The application context is used because the activity may already be finishing.
            Toast.makeText(activity.getApplicationContext(), R.string.err_login_server_fail, Toast.LENGTH_LONG).show();
        }
    }

    static final class ServerLogoutTask
            extends AsyncTask<String, String, Boolean> {
        final LoginActivity activity;

        ServerLogoutTask(LoginActivity loginActivity) {
            super();
            activity = loginActivity;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // A one-element array lets the callback store the result where doInBackground can read
            // it, since a captured local cannot be reassigned.
            final boolean[] loggedOut = new boolean[1];

            AppConfig appSettings = activity.appSettings;
            ServerClient.logout(new LogoutResultCallback(this, loggedOut));

            try {
                // give the logout callback time to run
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                // If the thread is interrupted, the trace is printed and the flag is returned as
                // it stands.
                e.printStackTrace();
            }

            // The flag is read after the wait; if the callback has not set it by then, false is
            // returned.
            return loggedOut[0];
        }

        static final class LogoutResultCallback implements ResultCallback {
            final ServerLogoutTask task;

            final boolean[] loggedOut;

            LogoutResultCallback(
                    ServerLogoutTask logoutTask,
                    boolean[] result) {
                task = logoutTask;
                loggedOut = result;
            }

            @Override
            public final void onResult(String response) {
                // A null or empty response leaves the flag false and changes nothing.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        // isNull is true both for a missing "Response" key and for a JSON null, so
                        // either case is treated as not logged out.
                        if (!responseJson.isNull("Response")) {
                            String sessionResponse =
                                    responseJson.getString("Response");
                            if (sessionResponse != null
                                    && sessionResponse.equalsIgnoreCase("OK")) {
                                loggedOut[0] = true;

                                // On success, the profile is reset and marked anonymous, the flag
                                // map is emptied and the stored user preferences are set back to
                                // "UNKNOWN" or false.
                                SysApplication.getInstance().userProfile.reset();
                                SysApplication.getInstance().userProfile.anonymous = true;
                                SysApplication.getInstance().flagMap.clear();

                                UserPrefs.setGender(task.activity, "UNKNOWN");
                                UserPrefs.setAdmin(task.activity, false);
                                UserPrefs.setAuthSrc(task.activity, "UNKNOWN");
                                UserPrefs.setAgeStr(task.activity, "UNKNOWN");
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged, and the flag stays false.
                        Log.e(
                                "LoginActivity",
                                "JSONException = " + e);
                    }
                }
            }
        }
    }
}

package mobi.quarador.music.standard;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import mobi.quarador.music.api.CentralizeLoginActivity;
import mobi.quarador.music.api.LoginType;
import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.api.SourceType;
import mobi.quarador.music.api.TaskCallback;
import mobi.quarador.music.api.TicketManager;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * Entry point for login and logout. It only dispatches to other activities and does no UI of its
 * own.
 */
public class LoginActivity extends BaseDrawerActivity {

    private int entryType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //without centralized login, hand over to FanBoardLoginActivity
        SysApplication.getInstance();
        // With centralized login off, the original intent and its extras are forwarded to
        // FanBoardLoginActivity and this activity ends.
        if (!SysApplication.isCentralizedLoginEnabled()) {
            Intent intent = getIntent();
            intent.setComponent(new ComponentName(this, FanBoardLoginActivity.class));
            startActivity(intent);
            finish();
            return;
        }
        //logout requested by the caller
        String loginEvent = getIntent().getStringExtra("loginEvent");
        if (SysApplication.isLogin && "logout".equals(loginEvent)) {
            MembershipManager membershipManager = MembershipManager.getInstance();
            // Logout path: the ticket is cleared in memory and in preferences before
            // CentralizeLoginActivity is told which login type to sign out.
            TaskCallback callback = new LoginActivity$1(this);
            TicketManager ticketManager = membershipManager.getTicketManager();
            ticketManager.activity = this;
            ticketManager.ticket = "";
            ticketManager.ticket = "";
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SysApplication.getAppContext())
                    .edit();
            editor.remove("Pref_Ticket");
            editor.apply();
            // Read before lastLoginType is reset to TYPE_NONE below, so the logout screen receives
            // the type that was really used.
            LoginType logoutType = ticketManager.loginType;
            Intent intent = new Intent(ticketManager.activity, CentralizeLoginActivity.class);
            intent.putExtra("EXTRA_LOGOUT_TYPE", logoutType.ordinal());
            ticketManager.activity.startActivity(intent);
            ticketManager.loginType = LoginType.TYPE_NONE;
            SharedPreferences.Editor lastLoginEditor = PreferenceManager.getDefaultSharedPreferences(SysApplication.getAppContext())
                    .edit();
            lastLoginEditor.remove("Pref_Last_Login_Type");
            lastLoginEditor.commit();
            // Runs the success callback at once, without waiting for CentralizeLoginActivity to
            // finish.
            callback.onSuccess(null);
        } else if (!SysApplication.isLogin) {
            //entry type is passed as a SourceType ordinal
            entryType = getIntent().getIntExtra("EXTRA_ENTRY_TYPE", 0);

            try {
                // finish() only takes effect after onCreate returns, so the code that follows
                // still runs.
                finish();

                MembershipManager membershipManager = MembershipManager.getInstance();
                LoginActivity$2 callback = new LoginActivity$2(this);
                SourceType sourceType = SourceType.values()[entryType];
                // These builders are never logged. They have no effect.
                new StringBuilder("Membership_login - entryType: ").append(sourceType);
                SysApplication.getInstance();
                if (SysApplication.isCentralizedLoginEnabled()) {
                    membershipManager.getTicketManager().sourceType = sourceType;
                    TicketManager ticketManager = membershipManager.getTicketManager();
                    ticketManager.activity = this;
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
}

package mobi.quarador.music.standard;

import android.util.Log;
import android.widget.Toast;

import quarador.android.a090manika.R;

import io.swagger.client.membership.model.MembershipServiceTicket;

import mobi.quarador.music.api.TaskCallback;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * Callback for centralized login. It passes the ticket on or reports the failure to the user.
 */
final class LoginActivity$2 implements TaskCallback {
    final LoginActivity activity;

    LoginActivity$2(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onSuccess(Object returnValue) {//returnValue is MembershipServiceTicket
        // The cast assumes the callback always returns a MembershipServiceTicket, and a
        // ClassCastException is thrown otherwise.
        SysApplication.getInstance().doStuffAfterLogin((MembershipServiceTicket) returnValue, activity);
    }

    @Override
    public final void onFailure() {
        Log.e("LoginActivity", "onError - Membership_login");
        // Uses the application context because the activity has already called finish().
        Toast.makeText(activity.getApplicationContext(), R.string.err_login_server_fail, Toast.LENGTH_LONG).show();
    }
}

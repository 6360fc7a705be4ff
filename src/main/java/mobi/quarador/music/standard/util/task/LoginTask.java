/*
 * A TimerTask that logs in through AccountOperation. loginType picks either the Facebook call or
 * the Google call. The server's "Response" value then goes to the StringCallback: OK, ARTIST or
 * FAN go to onSuccess, and any other value goes to onError. An exception goes to onError with its
 * text. A response with no "Response" value calls neither. The callbacks run on the timer's
 * thread.
 */
package mobi.quarador.music.standard.util.task;

import android.util.Log;

import java.util.TimerTask;

import org.json.JSONObject;

import mobi.quarador.music.standard.util.callback.StringCallback;
import mobi.quarador.music.standard.util.account.AccountOperation;

public class LoginTask extends TimerTask {
    private static final String TAG = LoginTask.class.getSimpleName();
    String account = "";
    String password = "";
    String userId = "";
    String facebookToken = "";
    String googlePlusToken = "";
    String socialId = "";
    String nickname = "";
    String avatar = "";
    String facebookSecret = "";
    String loginType = "facebook";
    StringCallback listener = null;
    public LoginTask(String _loginType, String _account, String _password, String _token, String _userId, String _socialId, String _secret, StringCallback _listener) {
        // _loginType must be non-null. The token goes into the field for its type, and any other
        // type stores no token. _secret is kept only for Facebook, _socialId for every type.
        if(_loginType.equals("facebook")) {
            facebookToken = _token;
            facebookSecret = _secret;
        }
        else if(_loginType.equals("googlePlus"))
            googlePlusToken = _token;
        loginType = _loginType;
        account = _account;
        password = _password;
        userId = _userId;
        socialId = _socialId;
        listener = _listener;
    }

    @Override
    public void run() {
        try {
            JSONObject response = null;
            // Every type other than "facebook" takes the Google path. An unknown type sends an
            // empty googlePlusToken.
            if(loginType.equals("facebook"))
                response = AccountOperation.loginWithFacebook(account, userId, facebookToken, facebookSecret);
            else
                response = AccountOperation.loginWithGoogle(account, userId, googlePlusToken, socialId);
            new StringBuilder("login response = ").append(response.toString());
            // A null or missing "Response" skips both callbacks, so the listener is never told.
            if (!response.isNull("Response")) {
                if (response.getString("Response").equals("OK") ||
                        response.getString("Response").equals("ARTIST") || response.getString("Response").equals("FAN")) {
                    listener.onSuccess(response.getString("Response"));
                }
                else {
                    listener.onError(response.getString("Response"));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception:" + e);
            listener.onError(String.valueOf(e));
        }
    }
}

package mobi.quarador.music.standard;

import android.text.TextUtils;
import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.ResultCallback;
import mobi.quarador.music.standard.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the logout reply. Local user state is cleared only when "Response" equals "OK", ignoring
 * case.
 */
final class LoginActivity$3$1 implements ResultCallback {
    final LoginActivity$3 task;

    final boolean[] loggedOut;

    LoginActivity$3$1(
            LoginActivity$3 logoutTask,
            boolean[] result) {
        task = logoutTask;
        loggedOut = result;
    }

    @Override
    public final void onResult(String response) {
        // An empty or null response leaves loggedOut[0] false and changes nothing locally.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject responseJson = new JSONObject(response);
                if (!responseJson.isNull("Response")) {
                    String sessionResponse =
                            responseJson.getString("Response");
                    if (sessionResponse != null
                            && sessionResponse.equalsIgnoreCase("OK")) {
                        // Writes into the array shared with doInBackground. That method reads it
                        // once its fixed wait ends, so a later write is not seen.
                        loggedOut[0] = true;

                        SysApplication.getInstance().userProfile.reset();
                        SysApplication.getInstance().userProfile.anonymous = true;
                        SysApplication.getInstance().flagMap.clear();

                        // "UNKNOWN" is the value stored for cleared profile preferences.
                        UserPrefs.setGender(task.activity, "UNKNOWN");
                        UserPrefs.setAdmin(task.activity, false);
                        UserPrefs.setAuthSrc(task.activity, "UNKNOWN");
                        UserPrefs.setAgeStr(task.activity, "UNKNOWN");
                    }
                }
            } catch (JSONException e) {
                Log.e(
                        "LoginActivity",
                        "JSONException = " + e);
            }
        }
    }
}

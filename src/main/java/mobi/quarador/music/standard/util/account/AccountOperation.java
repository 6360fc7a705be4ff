/*
 * Signs a user in with a Facebook or Google identity by posting the account, app package name and
 * profile details to the /EMS/fbu endpoint through NetworkUtil's encrypted POST, then parsing the
 * reply as JSON. Each login also writes its details to the default SharedPreferences under
 * pref_lc_* keys. loginWithLastConfiguration later reads those keys to replay the same provider
 * login without the caller supplying the details again. The stored login type is a LoginType
 * ordinal, so both sides depend on that enum's order.
 */
package mobi.quarador.music.standard.util.account;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.UserAccount;
import mobi.quarador.music.standard.util.appbar.NetworkUtil;
import mobi.quarador.music.standard.util.exception.ConnectionFailException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountOperation {
	/**
	 * Builds the Facebook form fields, records them as the last configuration, then posts them
	 * with return_role sent as the literal string true. Network and parse failures propagate to
	 * the caller.
	 */
	public static JSONObject loginWithFacebook(String account, String nickname, String userID, String userEmail) throws ConnectionFailException,
			IllegalStateException, IOException, JSONException {
		String url = NetworkUtil.getBaseUrl() + "/EMS/fbu";
		String packagename = MembershipManager.getInstance().getConvertPackageName();
		Map<String, String> entryParameters = new HashMap<String, String>();
		entryParameters.put("account", account);
		entryParameters.put("packagename", packagename);
		entryParameters.put("nickname", nickname);
		entryParameters.put("facebookid", userID);
		entryParameters.put("fb_account", userEmail);
		entryParameters.put("return_role", "true");

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SysApplication.getAppContext());
		SharedPreferences.Editor editor = pref.edit();
		// Stored as an ordinal, so FACEBOOK is saved as 1; reordering LoginType would change how
		// saved values are read back.
		editor.putInt("pref_lc_type", LoginType.FACEBOOK.ordinal());
		editor.putString("pref_lc_package_name", packagename);
		editor.putString("pref_lc_nickname", nickname);
		editor.putString("pref_lc_id", userID);
		editor.putString("pref_lc_email", userEmail);
		// commit writes synchronously before the request, so the details stay saved even when the
		// POST below fails.
		editor.commit();

		String data = NetworkUtil.httpPostEncrypted(url, entryParameters);
		// A null reply yields an empty JSONObject rather than null; a reply that is not JSON
		// throws JSONException.
		return data != null ? new JSONObject(data) : new JSONObject();
	}

	public static JSONObject loginWithGoogle(String account, String nickname, String userID, String userIcon) throws ConnectionFailException,
			IllegalStateException, IOException, JSONException {
		// Same endpoint as Facebook, but sends googleplusid and usericon instead of facebookid,
		// fb_account and return_role.
		String url = NetworkUtil.getBaseUrl() + "/EMS/fbu";
		String packagename = MembershipManager.getInstance().getConvertPackageName();
		Map<String, String> entryParameters = new HashMap<String, String>();
		entryParameters.put("account", account);
		entryParameters.put("packagename", packagename);
		entryParameters.put("nickname", nickname);
		entryParameters.put("googleplusid", userID);
		entryParameters.put("usericon", userIcon);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SysApplication.getAppContext());
		SharedPreferences.Editor editor = pref.edit();
		// Saved as ordinal 2, which loginWithLastConfiguration routes back to this method.
		editor.putInt("pref_lc_type", LoginType.GOOGLE.ordinal());
		editor.putString("pref_lc_package_name", packagename);
		editor.putString("pref_lc_nickname", nickname);
		editor.putString("pref_lc_id", userID);
		editor.putString("pref_lc_user_icon", userIcon);
		editor.commit();

		String data = NetworkUtil.httpPostEncrypted(url, entryParameters);
		return data != null ? new JSONObject(data) : new JSONObject();
	}

	/**
	 * Returns null when no type is stored (the default NONE, ordinal 0) or when the login throws.
	 * Otherwise it returns the parsed reply, which may be empty.
	 */
	public static JSONObject loginWithLastConfiguration() {
		JSONObject rsp = null;
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SysApplication.getAppContext());
		final int lc_type = pref.getInt("pref_lc_type", LoginType.NONE.ordinal());
		if (lc_type > LoginType.NONE.ordinal()) {
			try {
				// The account comes from the current UserAccount, not from preferences.
				String userAccount = UserAccount.instance.getUserAccount();

				if (lc_type == LoginType.FACEBOOK.ordinal()) {
					String packageName = pref.getString("pref_lc_package_name", "");
					String nickname = pref.getString("pref_lc_nickname", "");
					String id = pref.getString("pref_lc_id", "");
					String email = pref.getString("pref_lc_email", "");
					// The replay saves the same values to preferences again before posting.
					rsp = loginWithFacebook(userAccount, nickname, id, email);
				} else {
					String packageName = pref.getString("pref_lc_package_name", "");
					String nickname = pref.getString("pref_lc_nickname", "");
					String id = pref.getString("pref_lc_id", "");
					String iconUrl = pref.getString("pref_lc_user_icon", "");
					rsp = loginWithGoogle(userAccount, nickname, id, iconUrl);
				}
			} catch (Exception ex) {
				// Errors are only logged, so callers get the same null as when nothing is stored.
				Log.e("AccountOperation", "doLastConfigurationLogin - ex: ", ex);
			}
		}

		return rsp;
	}
}

/*
 * Resolves and caches the user's account string by falling back through memory, shared
 * preferences, the first Google account on the device and finally the application's app id. A
 * non-empty membership account from MembershipManager overrides the result on every call. The
 * public instance and its context must be set before ServerClient calls getUserAccount.
 */
package mobi.quarador.music.standard.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.standard.application.SysApplication;

public final class UserAccount {
    public static UserAccount instance = null;
    public Context context;
    private String account;

    public final void saveAccount(String account) {
        this.account = account;
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("userAccount", this.account).commit();
    }

    /**
     * getGoogleAccount returns "" rather than null, so the app id is used whenever no Google
     * account can be read.
     */
    public final String resolveAccount() {
        boolean isAccountEmpty = true;
        String str = getGoogleAccount();
        if (str != null)
            isAccountEmpty = TextUtils.isEmpty(str);
        String auth = "";

        if (isAccountEmpty) {
            auth = SysApplication.getInstance().getAppId();
        } else {
            auth = str;
        }

        return auth;
    }

    private String getGoogleAccount() {
        String account = "";

        try {
            // Without the GET_ACCOUNTS permission the lookup is skipped and "" is returned; when
            // several Google accounts exist, only the first is used.
            if (PermissionHelper.hasPermissions(this.context, new String[]{"android.permission.GET_ACCOUNTS"})) {
                Account[] accounts = AccountManager.get(this.context).getAccountsByType("com.google");
                if (accounts.length > 0) {
                    account = accounts[0].name;
                }
            }
        } catch (SecurityException securityException) {
            Log.e("HelperUtil", "getGoogleAccount - SecurityException - ex: " + securityException);
        }

        return account;
    }

    public final String getUserAccount() {
        if (TextUtils.isEmpty(this.account)) {
            String userAccount = PreferenceManager.getDefaultSharedPreferences(this.context).getString("userAccount", "");
            if (TextUtils.isEmpty(userAccount)) {
                userAccount = resolveAccount();
                // An empty result is not saved and leaves the field empty, so the whole lookup
                // repeats on later calls until something non-empty is found.
                if (!TextUtils.isEmpty(userAccount)) {
                    saveAccount(userAccount);
                }
            }
            this.account = userAccount;
        }

        String memberAccount = MembershipManager.getInstance().getOldAccount();
        // The override replaces the in-memory field only; it is not written to preferences.
        if (!TextUtils.isEmpty(memberAccount)) {
            this.account = memberAccount;
        }

        String str = "getUserAccount - memberAccount: " + memberAccount + ", userAccount: " + this.account;

        return this.account;
    }
}

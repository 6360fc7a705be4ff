package mobi.quarador.music.standard.util.live;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import quarador.android.a090manika.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.EnvSelector;
import mobi.quarador.music.standard.util.UserAccount;

/**
 * Lazily created singleton that takes the current activity again on every getInstance call, and
 * uses it until the next one.
 */
public class LiveStreamUtil {

    /**
     * Public and reassigned by each getInstance call, so it holds whatever
     * SysApplication.currentActivity was at that moment.
     */
    public Activity activity;
    public String streamDescription;
    public String streamTitle;
    private final String tag = "LiveStreamUtil";
    private static LiveStreamUtil instance;

    public LiveStreamUtil() {
        activity = SysApplication.getInstance().currentActivity;
    }

    /**
     * Creation is guarded by a lock on the class, so only the first caller constructs the
     * instance; every later call only refreshes activity.
     */
    public static LiveStreamUtil getInstance() {
        if (instance == null) {
            synchronized  (LiveStreamUtil.class) {
                if (instance == null) {
                    instance = new LiveStreamUtil();
                }
            }
        }
        instance.activity = SysApplication.getInstance().currentActivity;
        return instance;
    }

    public final String getDeeplink() {
        String deeplink = "";

        try {
            final String avatarUrl = "https://cdn.example/" + SysApplication.shortPackageName + ".png";
            final String artistName = this.activity.getResources().getString(R.string.artistName);
            SysApplication.getInstance();
            String packageIds;
            // For a converted app, pID lists the converted package name and then this app's own
            // package, separated by a comma, which URL encoding turns into %2C.
            if (!SysApplication.isConvertedApp()) {
                packageIds = SysApplication.getInstance().getPackageName();
            } else {
                final StringBuilder sb = new StringBuilder();
                sb.append(MembershipManager.getInstance().getConvertPackageName()).append(",");
                sb.append(SysApplication.getInstance().getPackageName());
                packageIds = sb.toString();
            }
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("golive://app/?");
            sb2.append("aID=").append(URLEncoder.encode(UserAccount.instance.getUserAccount(), "UTF-8"));
            sb2.append("&pID=").append(URLEncoder.encode(packageIds, "UTF-8"));
            sb2.append("&nickname=").append(URLEncoder.encode(artistName, "UTF-8"));
            sb2.append("&avatar=").append(URLEncoder.encode(avatarUrl, "UTF-8"));

            deeplink = sb2.toString();
            // An environment code outside these four adds no ep or hs parameters.
            switch (EnvSelector.getCode()) {
                case "D":
                    deeplink += "&ep=p&hs=asia_pacific_taiwan";
                    break;
                case "S":
                    deeplink += "&ep=f&hs=asia_pacific_taiwan";
                    break;
                case "IA":
                    deeplink += "&ep=india&hs=asia_pacific_india";
                    break;
                case "P":
                    deeplink += "&ep=s&hs=us_west_california";
                    break;
            }
            // The pub and sub values are appended without URL encoding, unlike the four parameters
            // above.
            deeplink += "&pub=";
            final StringBuilder sb3 = new StringBuilder();
            sb3.append(deeplink).append(SysApplication.getInstance().getPackageName());
            deeplink = sb3.toString();
            final StringBuilder sb4 = new StringBuilder();
            sb4.append(deeplink).append("&sub=");
            final StringBuilder sb5 = new StringBuilder();
            sb5.append(sb4.toString()).append(SysApplication.getInstance().getAppId());
            deeplink = sb5.toString();
        }
        catch (UnsupportedEncodingException ex) {
            Log.e("LiveStreamUtil", "getDeeplink - UnsupportedEncodingException");
        }

        return deeplink;
    }

    public final boolean isAppInstalled(final String packageName) {
        boolean installed = false;
        final PackageManager packageManager = this.activity.getPackageManager();
        try {
            // The flag value 1 is PackageManager.GET_ACTIVITIES. Only the success or failure of
            // the lookup matters: NameNotFoundException means the package is not installed.
            packageManager.getPackageInfo(packageName, 1);
            installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.e("LiveStreamUtil", "appExist - NameNotFoundException - e: " + e);
        }
        return installed;
    }

    /**
     * The install button: opens the store page of the live streaming app.
     */
    public static final class InstallClickListener implements DialogInterface.OnClickListener {
        final LiveStreamUtil util;
        final String packageName;

        public InstallClickListener(LiveStreamUtil util, String packageName) {
            this.util = util;
            this.packageName = packageName;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // The dialog is dismissed first, so it closes even if no app can open the market link.
            // In that case the ActivityNotFoundException is only logged.
            dialog.dismiss();
            try {
                util.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                Log.e("LiveStreamUtil", "install - ActivityNotFoundException - e: " + e);
            }
        }
    }

    /**
     * The OK button: only closes the dialog.
     */
    public static final class OkClickListener implements DialogInterface.OnClickListener {
        final LiveStreamUtil util;

        public OkClickListener(LiveStreamUtil util) {
            this.util = util;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}

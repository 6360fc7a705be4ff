/*
 * Decides whether a non-artist user may post a comment, using a short, capped list of recently
 * sent comments shared by the single instance. recordComment appends each sent comment and drops
 * the oldest once the list holds coolDownLimitContent entries. canPostComment checks that list for
 * two cases: the same text repeated within intervalContextTime, or a full list sent within
 * intervalCoolDownTime. When a post is blocked, showCoolDown shows the cool-down bar, dims two
 * images, and starts a Timer that later restores them, hides the bar and drops the oldest entry.
 * onNetworkError puts the text back into the box after a failed send.
 */
package mobi.quarador.music.standard.util.cooldown;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import quarador.android.a090manika.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppUtils;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

public final class CooldownManager {
    /**
     * Created eagerly during class initialisation, and the constructor reads
     * ConfigManager.config.commentIntervalConfig, so that config must be loaded before this class
     * is first used.
     */
    private static CooldownManager instance = new CooldownManager();
    /**
     * Stays null until the first recordComment call. Entries run from oldest at index 0 to newest
     * at the end.
     */
    List<CommentEntry> recentComments;
    /**
     * Kept from the last showCoolDown call so that a later canPostComment can hide the bar again.
     */
    LinearLayout coolDownLayout;
    /**
     * These defaults are all replaced by the constructor with the configured values. The times are
     * compared against System.currentTimeMillis differences, so they are in milliseconds.
     */
    private int coolDownLimitContent = 5;
    private long intervalCoolDownTime = 60 * 1000L;  // 60 Seconds
    private long intervalContextTime = 4 * 1000L;  // 4 Seconds
    private long coolingTime = 30 * 1000L;  // 30 Seconds

    /**
     * Picks both the wording and the wait length used in showCoolDown.
     */
    private final int modeCoolDown = 0;
    private final int modeSameContent = 1;

    private final float dimmedAlpha = 0.5f;
    private final float fullAlpha = 1f;

    private CooldownManager() {
        new StringBuilder("coolDownLimitContent = ").append(ConfigManager.config.commentIntervalConfig.contentLimit);
        new StringBuilder("intervalCoolDownTime = ").append(ConfigManager.config.commentIntervalConfig.coolDownTime);
        new StringBuilder("intervalContextTime = ").append(ConfigManager.config.commentIntervalConfig.sameContentTime);
        new StringBuilder("coolingTime = ").append(ConfigManager.config.commentIntervalConfig.contentLimitCoolingTime);

        coolDownLimitContent = ConfigManager.config.commentIntervalConfig.contentLimit;
        intervalCoolDownTime = ConfigManager.config.commentIntervalConfig.coolDownTime.intValue();
        intervalContextTime = ConfigManager.config.commentIntervalConfig.sameContentTime.intValue();
        coolingTime = ConfigManager.config.commentIntervalConfig.contentLimitCoolingTime.intValue();
    }

    public static CooldownManager getInstance() {
        return instance;
    }

    /**
     * 确认留言是否可以发送，若不行则显示倒计冷却时间控件
     */
    public final boolean canPostComment(String text, final Activity activity,
                                        EditText editText, ImageView leftImage, ImageView rightImage) {
        // This method only checks. It never adds an entry, so recordComment must be called after a
        // send for either limit to take effect.
        boolean canPost = true;
        boolean isSameConent = false;
        new StringBuilder("isArtist = ").append(SysApplication.getInstance().isArtist());
        // Artists skip every check and always get true.
        if (!SysApplication.getInstance().isArtist()) {
            // Same content within the content interval.
            if (recentComments != null && !recentComments.isEmpty() && !TextUtils.isEmpty(text)) {
                // Only the newest entry is compared. For example, "hi" recorded at 1000 ms,
                // checked again at 3000 ms with a 4000 ms interval, gives 2000 < 4000, so it
                // counts as the same content.
                int lastIndex = recentComments.size() - 1;
                String latest = recentComments.get(lastIndex).text;
                Long recordTime = recentComments.get(lastIndex).timestamp;

                if (text.equals(latest) && (System.currentTimeMillis() - recordTime < intervalContextTime)) {
                    isSameConent = true;
                }
            }

            // content not the same
            if (!isSameConent) {
                // Hides any bar left from an earlier block before the burst check runs.
                if (coolDownLayout != null && coolDownLayout.getVisibility() == View.VISIBLE)
                    coolDownLayout.setVisibility(View.GONE);

                // Too many means the list is full and the oldest post is within
                // intervalCoolDownTime of both the newest post and now, e.g. 5 posts between 0 and
                // 50000 ms with a 60000 ms window.
                boolean isTooMany = recentComments != null && recentComments.size() == coolDownLimitContent && (recentComments.get(coolDownLimitContent - 1).timestamp
                        - recentComments.get(0).timestamp <= intervalCoolDownTime)
                        && (System.currentTimeMillis() - recentComments.get(0).timestamp <= intervalCoolDownTime);

                if (isTooMany) {
                    canPost = false;
                    showCoolDown(activity, editText, modeCoolDown, leftImage, rightImage);
                    AmplitudeUtils.addToData("Too_Many_Comments_At_Once", "1");
                }
            } else {
                // A repeat is blocked even if the burst limit has not been reached.
                canPost = false;
                showCoolDown(activity, editText, modeSameContent, leftImage, rightImage);
                AmplitudeUtils.addToData("The_Same_Comment", "1");
            }
            // Called after every non-artist check, whether or not the post was blocked.
            AmplitudeUtils.resetCoolDown();
        }

        return canPost;
    }

    private void showCoolDown(final Activity activity, EditText editText, int mode, final ImageView leftImage, final ImageView rightImage) {
        long time = 0L;
        // The views are looked up from the edit box's root view, so that layout must contain
        // cool_down_linear_layout, ico_clear and cool_down_wording.
        View decorView = editText.getRootView();
        coolDownLayout = (LinearLayout) decorView.findViewById(R.id.cool_down_linear_layout);
        coolDownLayout.setBackgroundResource(R.color.color_playlist_background);
        coolDownLayout.setVisibility(View.VISIBLE);

        ImageView mClear = (ImageView) decorView.findViewById(R.id.ico_clear);
        AppUtils.expandTouchArea(mClear, 100, 100, 100, 100);

        TextView wording = (TextView) decorView.findViewById(R.id.cool_down_wording);
        wording.setTextColor(activity.getResources().getColor(R.color.color_local_video_content));

        switch (mode) {
            case modeCoolDown:
                // Shows the wait in whole seconds. For example, a coolingTime of 30000 is shown as
                // "30".
                wording.setText(String.format(activity.getString(R.string.cool_down_wording), String.valueOf(coolingTime / 1000)));
                break;
            case modeSameContent:
                wording.setText(String.format(activity.getString(R.string.same_content_wording), String.valueOf(intervalContextTime / 1000)));
                break;
            default:
                break;
        }

        // Clear only hides the bar. The images stay dimmed and the timer still runs to the end.
        mClear.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View arg0) {
                coolDownLayout.setVisibility(View.GONE);
            }
        });

        // The wait matches the number shown in the wording. If the mode is not recognised, time
        // stays 0 and the timer fires at once.
        switch (mode) {
            case modeCoolDown:
                time = coolingTime;
                break;
            case modeSameContent:
                time = intervalContextTime;
                break;
            default:
                break;
        }

        // The images stay dimmed until the timer restores them.
        leftImage.setAlpha(dimmedAlpha);
        rightImage.setAlpha(dimmedAlpha);

        (new Timer()).schedule(new TimerTask() {
            @Override
            public final void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        leftImage.setAlpha(fullAlpha);
                        rightImage.setAlpha(fullAlpha);
                        coolDownLayout.setVisibility(View.GONE);
                        try {
                            // Dropping the oldest entry frees one slot. For example, after a burst
                            // block the list falls from 5 to 4, so the next burst check passes. In
                            // same-content mode this also removes the oldest entry, which may not
                            // be the repeated one.
                            if (recentComments != null && recentComments.size() > 0) {
                                recentComments.remove(0);
                            }
                        } catch (java.lang.IndexOutOfBoundsException e) {
                            Log.e("MechUtil", "IndexOutOfBoundsException e = " + e);
                        }
                    }
                });
            }
        }, time);
    }

    /**
     * A comment that could not be sent: its text goes back into the cleared edit box and the two
     * buttons are shown fully again, so it can be sent once more.
     */
    public final void onNetworkError(final String text, final Activity activity, final EditText editText,
                                     final ImageView leftImage, final ImageView rightImage) {
        // Posts to the UI thread so it can be called from a network thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Restores the text only when the box is empty, so anything typed since the send
                // is not overwritten.
                if (!TextUtils.isEmpty(text) && TextUtils.isEmpty(editText.getText())) {
                    editText.setText(text);
                    editText.setSelection(editText.getText().length());
                }
                leftImage.setAlpha(fullAlpha);
                rightImage.setAlpha(fullAlpha);
            }
        });
    }

    /**
     * 记录已发送留言
     */
    public final void recordComment(String text) {
        // The list is created on the first record.
        if (recentComments == null) {
            recentComments = new ArrayList<CommentEntry>();
        }

        // Removes the oldest entry before adding, which keeps the size at the limit. For example,
        // with a limit of 5 and 5 entries, one is removed and one is added, leaving 5.
        if (recentComments.size() == coolDownLimitContent) {
            recentComments.remove(0);
        }

        CommentEntry entry = new CommentEntry(this);
        entry.text = text;
        // Uses wall-clock time, the same clock canPostComment compares against.
        entry.timestamp = System.currentTimeMillis();
        recentComments.add(entry);
    }
}

/*
 * Holds one user's superstar standing on a feed item: who they are, how many stars they gave,
 * their rank and their latest comment in either comment model. The constructors fill different
 * subsets of fields and leave the rest at 0 or null. loadMyInfo overwrites the icon and name from
 * the current user's stored preferences.
 */
package mobi.quarador.music.standard.domain;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import io.swagger.client.fanfeed.model.FanFeedComment;

import mobi.quarador.music.standard.application.SysApplication;

public final class SuperStarBean {
    public long userId;
    public long lastCommentId;
    public long notzzId;
    public int starCount; // User superstar-ed this Feed's count.
    public String userIcon;
    public String userName;
    public CommentBean lastComment;
    public FanFeedComment lastFanFeedComment;
    public int rank;

    public SuperStarBean() {}

    /**
     * Fills item, user, icon and star count; userName stays null.
     */
    public SuperStarBean(long notzzId, long userId, String userIcon, int starCount) {
        this.notzzId = notzzId;
        this.userId = userId;
        this.userIcon = userIcon;
        this.starCount = starCount;
    }

    /**
     * Fills only the user's identity; starCount and notzzId stay 0.
     */
    public SuperStarBean(long userId, String userIcon, String userName) {
        this.userId = userId;
        this.userIcon = userIcon;
        this.userName = userName;
    }

    /**
     * The argument order differs from the first four-argument constructor: userId comes before
     * notzzId here.
     */
    public SuperStarBean(long userId, long notzzId, int starCount, long lastSuperStarCommentId) {
        this.userId = userId;
        this.notzzId = notzzId;
        this.starCount = starCount;
        this.lastCommentId = lastSuperStarCommentId;
    }

    @Override
    public String toString() {
        return "SuperStarBean{" +
                "userId=" + userId +
                ", lastCommentId=" + lastCommentId +
                ", notzzId=" + notzzId +
                ", starCount=" + starCount +
                ", userIcon='" + userIcon + '\'' +
                ", userName='" + userName + '\'' +
                ", lastComment=" + lastComment +
                ", lastFanFeedComment=" + lastFanFeedComment +
                ", rank=" + rank +
                '}';
    }

    /**
     * Reads myIcon and myNickName from the default SharedPreferences, using empty strings when
     * they are missing. userId is left unchanged. Returns this for chaining.
     */
    public SuperStarBean loadMyInfo() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance());
        this.userIcon = pref.getString("myIcon", "");
        this.userName = pref.getString("myNickName", "");
        return this;
    }
}

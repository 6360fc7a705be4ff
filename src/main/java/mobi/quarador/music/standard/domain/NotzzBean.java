package mobi.quarador.music.standard.domain;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.video.MediaTrack;

public final class NotzzBean implements MediaTrack {
    public long notzzId;
    public int likeCount;
    public int commentCount;
    public long createTime;
    public String photo;
    public String photoThumbnail;
    public String artistComment;
    public String music;
    public String deepLink;
    public String video;
    public String msg;
    public int resType;
    public String res;
    public int feedState;
    public int feedPermission;
    public String liveChannel;
    public List<CommentBean> commentList;
    public List<SuperStarBean> superStarList;
    public int myStarCount; //The count of this notzz has been superstar-ed by current login user.
    public String feedSharing;
    public boolean isDownloadTopFans;


    @Override
    public String toString() {
        return "NotzzBean{" +
                "notzzId=" + notzzId +
                ", likeCount=" + likeCount +
                ", commentCount=" + commentCount +
                ", createTime=" + createTime +
                ", photo='" + photo + '\'' +
                ", photoThumbnail='" + photoThumbnail + '\'' +
                ", artistComment='" + artistComment + '\'' +
                ", music='" + music + '\'' +
                ", deepLink='" + deepLink + '\'' +
                ", video='" + video + '\'' +
                ", msg='" + msg + '\'' +
                ", resType=" + resType +
                ", res='" + res + '\'' +
                ", feedState=" + feedState +
                ", feedPermission=" + feedPermission +
                ", liveChannel='" + liveChannel + '\'' +
                ", commentList=" + commentList +
                ", superStarList=" + superStarList +
                ", myStarCount=" + myStarCount +
                ", feedSharing='" + feedSharing + '\'' +
                ", isDownloadTopFans=" + isDownloadTopFans +
                '}';
    }

    @Override
    public long getMediaId() {
        return this.notzzId;
    }

    @Override
    public String getVideoUrl() {
        return this.video;
    }

    /**
     * Values of zero or below are ignored, so counts only ever take positive values here.
     */
    public void setCommentCount(int commentCount) {
        if (commentCount > 0) this.commentCount = commentCount;
    }

    public void setLikeCount(int likeCount) {
        if (likeCount > 0) this.likeCount = likeCount;
    }

    /**
     * Creates the list on demand, so callers never get null.
     */
    public List<CommentBean> getCommentList() {
        if (commentList == null) commentList = new ArrayList<>();
        return commentList;
    }

    /**
     * superStarList must be non-null first, or the sort throws NullPointerException.
     */
    public void sortSuperStarList() {
        Collections.sort(superStarList, new NotzzBean$1(this));
    }

    /**
     * commentList must be non-null, since this reads the field directly rather than through
     * getCommentList.
     */
    public void sortCommentList() {
        Collections.sort(commentList, new NotzzBean$2(this));
    }

    /**
     * Loads the page of comments older than the oldest one held and adds it to the list. Answers
     * whether any comment was added. Runs a network query, so it is called off the main thread.
     */
    public boolean progressiveFetchCommentList() {
        List<CommentBean> comments = getCommentList();
        if (comments.isEmpty()) return false;
        sortCommentList();
        List<CommentBean> older = DynamoDbManager.instance.queryCommentsBefore(notzzId, comments.get(0).commentId, null);
        if (older == null || older.isEmpty()) return false;
        comments.addAll(older);
        sortCommentList();
        return true;
    }

    /**
     * Blurs only when permission is 1 and the remote config also enables blurring.
     */
    public boolean isBlurFeed() {
        return feedPermission == 1 && ConfigManager.config.miscConfig.blurFeedEnable;
    }

    @Override
    public String getLiveChannel() {
        return this.liveChannel;
    }

    public boolean hasLiveChannel() {
        return !TextUtils.isEmpty(this.liveChannel);
    }
}

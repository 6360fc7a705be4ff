/*
 * Holds one fan-feed post and exposes it to the video layer through MediaTrack. The post id serves
 * as the media id, and the video and live channel fields are the media sources. Counters change
 * through setters that ignore zero and negative values. getTopComments creates the top-comment
 * list on demand, so sortComments always works on a list rather than null. Comments can be ordered
 * by ascending id in two ways: sortComments, which treats a missing id as 0, and the standalone
 * CommentIdComparator.
 */
package mobi.quarador.music.standard.domain;

import io.swagger.client.fanfeed.model.FanFeedComment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.quarador.music.standard.video.MediaTrack;

public final class FanFeedBean implements MediaTrack {
    public long postId;
    public int state;
    public String sharingLink;
    public long createTime;
    public long userId;
    public String userName;
    public String userIcon;
    public String article;
    public String deepLink;
    public int type;
    public String video;
    public String liveChannel;
    public String photo;
    public String photoThumbnail;
    public String music;
    public int superstarCount;
    public int selfSuperstarCount; //The count of this post has been superstar-ed by current login user.
    public int commentCount;
    /**
     * May be null until getTopComments replaces it with an empty list.
     */
    public List<FanFeedComment> topComments;
    public boolean isDownloadTopFans;
    public List<SuperStarBean> superStarList;
    public int startPosition = 0;

    @Override
    public String toString() {
        return "FanFeedBean{" +
                "postId=" + postId +
                ", state=" + state +
                ", sharingLink='" + sharingLink + '\'' +
                ", createTime=" + createTime +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", article='" + article + '\'' +
                ", deepLink='" + deepLink + '\'' +
                ", type=" + type +
                ", video='" + video + '\'' +
                ", liveChannel='" + liveChannel + '\'' +
                ", photo='" + photo + '\'' +
                ", photoThumbnail='" + photoThumbnail + '\'' +
                ", music='" + music + '\'' +
                ", superstarCount=" + superstarCount +
                ", selfSuperstarCount=" + selfSuperstarCount +
                ", commentCount=" + commentCount +
                ", topComments=" + topComments +
                ", isDownloadTopFans=" + isDownloadTopFans +
                ", superStarList=" + superStarList +
                ", startPosition=" + startPosition +
                '}';
    }

    @Override
    public long getMediaId() {
        return this.postId;
    }

    @Override
    public String getVideoUrl() {
        return this.video;
    }

    /**
     * Non-positive values are ignored, so a 0 from a partial update never clears a known count;
     * for example, setCommentCount(0) after 12 keeps 12.
     */
    public void setCommentCount(int commentCount) {
        if (commentCount > 0) this.commentCount = commentCount;
    }

    /**
     * Same rule as setCommentCount: only positive values are stored.
     */
    public void setSuperstarCount(int superstarCount) {
        if (superstarCount > 0) this.superstarCount = superstarCount;
    }

    public List<FanFeedComment> getTopComments() {
        if (topComments == null) topComments = new ArrayList<>();
        return topComments;
    }

    /**
     * Sorts the top comments by ascending comment id; a missing id counts as 0.
     */
    public void sortComments() {
        Collections.sort(getTopComments(), new Comparator<FanFeedComment>() {
            @Override
            public int compare(FanFeedComment first, FanFeedComment second) {
                // Unboxes with a null check; for example, ids null and 5 compare as 0 and 5, so
                // the comment without an id sorts first.
                long id1 = first.getCommentId() == null ? 0L : first.getCommentId();
                long id2 = second.getCommentId() == null ? 0L : second.getCommentId();
                // Compares rather than subtracts, so large long ids cannot overflow the int
                // result.
                return id1 < id2 ? -1 : (id1 > id2 ? 1 : 0);
            }
        });
    }

    @Override
    public String getLiveChannel() {
        return this.liveChannel;
    }

    /**
     * Raw Comparator that orders FanFeedComment objects by ascending comment id. compare casts
     * each argument, so any other element type throws ClassCastException. The bean given to the
     * constructor is kept in feedBean.
     */
    public static final class CommentIdComparator implements Comparator {
        final FanFeedBean feedBean;

        public CommentIdComparator(FanFeedBean feedBean) {
            this.feedBean = feedBean;
        }

        @Override
        public final int compare(Object first, Object second) {
            FanFeedComment comment1 = (FanFeedComment) first;
            FanFeedComment comment2 = (FanFeedComment) second;
            long commentId1 = comment1.getCommentId();
            long commentId2 = comment2.getCommentId();
            return commentId1 < commentId2 ? -1 : (commentId1 > commentId2 ? 1 : 0);
        }
    }
}

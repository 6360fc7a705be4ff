/*
 * Holds one notzz feed item and exposes it to the video layer through MediaTrack, with notzzId as
 * the media id. Its comments and superstar users sit in public lists sorted by two nested
 * comparators: comments by ascending id, and superstar users by descending star count, then by
 * name. progressiveFetchCommentList extends the comment list page by page through DynamoDbManager,
 * keyed on the smallest comment id held, then re-sorts it. Counter setters ignore non-positive
 * values, and blurring depends on both the item's permission and a config switch.
 */
package mobi.quarador.music.standard.domain;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.application.SysApplication;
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
    /**
     * May be null until getCommentList creates it. sortCommentList and sortSuperStarList sort the
     * fields as they stand, not through getCommentList.
     */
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
     * Ignores zero and negative values and keeps the last positive count.
     */
    public void setCommentCount(int commentCount) {
        if (commentCount > 0) this.commentCount = commentCount;
    }

    public void setLikeCount(int likeCount) {
        if (likeCount > 0) this.likeCount = likeCount;
    }

    public List<CommentBean> getCommentList() {
        if (commentList == null) commentList = new ArrayList<>();
        return commentList;
    }

    /**
     * Orders by descending star count, then by name; see StarCountComparator.
     */
    public void sortSuperStarList() {
        Collections.sort(superStarList, new StarCountComparator(this));
    }

    public void sortCommentList() {
        Collections.sort(commentList, new CommentIdComparator(this));
    }

    /**
     * Appends the next page of comments older than the oldest one held, read from the server on
     * the calling thread, so callers run it in the background. True when any were added.
     */
    public boolean progressiveFetchCommentList() {
        // Goes through getCommentList, so a null list becomes an empty one and the method then
        // returns false below.
        List<CommentBean> list = getCommentList();
        long oldestId = 0L;
        // Finds the smallest positive comment id and skips ids of 0 or less; for example, ids 12,
        // 7 and 0 give oldestId 7.
        for (CommentBean comment : list) {
            if (comment.commentId > 0L && (oldestId == 0L || comment.commentId < oldestId)) {
                oldestId = comment.commentId;
            }
        }
        // Without a usable id or a DynamoDbManager instance there is nothing to page from.
        if (oldestId == 0L || DynamoDbManager.instance == null) {
            return false;
        }
        // Also passes whatever SysApplication holds as the superstar array for this notzzId.
        List<CommentBean> older = DynamoDbManager.instance.queryCommentsBefore(notzzId, oldestId,
                SysApplication.getInstance().getSuperStarArray(notzzId));
        if (older == null || older.isEmpty()) {
            return false;
        }
        // Appends the results, then re-sorts the whole list by ascending id, so the lower ids move
        // to the front.
        list.addAll(older);
        sortCommentList();
        return true;
    }

    /**
     * Requires both feedPermission 1 and the blurFeedEnable flag in ConfigManager's misc config.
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

    /**
     * Orders by starCount, highest first; for example, counts 5 and 3 give 3 minus 5, which is -2,
     * so the 5 goes first. Equal counts with both names non-empty compare by lower-cased name,
     * falling back to exact case when those match. If either name is empty, equal counts return 0.
     */
    static final class StarCountComparator implements Comparator {
        final NotzzBean feedBean;

        StarCountComparator(NotzzBean feedBean) {
            this.feedBean = feedBean;
        }

        @Override
        public int compare(Object first, Object second) {
            SuperStarBean star1 = (SuperStarBean)first;
            SuperStarBean star2 = (SuperStarBean)second;
            if(star1.starCount == star2.starCount && !TextUtils.isEmpty(star1.userName) && !TextUtils.isEmpty(star2.userName)) {
                String name1 = star1.userName.toLowerCase();
                String name2 = star2.userName.toLowerCase();
                if(name1.equals(name2)) {
                    name1 = star1.userName;
                    name2 = star2.userName;
                }

                String[] names = new String[]{name1, name2};
                Arrays.sort(names);
                // Whichever name comes first in natural String order goes first.
                return name1.equals(names[0])?-1:1;
            } else {
                return star2.starCount - star1.starCount;
            }
        }
    }

    /**
     * Sorts by ascending commentId using comparisons rather than subtraction, so large ids cannot
     * overflow the int result.
     */
    static final class CommentIdComparator implements Comparator {
        final NotzzBean feedBean;

        CommentIdComparator(NotzzBean feedBean) {
            this.feedBean = feedBean;
        }

        @Override
        public int compare(Object first, Object second) {
            CommentBean comment1 = (CommentBean)first;
            CommentBean comment2 = (CommentBean)second;
            long commentId1 = comment1.commentId;
            long commentId2 = comment2.commentId;
            return commentId1 < commentId2?-1:(commentId1 > commentId2?1:0);
        }
    }
}

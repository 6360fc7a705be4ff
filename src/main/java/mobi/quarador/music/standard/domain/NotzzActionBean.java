/*
 * Each field has three accessors: a getter, a void setter, and a fluent method of the same name
 * that returns this, so a bean can be filled in one chained expression. The setters for
 * actionTypeId and detail run the same check, so boostCount is taken from a numeric detail on a
 * type-1 action whichever of the two is set last. Setting rowversion parses createTime at once,
 * and getCreateTime parses it on demand while createTime is still 0. Annotations on the getters
 * give the DynamoDB mapper its key and attribute names.
 */
package mobi.quarador.music.standard.domain;

import android.text.TextUtils;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import mobi.quarador.music.standard.util.AppUtils;

/**
 * Holds one notification action; several setters derive other fields, so the order fields are set
 * in matters. A row of notzz_action_log, keyed by the acting user (me_user_id) and id; its index
 * notzz_action_log_gsi01 keys it by the user acted on (who_user_id) and id.
 */
@DynamoDBTable(tableName = "notzz_action_log")
public class NotzzActionBean {

    private long id;
    private long sourceUserId;
    private int accountType;
    private long commentId;
    private int actionTypeId;
    private long notzzId;
    private long replyId;
    private String rowversion;
    private String thumbnail;
    private long targetUserId;
    private String detail;
    /**
     * Starts at 1, so a new bean counts as read until another value is set.
     */
    private int isRead = 1;

    private String targetUserName;
    private int boostCount;
    private long createTime;
    private int feedPermission;
    private SuperStarBean sourceUser;
    private DeepLinkBean deepLinkBean;

    /**
     * The public no-argument constructor is what the DynamoDB mapper uses to create instances.
     */
    public NotzzActionBean(){}

    public NotzzActionBean(long sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    /**
     * Lists fields for logging; deepLinkBean is not included.
     */
    @Override
    public String toString() {
        return "NotzzActionBean{" +
                "sourceUserId=" + sourceUserId +
                ", id=" + id +
                ", accountType=" + accountType +
                ", commentId=" + commentId +
                ", actionTypeId=" + actionTypeId +
                ", notzzId=" + notzzId +
                ", replyId=" + replyId +
                ", rowversion='" + rowversion + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", targetUserId=" + targetUserId +
                ", detail='" + detail + '\'' +
                ", isRead=" + isRead +
                ", targetUserName='" + targetUserName + '\'' +
                ", boostCount=" + boostCount +
                ", createTime=" + createTime +
                ", feedPermission=" + feedPermission +
                ", sourceUser=" + sourceUser +
                '}';
    }

    /**
     * id is the range key of both the table and the gsi01 index, so it orders rows under either
     * hash key.
     */
    @DynamoDBRangeKey(attributeName = "id")
    @DynamoDBIndexRangeKey(attributeName = "id", globalSecondaryIndexName = "notzz_action_log_gsi01")
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Fluent twin of setId; the fluent methods below all follow this pattern.
     */
    public NotzzActionBean id(long id) {
        this.id = id;
        return this;
    }

    @DynamoDBHashKey(attributeName = "me_user_id")
    public long getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(long sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public NotzzActionBean sourceUserId(long sourceUserId) {
        this.sourceUserId = sourceUserId;
        return this;
    }

    @DynamoDBAttribute(attributeName = "account_type")
    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public NotzzActionBean accountType(int accountType) {
        this.accountType = accountType;
        return this;
    }

    /**
     * Account types 1 and 100 both count as artist, matching the other beans.
     */
    public boolean isArtist() {
        return accountType == 1 || accountType == 100;
    }

    @DynamoDBAttribute(attributeName = "comment_id")
    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public NotzzActionBean commentId(long commentId) {
        this.commentId = commentId;
        return this;
    }

    /**
     * Stored as notzz_action; type 1 is the one from which boostCount is derived using detail.
     */
    @DynamoDBAttribute(attributeName = "notzz_action")
    public int getActionTypeId() {
        return actionTypeId;
    }

    /**
     * Setting type 1 while boostCount is 0 and detail is all digits parses boostCount from detail;
     * for example, detail "25" then setActionTypeId(1) gives boostCount 25. A digit string beyond
     * int range makes Integer.parseInt throw NumberFormatException from this setter before
     * actionTypeId is stored.
     */
    public void setActionTypeId(int actionTypeId) {
        // matches needs the whole string to be digits, so values such as "-3" or " 5" leave
        // boostCount alone.
        if (actionTypeId == 1 && boostCount == 0 && !TextUtils.isEmpty(detail) && detail.matches("\\d+")) {
            this.boostCount = Integer.parseInt(detail);
        }
        this.actionTypeId = actionTypeId;
    }

    /**
     * Same boost derivation as setActionTypeId, so the fluent and setter paths behave alike.
     */
    public NotzzActionBean actionTypeId(int actionTypeId) {
        if (actionTypeId == 1 && boostCount == 0 && !TextUtils.isEmpty(detail) && detail.matches("\\d+")) {
            this.boostCount = Integer.parseInt(detail);
        }
        this.actionTypeId = actionTypeId;
        return this;
    }

    @DynamoDBAttribute(attributeName = "notzz_id")
    public long getNotzzId() {
        return notzzId;
    }

    public void setNotzzId(long notzzId) {
        this.notzzId = notzzId;
    }

    public NotzzActionBean notzzId(long notzzId) {
        this.notzzId = notzzId;
        return this;
    }

    @DynamoDBAttribute(attributeName = "reply_id")
    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public NotzzActionBean replyId(long replyId) {
        this.replyId = replyId;
        return this;
    }

    public String getRowversion() {
        return rowversion;
    }

    public void setRowversion(String rowversion) {
        // Parses createTime before storing the text and overwrites any createTime set earlier. To
        // keep an explicit time, set createTime after rowversion.
        this.createTime = AppUtils.parseDateToMillis(rowversion, "GMT+8");
        this.rowversion = rowversion;
    }

    public NotzzActionBean rowversion(String rowversion) {
        this.createTime = AppUtils.parseDateToMillis(rowversion, "GMT+8");
        this.rowversion = rowversion;
        return this;
    }

    @DynamoDBIndexHashKey(attributeName = "who_user_id", globalSecondaryIndexName = "notzz_action_log_gsi01")
    public long getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public NotzzActionBean targetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
        return this;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Applies the actionTypeId check to the incoming detail and the stored actionTypeId, so the
     * two setters can run in either order. A later detail never replaces a non-zero boostCount.
     */
    public void setDetail(String detail) {
        if (actionTypeId == 1 && boostCount == 0 && !TextUtils.isEmpty(detail) && detail.matches("\\d+")) {
            this.boostCount = Integer.parseInt(detail);
        }
        this.detail = detail;
    }

    public NotzzActionBean detail(String detail) {
        if (actionTypeId == 1 && boostCount == 0 && !TextUtils.isEmpty(detail) && detail.matches("\\d+")) {
            this.boostCount = Integer.parseInt(detail);
        }
        this.detail = detail;
        return this;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public NotzzActionBean thumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public int getBoostCount() {
        return boostCount;
    }

    /**
     * Setting a non-zero boostCount first stops setDetail and setActionTypeId from deriving it
     * from detail.
     */
    public void setBoostCount(int boostCount) {
        this.boostCount = boostCount;
    }

    public NotzzActionBean boostCount(int boostCount) {
        this.boostCount = boostCount;
        return this;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public NotzzActionBean targetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
        return this;
    }

    /**
     * Parses rowversion only while createTime is 0 and caches the result; with no rowversion it
     * returns 0.
     */
    public long getCreateTime() {
        if (createTime == 0 && !TextUtils.isEmpty(rowversion)) {
            this.createTime = AppUtils.parseDateToMillis(rowversion, "GMT+8");
        }
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public NotzzActionBean createTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public SuperStarBean getSourceUser() {
        return sourceUser;
    }

    public void setSourceUser(SuperStarBean sourceUser) {
        this.sourceUser = sourceUser;
    }

    public NotzzActionBean sourceUser(SuperStarBean sourceUser) {
        this.sourceUser = sourceUser;
        return this;
    }

    /**
     * Stored as feed_permission and read by isBlurFeed.
     */
    @DynamoDBAttribute(attributeName = "feed_permission")
    public int getFeedPermission() {
        return feedPermission;
    }

    public void setFeedPermission(int feedPermission) {
        this.feedPermission = feedPermission;
    }

    public NotzzActionBean feedPermission(int feedPermission) {
        this.feedPermission = feedPermission;
        return this;
    }

    /**
     * A value of 1 means blurred here; unlike NotzzBean, no config switch is checked.
     */
    public boolean isBlurFeed() {
        return feedPermission == 1;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * Fluent setter; it shares its name with the boolean isRead() query and differs only by its
     * int argument.
     */
    public NotzzActionBean isRead(int isRead) {
        this.isRead = isRead;
        return this;
    }

    /**
     * Boolean view of the int field: only 1 counts as read.
     */
    public boolean isRead() {
        return isRead == 1;
    }

    public DeepLinkBean getDeepLinkBean() {
        return deepLinkBean;
    }

    public void setDeepLinkBean(DeepLinkBean deepLinkBean) {
        this.deepLinkBean = deepLinkBean;
    }

    public NotzzActionBean deepLinkBean(DeepLinkBean deepLinkBean) {
        this.deepLinkBean = deepLinkBean;
        return this;
    }
}

/*
 * Model for one comment on a post: the post and comment ids, the author, the content body,
 * per-comment meta such as score and replies, and creation and update times. Gson maps each field
 * to its SerializedName key and fills nested objects with their own model classes, so reading a
 * comment builds a small tree of FanFeedUser, FanFeedContent and FanFeedCommentMeta objects.
 * equals, hashCode and toString all reach into those nested objects, so their results depend on
 * those classes' own implementations.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class FanFeedComment {
    /**
     * Default ids are 0, so a freshly built comment is told apart from a real one by a zero id;
     * callers should set both ids explicitly.
     */
    @SerializedName("postId")
    private Long postId = 0L;

    /**
     * Like postId, zero is the value left in place when the key is absent from the JSON being
     * read.
     */
    @SerializedName("commentId")
    private Long commentId = 0L;

    /**
     * Nested objects start null, unlike the ids and times, so getUser, getContent and getMeta need
     * a null check before use.
     */
    @SerializedName("user")
    private FanFeedUser user = null;

    @SerializedName("content")
    private FanFeedContent content = null;

    @SerializedName("meta")
    private FanFeedCommentMeta meta = null;

    /**
     * Times are plain Long values with a 0 default; this class does not fix their unit.
     */
    @SerializedName("createTime")
    private Long createTime = 0L;

    @SerializedName("lastUpdateTime")
    private Long lastUpdateTime = 0L;

    public FanFeedComment postId(Long postId) {
        this.postId = postId;
        return this;
    }

     /**
     * ID for this post
     * @return postId
    **/
    @ApiModelProperty(example = "null", value = "ID for this post")
    public Long getPostId() {
        return postId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public FanFeedComment commentId(Long commentId) {
        this.commentId = commentId;
        return this;
    }

     /**
     * ID for this comment
     * @return commentId
    **/
    @ApiModelProperty(example = "null", value = "ID for this comment")
    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    /**
     * Stores the given user object itself, not a copy, so later changes to it show up in this
     * comment and in its equals and hashCode.
     */
    public FanFeedComment user(FanFeedUser user) {
        this.user = user;
        return this;
    }

     /**
     * Get user
     * @return user
    **/
    @ApiModelProperty(example = "null", value = "")
    public FanFeedUser getUser() {
        return user;
    }

    public void setUser(FanFeedUser user) {
        this.user = user;
    }

    public FanFeedComment content(FanFeedContent content) {
        this.content = content;
        return this;
    }

     /**
     * Get content
     * @return content
    **/
    @ApiModelProperty(example = "null", value = "")
    public FanFeedContent getContent() {
        return content;
    }

    public void setContent(FanFeedContent content) {
        this.content = content;
    }

    public FanFeedComment meta(FanFeedCommentMeta meta) {
        this.meta = meta;
        return this;
    }

     /**
     * Get meta
     * @return meta
    **/
    @ApiModelProperty(example = "null", value = "")
    public FanFeedCommentMeta getMeta() {
        return meta;
    }

    public void setMeta(FanFeedCommentMeta meta) {
        this.meta = meta;
    }

    public FanFeedComment createTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

     /**
     * The creation time of this comment.
     * @return createTime
    **/
    @ApiModelProperty(example = "null", value = "The creation time of this comment.")
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public FanFeedComment lastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        return this;
    }

     /**
     * The last update time of this comment.
     * @return lastUpdateTime
    **/
    @ApiModelProperty(example = "null", value = "The last update time of this comment.")
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }


    /**
     * Field-by-field comparison that includes the nested user, content and meta and delegates to
     * their own equals; two comments with equal ids but different meta are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FanFeedComment fanFeedComment = (FanFeedComment) o;
        return Objects.equals(this.postId, fanFeedComment.postId) &&
                Objects.equals(this.commentId, fanFeedComment.commentId) &&
                Objects.equals(this.user, fanFeedComment.user) &&
                Objects.equals(this.content, fanFeedComment.content) &&
                Objects.equals(this.meta, fanFeedComment.meta) &&
                Objects.equals(this.createTime, fanFeedComment.createTime) &&
                Objects.equals(this.lastUpdateTime, fanFeedComment.lastUpdateTime);
    }

    /**
     * Hashes all seven fields, including nested content and meta whose hashes depend on their
     * state, so changing those after using a comment as a HashSet element or HashMap key can make
     * it unfindable.
     */
    @Override
    public int hashCode() {
        return Objects.hash(postId, commentId, user, content, meta, createTime, lastUpdateTime);
    }


    /**
     * Nested objects print through toIndentedString, so their own multi-line output is shifted
     * four spaces under the field label; for example, content's inner field lines end up at eight
     * spaces.
     */
    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class FanFeedComment {\n");
        
        sb.append("    postId: ").append(toIndentedString(postId)).append("\n");
        sb.append("    commentId: ").append(toIndentedString(commentId)).append("\n");
        sb.append("    user: ").append(toIndentedString(user)).append("\n");
        sb.append("    content: ").append(toIndentedString(content)).append("\n");
        sb.append("    meta: ").append(toIndentedString(meta)).append("\n");
        sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
        sb.append("    lastUpdateTime: ").append(toIndentedString(lastUpdateTime)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // An unset user, content or meta prints as null instead of throwing.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}

/*
 * Models one reply as a Gson-mapped bean: three IDs that locate it under a post and a comment, its
 * author, content and reply-specific meta objects, and two time values. Each field has a chained
 * setter that returns the same instance and a plain setter, so a reply can be built in one
 * expression or filled in field by field. equals, hashCode and toString read all eight fields in
 * the same order. The nested user, content and meta objects take part through their own equals,
 * hashCode and toString.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * Reply model, addressed by postId, commentId and replyId. All three IDs start at 0, so an
 * unset reply carries no real IDs.
 */
public class FanFeedReply {
  /**
   * ID for this post
   */
    @SerializedName("postId")
    private Long postId = 0L;
  /**
   * ID for this comment
   */
    @SerializedName("commentId")
    private Long commentId = 0L;
  /**
   * ID for this reply.
   */
    @SerializedName("replyId")
    private Long replyId = 0L;

    /**
     * The nested user, content and meta start as null, so a reply built without them prints null
     * for each and still compares equal to another reply that also left them unset.
     */
    @SerializedName("user")
  private FanFeedUser user = null;

    @SerializedName("content")
  private FanFeedContent content = null;

    @SerializedName("meta")
  private FanFeedReplyMeta meta = null;
  /**
   * The creation time of this reply.
   */
    @SerializedName("createTime")
  private Long createTime = 0L;
  /**
   * The last update time of this reply.
   */
    @SerializedName("lastUpdateTime")
  private Long lastUpdateTime = 0L;

  /**
   * ID for this post
   **/
  public FanFeedReply postId(Long postId) {
    // Accepts null as well as a number; the boxed Long does not keep its 0 starting value once
    // null is passed.
    this.postId = postId;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "ID for this post")
  public Long getPostId() {
    return postId;
  }

  public void setPostId(Long postId) {
    this.postId = postId;
  }

  /**
   * ID for this comment
   **/
  public FanFeedReply commentId(Long commentId) {
    this.commentId = commentId;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "ID for this comment")
  public Long getCommentId() {
    return commentId;
  }

  public void setCommentId(Long commentId) {
    this.commentId = commentId;
  }

  /**
   * ID for this reply
   **/
  public FanFeedReply replyId(Long replyId) {
    // replyId alone does not identify a reply in equals; two replies with the same replyId but a
    // different postId or commentId are unequal.
    this.replyId = replyId;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "ID for this comment reply")
  public Long getReplyId() {
    return replyId;
  }

  public void setReplyId(Long replyId) {
    this.replyId = replyId;
  }

  
  public FanFeedReply user(FanFeedUser user) {
    this.user = user;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "")
  public FanFeedUser getUser() {
    return user;
  }

  public void setUser(FanFeedUser user) {
    this.user = user;
  }

  
  public FanFeedReply content(FanFeedContent content) {
    this.content = content;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "")
  public FanFeedContent getContent() {
    return content;
  }

  public void setContent(FanFeedContent content) {
    this.content = content;
  }

  
  public FanFeedReply meta(FanFeedReplyMeta meta) {
    this.meta = meta;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "")
  public FanFeedReplyMeta getMeta() {
    return meta;
  }

  public void setMeta(FanFeedReplyMeta meta) {
    this.meta = meta;
  }

  /**
   * The creation time of this reply.
   **/
  public FanFeedReply createTime(Long createTime) {
    // Stored as given with no check against lastUpdateTime; nothing here keeps createTime no later
    // than the last update.
    this.createTime = createTime;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "The creation time of this reply.")
  public Long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  /**
   * The last update time of this reply.
   **/
  public FanFeedReply lastUpdateTime(Long lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "The last update time of this reply.")
  public Long getLastUpdateTime() {
    return lastUpdateTime;
  }

  public void setLastUpdateTime(Long lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Compares field by field; with every ID and time at the starting 0 and the nested objects
    // null, two fresh replies are equal.
    FanFeedReply reply = (FanFeedReply) o;
    return Objects.equals(this.postId, reply.postId) &&
        Objects.equals(this.commentId, reply.commentId) &&
        Objects.equals(this.replyId, reply.replyId) &&
        Objects.equals(this.user, reply.user) &&
        Objects.equals(this.content, reply.content) &&
        Objects.equals(this.meta, reply.meta) &&
        Objects.equals(this.createTime, reply.createTime) &&
        Objects.equals(this.lastUpdateTime, reply.lastUpdateTime);
  }

  @Override
  public int hashCode() {
    // Uses the same eight fields as equals so that equal replies hash the same; a null field
    // hashes as 0 inside Objects.hash.
    return Objects.hash(postId, commentId, replyId, user, content, meta, createTime, lastUpdateTime);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FanFeedReply {\n");
    
    sb.append("    postId: ").append(toIndentedString(postId)).append("\n");
    sb.append("    commentId: ").append(toIndentedString(commentId)).append("\n");
    sb.append("    replyId: ").append(toIndentedString(replyId)).append("\n");
    // Nested objects print through toIndentedString, so a multi-line user block has its later
    // lines indented four spaces under the user label.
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
  private String toIndentedString(java.lang.Object o) {
    // Returning the text null here keeps toString from throwing when user, content or meta is
    // unset.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}

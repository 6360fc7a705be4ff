package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * Post model. postId, createTime and lastUpdateTime start non-null (createTime and lastUpdateTime
 * at 0), while user, content, meta, state and sharingLink start null. Code reading this object
 * must handle both.
 */
public class FanFeedPost {
  /**
   * ID for this post
   */
    @SerializedName("postId")
  private Long postId = 99467299L;

    @SerializedName("user")
  private FanFeedUser user = null;

    @SerializedName("content")
  private FanFeedContent content = null;

    @SerializedName("meta")
  private FanFeedPostMeta meta = null;

  /**
   * Indicate the state of this post. (0 = DELETED, 1 = ALIVE, 2 = PROCESS, 3 = SUSPEND)
   */
    @SerializedName("state")
  private Integer state = null;
  /**
   * Indicate the link of post sharing. If there is no link, this field will not be included in the response.
   */
    @SerializedName("sharingLink")
  private String sharingLink = null;
  /**
   * The creation time of this post.
   */
    @SerializedName("createTime")
  private Long createTime = 0L;
  /**
   * The last update time of this post.
   */
    @SerializedName("lastUpdateTime")
  private Long lastUpdateTime = 0L;

  /**
   * ID for this post
   **/
  public FanFeedPost postId(Long postId) {
    // Fluent setters store the argument as given, null included, and return this so calls can be
    // chained.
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

  
  public FanFeedPost user(FanFeedUser user) {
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

  
  public FanFeedPost content(FanFeedContent content) {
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

  
  public FanFeedPost meta(FanFeedPostMeta meta) {
    this.meta = meta;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "")
  public FanFeedPostMeta getMeta() {
    return meta;
  }

  public void setMeta(FanFeedPostMeta meta) {
    this.meta = meta;
  }

  /**
   * Indicate the state of this post. (0 = DELETED, 1 = ALIVE, 2 = PROCESS, 3 = SUSPEND)
   **/
  public FanFeedPost state(Integer state) {
    // Nothing limits state to the documented 0..3. Any Integer, including null, is stored.
    this.state = state;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "Indicate the state of this post. (0 = DELETED, 1 = ALIVE, 2 = PROCESS, 3 = SUSPEND)")
  public Integer getState() {
    return state;
  }

  public void setState(Integer state) {
    this.state = state;
  }

  /**
   * Indicate the link of post sharing. If there is no link, this field will not be included in the response.
   **/
  public FanFeedPost sharingLink(String sharingLink) {
    this.sharingLink = sharingLink;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "Indicate the link of post sharing. If there is no link, this field will not be included in the response.")
  public String getSharingLink() {
    return sharingLink;
  }

  public void setSharingLink(String sharingLink) {
    this.sharingLink = sharingLink;
  }

  /**
   * The creation time of this post.
   **/
  public FanFeedPost createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "The creation time of this post.")
  public Long getCreateTime() {
    // Returns 0, not null, when the time was never set. Callers cannot tell "unset" from a real
    // zero.
    return createTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  /**
   * The last update time of this post.
   **/
  public FanFeedPost lastUpdateTime(Long lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "The last update time of this post.")
  public Long getLastUpdateTime() {
    return lastUpdateTime;
  }

  public void setLastUpdateTime(Long lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
  }


  /**
   * user, content and meta are compared through their own equals. Deep equality of posts therefore
   * depends on those classes implementing it.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FanFeedPost fanFeedPost = (FanFeedPost) o;
    return Objects.equals(this.postId, fanFeedPost.postId) &&
        Objects.equals(this.user, fanFeedPost.user) &&
        Objects.equals(this.content, fanFeedPost.content) &&
        Objects.equals(this.meta, fanFeedPost.meta) &&
        Objects.equals(this.state, fanFeedPost.state) &&
        Objects.equals(this.sharingLink, fanFeedPost.sharingLink) &&
        Objects.equals(this.createTime, fanFeedPost.createTime) &&
        Objects.equals(this.lastUpdateTime, fanFeedPost.lastUpdateTime);
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields that equals compares, so equal posts get equal hashes. Keep
    // both lists in step when adding a field.
    return Objects.hash(postId, user, content, meta, state, sharingLink, createTime, lastUpdateTime);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FanFeedPost {\n");
    
    sb.append("    postId: ").append(toIndentedString(postId)).append("\n");
    sb.append("    user: ").append(toIndentedString(user)).append("\n");
    sb.append("    content: ").append(toIndentedString(content)).append("\n");
    sb.append("    meta: ").append(toIndentedString(meta)).append("\n");
    sb.append("    state: ").append(toIndentedString(state)).append("\n");
    sb.append("    sharingLink: ").append(toIndentedString(sharingLink)).append("\n");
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
    if (o == null) {
      return "null";
    }
    // Nested models print multi-line text. This keeps their inner lines indented 4 spaces under
    // this post's field label.
    return o.toString().replace("\n", "\n    ");
  }
}

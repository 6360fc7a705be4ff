/*
 * Carries per-post statistics as a Gson-mapped bean: a score, superstar counts for the post and
 * for the current user, comment and engagement counts, a boosted flag and a list of top comments.
 * Each field has a chained setter that returns the same instance and a plain setter. The numeric
 * and boolean fields start at zero or false, so a fresh instance prints and compares as zeros
 * rather than nulls. The top-comments list starts empty and can be grown one item at a time or
 * replaced whole. equals, hashCode and toString all cover the same seven fields.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FanFeedPostMeta {
  /**
   * The current score of this post.
   */
    @SerializedName("score")
  private Double score = 0.0d;
  /**
   * Superstar count of a post
   */
    @SerializedName("superstarCount")
  private Integer superstarCount = 0;

  /**
   * Indicate whether the current has boosted himself / herself or not.
   */
    @SerializedName("selfBoosted")
  private Boolean selfBoosted = false;
  /**
   * The superstar count of the current user.
   */
    @SerializedName("selfSuperstarCount")
  private Integer selfSuperstarCount = 0;
  /**
   * The count of comments.
   */
    @SerializedName("commentCount")
  private Integer commentCount = 0;
  /**
   * The count of comments and replies.
   */
    @SerializedName("engagementCount")
  private Integer engagementCount = 0;

    /**
     * Starts as an empty ArrayList so addTopCommentsItem works on a new instance without first
     * calling topComments or setTopComments.
     */
    @SerializedName("topComments")
  private List<FanFeedComment> topComments = new ArrayList<FanFeedComment>();

  /**
   * The current score of this post.
   **/
  public FanFeedPostMeta score(Double score) {
    // The field is a boxed Double, so null can still be stored here despite the 0.0 starting
    // value; equals and hashCode accept that through Objects.
    this.score = score;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "The current score of this post.")
  public Double getScore() {
    return score;
  }

  public void setScore(Double score) {
    this.score = score;
  }

  /**
   * Superstar count of a post
   **/
  public FanFeedPostMeta superstarCount(Integer superstarCount) {
    this.superstarCount = superstarCount;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "Superstar count of a post")
  public Integer getSuperstarCount() {
    return superstarCount;
  }

  public void setSuperstarCount(Integer superstarCount) {
    this.superstarCount = superstarCount;
  }

  /**
   * Indicate whether the current has boosted himself / herself or not.
   **/
  public FanFeedPostMeta selfBoosted(Boolean selfBoosted) {
    this.selfBoosted = selfBoosted;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "Indicate whether the current has boosted himself / herself or not.")
  public Boolean getSelfBoosted() {
    return selfBoosted;
  }

  public void setSelfBoosted(Boolean selfBoosted) {
    this.selfBoosted = selfBoosted;
  }

  /**
   * The superstar count of the current user.
   **/
  public FanFeedPostMeta selfSuperstarCount(Integer selfSuperstarCount) {
    this.selfSuperstarCount = selfSuperstarCount;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "The superstar count of the current user.")
  public Integer getSelfSuperstarCount() {
    return selfSuperstarCount;
  }

  public void setSelfSuperstarCount(Integer selfSuperstarCount) {
    this.selfSuperstarCount = selfSuperstarCount;
  }

  /**
   * The count of comments.
   **/
  public FanFeedPostMeta commentCount(Integer commentCount) {
    this.commentCount = commentCount;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "The count of comments.")
  public Integer getCommentCount() {
    return commentCount;
  }

  public void setCommentCount(Integer commentCount) {
    this.commentCount = commentCount;
  }

  /**
   * The count of comments and replies.
   **/
  public FanFeedPostMeta engagementCount(Integer engagementCount) {
    this.engagementCount = engagementCount;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "The count of comments and replies.")
  public Integer getEngagementCount() {
    return engagementCount;
  }

  public void setEngagementCount(Integer engagementCount) {
    this.engagementCount = engagementCount;
  }

  /**
   * Stores the given list itself, not a copy: later changes the caller makes to that list show up
   * here, and addTopCommentsItem writes into the caller's list.
   */
  public FanFeedPostMeta topComments(List<FanFeedComment> topComments) {
    this.topComments = topComments;
    return this;
  }

  /**
   * Appends to whatever list the field holds at call time; if topComments or setTopComments was
   * last given null, this call throws NullPointerException.
   */
  public FanFeedPostMeta addTopCommentsItem(FanFeedComment topCommentsItem) {
    this.topComments.add(topCommentsItem);
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "")
  public List<FanFeedComment> getTopComments() {
    // Returns the live list, so callers that add or remove items change this object's state and
    // its hashCode.
    return topComments;
  }

  public void setTopComments(List<FanFeedComment> topComments) {
    this.topComments = topComments;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FanFeedPostMeta fanFeedPostMeta = (FanFeedPostMeta) o;
    // The comment lists are compared with List.equals, which needs the same items in the same
    // order; two metas whose top comments match but are ordered differently are not equal.
    return Objects.equals(this.score, fanFeedPostMeta.score) &&
        Objects.equals(this.superstarCount, fanFeedPostMeta.superstarCount) &&
        Objects.equals(this.selfBoosted, fanFeedPostMeta.selfBoosted) &&
        Objects.equals(this.selfSuperstarCount, fanFeedPostMeta.selfSuperstarCount) &&
        Objects.equals(this.commentCount, fanFeedPostMeta.commentCount) &&
        Objects.equals(this.engagementCount, fanFeedPostMeta.engagementCount) &&
        Objects.equals(this.topComments, fanFeedPostMeta.topComments);
  }

  @Override
  public int hashCode() {
    // Built from the same seven fields as equals, so equal metas hash alike; changing any field or
    // the list's contents changes the hash, which matters if a meta sits in a HashSet or is a
    // HashMap key.
    return Objects.hash(score, superstarCount, selfBoosted, selfSuperstarCount, commentCount, engagementCount, topComments);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FanFeedPostMeta {\n");
    
    sb.append("    score: ").append(toIndentedString(score)).append("\n");
    sb.append("    superstarCount: ").append(toIndentedString(superstarCount)).append("\n");
    sb.append("    selfBoosted: ").append(toIndentedString(selfBoosted)).append("\n");
    sb.append("    selfSuperstarCount: ").append(toIndentedString(selfSuperstarCount)).append("\n");
    sb.append("    commentCount: ").append(toIndentedString(commentCount)).append("\n");
    sb.append("    engagementCount: ").append(toIndentedString(engagementCount)).append("\n");
    // The list's own toString may span several lines when its items print on several lines;
    // toIndentedString shifts those later lines four spaces right.
    sb.append("    topComments: ").append(toIndentedString(topComments)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null prints as the text null instead of throwing when toString is called.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}

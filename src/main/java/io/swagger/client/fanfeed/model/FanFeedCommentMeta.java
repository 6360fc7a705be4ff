/*
 * Per-comment statistics and viewer state: a score, a reply count, a list of top replies, and
 * whether the current user boosted plus their superstar count. It is the meta object nested in a
 * comment. Like the other models, it relies on Gson mapping SerializedName keys to fields, with
 * non-null defaults so absent keys read as zero, false or an empty list.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FanFeedCommentMeta {
    /**
     * Stored as a Double, so equals and hashCode follow Double.equals: two NaN scores count as
     * equal, while 0.0 and -0.0 do not.
     */
    @SerializedName("score")
    private Double score = 0.0;

    /**
     * Set independently of topReplies, e.g. replyCount can be 12 while topReplies holds 3 entries;
     * neither is updated when the other changes.
     */
    @SerializedName("replyCount")
    private Integer replyCount = 0;

    /**
     * Starts empty so addTopRepliesItem can append on a fresh instance.
     */
    @SerializedName("topReplies")
    private List<FanFeedReply> topReplies = new ArrayList<FanFeedReply>();

    @SerializedName("selfBoosted")
    private Boolean selfBoosted = false;

    @SerializedName("selfSuperstarCount")
    private Integer selfSuperstarCount = 0;

    public FanFeedCommentMeta score(Double score) {
        this.score = score;
        return this;
    }

     /**
     * The current score of this comment.
     * @return score
    **/
    @ApiModelProperty(example = "null", value = "The current score of this comment.")
    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public FanFeedCommentMeta replyCount(Integer replyCount) {
        this.replyCount = replyCount;
        return this;
    }

     /**
     * The count of replies.
     * @return replyCount
    **/
    @ApiModelProperty(example = "null", value = "The count of replies.")
    public Integer getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * Replaces the list reference with the caller's own list; a null or unmodifiable list makes a
     * later addTopRepliesItem throw.
     */
    public FanFeedCommentMeta topReplies(List<FanFeedReply> topReplies) {
        this.topReplies = topReplies;
        return this;
    }

    /**
     * Appends in place and returns this, so several replies can be added in one chain.
     */
    public FanFeedCommentMeta addTopRepliesItem(FanFeedReply topRepliesItem) {
        this.topReplies.add(topRepliesItem);
        return this;
    }

     /**
     * Get topReplies
     * @return topReplies
    **/
    @ApiModelProperty(example = "null", value = "")
    public List<FanFeedReply> getTopReplies() {
        // Returns the live list, so changes made by a caller alter this object's equality and
        // hash.
        return topReplies;
    }

    public void setTopReplies(List<FanFeedReply> topReplies) {
        this.topReplies = topReplies;
    }

    public FanFeedCommentMeta selfBoosted(Boolean selfBoosted) {
        this.selfBoosted = selfBoosted;
        return this;
    }

     /**
     * Indicate whether the current has boosted himself / herself or not.
     * @return selfBoosted
    **/
    @ApiModelProperty(example = "null", value = "Indicate whether the current has boosted himself / herself or not.")
    public Boolean getSelfBoosted() {
        return selfBoosted;
    }

    public void setSelfBoosted(Boolean selfBoosted) {
        this.selfBoosted = selfBoosted;
    }

    public FanFeedCommentMeta selfSuperstarCount(Integer selfSuperstarCount) {
        this.selfSuperstarCount = selfSuperstarCount;
        return this;
    }

     /**
     * The superstar count of the current user.
     * @return selfSuperstarCount
    **/
    @ApiModelProperty(example = "null", value = "The superstar count of the current user.")
    public Integer getSelfSuperstarCount() {
        return selfSuperstarCount;
    }

    public void setSelfSuperstarCount(Integer selfSuperstarCount) {
        this.selfSuperstarCount = selfSuperstarCount;
    }


    /**
     * Compares the reply list with List.equals, element by element in order, so reply order
     * affects equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FanFeedCommentMeta fanFeedCommentMeta = (FanFeedCommentMeta) o;
        return Objects.equals(this.score, fanFeedCommentMeta.score) &&
                Objects.equals(this.replyCount, fanFeedCommentMeta.replyCount) &&
                Objects.equals(this.topReplies, fanFeedCommentMeta.topReplies) &&
                Objects.equals(this.selfBoosted, fanFeedCommentMeta.selfBoosted) &&
                Objects.equals(this.selfSuperstarCount, fanFeedCommentMeta.selfSuperstarCount);
    }

    @Override
    public int hashCode() {
        // Hash covers the whole reply list, so hashing cost grows with the number of replies.
        return Objects.hash(score, replyCount, topReplies, selfBoosted, selfSuperstarCount);
    }


    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class FanFeedCommentMeta {\n");
        
        sb.append("    score: ").append(toIndentedString(score)).append("\n");
        sb.append("    replyCount: ").append(toIndentedString(replyCount)).append("\n");
        sb.append("    topReplies: ").append(toIndentedString(topReplies)).append("\n");
        sb.append("    selfBoosted: ").append(toIndentedString(selfBoosted)).append("\n");
        sb.append("    selfSuperstarCount: ").append(toIndentedString(selfSuperstarCount)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A null score, count or list prints as null instead of throwing.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}

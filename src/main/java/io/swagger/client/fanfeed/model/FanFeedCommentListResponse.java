/*
 * Response body for a page of comments: the ordinary comment list, a separate list of top fans'
 * comments, and two values about the current user, namely whether they boosted and their superstar
 * count. Both lists start as empty ArrayLists, so a fresh response can take addXItem calls and be
 * iterated without a null check. The list setters and chained list methods replace the list
 * reference outright, after which the add methods write into whatever list was passed in.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FanFeedCommentListResponse {
    /**
     * Starts empty rather than null so addCommentListItem works on a fresh instance.
     */
    @SerializedName("commentList")
    private List<FanFeedComment> commentList = new ArrayList<FanFeedComment>();

    @SerializedName("topFanComments")
    private List<FanFeedComment> topFanComments = new ArrayList<FanFeedComment>();

    /**
     * Boolean wrapper defaulting to false; unboxing getSelfBoosted into a boolean throws
     * NullPointerException if it was set to null.
     */
    @SerializedName("selfBoosted")
    private Boolean selfBoosted = false;

    @SerializedName("selfSuperstarCount")
    private Integer selfSuperstarCount = 0;

    /**
     * Keeps the caller's list object itself; passing null makes the next addCommentListItem throw
     * NullPointerException, and passing an unmodifiable list makes it throw
     * UnsupportedOperationException.
     */
    public FanFeedCommentListResponse commentList(List<FanFeedComment> commentList) {
        this.commentList = commentList;
        return this;
    }

    /**
     * Appends to the current list in place, so the item also appears through any reference
     * previously returned by getCommentList.
     */
    public FanFeedCommentListResponse addCommentListItem(FanFeedComment commentListItem) {
        this.commentList.add(commentListItem);
        return this;
    }

     /**
     * The list of the comments
     * @return commentList
    **/
    @ApiModelProperty(example = "null", value = "The list of the comments")
    public List<FanFeedComment> getCommentList() {
        // Returns the live list, not a copy; edits made through it change this response and its
        // equals and hashCode.
        return commentList;
    }

    public void setCommentList(List<FanFeedComment> commentList) {
        this.commentList = commentList;
    }

    public FanFeedCommentListResponse topFanComments(List<FanFeedComment> topFanComments) {
        this.topFanComments = topFanComments;
        return this;
    }

    /**
     * Same in-place append as addCommentListItem, but on the top-fan list; the two lists are
     * independent, so a comment added to one is not added to the other.
     */
    public FanFeedCommentListResponse addTopFanCommentsItem(FanFeedComment topFanCommentsItem) {
        this.topFanComments.add(topFanCommentsItem);
        return this;
    }

     /**
     * The list of the comments of those top fans
     * @return topFanComments
    **/
    @ApiModelProperty(example = "null", value = "The list of the comments of those top fans")
    public List<FanFeedComment> getTopFanComments() {
        return topFanComments;
    }

    public void setTopFanComments(List<FanFeedComment> topFanComments) {
        this.topFanComments = topFanComments;
    }

    public FanFeedCommentListResponse selfBoosted(Boolean selfBoosted) {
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

    public FanFeedCommentListResponse selfSuperstarCount(Integer selfSuperstarCount) {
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
     * List fields compare with List.equals, which checks order: the same comments in a different
     * order make two responses unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FanFeedCommentListResponse fanFeedCommentListResponse = (FanFeedCommentListResponse) o;
        return Objects.equals(this.commentList, fanFeedCommentListResponse.commentList) &&
                Objects.equals(this.topFanComments, fanFeedCommentListResponse.topFanComments) &&
                Objects.equals(this.selfBoosted, fanFeedCommentListResponse.selfBoosted) &&
                Objects.equals(this.selfSuperstarCount, fanFeedCommentListResponse.selfSuperstarCount);
    }

    /**
     * Hashes the two lists by content, so appending an item changes the hash of this response.
     */
    @Override
    public int hashCode() {
        return Objects.hash(commentList, topFanComments, selfBoosted, selfSuperstarCount);
    }


    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class FanFeedCommentListResponse {\n");
        
        sb.append("    commentList: ").append(toIndentedString(commentList)).append("\n");
        sb.append("    topFanComments: ").append(toIndentedString(topFanComments)).append("\n");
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
        // An empty list prints as [] through its own toString; only a null list prints as null.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}

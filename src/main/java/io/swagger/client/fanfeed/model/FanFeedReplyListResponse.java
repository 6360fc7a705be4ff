/*
 * Holds one page of fan feed replies plus two values about the current user, and Gson reads and
 * writes it as JSON using the key in each @SerializedName. Each property has a chaining method
 * that sets it and returns this, and a plain getter and setter on the same field, so both styles
 * change the same state. equals, hashCode and toString all cover the same three fields, so equal
 * instances also hash alike.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FanFeedReplyListResponse {
    /**
     * Starts as an empty ArrayList so addReplyListItem can append at once on a fresh instance;
     * when Gson builds an instance from JSON without this key, the empty list is kept.
     */
    @SerializedName("replyList")
    private List<FanFeedReply> replyList = new ArrayList<FanFeedReply>();

    /**
     * Defaults to false, and selfSuperstarCount to 0, so a response without these keys reads as
     * not boosted with a zero count rather than null.
     */
    @SerializedName("selfBoosted")
    private Boolean selfBoosted = false;

    @SerializedName("selfSuperstarCount")
    private Integer selfSuperstarCount = 0;

    /**
     * Stores the caller's list itself, not a copy, so later changes by the caller show through
     * here; passing null makes a later addReplyListItem throw NullPointerException.
     */
    public FanFeedReplyListResponse replyList(List<FanFeedReply> replyList) {
        this.replyList = replyList;
        return this;
    }

    /**
     * Appends to whichever list is held now; it throws if that list is null or does not support
     * add, for example one from Collections.unmodifiableList.
     */
    public FanFeedReplyListResponse addReplyListItem(FanFeedReply replyListItem) {
        this.replyList.add(replyListItem);
        return this;
    }

    /**
     * The list of the replies
     *
     * @return replyList
     */
    @ApiModelProperty(example = "null", value = "The list of the replies")
    public List<FanFeedReply> getReplyList() {
        // Returns the held list itself, so adding or removing through it changes this object and
        // its hashCode.
        return replyList;
    }

    public void setReplyList(List<FanFeedReply> replyList) {
        this.replyList = replyList;
    }

    public FanFeedReplyListResponse selfBoosted(Boolean selfBoosted) {
        this.selfBoosted = selfBoosted;
        return this;
    }

    /**
     * Indicate whether the current has boosted himself / herself or not.
     *
     * @return selfBoosted
     */
    @ApiModelProperty(example = "null", value = "Indicate whether the current has boosted himself / herself or not.")
    public Boolean getSelfBoosted() {
        return selfBoosted;
    }

    public void setSelfBoosted(Boolean selfBoosted) {
        this.selfBoosted = selfBoosted;
    }

    public FanFeedReplyListResponse selfSuperstarCount(Integer selfSuperstarCount) {
        this.selfSuperstarCount = selfSuperstarCount;
        return this;
    }

    /**
     * The superstar count of the current user.
     *
     * @return selfSuperstarCount
     */
    @ApiModelProperty(example = "null", value = "The superstar count of the current user.")
    public Integer getSelfSuperstarCount() {
        return selfSuperstarCount;
    }

    public void setSelfSuperstarCount(Integer selfSuperstarCount) {
        this.selfSuperstarCount = selfSuperstarCount;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FanFeedReplyListResponse fanFeedReplyListResponse = (FanFeedReplyListResponse) o;
        // Lists compare element by element in order, so the same replies in another order are not
        // equal; the getClass check above means a subclass never matches.
        return Objects.equals(this.replyList, fanFeedReplyListResponse.replyList) &&
                Objects.equals(this.selfBoosted, fanFeedReplyListResponse.selfBoosted) &&
                Objects.equals(this.selfSuperstarCount, fanFeedReplyListResponse.selfSuperstarCount);
    }

    @Override
    public int hashCode() {
        return Objects.hash(replyList, selfBoosted, selfSuperstarCount);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FanFeedReplyListResponse {\n");

        sb.append("    replyList: ").append(toIndentedString(replyList)).append("\n");
        sb.append("    selfBoosted: ").append(toIndentedString(selfBoosted)).append("\n");
        sb.append("    selfSuperstarCount: ").append(toIndentedString(selfSuperstarCount)).append("\n");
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
        // A nested value that prints as "class R {\n    x: 1\n}" becomes "class R {\n        x:
        // 1\n    }", so each later line gains four spaces and sits under its label.
        return o.toString().replace("\n", "\n    ");
    }

}

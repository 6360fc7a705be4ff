/*
 * Pairs a post ID with the list of FanFeedSuperstar entries for that post, and Gson reads and
 * writes it as JSON. The list starts empty and postId starts null. The chaining methods, the add
 * method and the plain setters all act on these two fields, and equals, hashCode and toString use
 * both.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FanFeedSuperstarList {
    @SerializedName("postId")
    private Long postId = null;

    /**
     * Starts empty so addSuperstarListItem can append at once; replacing it with null through
     * superstarList or setSuperstarList makes later appends throw NullPointerException.
     */
    @SerializedName("superstarList")
    private List<FanFeedSuperstar> superstarList = new ArrayList<FanFeedSuperstar>();

    public FanFeedSuperstarList postId(Long postId) {
        this.postId = postId;
        return this;
    }

    /**
     * The ID of the post
     *
     * @return postId
     */
    @ApiModelProperty(example = "null", value = "The ID of the post")
    public Long getPostId() {
        return postId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public FanFeedSuperstarList superstarList(List<FanFeedSuperstar> superstarList) {
        this.superstarList = superstarList;
        return this;
    }

    public FanFeedSuperstarList addSuperstarListItem(FanFeedSuperstar superstarListItem) {
        this.superstarList.add(superstarListItem);
        return this;
    }

    /**
     * Get superstarList
     *
     * @return superstarList
     */
    @ApiModelProperty(example = "null", value = "")
    public List<FanFeedSuperstar> getSuperstarList() {
        // Returns the held list itself, so adding or removing through it changes this object and
        // its hashCode.
        return superstarList;
    }

    public void setSuperstarList(List<FanFeedSuperstar> superstarList) {
        this.superstarList = superstarList;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FanFeedSuperstarList fanFeedSuperstarList = (FanFeedSuperstarList) o;
        // Equal only when the post IDs match and both lists hold equal FanFeedSuperstar entries in
        // the same order.
        return Objects.equals(this.postId, fanFeedSuperstarList.postId) &&
                Objects.equals(this.superstarList, fanFeedSuperstarList.superstarList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(postId, superstarList);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FanFeedSuperstarList {\n");

        sb.append("    postId: ").append(toIndentedString(postId)).append("\n");
        // The list prints in brackets with each entry's multi-line text, and toIndentedString
        // shifts those lines four more spaces.
        sb.append("    superstarList: ").append(toIndentedString(superstarList)).append("\n");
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
        return o.toString().replace("\n", "\n    ");
    }

}

/*
 * Request body for a boost: the id of the profile to boost and the number of superstars to spend,
 * both null until set. Gson maps each field to the JSON key named in its SerializedName, and the
 * fluent setters return this so a request can be built in one chained expression.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class FanFeedBoostRequest {
    /**
     * Left null rather than 0, so under Gson's default settings an unset id is left out of the
     * written JSON instead of being sent as zero.
     */
    @SerializedName("targetUserId")
    private Long targetUserId = null;

    @SerializedName("superStarCount")
    private Integer superStarCount = null;

    /**
     * Fluent form of setTargetUserId: same assignment, but returns this so calls chain, e.g. new
     * FanFeedBoostRequest().targetUserId(7L).superStarCount(3).
     */
    public FanFeedBoostRequest targetUserId(Long targetUserId) {
        this.targetUserId = targetUserId;
        return this;
    }

     /**
     * The memberAppProfileId of the boost target
     * @return targetUserId
    **/
    @ApiModelProperty(example = "null", value = "The memberAppProfileId of the boost target")
    public Long getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(Long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public FanFeedBoostRequest superStarCount(Integer superStarCount) {
        this.superStarCount = superStarCount;
        return this;
    }

     /**
     * The superstar count which the user wants to boost
     * @return superStarCount
    **/
    @ApiModelProperty(example = "null", value = "The superstar count which the user wants to boost")
    public Integer getSuperStarCount() {
        return superStarCount;
    }

    public void setSuperStarCount(Integer superStarCount) {
        this.superStarCount = superStarCount;
    }


    /**
     * Equal only to another instance of exactly this class whose two fields match through
     * Objects.equals, so two requests with both fields null are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FanFeedBoostRequest fanFeedBoostRequest = (FanFeedBoostRequest) o;
        return Objects.equals(this.targetUserId, fanFeedBoostRequest.targetUserId) &&
                Objects.equals(this.superStarCount, fanFeedBoostRequest.superStarCount);
    }

    /**
     * Hashes the same two fields that equals compares, so equal requests always produce the same
     * hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(targetUserId, superStarCount);
    }


    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class FanFeedBoostRequest {\n");
        
        sb.append("    targetUserId: ").append(toIndentedString(targetUserId)).append("\n");
        sb.append("    superStarCount: ").append(toIndentedString(superStarCount)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A null field prints as the word null instead of throwing.
        if (o == null) {
            return "null";
        }
        // Pushes every line after the first four spaces right, so a multi-line value stays under
        // its field label.
        return o.toString().replace("\n", "\n    ");
    }

}

/*
 * Carries the score of one reply together with the current user's boost flag and superstar count,
 * and Gson maps each field to JSON by its @SerializedName key. Every field starts non-null (0.0,
 * false, 0), chaining methods and setters write the same fields, and equals, hashCode and toString
 * each use all three fields in the same order.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class FanFeedReplyMeta {
    /**
     * The 0.0 default remains when the JSON has no score key; a caller can still set null, and
     * getScore then returns null.
     */
    @SerializedName("score")
    private Double score = 0.0;

    @SerializedName("selfBoosted")
    private Boolean selfBoosted = false;

    @SerializedName("selfSuperstarCount")
    private Integer selfSuperstarCount = 0;

    /**
     * Returns this so calls chain; for example, new
     * FanFeedReplyMeta().score(2.5).selfBoosted(true) leaves selfSuperstarCount at its default 0.
     */
    public FanFeedReplyMeta score(Double score) {
        this.score = score;
        return this;
    }

    /**
     * The current score of this reply.
     *
     * @return score
     */
    @ApiModelProperty(example = "null", value = "The current score of this reply.")
    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public FanFeedReplyMeta selfBoosted(Boolean selfBoosted) {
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

    public FanFeedReplyMeta selfSuperstarCount(Integer selfSuperstarCount) {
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
        FanFeedReplyMeta fanFeedReplyMeta = (FanFeedReplyMeta) o;
        // Objects.equals on two Doubles uses Double.equals, so NaN matches NaN while 0.0 and -0.0
        // do not, unlike the == operator.
        return Objects.equals(this.score, fanFeedReplyMeta.score) &&
                Objects.equals(this.selfBoosted, fanFeedReplyMeta.selfBoosted) &&
                Objects.equals(this.selfSuperstarCount, fanFeedReplyMeta.selfSuperstarCount);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so two metas built with identical
        // values get the same hash.
        return Objects.hash(score, selfBoosted, selfSuperstarCount);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FanFeedReplyMeta {\n");

        sb.append("    score: ").append(toIndentedString(score)).append("\n");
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
        // A null field prints as the word null instead of throwing NullPointerException.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}

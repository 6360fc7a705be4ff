/*
 * Result of a boost as read back from JSON: the boosted profile id, the superstar count asked for,
 * the stars taken (decutStar) and the balance left. Every field starts at zero rather than null,
 * so when Gson fills an instance through the no-argument constructor, a key missing from the
 * response reads as 0. The chained setters, equals, hashCode and toString follow the same pattern
 * as the request model, over four fields instead of two.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class FanFeedBoostResult {
    /**
     * With a zero default, a missing key and a real 0 look the same to a caller; the getters can
     * still return null after setX(null) or a fluent call given null.
     */
    @SerializedName("targetUserId")
    private Long targetUserId = 0L;

    @SerializedName("superStarCount")
    private Integer superStarCount = 0;

    /**
     * The JSON key is spelled decutStar; the Java field can be renamed only while this annotation
     * keeps that spelling.
     */
    @SerializedName("decutStar")
    private Integer decutStar = 0;

    /**
     * Long rather than Integer, unlike the other counts, so getRemainingStar unboxes to a long,
     * not an int.
     */
    @SerializedName("remainingStar")
    private Long remainingStar = 0L;

    public FanFeedBoostResult targetUserId(Long targetUserId) {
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

    public FanFeedBoostResult superStarCount(Integer superStarCount) {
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

    public FanFeedBoostResult decutStar(Integer decutStar) {
        this.decutStar = decutStar;
        return this;
    }

     /**
     * The star count which is used to boost.
     * @return decutStar
    **/
    @ApiModelProperty(example = "null", value = "The star count which is used to boost.")
    public Integer getDecutStar() {
        return decutStar;
    }

    public void setDecutStar(Integer decutStar) {
        this.decutStar = decutStar;
    }

    /**
     * Fluent setter: stores the value and returns this, e.g.
     * result.decutStar(3).remainingStar(97L).
     */
    public FanFeedBoostResult remainingStar(Long remainingStar) {
        this.remainingStar = remainingStar;
        return this;
    }

     /**
     * The remaining star count after this operation.
     * @return remainingStar
    **/
    @ApiModelProperty(example = "null", value = "The remaining star count after this operation.")
    public Long getRemainingStar() {
        return remainingStar;
    }

    public void setRemainingStar(Long remainingStar) {
        this.remainingStar = remainingStar;
    }


    /**
     * Compares all four fields with Objects.equals and requires the exact same runtime class, so a
     * subclass instance is never equal to a plain one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FanFeedBoostResult fanFeedBoostResult = (FanFeedBoostResult) o;
        return Objects.equals(this.targetUserId, fanFeedBoostResult.targetUserId) &&
                Objects.equals(this.superStarCount, fanFeedBoostResult.superStarCount) &&
                Objects.equals(this.decutStar, fanFeedBoostResult.decutStar) &&
                Objects.equals(this.remainingStar, fanFeedBoostResult.remainingStar);
    }

    /**
     * Objects.hash over the same four fields that equals uses, so equal results hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(targetUserId, superStarCount, decutStar, remainingStar);
    }


    /**
     * Builds a multi-line dump with one indented line per field in declaration order, closed by a
     * brace on its own line.
     */
    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class FanFeedBoostResult {\n");
        
        sb.append("    targetUserId: ").append(toIndentedString(targetUserId)).append("\n");
        sb.append("    superStarCount: ").append(toIndentedString(superStarCount)).append("\n");
        sb.append("    decutStar: ").append(toIndentedString(decutStar)).append("\n");
        sb.append("    remainingStar: ").append(toIndentedString(remainingStar)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Null-safe: a field set to null prints as null rather than throwing.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}

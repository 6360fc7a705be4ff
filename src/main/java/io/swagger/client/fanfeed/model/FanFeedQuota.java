package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * The free trial quota information of the current user.
 */

public class FanFeedQuota {
  /**
   * indicate whether the user is a superfan.
   */
    @SerializedName("isSuperFan")
  private Boolean isSuperFan = null;
  /**
   * The maximum free trial quota of the fan feed.
   */
    @SerializedName("maxQuota")
  private Integer maxQuota = null;
  /**
   * The remaining free trial quota.
   */
    @SerializedName("remainQuota")
  private Integer remainQuota = null;

  /**
   * indicate whether the user is a superfan.
   **/
  public FanFeedQuota isSuperFan(Boolean isSuperFan) {
    // All quota fields default to null, so "not received" is distinct from false or 0.
    this.isSuperFan = isSuperFan;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "indicate whether the user is a superfan.")
  public Boolean getIsSuperFan() {
    return isSuperFan;
  }

  public void setIsSuperFan(Boolean isSuperFan) {
    this.isSuperFan = isSuperFan;
  }

  /**
   * The maximum free trial quota of the fan feed.
   **/
  public FanFeedQuota maxQuota(Integer maxQuota) {
    this.maxQuota = maxQuota;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "The maximum free trial quota of the fan feed.")
  public Integer getMaxQuota() {
    return maxQuota;
  }

  public void setMaxQuota(Integer maxQuota) {
    this.maxQuota = maxQuota;
  }

  /**
   * The remaining free trial quota.
   **/
  public FanFeedQuota remainQuota(Integer remainQuota) {
    // remainQuota is not checked to be non-negative or at most maxQuota.
    this.remainQuota = remainQuota;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "The remaining free trial quota.")
  public Integer getRemainQuota() {
    return remainQuota;
  }

  public void setRemainQuota(Integer remainQuota) {
    this.remainQuota = remainQuota;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FanFeedQuota fanFeedQuota = (FanFeedQuota) o;
    // Null-safe comparison of all three fields. Two quotas that are both entirely unset are equal.
    return Objects.equals(this.isSuperFan, fanFeedQuota.isSuperFan) &&
        Objects.equals(this.maxQuota, fanFeedQuota.maxQuota) &&
        Objects.equals(this.remainQuota, fanFeedQuota.remainQuota);
  }

  @Override
  public int hashCode() {
    // Must hash the same fields that equals compares.
    return Objects.hash(isSuperFan, maxQuota, remainQuota);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FanFeedQuota {\n");
    
    sb.append("    isSuperFan: ").append(toIndentedString(isSuperFan)).append("\n");
    sb.append("    maxQuota: ").append(toIndentedString(maxQuota)).append("\n");
    sb.append("    remainQuota: ").append(toIndentedString(remainQuota)).append("\n");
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
    // Keeps lines after the first indented 4 spaces when a value prints over several lines.
    return o.toString().replace("\n", "\n    ");
  }
}

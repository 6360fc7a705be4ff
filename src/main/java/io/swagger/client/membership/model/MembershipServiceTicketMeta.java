/*
 * Holds a member's profile fields under the JSON names given by SerializedName. Only nickName and
 * picture can be read back from Java, while the other fields can only be set, so they reach the
 * outside only through Gson serialization.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * The member's profile as the identity provider gives it.
 */
public class MembershipServiceTicketMeta {
  @SerializedName("nickName")
  private String nickName = null;

  @SerializedName("email")
  private String email = null;

  @SerializedName("picture")
  private String picture = null;

  @SerializedName("socialId")
  private String socialId = null;

  @SerializedName("firstName")
  private String firstName = null;

  @SerializedName("lastName")
  private String lastName = null;

  /**
   * Kept as a separate string from phone; the two are set independently.
   */
  @SerializedName("countryCode")
  private String countryCode = null;

  @SerializedName("phone")
  private String phone = null;

  @ApiModelProperty(example = "null", value = "")
  public String getNickName() {
    return nickName;
  }

  /**
   * Setters store values as given, without checks, so null or empty strings pass straight through.
   */
  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  @ApiModelProperty(example = "null", value = "The URL of the member's picture.")
  public String getPicture() {
    return picture;
  }

  public void setPicture(String picture) {
    this.picture = picture;
  }

  public void setSocialId(String socialId) {
    this.socialId = socialId;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }
}

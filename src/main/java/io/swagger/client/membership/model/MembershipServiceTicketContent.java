/*
 * Holds the claims of a service ticket, filled by Gson from the keys named in SerializedName and
 * exposed only through getters. Absent keys leave a field null, except permissions.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The claims of a service ticket: who it is for, who issued it and when, and the member's account
 * data.
 */
public class MembershipServiceTicketContent {
  @SerializedName("sub")
  private String sub = null;

  @SerializedName("iss")
  private String iss = null;

  @SerializedName("aud")
  private String aud = null;

  /**
   * Seconds since the epoch, so multiply by 1000 before comparing it with
   * System.currentTimeMillis.
   */
  @SerializedName("exp")
  private Long exp = null;

  @SerializedName("iat")
  private Long iat = null;

  /**
   * Because the class has an implicit no-argument constructor that Gson uses, this list stays
   * empty instead of null when the JSON has no permissions key.
   */
  @SerializedName("permissions")
  private List<String> permissions = new ArrayList<String>();

  @SerializedName("appId")
  private String appId = null;

  @SerializedName("memberId")
  private String memberId = null;

  @SerializedName("packageName")
  private String packageName = null;

  @SerializedName("oldAccount")
  private String oldAccount = null;

  /**
   * A boxed Boolean, so null means the claim was absent, not false.
   */
  @SerializedName("isArtist")
  private Boolean isArtist = null;

  @SerializedName("isSuperFan")
  private Boolean isSuperFan = null;

  @ApiModelProperty(example = "null", value = "The subject of the ticket.")
  public String getSub() {
    return sub;
  }

  @ApiModelProperty(example = "null", value = "The issuer of the ticket.")
  public String getIss() {
    return iss;
  }

  @ApiModelProperty(example = "null", value = "The audience of the ticket.")
  public String getAud() {
    return aud;
  }

  @ApiModelProperty(example = "null", value = "Expiry time, in seconds since the epoch.")
  public Long getExp() {
    return exp;
  }

  @ApiModelProperty(example = "null", value = "Issue time, in seconds since the epoch.")
  public Long getIat() {
    return iat;
  }

  @ApiModelProperty(example = "null", value = "")
  public List<String> getPermissions() {
    return permissions;
  }

  @ApiModelProperty(example = "null", value = "")
  public String getAppId() {
    return appId;
  }

  @ApiModelProperty(example = "null", value = "")
  public String getMemberId() {
    return memberId;
  }

  @ApiModelProperty(example = "null", value = "The package the account was converted from, if any.")
  public String getPackageName() {
    return packageName;
  }

  @ApiModelProperty(example = "null", value = "The account the member had before, if any.")
  public String getOldAccount() {
    return oldAccount;
  }

  @ApiModelProperty(example = "null", value = "indicate whether the member is an artist.")
  public Boolean getIsArtist() {
    return isArtist;
  }

  @ApiModelProperty(example = "null", value = "indicate whether the member is a superfan.")
  public Boolean getIsSuperFan() {
    return isSuperFan;
  }
}

/*
 * Holds a ticket request as a plain bean that Gson maps to JSON, each field under the key given in
 * its @SerializedName. Renaming a Java field therefore leaves the wire format alone, but changing
 * an annotation changes it. Callers fill the request through the setters, and only meta can be
 * read back.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * A login: the id and secret given by the identity provider, the client it comes from and the
 * member's profile data.
 */
public class MembershipServiceTicketRequest {
  /**
   * Every field starts as null, meaning not set; the boxed Integer fields can stay unset in the
   * same way.
   */
  @SerializedName("id")
  private String id = null;

  @SerializedName("password")
  private String password = null;

  @SerializedName("clientIdentifier")
  private String clientIdentifier = null;

  @SerializedName("clientVersion")
  private Integer clientVersion = null;

  @SerializedName("packageName")
  private String packageName = null;

  @SerializedName("idProvider")
  private Integer idProvider = null;

  @SerializedName("oldAccount")
  private String oldAccount = null;

  @SerializedName("platform")
  private Integer platform = null;

  /**
   * Nested object, written as a JSON object under the key meta.
   */
  @SerializedName("meta")
  private MembershipServiceTicketMeta meta = null;

  public void setId(String id) {
    this.id = id;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setClientIdentifier(String clientIdentifier) {
    this.clientIdentifier = clientIdentifier;
  }

  public void setClientVersion(Integer clientVersion) {
    this.clientVersion = clientVersion;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  /**
   * 0 for Facebook, 1 for Google.
   */
  public void setIdProvider(Integer idProvider) {
    this.idProvider = idProvider;
  }

  public void setOldAccount(String oldAccount) {
    this.oldAccount = oldAccount;
  }

  /**
   * 0 for Android.
   */
  public void setPlatform(Integer platform) {
    this.platform = platform;
  }

  /**
   * The annotation only feeds the generated API documentation and has no effect on how the field
   * is serialized.
   */
  @ApiModelProperty(example = "null", value = "The member's profile data.")
  public MembershipServiceTicketMeta getMeta() {
    return meta;
  }

  public void setMeta(MembershipServiceTicketMeta meta) {
    this.meta = meta;
  }
}

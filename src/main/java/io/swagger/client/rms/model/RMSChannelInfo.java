/*
 * Gson fills these fields from each element of the list that DefaultApi.usersUserIdChannelsGet
 * returns, matching JSON keys through @SerializedName. Only the name and the two flags can be read
 * back. The other fields are set-only and show up just in toString, which prints every field on
 * its own indented line.
 */
package io.swagger.client.rms.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * A real-time message channel the user is to follow, live or through push notifications.
 */
public class RMSChannelInfo {
  /**
   * Boxed types let an absent JSON key stay null. Callers of the Boolean getters must handle null
   * before unboxing.
   */
  @SerializedName("id")
  private Long id = null;

  @SerializedName("name")
  private String name = null;

  @SerializedName("type")
  private String type = null;

  @SerializedName("owner")
  private Long owner = null;

  @SerializedName("forPushNotification")
  private Boolean forPushNotification = null;

  @SerializedName("forArtist")
  private Boolean forArtist = null;

  @SerializedName("platform")
  private String platform = null;

  public void setId(Long id) {
    this.id = id;
  }

  @ApiModelProperty(example = "null", value = "The channel name to subscribe to.")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setOwner(Long owner) {
    this.owner = owner;
  }

  @ApiModelProperty(example = "null", value = "indicate whether the channel is delivered by push notification.")
  public Boolean getForPushNotification() {
    return forPushNotification;
  }

  public void setForPushNotification(Boolean forPushNotification) {
    this.forPushNotification = forPushNotification;
  }

  @ApiModelProperty(example = "null", value = "indicate whether the channel is for artists only.")
  public Boolean getForArtist() {
    return forArtist;
  }

  public void setForArtist(Boolean forArtist) {
    this.forArtist = forArtist;
  }

  public void setPlatform(String platform) {
    this.platform = platform;
  }


  /**
   * Each value goes through toIndentedString, so a multi-line child stays inside this block and a
   * null field prints as the word null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RMSChannelInfo {\n");

    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    owner: ").append(toIndentedString(owner)).append("\n");
    sb.append("    forPushNotification: ").append(toIndentedString(forPushNotification)).append("\n");
    sb.append("    forArtist: ").append(toIndentedString(forArtist)).append("\n");
    sb.append("    platform: ").append(toIndentedString(platform)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Handled here because calling toString on null would throw.
    if (o == null) {
      return "null";
    }
    // For example, "a\nb" becomes "a\n    b", lining the second line up under the field lines.
    return o.toString().replace("\n", "\n    ");
  }
}

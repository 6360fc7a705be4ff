/*
 * Models a fan feed user exchanged as JSON through Gson, with a profile ID, display name, icon
 * URL, artist and superfan flags and a superstar count. Every field starts with a value, so keys
 * missing from incoming JSON leave those values in place rather than null. Chaining methods and
 * plain setters write the same fields, and equals, hashCode and toString read all six fields in
 * declaration order.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * A fan feed user. Defaults describe a guest with profile ID 0 and a localhost icon, so a
 * fresh instance is never all nulls.
 */
public class FanFeedUser {
    /**
     * The default ID 0 stands for no account until one is set.
     */
    @SerializedName("memberAppProfileId")
    private Long memberAppProfileId = 0L;

    /**
     * This default does not depend on memberAppProfileId, so a user whose ID is set but whose JSON
     * has no displayName still shows "Guest".
     */
    @SerializedName("displayName")
    private String displayName = "Guest";

    /**
     * A fixed string that nothing here loads or checks; setUserIcon(null) replaces it with null.
     */
    @SerializedName("userIcon")
    private String userIcon = "https://localhost/default_usericon.png";

    /**
     * isArtist and isSuperfan are separate flags, and nothing here stops both from being true.
     */
    @SerializedName("isArtist")
    private Boolean isArtist = false;

    @SerializedName("isSuperfan")
    private Boolean isSuperfan = false;

    /**
     * Integer rather than int, so a caller can still store null; getSuperstarCount then returns
     * null, and unboxing that value throws.
     */
    @SerializedName("superstarCount")
    private Integer superstarCount = 0;

    /**
     * Returns this so calls chain; for example, new
     * FanFeedUser().memberAppProfileId(7L).displayName("Fan") leaves the icon, the flags and the
     * count at their defaults.
     */
    public FanFeedUser memberAppProfileId(Long memberAppProfileId) {
        this.memberAppProfileId = memberAppProfileId;
        return this;
    }

    /**
     * The Id of the user.
     *
     * @return memberAppProfileId
     */
    @ApiModelProperty(example = "null", value = "The Id of the user.")
    public Long getMemberAppProfileId() {
        return memberAppProfileId;
    }

    public void setMemberAppProfileId(Long memberAppProfileId) {
        this.memberAppProfileId = memberAppProfileId;
    }

    public FanFeedUser displayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    /**
     * The display name of the user.
     *
     * @return displayName
     */
    @ApiModelProperty(example = "null", value = "The display name of the user.")
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public FanFeedUser userIcon(String userIcon) {
        this.userIcon = userIcon;
        return this;
    }

    /**
     * The icon of the user.
     *
     * @return userIcon
     */
    @ApiModelProperty(example = "null", value = "The icon of the user.")
    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public FanFeedUser isArtist(Boolean isArtist) {
        this.isArtist = isArtist;
        return this;
    }

    /**
     * Indicate whether the user is an artist
     *
     * @return isArtist
     */
    @ApiModelProperty(example = "null", value = "Indicate whether the user is an artist")
    public Boolean getIsArtist() {
        return isArtist;
    }

    public void setIsArtist(Boolean isArtist) {
        this.isArtist = isArtist;
    }

    public FanFeedUser isSuperfan(Boolean isSuperfan) {
        this.isSuperfan = isSuperfan;
        return this;
    }

    /**
     * Indicate whether the user is a superfan
     *
     * @return isSuperfan
     */
    @ApiModelProperty(example = "null", value = "Indicate whether the user is a superfan")
    public Boolean getIsSuperfan() {
        return isSuperfan;
    }

    public void setIsSuperfan(Boolean isSuperfan) {
        this.isSuperfan = isSuperfan;
    }

    public FanFeedUser superstarCount(Integer superstarCount) {
        this.superstarCount = superstarCount;
        return this;
    }

    /**
     * The superstar count for this user in this post
     *
     * @return superstarCount
     */
    @ApiModelProperty(example = "null", value = "The superstar count for this user in this post")
    public Integer getSuperstarCount() {
        return superstarCount;
    }

    public void setSuperstarCount(Integer superstarCount) {
        this.superstarCount = superstarCount;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FanFeedUser fanFeedUser = (FanFeedUser) o;
        // Two fresh instances are equal because all six defaults match; changing any one field,
        // for example superstarCount to 1, makes them unequal.
        return Objects.equals(this.memberAppProfileId, fanFeedUser.memberAppProfileId) &&
                Objects.equals(this.displayName, fanFeedUser.displayName) &&
                Objects.equals(this.userIcon, fanFeedUser.userIcon) &&
                Objects.equals(this.isArtist, fanFeedUser.isArtist) &&
                Objects.equals(this.isSuperfan, fanFeedUser.isSuperfan) &&
                Objects.equals(this.superstarCount, fanFeedUser.superstarCount);
    }

    @Override
    public int hashCode() {
        // Covers the same six fields as equals, so equal users hash alike; a user stored in a
        // HashSet can no longer be found there if a field changes after it is added.
        return Objects.hash(memberAppProfileId, displayName, userIcon, isArtist, isSuperfan, superstarCount);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FanFeedUser {\n");

        sb.append("    memberAppProfileId: ").append(toIndentedString(memberAppProfileId)).append("\n");
        sb.append("    displayName: ").append(toIndentedString(displayName)).append("\n");
        sb.append("    userIcon: ").append(toIndentedString(userIcon)).append("\n");
        sb.append("    isArtist: ").append(toIndentedString(isArtist)).append("\n");
        sb.append("    isSuperfan: ").append(toIndentedString(isSuperfan)).append("\n");
        sb.append("    superstarCount: ").append(toIndentedString(superstarCount)).append("\n");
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
        // Replaces each newline with a newline plus four spaces, so the later lines of a value sit
        // under its label.
        return o.toString().replace("\n", "\n    ");
    }

}

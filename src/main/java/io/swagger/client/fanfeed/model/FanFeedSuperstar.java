/*
 * Models one user entry in a superstar listing, made of a profile ID, a superstar count, a nick
 * name, an icon path, a superfan flag and a last comment ID, and Gson maps it to JSON. Five of the
 * six fields default to null and only isSuperfan defaults to false, so callers must handle null
 * for any key the JSON leaves out. Each field has a chaining method that returns this and a plain
 * getter and setter over the same state; equals, hashCode and toString each walk all six fields in
 * declaration order.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class FanFeedSuperstar {
    /**
     * Boxed Long, so an absent ID stays null rather than 0; unboxing it into a long throws
     * NullPointerException.
     */
    @SerializedName("memberAppProfileId")
    private Long memberAppProfileId = null;

    /**
     * Stays null until it is set, so code that adds or compares counts must check for null first.
     */
    @SerializedName("superstar")
    private Integer superstar = null;

    @SerializedName("nickName")
    private String nickName = null;

    @SerializedName("userIcon")
    private String userIcon = null;

    /**
     * The only non-null default, so getIsSuperfan returns false on a fresh instance.
     */
    @SerializedName("isSuperfan")
    private Boolean isSuperfan = false;

    /**
     * Null until it is set, so null and 0L are separate states here and do not compare equal.
     */
    @SerializedName("lastCommentId")
    private Long lastCommentId = null;

    public FanFeedSuperstar memberAppProfileId(Long memberAppProfileId) {
        this.memberAppProfileId = memberAppProfileId;
        return this;
    }

    /**
     * The memberAppProfile ID of the user.
     *
     * @return memberAppProfileId
     */
    @ApiModelProperty(example = "null", value = "The memberAppProfile ID of the user.")
    public Long getMemberAppProfileId() {
        return memberAppProfileId;
    }

    public void setMemberAppProfileId(Long memberAppProfileId) {
        this.memberAppProfileId = memberAppProfileId;
    }

    public FanFeedSuperstar superstar(Integer superstar) {
        this.superstar = superstar;
        return this;
    }

    /**
     * The superstar count of the user.
     *
     * @return superstar
     */
    @ApiModelProperty(example = "null", value = "The superstar count of the user.")
    public Integer getSuperstar() {
        return superstar;
    }

    public void setSuperstar(Integer superstar) {
        this.superstar = superstar;
    }

    public FanFeedSuperstar nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    /**
     * The nick name of the user.
     *
     * @return nickName
     */
    @ApiModelProperty(example = "null", value = "The nick name of the user.")
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public FanFeedSuperstar userIcon(String userIcon) {
        this.userIcon = userIcon;
        return this;
    }

    /**
     * The icon resource path of the user.
     *
     * @return userIcon
     */
    @ApiModelProperty(example = "null", value = "The icon resource path of the user.")
    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    /**
     * Shares its name with the field; Gson binds through the field, so this method only serves
     * Java callers.
     */
    public FanFeedSuperstar isSuperfan(Boolean isSuperfan) {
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

    public FanFeedSuperstar lastCommentId(Long lastCommentId) {
        this.lastCommentId = lastCommentId;
        return this;
    }

    /**
     * The user last comment id in this feed, or 0 if hasn't any comment.
     *
     * @return lastCommentId
     */
    @ApiModelProperty(example = "null", value = "The user last comment id in this feed, or 0 if hasn't any comment.")
    public Long getLastCommentId() {
        return lastCommentId;
    }

    public void setLastCommentId(Long lastCommentId) {
        this.lastCommentId = lastCommentId;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FanFeedSuperstar fanFeedSuperstar = (FanFeedSuperstar) o;
        // All six fields must match, and a null on one side matches only a null on the other, so
        // two fresh instances are equal but a fresh one differs from one with memberAppProfileId
        // 0L.
        return Objects.equals(this.memberAppProfileId, fanFeedSuperstar.memberAppProfileId) &&
                Objects.equals(this.superstar, fanFeedSuperstar.superstar) &&
                Objects.equals(this.nickName, fanFeedSuperstar.nickName) &&
                Objects.equals(this.userIcon, fanFeedSuperstar.userIcon) &&
                Objects.equals(this.isSuperfan, fanFeedSuperstar.isSuperfan) &&
                Objects.equals(this.lastCommentId, fanFeedSuperstar.lastCommentId);
    }

    @Override
    public int hashCode() {
        // Objects.hash passes the six values to Arrays.hashCode, where null counts as 0, so the
        // result stays consistent with equals.
        return Objects.hash(memberAppProfileId, superstar, nickName, userIcon, isSuperfan, lastCommentId);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FanFeedSuperstar {\n");

        sb.append("    memberAppProfileId: ").append(toIndentedString(memberAppProfileId)).append("\n");
        sb.append("    superstar: ").append(toIndentedString(superstar)).append("\n");
        sb.append("    nickName: ").append(toIndentedString(nickName)).append("\n");
        sb.append("    userIcon: ").append(toIndentedString(userIcon)).append("\n");
        sb.append("    isSuperfan: ").append(toIndentedString(isSuperfan)).append("\n");
        sb.append("    lastCommentId: ").append(toIndentedString(lastCommentId)).append("\n");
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
        // Indents every line after the first, and single-line values such as numbers pass through
        // unchanged.
        return o.toString().replace("\n", "\n    ");
    }

}

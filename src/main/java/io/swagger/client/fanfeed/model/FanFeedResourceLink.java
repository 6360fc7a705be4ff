/*
 * Describes one resource link made of a numeric type, a format string and a URL, and Gson
 * serializes it under the keys in @SerializedName. A fresh instance is prefilled with type 1,
 * format "mp4" and a fixed URL string, so unset fields still carry values. Chaining methods and
 * setters write the same fields, and equals, hashCode and toString cover all three.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class FanFeedResourceLink {
    /**
     * Only the default 1 is set here; no check limits which integers may be stored.
     */
    @SerializedName("type")
    private Integer type = 1;

    @SerializedName("format")
    private String format = "mp4";

    /**
     * This default is a fixed literal, so every new instance holds the same string until url or
     * setUrl replaces it or Gson reads a url key.
     */
    @SerializedName("url")
    private String url = "https://uploads.example/testenv/sample-app/video_temp/TEST_VIDEO_LINK.mp4?X-Amz-Security-Token=TEST_SECTOKEN&X-Amz-Algorithm=AWS4-HMAC-SHA256&X-Amz-Date=20170510T083334Z&X-Amz-SignedHeaders=host&X-Amz-Expires=3599&X-Amz-Credential=TESTCREDENTIAL&X-Amz-Signature=TESTSIGNATURE";

    public FanFeedResourceLink type(Integer type) {
        this.type = type;
        return this;
    }

    /**
     * The type of this resource
     *
     * @return type
     */
    @ApiModelProperty(example = "null", value = "The type of this resource")
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public FanFeedResourceLink format(String format) {
        this.format = format;
        return this;
    }

    /**
     * The format of this file.
     *
     * @return format
     */
    @ApiModelProperty(example = "null", value = "The format of this file.")
    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Stores the string unchanged; nothing here checks its form.
     */
    public FanFeedResourceLink url(String url) {
        this.url = url;
        return this;
    }

    /**
     * "The link which is used for uploading resource. Warning: Please finish all the uploading procedure in the given time (default: 10 minutes)"
     *
     * @return url
     */
    @ApiModelProperty(example = "null", value = "\"The link which is used for uploading resource. Warning: Please finish all the uploading procedure in the given time (default: 10 minutes)\"")
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FanFeedResourceLink fanFeedResourceLink = (FanFeedResourceLink) o;
        // Strings compare by content, so two links whose text matches are equal even when they are
        // separate String objects.
        return Objects.equals(this.type, fanFeedResourceLink.type) &&
                Objects.equals(this.format, fanFeedResourceLink.format) &&
                Objects.equals(this.url, fanFeedResourceLink.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, format, url);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FanFeedResourceLink {\n");

        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    format: ").append(toIndentedString(format)).append("\n");
        // The whole URL, query string included, goes into the output on one line unless the string
        // itself holds newlines.
        sb.append("    url: ").append(toIndentedString(url)).append("\n");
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
        return o.toString().replace("\n", "\n    ");
    }

}

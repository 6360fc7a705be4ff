/*
 * Body of a post or comment: an optional id and deeplink, the article as JSON text, an integer
 * resource type and a JSON metadata string. Article and metadata are held as raw strings and never
 * parsed, so this class neither checks nor reads their contents; callers build and parse that JSON
 * themselves. Unlike the other models, article and metadata default to non-empty preset text, so a
 * new instance left unedited carries that text into equals, hashCode, toString and any JSON
 * written from it.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class FanFeedContent {
    /**
     * Null until set, so under Gson's default settings an instance built in code writes no uuid
     * key.
     */
    @SerializedName("uuid")
    private String uuid = null;

    /**
     * Preset to a one-element JSON array held as text; set article whenever real content is sent,
     * or the preset text goes out with it.
     */
    @SerializedName("article")
    private String article = "[{\"t\":0,\"w\":\"Hello World!!\"}]";

    @SerializedName("deeplink")
    private String deeplink = null;

    /**
     * Defaults to 1; this class defines no meaning for each number, and nothing checks that
     * article or metadata match the chosen type.
     */
    @SerializedName("type")
    private Integer type = 1;

    /**
     * Preset JSON object text; like article, it is stored verbatim and is not validated when
     * replaced.
     */
    @SerializedName("metadata")
    private String metadata = "{\"res_format\": \"mp4\",\"res_link\":\"https://stream.media-host.example/testenv/sampleapp/video/248be487e31044839e1776de4fd9d34d_playlist.m3u8\"}";

    public FanFeedContent uuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

     /**
     * The UUID of the article.
     * @return uuid
    **/
    @ApiModelProperty(example = "null", value = "The UUID of the article.")
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Takes the JSON text as given, even if malformed; when Gson writes this object, the text is
     * escaped as a string value, not embedded as nested JSON.
     */
    public FanFeedContent article(String article) {
        this.article = article;
        return this;
    }

     /**
     * An JSON array keeps all the article token (as the same as the definition in feed.)
     * @return article
    **/
    @ApiModelProperty(example = "null", value = "An JSON array keeps all the article token (as the same as the definition in feed.)")
    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public FanFeedContent deeplink(String deeplink) {
        this.deeplink = deeplink;
        return this;
    }

     /**
     * Deeplink String (e.g. URL) for this article if there is any.
     * @return deeplink
    **/
    @ApiModelProperty(example = "null", value = "Deeplink String (e.g. URL) for this article if there is any.")
    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public FanFeedContent type(Integer type) {
        this.type = type;
        return this;
    }

     /**
     * The type of the resource
     * @return type
    **/
    @ApiModelProperty(example = "null", value = "The type of the resource")
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public FanFeedContent metadata(String metadata) {
        this.metadata = metadata;
        return this;
    }

     /**
     * The metadata of the resource. Please refer to WiKi.
     * @return metadata
    **/
    @ApiModelProperty(example = "null", value = "The metadata of the resource. Please refer to WiKi.")
    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }


    /**
     * Compares article and metadata as plain strings, so the same JSON with different spacing or
     * key order is not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FanFeedContent fanFeedContent = (FanFeedContent) o;
        return Objects.equals(this.uuid, fanFeedContent.uuid) &&
                Objects.equals(this.article, fanFeedContent.article) &&
                Objects.equals(this.deeplink, fanFeedContent.deeplink) &&
                Objects.equals(this.type, fanFeedContent.type) &&
                Objects.equals(this.metadata, fanFeedContent.metadata);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid, article, deeplink, type, metadata);
    }


    /**
     * Article and metadata appear verbatim; any newlines inside them are indented by
     * toIndentedString.
     */
    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class FanFeedContent {\n");
        
        sb.append("    uuid: ").append(toIndentedString(uuid)).append("\n");
        sb.append("    article: ").append(toIndentedString(article)).append("\n");
        sb.append("    deeplink: ").append(toIndentedString(deeplink)).append("\n");
        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    metadata: ").append(toIndentedString(metadata)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // An unset uuid or deeplink prints as null.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}

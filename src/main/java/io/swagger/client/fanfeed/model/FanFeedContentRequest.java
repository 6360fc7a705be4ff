/*
 * Holds the four fields of a content request (article, deeplink, type and metadata) as a
 * Gson-mapped bean. Each field can be set through a chained method that returns the same instance
 * or through a plain setter. equals, hashCode and toString all read the same four fields, so two
 * requests with equal values compare and hash alike. A fresh instance is not empty: article, type
 * and metadata start with non-null values, and only deeplink starts as null.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class FanFeedContentRequest  {
  
  /**
   * Starts as a one-element JSON array string, so a request built without calling article still
   * sends an article token list.
   */
  @SerializedName("article")
  private String article = "[{\"t\":0,\"w\":\"Hello World!!\"}]";
  /**
   * Deeplink string (e.g. URL) for this article.
   */
    @SerializedName("deeplink")
  private String deeplink = null;
 /**
  * The type of the resource.
  */
    @SerializedName("type")
  private Integer type = 1;

    /**
     * Starts as a JSON object string with a format key and a link key, so a request that never
     * calls metadata still sends this value.
     */
    @SerializedName("metadata")
  private String metadata = "{\"res_format\": \"mp4\",\"res_link\":\"https://stream.media.example/testenv/sample/video/0123456789abcdef0123456789abcdef_playlist.m3u8\"}";

  /**
   * Returns this so calls can chain, e.g. new FanFeedContentRequest().article(a).type(2).
   */
  public FanFeedContentRequest article(String article) {
    this.article = article;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "An JSON array keeps all the article token (as the same as the definition in feed.)")
  public String getArticle() {
    return article;
  }

  public void setArticle(String article) {
    this.article = article;
  }

  public FanFeedContentRequest deeplink(String deeplink) {
    this.deeplink = deeplink;
    return this;
  }

  
  @ApiModelProperty(example = "null", value = "Deeplink String (e.g. URL) for this article if there is any.")
  public String getDeeplink() {
    return deeplink;
  }

  public void setDeeplink(String deeplink) {
    this.deeplink = deeplink;
  }

  public FanFeedContentRequest type(Integer type) {
    this.type = type;
    return this;
  }

  
  @ApiModelProperty(example = "null", required = true, value = "The type of the resource")
  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public FanFeedContentRequest metadata(String metadata) {
    this.metadata = metadata;
    return this;
  }

  @ApiModelProperty(example = "null", value = "The metadata of the resource. Please refer to WiKi.")
  public String getMetadata() { return metadata; }

  public void setMetadata(String metadata) {
    this.metadata = metadata;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Using getClass rather than instanceof means a subclass instance never equals a plain
    // request, even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FanFeedContentRequest fanFeedContent = (FanFeedContentRequest) o;
    // Objects.equals treats two nulls as equal, so two requests that both leave deeplink unset
    // still match.
    return Objects.equals(this.article, fanFeedContent.article) &&
        Objects.equals(this.deeplink, fanFeedContent.deeplink) &&
        Objects.equals(this.type, fanFeedContent.type) && Objects.equals(this.metadata, fanFeedContent.metadata);
  }

  @Override
  public int hashCode() {
    return Objects.hash(article, deeplink, type, metadata);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FanFeedContentRequest {\n");
    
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
  private String toIndentedString(java.lang.Object o) {
    // Null becomes the text null; otherwise each newline gains four spaces, so a value of a,
    // newline, b prints b four spaces in under its field label.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}

/*
 * Holds a ticket string together with its claims as Gson fills them from the JSON ticket answer.
 * There are getters only, so it is read-only from Java code.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * The service ticket issued at login, with its decoded content.
 */
public class MembershipServiceTicket {
  @SerializedName("ticket")
  private String ticket = null;

  /**
   * Null when the answer has no content key.
   */
  @SerializedName("content")
  private MembershipServiceTicketContent content = null;

  @ApiModelProperty(example = "null", value = "The service ticket, sent with later requests.")
  public String getTicket() {
    return ticket;
  }

  @ApiModelProperty(example = "null", value = "The claims the ticket carries.")
  public MembershipServiceTicketContent getContent() {
    return content;
  }
}

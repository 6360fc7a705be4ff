package io.swagger.client.membership.model;

import com.google.gson.JsonElement;

import java.util.HashMap;

/**
 * The migration order the server sends with its 417 answer to a ticket request; it is posted back
 * as it came, so every property is kept (values as JSON, so numbers keep their exact form).
 */
public class MembershipMigrationRequest extends HashMap<String, JsonElement> {
}

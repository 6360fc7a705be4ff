/*
 * Part of the stand-in for the app's servers (StandIn): the AWS services as the app calls them.
 * Cognito Identity gives an identity id and credentials; DynamoDB answers Query and BatchGetItem
 * over the same tables that the app's /EMS writes change (Data.table); S3 takes the upload flow
 * (bucket check and create, put, ACL) and serves each object back at its address.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Aws {
    /** The bucket the app uploads to. */
    static final String BUCKET = "example-bucket";
    /** Hash and range key of each table and index, as the app's key conditions and batch keys use them. */
    private static final Map<String, String[]> KEYS = new HashMap<>();
    private static final Map<String, String> ACLS = new HashMap<>();

    static {
        KEYS.put("notzz", new String[]{"notzztrigger", "id"});
        KEYS.put("notzz_like", new String[]{"user_id", "notzz_id"});
        KEYS.put("notzz_like_gsi01", new String[]{"notzz_id", "super_like_count"});
        KEYS.put("notzz_user", new String[]{"notzztrigger", "user_id"});
        KEYS.put("notzz_comment", new String[]{"notzz_id", "id"});
        KEYS.put("notzz_comment_reply", new String[]{"comment_id", "id"});
        KEYS.put("notzz_action_log", new String[]{"me_user_id", "id"});
        KEYS.put("notzz_action_log_gsi01", new String[]{"who_user_id", "id"});
    }

    private Aws() {
    }

    static boolean isStorage(String path) {
        return path.equals("/" + BUCKET) || path.startsWith("/" + BUCKET + "/");
    }

    static void handle(Call call) throws Exception {
        String target = call.header("X-Amz-Target");
        if (target == null) {
            storage(call);
            return;
        }
        JSONObject request = new JSONObject(call.text());
        String operation = target.substring(target.indexOf('.') + 1);
        if (target.startsWith("AWSCognitoIdentityService.")) {
            call.send(200, "application/x-amz-json-1.1", cognito(operation, request).toString().getBytes(StandardCharsets.UTF_8));
        } else if (request.has("KeyConditionExpression") || request.has("FilterExpression")) {
            // the app sends its keys as key conditions, which the service takes with no expression
            call.json(400, new JSONObject().put("__type", "com.amazon.coral.validate#ValidationException")
                    .put("message", "Can not use both expression and non-expression parameters in the same request"));
        } else if (operation.equals("Query")) {
            call.send(200, "application/x-amz-json-1.0", query(request).toString().getBytes(StandardCharsets.UTF_8));
        } else if (operation.equals("BatchGetItem")) {
            call.send(200, "application/x-amz-json-1.0", batchGet(request).toString().getBytes(StandardCharsets.UTF_8));
        } else {
            call.json(400, new JSONObject().put("__type", "UnknownOperationException").put("message", operation));
        }
    }

    private static JSONObject cognito(String operation, JSONObject request) throws JSONException {
        if (operation.equals("GetId")) {
            String pool = request.optString("IdentityPoolId");
            // The real GetId refuses a pool id that is not region:GUID with a ValidationException;
            // here one without a colon just gets us-east-1.
            String region = pool.contains(":") ? pool.substring(0, pool.indexOf(':')) : "us-east-1";
            return new JSONObject().put("IdentityId", region + ":" + UUID.randomUUID());
        }
        // GetCredentialsForIdentity: credentials for an hour, which the stand-in does not check
        JSONObject credentials = new JSONObject().put("AccessKeyId", "standin").put("SecretKey", "standin")
                .put("SessionToken", "standin").put("Expiration", System.currentTimeMillis() / 1000 + 3600);
        // Any operation other than GetId ends here, and the identity id is echoed without lookup,
        // where the real service answers an unknown operation or an id it never issued with an
        // error.
        return new JSONObject().put("IdentityId", request.optString("IdentityId")).put("Credentials", credentials);
    }

    /** The rows of a table; the users' table is the accounts as the feed shows them. */
    static List<JSONObject> rows(String table) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        if (table.equals("notzz_user")) {
            JSONArray accounts = Data.list("accounts");
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject account = accounts.getJSONObject(i);
                if (account.optLong("id") <= 0) continue;
                rows.add(new JSONObject().put("notzztrigger", Data.trigger()).put("user_id", account.getLong("id"))
                        .put("nick_name", account.optString("nick_name"))
                        .put("nick_name_filter", account.optString("nick_name").toLowerCase())
                        .put("user_icon", account.optString("user_icon")).put("social_id", account.optString("social_id"))
                        .put("social_type", account.optString("social_type")).put("account_type", account.optInt("account_type")));
            }
            return rows;
        }
        JSONArray stored = Data.table(table);
        for (int i = 0; i < stored.length(); i++) rows.add(stored.getJSONObject(i));
        return rows;
    }

    private static JSONObject query(JSONObject request) throws Exception {
        String table = request.getString("TableName");
        String index = request.optString("IndexName", "");
        final String[] keys = KEYS.get(index.isEmpty() ? table : index);
        JSONObject keyConditions = request.optJSONObject("KeyConditions");
        List<JSONObject> matched = new ArrayList<>();
        // Real DynamoDB requires an EQ condition on the hash key and allows only EQ, LT, LE, GT,
        // GE, BEGINS_WITH or BETWEEN on the range key; here any conditions on any attributes
        // filter the rows, and no conditions return every row.
        for (JSONObject row : rows(table)) {
            if (!row.has(keys[0]) || (keys[1] != null && !row.has(keys[1]))) continue;
            if (matches(row, keyConditions, true)) matched.add(row);
        }
        if (keys[1] != null) {
            Collections.sort(matched, (a, b) -> compare(a.opt(keys[1]), b.opt(keys[1])));
        }
        if (!request.optBoolean("ScanIndexForward", true)) Collections.reverse(matched);
        int start = 0;
        JSONObject startKey = request.optJSONObject("ExclusiveStartKey");
        if (startKey != null) {
            while (start < matched.size() && !matches(matched.get(start), equalities(startKey), true)) start++;
            start++;
        }
        int limit = request.optInt("Limit", Integer.MAX_VALUE);
        // DynamoDB also ends a page at 1 MB of data; here only Limit cuts a page.
        int end = (int) Math.min(matched.size(), (long) start + limit);
        JSONArray items = new JSONArray();
        boolean all = !"OR".equals(request.optString("ConditionalOperator"));
        for (int i = start; i < end; i++) {
            if (matches(matched.get(i), request.optJSONObject("QueryFilter"), all)) items.put(typed(matched.get(i)));
        }
        JSONObject result = new JSONObject().put("Count", items.length()).put("ScannedCount", Math.max(0, end - start));
        if (!"COUNT".equals(request.optString("Select"))) result.put("Items", items);
        if (end < matched.size() && end > start) {
            JSONObject last = new JSONObject();
            for (String[] schema : new String[][]{KEYS.get(table), keys}) {
                for (String key : schema) {
                    if (key != null) last.put(key, attribute(matched.get(end - 1).get(key)));
                }
            }
            result.put("LastEvaluatedKey", last);
        }
        return result;
    }

    private static JSONObject batchGet(JSONObject request) throws JSONException {
        JSONObject responses = new JSONObject();
        JSONObject requested = request.getJSONObject("RequestItems");
        for (Iterator<String> tables = requested.keys(); tables.hasNext(); ) {
            String table = tables.next();
            JSONArray keys = requested.getJSONObject(table).getJSONArray("Keys");
            JSONArray found = new JSONArray();
            List<JSONObject> rows = rows(table);
            for (int i = 0; i < keys.length(); i++) {
                for (JSONObject row : rows) {
                    // Real BatchGetItem rejects a duplicate key or more than 100 keys; here each
                    // key is looked up, so a repeated key adds the row again.
                    if (matches(row, equalities(keys.getJSONObject(i)), true)) {
                        found.put(typed(row));
                        break;
                    }
                }
            }
            responses.put(table, found);
        }
        return new JSONObject().put("Responses", responses).put("UnprocessedKeys", new JSONObject());
    }

    /** A key (name to typed value) as EQ conditions. */
    private static JSONObject equalities(JSONObject key) throws JSONException {
        JSONObject conditions = new JSONObject();
        for (Iterator<String> names = key.keys(); names.hasNext(); ) {
            String name = names.next();
            conditions.put(name, new JSONObject().put("ComparisonOperator", "EQ")
                    .put("AttributeValueList", new JSONArray().put(key.getJSONObject(name))));
        }
        return conditions;
    }

    /** Whether the row meets all (or, with all false, any) of the conditions; none is met by every row. */
    private static boolean matches(JSONObject row, JSONObject conditions, boolean all) throws JSONException {
        if (conditions == null || conditions.length() == 0) return true;
        for (Iterator<String> names = conditions.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject condition = conditions.getJSONObject(name);
            boolean met = meets(row.opt(name), condition.getString("ComparisonOperator"),
                    condition.optJSONArray("AttributeValueList"));
            if (met != all) return met;
        }
        return all;
    }

    private static boolean meets(Object value, String operator, JSONArray operands) throws JSONException {
        if (operator.equals("NULL")) return value == null;
        if (operator.equals("NOT_NULL")) return value != null;
        if (value == null) return operator.equals("NE") || operator.equals("NOT_CONTAINS");
        Object first = plain(operands.getJSONObject(0));
        switch (operator) {
            case "EQ": return compare(value, first) == 0;
            case "NE": return compare(value, first) != 0;
            case "LT": return compare(value, first) < 0;
            case "LE": return compare(value, first) <= 0;
            case "GT": return compare(value, first) > 0;
            case "GE": return compare(value, first) >= 0;
            case "BETWEEN": return compare(value, first) >= 0 && compare(value, plain(operands.getJSONObject(1))) <= 0;
            case "BEGINS_WITH": return String.valueOf(value).startsWith(String.valueOf(first));
            case "CONTAINS": return String.valueOf(value).contains(String.valueOf(first));
            case "NOT_CONTAINS": return !String.valueOf(value).contains(String.valueOf(first));
            case "IN":
                for (int i = 0; i < operands.length(); i++) {
                    if (compare(value, plain(operands.getJSONObject(i))) == 0) return true;
                }
                return false;
            default: throw new UnsupportedOperationException(operator);
        }
    }

    /** Numbers by value, anything else as text. */
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        }
        // DynamoDB never matches a number attribute against a string value, but here a string that
        // parses as a number compares by value: row value 5 with EQ S "5" gives BigDecimal 5
        // against 5, so 0 and a match.
        if (a instanceof Number || b instanceof Number) {
            try {
                return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
            } catch (NumberFormatException e) {
                return String.valueOf(a).compareTo(String.valueOf(b));
            }
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    /** A typed value of the request (N, S, BOOL) as a plain one. */
    private static Object plain(JSONObject typed) throws JSONException {
        if (typed.has("N")) return new BigDecimal(typed.getString("N"));
        if (typed.has("BOOL")) return typed.getBoolean("BOOL");
        return typed.optString("S");
    }

    /** A row as DynamoDB sends items: numbers as N, text as S, flags as BOOL, objects as M, lists as L. */
    static JSONObject typed(JSONObject row) throws JSONException {
        JSONObject item = new JSONObject();
        for (Iterator<String> names = row.keys(); names.hasNext(); ) {
            String name = names.next();
            item.put(name, attribute(row.get(name)));
        }
        return item;
    }

    private static JSONObject attribute(Object value) throws JSONException {
        if (value instanceof Number) return new JSONObject().put("N", value.toString());
        if (value instanceof Boolean) return new JSONObject().put("BOOL", value);
        if (value instanceof JSONObject) return new JSONObject().put("M", typed((JSONObject) value));
        if (value instanceof JSONArray) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < ((JSONArray) value).length(); i++) list.put(attribute(((JSONArray) value).get(i)));
            return new JSONObject().put("L", list);
        }
        return new JSONObject().put("S", String.valueOf(value));
    }

    /** S3, path style: the bucket, its objects and their ACLs; an object is served back at its address. */
    private static void storage(Call call) throws Exception {
        boolean bucket = call.path.equals("/" + BUCKET) || call.path.equals("/" + BUCKET + "/");
        boolean acl = call.query.containsKey("acl");
        switch (call.method) {
            case "HEAD":
                // HEAD on the bucket is 200 even if no PUT created it, unlike S3, which gives 404
                // for a bucket never created.
                call.send(bucket || Data.uploads.containsKey(call.path) ? 200 : 404, null, null);
                break;
            case "PUT":
                if (acl) {
                    // S3 also takes a canned ACL in an x-amz-acl header with an empty body; that
                    // header is ignored here, so a later GET ?acl returns the empty body, and an
                    // ACL is stored even for an object that does not exist.
                    ACLS.put(call.path, call.text());
                } else if (!bucket) {
                    Data.uploads.put(call.path, unchunked(call));
                    // the client checks the object's MD5 against the ETag
                    call.exchange.getResponseHeaders().set("ETag", "\"" + String.format("%032x",
                            new BigInteger(1, MessageDigest.getInstance("MD5").digest(Data.uploads.get(call.path)))) + "\"");
                }
                call.send(200, null, null);
                break;
            case "GET":
                if (acl && Data.uploads.containsKey(call.path)) {
                    String owner = "<Owner><ID>standin</ID><DisplayName>standin</DisplayName></Owner>";
                    String policy = ACLS.containsKey(call.path) ? ACLS.get(call.path)
                            : "<AccessControlPolicy xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">" + owner
                            + "<AccessControlList><Grant><Grantee xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                            + " xsi:type=\"CanonicalUser\"><ID>standin</ID><DisplayName>standin</DisplayName></Grantee>"
                            + "<Permission>FULL_CONTROL</Permission></Grant></AccessControlList></AccessControlPolicy>";
                    call.text(200, "application/xml", policy);
                } else if (Data.uploads.containsKey(call.path)) {
                    call.send(200, Downloads.type(call.path), Data.uploads.get(call.path));
                } else {
                    // A GET on the bucket itself ends here as NoSuchKey, where S3 would list its
                    // objects.
                    call.text(404, "application/xml", "<Error><Code>NoSuchKey</Code><Message>" + call.path + "</Message></Error>");
                }
                break;
            default:
                call.send(405, null, null);
        }
    }

    /** The object's bytes: a body sent in signed chunks (aws-chunked) is joined again. */
    private static byte[] unchunked(Call call) {
        String sha = call.header("x-amz-content-sha256");
        if (sha == null || !sha.startsWith("STREAMING-")) return call.body;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < call.body.length) {
            int lineEnd = indexOf(call.body, at);
            String header = new String(call.body, at, lineEnd - at, StandardCharsets.US_ASCII);
            // S3 verifies each chunk's signature; here only the hex size before the first
            // semicolon is read and the signature is skipped.
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(call.body, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] bytes, int from) {
        for (int i = from; i + 1 < bytes.length; i++) {
            if (bytes[i] == '\r' && bytes[i + 1] == '\n') return i;
        }
        return bytes.length;
    }
}

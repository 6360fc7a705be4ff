/*
 * Reads the app's social feed data from DynamoDB tables and turns the rows into app beans: feed
 * posts ("notzz"), comments, replies, per-user super-like counts, user names and action logs.
 * initDdbClient must run first, because every query goes through the shared dynamoDbClient, and
 * queryNotzzList rebuilds that client once when a read fails. Raw items pass through the
 * getStringAttr, getIntAttr and getLongAttr helpers, which turn a missing or ill-typed attribute
 * into "", 0 or 0L rather than throwing. The parse methods then drop rows that fail their content
 * checks. Several queries add their results to a super-star cache the caller passes in, so later
 * calls skip users already looked up.
 */
package mobi.quarador.music.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBQueryExpression;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.PaginatedQueryList;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.QueryResultPage;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.BatchGetItemRequest;
import com.amazonaws.services.dynamodbv2.model.BatchGetItemResult;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.KeysAndAttributes;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.amazonaws.services.dynamodbv2.model.Select;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.domain.CommentReplyBean;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.env.EnvSelector;
import mobi.quarador.music.standard.util.fan2fan.F2FBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DynamoDbManager
{

    /**
     * Shared handle the rest of the app can reach; nothing in this class assigns it.
     */
    public static DynamoDbManager instance;
    /**
     * Must be set before initDdbClient, which passes it to credentials for the Cognito credentials
     * cache.
     */
    public Context context;
    /** The table service's client, made by initDdbClient; table calls go to the one set here. */
    public AmazonDynamoDBClient dynamoDbClient;
    /** Where the AWS clients (Cognito, DynamoDB, S3) send their requests instead of AWS; null for AWS. */
    public static String awsEndpoint;
    /**
     * Parses every "createtime" string in the pattern set in the constructor, reading it as a
     * GMT+8 wall-clock time.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Identity pool id from the current environment, refreshed on each initDdbClient call.
     */
    private String poolId;

    /**
     * Only prepares the date parser; the table client does not exist until initDdbClient is
     * called.
     */
    public DynamoDbManager()
    {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Fixing the zone means a stored time such as "2020-01-01 08:00:00" becomes the epoch
        // millis of midnight UTC, whatever zone the device is in.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    // Hash key of the notzz tables: at most the first four characters of the trigger
    private static String getTriggerPrefix()
    {
        String s = SysApplication.shortPackageName;
        if (TextUtils.isEmpty(s))
        {
            s = "";
        } else
        if (s.length() > 4)
        {
            // For example "abcdefg" gives "abcd", while a name of four or fewer characters, such
            // as "ab", is returned unchanged.
            return s.substring(0, 4);
        }
        return s;
    }

    /** Credentials from a Cognito identity pool in US_EAST_1, or from the service at awsEndpoint when one is set. */
    public static CognitoCachingCredentialsProvider credentials(Context context, String poolId)
    {
        // Without an override, the SDK's own Cognito client is used and the pool is looked up in
        // US_EAST_1.
        if (awsEndpoint == null)
        {
            return new CognitoCachingCredentialsProvider(context, poolId, Regions.US_EAST_1);
        }
        // The identity client signs anonymously, so it can fetch an identity before any
        // credentials exist, and it is pointed at the override endpoint.
        AmazonCognitoIdentityClient identityClient = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(), new ClientConfiguration());
        identityClient.setEndpoint(awsEndpoint);
        // Only the pool id and the custom identity client are given; the other constructor
        // arguments are left null.
        return new CognitoCachingCredentialsProvider(context, null, poolId, null, null, identityClient, null);
    }

    /**
     * Builds or rebuilds the client that every query in this class uses; it is also called from
     * queryNotzzList to recover after a failed read.
     */
    public final void initDdbClient()
    {
        SysApplication.getInstance().logInitTime("DDBManager", "initDDBClient() - begin");
        // The pool is read from the environment on every call, so a rebuild picks up an
        // environment switch.
        poolId = EnvSelector.getEnv().getIdentityPoolId();
        (new StringBuilder("decidePoolId - poolId: ")).append(poolId);
        CognitoCachingCredentialsProvider credentialsProvider = credentials(context, poolId);
        // The old client is shut down before it is replaced, so its connections are not left open.
        if (dynamoDbClient != null)
        {
            dynamoDbClient.shutdown();
            dynamoDbClient = null;
        }
        dynamoDbClient = new AmazonDynamoDBClient(credentialsProvider);
        Regions regions = EnvSelector.getEnv().getRegion();
        (new StringBuilder("initDDBClient - regions: ")).append(regions);
        // Region is set first; when awsEndpoint is set, the setEndpoint call below replaces the
        // address the region would give.
        dynamoDbClient.setRegion(Region.getRegion(regions));
        if (awsEndpoint != null)
        {
            dynamoDbClient.setEndpoint(awsEndpoint);
        }
        SysApplication.getInstance().logInitTime("DDBManager", "initDDBClient() - end");
    }

    /**
     * Returns null for a negative id or when nothing matches; an id of 0 adds no id condition, so
     * it returns the newest post under the trigger prefix.
     */
    public final NotzzBean queryNotzzById(long notzzId)
    {
        NotzzBean notzz = null;
        if (notzzId >= 0L)
        {
            // Limit 1 with EQ: innerQueryNotzz stops as soon as one parsed post is collected.
            List<NotzzBean> list = queryNotzzList(1, notzzId, ComparisonOperator.EQ);
            if (list != null && list.size() > 0)
            {
                notzz = list.get(0);
            }
        }
        return notzz;
    }

    /**
     * Returns null only when both attempts fail; innerQueryNotzz throws only when it has collected
     * nothing, so partial results are returned without a retry.
     */
    public final List<NotzzBean> queryNotzzList(int limit, long notzzId, ComparisonOperator operator)
    {
        List<NotzzBean> list = null;
        try
        {
            list = innerQueryNotzz(limit, notzzId, operator);
        }
        catch (Exception exception)
        {
            Log.e("DDBManager", (new StringBuilder("queryNotzz - Exception: ")).append(exception).toString());
            // Rebuild the client and try once more
            initDdbClient();
            try
            {
                list = innerQueryNotzz(limit, notzzId, operator);
            }
            catch (Exception exception1)
            {
                // A second failure is only logged, and list stays null.
                Log.e("DDBManager", (new StringBuilder("queryNotzz - Exception: ")).append(exception1).toString());
            }
        }
        return list;
    }

    /**
     * Reads posts newest first (descending id) under the trigger prefix, page by page, until limit
     * posts are parsed, the table runs out, or six pages have been read. Rows that parseNotzzItem
     * rejects do not count toward the limit. With notzzId 0 no id condition is added, so the read
     * starts at the newest post.
     */
    private List<NotzzBean> innerQueryNotzz(int limit, long notzzId, ComparisonOperator operator)
    {
        (new StringBuilder("queryNotzz(")).append(limit).append(", ").append(notzzId).append(", ").append(operator.toString()).append(")");
        HashMap<String, Condition> keyConditions = new HashMap<>();
        // The hash key value must match how rows were written: the first four characters of the
        // short package name.
        keyConditions.put("notzztrigger", (new Condition()).withComparisonOperator(ComparisonOperator.EQ.toString())
                .withAttributeValueList((new AttributeValue()).withS(getTriggerPrefix())));
        if (notzzId > 0L)
        {
            keyConditions.put("id", (new Condition()).withComparisonOperator(operator.toString())
                    .withAttributeValueList((new AttributeValue()).withN(String.valueOf(notzzId))));
        }
        List<NotzzBean> notzzList = new ArrayList<>();
        // Holds this user's super-like count for each post id; it is filled before each page is
        // parsed, so myStarCount can be set.
        Map<Long, Integer> superStarCounts = new HashMap<>();
        try
        {
            int runTimes = 0;
            Map<String, AttributeValue> lastEvaluatedKey = null;
            do
            {
                QueryRequest request = (new QueryRequest()).withTableName("notzz").withKeyConditions(keyConditions)
                        .withSelect(Select.ALL_ATTRIBUTES).withScanIndexForward(false).withConsistentRead(false)
                        .withExclusiveStartKey(lastEvaluatedKey);
                // No Limit is set, so each call returns as many rows as the service puts on one
                // page.
                QueryResult result = dynamoDbClient.query(request);
                // The counts query reuses the running notzzId, which is moved to the last id seen
                // on the previous page, so later calls cover older posts. For example, after a
                // page ending at id 500 with operator LT, the next call asks for liked ids below
                // 500.
                Map<Long, Integer> pageCounts = queryMySuperStarCount2(limit, notzzId, operator);
                if (pageCounts != null && pageCounts.size() > 0)
                {
                    superStarCounts.putAll(pageCounts);
                }
                int size = notzzList.size();
                Iterator<Map<String, AttributeValue>> iterator = result.getItems().iterator();
                // The size < limit check stops parsing mid-page; rows after the limit are dropped
                // and are not fetched again by this call.
                while (iterator.hasNext() && size < limit)
                {
                    Map<String, AttributeValue> item = iterator.next();
                    long id = getLongAttr(item, "id");
                    // An id of 0 means the attribute was missing or unreadable, so the comparison
                    // point is kept as it was.
                    if (id > 0L)
                    {
                        notzzId = id;
                    }
                    NotzzBean notzz = parseNotzzItem(item, superStarCounts);
                    if (notzz != null)
                    {
                        notzzList.add(notzz);
                        size++;
                    }
                }
                // A null key means the last page was reached; otherwise it is the start key for
                // the next request.
                lastEvaluatedKey = result.getLastEvaluatedKey();
                runTimes++;
                (new StringBuilder("queryNotzz runTimes:")).append(runTimes).append(" - notzz size:").append(notzzList.size())
                        .append(", limit:").append(limit).append(", next comparisonNotzzId:").append(notzzId)
                        .append(", lastEvaluatedKey:").append(lastEvaluatedKey != null);
            } while (lastEvaluatedKey != null && notzzList.size() < limit && runTimes < 6);
            // The loop above reads at most six pages per call, even if fewer than limit posts have
            // been found.
            return notzzList;
        }
        catch (Exception exception)
        {
            Log.e("DDBManager", (new StringBuilder("innerQueryNotzz: ")).append(exception).toString());
            // If some posts were already collected, the failure is logged and those posts are
            // returned; the RuntimeException is thrown only when nothing was gathered, which makes
            // the caller retry.
            if (notzzList.isEmpty())
            {
                throw new RuntimeException(exception);
            }
        }
        return notzzList;
    }

    /**
     * Falls back from the in-memory id to the stored preference, then to a server profile request.
     * The stored and fetched values are copied into SysApplication.userId.
     */
    private long getMyUserId()
    {
        // A one-element array, so the anonymous callback can write the id into a local the method
        // then returns.
        final long userIds[] = {
            SysApplication.userId
        };
        (new StringBuilder("getMyUserId : SysApplication.userId = ")).append(userIds[0]);
        if (userIds[0] <= 0L)
        {
            // A saved id of 0 or less is treated as absent.
            long savedUserId = SysApplication.getInstance().appConfig.preferences.getLong("userId", 0L);
            if (savedUserId > 0L)
            {
                userIds[0] = savedUserId;
                SysApplication.userId = savedUserId;
            }
        }
        if (userIds[0] <= 0L)
        {
            // The returned value includes the fetched id only if onUserId has run before
            // fetchUserProfile returns; otherwise 0 or less is returned.
            ServerApi.fetchUserProfile(new ServerApi.UserIdCallback()
            {
                @Override
                public void onUserId(long userId)
                {
                    if (userId > 0L)
                    {
                        userIds[0] = userId;
                        SysApplication.userId = userId;
                    }
                }
            });
        }
        // Callers treat any value of 0 or less as "no user" and skip their queries.
        return userIds[0];
    }

    /**
     * Maps post id to this user's super_like_count for rows in notzz_like. Returns null when there
     * is no user id or when the query result is null. On an exception it returns the map as filled
     * so far, possibly empty.
     */
    private Map<Long, Integer> queryMySuperStarCount2(int limit, long notzzId, ComparisonOperator operator)
    {
        (new StringBuilder("queryMySuperStarCount(")).append(limit).append(", ").append(notzzId).append(", ").append(operator.toString()).append(")");
        long userId = getMyUserId();
        Map<Long, Integer> counts;
        // Without a user there is nothing to look up; innerQueryNotzz checks for null before
        // merging the counts.
        if (userId <= 0L)
        {
            counts = null;
        } else
        {
            HashMap<String, Condition> keyConditions = new HashMap<>();
            keyConditions.put("user_id", (new Condition()).withComparisonOperator(ComparisonOperator.EQ.toString())
                    .withAttributeValueList((new AttributeValue()).withN(String.valueOf(userId))));
            // The same operator and boundary id as the post query keep the liked range in step
            // with the page of posts, for example LT 500.
            if (notzzId > 0L)
            {
                keyConditions.put("notzz_id", (new Condition()).withComparisonOperator(operator.toString())
                        .withAttributeValueList((new AttributeValue()).withN(String.valueOf(notzzId))));
            }
            // Limit caps the rows read to the number of posts wanted, newest post id first.
            QueryRequest request = (new QueryRequest()).withTableName("notzz_like").withKeyConditions(keyConditions)
                    .withSelect(Select.ALL_ATTRIBUTES).withLimit(limit).withScanIndexForward(false);
            counts = new HashMap<>();
            try
            {
                QueryResult result = dynamoDbClient.query(request);
                if (result == null)
                {
                    counts = null;
                } else
                {
                    for (Map<String, AttributeValue> item : result.getItems())
                    {
                        int count = getIntAttr(item, "super_like_count");
                        // Posts with a count of 0 are left out, so a missing key means no super
                        // likes.
                        if (count > 0)
                        {
                            counts.put(getLongAttr(item, "notzz_id"), count);
                        }
                    }
                    (new StringBuilder("queryMySuperStarCount = ")).append(counts.toString());
                }
            }
            catch (Exception exception)
            {
                Log.e("DDBManager", (new StringBuilder("queryMySuperStarCount: ")).append(exception).toString());
            }
        }
        return counts;
    }

    /**
     * Looks up one user's notzz_like row for one post. Returns null when either id is 0 or less,
     * when no row exists, or on error. With withLastComment, the comment named by last_comment_id
     * is also loaded.
     */
    public final SuperStarBean querySuperStarById(long userId, long notzzId, boolean withLastComment, boolean skipArtistComment)
    {
        if (userId > 0L && notzzId > 0L)
        {
            HashMap<String, Condition> keyConditions = new HashMap<>();
            keyConditions.put("user_id", (new Condition()).withComparisonOperator(ComparisonOperator.EQ.toString())
                    .withAttributeValueList((new AttributeValue()).withN(String.valueOf(userId))));
            keyConditions.put("notzz_id", (new Condition()).withComparisonOperator(ComparisonOperator.EQ.toString())
                    .withAttributeValueList((new AttributeValue()).withN(String.valueOf(notzzId))));
            // Both key parts are fixed with EQ, so at most one row can match; Limit 1 only caps
            // the read.
            QueryRequest request = (new QueryRequest()).withTableName("notzz_like").withKeyConditions(keyConditions)
                    .withSelect(Select.ALL_ATTRIBUTES).withLimit(1).withScanIndexForward(false);
            try
            {
                QueryResult result = dynamoDbClient.query(request);
                if (result == null)
                {
                    return null;
                }
                Iterator<Map<String, AttributeValue>> iterator = result.getItems().iterator();
                if (iterator.hasNext())
                {
                    Map<String, AttributeValue> item = iterator.next();
                    long lastCommentId = getLongAttr(item, "last_comment_id");
                    // Missing attributes become 0, so a row without a count gives starCount 0.
                    SuperStarBean superStar = new SuperStarBean(userId, notzzId, getIntAttr(item, "super_like_count"), lastCommentId);
                    if (withLastComment && lastCommentId > 0L)
                    {
                        CommentBean comment = queryCommentById2(notzzId, lastCommentId);
                        // lastComment is left null when the comment is missing, or when
                        // skipArtistComment is set and isArtist() is true for it.
                        superStar.lastComment = comment != null && skipArtistComment && comment.isArtist() ? null : comment;
                    }
                    return superStar;
                }
            }
            catch (Exception exception)
            {
                Log.e("DDBManager", (new StringBuilder("querySuperStarById Exception: ")).append(exception).toString());
            }
        }
        return null;
    }

    /**
     * Thin public entry point; all the work is in innerQuerySuperStarList.
     */
    public final List<SuperStarBean> querySuperStarList2(long notzzId, int limit, String filter, boolean withUserInfo)
    {
        return innerQuerySuperStarList(notzzId, limit, filter, withUserInfo);
    }

    /**
     * Lists the users with at least one super like on a post, most likes first, from a single
     * query call; rows beyond its first page are not read. A limit of -1 reads every returned row.
     * With withUserInfo, nick names and icons are joined from notzz_user, and users without a name
     * are dropped. Returns null if the query result is null; on an exception it returns what was
     * built so far.
     */
    private List<SuperStarBean> innerQuerySuperStarList(long notzzId, int limit, String filter, boolean withUserInfo)
    {
        (new StringBuilder("querySuperStarList(")).append(notzzId).append(", ").append(limit).append(", ").append(String.valueOf(filter)).append(", ").append(withUserInfo).append(")");
        HashMap<String, Condition> keyConditions = new HashMap<>();
        keyConditions.put("notzz_id", (new Condition()).withComparisonOperator(ComparisonOperator.EQ.toString())
                .withAttributeValueList((new AttributeValue()).withN(String.valueOf(notzzId))));
        // The GT 0 range condition on the index means users who never super-liked the post are not
        // returned.
        keyConditions.put("super_like_count", (new Condition()).withComparisonOperator(ComparisonOperator.GT.toString())
                .withAttributeValueList((new AttributeValue()).withN("0")));
        // The index sorts by super_like_count; with scanIndexForward false the highest counts come
        // back first.
        QueryRequest request = (new QueryRequest()).withTableName("notzz_like").withKeyConditions(keyConditions)
                .withSelect(Select.ALL_ATTRIBUTES).withIndexName("notzz_like_gsi01").withScanIndexForward(false);
        List<SuperStarBean> superStars = new ArrayList<>();
        try
        {
            QueryResult result = dynamoDbClient.query(request);
            if (result == null)
            {
                superStars = null;
            } else
            {
                Iterator<Map<String, AttributeValue>> iterator = result.getItems().iterator();
                if (withUserInfo)
                {
                    ArrayList<Map<String, AttributeValue>> userKeys = new ArrayList<>();
                    Map<Long, SuperStarBean> superStarsByUser = new HashMap<>();
                    new ArrayList();
                    new HashMap();
                    // With a name filter or a limit of -1 every item is read
                    boolean noLimit = !TextUtils.isEmpty(filter) || limit == -1;
                    // A limit of 0 reads nothing unless a filter is given, since a name filter
                    // turns the limit off so matches can be found beyond the first limit rows.
                    for (int count = 0; iterator.hasNext() && (noLimit || count < limit); count++)
                    {
                        Map<String, AttributeValue> item = iterator.next();
                        long userId = getLongAttr(item, "user_id");
                        long lastCommentId = getLongAttr(item, "last_comment_id");
                        SuperStarBean superStar = new SuperStarBean(userId, notzzId, getIntAttr(item, "super_like_count"), lastCommentId);
                        superStars.add(superStar);
                        // Each user key is the trigger prefix plus user_id, the same key shape
                        // queryUserInfo2 queries with.
                        userKeys.add(buildStringNumberKeyMap("notzztrigger", getTriggerPrefix(), "user_id", userId));
                        // Maps user to bean so names from the batch result, which can come in any
                        // order, find their entry.
                        superStarsByUser.put(userId, superStar);
                    }
                    new HashMap();
                    // Returns null on an empty key list or an error; the names are then left
                    // unset, so every entry is removed below.
                    List<Map<String, AttributeValue>> users = batchQueryByTable("notzz_user", userKeys);
                    if (users != null)
                    {
                        for (Map<String, AttributeValue> user : users)
                        {
                            long userId = getLongAttr(user, "user_id");
                            if (superStarsByUser.containsKey(userId))
                            {
                                SuperStarBean superStar = superStarsByUser.get(userId);
                                String userIcon = getStringAttr(user, "user_icon");
                                superStar.userName = getStringAttr(user, "nick_name");
                                superStar.userIcon = userIcon;
                                // Removing the entry stops a second user row with the same id from
                                // overwriting the first.
                                superStarsByUser.remove(Long.valueOf(userId));
                            }
                        }
                    }
                    // The filter is a case-insensitive substring test on nick_name; for example
                    // "ann" matches "Joanna".
                    if (!TextUtils.isEmpty(filter))
                    {
                        List<SuperStarBean> filtered = new ArrayList<>();
                        for (SuperStarBean superStar : superStars)
                        {
                            String nickName = superStar.userName;
                            if (!TextUtils.isEmpty(nickName) && nickName.toLowerCase().contains(filter.toLowerCase()))
                            {
                                filtered.add(superStar);
                            }
                        }
                        // Filtered results are returned in the index's descending-count order,
                        // without the sort at the end.
                        return filtered;
                    }
                    // With no filter, entries whose name was not found are removed in place.
                    Iterator<SuperStarBean> superStarIterator = superStars.iterator();
                    while (superStarIterator.hasNext())
                    {
                        if (TextUtils.isEmpty(superStarIterator.next().userName))
                        {
                            superStarIterator.remove();
                        }
                    }
                } else
                {
                    // Without user info, only -1 lifts the limit.
                    boolean noLimit = limit == -1;
                    for (int count = 0; iterator.hasNext() && (noLimit || count < limit); count++)
                    {
                        Map<String, AttributeValue> item = iterator.next();
                        superStars.add(new SuperStarBean(getLongAttr(item, "user_id"), notzzId, getIntAttr(item, "super_like_count"), getLongAttr(item, "last_comment_id")));
                    }
                }
                // Most super likes first
                Collections.sort(superStars, new Comparator<SuperStarBean>()
                {
                    @Override
                    public int compare(SuperStarBean first, SuperStarBean second)
                    {
                        // Subtraction orders by descending starCount; for counts 3 and 7, 7 comes
                        // first.
                        return second.starCount - first.starCount;
                    }
                });
            }
        }
        catch (Exception exception)
        {
            Log.e("DDBManager", (new StringBuilder("querySuperStarList: ")).append(exception).toString());
        }
        return superStars;
    }

    /**
     * Builds a two-attribute key with both values as numbers, as the notzz_like key (user_id,
     * notzz_id) needs.
     */
    public static HashMap<String, AttributeValue> buildNumberKeyMap(String s, long l, String s1, long l1)
    {
        HashMap<String, AttributeValue> hashmap = new HashMap<>();
        hashmap.put(s, (new AttributeValue()).withN(String.valueOf(l)));
        hashmap.put(s1, (new AttributeValue()).withN(String.valueOf(l1)));
        return hashmap;
    }

    /**
     * Builds a string-plus-number key, used for notzz_user rows (trigger prefix, user_id).
     */
    private static HashMap<String, AttributeValue> buildStringNumberKeyMap(String s, String s1, String s2, long l)
    {
        HashMap<String, AttributeValue> hashmap = new HashMap<>();
        hashmap.put(s, (new AttributeValue()).withS(s1));
        hashmap.put(s2, (new AttributeValue()).withN(String.valueOf(l)));
        return hashmap;
    }

    /**
     * Fetches items by full key from one table, splitting keys into requests of 100 and merging
     * the responses. Returns null for an empty table name, an empty key list, or any failed
     * request, which drops items already fetched. Result order follows the service's responses,
     * not the key order.
     */
    public final List<Map<String, AttributeValue>> batchQueryByTable(String tableName, ArrayList<Map<String, AttributeValue>> keys)
    {
        (new StringBuilder("batchQuery(")).append(tableName).append(")");
        List<Map<String, AttributeValue>> items;
        // keys must not be null; an empty list skips the service call and gives null.
        if (!TextUtils.isEmpty(tableName) && keys.size() != 0)
        {
            try
            {
                int size = keys.size();
                // Keys are requested in batches of 100
                int times = size / 100 + (size % 100 == 0 ? 0 : 1);
                (new StringBuilder("keySize:")).append(size).append(", times:").append(times);
                items = new ArrayList<>();
                for (int i = 0; i < times; i++)
                {
                    // For 250 keys, times is 2 + 1 = 3, giving slices [0,100), [100,200) and
                    // [200,250).
                    int fromIndex = i * 100;
                    int toIndex = fromIndex + 100;
                    if (toIndex > size)
                    {
                        toIndex = size;
                    }
                    HashMap<String, KeysAndAttributes> requestItems = new HashMap<>();
                    // subList is a view of the caller's list, so keys must not be changed while
                    // this runs.
                    requestItems.put(tableName, (new KeysAndAttributes()).withKeys(keys.subList(fromIndex, toIndex)));
                    BatchGetItemRequest request = (new BatchGetItemRequest()).withRequestItems(requestItems);
                    BatchGetItemResult result = dynamoDbClient.batchGetItem(request);
                    (new StringBuilder("BatchGetItemResult(")).append(i).append(")==> fromIndex:").append(fromIndex)
                            .append(" , toIndex: ").append(toIndex).append(" , find user: ")
                            .append(result.getResponses().get(tableName).size());
                    // Only rows from getResponses are added; the list can be shorter than keys
                    // when some have no item.
                    items.addAll(result.getResponses().get(tableName));
                }
                (new StringBuilder("list.size() = ")).append(items.size());
            }
            catch (Exception exception)
            {
                Log.e("DDBManager", (new StringBuilder("batchQuery: AmazonServiceException - ex: ")).append(exception).toString());
                // Items from batches that already succeeded are discarded along with the failure.
                items = null;
            }
        } else
        {
            items = null;
        }
        return items;
    }

    /**
     * Sends one BatchGetItem covering several tables and returns the raw responses keyed by table
     * name, or null for an empty map or an error. No batching is done, so the caller keeps the key
     * count small.
     */
    private Map<String, List<Map<String, AttributeValue>>> batchQueryTables(Map<String, ArrayList<Map<String, AttributeValue>>> keysByTable)
    {
        Map<String, List<Map<String, AttributeValue>>> responses;
        if (keysByTable.size() <= 0)
        {
            responses = null;
        } else
        {
            (new StringBuilder("batchQuery(")).append(keysByTable.size()).append(")");
            try
            {
                HashMap<String, KeysAndAttributes> requestItems = new HashMap<>();
                for (String tableName : keysByTable.keySet())
                {
                    requestItems.put(tableName, (new KeysAndAttributes()).withKeys(keysByTable.get(tableName)));
                }
                BatchGetItemRequest request = (new BatchGetItemRequest()).withRequestItems(requestItems);
                // The responses only hold tables that had matching items, so callers check each
                // get() for null.
                responses = dynamoDbClient.batchGetItem(request).getResponses();
            }
            catch (Exception exception)
            {
                Log.e("DDBManager", (new StringBuilder("batchQuery AmazonClientException - ex: ")).append(exception).toString());
                responses = null;
            }
        }
        return responses;
    }

    /**
     * Reads one user's notzz_user row by trigger prefix and user_id. Returns a bean with icon and
     * nick name only when the name is non-empty; otherwise, or for an id of 0 or less, or on
     * error, null.
     */
    private SuperStarBean queryUserInfo2(long userId)
    {
        (new StringBuilder("queryUserInfo(")).append(userId).append(", ").append(String.valueOf((Object) null)).append(")");
        if (userId <= 0L)
        {
            return null;
        }
        HashMap<String, Condition> keyConditions = new HashMap<>();
        keyConditions.put("notzztrigger", (new Condition()).withComparisonOperator(ComparisonOperator.EQ.toString())
                .withAttributeValueList((new AttributeValue()).withS(getTriggerPrefix())));
        keyConditions.put("user_id", (new Condition()).withComparisonOperator(ComparisonOperator.EQ.toString())
                .withAttributeValueList((new AttributeValue()).withN(String.valueOf(userId))));
        QueryRequest request = (new QueryRequest()).withTableName("notzz_user").withKeyConditions(keyConditions)
                .withSelect(Select.ALL_ATTRIBUTES).withLimit(1).withScanIndexForward(false);
        try
        {
            QueryResult result = dynamoDbClient.query(request);
            if (result == null)
            {
                return null;
            }
            Iterator<Map<String, AttributeValue>> iterator = result.getItems().iterator();
            if (iterator.hasNext())
            {
                Map<String, AttributeValue> item = iterator.next();
                String nickName = getStringAttr(item, "nick_name");
                // TextUtils.isEmpty(null) is true, so the second test always passes and the null
                // toLowerCase is never reached; only a non-empty nick name is required.
                if (!TextUtils.isEmpty(nickName)
                        && (TextUtils.isEmpty(null) || nickName.toLowerCase().contains(((String) null).toLowerCase())))
                {
                    return new SuperStarBean(userId, getStringAttr(item, "user_icon"), nickName);
                }
            }
        }
        catch (Exception exception)
        {
            Log.e("DDBManager", (new StringBuilder("queryUserInfo: ")).append(exception).toString());
        }
        return null;
    }

    /**
     * Gets a user's profile and their super-like row for one post in a single batch request.
     * Returns null when either id is 0 or less, when the user row is missing, or on error. When
     * the like row is missing, starCount and lastCommentId keep their defaults.
     */
    public final SuperStarBean queryUserInfoAndStarCount2(long userId, long notzzId)
    {
        (new StringBuilder("queryUserInfoAndStarCount(")).append(userId).append(")");
        if (userId > 0L && notzzId > 0L)
        {
            // Each table gets exactly one key, well within the batch limits, so batchQueryTables
            // can send everything at once.
            Map<String, ArrayList<Map<String, AttributeValue>>> keysByTable = new HashMap<>();
            ArrayList<Map<String, AttributeValue>> userKeys = new ArrayList<>();
            userKeys.add(buildStringNumberKeyMap("notzztrigger", getTriggerPrefix(), "user_id", userId));
            keysByTable.put("notzz_user", userKeys);
            ArrayList<Map<String, AttributeValue>> likeKeys = new ArrayList<>();
            likeKeys.add(buildNumberKeyMap("user_id", userId, "notzz_id", notzzId));
            keysByTable.put("notzz_like", likeKeys);
            try
            {
                Map<String, List<Map<String, AttributeValue>>> responses = batchQueryTables(keysByTable);
                if (responses != null)
                {
                    List<Map<String, AttributeValue>> users = responses.get("notzz_user");
                    // The user row decides the result: a like row without a user row still gives
                    // null.
                    if (users != null && users.size() > 0)
                    {
                        Map<String, AttributeValue> user = users.get(0);
                        String userIcon = getStringAttr(user, "user_icon");
                        SuperStarBean superStar = new SuperStarBean(userId, userIcon, getStringAttr(user, "nick_name"));
                        // The like fields are copied only when that row exists.
                        List<Map<String, AttributeValue>> likes = responses.get("notzz_like");
                        if (likes != null && likes.size() > 0)
                        {
                            Map<String, AttributeValue> like = likes.get(0);
                            superStar.starCount = getIntAttr(like, "super_like_count");
                            superStar.lastCommentId = getLongAttr(like, "last_comment_id");
                        }
                        return superStar;
                    }
                }
            }
            catch (Exception exception)
            {
                Log.e("DDBManager", (new StringBuilder("queryUserInfoAndStarCount: ")).append(exception).toString());
            }
        }
        return null;
    }

    /**
     * Lists the current user's super-star boost actions (notzz_action equal to 1), newest first.
     * It fills in missing thumbnails from the post and target user names from notzz_user. Returns
     * null without a user id; on an error it returns the actions gathered so far.
     */
    public final List<NotzzActionBean> queryStarBoostHistory()
    {
        // getMyUserId may fall back to stored or fetched ids; 0 or less ends the call.
        long userId = getMyUserId();
        if (userId <= 0L)
        {
            return null;
        }
        // The bean carries the hash key, so the mapper builds the key conditions from its
        // annotations, which are not in this class.
        DynamoDBQueryExpression<NotzzActionBean> expression = new DynamoDBQueryExpression<NotzzActionBean>()
                .withHashKeyValues(new NotzzActionBean(userId)).withConsistentRead(false).withScanIndexForward(false);
        List<NotzzActionBean> actions = new ArrayList<>();
        DynamoDBMapper mapper = new DynamoDBMapper(dynamoDbClient);
        Map<String, Condition> queryFilter = new HashMap<>();
        // The filter keeps only actions whose notzz_action equals 1; it is applied after the read,
        // so pages can come back with fewer items. It is a query filter, as the mapper sends the key
        // as key conditions, which the service does not take together with a filter expression.
        queryFilter.put("notzz_action", (new Condition()).withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList((new AttributeValue()).withN("1")));
        expression.withQueryFilter(queryFilter);
        try
        {
            // The mapper's paginated list loads further pages while the loop iterates, so service
            // calls and errors can arise inside the for loop.
            PaginatedQueryList<NotzzActionBean> results = mapper.query(NotzzActionBean.class, expression);
            // Caches target names per call so each target user is queried at most once while the
            // loop runs.
            Map<Long, String> userNames = new HashMap<>();
            for (NotzzActionBean actionBean : results)
            {
                // A post is fetched only when the action has no thumbnail; photo is used when
                // photoThumbnail is empty.
                if (TextUtils.isEmpty(actionBean.getThumbnail()))
                {
                    NotzzBean notzz = queryNotzzById(actionBean.getNotzzId());
                    if (notzz != null)
                    {
                        String thumbnail = notzz.photoThumbnail;
                        if (TextUtils.isEmpty(thumbnail))
                        {
                            thumbnail = notzz.photo;
                        }
                        actionBean.setThumbnail(thumbnail);
                    }
                }
                long targetUserId = actionBean.getTargetUserId();
                // Actions a user aimed at themselves get the fixed label and no lookup.
                if (actionBean.getSourceUserId() == targetUserId)
                {
                    actionBean.setTargetUserName("Yourself");
                } else
                if (userNames.containsKey(targetUserId))
                {
                    actionBean.setTargetUserName(userNames.get(targetUserId));
                } else
                {
                    // A null result, meaning no row, an empty name or an error, leaves the target
                    // name unset and is not cached, so the same user is queried again on their
                    // next action.
                    SuperStarBean user = queryUserInfo2(targetUserId);
                    if (user != null)
                    {
                        String nickName = user.userName;
                        userNames.put(targetUserId, nickName);
                        actionBean.setTargetUserName(nickName);
                    }
                }
                (new StringBuilder("actionBean = ")).append(actionBean);
                actions.add(actionBean);
            }
        }
        catch (Exception exception)
        {
            Log.e("DDBManager", (new StringBuilder("querySuperStarBoostHistory: ")).append(exception).toString());
        }
        return actions;
    }

    /**
     * Reads up to 12 action-log rows aimed at the current user, newest first, through the index
     * keyed by who_user_id. Rows whose actor is the user themself, and action types outside 0, 1,
     * 2 and 4, are skipped. Returns null when SysApplication.userId is 0; on an error it returns
     * what was gathered.
     */
    public final List<NotzzActionBean> queryActionLog(long actionId, ComparisonOperator operator)
    {
        // The in-memory id is used as it is, without the fallbacks in getMyUserId.
        long myUserId = SysApplication.userId;
        if (myUserId == 0L)
        {
            return null;
        }
        HashMap<String, Condition> keyConditions = new HashMap<>();
        keyConditions.put("who_user_id", (new Condition()).withComparisonOperator(ComparisonOperator.EQ.toString())
                .withAttributeValueList((new AttributeValue()).withN(String.valueOf(myUserId))));
        if (actionId > 0L)
        {
            // With a boundary id, for example LT 900 pages further back, while GT 900 with the
            // descending order returns the newest entries above it first.
            keyConditions.put("id", (new Condition()).withComparisonOperator(operator.toString())
                    .withAttributeValueList((new AttributeValue()).withN(String.valueOf(actionId))));
        }
        List<NotzzActionBean> actions = new ArrayList<>();
        Map<String, AttributeValue> lastEvaluatedKey = null;
        try
        {
            do
            {
                // Pages of 100 rows are read until 12 actions are kept or the index runs out, so
                // many skipped rows can mean several requests.
                QueryRequest request = (new QueryRequest()).withTableName("notzz_action_log")
                        .withIndexName("notzz_action_log_gsi01").withKeyConditions(keyConditions)
                        .withSelect(Select.ALL_ATTRIBUTES).withScanIndexForward(false).withConsistentRead(false)
                        .withLimit(100).withExclusiveStartKey(lastEvaluatedKey);
                QueryResult result = dynamoDbClient.query(request);
                int size = actions.size();
                Iterator<Map<String, AttributeValue>> iterator = result.getItems().iterator();
                // The cap of 12 applies inside the page too, so rows after the twelfth kept row
                // are dropped.
                while (iterator.hasNext() && size < 12)
                {
                    Map<String, AttributeValue> item = iterator.next();
                    long sourceUserId = getLongAttr(item, "me_user_id");
                    // Own actions are skipped
                    if (sourceUserId != myUserId)
                    {
                        int actionType = getIntAttr(item, "notzz_action");
                        // Type 3 is excluded along with anything outside 0 to 4; for example types
                        // 1, 3 and 5 keep only 1.
                        if (actionType >= 0 && actionType <= 4 && actionType != 3)
                        {
                            actions.add(new NotzzActionBean().id(getLongAttr(item, "id")).actionTypeId(actionType)
                                    .accountType(getIntAttr(item, "account_type")).sourceUserId(sourceUserId)
                                    .targetUserId(getLongAttr(item, "who_user_id")).notzzId(getLongAttr(item, "notzz_id"))
                                    .commentId(getLongAttr(item, "comment_id")).replyId(getLongAttr(item, "reply_id"))
                                    .rowversion(getStringAttr(item, "rowversion")).thumbnail(getStringAttr(item, "thumbnail"))
                                    .detail(getStringAttr(item, "detail")).feedPermission(getIntAttr(item, "feed_permission")));
                            size++;
                        }
                    }
                }
                // No cap on page count: the loop ends only on the last page or at 12 actions.
                lastEvaluatedKey = result.getLastEvaluatedKey();
            } while (lastEvaluatedKey != null && actions.size() < 12);
        }
        catch (Exception exception)
        {
            Log.e("DDBManager", "queryAction - Exception:", exception);
        }
        return actions;
    }

    /**
     * Fetches one comment by post and comment id; returns null when either id is 0 or less, or
     * nothing is found.
     */
    public final CommentBean queryCommentById2(long notzzId, long commentId)
    {
        CommentBean commentbean = null;
        if (notzzId > 0L && commentId > 0L)
        {
            (new StringBuilder("queryCommentById(), notzzId = ")).append(notzzId).append(", commentId = ").append(commentId);
            // Limit 1 with EQ and no super-star lookup keeps this to a single small query.
            List<CommentBean> list = queryCommentsByRequest(notzzId, 1, commentId, ComparisonOperator.EQ, false, null);
            if (list != null && list.size() > 0)
            {
                commentbean = list.get(0);
            }
        }
        return commentbean;
    }

    /**
     * Loads up to 20 comments older than commentId, oldest first, with super-star data. The
     * caller's cache is filled and reused.
     */
    public final List<CommentBean> queryCommentsBefore(long notzzId, long commentId, LongSparseArray<SuperStarBean> superStars)
    {
        // A commentId of 0 or less drops the id condition, so the newest 20 comments are read.
        return queryCommentsByRequest(notzzId, 20, commentId, ComparisonOperator.LT, true, superStars);
    }

    /**
     * Queries notzz_comment newest first until limit comments parse, then sorts them by ascending
     * id. With withSuperStars, a super-star bean is attached to each comment, and counts come from
     * a batch read of notzz_like. Returns null on an error.
     */
    private List<CommentBean> queryCommentsByRequest(long notzzId, int limit, long commentId, ComparisonOperator operator, boolean withSuperStars, LongSparseArray<SuperStarBean> superStars)
    {
        (new StringBuilder("queryCommentByQueryRequest(")).append(notzzId).append(", ").append(limit).append(", ").append(commentId)
                .append(", ").append(operator.toString()).append(", ").append(withSuperStars).append(")");
        HashMap<String, Condition> keyConditions = new HashMap<>();
        keyConditions.put("notzz_id", (new Condition()).withComparisonOperator(ComparisonOperator.EQ.toString())
                .withAttributeValueList((new AttributeValue()).withN(String.valueOf(notzzId))));
        // Without a positive commentId the operator is ignored and the read starts from the newest
        // comment.
        if (commentId > 0L)
        {
            keyConditions.put("id", (new Condition()).withComparisonOperator(operator.toString())
                    .withAttributeValueList((new AttributeValue()).withN(String.valueOf(commentId))));
        }
        List<CommentBean> comments;
        try
        {
            comments = new ArrayList<>();
            Map<String, AttributeValue> lastEvaluatedKey = null;
            do
            {
                QueryRequest request = (new QueryRequest()).withTableName("notzz_comment").withKeyConditions(keyConditions)
                        .withSelect(Select.ALL_ATTRIBUTES).withScanIndexForward(false).withConsistentRead(false)
                        .withExclusiveStartKey(lastEvaluatedKey);
                // The request limit equals the wanted count, so rows that fail to parse cost an
                // extra request to refill.
                request.withLimit(limit);
                QueryResult result = dynamoDbClient.query(request);
                int size = comments.size();
                Iterator<Map<String, AttributeValue>> iterator = result.getItems().iterator();
                // Parsing stops at limit, even mid-page.
                while (iterator.hasNext() && size < limit)
                {
                    CommentBean comment = parseCommentItem(iterator.next());
                    if (comment != null)
                    {
                        comments.add(comment);
                        size++;
                        (new StringBuilder("t = ")).append(comment.toString());
                    }
                }
                lastEvaluatedKey = result.getLastEvaluatedKey();
            } while (lastEvaluatedKey != null && comments.size() < limit);
            // Rows arrive newest first; sorting by ascending commentId gives reading order. For
            // ids 42, 41 and 40 the list becomes 40, 41, 42.
            Collections.sort(comments, new Comparator<CommentBean>()
            {
                @Override
                public int compare(CommentBean first, CommentBean second)
                {
                    return Long.compare(first.commentId, second.commentId);
                }
            });
            // The lookup covers every returned comment, including artist ones, unlike the reply
            // path.
            if (withSuperStars)
            {
                ArrayList<Map<String, AttributeValue>> likeKeys = new ArrayList<>();
                // With no cache given, a local one is used, so the beans are attached but not kept
                // for the caller.
                if (superStars == null)
                {
                    superStars = new LongSparseArray<>();
                }
                for (CommentBean comment : comments)
                {
                    long userId = comment.userId;
                    // A user already in the cache gets the shared bean, and no key is added for
                    // them.
                    if (superStars.get(userId) != null)
                    {
                        comment.superStarBean = superStars.get(userId);
                        continue;
                    }
                    SuperStarBean superStar = new SuperStarBean(userId, comment.icon, comment.nickName);
                    superStar.notzzId = notzzId;
                    comment.superStarBean = superStar;
                    superStars.put(userId, superStar);
                    // Each user gets one key, because the cache check above catches a second
                    // comment by the same person.
                    likeKeys.add(buildNumberKeyMap("user_id", userId, "notzz_id", notzzId));
                }
                // With no new users, the key list is empty and batchQueryByTable returns null
                // without a request.
                List<Map<String, AttributeValue>> likes = batchQueryByTable("notzz_like", likeKeys);
                if (likes != null)
                {
                    for (Map<String, AttributeValue> like : likes)
                    {
                        long userId = getLongAttr(like, "user_id");
                        int count = getIntAttr(like, "super_like_count");
                        // Counts of 0 are skipped, so those beans keep their default starCount.
                        if (count > 0 && superStars.get(userId) != null)
                        {
                            SuperStarBean superStar = superStars.get(userId);
                            superStar.starCount = count;
                            superStar.lastCommentId = getLongAttr(like, "last_comment_id");
                        }
                    }
                }
            }
            // The list is returned here, so the catch below only runs when a query or the sort
            // fails.
            return comments;
        }
        catch (Exception exception)
        {
            Log.e("DDBManager", (new StringBuilder("queryNotzzComment - AmazonServiceException: ")).append(exception).toString());
            // Any failure, including one in the super-star lookup, discards all comments.
            comments = null;
        }
        return comments;
    }

    /**
     * Loads up to 20 replies to a comment, older than replyId when it is positive. The newest 20
     * are taken and returned oldest first. Non-artist authors get a cached super-star bean, with
     * counts from notzz_like. Returns null on an error.
     */
    public final List<CommentReplyBean> queryReplyList2(long notzzId, long commentId, long replyId, Map<Long, SuperStarBean> superStars)
    {
        (new StringBuilder("queryReplyList(")).append(commentId).append(", 20, ").append(replyId).append(")");
        HashMap<String, Condition> keyConditions = new HashMap<>();
        keyConditions.put("comment_id", (new Condition()).withComparisonOperator(ComparisonOperator.EQ.toString())
                .withAttributeValueList((new AttributeValue()).withN(String.valueOf(commentId))));
        // The LT condition pages backwards; a replyId of 0 or less starts from the newest reply.
        if (replyId > 0L)
        {
            keyConditions.put("id", (new Condition()).withComparisonOperator(ComparisonOperator.LT.toString())
                    .withAttributeValueList((new AttributeValue()).withN(String.valueOf(replyId))));
        }
        List<CommentReplyBean> replies;
        try
        {
            // A single request with Limit 20 and no pagination; replies that fail to parse are not
            // replaced.
            QueryRequest request = (new QueryRequest()).withTableName("notzz_comment_reply").withKeyConditions(keyConditions)
                    .withSelect(Select.ALL_ATTRIBUTES).withLimit(20).withScanIndexForward(false);
            QueryResult result = dynamoDbClient.query(request);
            replies = new ArrayList<>();
            List<Map<String, AttributeValue>> items = result.getItems();
            (new StringBuilder("queryCommentReply size = ")).append(items.size());
            ArrayList<Map<String, AttributeValue>> likeKeys = new ArrayList<>();
            // A local cache is used when none is passed, so the beans are not kept for the caller.
            if (superStars == null)
            {
                superStars = new HashMap<>();
            }
            // Items come newest first; walk them backwards
            for (int i = items.size() - 1; i >= 0; i--)
            {
                // Walking from the last item turns the newest-first page into oldest-first order;
                // for ids 9, 8 and 7 the replies come out as 7, 8, 9.
                CommentReplyBean reply = parseReplyItem(items.get(i));
                if (reply != null)
                {
                    reply.notzzId = notzzId;
                    reply.lastUpdate = notzzId;
                    replies.add(reply);
                    // Replies for which isArtist() is true get no super-star bean and no lookup
                    // key.
                    if (!reply.isArtist())
                    {
                        long userId = reply.userId;
                        if (superStars.containsKey(userId))
                        {
                            reply.superStar = superStars.get(userId);
                        } else
                        {
                            SuperStarBean superStar = new SuperStarBean(userId, reply.icon, reply.nickName);
                            superStar.notzzId = notzzId;
                            reply.superStar = superStar;
                            superStars.put(userId, superStar);
                            likeKeys.add(buildNumberKeyMap("user_id", userId, "notzz_id", notzzId));
                        }
                    }
                }
            }
            // The key list is empty when every author was cached or was an artist;
            // batchQueryByTable then returns null without a request.
            List<Map<String, AttributeValue>> likes = batchQueryByTable("notzz_like", likeKeys);
            if (likes != null)
            {
                for (Map<String, AttributeValue> like : likes)
                {
                    long userId = getLongAttr(like, "user_id");
                    int count = getIntAttr(like, "super_like_count");
                    // Counts of 0 are skipped, so those beans keep their default starCount.
                    if (count > 0 && superStars.containsKey(userId))
                    {
                        SuperStarBean superStar = superStars.get(userId);
                        superStar.starCount = count;
                        superStar.lastCommentId = getLongAttr(like, "last_comment_id");
                    }
                }
            }
        }
        catch (Exception exception)
        {
            Log.e("DDBManager", (new StringBuilder("queryCommentReply - AmazonServiceException: ")).append(exception).toString());
            // A failure in the like lookup also discards all replies.
            replies = null;
        }
        return replies;
    }

    /**
     * Turns a notzz row into a bean, or returns null when the row is not shown. Rules:
     * feed_permission must be 0 or 1 (or absent). With res_type present, it must be 1, and
     * feed_state 1 needs a video link while feed_state 3 needs the photo feed enabled and an http
     * photo. Without res_type, the photo must start with http. Any exception, such as a bad
     * createtime, also yields null.
     */
    private NotzzBean parseNotzzItem(Map<String, AttributeValue> map, Map<Long, Integer> superStarCounts)
    {
        NotzzBean result = null;
        try
        {
            int feedPermission = getIntAttr(map, "feed_permission");
            // Missing feed_permission reads as 0, so rows without it pass.
            if (feedPermission <= 1)
            {
                NotzzBean notzz = new NotzzBean();
                notzz.feedPermission = feedPermission;
                // feedPermission is set first because isBlurFeed() is checked to pick the superfan
                // photo over the normal one.
                String photo = getStringAttr(map, notzz.isBlurFeed() ? "superfan_photo" : "photo");
                long id = getLongAttr(map, "id");
                // The presence of res_type, not its value, chooses the resource rules over the
                // plain-photo rule.
                if (map.containsKey("res_type"))
                {
                    int feedState = getIntAttr(map, "feed_state");
                    int resType = getIntAttr(map, "res_type");
                    String res = getStringAttr(map, notzz.isBlurFeed() ? "superfan_res" : "res");
                    notzz.feedState = feedState;
                    notzz.resType = resType;
                    notzz.res = res;
                    // Any resource type other than 1, including a missing value read as 0, drops
                    // the row.
                    if (resType != 1)
                    {
                        return result;
                    }
                    if (feedState == 1)
                    {
                        String videoLink = null;
                        // The res text must look like a JSON object; its metadata.res_link gives
                        // the video and live_channel is copied as well.
                        if (!TextUtils.isEmpty(res) && res.startsWith("{") && res.endsWith("}"))
                        {
                            try
                            {
                                JSONObject metadata = (new JSONObject(res)).optJSONObject("metadata");
                                if (metadata != null)
                                {
                                    videoLink = metadata.optString("res_link").trim();
                                    notzz.video = videoLink;
                                    notzz.liveChannel = metadata.optString("live_channel");
                                }
                            }
                            catch (JSONException jsonexception)
                            {
                                Log.e("DDBManager", (new StringBuilder("parserServerVideoLink - JSONException: ")).append(jsonexception).toString());
                            }
                        }
                        boolean flag;
                        String lowerLink;
                        if (!TextUtils.isEmpty(videoLink) && (lowerLink = videoLink.toLowerCase()).startsWith("http")
                                && (lowerLink.endsWith(".m3u8") || lowerLink.endsWith(".mp4")))
                        {
                            flag = true;
                        } else
                        {
                            flag = false;
                        }
                        if (!flag)
                        {
                            return result;
                        }
                    } else
                    if (feedState != 3 || !SysApplication.getInstance().isPhotoFeedEnabled() || TextUtils.isEmpty(photo) || !photo.startsWith("http"))
                    {
                        // feed_state values other than 1 and 3 drop the row, and so does 3 when
                        // photo feeds are disabled or the photo is not an http URL.
                        return result;
                    }
                } else
                if (TextUtils.isEmpty(photo) || !photo.startsWith("http"))
                {
                    // A plain row without an http photo, including one with no photo at all, is
                    // dropped.
                    return result;
                }
                notzz.notzzId = id;
                notzz.setCommentCount(getIntAttr(map, "comment_count"));
                notzz.setLikeCount(getIntAttr(map, "like_count"));
                notzz.deepLink = getStringAttr(map, "deep_link");
                notzz.music = getStringAttr(map, "music");
                notzz.photo = photo;
                notzz.photoThumbnail = getStringAttr(map, notzz.isBlurFeed() ? "superfan_photo_thumbnail" : "photo_thumbnail");
                notzz.feedSharing = getStringAttr(map, "feed_sharing");
                String text = "";
                if (map.containsKey("msg"))
                {
                    // msg may hold rich text JSON; parseRichText yields the readable form, or ""
                    // when it is not an array.
                    notzz.msg = trimExtraNewlines(getStringAttr(map, "msg").trim());
                    text = parseRichText(notzz.msg);
                }
                // The readable msg text wins; artist_comment is used only when that text is empty.
                notzz.artistComment = TextUtils.isEmpty(text) ? trimExtraNewlines(getStringAttr(map, "artist_comment").trim()) : text;
                String createTime = getStringAttr(map, "createtime");
                if (!TextUtils.isEmpty(createTime))
                {
                    // A missing createtime leaves createTime at its default rather than failing.
                    notzz.createTime = dateFormat.parse(createTime).getTime();
                }
                // Only posts this user has super-liked get a myStarCount; the others keep the
                // default.
                if (superStarCounts.containsKey(id))
                {
                    notzz.myStarCount = superStarCounts.get(id).intValue();
                }
                // top_comments holds embedded comments as JSON; bad or missing JSON gives an empty
                // list.
                notzz.commentList = parseCommentList(id, getStringAttr(map, "top_comments"));
                result = notzz;
            }
        }
        catch (Exception exception)
        {
            Log.e("DDBManager", (new StringBuilder("parseItemToNotzzTable - Exception: ")).append(exception).toString());
        }
        return result;
    }

    /**
     * Parses a JSON object's comment_list array into comments, skipping entries that parse to
     * null. On a JSON error it returns what was parsed so far; for non-object input it returns an
     * empty list.
     */
    private List<CommentBean> parseCommentList(long notzzId, String s)
    {
        List<CommentBean> comments = new ArrayList<>();
        if (!TextUtils.isEmpty(s) && s.startsWith("{") && s.endsWith("}"))
        {
            try
            {
                JSONObject jsonobject = new JSONObject(s);
                if (!jsonobject.isNull("comment_list"))
                {
                    JSONArray jsonArray = jsonobject.getJSONArray("comment_list");
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++)
                    {
                        CommentBean comment = parseCommentFromJson((JSONObject) jsonArray.get(i));
                        if (comment != null)
                        {
                            // These comments carry the post id in id, the same field
                            // parseCommentItem fills from notzz_id.
                            comment.id = notzzId;
                            comments.add(comment);
                        }
                    }
                }
            }
            catch (JSONException jsonexception)
            {
                Log.e("DDBManager", (new StringBuilder("JSONException: ")).append(jsonexception).toString());
            }
        }
        return comments;
    }

    /**
     * Builds a comment from an embedded JSON object. An image wins over text; otherwise the
     * readable text comes from rich msg, then from message, and the comment is null when both are
     * empty. Parse errors, such as a non-numeric account_type or a bad date, also give null.
     */
    private CommentBean parseCommentFromJson(JSONObject jsonobject)
    {
        CommentBean commentbean = new CommentBean();
        try
        {
            String image;
            if (jsonobject.isNull("image"))
            {
                image = null;
            } else
            {
                image = jsonobject.getString("image").trim();
            }
            // An image comment skips the text fields, so message stays unset.
            if (TextUtils.isEmpty(image))
            {
                String text = "";
                if (!jsonobject.isNull("msg"))
                {
                    commentbean.msg = trimExtraNewlines(jsonobject.getString("msg").trim());
                    text = parseRichText(commentbean.msg);
                }
                // A msg that is not rich text JSON gives "", so message is used instead.
                if (TextUtils.isEmpty(text))
                {
                    if (jsonobject.isNull("message"))
                    {
                        text = "";
                    } else
                    {
                        text = trimExtraNewlines(jsonobject.getString("message").trim());
                    }
                }
                if (TextUtils.isEmpty(text))
                {
                    return null;
                }
                commentbean.message = text;
            } else
            {
                commentbean.image = image;
            }
            // account_type is read as a string and parsed, so "2" and 2 both work and a missing
            // value becomes 0.
            commentbean.accountType = Integer.parseInt(jsonobject.isNull("account_type") ? "0" : jsonobject.getString("account_type").trim());
            commentbean.commentId = jsonobject.isNull("id") ? 0L : jsonobject.getLong("id");
            commentbean.userId = jsonobject.isNull("user_id") ? 0L : jsonobject.getLong("user_id");
            commentbean.boostCount = jsonobject.isNull("reply_count") ? 0 : jsonobject.getInt("reply_count");
            commentbean.nickName = jsonobject.isNull("nick_name") ? null : jsonobject.getString("nick_name").trim();
            commentbean.icon = jsonobject.isNull("user_icon") ? null : jsonobject.getString("user_icon").trim();
            // Embedded comments without a time are stamped with the current time.
            commentbean.createTime = jsonobject.isNull("createtime") ? System.currentTimeMillis()
                    : dateFormat.parse(jsonobject.getString("createtime")).getTime();
            return commentbean;
        }
        catch (Exception exception)
        {
            Log.e("DDBManager", (new StringBuilder("parserItemFromJSONObject - Exception: ")).append(exception).toString());
            return null;
        }
    }

    /**
     * Parses a notzz_comment row with the same image-or-text rule as parseCommentFromJson. Here a
     * missing createtime parses "" and throws, so such rows yield null. Embedded replies come from
     * the top_replies JSON.
     */
    public final CommentBean parseCommentItem(Map<String, AttributeValue> map)
    {
        CommentBean result = null;
        CommentBean commentbean = new CommentBean();
        try
        {
            // getStringAttr returns "" for a missing attribute, so an absent image takes the text
            // path.
            String image = getStringAttr(map, "image");
            if (TextUtils.isEmpty(image))
            {
                commentbean.msg = trimExtraNewlines(getStringAttr(map, "msg").trim());
                String text = parseRichText(commentbean.msg);
                // For example, a msg of [{"t":0,"w":"Hi"}] gives "Hi" and message is not read.
                if (TextUtils.isEmpty(text))
                {
                    text = trimExtraNewlines(getStringAttr(map, "message").trim());
                }
                if (TextUtils.isEmpty(text))
                {
                    return result;
                }
                commentbean.message = text;
            } else
            {
                commentbean.image = image;
            }
            // id holds the post id; the comment's own id goes into commentId.
            commentbean.id = getLongAttr(map, "notzz_id");
            commentbean.commentId = getLongAttr(map, "id");
            commentbean.accountType = getIntAttr(map, "account_type");
            commentbean.userId = getLongAttr(map, "user_id");
            commentbean.nickName = getStringAttr(map, "nick_name");
            commentbean.icon = getStringAttr(map, "user_icon");
            commentbean.boostCount = getIntAttr(map, "reply_count");
            // Date parsing throws on "" or a badly formed string, and the catch returns null for
            // the whole row.
            commentbean.createTime = dateFormat.parse(getStringAttr(map, "createtime")).getTime();
            // Bad or missing top_replies gives an empty reply list rather than failing the
            // comment.
            commentbean.replies = parseReplyList(getStringAttr(map, "top_replies"));
            result = commentbean;
        }
        catch (Exception exception)
        {
            Log.e("DDBManager", (new StringBuilder("parseItemToNotzzCommentTable - Exception: ")).append(exception).toString());
        }
        return result;
    }

    /**
     * Parses a JSON object's reply_list array the same way parseCommentList parses comments,
     * returning an empty or partial list on bad input.
     */
    private List<CommentReplyBean> parseReplyList(String s)
    {
        List<CommentReplyBean> replies = new ArrayList<>();
        if (!TextUtils.isEmpty(s) && s.startsWith("{") && s.endsWith("}"))
        {
            try
            {
                JSONObject jsonobject = new JSONObject(s);
                if (!jsonobject.isNull("reply_list"))
                {
                    JSONArray jsonArray = jsonobject.getJSONArray("reply_list");
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++)
                    {
                        CommentReplyBean reply = parseReplyFromJson((JSONObject) jsonArray.get(i));
                        if (reply != null)
                        {
                            replies.add(reply);
                        }
                    }
                }
            }
            catch (JSONException jsonexception)
            {
                Log.e("DDBManager", (new StringBuilder("JSONException: ")).append(jsonexception).toString());
            }
        }
        return replies;
    }

    /**
     * Builds a reply from embedded JSON with the image-or-text rule; the raw msg is kept in
     * replyText. Returns null when there is no image and no readable text, or on a parse error.
     */
    private CommentReplyBean parseReplyFromJson(JSONObject jsonobject)
    {
        CommentReplyBean commentreplybean = new CommentReplyBean();
        try
        {
            String image;
            if (jsonobject.isNull("image"))
            {
                image = null;
            } else
            {
                image = jsonobject.getString("image").trim();
            }
            if (TextUtils.isEmpty(image))
            {
                String msg;
                if (jsonobject.isNull("msg"))
                {
                    msg = "";
                } else
                {
                    msg = trimExtraNewlines(jsonobject.getString("msg").trim());
                }
                // replyText keeps the trimmed raw msg, even when it is rich text JSON, while
                // message holds the readable form.
                commentreplybean.replyText = msg;
                String text = parseRichText(msg);
                if (TextUtils.isEmpty(text))
                {
                    if (jsonobject.isNull("message"))
                    {
                        text = "";
                    } else
                    {
                        text = trimExtraNewlines(jsonobject.getString("message").trim());
                    }
                }
                if (TextUtils.isEmpty(text))
                {
                    return null;
                }
                commentreplybean.message = text;
            } else
            {
                commentreplybean.image = image;
            }
            // account_type accepts string or number forms; a missing value gives 0.
            commentreplybean.accountType = Integer.parseInt(jsonobject.isNull("account_type") ? "0" : jsonobject.getString("account_type").trim());
            // Here comment_id names the parent comment and id the reply itself.
            commentreplybean.commentId = jsonobject.isNull("comment_id") ? 0L : jsonobject.getLong("comment_id");
            commentreplybean.replyId = jsonobject.isNull("id") ? 0L : jsonobject.getLong("id");
            commentreplybean.userId = jsonobject.isNull("user_id") ? 0L : jsonobject.getLong("user_id");
            commentreplybean.nickName = jsonobject.isNull("nick_name") ? null : jsonobject.getString("nick_name").trim();
            commentreplybean.icon = jsonobject.isNull("user_icon") ? null : jsonobject.getString("user_icon").trim();
            commentreplybean.createTime = jsonobject.isNull("createtime") ? System.currentTimeMillis()
                    : dateFormat.parse(jsonobject.getString("createtime")).getTime();
            return commentreplybean;
        }
        catch (Exception exception)
        {
            Log.e("DDBManager", (new StringBuilder("parserReplyFromJSONObject - Exception: ")).append(exception).toString());
            return null;
        }
    }

    // Joins the text parts of a rich text array: types 0, 2 and 3 carry text in "w", type 1 is a line break
    private static String parseRichText(String s)
    {
        // Returns "" for anything that is not a JSON array, so callers fall back to another field.
        String text = "";
        // The bracket check avoids the JSON parse, and its logged error, for plain text.
        if (!TextUtils.isEmpty(s) && s.startsWith("[") && s.endsWith("]"))
        {
            try
            {
                JSONArray jsonarray = new JSONArray(s);
                int length = jsonarray.length();
                for (int i = 0; i < length; i++)
                {
                    JSONObject item = jsonarray.getJSONObject(i);
                    // Every element must have an integer "t"; a missing one throws, and the text
                    // built so far is returned.
                    switch (item.getInt("t"))
                    {
                    case 0:
                    case 2:
                    case 3:
                        text = (new StringBuilder()).append(text).append(item.isNull("w") ? "" : item.getString("w")).toString();
                        break;

                    case 1:
                        text = (new StringBuilder()).append(text).append("\n").toString();
                        break;

                    // Other part types are ignored; for example
                    // [{"t":0,"w":"a"},{"t":9},{"t":1},{"t":3,"w":"b"}] gives "a\nb".
                    default:
                        break;
                    }
                }
            }
            catch (JSONException jsonexception)
            {
                Log.e("DDBManager", (new StringBuilder("JSONException:")).append(jsonexception).toString());
            }
        }
        return text;
    }

    /**
     * Collapses any run of three or more newlines to two; null and "" are returned as they are.
     */
    private static String trimExtraNewlines(String s)
    {
        if (!TextUtils.isEmpty(s))
        {
            // One replace pass can leave a triple, so the loop repeats: four newlines become
            // three, then two.
            while (s.contains("\n\n\n")) 
            {
                s = s.replace("\n\n\n", "\n\n");
            }
        }
        return s;
    }

    /**
     * Parses a notzz_comment_reply row with the image-or-text rule; a missing or bad createtime
     * makes the whole row null.
     */
    private CommentReplyBean parseReplyItem(Map<String, AttributeValue> map)
    {
        CommentReplyBean result = null;
        CommentReplyBean reply = new CommentReplyBean();
        try
        {
            String image = getStringAttr(map, "image");
            if (TextUtils.isEmpty(image))
            {
                reply.replyText = trimExtraNewlines(getStringAttr(map, "msg").trim());
                String text = parseRichText(reply.replyText);
                if (TextUtils.isEmpty(text))
                {
                    text = trimExtraNewlines(getStringAttr(map, "message").trim());
                }
                if (TextUtils.isEmpty(text))
                {
                    return result;
                }
                reply.message = text;
            } else
            {
                reply.image = image;
            }
            reply.commentId = getLongAttr(map, "comment_id");
            reply.replyId = getLongAttr(map, "id");
            reply.accountType = getIntAttr(map, "account_type");
            reply.userId = getLongAttr(map, "user_id");
            reply.nickName = getStringAttr(map, "nick_name");
            reply.icon = getStringAttr(map, "user_icon");
            // A parse failure here discards the reply, and queryReplyList2 skips null results.
            reply.createTime = dateFormat.parse(getStringAttr(map, "createtime")).getTime();
            (new StringBuilder("parseItemToCommentReplyTable ==> comment reply bean = ")).append(reply);
            result = reply;
        }
        catch (Exception exception)
        {
            Log.e("DDBManager", (new StringBuilder("parseItemToCommentReplyTable - Exception: ")).append(exception).toString());
        }
        return result;
    }

    /**
     * Returns "" for a missing key and for an attribute with no string value, since the trim on a
     * null getS() throws and is caught.
     */
    private static String getStringAttr(Map<String, AttributeValue> map, String s)
    {
        if (!map.containsKey(s))
        {
            return "";
        }
        try
        {
            // Values are trimmed, so padding in stored strings never reaches the beans.
            return map.get(s).getS().trim();
        }
        catch (Exception exception)
        {
            Log.e("DDBManager", (new StringBuilder("getString - key: ")).append(s).append(", Exception: ").append(exception).toString());
            return "";
        }
    }

    /**
     * Returns 0 for a missing key, a non-number attribute or a value that does not fit in an int;
     * callers read 0 as absent.
     */
    private static int getIntAttr(Map<String, AttributeValue> map, String s)
    {
        if (!map.containsKey(s))
        {
            return 0;
        }
        try
        {
            // For a string-typed attribute getN() is null, and Integer.valueOf throws a
            // NumberFormatException, caught below.
            return Integer.valueOf(map.get(s).getN());
        }
        catch (Exception exception)
        {
            Log.e("DDBManager", (new StringBuilder("getNumber - key: ")).append(s).append(", Exception: ").append(exception).toString());
            return 0;
        }
    }

    /**
     * Same rules as getIntAttr with long range; 0L doubles as "missing" for every id field.
     */
    public static long getLongAttr(Map<String, AttributeValue> map, String s)
    {
        if (!map.containsKey(s))
        {
            return 0L;
        }
        try
        {
            return Long.valueOf(map.get(s).getN());
        }
        catch (Exception exception)
        {
            Log.e("DDBManager", (new StringBuilder("getNumber - key: ")).append(s).append(", Exception: ").append(exception).toString());
            return 0L;
        }
    }

    /**
     * Collects fan-to-fan entries under the trigger prefix whose nick_name_filter contains the
     * search text, reading every page in ascending key order. Errors stop paging, and the entries
     * gathered so far are returned.
     */
    public final List<F2FBean> queryFan2FanList(String s)
    {
        ArrayList<F2FBean> fan2FanBeans = new ArrayList<>();
        DynamoDBMapper dynamodbmapper = new DynamoDBMapper(dynamoDbClient);
        Map<String, AttributeValue> lastEvaluatedKey = null;
        Map<String, Condition> queryFilter = new HashMap<>();
        // s must be non-null, since it is lowered before the try; the stored nick_name_filter is
        // matched against lower-case text.
        queryFilter.put("nick_name_filter", (new Condition()).withComparisonOperator(ComparisonOperator.CONTAINS.toString())
                .withAttributeValueList((new AttributeValue()).withS(s.toLowerCase())));
        DynamoDBQueryExpression<F2FBean> expression = new DynamoDBQueryExpression<>();
        // The bean carries only the hash key, so the mapper queries that prefix's partition.
        expression.setHashKeyValues(new F2FBean(getTriggerPrefix()));
        expression.setQueryFilter(queryFilter);
        expression.setScanIndexForward(true);
        try
        {
            do
            {
                // The key from the previous page is set before each call; null on the first pass
                // starts at the beginning.
                expression.setExclusiveStartKey(lastEvaluatedKey);
                QueryResultPage<F2FBean> page = dynamodbmapper.queryPage(F2FBean.class, expression);
                lastEvaluatedKey = page.getLastEvaluatedKey();
                // A filtered page can be empty while more pages remain, so the loop continues on
                // the key, not on the result count.
                for (F2FBean bean : page.getResults())
                {
                    fan2FanBeans.add(bean);
                }
            } while (lastEvaluatedKey != null);
            (new StringBuilder("fan2FanBeans.size() = ")).append(fan2FanBeans.size());
        }
        catch (Exception exception)
        {
            (new StringBuilder("Exception = ")).append(exception);
        }
        // The list is never null; an empty list means no match or an early failure.
        return fan2FanBeans;
    }

}

/*
 * Drives the generated PostApi against the StandIn server. One test creates a post and checks both
 * the parsed response and the post StandIn stored. The other checks that an HTTP error reaches the
 * caller as an ApiException carrying the status code and body. Before each test, StandIn is
 * started and a new ApiClient is pointed at its fanfeed_pro/v1 path.
 */
package io.swagger.client.fanfeed.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.model.FanFeedContentRequest;
import io.swagger.client.fanfeed.model.FanFeedPost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

/**
 * The generated fan-feed client against the stand-in for the app's servers. Robolectric because
 * OkHttp takes the Android platform (its socket tagging) when the Android classes are on the class
 * path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PostApiTest {
    /** The fan's ticket in the stand-in's data. */
    private static final String TICKET = "seeded-ticket-2001";
    private ApiClient apiClient;

    @Before
    public void startStandIn() throws Exception {
        StandIn.start();
        apiClient = new ApiClient();
        apiClient.setBasePath(StandIn.URL + "/fanfeed_pro/v1");
    }

    @Test
    public void createPostSendsTheRequestAndReadsThePost() throws Exception {
        // The fluent setters build the request: the article text, type 3, and an empty JSON object
        // as metadata.
        FanFeedContentRequest request = new FanFeedContentRequest().article("hi all").type(3).metadata("{}");
        FanFeedPost post = new PostApi(apiClient).createPost(TICKET, "a090manika", request);

        assertEquals("Riya", post.getUser().getDisplayName());
        assertEquals("hi all", post.getContent().getArticle());
        assertEquals(Integer.valueOf(1), post.getState());
        JSONArray posts = StandIn.state().getJSONObject("fanfeed").getJSONArray("posts");
        // The newest stored post is the last in the list, so it is the one this call created.
        JSONObject stored = posts.getJSONObject(posts.length() - 1);
        assertEquals((long) post.getPostId(), stored.getLong("postId"));
        // The stored user id is the user that TICKET belongs to in StandIn's data.
        assertEquals(2001, stored.getLong("user_id"));
        assertEquals("hi all", stored.getString("article"));
    }

    @Test
    public void httpErrorIsRaisedWithCodeAndBody() throws Exception {
        // a call without a ticket that the membership service gave out
        try {
            new PostApi(apiClient).getPost("no-such-ticket", "a090manika", 7002L);
            fail("no ApiException");
        } catch (ApiException e) {
            // The 401 status and a body that mentions the ticket show that the server's rejection
            // reached the caller unchanged; the body also serves as assertTrue's failure message.
            assertEquals(401, e.getCode());
            assertTrue(e.getResponseBody(), e.getResponseBody().contains("ticket"));
        }
    }
}

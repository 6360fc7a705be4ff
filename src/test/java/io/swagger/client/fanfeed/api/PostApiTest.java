package io.swagger.client.fanfeed.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.model.FanFeedContentRequest;
import io.swagger.client.fanfeed.model.FanFeedPost;
import io.swagger.client.membership.api.ServiceTicketApi;
import io.swagger.client.membership.model.MembershipServiceTicketRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The generated fan-feed client against an HTTP server on this machine. Robolectric because OkHttp
 * takes the Android platform (its socket tagging) when the Android classes are on the class path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PostApiTest {
    private HttpServer server;
    private ApiClient apiClient;
    /** What the server saw of the last request: method, path, Authorization header and body. */
    private String seenMethod, seenPath, seenAuthorization, seenBody;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        apiClient = new ApiClient();
        apiClient.setBasePath("http://127.0.0.1:" + server.getAddress().getPort() + "/fanfeed_test/v1");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void answer(String path, final int code, final String json) {
        server.createContext(path, exchange -> {
            seenMethod = exchange.getRequestMethod();
            seenPath = exchange.getRequestURI().getPath();
            seenAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            seenBody = body.toString("UTF-8");
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
    }

    @Test
    public void createPostSendsTheRequestAndReadsThePost() throws Exception {
        answer("/fanfeed_test/v1/", 200, "{\"postId\":4242,\"user\":{\"displayName\":\"Mika\"},"
                + "\"content\":{\"article\":\"hi all\",\"type\":3},\"state\":1}");

        FanFeedContentRequest request = new FanFeedContentRequest().article("hi all").type(3);
        FanFeedPost post = new PostApi(apiClient).createPost("Bearer t0k", "my app", request);

        assertEquals("POST", seenMethod);
        assertEquals("/fanfeed_test/v1/my app/posts", seenPath);
        assertEquals("Bearer t0k", seenAuthorization);
        assertTrue(seenBody, seenBody.contains("\"article\":\"hi all\"") && seenBody.contains("\"type\":3"));
        assertEquals(Long.valueOf(4242L), post.getPostId());
        assertEquals("Mika", post.getUser().getDisplayName());
        assertEquals("hi all", post.getContent().getArticle());
        assertEquals(Integer.valueOf(1), post.getState());
    }

    @Test
    public void httpErrorIsRaisedWithCodeAndBody() throws Exception {
        // a ticket request for an account that must migrate first: TicketManager reads both
        String migration = "{\"oldAccount\":\"old-1\",\"memberId\":12345678901}";
        answer("/fanfeed_test/v1/membership/", 417, migration);

        try {
            new ServiceTicketApi(apiClient).membershipStV1StPost(new MembershipServiceTicketRequest());
            fail("no ApiException");
        } catch (ApiException e) {
            assertEquals(417, e.getCode());
            assertEquals(migration, e.getResponseBody());
        }
        assertEquals("/fanfeed_test/v1/membership/st/v1/st", seenPath);
    }
}

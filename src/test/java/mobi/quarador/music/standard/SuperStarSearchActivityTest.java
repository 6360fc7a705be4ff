package mobi.quarador.music.standard;

import static mobi.quarador.music.standard.env.LocalEmsServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.LocalEmsServer;

/** Searching a post's fans by name: the post's fan rows and their users from the table service. */
@RunWith(RobolectricTestRunner.class)
public class SuperStarSearchActivityTest {

    private static String like(int user, int stars) {
        return "{\"notzz_id\":{\"N\":\"55\"},\"user_id\":{\"N\":\"" + user + "\"},\"super_like_count\":{\"N\":\"" + stars + "\"}}";
    }

    private static String user(int id, String name) {
        return "{\"user_id\":{\"N\":\"" + id + "\"},\"nick_name\":{\"S\":\"" + name + "\"}}";
    }

    @Test
    public void searchKeepsTheFansWhoseNameContainsTheTextInRankOrder() throws Exception {
        AmazonDynamoDBClient app = DynamoDbManager.instance.dynamoDbClient;
        try (LocalEmsServer server = new LocalEmsServer()) {
            server.json("/", body -> body.contains("\"RequestItems\"")
                    ? "{\"Responses\":{\"notzz_user\":[" + user(3, "Annabel") + "," + user(8, "Bo") + "," + user(4, "JOANNA") + "]},\"UnprocessedKeys\":{}}"
                    : "{\"Count\":3,\"Items\":[" + like(3, 30) + "," + like(8, 20) + "," + like(4, 10) + "]}");
            AmazonDynamoDBClient client = new AmazonDynamoDBClient(new BasicAWSCredentials("test", "test"));
            client.setEndpoint(server.url);
            DynamoDbManager.instance.dynamoDbClient = client;

            SuperStarSearchActivity search = Robolectric.buildActivity(SuperStarSearchActivity.class,
                    new Intent(SysApplication.getAppContext(), SuperStarSearchActivity.class).putExtra("notzzId", 55L)
                            .putExtra("filterName", "anna").putExtra("topSize", 3)).setup().get();
            waitFor(() -> search.searchResults.size() == 2);
            assertEquals("Annabel", search.searchResults.get(0).userName);
            assertEquals("JOANNA", search.searchResults.get(1).userName);
            assertEquals(10, search.searchResults.get(1).starCount);
            assertTrue(((String) server.seen.get("/")).contains("notzz_user"));
        } finally {
            DynamoDbManager.instance.dynamoDbClient = app;
        }
    }
}

/*
 * Part of the stand-in for the app's servers (StandIn): the artist's and fans' posts ("notzz") as
 * the app server keeps them: the /EMS calls that post, comment, reply, star and delete, which
 * change the tables that the app reads through DynamoDB (Aws), and the feed API (top fans, video
 * upload, activity marks).
 */
package standin;

import java.util.Map;

final class Posts {
    private Posts() {
    }

    static void ems(Call call, String name, Map<String, String> form) throws Exception {
        call.text(200, "text/plain", "fail");
    }

    static void handle(Call call) throws Exception {
    }
}

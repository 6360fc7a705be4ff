/*
 * Part of the stand-in for the app's servers (StandIn): the fan-feed REST API (posts, comments,
 * replies, boosts, hides, quota, resources), the membership service-ticket API and the realtime
 * messaging channel lists.
 */
package standin;

final class FanFeed {
    private FanFeed() {
    }

    static void handle(Call call) throws Exception {
    }
}

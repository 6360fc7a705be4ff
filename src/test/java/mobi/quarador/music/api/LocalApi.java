package mobi.quarador.music.api;

import io.swagger.client.ApiClient;
import io.swagger.client.membership.api.ServiceTicketApi;

import mobi.quarador.music.standard.env.EnvSelector;

/**
 * Points the app's API clients (fan feed and service tickets), which are built once when first
 * used, at a server on this machine through their swagger ApiClient's base path.
 */
public final class LocalApi {
    private LocalApi() {
    }

    public static void pointAt(String url) {
        MembershipManager membership = MembershipManager.getInstance();
        membership.getFanfeedService().apiClient.setBasePath(url + "/fanfeed_" + EnvSelector.getEnvType() + "/v1");
        membership.getTicketManager();
        ApiClient client = new ApiClient();
        client.setBasePath(url);
        TicketManager.ticketApi = new ServiceTicketApi(client);
    }
}

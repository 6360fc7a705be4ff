/*
 * Stand-in for the app's servers, for runs and tests of the app under Robolectric on this machine:
 * the app server (*.appserver.example: the /EMS calls, the feed, membership and subscription
 * APIs), its config and download hosts (http://localhost:8080 in the app's resources), the fan-feed
 * REST API, and the AWS services the app calls (Cognito Identity, DynamoDB, S3). One HTTP server on
 * 127.0.0.1:8080 keeps the servers' state in memory, seeded from data.json beside it at each start,
 * and answers every call from that state and from what the app sent before (Data). The calls are
 * answered by Ems, Posts, FanFeed, Aws and Downloads.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.env.EnvSelector;
import mobi.quarador.music.standard.env.ServerConfig;

public final class StandIn {
    public static final int PORT = 8080;
    /** The stand-in's address, which the app's resources name as http://localhost:8080. */
    public static final String URL = "http://127.0.0.1:" + PORT;
    /** The running server, kept where every Robolectric sandbox of this JVM finds it. */
    private static final String RUNNING = "standin.server";
    private static final Pattern APP_HOST = Pattern.compile("https?://[^/]+\\.appserver\\.example(/.*)?");
    private static HttpServer server;
    private static final Set<String> overridden = new HashSet<>();

    private StandIn() {
    }

    /**
     * Starts the stand-in (or keeps it running), seeds its state afresh from data.json and points
     * the app at it. Called before the app is created (TestSysApplication).
     */
    public static synchronized void start() throws IOException {
        if (server == null || System.getProperties().get(RUNNING) != server) {
            Object other = System.getProperties().get(RUNNING);
            if (other instanceof HttpServer) {
                ((HttpServer) other).stop(0);
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "stand-in");
                thread.setDaemon(true);
                return thread;
            }));
            server.createContext("/", StandIn::handle);
            server.start();
            System.getProperties().put(RUNNING, server);
        }
        for (String path : overridden) {
            server.removeContext(path);
        }
        overridden.clear();
        try {
            Data.seed();
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        point();
    }

    /**
     * Has a test's own handler answer the requests under path, for an error path that the
     * stand-in's data cannot produce, until the next start; null gives them back to the stand-in.
     */
    public static synchronized void override(String path, HttpHandler handler) {
        if (overridden.remove(path)) {
            server.removeContext(path);
        }
        if (handler != null) {
            server.createContext(path, handler);
            overridden.add(path);
        }
    }

    /** The stand-in's state as it is now, for a test to read, or to change between the app's steps. */
    public static org.json.JSONObject state() {
        return Data.root;
    }

    /**
     * The environment the app builds, with each of its server addresses moved to the stand-in, and
     * the AWS clients' endpoint; the addresses in localhost:8080 resources reach it as they are.
     */
    private static void point() {
        EnvSelector.relocation = real -> (ServerConfig) Proxy.newProxyInstance(ServerConfig.class.getClassLoader(),
                new Class<?>[]{ServerConfig.class}, (proxy, method, args) -> {
                    Object value = method.invoke(real, args);
                    if (method.getName().equals("getRegionCheckUrl")) {
                        return URL + "/regioncheck";
                    }
                    return value instanceof String ? local((String) value) : value;
                });
        DynamoDbManager.awsEndpoint = URL;
    }

    /** An address on the app's server hosts, on the stand-in (the path stays). */
    static String local(String address) {
        Matcher matcher = APP_HOST.matcher(address);
        return matcher.matches() ? URL + (matcher.group(1) != null ? matcher.group(1) : "") : address;
    }

    private static void handle(HttpExchange exchange) {
        try {
            Call call = new Call(exchange);
            synchronized (Data.class) {
                route(call);
            }
            if (!call.answered) {
                call.text(404, "text/plain", "not found");
            }
        } catch (Throwable e) {
            System.err.println("stand-in: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + ": " + e);
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // the answer had begun
            }
        } finally {
            exchange.close();
        }
    }

    private static void route(Call call) throws Exception {
        String path = call.path;
        if (call.header("X-Amz-Target") != null || Aws.isStorage(path)) {
            Aws.handle(call);
        } else if (path.startsWith("/EMS/")) {
            Ems.handle(call);
        } else if (path.startsWith("/fanfeed_") || path.startsWith("/membership/") || path.startsWith("/rms/")) {
            FanFeed.handle(call);
        } else if (path.startsWith("/feed") || path.startsWith("/activity_")) {
            Posts.handle(call);
        } else if (path.startsWith("/members/")) {
            Ems.subscription(call);
        } else if (path.startsWith("/stickers/")) {
            Ems.pack(call);
        } else {
            Downloads.handle(call);
        }
    }
}

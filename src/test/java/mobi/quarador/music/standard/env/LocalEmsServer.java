package mobi.quarador.music.standard.env;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import mobi.quarador.music.standard.CryptoUtil;
import mobi.quarador.music.standard.util.ServerClient;

/**
 * The app's servers as a test runs them: an HTTP server on this machine that the current
 * environment (web and API address), ServerClient and the API clients point at. Answers are the test's own.
 */
public final class LocalEmsServer implements AutoCloseable {
    private final HttpServer server;
    public final String url;
    /** Per path: the last request's form fields (decrypted), or its query ("?...") and body. */
    public final Map<String, Object> seen = new ConcurrentHashMap<>();

    public LocalEmsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        final ServerConfig real = EnvSelector.getEnv();
        EnvSelector.currentEnv = (ServerConfig) Proxy.newProxyInstance(ServerConfig.class.getClassLoader(),
                new Class<?>[]{ServerConfig.class}, (proxy, method, args) ->
                        method.getName().equals("getWebUrl") || method.getName().equals("getApiUrl")
                                ? url : method.invoke(real, args));
        ServerClient.baseUrl = url;
        mobi.quarador.music.api.LocalApi.pointAt(url);
    }

    /** Answers posts of the shared-cipher form (CryptoUtil) at path with the encrypted answer. */
    public void encrypted(String path, Function<Map<String, String>, String> answer) {
        server.createContext(path, exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : read(exchange).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(CryptoUtil.decrypt(URLDecoder.decode(kv[0], "UTF-8")),
                            CryptoUtil.decrypt(URLDecoder.decode(kv[1], "UTF-8")));
                }
            }
            seen.put(exchange.getRequestURI().getPath(), form);
            send(exchange, 200, CryptoUtil.encrypt(answer.apply(form)));
        });
    }

    /** Answers every request under path with code and a JSON body. */
    public void json(String path, int code, String body) {
        server.createContext(path, exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            seen.put(exchange.getRequestURI().getPath(), (query == null ? "" : "?" + query) + read(exchange));
            send(exchange, code, body);
        });
    }

    /** Answers every request under path with the JSON the given function makes of its body. */
    public void json(String path, Function<String, String> answer) {
        server.createContext(path, exchange -> {
            String body = read(exchange);
            seen.put(exchange.getRequestURI().getPath(), body);
            send(exchange, 200, answer.apply(body));
        });
    }

    private static String read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            body.write(buf, 0, n);
        }
        return body.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    @Override
    public void close() {
        server.stop(0);
        // the API clients, built once, go back to the stand-in for the next tests
        mobi.quarador.music.api.LocalApi.pointAt(standin.StandIn.URL);
        EnvSelector.currentEnv = null;
    }
}

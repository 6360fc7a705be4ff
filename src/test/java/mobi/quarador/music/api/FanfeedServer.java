package mobi.quarador.music.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * The fan-feed server on this machine for the tests. It answers what the test registers, by method
 * and path (with or without the query), and records each request as "METHOD path?query body". A
 * request nobody answers yet waits up to 3 s for an answer (the app asks for the hide list while it
 * starts, before a test can answer), then gets 404.
 */
public final class FanfeedServer {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String[]> answers = new HashMap<>();
    private final HttpServer server;

    FanfeedServer() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers "METHOD /app/path" (or "METHOD /app/path?query") with this code and JSON body. */
    public void answer(String request, int code, String json) {
        synchronized (answers) {
            answers.put(request, new String[]{String.valueOf(code), json});
            answers.notifyAll();
        }
    }

    /** The recorded requests starting with the prefix. */
    public List<String> seen(String prefix) {
        List<String> found = new ArrayList<>();
        synchronized (requests) {
            for (String request : requests) {
                if (request.startsWith(prefix)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    public static boolean await(BooleanSupplier condition) {
        // counted, not timed: the sandbox's clock stands still while the looper is idle
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        return false;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String method = exchange.getRequestMethod();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            body.write(buf, 0, n);
        }
        String full = method + " " + path + (query == null ? "" : "?" + query);
        requests.add(full + " " + body.toString("UTF-8"));
        String[] answer;
        synchronized (answers) {
            for (int i = 0; (answer = answers.containsKey(full) ? answers.get(full) : answers.get(method + " " + path)) == null
                    && i < 60; i++) {
                try {
                    answers.wait(50);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        int code = answer == null ? 404 : Integer.parseInt(answer[0]);
        byte[] out = (answer == null ? "{}" : answer[1]).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    void stop() {
        server.stop(0);
    }
}

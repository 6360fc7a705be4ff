package mobi.quarador.music.download;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.CryptoUtil;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * The app's servers on this machine for a test: one HTTP server on 127.0.0.1 that answers the
 * DynamoDB calls (Query, BatchGetItem) with the items the test put in {@link #tables}, and the
 * app's HTTP calls with the bodies the test put in {@link #paths}. The table manager gets a client
 * for it and the app's OkHttp client sends everything there.
 */
public final class TestBackend {
    public final Map<String, List<JSONObject>> tables = new HashMap<>();
    public final Map<String, String> paths = new HashMap<>();
    /** Each call as "target-or-path body", in order. */
    public final List<String> calls = new ArrayList<>();
    /** The server's address, e.g. for image links that must stay on this machine. */
    public final String base;
    private final HttpServer server;

    public TestBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        AmazonDynamoDBClient client = new AmazonDynamoDBClient(new BasicAWSCredentials("test", "test"));
        client.setEndpoint(base);
        DynamoDbManager.instance.dynamoDbClient = client;
        SysApplication app = SysApplication.getInstance();
        app.getHttpClient().interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                return chain.proceed(request.newBuilder().url(base + request.httpUrl().encodedPath()
                        + (request.httpUrl().encodedQuery() == null ? "" : "?" + request.httpUrl().encodedQuery())).build());
            }
        });
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds (the app's tasks finish on other threads). */
    public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    /** The fields of an app call's form body, decrypted with the cipher the app and its server share. */
    public static Map<String, String> form(String call) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : call.substring(call.indexOf(' ') + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(CryptoUtil.decrypt(URLDecoder.decode(kv[0], "UTF-8")), CryptoUtil.decrypt(URLDecoder.decode(kv[1], "UTF-8")));
        }
        return fields;
    }

    /** A DynamoDB item from name/value pairs: numbers become N, anything else S. */
    public static JSONObject item(Object... pairs) {
        JSONObject item = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                Object value = pairs[i + 1];
                item.put((String) pairs[i], new JSONObject().put(value instanceof Number ? "N" : "S", String.valueOf(value)));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return item;
    }

    public List<JSONObject> table(String name) {
        if (!tables.containsKey(name)) {
            tables.put(name, new ArrayList<JSONObject>());
        }
        return tables.get(name);
    }

    public synchronized List<String> callsTo(String prefix) {
        List<String> found = new ArrayList<>();
        for (String call : calls) {
            if (call.startsWith(prefix)) found.add(call);
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            calls.add((target != null ? target : path) + " " + body);
        }
        int status = 200;
        String answer;
        try {
            if (target != null) {
                JSONObject request = new JSONObject(body);
                JSONObject result = new JSONObject();
                if (target.endsWith(".Query")) {
                    List<JSONObject> items = table(request.getString("TableName"));
                    result.put("Items", new JSONArray(items)).put("Count", items.size());
                } else if (target.endsWith(".BatchGetItem")) {
                    JSONObject responses = new JSONObject();
                    JSONObject requestItems = request.getJSONObject("RequestItems");
                    for (java.util.Iterator<String> names = requestItems.keys(); names.hasNext(); ) {
                        String name = names.next();
                        responses.put(name, new JSONArray(table(name)));
                    }
                    result.put("Responses", responses).put("UnprocessedKeys", new JSONObject());
                }
                answer = result.toString();
            } else if (paths.containsKey(path)) {
                answer = paths.get(path);
            } else {
                status = 404;
                answer = "";
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", target != null ? "application/x-amz-json-1.0" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

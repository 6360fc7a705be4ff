/*
 * Part of the stand-in for the app's servers (StandIn): one request to the stand-in, with what it
 * sent (method, path, query, headers, body, and the app's encrypted form fields) and the ways to
 * answer it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import mobi.quarador.music.standard.CryptoUtil;

final class Call {
    final HttpExchange exchange;
    final String method;
    final String path;
    final byte[] body;
    final Map<String, String> query = new LinkedHashMap<>();
    boolean answered;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        body = read(exchange.getRequestBody());
        parse(exchange.getRequestURI().getRawQuery(), query, false);
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The form fields of an /EMS call, each name and value decrypted with the app's shared cipher. */
    Map<String, String> form() {
        Map<String, String> form = new LinkedHashMap<>();
        parse(text(), form, true);
        return form;
    }

    /** Fields of a plain (unencrypted) form body. */
    Map<String, String> plainForm() {
        Map<String, String> form = new LinkedHashMap<>();
        parse(text(), form, false);
        return form;
    }

    private static void parse(String encoded, Map<String, String> into, boolean encrypted) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                String key = URLDecoder.decode(kv[0], "UTF-8");
                String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
                into.put(encrypted ? CryptoUtil.decrypt(key) : key, encrypted && !value.isEmpty() ? CryptoUtil.decrypt(value) : value);
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /** Answers an /EMS call: the text encrypted with the app's shared cipher. */
    void encrypted(String plain) throws IOException {
        send(200, "text/plain; charset=utf-8", CryptoUtil.encrypt(plain).getBytes(StandardCharsets.UTF_8));
    }

    void json(int code, Object json) throws IOException {
        send(code, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
    }

    void text(int code, String type, String text) throws IOException {
        send(code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    void send(int code, String type, byte[] bytes) throws IOException {
        answered = true;
        if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
        boolean none = bytes == null || bytes.length == 0 || "HEAD".equals(method) || code == 204 || code == 304;
        exchange.sendResponseHeaders(code, none ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!none) out.write(bytes);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}

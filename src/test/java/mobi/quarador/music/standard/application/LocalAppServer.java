package mobi.quarador.music.standard.application;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * The app's servers (*.appserver.example) for a test: an HttpServer on this machine, to which the
 * app's OkHttp client sends what it addresses to those hosts (path and query kept).
 */
public final class LocalAppServer {
    public final HttpServer server;

    public LocalAppServer(HttpHandler handler) throws IOException {
        this(0, handler);
    }

    /** On a given port, for addresses the app's resources name (http://localhost:8080). */
    public LocalAppServer(int port, HttpHandler handler) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", handler);
        server.start();
    }

    /** Points the client at this server; before SysApplication.onCreate the client holds a null logging interceptor, dropped here. */
    public void pointAppAt(OkHttpClient client) {
        client.interceptors().remove(null);
        client.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.httpUrl();
                if (url.host().endsWith("appserver.example")) {
                    url = url.newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }
        });
    }

    public void stop() {
        server.stop(0);
    }
}

/*
 * Part of the stand-in for the app's servers (StandIn): the config and download hosts. General and
 * app config, ad config and the region check; the playlist with its song and lyric files; the fan
 * board; the network check; tracking; the files the answers link to (shipped in files/ beside the
 * stand-in, or uploaded by the app); and the web pages the app opens.
 */
package standin;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

final class Downloads {
    private Downloads() {
    }

    static void handle(Call call) throws Exception {
        String path = call.path;
        JSONObject config = Data.object("config");
        String app = Data.app();
        if (path.equals("/proenv/general_conf.json")) {
            modified(call, config.getJSONObject("general_conf"));
        } else if (path.equals("/prod/" + app + "/app_config.json")) {
            modified(call, config.getJSONObject("app_config"));
        } else if (path.equals("/adconf/proenv/general.json")) {
            modified(call, config.getJSONObject("ad_general"));
        } else if (path.equals("/prod/" + app + "/ad_config.json")) {
            modified(call, config.getJSONObject("ad_config"));
        } else if (path.equals("/regioncheck")) {
            call.json(200, new JSONObject().put("region", new JSONObject().put("Android", "Regions." + config.getString("region"))));
        } else if (path.equals("/playlist/proenv/" + app)) {
            call.exchange.getResponseHeaders().set("Last-Modified", Data.object("playlist").optString("modified"));
            call.json(200, Data.object("playlist").getJSONObject("content"));
        } else if (path.equals("/fanboard/proenv/" + app)) {
            call.json(200, new JSONObject().put("fanboard", Ems.board()));
        } else if (path.equals("/EM/checknet")) {
            call.text(200, "text/plain", "quarador connect success\n");
        } else if (path.startsWith("/track/")) {
            Data.list("tracking").put(new JSONObject(call.query).put("event", path.substring("/track/".length())));
            call.text(200, "text/plain", "");
        } else if (path.startsWith("/files/")) {
            byte[] file = Data.file("files/" + path.substring("/files/".length()));
            if (file != null) call.send(200, type(path), file);
        } else if (Data.uploads.containsKey(path)) {
            call.send(200, type(path), Data.uploads.get(path));
        } else if (Data.object("pages").has(path)) {
            page(call, Data.object("pages").getString(path));
        }
    }

    /** A config file, or 304 when the app already holds this version (If-Modified-Since). */
    private static void modified(Call call, JSONObject content) throws Exception {
        String modified = Data.object("config").getString("modified");
        if (modified.equals(call.header("If-Modified-Since"))) {
            call.send(304, null, null);
            return;
        }
        call.exchange.getResponseHeaders().set("Last-Modified", modified);
        call.json(200, content);
    }

    private static void page(Call call, String title) throws Exception {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1></body></html>";
        call.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The content type of a file by its name. */
    static String type(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".wav")) return "audio/wav";
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".zip")) return "application/zip";
        if (lower.endsWith(".json")) return "application/json";
        if (lower.endsWith(".lrc") || lower.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }
}

// Stand-in for the app's server, which can't be had here. One small HTTP server answers every host
// the app names (the JVM's http.proxyHost/http.proxyPort point them at it), with the items of
// stubs/server/items.json: the feed ("get-cars"), the counters, getData.php, thumbnails and videos.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    public static final int PAGE = 6;
    private static final Pattern COUNTER = Pattern.compile(".*/apl/update([a-z]*?)(menos)?\\.php");
    private static final File DIR = new File(System.getProperty("standin.dir", "stubs/server"));

    private static StandInServer running;

    private final List<JsonObject> items = new ArrayList<>();
    private final long shuffleSeed = System.nanoTime();
    private HttpServer http;

    /** Starts the server once per JVM on the port of the standin.port setting, or returns it. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            StandInServer s = new StandInServer();
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                    Integer.getInteger("standin.port", 18089)), 0);
            s.http.createContext("/", s::handle);
            s.http.start();
            running = s;
        }
        return running;
    }

    public StandInServer() throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(new File(DIR, "items.json").toPath()), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(r).getAsJsonArray()) {
                items.add(e.getAsJsonObject());
            }
        }
    }

    /** The item with this id, as the server now holds it, or null. */
    public synchronized JsonObject item(long id) {
        for (JsonObject o : items) {
            if (o.get("id").getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        long id = query != null && query.startsWith("id=") ? Long.parseLong(query.substring(3)) : -1;
        Matcher counter = COUNTER.matcher(path);
        try {
            if ("POST".equals(ex.getRequestMethod())) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                send(ex, 200, "application/json", feed(JsonParser.parseString(body).getAsJsonObject()).toString());
            } else if (counter.matches()) {
                boolean ok = count(id, counter.group(1), counter.group(2) == null ? 1 : -1);
                send(ex, ok ? 200 : 404, "text/plain", ok ? "ok" : "not found");
            } else if (path.endsWith("/getData.php")) {
                send(ex, 200, "application/json", getData(id));
            } else if (path.startsWith("/imagens/thumb/") && known("urlPhoto", name(path))) {
                send(ex, 200, "image/png", Files.readAllBytes(new File(DIR, "thumb.png").toPath()));
            } else if (path.startsWith("/videos/video/") && known("video", name(path))) {
                // The body is one text line repeated 64 times and sent as video/mp4, so it is not
                // a playable file, unlike real video/mp4 content, which is an MP4 container that a
                // player can decode.
                send(ex, 200, "video/mp4", ("video " + name(path) + "\n").repeat(64).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e));
        }
    }

    /** The "get-cars" answer: a page of the category after the anchor id, or all before it when isNewer. */
    synchronized JsonArray feed(JsonObject request) {
        if (!"get-cars".equals(request.get("method").getAsString())) {
            throw new IllegalArgumentException("unknown method");
        }
        JsonObject car = request.getAsJsonObject("car");
        List<JsonObject> list = category(car.get("category").getAsInt());
        long anchor = car.has("id") ? car.get("id").getAsLong() : 0;
        int at = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("id").getAsLong() == anchor) {
                at = i;
            }
        }
        List<JsonObject> page;
        if (anchor == 0) {
            page = list.subList(0, Math.min(PAGE, list.size()));
        } else if (at < 0) {
            page = Collections.emptyList();
        } else if (request.has("isNewer") && request.get("isNewer").getAsBoolean()) {
            // Nearest first: the app puts each one on top in turn, so they end up in the tab's order.
            page = new ArrayList<>(list.subList(0, at));
            Collections.reverse(page);
        } else {
            page = list.subList(at + 1, Math.min(at + 1 + PAGE, list.size()));
        }
        JsonArray out = new JsonArray();
        page.forEach(out::add);
        return out;
    }

    /** The items of a tab's category, in that tab's order. */
    private List<JsonObject> category(int category) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : items) {
            boolean video = !o.get("size").getAsString().isEmpty();
            boolean gif = o.get("gif").getAsInt() == 1;
            if (category <= 4 || category == 87 && gif || category == 88 && video && !gif
                    || String.valueOf(category).equals(o.get("cat").getAsString())) {
                list.add(o);
            }
        }
        Comparator<JsonObject> newest = Comparator.comparingLong(o -> -o.get("id").getAsLong());
        switch (category) {
            case 2: Collections.shuffle(list, new Random(shuffleSeed)); break;
            case 3: list.sort(Comparator.comparingInt((JsonObject o) -> -o.get("cliques").getAsInt()).thenComparing(newest)); break;
            case 4: list.sort(Comparator.comparingInt((JsonObject o) -> -o.get("liked").getAsInt()).thenComparing(newest)); break;
            default: list.sort(newest);
        }
        return list;
    }

    /** update{,whatsapp,...}.php adds one to that count of the item; the "menos" forms take one off. */
    private synchronized boolean count(long id, String kind, int delta) {
        String field;
        switch (kind) {
            case "": field = "cliques"; break;
            case "like": field = "liked"; break;
            case "whatsapp": case "facebook": case "instagram": case "twitter": case "downloads":
            case "feliz": case "triste": field = kind; break;
            default: return false;
        }
        JsonObject o = item(id);
        if (o == null) {
            return false;
        }
        o.addProperty(field, o.get(field).getAsInt() + delta);
        return true;
    }

    /** The item in the favourites table's keys, as the app maps a Car onto insertRegistro. */
    private synchronized String getData(long id) {
        JsonArray result = new JsonArray();
        JsonObject o = item(id);
        if (o != null) {
            JsonObject r = new JsonObject();
            r.addProperty("nome_grupo", o.get("model").getAsString());
            r.addProperty("cat_grupo", o.get("cat").getAsString());
            r.addProperty("categoria_grupo", o.get("brand").getAsString());
            r.addProperty("url_foto", name(o.get("urlPhoto").getAsString()));
            r.addProperty("idbanco_grupo", o.get("id").getAsLong());
            r.addProperty("tipoapp", o.get("idt").getAsInt());
            r.addProperty("temlink", o.get("gif").getAsInt());
            r.addProperty("cliquesapp", o.get("cliques").getAsInt());
            r.addProperty("data", o.get("data").getAsString());
            r.addProperty("linkchat", o.get("video").getAsString());
            r.addProperty("descricao", o.get("description").getAsString());
            r.addProperty("pause", o.get("whatsapp").getAsInt());
            r.addProperty("privacidade", o.get("instagram").getAsInt());
            r.addProperty("likex", o.get("liked").getAsInt());
            r.addProperty("linkchat2", o.get("size").getAsString());
            r.addProperty("cliquesapp2", o.get("facebook").getAsInt());
            r.addProperty("temadmin", o.get("downloads").getAsInt());
            r.addProperty("adminnome", "nulo");
            r.addProperty("adminemail", "nulo");
            r.addProperty("adminnumero", "nulo");
            r.addProperty("block", o.get("twitter").getAsInt());
            result.add(r);
        }
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer.toString();
    }

    private synchronized boolean known(String field, String name) {
        for (JsonObject o : items) {
            if (!name.isEmpty() && name(o.get(field).getAsString()).equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static String name(String pathOrUrl) {
        return pathOrUrl.substring(pathOrUrl.lastIndexOf('/') + 1);
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}

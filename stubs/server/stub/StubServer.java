package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's servers, which these machines can't reach: sambad.in (the WordPress list of horoscope posts
 * and the sign pictures), m.newsportal.example:11002 (postDetails) and updates.example (the version file). One HTTP
 * server on this machine that the JVM reaches as its HTTP proxy, so the app's URLs stay. Posts come from posts.tsv,
 * other files from www/, both under stubs/server.
 */
public class StubServer {

    private static final Path HOME = Paths.get("stubs/server");

    private final HttpServer server;
    public final List<String[]> posts = new ArrayList<>();

    private StubServer(int port) throws IOException {
        for (String line : Files.readAllLines(HOME.resolve("posts.tsv"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) posts.add(line.split("\t", 4)); // id, date, title, content
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the port (0: a free one) and points this JVM's HTTP requests at it. */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path www = HOME.resolve("www").toAbsolutePath().normalize(), file = www.resolve(path.substring(1)).normalize();
        String type = "application/json; charset=utf-8";
        Object answer = null;
        try {
            if (path.equals("/wp-json/wp/v2/horoscope")) {
                answer = list(query(exchange.getRequestURI().getRawQuery()));
            } else if (path.equals("/postDetails") && exchange.getRequestMethod().equals("POST")) {
                String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String id = new JSONObject(request).get("postId").toString();
                for (String[] post : posts) {
                    if (post[0].equals(id)) answer = new JSONObject().put("postContent", post[3]);
                }
            } else if (file.startsWith(www) && Files.isRegularFile(file)) {
                answer = Files.readAllBytes(file);
                type = URLConnection.guessContentTypeFromName(file.toString());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer
                : String.valueOf(answer == null ? "{\"message\": \"Not found\"}" : answer).getBytes(StandardCharsets.UTF_8);
        if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The WordPress list: posts by date in the asked order (desc unless asc), paged by per_page and page. */
    private JSONArray list(Map<String, String> query) throws JSONException {
        List<String[]> sorted = new ArrayList<>(posts);
        Comparator<String[]> byDate = Comparator.comparing(post -> post[1]);
        sorted.sort("asc".equals(query.get("order")) ? byDate : byDate.reversed());
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "10"));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        JSONArray array = new JSONArray();
        // A page past the end gives an empty array with status 200 here, whereas WordPress answers
        // it with a 400 error; likewise per_page above 100 is served here, while WordPress rejects
        // it.
        for (int i = (page - 1) * perPage; i >= 0 && i < Math.min(page * perPage, sorted.size()); i++) {
            String[] post = sorted.get(i);
            // Each item carries only id, date, title and content; WordPress list items carry many
            // more fields, such as slug and link.
            array.put(new JSONObject().put("id", Long.parseLong(post[0])).put("date", post[1])
                    .put("title", new JSONObject().put("rendered", post[2]))
                    .put("content", new JSONObject().put("rendered", post[3])));
        }
        return array;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    /** Runs the server by hand, on the port that the system property stub.port names (8080 unless set). */
    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("stub.port", 8080));
    }
}

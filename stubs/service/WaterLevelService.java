// Stand-in for the water-level web service, which can't be had here. A small HTTP server on this
// machine, run with plain java:
//   java stubs/service/WaterLevelService.java stubs/service/sample-data.json [port, 8080]
// GET /records answers {"records": [...]} with the data file's records, and
// GET /news?category=NAME the list that the file's "news" holds under NAME ([] when none).
// The file is read again for every request, so an edit shows on the app's next refresh.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class WaterLevelService {

    public static void main(String[] args) throws IOException {
        Path dataFile = Path.of(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/records", exchange ->
                answer(exchange, "{\"records\": " + orEmpty(member(Files.readString(dataFile), "records")) + "}"));
        server.createContext("/news", exchange -> {
            String category = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("category=")) {
                    category = URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8);
                }
            }
            answer(exchange, orEmpty(member(member(Files.readString(dataFile), "news"), category)));
        });
        server.start();
        System.out.println("Water-level stand-in serving " + dataFile + " on http://localhost:" + port + "/");
    }

    static String orEmpty(String list) {
        return list == null ? "[]" : list;
    }

    static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The JSON text of the value under key in the object json, or null when json is null or has
     * no such member. Only the object's own members count, not those of the values inside it.
     */
    static String member(String json, String key) {
        if (json == null) {
            return null;
        }
        int depth = 0;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '"') {
                int end = endOfString(json, i);
                int colon = end + 1;
                while (colon < json.length() && Character.isWhitespace(json.charAt(colon))) {
                    colon++;
                }
                if (depth == 1 && colon < json.length() && json.charAt(colon) == ':'
                        && json.substring(i + 1, end).equals(key)) {
                    return json.substring(colon + 1, endOfValue(json, colon + 1)).trim();
                }
                i = end;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            }
        }
        return null;
    }

    static int endOfString(String json, int quote) {
        int i = quote + 1;
        while (json.charAt(i) != '"') {
            i += json.charAt(i) == '\\' ? 2 : 1;
        }
        return i;
    }

    /**
     * The index of the comma or closing bracket that ends the value starting at start.
     */
    static int endOfValue(String json, int start) {
        int depth = 0;
        for (int i = start; ; i++) {
            char c = json.charAt(i);
            if (c == '"') {
                i = endOfString(json, i);
            } else if (c == '{' || c == '[') {
                depth++;
            } else if ((c == '}' || c == ']') && depth-- == 0) {
                return i;
            } else if (c == ',' && depth == 0) {
                return i;
            }
        }
    }
}

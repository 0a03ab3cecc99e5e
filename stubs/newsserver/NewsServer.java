package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the news list service NewsFragment asks (URL_NEW_LIST_SERVICE): answers any path
 * with {"news":[...]}, the items of the data file (a JSON array of flat objects) that follow the
 * one whose id is lastId (from the first when lastId is 0), at most num of them.
 * Usage: java newsserver.NewsServer PORT DATAFILE (port 0 picks a free one); prints the list URL.
 */
public class NewsServer {

    private static final Pattern ID = Pattern.compile("\"id\"\\s*:\\s*(-?\\d+)");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/front/list");
    }

    /**
     * Reads the data file and starts serving on 127.0.0.1:port; stop() the result when done.
     */
    public static HttpServer start(int port, File data) throws IOException {
        final List<String> items = items(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int num = items.size();
                long lastId = 0;
                String query = exchange.getRequestURI().getRawQuery();
                if (query != null) {
                    for (String pair : query.split("&")) {
                        String[] kv = pair.split("=", 2);
                        String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
                        if (kv[0].equals("num")) num = Integer.parseInt(value);
                        if (kv[0].equals("lastId")) lastId = Long.parseLong(value);
                    }
                }
                int from = 0;
                for (int i = 0; i < items.size(); i++) {
                    if (id(items.get(i)) == lastId) from = i + 1;
                }
                StringBuilder body = new StringBuilder("{\"news\":[");
                for (int i = from; i < items.size() && i < from + num; i++) {
                    if (i > from) body.append(',');
                    body.append(items.get(i));
                }
                body.append("]}");
                byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return server;
    }

    /**
     * The text of each object directly inside the top-level array.
     */
    static List<String> items(String json) {
        List<String> items = new ArrayList<>();
        int depth = 0, start = 0;
        boolean inString = false, escaped = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (escaped) escaped = false;
                else if (c == '\\') escaped = true;
                else if (c == '"') inString = false;
            } else if (c == '"') {
                inString = true;
            } else if (c == '[' || c == '{') {
                depth++;
                if (depth == 2) start = i;
            } else if (c == ']' || c == '}') {
                if (depth == 2) items.add(json.substring(start, i + 1));
                depth--;
            }
        }
        return items;
    }

    static long id(String item) {
        Matcher m = ID.matcher(item);
        return m.find() ? Long.parseLong(m.group(1)) : -1;
    }
}

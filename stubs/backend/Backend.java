/* Stand-in for the reader's backend (not available here): a small HTTP server on loopback that
   answers the archive search, the issue lookup and the sign-in from the made-up issues and page
   texts in archive.tsv beside this file, in lines of tab separated fields. */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    private static final Set<String> granted = ConcurrentHashMap.newKeySet();
    private static HttpServer server;

    /** Starts the server once, on a free loopback port, and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", Backend::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A test's own call: from now on the sign-in grants this issue. */
    public static void grant(String publication, int issueId) {
        granted.add(publication + "\t" + issueId);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String path = exchange.getRequestURI().getPath();
        String issue = params.get("publication") + "\t" + params.get("issue");
        StringBuilder out = new StringBuilder(path.equals("/signin") ? (granted.contains(issue) ? "granted" : "refused") : "");
        Pattern word = Pattern.compile(Pattern.quote(String.valueOf(params.get("q"))), Pattern.CASE_INSENSITIVE);
        for (String line : Files.readAllLines(Paths.get("stubs/backend/archive.tsv"))) {
            // issue rows: issue, publication, issue id; page rows: page, publication, issue id, date, page, title, text
            String[] f = line.split("\t");
            Matcher m = word.matcher(f[f.length - 1]);
            if (path.equals("/issue") && f[0].equals("issue") && (f[1] + "\t" + f[2]).equals(issue)) {
                out.append(f[1]).append('\t').append(f[2]).append('\n');
            } else if (path.equals("/search") && f[0].equals("page") && m.find()) {
                out.append(String.join("\t", f[1], f[2], f[4], f[5], f[3], m.replaceAll("<b>$0</b>"),
                    "http://" + exchange.getRequestHeaders().getFirst("Host") + "/thumb/" + f[2] + "_" + f[4] + ".jpg")).append('\n');
            }
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(path.matches("/(search|issue|signin)") ? 200 : 404, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}

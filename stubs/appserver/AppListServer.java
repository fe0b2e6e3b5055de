// Stand-in for the app-list server behind http://api.apps.example/getjson.php, which is not served
// here: a local HTTP server on 127.0.0.1 that answers GET /getjson.php (any query) with the JSON it
// was given, and 404 for any other path. The app reaches it as its HTTP proxy (useAsProxy); a
// proxied request carries the absolute URL, whose path is still /getjson.php.
package appserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AppListServer {
    private HttpServer server;
    // Number of /getjson.php requests answered.
    public volatile int requests;

    // port 0 takes any free port.
    public static AppListServer start(int port, String json) throws IOException {
        AppListServer s = new AppListServer();
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", exchange -> {
            if (exchange.getRequestMethod().equals("GET") && exchange.getRequestURI().getPath().equals("/getjson.php")) {
                s.requests++;
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        s.server.start();
        return s;
    }

    // The app list in stubs/appserver/apps.json, read relative to the working directory.
    public static String readData() throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/appserver/apps.json")), StandardCharsets.UTF_8);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // Routes the JVM's plain-HTTP connections (HttpURLConnection) through this server.
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public void stop() {
        server.stop(0);
    }
}

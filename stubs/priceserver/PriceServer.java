package priceserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's price server, which can't be had: answers /findmyphone/NAME.php with the
 * data file NAME.json of its data folder, read on each request (get_price.php: the prices, and 204
 * when the client's version is already the file's price_version; get_sale.php: the current sale).
 * The app reaches it through the JVM's proxy settings, http.proxyHost=127.0.0.1 and http.proxyPort.
 */
public class PriceServer {
    private static final Pattern VERSION = Pattern.compile("\"price_version\"\\s*:\\s*(\\d+)");

    private final HttpServer server;

    public PriceServer(int port, Path dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/findmyphone/", exchange -> answer(exchange, dataDir));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, Path dataDir) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/findmyphone/".length());
        Path file = dataDir.resolve(name.replace(".php", ".json"));
        byte[] body = null;
        int status = 404;
        if (name.matches("\\w+\\.php") && Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
            Matcher version = VERSION.matcher(new String(body, StandardCharsets.UTF_8));
            String query = exchange.getRequestURI().getQuery();
            boolean current = query != null && version.find() && query.matches("(.*&)?version=" + version.group(1) + "(&.*)?");
            status = current ? 204 : 200;
        }
        if (status == 200) {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } else {
            exchange.sendResponseHeaders(status, -1);
        }
        exchange.close();
    }

    /** Arguments: the port (8080) and the data folder (stubs/priceserver). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/priceserver");
        PriceServer server = new PriceServer(port, dataDir);
        System.out.println("Price server on 127.0.0.1:" + server.port() + ", data from " + dataDir
                + "; start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port());
    }
}

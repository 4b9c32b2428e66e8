// Stand-in for the lottery site and the backup file host, neither of which can be reached here: a
// small HTTP server (JDK only) over a folder. /cmsfiles/<name> and /mobil... are that folder's
// files, /mobil is mobil/index.html, /uc?export=download&id=<ID> is the file uc/<ID>; anything
// else is 404. Run alone: java stubs/java/lottosite/LottoSiteStub.java stubs/site [port]
package lottosite;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class LottoSiteStub {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("-Dlotto.site=http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Serves folder on 127.0.0.1:port (0: a free port) until stopped. */
    public static HttpServer start(Path folder, int port) throws IOException {
        Path root = folder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            if (path.equals("/uc") && query != null) {
                for (String param : query.split("&")) {
                    if (param.startsWith("id=")) path = "/uc/" + param.substring(3);
                }
            }
            Path file = root.resolve(path.substring(1)).normalize();
            if (Files.isDirectory(file)) file = file.resolve("index.html");
            boolean found = file.startsWith(root) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "404 Not Found".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type",
                    file.toString().endsWith(".csv") ? "text/csv; charset=UTF-8" : "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}

/*
 * Stand-in for the servers the launcher talks to (the update check at check.example:8888, the
 * download hosts): a small HTTP server on this machine's loopback address that serves the files
 * of one folder. Tests start it; the host names are pointed at 127.0.0.1 by the test JVM's hosts
 * file (-Djdk.net.hosts.file in pom.xml), not by changing the code's addresses.
 */
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Answers GET and HEAD for /a/b with the file root/a/b: its bytes, Content-Length, a
 * Content-Type guessed from the name (apks as package archives) and an MD5 header with the
 * lower-case hex digest. A missing file is 404.
 */
public final class LoopbackServer {

    private final HttpServer server;
    private final File root;

    private LoopbackServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static LoopbackServer start(File root, int port) throws IOException {
        return new LoopbackServer(root, port);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            boolean inside = file.getPath().startsWith(root.getPath() + File.separator);
            if (!inside || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            exchange.getResponseHeaders().set("MD5", md5(body));
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(200, head ? -1 : body.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        String type = URLConnection.guessContentTypeFromName(name);
        return type != null ? type : "text/plain; charset=utf-8";
    }

    private static String md5(byte[] body) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

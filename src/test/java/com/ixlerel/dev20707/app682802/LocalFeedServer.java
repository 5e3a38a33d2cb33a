/*
 * Runs one JDK HttpServer for the whole JVM. A request path is answered with a body registered
 * through serve(), else with the file of that name under stubs/feeds, else with 404. start()
 * returns at once after its first success and serve() calls it, so callers need no particular
 * order. The two maps are written under the class lock by test threads and read under the same
 * lock by the server's handler thread.
 */
package com.ixlerel.dev20707.app682802;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Serves the feed files of stubs/feeds at http://localhost:8585/<name> inside the test JVM (or
 * leaves that to stubs/serve-feeds.sh when it holds the port), and bodies given to serve().
 */
public final class LocalFeedServer {

    /**
     * Set once and never replaced; stays null until start() succeeds.
     */
    private static HttpServer server;
    private static final Map<String, byte[]> bodies = new HashMap<>();
    private static final Map<String, Boolean> gzipped = new HashMap<>();

    /** Starts the server once; on another free port when 8585 is already served. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            try {
                // A backlog of 0 asks for the system default.
                server = HttpServer.create(new InetSocketAddress(8585), 0);
            } catch (BindException e) {
                // Port 0 lets the system pick; only URLs returned by serve() carry that port.
                server = HttpServer.create(new InetSocketAddress(0), 0);
            }
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    String path = ex.getRequestURI().getPath();
                    byte[] body;
                    boolean gzip;
                    synchronized (LocalFeedServer.class) {
                        body = bodies.get(path);
                        // A path never registered counts as not gzipped.
                        gzip = Boolean.TRUE.equals(gzipped.get(path));
                    }
                    // The path keeps its leading slash, so a request for /rss.xml reads
                    // stubs/feeds/rss.xml relative to the working directory.
                    File file = new File("stubs/feeds", path);
                    // A registered body wins over a file at the same path.
                    if (body == null && file.isFile()) body = Files.readAllBytes(file.toPath());
                    if (body == null) {
                        // A length of -1 sends headers with no body.
                        ex.sendResponseHeaders(404, -1);
                        return;
                    }
                    if (gzip) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // Closing the GZIP stream writes its trailer; only after that does the
                        // buffer hold the whole compressed body.
                        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
                            out.write(body);
                        }
                        body = bytes.toByteArray();
                        ex.getResponseHeaders().set("Content-Encoding", "gzip");
                    }
                    ex.getResponseHeaders().set("Content-Type", "text/xml");
                    // The length is taken after compression, so it matches the bytes actually
                    // sent.
                    ex.sendResponseHeaders(200, body.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(body);
                    }
                }
            });
            server.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Serves body at path on this server, gzip-encoded if asked; returns its URL. */
    public static synchronized String serve(String path, String body, boolean gzip) {
        start();
        // Encoded in the platform default charset.
        bodies.put(path, body.getBytes());
        gzipped.put(path, gzip);
        return "http://localhost:" + server.getAddress().getPort() + path;
    }
}

/*
 * Stand-in for the ad servers the program talks to (the mediation backend, Evvatec's, Mix's and
 * priroren's ad servers). Not a rebuilt server: a small loopback HTTP server, on the JDK's
 * com.sun.net.httpserver, that answers each SDK's requests in the format its parsers read, from
 * the sample data in stubs/adserver/data. start() also points each SDK's server setting (a system
 * property) at it.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdServer {
    /** Folder of the sample ads, images and files the server answers with. */
    public static final File DATA = new File("stubs/adserver/data");

    private final HttpServer server;
    /** Every request that reached the server, as "METHOD /path?query", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private AdServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on a free loopback port and points the SDKs' settings at it. */
    public static AdServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AdServer server = new AdServer(http);
        http.createContext("/files/", exchange -> server.answer(exchange, server.file(exchange)));
        for (String path : MixHandler.PATHS) http.createContext(path, new MixHandler(server));
        System.setProperty("mix.host", server.host());
        http.createContext("/v2/get", new EvvatecHandler(server));
        http.createContext("/sdk/create_html.js", new EvvatecHandler(server));
        http.createContext("/priroren/", new PrirorenHandler(server));
        System.setProperty("priroren.server", server.url() + "/priroren/");
        http.createContext("/admanager/", new AdManagerHandler(server));
        http.start();
        System.setProperty("evvatec.server", server.url());
        System.setProperty("admanager.server", server.url());
        return server;
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:port, with no slash at the end. */
    public String url() {
        return "http://" + host();
    }

    /** 127.0.0.1:port */
    public String host() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** What a handler answers: a status, a content type and a body. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(String text) {
            return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Serves /files/NAME from the data folder with its Content-Length; 404 when it is not there. */
    private Reply file(HttpExchange exchange) throws IOException {
        File file = new File(DATA, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile()) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".apk")
                ? "application/vnd.android.package-archive" : name.endsWith(".js")
                ? "application/javascript" : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(file.toPath()));
    }

    /** Records the request and sends the reply. */
    void answer(HttpExchange exchange, Reply reply) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        byte[] body = "HEAD".equals(exchange.getRequestMethod()) ? new byte[0] : reply.body;
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query's and, for a form POST, the body's parameters, URL-decoded. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equals(exchange.getRequestMethod())) {
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A data file's text. */
    public static String text(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
    }
}

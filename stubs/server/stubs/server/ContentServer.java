/*
 * handle answers every request, first refusing any Host outside HOSTS, with a port suffix ignored.
 * The image pattern admits mixed forms, so handle also requires cache paths to be plain PNG and
 * stickers paths to pair png/ with .png and a bare path with .webp; for example,
 * /stickers/a/png/3.webp is refused. The pack list is rebuilt on each request, packs sorted by
 * folder, with pack.json's outer braces cut off and its fields spliced in. start must run before
 * getPort or stop, since both read server.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's content servers (imagehub.example, icons.example, packs.example,
 * content-server.example), which can't be had here. It serves a folder of template packs
 * (default stubs/server/packs: one folder per pack holding 0.png, 1.png, ... with a .webp beside
 * each, and an optional pack.json of extra fields such as persianName, author and link):
 * <ul>
 * <li>/listDirectory.php: a JSON array, one object per pack folder, with name, directory, count
 * (its PNG files), type 0, updatedAt and the fields of its pack.json;</li>
 * <li>/cache/&lt;pack&gt;/&lt;n&gt;.png and /stickers/&lt;pack&gt;/png/&lt;n&gt;.png: the PNG;</li>
 * <li>/stickers/&lt;pack&gt;/&lt;n&gt;.webp: the WebP.</li>
 * </ul>
 * start() listens on 127.0.0.1 (any free port) and points the JVM's http.proxyHost/http.proxyPort
 * at itself, so the app's URLs reach it unchanged; stop() closes it and restores both properties.
 */
public class ContentServer {

    private static final List<String> HOSTS = Arrays.asList("imagehub.example", "icons.example",
            "packs.example", "content-server.example");
    // cache/<pack>/<n>.png, stickers/<pack>/<n>.webp or stickers/<pack>/png/<n>.png
    private static final Pattern IMAGE = Pattern.compile("/(cache|stickers)/([\\w-]+)/(png/)?(\\d+)\\.(png|webp)");

    public final File packs;
    private HttpServer server;
    private String oldHost, oldPort;

    public ContentServer() {
        this(new File("stubs/server/packs"));
    }

    public ContentServer(File packs) {
        this.packs = packs;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        oldHost = System.getProperty("http.proxyHost");
        oldPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        server.stop(0);
        restore("http.proxyHost", oldHost);
        restore("http.proxyPort", oldPort);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private static void restore(String key, String value) {
        if (value == null) System.clearProperty(key);
        else System.setProperty(key, value);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        Matcher image = IMAGE.matcher(path);
        if (host == null || !HOSTS.contains(host.replaceFirst(":\\d+$", ""))) {
            send(exchange, 404, "text/plain", "unknown host".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/listDirectory.php")) {
            send(exchange, 200, "application/json; charset=utf-8", list().getBytes(StandardCharsets.UTF_8));
        } else if (image.matches() && (image.group(1).equals("cache")
                ? image.group(3) == null && image.group(5).equals("png")
                : (image.group(3) != null) == image.group(5).equals("png"))) {
            File file = new File(new File(packs, image.group(2)), image.group(4) + "." + image.group(5));
            if (file.isFile()) {
                send(exchange, 200, "image/" + image.group(5), Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
            }
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The pack list, computed from the folder on each request. */
    private String list() throws IOException {
        StringBuilder json = new StringBuilder("[");
        File[] folders = packs.listFiles(File::isDirectory);
        if (folders != null) {
            Arrays.sort(folders);
            for (File folder : folders) {
                String[] images = folder.list((dir, name) -> name.endsWith(".png"));
                if (json.length() > 1) json.append(',');
                json.append("{\"name\":\"").append(folder.getName())
                        .append("\",\"directory\":\"").append(folder.getName())
                        .append("\",\"count\":").append(images == null ? 0 : images.length)
                        .append(",\"type\":0,\"updatedAt\":\"")
                        .append(Instant.ofEpochMilli(folder.lastModified())).append('"');
                File extra = new File(folder, "pack.json");
                if (extra.isFile()) {
                    String fields = new String(Files.readAllBytes(extra.toPath()), StandardCharsets.UTF_8).trim();
                    json.append(',').append(fields, 1, fields.length() - 1);
                }
                json.append('}');
            }
        }
        return json.append(']').toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

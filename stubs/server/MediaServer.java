// Stand-in for the app's media server (not reachable here): serves the .mp3 files of one folder
// under any path that ends in /<name>.mp3, and answers /timetables with one
// {"table": <name without .mp3>, "time": <its modification time>} entry per file.
// Run alone: java -cp target/classes server.MediaServer <folder> [port]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

public final class MediaServer {
    private final File folder;
    private final HttpServer server;

    public MediaServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        if (path.equals("/timetables")) {
            body = timetable().getBytes("UTF-8");
            type = "application/json";
        } else {
            File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
            if (!path.endsWith(".mp3") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file.toPath());
            type = "audio/mpeg";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private String timetable() {
        File[] files = folder.listFiles();
        StringBuilder json = new StringBuilder("{\"results\":[");
        if (files != null) {
            Arrays.sort(files);
            String separator = "";
            for (File file : files) {
                String name = file.getName();
                if (!name.endsWith(".mp3")) {
                    continue;
                }
                json.append(separator).append("{\"table\":\"")
                        .append(name.substring(0, name.length() - 4).replace("\\", "\\\\").replace("\"", "\\\""))
                        .append("\",\"time\":\"").append(file.lastModified()).append("\"}");
                separator = ",";
            }
        }
        return json.append("]}").toString();
    }

    public static void main(String[] args) throws IOException {
        MediaServer server = new MediaServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 80);
        server.start();
        System.out.println("Serving " + args[0]);
    }
}

/*
 * Stand-in for the backend, which can't be had here. On 127.0.0.1 it serves over HTTP the app
 * config (stubs/www/app_config.json) and the files it points to, and over WebSocket the Swarm
 * commands request_session (a new session id) and validate_recaptcha (success only for a session
 * id it issued). Tests and the start run it in-process; it runs until the JVM ends.
 */
package com.renbevia.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubBackend {

    /** The ports that config_host and the config's swarm_websocket_url name. */
    public static final int HTTP_PORT = 18080;
    public static final int SWARM_PORT = 18081;
    public static final String CONFIG_PATH = "/app_config.json";
    private static final Path WWW = Paths.get("stubs", "www");

    /** The app config served at CONFIG_PATH, read from its file on start; null answers 404. */
    public static volatile String config;
    public static final AtomicInteger configRequests = new AtomicInteger();

    private static HttpServer http;

    /**
     * Starts the servers unless they run, and serves the config file again.
     */
    public static synchronized void start() throws IOException, InterruptedException {
        config = new String(Files.readAllBytes(WWW.resolve("app_config.json")), StandardCharsets.UTF_8);
        configRequests.set(0);
        if (http != null) {
            return;
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
        http.createContext("/", StubBackend::serve);
        http.start();
        Swarm swarm = new Swarm();
        swarm.start();
        swarm.started.await();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        if (path.equals(CONFIG_PATH)) {
            configRequests.incrementAndGet();
            String served = config;
            body = served != null ? served.getBytes(StandardCharsets.UTF_8) : null;
        } else {
            Path file = WWW.resolve(path.substring(1));
            if (Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            }
        }
        exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
        try (OutputStream output = exchange.getResponseBody()) {
            if (body != null) {
                output.write(body);
            }
        }
    }

    private static final class Swarm extends WebSocketServer {
        private final Set<String> issuedSessions = ConcurrentHashMap.newKeySet();
        private final CountDownLatch started = new CountDownLatch(1);

        Swarm() {
            super(new InetSocketAddress("127.0.0.1", SWARM_PORT));
            setReuseAddr(true);
        }

        @Override
        public void onMessage(WebSocket connection, String message) {
            JsonObject request = JsonParser.parseString(message).getAsJsonObject();
            JsonObject answer = new JsonObject();
            JsonObject data = new JsonObject();
            answer.add("rid", request.get("rid"));
            answer.addProperty("code", 0);
            switch (request.get("command").getAsString()) {
                case "request_session":
                    String sid = UUID.randomUUID().toString();
                    issuedSessions.add(sid);
                    data.addProperty("sid", sid);
                    break;
                case "validate_recaptcha":
                    JsonElement sidParam = request.getAsJsonObject("params").get("sid");
                    if (sidParam != null && issuedSessions.contains(sidParam.getAsString())) {
                        data.addProperty("result", true);
                    } else {
                        answer.addProperty("code", 12);
                        data.addProperty("message", "Invalid session");
                    }
                    break;
                default:
                    answer.addProperty("code", 2);
                    data.addProperty("message", "Unknown command");
            }
            answer.add("data", data);
            connection.send(answer.toString());
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket connection, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket connection, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket connection, Exception ex) {
        }
    }
}

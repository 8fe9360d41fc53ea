/*
 * Stand-in for the app's backend (which can't be had here): a small working HTTP server on loopback.
 * It keeps its data in memory, loaded at start from stubs/server/data.json, and answers the REST calls
 * of the app's NetworkService and of hicarelibrary's APIService, the weather and news feeds and the
 * attachment files, computing each reply from the data and the request; the chat WebSocket (ChatSocket) listens
 * with TLS on a port of its own. Start it alone with
 *   mvn -q test-compile exec:java -Dexec.mainClass=stubs.server.StubServer -Dexec.classpathScope=test -Dstub.port=8080
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

public final class StubServer {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Data data;
    private final Router router = new Router();
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private final ChatSocket chat;

    private StubServer(int port, Path dataFile) throws IOException {
        data = new Data(dataFile);
        for (Routes routes : new Routes[]{
                new AuthRoutes(data),
                new ShellRoutes(data),
                new PatientTabRoutes(data, this::baseUrl),
                new NotificationRoutes(data),
                new HomeRoutes(data),
                new NurseRoutes(data),
                new PatientRoutes(data),
                new ScheduleRoutes(data),
                new ProfileRoutes(data),
                new CommRoutes(data, this::baseUrl),
        }) {
            routes.register(router);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        chat = ChatSocket.start(data);
    }

    /** Starts the server on the port (0: a free one) with the data file stubs/server/data.json. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, Paths.get(System.getProperty("stub.data", "stubs/server/data.json")));
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8080));
        System.out.println("Stand-in server on " + server.baseUrl());
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value of the app's server_base_url setting that points at this server. */
    public String baseUrl() {
        return "http://" + http.getAddress().getHostString() + ":" + port() + "/";
    }

    /** The value of the app's web_socket_url setting (host:port of the chat socket). */
    public String socketAddress() {
        return chat.address();
    }

    /** A key store (PKCS12, password trustStorePassword()) with the certificate of the chat socket's TLS. */
    public String trustStore() {
        return ChatSocket.trustStore();
    }

    public String trustStorePassword() {
        return ChatSocket.trustStorePassword();
    }

    public Data data() {
        return data;
    }

    public void stop() {
        http.stop(0);
        chat.close();
    }

    /** The app's success envelope: {"status":"success","payload":...}. */
    public static JsonObject ok(Object payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("payload", payload instanceof JsonElement ? (JsonElement) payload : GSON.toJsonTree(payload));
        return reply;
    }

    /** The app's error envelope: {"status":"failure","exception":{"code":..,"message":..}}. */
    public static JsonObject failure(int code, String message) {
        JsonObject exception = new JsonObject();
        exception.addProperty("code", code);
        exception.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "failure");
        reply.add("exception", exception);
        return reply;
    }

    /** True while a request is being answered. */
    public boolean busy() {
        return inFlight.get() > 0;
    }

    private void serve(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(), readAll(exchange.getRequestBody()),
                    exchange.getRequestHeaders().getFirst("Content-Type"));
            Routes.Handler handler = router.match(request);
            Object reply;
            if (handler == null) {
                status = 404;
                reply = failure(404, "No route for " + request.method + " " + request.path);
            } else {
                try {
                    reply = handler.handle(request);
                } catch (ApiError e) {
                    reply = failure(e.code, e.getMessage());
                } catch (RuntimeException e) {
                    reply = failure(400, "Bad request: " + e);
                }
            }
            if (reply instanceof Raw) {
                type = ((Raw) reply).contentType;
                out = ((Raw) reply).bytes;
            } else {
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            out = GSON.toJson(failure(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, out.length == 0 || head ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            if (!head) {
                os.write(out);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}

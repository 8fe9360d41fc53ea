/*
 * Stand-in backend (stubs/server): the chat WebSocket the app opens as wss://<web_socket_url>/join, on its own loopback
 * port. It speaks TLS with a certificate made for loopback when the first server of this JVM starts (keytool); the
 * device trusts it as a phone trusts a CA its user installed (trustStore()). Each text frame is one chat message as
 * JSON ({chainID, userID, toIDs, firstName, lastName, username, message}): the server stores it in chatChains (in the
 * chain of these users when chainID is "", made when they have none), counts it unread for the recipients and sends it,
 * with its chainID, back to the sender and to the recipients' sockets. A socket is known by the userID of the frames it
 * sends; one that has sent nothing yet gets every message, since the app's socket tells nothing of its user on opening.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ChatSocket extends WebSocketServer {
    private static final String PASSWORD = "stand-in";
    private static KeyStore keys;
    private static File trustStore;

    private final Data data;
    private final Map<WebSocket, String> owners = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    private ChatSocket(Data data) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.data = data;
        setDaemon(true);
        setReuseAddr(true);
    }

    static ChatSocket start(Data data) throws IOException {
        ChatSocket socket = new ChatSocket(data);
        socket.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls()));
        socket.start();
        try {
            if (!socket.started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("The chat socket did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        return socket;
    }

    /** host:port of the socket (the app's web_socket_url setting). */
    public String address() {
        return getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    void close() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A PKCS12 key store (password "stand-in") holding the socket's certificate as a trusted entry. */
    public static synchronized String trustStore() {
        try {
            tls();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return trustStore.getPath();
    }

    public static String trustStorePassword() {
        return PASSWORD;
    }

    /** The TLS context of the socket: a key pair and certificate for 127.0.0.1 / localhost, made once a JVM. */
    private static synchronized SSLContext tls() throws IOException {
        try {
            if (keys == null) {
                File dir = Files.createTempDirectory("stub-chat-tls").toFile();
                File store = new File(dir, "server.p12");
                String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
                Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "chat", "-keyalg", "RSA",
                        "-keysize", "2048", "-validity", "30", "-dname", "CN=localhost",
                        "-ext", "san=ip:127.0.0.1,dns:localhost", "-ext", "bc:c", "-storetype", "PKCS12",
                        "-keystore", store.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                        .redirectErrorStream(true).start();
                byte[] output = readAll(p.getInputStream());
                if (p.waitFor() != 0) {
                    throw new IOException("keytool failed: " + new String(output));
                }
                KeyStore loaded = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    loaded.load(in, PASSWORD.toCharArray());
                }
                KeyStore trusted = KeyStore.getInstance("PKCS12");
                trusted.load(null, null);
                trusted.setCertificateEntry("chat", loaded.getCertificate("chat"));
                File trust = new File(dir, "trust.p12");
                try (OutputStream out = new FileOutputStream(trust)) {
                    trusted.store(out, PASSWORD.toCharArray());
                }
                store.deleteOnExit();
                trust.deleteOnExit();
                dir.deleteOnExit();
                keys = loaded;
                trustStore = trust;
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD.toCharArray());
            // the JVM's first provider: under Robolectric that is Conscrypt, which the JDK's own TLS can't run beside
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (!"/join".equals(handshake.getResourceDescriptor())) {
            conn.close(1008, "No socket at " + handshake.getResourceDescriptor());
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        owners.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            started.countDown();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject frame;
        try {
            JsonElement parsed = JsonParser.parseString(text);
            frame = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            frame = null;
        }
        if (frame == null) {
            conn.close(1007, "A chat frame is a JSON object");
            return;
        }
        JsonObject reply;
        try {
            reply = store(frame);
        } catch (ApiError e) {
            conn.send(StubServer.failure(e.code, e.getMessage()).toString());
            return;
        }
        String sender = Data.str(reply, "userID");
        owners.put(conn, sender);
        String out = reply.toString();
        for (WebSocket other : getConnections()) {
            String owner = owners.get(other);
            if (other.isOpen() && (owner == null || owner.equals(sender) || isRecipient(reply, owner))) {
                other.send(out);
            }
        }
    }

    private static boolean isRecipient(JsonObject frame, String userId) {
        for (String id : Data.str(frame, "toIDs").split(",")) {
            if (id.trim().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** Stores the message in its chain and returns the frame to deliver (the sent one with the chain's id). */
    private JsonObject store(JsonObject frame) {
        String from = Data.str(frame, "userID");
        String to = Data.str(frame, "toIDs");
        String text = Data.str(frame, "message");
        if (from == null || data.find("users", "userID", from) == null) {
            throw new ApiError(400, "Unknown sender " + from);
        }
        if (to == null || to.trim().isEmpty() || text == null || text.trim().isEmpty()) {
            throw new ApiError(400, "A chat message needs toIDs and a message");
        }
        JsonArray parties = new JsonArray();
        parties.add(Long.parseLong(from));
        for (String id : to.split(",")) {
            data.require("users", "userID", id.trim());
            parties.add(Long.parseLong(id.trim()));
        }
        synchronized (data) {
            String chainId = Data.str(frame, "chainID");
            JsonObject chain = chainId == null || chainId.isEmpty() ? CommRoutes.chainOf(data, "chatChains", parties)
                    : data.require("chatChains", "chainID", chainId);
            if (chain == null) {
                chain = CommRoutes.newChain(data, "chatChains", parties);
            }
            if (!CommRoutes.contains(chain.getAsJsonArray("userIDs"), from)) {
                throw new ApiError(403, "Chat " + chainId + " is not yours");
            }
            CommRoutes.addText(chain, Long.parseLong(from), text);
            JsonObject reply = frame.deepCopy();
            reply.addProperty("chainID", Data.str(chain, "chainID"));
            return reply;
        }
    }
}

// Front of the replacement server's port (stubs/server): a plain TCP listener on 127.0.0.1 that passes each
// connection byte for byte to the JDK HTTP server behind it, except a WebSocket upgrade to /socket.io/, which the
// JDK server can't switch to. That one is answered here as the live content chat (model/livechat LiveChatManager:
// Socket.IO 1.x over an Engine.IO 3 websocket, any namespace): joining a content's room, its latest messages, and a
// sent message relayed to every socket of the room ("outcome.user.message") and kept as the room's history.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class ChatSocket {

    private static final Map<Conn, String> rooms = new ConcurrentHashMap<>();      // socket -> contentId
    private static final Map<String, List<JsonObject>> history = new ConcurrentHashMap<>();

    private final ServerSocket server;
    private final int backendPort;

    ChatSocket(int port, int backendPort) throws IOException {
        this.backendPort = backendPort;
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    daemon(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    int port() {
        return server.getLocalPort();
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignore) {
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "backend-stand-in-front");
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket client) {
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            in.mark(1 << 16);
            String head = head(in);
            in.reset();
            String lower = head.toLowerCase();
            if (lower.startsWith("get /socket.io/") && lower.contains("upgrade: websocket")) {
                in.skip(head.length());
                new Conn(client, in).run(head);
                return;
            }
            Socket back = new Socket(InetAddress.getLoopbackAddress(), backendPort);
            daemon(() -> {
                try {
                    copy(in, back.getOutputStream());
                    back.shutdownOutput();
                } catch (IOException ignore) {
                }
            });
            copy(back.getInputStream(), client.getOutputStream());
            back.close();
        } catch (IOException ignore) {
        } finally {
            try {
                client.close();
            } catch (IOException ignore) {
            }
        }
    }

    /** The request line and headers (ISO-8859-1, one char a byte), up to the blank line. */
    private static String head(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while (sb.length() < (1 << 16) - 1 && (c = in.read()) >= 0) {
            sb.append((char) c);
            if (sb.length() >= 4 && sb.substring(sb.length() - 4).equals("\r\n\r\n")) break;
        }
        return sb.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) >= 0) {
            out.write(buf, 0, n);
            out.flush();
        }
    }

    /** One chat websocket: Engine.IO packets in text frames, Socket.IO packets inside "4" messages. */
    private static final class Conn {
        private final Socket socket;
        private final InputStream in;
        private final OutputStream out;
        private JsonObject user;

        Conn(Socket socket, InputStream in) throws IOException {
            this.socket = socket;
            this.in = in;
            this.out = socket.getOutputStream();
        }

        void run(String head) throws IOException {
            String key = null;
            for (String line : head.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) key = line.substring(colon + 1).trim();
            }
            String accept;
            try {
                accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            } catch (Exception e) {
                throw new IOException(e);
            }
            synchronized (this) {
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
            send("0{\"sid\":\"" + Long.toHexString(System.nanoTime()) + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}");
            send("40");
            try {
                String text;
                while ((text = frame()) != null) received(text);
            } finally {
                rooms.remove(this);
            }
        }

        /** The next text message, or null when the socket closes. */
        private String frame() throws IOException {
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            while (true) {
                int b0 = in.read();
                int b1 = in.read();
                if (b0 < 0 || b1 < 0) return null;
                long len = b1 & 0x7f;
                if (len == 126) len = (in.read() << 8) | in.read();
                else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) len = (len << 8) | in.read();
                }
                byte[] mask = new byte[4];
                // A frame without the mask bit is read as it stands here, while RFC 6455 has a
                // server fail the connection when a client sends an unmasked frame.
                if ((b1 & 0x80) != 0) readFully(mask);
                byte[] payload = new byte[(int) len];
                readFully(payload);
                if ((b1 & 0x80) != 0) for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                int opcode = b0 & 0x0f;
                // A Close frame ends the read loop without a Close frame sent back, whereas RFC
                // 6455 has the receiving endpoint answer with its own Close frame before the
                // connection is dropped.
                if (opcode == 8) return null;
                if (opcode == 9) {
                    write(0x8a, payload);
                    continue;
                }
                if (opcode == 10) continue;
                message.write(payload);
                if ((b0 & 0x80) != 0) return message.toString(StandardCharsets.UTF_8);
            }
        }

        private void readFully(byte[] b) throws IOException {
            int off = 0;
            while (off < b.length) {
                int n = in.read(b, off, b.length - off);
                if (n < 0) throw new IOException("closed");
                off += n;
            }
        }

        private synchronized void write(int first, byte[] payload) throws IOException {
            out.write(first);
            if (payload.length < 126) out.write(payload.length);
            else if (payload.length < 65536) {
                out.write(126);
                out.write(payload.length >> 8);
                out.write(payload.length & 0xff);
            } else {
                out.write(127);
                for (int i = 7; i >= 0; i--) out.write(i >= 4 ? 0 : (payload.length >> (8 * i)) & 0xff);
            }
            out.write(payload);
            out.flush();
        }

        void send(String packet) {
            try {
                write(0x81, packet.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                rooms.remove(this);
            }
        }

        private void received(String packet) {
            if (packet.startsWith("2")) {
                send("3" + packet.substring(1));
                return;
            }
            if (!packet.startsWith("4") || packet.length() < 2) return;
            char type = packet.charAt(1);
            String rest = packet.substring(2);
            String nsp = "";
            if (rest.startsWith("/")) {
                int comma = rest.indexOf(',');
                nsp = comma < 0 ? rest : rest.substring(0, comma);
                rest = comma < 0 ? "" : rest.substring(comma + 1);
            }
            String prefix = nsp.isEmpty() ? "" : nsp + ",";
            if (type == '0') {
                if (!nsp.isEmpty()) send("40" + nsp);
                return;
            }
            // Only EVENT packets go on from here. A Socket.IO disconnect packet (type 1) changes
            // nothing, so the socket stays in its room until the websocket itself closes, unlike a
            // Socket.IO server, which takes a socket out of its rooms when it leaves the
            // namespace.
            if (type != '2') return;
            int bracket = rest.indexOf('[');
            if (bracket < 0) return;
            String ack = rest.substring(0, bracket);
            JsonArray args = JsonParser.parseString(rest.substring(bracket)).getAsJsonArray();
            String event = args.get(0).getAsString();
            JsonObject data = args.size() > 1 && args.get(1).isJsonObject() ? args.get(1).getAsJsonObject() : new JsonObject();
            JsonElement answer = null;
            if ("event.user.set.room.join".equals(event)) {
                user = data;
                String room = Store.s(data, "contentId") == null ? "" : Store.s(data, "contentId");
                rooms.put(this, room);
                answer = new JsonObject();
            } else if ("event.latest.message".equals(event)) {
                JsonArray list = new JsonArray();
                for (JsonObject m : history.getOrDefault(String.valueOf(Store.s(data, "contentId")), new CopyOnWriteArrayList<>())) list.add(m);
                answer = list;
            } else if ("event.user.message".equals(event)) {
                String room = rooms.get(this);
                if (room == null) {
                    if (!ack.isEmpty()) send("43" + prefix + ack + "[{\"code\":\"403\",\"msg\":\"not in a room\"}]");
                    return;
                }
                JsonObject message = new JsonObject();
                message.addProperty("contentId", room.isEmpty() ? 0 : Integer.parseInt(room));
                message.add("content", data.get("message"));
                message.addProperty("sendDt", Store.now());
                message.add("textType", data.get("textType"));
                message.add("type", data.get("msgType"));
                JsonObject sender = new JsonObject();
                sender.add("userId", user.get("userId"));
                String name = Store.s(user, "userName");
                if ("BASE64".equals(Store.s(user, "userNameEncode")) && name != null) {
                    name = new String(Base64.getMimeDecoder().decode(name), StandardCharsets.UTF_8);
                }
                sender.addProperty("userName", name);
                sender.add("imageUrl", user.get("imageUrl"));
                sender.addProperty("userType", "user");
                JsonObject chat = new JsonObject();
                chat.add("message", message);
                chat.add("user", sender);
                history.computeIfAbsent(room, k -> new CopyOnWriteArrayList<>()).add(chat);
                for (Map.Entry<Conn, String> e : rooms.entrySet()) {
                    if (room.equals(e.getValue())) e.getKey().send("42" + prefix + "[\"outcome.user.message\"," + chat + "]");
                }
                answer = chat;
            }
            if (!ack.isEmpty()) {
                JsonObject result = new JsonObject();
                result.addProperty("code", "200");
                result.addProperty("msg", "OK");
                result.add("data", answer);
                send("43" + prefix + ack + "[" + result + "]");
            }
        }
    }
}

// Plain stand-in for the live quiz server (stubs/server): the livekit EasyHttp paths /app/live/* and
// /manage/* answer in the BaseLiveBean shape {"result":{"code":"0","message":..},"data":..} from the
// seeded sprints, enough for the live screens to load their lists and enter a sprint; a sprint's questions
// are served and the answers sent are kept on them per user; a sprint's coupon is downloaded once per user while
// some are left, else refused in the answer's result code. A user's pik balance is the store's; the pik shop
// lists the seeded products and support tiers; an editor gets their own contents and the count of their
// sprints' goods; a user's live state is the sprint they are broadcasting (started from the app, not yet stopped). Its chat socket
// gets an Engine.IO 3 / Socket.IO 1.x long-polling responder that accepts the connect handshake and
// answers pings; a chat message is relayed to every socket of its room and kept as the room's history.
// No video stream is served.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.server.BackendServer.Req;
import stubs.server.BackendServer.Res;

class LiveApi {

    private final Store st;
    private final Map<Integer, Integer> entered = new ConcurrentHashMap<>(); // sprintId -> users entered
    private static final Map<String, LinkedBlockingQueue<String>> sockets = new ConcurrentHashMap<>();
    private static final Map<String, String> rooms = new ConcurrentHashMap<>(); // sid -> chat room id
    private static final Map<String, List<JsonElement>> history = new ConcurrentHashMap<>(); // room -> messages

    LiveApi(Store st) {
        this.st = st;
    }

    static Res live(Object data) {
        JsonObject o = result("0", "OK");
        o.addProperty("code", 0);
        o.addProperty("msg", "OK");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : BackendServer.GSON.toJsonTree(data));
        return Res.json(o);
    }

    void register(BackendServer s) {
        s.get("/app/live/home/sprints", r -> {
            JsonObject o = new JsonObject();
            o.add("bannerSprints", category(0, "banner", true));
            o.add("featuredSprints", category(0, "featured", false));
            o.add("liveSprints", category(0, "live", false));
            return live(o);
        });
        s.get("/app/live/users/sprint/category", r -> live(category(r.integer("categoryId", 0), "category", false)));
        // the caller's own live state (an EnterInfo): the sprint they are broadcasting, or none
        s.get("/app/live/users/sprint", r -> {
            for (JsonObject sp : st.sprints.values()) {
                if (Store.i(sp, "userId") == r.uid() && sp.has("isLive") && sp.get("isLive").getAsBoolean()) return live(streamer(r, sp));
            }
            JsonObject o = new JsonObject();
            o.add("userInfo", userInfo(r));
            return live(o);
        });
        s.post("/app/live/sprints/{id}", r -> live(channel(sprint(r.pathInt("id")))));
        s.get("/app/live/sprints/{id}", r -> live(sprint(r.pathInt("id"))));
        s.post("/app/live/sprints/{id}/enter", r -> {
            JsonObject sp = sprint(r.pathInt("id"));
            entered.merge(r.pathInt("id"), 1, Integer::sum);
            JsonObject o = new JsonObject();
            o.add("sprintInfo", sprintInfo(sp));
            o.add("userInfo", userInfo(r));
            o.add("userChannelInfo", channel(sp));
            o.add("topSupporterList", new JsonArray());
            return live(o);
        });
        s.post("/app/live/sprints/{id}/exit", r -> {
            entered.computeIfPresent(r.pathInt("id"), (k, v) -> Math.max(0, v - 1));
            return live(new JsonObject());
        });
        s.get("/app/live/sprints/{id}/users/count", r -> {
            JsonObject count = new JsonObject();
            count.addProperty("viewerTotalCount", entered.getOrDefault(r.pathInt("id"), 0));
            return live(count);
        });
        s.get("/app/live/sprints/{id}/me/result", r -> live(new JsonObject()));
        s.get("/app/live/sprints/{id}/winners", r -> live(new JsonArray()));
        // a question of the sprint's "questions", without its right option; whoever answered one wrong no longer survives
        s.get("/app/live/sprints/{id}/questions/{q}", r -> {
            JsonObject q = question(r).deepCopy();
            q.remove("answers");
            for (JsonElement o : q.getAsJsonArray("options")) o.getAsJsonObject().remove("correct");
            q.addProperty("isSurvive", survives(sprint(r.pathInt("id")), String.valueOf(r.uidOrZero())));
            return live(q);
        });
        s.get("/app/live/sprints/{id}/questions/{q}/statistics", r -> live(new JsonObject()));
        // the answer (the chosen option's answerId) is kept on its question per user
        s.post("/app/live/sprints/{id}/questions/{q}/answer", r -> {
            JsonObject q = question(r);
            if (!q.has("answers")) q.add("answers", new JsonObject());
            q.getAsJsonObject("answers").add(String.valueOf(r.uid()), r.json().get("answerOrder"));
            JsonObject o = new JsonObject();
            o.add("questionId", q.get("questionId"));
            o.add("answerId", r.json().get("answerOrder"));
            return live(o);
        });
        s.post("/app/live/users/connect", r -> live(userInfo(r)));
        s.get("/app/live/users/editor", r -> live(userInfo(r)));
        s.get("/app/live/users/followed/editor", r -> live(false));
        s.post("/app/live/users/follow", r -> live(true));
        // the pik balance the store keeps for the user whose token the body carries
        s.post("/app/live/users/pik/remain", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("remainPik", st.piks.getOrDefault(liveUid(r), 0));
            o.addProperty("pikShopUrl", st.baseUrl + "/web/pikshop");
            return live(o);
        });
        s.post("/app/live/users/support/pik", r -> live(new JsonObject()));
        // Pik products are listed with the support tiers (by piks given); buying one goes through the store's billing, which answers unpaid.
        s.get("/app/live/pik/product", r -> {
            JsonObject o = new JsonObject();
            o.add("product", Store.arr(st.seed, "pikProducts"));
            o.add("display", Store.arr(st.seed, "pikSupportRoles"));
            return live(o);
        });
        s.get("/app/live/pik/display/config", r -> live(new JsonObject()));
        s.get("/app/live/pik/supporter/list/{id}", r -> live(new JsonArray()));
        s.get("/app/live/notice", r -> live(new JsonArray()));
        s.get("/app/live/faq", r -> live(new JsonArray()));
        s.get("/app/live/howToPlay", r -> live(new JsonArray()));
        // the sprint's coupon ("coupon": amount, how many are left, its page); each user downloads it once while some are left
        s.get("/app/live/coupon/info", r -> {
            JsonObject c = coupon(r);
            boolean mine = Store.arr(c, "downloaded").contains(new JsonPrimitive(r.uidOrZero()));
            JsonObject item = new JsonObject();
            item.add("couponAmount", c.get("couponAmount"));
            item.addProperty("isDownloaded", mine);
            JsonArray list = new JsonArray();
            list.add(item);
            JsonObject o = new JsonObject();
            o.add("alimUrl", c.get("alimUrl"));
            o.addProperty("available", !mine && Store.i(c, "left") > 0);
            o.add("couponInfoList", list);
            return live(o);
        });
        s.get("/app/live/coupon/get", r -> {
            JsonObject c = coupon(r);
            JsonPrimitive uid = new JsonPrimitive(r.uid());
            if (!c.has("downloaded")) c.add("downloaded", new JsonArray());
            if (c.getAsJsonArray("downloaded").contains(uid)) return refused("409", "this coupon was downloaded already");
            if (Store.i(c, "left") <= 0) return refused("410", "no coupons left");
            c.addProperty("left", Store.i(c, "left") - 1);
            c.getAsJsonArray("downloaded").add(uid);
            return live(c.get("couponAmount"));
        });
        s.get("/app/live/channel/{id}", r -> {
            for (JsonObject sp : st.sprints.values()) if (Store.s(sp, "channelId") != null && Store.s(sp, "channelId").equals(r.path("id"))) return live(channel(sp));
            return live(new JsonObject());
        });
        // streamer side: the sprint, supporter and participant lists answer empty, commands are accepted
        s.get("/manage/sprint/my", r -> live(new JsonArray()));
        // the editor's own contents (the body's token), one of which a live can be connected to
        s.post("/manage/content/list", r -> {
            JsonObject sent = r.json();
            int uid = liveUid(r);
            if (uid == 0) throw new BackendServer.ApiError(403, "NEED_LOGIN", "login required");
            List<JsonObject> page = Store.page(st.contentsOf(uid), sent.has("offset") ? sent.get("offset").getAsInt() : 0, sent.has("limit") ? sent.get("limit").getAsInt() : 0);
            return live(Store.toArray(st.contentsViews(page, uid)));
        });
        // the editor's products (the goods of their sprints): the shop page picks among them, or adds one when there are none
        s.post("/manage/shop/editor/product", r -> {
            int uid = r.uid();
            Set<String> goods = new HashSet<>();
            for (JsonObject sp : st.sprints.values()) {
                if (Store.i(sp, "userId") != uid) continue;
                for (JsonElement g : Store.arr(sp, "goodsList")) goods.add(Store.s(g.getAsJsonObject(), "goodsId"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("productCount", goods.size());
            o.addProperty("selectProductUrl", st.baseUrl + "/live-web/shop/product/select");
            o.addProperty("addProductUrl", st.baseUrl + "/live-web/shop/product/add");
            return live(o);
        });
        s.get("/manage/sprint/info", r -> live(new JsonObject()));
        s.post("/manage/sprint/info", r -> live(new JsonObject()));
        s.put("/manage/sprint/info", r -> live(new JsonObject()));
        s.get("/manage/sprint/supporter/list", r -> live(new JsonArray()));
        s.get("/manage/sprint/participant", r -> live(new JsonArray()));
        s.delete("/manage/sprint", r -> live(new JsonObject()));
        s.post("/manage/sprint/stop", r -> live(new JsonObject()));
        s.put("/manage/sprint/stop", r -> live(new JsonObject()));
        s.get("/manage/sprint/kickout/{a}/{b}", r -> live(0));
        s.post("/manage/sprint/kickout/{a}/{b}", r -> live(new JsonObject()));
        s.post("/manage/sprint/warning/{a}/{b}", r -> live(new JsonObject()));
        s.patch("/manage/sprint/warning/{a}/{b}", r -> live(new JsonObject()));
        s.get("/manage/sprint/stop", r -> {
            JsonObject sp = sprint(r.integer("sprintId", 0));
            sp.addProperty("status", 3);
            sp.addProperty("isLive", false);
            return live(Store.s(sp, "chatRoomId"));
        });
        // a broadcast starts as a new sprint of the channel (or the edited one), entered by its creator
        s.post("/manage/channel/start/{id}", r -> {
            JsonObject sent = r.json();
            int id = sent.has("sprintId") && !sent.get("sprintId").isJsonNull() ? sent.get("sprintId").getAsInt() : st.nextId();
            JsonObject sp = st.sprints.containsKey(id) ? st.sprints.get(id) : new JsonObject();
            for (Map.Entry<String, JsonElement> e : sent.entrySet()) sp.add(e.getKey(), e.getValue());
            sp.addProperty("sprintId", id);
            sp.addProperty("channelId", r.pathInt("id"));
            sp.addProperty("userId", r.uid());
            sp.addProperty("boUserId", r.uid());
            sp.addProperty("editorName", Store.s(r.user, "name"));
            sp.addProperty("chatRoomId", "room-" + id);
            boolean reserved = sp.has("reserve") && sp.get("reserve").getAsBoolean();
            sp.addProperty("status", reserved ? 0 : 1);
            sp.addProperty("isLive", !reserved);
            st.sprints.put(id, sp);
            return live(streamer(r, sp));
        });
        s.post("/manage/channel/photo", r -> {
            byte[] file = MiscApi.multipartFile(r);
            String key = "live/" + st.newToken() + ".jpg";
            if (file != null) {
                st.uploads.put(key, file);
                st.uploadTypes.put(key, MiscApi.sniff(file));
            }
            return live(st.baseUrl + "/upload/" + key);
        });
    }

    /** uid of the user whose token the body carries (else the request's session), 0 for none. */
    private int liveUid(Req r) {
        JsonObject u = st.userForToken(String.valueOf(Store.s(r.json(), "token")));
        return u != null ? u.get("uid").getAsInt() : r.uidOrZero();
    }

    private JsonObject sprint(int id) {
        JsonObject sp = st.sprints.get(id);
        if (sp == null) throw new BackendServer.ApiError(404, "SPRINT_NOT_FOUND", "no such sprint");
        return sp;
    }

    private JsonObject coupon(Req r) {
        JsonObject sp = sprint(r.integer("sprintId", 0));
        if (!sp.has("coupon")) throw new BackendServer.ApiError(404, "COUPON_NOT_FOUND", "the sprint has no coupon");
        return sp.getAsJsonObject("coupon");
    }

    /** A refusal the app reads from the answer itself (HTTP 200, a numeric result code other than "0"). */
    private static Res refused(String code, String message) {
        return Res.json(result(code, message));
    }

    /** The answer's {"result":{"code":..,"message":..}} envelope. */
    private static JsonObject result(String code, String message) {
        JsonObject o = new JsonObject();
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        o.add("result", result);
        return o;
    }

    private JsonObject question(Req r) {
        for (JsonElement q : Store.arr(sprint(r.pathInt("id")), "questions")) {
            if (r.path("q").equals(Store.s(q.getAsJsonObject(), "questionId"))) return q.getAsJsonObject();
        }
        throw new BackendServer.ApiError(404, "QUESTION_NOT_FOUND", "no such question");
    }

    private boolean survives(JsonObject sp, String uid) {
        for (JsonElement q : Store.arr(sp, "questions")) {
            JsonObject answers = q.getAsJsonObject().getAsJsonObject("answers");
            String mine = answers == null ? null : Store.s(answers, uid);
            for (JsonElement o : q.getAsJsonObject().getAsJsonArray("options")) {
                if (mine != null && mine.equals(Store.s(o.getAsJsonObject(), "answerId")) && !o.getAsJsonObject().get("correct").getAsBoolean()) return false;
            }
        }
        return true;
    }

    /** The sprint as its screens read it: with the chat socket's address (this server's /socket.io/). */
    private JsonObject sprintInfo(JsonObject sp) {
        JsonObject info = sp.deepCopy();
        info.addProperty("chatUrl", st.baseUrl);
        info.addProperty("hasCoupon", sp.has("coupon"));
        info.remove("coupon");
        return info;
    }

    /** The streamer's EnterInfo of a sprint: the sprint, the caller, and the channel with the address it is pushed to. */
    private JsonObject streamer(Req r, JsonObject sp) {
        JsonObject o = new JsonObject();
        o.add("sprintInfo", sprintInfo(sp));
        o.add("userInfo", userInfo(r));
        JsonObject ch = channel(sp);
        ch.addProperty("pushUrl", st.baseUrl.replaceFirst("^http", "rtmp") + "/live/");
        ch.addProperty("streamKey", "sprint-" + Store.i(sp, "sprintId"));
        o.add("userChannelInfo", ch);
        o.add("topSupporterList", new JsonArray());
        return o;
    }

    private JsonObject category(int id, String name, boolean bannersOnly) {
        JsonObject c = new JsonObject();
        c.addProperty("categoryId", id);
        c.addProperty("categoryName", name);
        JsonArray list = new JsonArray();
        for (JsonObject sp : st.sprints.values()) {
            if (!bannersOnly || (sp.has("banner") && sp.get("banner").getAsBoolean())) list.add(sp);
        }
        c.add("sprintList", list);
        return c;
    }

    private JsonObject channel(JsonObject sp) {
        JsonObject ch = new JsonObject();
        ch.add("channelId", sp.get("channelId"));
        ch.add("name", sp.get("title"));
        ch.add("description", sp.get("description"));
        ch.add("thumbnail", sp.get("thumbnail"));
        ch.add("status", sp.get("status"));
        ch.add("chatRoomId", sp.get("chatRoomId"));
        ch.add("userName", sp.get("editorName"));
        // the sprint's editor, whom the quiz screen shows as its host
        JsonObject editor = new JsonObject();
        editor.addProperty("userId", String.valueOf(Store.i(sp, "userId")));
        editor.add("name", sp.get("editorName"));
        JsonObject u = st.users.get(Store.i(sp, "userId"));
        editor.addProperty("avatar", u == null ? null : Store.s(u, "photo"));
        ch.add("editorInfo", editor);
        ch.add("sprintInfo", sprintInfo(sp));
        ch.add("rtmpList", new JsonArray());
        // one playback source of the live (the player stand-in plays nothing from it)
        JsonArray http = new JsonArray();
        JsonObject source = new JsonObject();
        source.addProperty("type", "HD");
        source.addProperty("url", st.baseUrl + "/live/stream/" + Store.i(sp, "channelId") + ".flv");
        http.add(source);
        ch.add("httpList", http);
        // an ended sprint's recording, when it has one (the app then plays the sprint as a VOD)
        if (sp.has("sprintVod")) ch.add("sprintVod", sp.get("sprintVod"));
        return ch;
    }

    private JsonObject userInfo(Req r) {
        JsonObject o = new JsonObject();
        JsonObject u = r.user;
        o.addProperty("userId", u == null ? "0" : String.valueOf(u.get("uid").getAsInt()));
        o.addProperty("name", u == null ? "guest" : Store.s(u, "name"));
        o.addProperty("avatar", u == null ? null : Store.s(u, "photo"));
        o.addProperty("chatToken", r.session == null ? st.newToken() : r.session);
        o.addProperty("pikiToken", r.session);
        o.addProperty("isAnonymous", u == null);
        o.addProperty("heartNumber", 0);
        o.addProperty("isSurvive", true);
        o.addProperty("userSprintStatus", "NORMAL");
        o.addProperty("supportPik", 0);
        if (u != null && st.isEditor(u)) {
            // an editor's own channel (channel id = uid), which a broadcast is pushed to
            JsonObject ch = new JsonObject();
            ch.addProperty("channelId", u.get("uid").getAsInt());
            ch.addProperty("name", Store.s(u, "name"));
            ch.addProperty("pushUrl", st.baseUrl.replaceFirst("^http", "rtmp") + "/live/");
            ch.addProperty("streamKey", "channel-" + u.get("uid").getAsInt());
            o.add("userChannelInfo", ch);
        }
        return o;
    }

    // ---- socket.io 1.x over Engine.IO 3 long polling -------------------------------------------

    /**
     * Handles /socket.io/ outside the data lock: open (the room is the handshake's roomId), poll, and posted packets.
     * Pings get pongs; an event with an ack id gets an empty ack; "join_room" is answered to its sender;
     * "new_message" is kept in the room's history and relayed to every socket of the room (the sender too);
     * "history_message" is answered with the room's kept messages.
     */
    static void socket(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        String sid = null;
        String room = "";
        for (String p : q.split("&")) {
            if (p.startsWith("sid=")) sid = p.substring(4);
            if (p.startsWith("roomId=")) room = java.net.URLDecoder.decode(p.substring(7), "UTF-8");
        }
        String body;
        if ("POST".equals(ex.getRequestMethod())) {
            String sent = new String(BackendServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            LinkedBlockingQueue<String> queue = sid == null ? null : sockets.get(sid);
            if (queue != null) {
                for (String packet : unframe(sent)) received(sid, queue, packet);
            }
            body = "ok";
        } else if (sid == null) {
            sid = Long.toHexString(System.nanoTime());
            LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();
            sockets.put(sid, queue);
            rooms.put(sid, room);
            String open = "0{\"sid\":\"" + sid + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}";
            body = frame(open) + frame("40");
        } else {
            LinkedBlockingQueue<String> queue = sockets.get(sid);
            if (queue == null) {
                send(ex, 400, "{\"code\":1,\"message\":\"Session ID unknown\"}");
                return;
            }
            List<String> out = new ArrayList<>();
            try {
                String first = queue.poll(20, TimeUnit.SECONDS);
                if (first != null) out.add(first);
            } catch (InterruptedException ignore) {
            }
            queue.drainTo(out);
            if (out.isEmpty()) out.add("6");
            StringBuilder sb = new StringBuilder();
            for (String p : out) sb.append(frame(p));
            body = sb.toString();
        }
        send(ex, 200, body);
    }

    /** Splits an Engine.IO 3 text payload ("len:packet" repeated) into its packets. */
    private static List<String> unframe(String payload) {
        List<String> packets = new ArrayList<>();
        int i = 0;
        while (i < payload.length()) {
            int colon = payload.indexOf(':', i);
            if (colon < 0) break;
            int len = Integer.parseInt(payload.substring(i, colon));
            packets.add(payload.substring(colon + 1, colon + 1 + len));
            i = colon + 1 + len;
        }
        return packets;
    }

    private static void received(String sid, LinkedBlockingQueue<String> queue, String packet) {
        if (packet.startsWith("2")) {
            queue.add("3" + packet.substring(1));
            return;
        }
        if (packet.startsWith("41")) {
            sockets.remove(sid);
            rooms.remove(sid);
            return;
        }
        if (!packet.startsWith("42")) return;
        String rest = packet.substring(2);
        int bracket = rest.indexOf('[');
        if (bracket < 0) return;
        String ack = rest.substring(0, bracket);
        JsonArray args = com.google.gson.JsonParser.parseString(rest.substring(bracket)).getAsJsonArray();
        String event = args.get(0).getAsString();
        String room = rooms.getOrDefault(sid, "");
        if (!ack.isEmpty()) queue.add("43" + ack + "[]");
        if ("join_room".equals(event)) {
            queue.add("42" + BackendServer.GSON.toJson(args));
        } else if ("new_message".equals(event) && args.size() > 1) {
            history.computeIfAbsent(room, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(args.get(1));
            for (Map.Entry<String, String> e : rooms.entrySet()) {
                LinkedBlockingQueue<String> to = sockets.get(e.getKey());
                if (to != null && room.equals(e.getValue())) to.add("42" + BackendServer.GSON.toJson(args));
            }
        } else if ("history_message".equals(event)) {
            List<JsonElement> kept = history.getOrDefault(room, new ArrayList<>());
            if (kept.isEmpty()) return;
            JsonArray out = new JsonArray();
            out.add("history_message");
            JsonArray list = new JsonArray();
            for (JsonElement m : kept) list.add(m);
            out.add(list);
            queue.add("42" + BackendServer.GSON.toJson(out));
        }
    }

    private static String frame(String packet) {
        return packet.length() + ":" + packet;
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
        ex.close();
    }
}

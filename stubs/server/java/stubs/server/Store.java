// Data of the backend stand-in (stubs/server): everything kept in memory, started from the seed file
// stubs/server/seed.json (categories, creators, contents, keywords, live sprints); accounts, sessions,
// comments, likes, follows, bookmarks, piks and the rest come from the app's requests.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    public final String baseUrl;
    public final JsonObject seed;
    private final AtomicInteger ids = new AtomicInteger(10000);

    public final List<JsonObject> categories = new ArrayList<>();
    public final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    public final Map<Integer, String> passwords = new HashMap<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    public final Map<Integer, JsonObject> contents = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> comments = new LinkedHashMap<>();
    public final Map<Integer, Set<Integer>> likes = new HashMap<>();          // uid -> contentsIds
    public final Map<Integer, Set<Integer>> commentLikes = new HashMap<>();   // uid -> commentIds
    public final Map<Integer, Set<Integer>> follows = new HashMap<>();        // uid -> followed uids
    public final Map<Integer, Set<Integer>> blocks = new HashMap<>();         // uid -> blocked uids
    public final Map<Integer, JsonObject> albums = new LinkedHashMap<>();     // aid -> album
    public final Map<Integer, List<Integer>> albumContents = new HashMap<>(); // aid -> contentsIds
    public final Map<Integer, Map<Integer, JsonObject>> scores = new HashMap<>(); // contentsId -> uid -> rating
    public final Map<Integer, List<JsonObject>> notifications = new HashMap<>();
    public final Map<Integer, Integer> badges = new HashMap<>();
    public final Map<Integer, JsonObject> pushConfigs = new HashMap<>();
    public final Map<Integer, JsonObject> adPushAgreements = new HashMap<>();
    public final Map<Integer, Integer> piks = new HashMap<>();
    public final Map<Integer, Integer> points = new HashMap<>();
    public final Map<Integer, List<JsonObject>> pikHistory = new HashMap<>();
    public final Map<Integer, List<JsonObject>> pointHistory = new HashMap<>();
    public final List<JsonObject> supports = new ArrayList<>();
    public final Set<String> loginBonusDays = new HashSet<>();
    public final Map<Integer, Set<Integer>> bonusContents = new HashMap<>();   // uid -> contents already rewarded
    public final Map<Integer, Set<Integer>> paid = new HashMap<>();            // uid -> paid contentsIds
    public final Map<Integer, JsonObject> communities = new LinkedHashMap<>();
    public final Map<Integer, Set<Integer>> communityLikes = new HashMap<>();
    public final Map<Integer, List<JsonObject>> histories = new HashMap<>();
    public final List<JsonObject> reports = new ArrayList<>();
    public final Map<Integer, List<JsonObject>> postings = new HashMap<>();    // cardId -> posts
    public final Map<Integer, JsonObject> richComments = new LinkedHashMap<>();
    public final Map<Integer, Set<Integer>> richCommentLikes = new HashMap<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final Map<String, String> uploadTypes = new HashMap<>();
    public final List<String> logs = new ArrayList<>();
    public final List<JsonObject> trackingEvents = new ArrayList<>();
    public final Map<String, String> shortUrls = new LinkedHashMap<>();
    public final List<String> devices = new ArrayList<>();
    public final Map<Integer, List<JsonObject>> vods = new HashMap<>();
    public final Map<Integer, String> userKeywords = new HashMap<>();
    public final Map<Integer, JsonObject> sprints = new LinkedHashMap<>();
    public final Map<String, Set<String>> adLikes = new HashMap<>();          // "adId/creativeId" -> "uid:N" or "uuid:X"
    public final List<JsonObject> adLogs = new ArrayList<>();                 // tracking logs sent to the ad server

    public Store(String baseUrl) {
        this.baseUrl = baseUrl;
        this.seed = loadSeed(baseUrl);
        for (JsonElement e : arr(seed, "categories")) categories.add(e.getAsJsonObject());
        for (JsonElement e : arr(seed, "creators")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            int uid = u.get("uid").getAsInt();
            if (u.has("password")) passwords.put(uid, u.remove("password").getAsString());
            if (!u.has("level")) u.addProperty("level", "EDITOR");
            if (!u.has("status")) u.addProperty("status", "NORMAL");
            users.put(uid, u);
            piks.put(uid, u.has("pik") ? u.get("pik").getAsInt() : 0);
        }
        for (JsonElement e : arr(seed, "contents")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            int id = c.get("contentsId").getAsInt();
            fillContents(c);
            contents.put(id, c);
        }
        for (JsonElement e : arr(seed, "sprints")) {
            JsonObject s = e.getAsJsonObject();
            sprints.put(s.get("sprintId").getAsInt(), s);
        }
    }

    private static JsonObject loadSeed(String baseUrl) {
        try (InputStream in = Store.class.getResourceAsStream("/stubs/server/seed.json")) {
            if (in == null) throw new IllegalStateException("seed file stubs/server/seed.json not on the class path");
            String text = new String(BackendServer.readAll(in), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    // ---- helpers -------------------------------------------------------------------------------

    public int nextId() {
        return ids.incrementAndGet();
    }

    public static String now() {
        // UTC with milliseconds, as the app reads dates (DateUtils.utc2Local)
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public JsonObject userForToken(String token) {
        Integer uid = sessions.get(token);
        return uid == null ? null : users.get(uid);
    }

    public String openSession(int uid) {
        String token = newToken();
        sessions.put(token, uid);
        return token;
    }

    public static <T> List<T> page(List<T> list, Integer offset, Integer limit) {
        int from = Math.max(0, offset == null ? 0 : offset);
        int n = limit == null || limit <= 0 ? 20 : limit;
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + n)));
    }

    public static <K, V> Set<V> setOf(Map<K, Set<V>> map, K key) {
        return map.computeIfAbsent(key, k -> new HashSet<>());
    }

    public static <K, V> List<V> listOf(Map<K, List<V>> map, K key) {
        return map.computeIfAbsent(key, k -> new ArrayList<>());
    }

    public static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    public static int i(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    public static JsonArray toArray(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    public String imageUrl(String name) {
        return baseUrl + "/images/seed/" + name + ".png";
    }

    // ---- users ---------------------------------------------------------------------------------

    public JsonObject user(int uid) {
        JsonObject u = users.get(uid);
        if (u == null) throw new BackendServer.ApiError(404, "USER_NOT_FOUND", "no such user: " + uid);
        return u;
    }

    public int followerCount(int uid) {
        int n = 0;
        for (Set<Integer> s : follows.values()) if (s.contains(uid)) n++;
        return n;
    }

    public List<JsonObject> contentsOf(int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : contents.values()) {
            if (i(c, "uid") == uid && isPublic(c)) out.add(c);
        }
        return out;
    }

    /** A user as another user (viewer, 0 = guest) sees it: no password, with counts and flags. */
    public JsonObject userView(int uid, int viewer) {
        JsonObject u = user(uid).deepCopy();
        u.addProperty("followCount", setOf(follows, uid).size());
        u.addProperty("followerCount", followerCount(uid));
        u.addProperty("uploadContentsCount", contentsOf(uid).size());
        u.addProperty("followUser", viewer != 0 && setOf(follows, viewer).contains(uid));
        u.addProperty("blocked", viewer != 0 && setOf(blocks, viewer).contains(uid));
        u.addProperty("pik", piks.getOrDefault(uid, 0));
        u.addProperty("point", points.getOrDefault(uid, 0));
        return u;
    }

    public List<JsonObject> userViews(Collection<Integer> uids, int viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (Integer id : uids) if (users.containsKey(id)) out.add(userView(id, viewer));
        return out;
    }

    public boolean isEditor(JsonObject u) {
        String level = s(u, "level");
        return level != null && !"NORMAL".equals(level);
    }

    // ---- contents ------------------------------------------------------------------------------

    /** Completes a seeded or created content: ids of its cards, uploader fields, dates, defaults. */
    public void fillContents(JsonObject c) {
        int id = c.get("contentsId").getAsInt();
        if (!c.has("contentsType")) c.addProperty("contentsType", "CURATION");
        if (!c.has("status")) c.addProperty("status", "PUBLIC");
        if (!c.has("cdate")) c.addProperty("cdate", now());
        if (!c.has("udate")) c.addProperty("udate", s(c, "cdate"));
        if (!c.has("imageUrl") && c.has("thumbnailUrl")) c.add("imageUrl", c.get("thumbnailUrl"));
        if (!c.has("coverUrl") && c.has("thumbnailUrl")) c.add("coverUrl", c.get("thumbnailUrl"));
        if (!c.has("sharedThumbnailUrl") && c.has("thumbnailUrl")) c.add("sharedThumbnailUrl", c.get("thumbnailUrl"));
        if (!c.has("viewCount")) c.addProperty("viewCount", 0);
        if (!c.has("shareCount")) c.addProperty("shareCount", 0);
        JsonArray cards = arr(c, "cardList");
        int n = 0;
        for (JsonElement e : cards) {
            JsonObject card = e.getAsJsonObject();
            if (!card.has("cardId")) card.addProperty("cardId", id * 100 + n + 1);
            card.addProperty("contentsId", id);
            if (!card.has("cardType")) card.addProperty("cardType", "IMAGE");
            if (!card.has("ordering")) card.addProperty("ordering", n + 1);
            if (!card.has("thumbnailUrl") && card.has("url")) card.add("thumbnailUrl", card.get("url"));
            n++;
        }
        c.add("cardList", cards);
        c.addProperty("cardCount", cards.size());
        Integer uid = c.has("uid") ? c.get("uid").getAsInt() : null;
        if (uid != null && users.containsKey(uid)) {
            JsonObject u = users.get(uid);
            c.addProperty("uploaderName", s(u, "name"));
            c.addProperty("uploaderPhoto", s(u, "photo"));
            c.addProperty("uploaderLevel", s(u, "level"));
            c.addProperty("uploaderIntroMessage", s(u, "introMessage"));
            c.addProperty("editorUid", uid);
            c.addProperty("editorName", s(u, "name"));
            c.addProperty("editorImageUrl", s(u, "photo"));
            c.addProperty("badgeUrl", s(u, "badgeUrl"));
        }
    }

    public boolean isPublic(JsonObject c) {
        String st = s(c, "status");
        return st == null || "PUBLIC".equals(st) || "PUBLISH".equals(st) || "ACTV".equals(st) || "NORMAL".equals(st);
    }

    public JsonObject contents(int id) {
        JsonObject c = contents.get(id);
        if (c == null) throw new BackendServer.ApiError(404, "CONTENTS_NOT_FOUND", "no such contents: " + id);
        return c;
    }

    public int likeCount(int contentsId) {
        int n = 0;
        for (Set<Integer> s : likes.values()) if (s.contains(contentsId)) n++;
        return n;
    }

    public int commentCount(int contentsId) {
        int n = 0;
        for (JsonObject c : comments.values()) {
            if (i(c, "contentsId") == contentsId && !"DELETED".equals(s(c, "status"))) n++;
        }
        return n;
    }

    public boolean marked(int uid, int contentsId) {
        if (uid == 0) return false;
        for (JsonObject a : albums.values()) {
            if (i(a, "uid") == uid && albumContents.getOrDefault(i(a, "aid"), new ArrayList<>()).contains(contentsId)) return true;
        }
        return false;
    }

    /** A content as a viewer (0 = guest) sees it, with its live counts and the viewer's flags. */
    public JsonObject contentsView(JsonObject c, int viewer, boolean withCards) {
        JsonObject v = c.deepCopy();
        int id = i(c, "contentsId");
        v.addProperty("likeCount", likeCount(id));
        v.addProperty("commentCount", commentCount(id));
        v.addProperty("liked", viewer != 0 && setOf(likes, viewer).contains(id));
        v.addProperty("marked", marked(viewer, id));
        if (!withCards) v.remove("cardList");
        return v;
    }

    public List<JsonObject> contentsViews(Collection<JsonObject> list, int viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list) out.add(contentsView(c, viewer, false));
        return out;
    }

    public List<JsonObject> publicContents(String categoryId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : contents.values()) {
            if (!isPublic(c) || "RICH_DRAFT".equals(s(c, "status"))) continue;
            if (categoryId != null && !categoryId.isEmpty() && !"0".equals(categoryId)
                    && c.has("categoryId") && !categoryId.equals(s(c, "categoryId"))) continue;
            out.add(c);
        }
        java.util.Collections.reverse(out);
        return out;
    }

    public JsonObject findCard(int cardId) {
        for (JsonObject c : contents.values()) {
            for (JsonElement e : arr(c, "cardList")) {
                if (i(e.getAsJsonObject(), "cardId") == cardId) return e.getAsJsonObject();
            }
        }
        return null;
    }

    public void addHistory(int uid, String type, JsonObject content, JsonObject comment) {
        if (uid == 0) return;
        JsonObject h = new JsonObject();
        h.addProperty("type", type);
        String now = now();
        h.addProperty("cdate", now);
        h.addProperty("cmonth", now.substring(0, 4) + now.substring(5, 7)); // "yyyyMM"
        if (content != null) h.add("content", content);
        if (comment != null) h.add("comment", comment);
        listOf(histories, uid).add(0, h);
    }

    /** The content a notification about a user's act (follow, support, reply) carries: its editor is that user. */
    public JsonObject actorView(JsonObject u) {
        JsonObject v = new JsonObject();
        v.addProperty("editorUid", i(u, "uid"));
        v.addProperty("editorName", s(u, "name"));
        v.addProperty("editorImageUrl", s(u, "photo"));
        v.addProperty("editorBadgeUrl", s(u, "badgeUrl"));
        return v;
    }

    public void notify(int uid, String type, String text, JsonObject content, JsonObject comment) {
        if (uid == 0 || !users.containsKey(uid)) return;
        JsonObject n = new JsonObject();
        n.addProperty("id", String.valueOf(nextId()));
        n.addProperty("type", type);
        n.addProperty("cdate", now());
        JsonObject msg = new JsonObject();
        msg.addProperty("text", text);
        n.add("message", msg);
        if (content != null) n.add("content", content);
        if (comment != null) n.add("comment", comment);
        listOf(notifications, uid).add(0, n);
        badges.put(uid, badges.getOrDefault(uid, 0) + 1);
    }

    /** Moves piks and records the move in the user's pik history; a balance never goes below zero. */
    public int addPik(int uid, int amount, String type, String description, Integer contentsId) {
        int have = piks.getOrDefault(uid, 0);
        if (have + amount < 0) throw new BackendServer.ApiError(400, "NOT_ENOUGH_PIK", "not enough piks");
        piks.put(uid, have + amount);
        JsonObject t = new JsonObject();
        t.addProperty("cdate", now());
        t.addProperty("contentsId", contentsId);
        t.addProperty("description", description);
        t.addProperty("pik", amount);
        t.addProperty("pikType", type);
        t.addProperty("remainPik", have + amount);
        t.addProperty("source", type);
        listOf(pikHistory, uid).add(0, t);
        return have + amount;
    }
}

// Backend stand-in (stubs/server), contents: read (light/auth/meta), common and personal extra info,
// age page, series, hits, share count, reports, likes, ratings, paid contents and content piks,
// posting on cards, rich comments, rich contents (create, edit, publish, visibility, saved list),
// editor series, and viewing histories.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer.ApiError;
import stubs.server.BackendServer.Req;

class ContentApi {

    private final Store st;

    ContentApi(Store st) {
        this.st = st;
    }

    void register(BackendServer s) {
        s.get("/contents/get/light", this::read);
        s.get("/contents/get/light/auth", this::read);
        s.get("/contents/commonExtraInfo", r -> common(r.integer("contentsId", 0)));
        s.get("/contents/personalExtraInfo", r -> personal(r, r.integer("contentsId", 0)));
        s.get("/contents/authPage", r -> {
            JsonObject c = st.contents(r.integer("contentsId", 0));
            JsonObject o = new JsonObject();
            if ("_A".equals(Store.s(c, "contentsType")) || ".A".equals(Store.s(c, "contentsType"))) {
                o.addProperty("title", "19+");
                o.addProperty("description", "adults only");
                o.addProperty("countryCode", "KR");
            }
            return o;
        });
        s.get("/contents/seriesExtraInfo", r -> common(r.integer("contentsId", 0)));
        s.get("/contents/parents/{id}", r -> series(r, r.pathInt("id")));
        s.get("/contents/series/users/{uid}", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.contentsOf(r.pathInt("uid"))) if ("PAST".equals(Store.s(c, "contentsType"))) list.add(c);
            List<JsonObject> views = st.contentsViews(list, r.uidOrZero());
            for (JsonObject v : views) { // each series with the number of its parts
                int parts = 0;
                for (JsonObject x : st.contents.values()) {
                    if (x.has("parentContentsId") && !x.get("parentContentsId").isJsonNull() && x.get("parentContentsId").getAsInt() == Store.i(v, "contentsId") && st.isPublic(x)) parts++;
                }
                v.addProperty("seriesCount", parts);
            }
            return Store.page(views, r.integer("offset"), r.integer("limit"));
        });
        s.get("/contents/{id}/hits", r -> {
            JsonObject c = st.contents(r.pathInt("id"));
            c.addProperty("viewCount", Store.i(c, "viewCount") + 1);
            return common(r.pathInt("id"));
        });
        s.get("/contents/{id}", r -> {
            JsonObject v = st.contentsView(st.contents(r.pathInt("id")), r.uidOrZero(), !"MIN".equals(r.str("flag")));
            return v;
        });
        s.post("/contents/{id}/reports", r -> AccountApi.report(st, r, "CONTENTS", r.path("id")));
        s.put("/contents/share", r -> {
            JsonObject c = st.contents(r.integer("contentsId", 0));
            c.addProperty("shareCount", Store.i(c, "shareCount") + 1);
            return BackendServer.success();
        });
        s.post("/like/add", r -> {
            int id = r.integer("contentsId", 0);
            JsonObject c = st.contents(id);
            if (Store.setOf(st.likes, r.uid()).add(id)) {
                st.notify(Store.i(c, "uid"), "CONTENTS_LIKE", Store.s(r.user, "name") + " liked " + Store.s(c, "title"), st.contentsView(c, 0, false), null);
                st.addHistory(r.uid(), "LIKE", st.contentsView(c, r.uid(), false), null);
            }
            return BackendServer.success();
        });
        s.delete("/like/delete", r -> {
            Store.setOf(st.likes, r.uid()).remove(r.integer("contentsId", 0));
            return BackendServer.success();
        });
        s.post("/contents/score", r -> {
            int uid = r.uid();
            int id = r.integer("contentsId", 0);
            st.contents(id);
            JsonObject u = st.user(uid);
            JsonObject rating = new JsonObject();
            rating.addProperty("contentsId", id);
            rating.addProperty("uid", uid);
            rating.addProperty("name", Store.s(u, "name"));
            rating.addProperty("photo", Store.s(u, "photo"));
            rating.addProperty("introMessage", Store.s(u, "introMessage"));
            rating.addProperty("badgeUrl", Store.s(u, "badgeUrl"));
            rating.addProperty("score", Float.parseFloat(r.str("score", "0")));
            rating.addProperty("comment", AccountApi.first(r, "comment", "text"));
            rating.addProperty("cdate", Store.now());
            rating.addProperty("udate", Store.now());
            boolean first = !st.scores.computeIfAbsent(id, k -> new java.util.LinkedHashMap<>()).containsKey(uid);
            st.scores.get(id).put(uid, rating);
            int reward = first ? 1 : 0;
            int remain = reward > 0 ? st.addPik(uid, reward, "SCORE", "rating reward", id) : st.piks.getOrDefault(uid, 0);
            JsonObject t = new JsonObject();
            t.addProperty("cdate", Store.now());
            t.addProperty("contentsId", id);
            t.addProperty("description", "rating");
            t.addProperty("pik", reward);
            t.addProperty("pikType", "SCORE");
            t.addProperty("remainPik", remain);
            return t;
        });
        s.get("/contents/score/list", r -> {
            int id = r.integer("contentsId", 0);
            List<JsonObject> list = new ArrayList<>(st.scores.getOrDefault(id, new java.util.HashMap<>()).values());
            float sum = 0;
            for (JsonObject x : list) sum += x.get("score").getAsFloat();
            JsonObject o = new JsonObject();
            o.addProperty("avgScore", list.isEmpty() ? 0 : sum / list.size());
            o.add("contentsScoreModelList", Store.toArray(Store.page(list, r.integer("offset"), r.integer("limit"))));
            return o;
        });
        s.post("/paid/content/buy", r -> {
            int uid = r.uid();
            int id = r.integer("contentsId", 0);
            JsonObject c = st.contents(id);
            if (Store.setOf(st.paid, uid).contains(id)) return BackendServer.success("already paid");
            int amount = r.integer("paidAmount", 0);
            st.addPik(uid, -amount, "PAID_CONTENTS", "paid: " + Store.s(c, "title"), id);
            int editor = Store.i(c, "uid");
            if (editor != 0 && editor != uid) st.addPik(editor, amount, "PAID_INCOME", "sold: " + Store.s(c, "title"), id);
            Store.setOf(st.paid, uid).add(id);
            return BackendServer.success();
        });
        s.post("/pik/particular/contents/view", r -> {
            int uid = r.uid();
            int id = r.integer("contentsId", 0);
            JsonObject c = st.contents(id);
            JsonObject p = new JsonObject();
            boolean particular = c.has("isParticular") && c.get("isParticular").getAsBoolean();
            if (particular && Store.setOf(st.bonusContents, uid).add(id)) {
                p.addProperty("pik", 1);
                p.addProperty("userPik", st.addPik(uid, 1, "CONTENTS_VIEW", "special card", id));
                p.addProperty("msg", "1 pik");
            } else {
                p.addProperty("pik", 0);
                p.addProperty("userPik", st.piks.getOrDefault(uid, 0));
            }
            p.addProperty("pikType", "CONTENTS_VIEW");
            return p;
        });
        // posting on a card
        s.get("/posting/{card}", r -> {
            int card = r.pathInt("card");
            JsonObject o = new JsonObject();
            o.addProperty("cardId", card);
            int mine = 0;
            for (JsonObject p : Store.listOf(st.postings, card)) if (Store.i(p, "uid") == r.uidOrZero()) mine++;
            o.addProperty("isUserPostingFlag", r.user != null); // may post (the app refuses a false one)
            o.addProperty("userUploadCount", mine);
            return o;
        });
        s.post("/posting/{card}", r -> {
            int uid = r.uid();
            int card = r.pathInt("card");
            JsonObject p = upload(r);
            p.addProperty("postCardId", st.nextId());
            p.addProperty("uid", uid);
            p.addProperty("cardId", card);
            Store.listOf(st.postings, card).add(p);
            return p;
        });
        s.post("/posting/like/add/{id}", r -> BackendServer.success());
        s.delete("/posting/like/delete/{id}", r -> BackendServer.success());
        // rich comments
        s.get("/richComment/{card}", r -> {
            int card = r.pathInt("card");
            int mine = 0;
            for (JsonObject c : st.richComments.values()) if (Store.i(c, "cardId") == card && Store.i(c, "uid") == r.uidOrZero()) mine++;
            JsonObject o = new JsonObject();
            o.addProperty("cardId", card);
            o.addProperty("isUserRichCommentFlag", r.user != null); // may post (the app refuses a false one)
            o.addProperty("userUploadCount", mine);
            return o;
        });
        s.get("/richComment/list/{card}", r -> Store.page(richList(r, r.pathInt("card"), null), r.integer("offset"), r.integer("limit")));
        s.get("/richComment/comment/list/{id}", r -> Store.page(richList(r, null, r.pathInt("id")), r.integer("offset"), r.integer("limit")));
        s.post("/richComment/add/{card}", r -> addRich(r, r.pathInt("card"), null));
        s.post("/richComment/comment/add/{card}", r -> {
            addRich(r, r.pathInt("card"), r.integer("parentRichCommentId"));
            return BackendServer.success();
        });
        s.post("/richComment/like/add/{id}/{card}", r -> {
            Store.setOf(st.richCommentLikes, r.uid()).add(r.pathInt("id"));
            return BackendServer.success();
        });
        s.delete("/richComment/like/delete/{id}", r -> {
            Store.setOf(st.richCommentLikes, r.uid()).remove(r.pathInt("id"));
            return BackendServer.success();
        });
        s.delete("/richComment/delete/{id}", r -> {
            JsonObject c = st.richComments.get(r.pathInt("id"));
            if (c == null || Store.i(c, "uid") != r.uid()) throw new ApiError(403, "NOT_OWNER", "not your rich comment");
            st.richComments.remove(r.pathInt("id"));
            return BackendServer.success();
        });
        s.post("/richComment/addReport", r -> AccountApi.report(st, r, "RICH_COMMENT", r.str("richCommentId")));
        // rich contents (editor)
        s.post("/v4/contents/rich", r -> saveRich(r, null));
        s.put("/v4/contents/rich/{id}", r -> saveRich(r, r.pathInt("id")));
        s.get("/v4/contents/rich/saved", r -> {
            int uid = r.uid();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.contents.values()) {
                if ("RICH".equals(Store.s(c, "contentsType")) && Store.i(c, "uid") == uid && !st.isPublic(c)) list.add(richView(c));
            }
            return Store.page(list, r.integer("offset"), r.integer("limit"));
        });
        s.get("/v4/contents/rich/{id}", r -> richView(st.contents(r.pathInt("id"))));
        s.delete("/v4/contents/rich/{id}", r -> {
            JsonObject c = ownRich(r, r.pathInt("id"));
            st.contents.remove(Store.i(c, "contentsId"));
            return BackendServer.success();
        });
        s.put("/v4/contents/rich/{id}/visibility", r -> {
            JsonObject c = ownRich(r, r.pathInt("id"));
            c.addProperty("status", r.str("status", "PUBLIC"));
            c.addProperty("udate", Store.now());
            return BackendServer.success();
        });
        // editor series
        s.get("/v4/series", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.contentsOf(r.uid())) if ("PAST".equals(Store.s(c, "contentsType"))) list.add(c);
            return Store.page(st.contentsViews(list, r.uid()), r.integer("offset"), r.integer("limit"));
        });
        s.post("/v4/series", r -> {
            int uid = r.uid();
            JsonObject b = r.json();
            JsonObject c = new JsonObject();
            int id = st.nextId();
            c.addProperty("contentsId", id);
            c.addProperty("contentsType", "PAST");
            c.addProperty("uid", uid);
            for (String k : new String[]{"title", "thumbnailUrl", "coverUrl", "seriesType", "seriesColor"}) if (b.has(k)) c.add(k, b.get(k));
            c.add("seriesTitle", b.get("title"));
            c.add("cardList", new JsonArray());
            st.fillContents(c);
            st.contents.put(id, c);
            return st.contentsView(c, uid, false);
        });
        // histories
        s.get("/histories", r -> {
            List<JsonObject> list = new ArrayList<>();
            String type = r.str("type");
            for (JsonObject h : Store.listOf(st.histories, r.uid())) {
                // the app's history list knows likes and comments (HistoryType), each with a message; views stay out
                String t = "LIKE".equals(Store.s(h, "type")) ? "CONTENT_LIKE" : "COMMENT".equals(Store.s(h, "type")) ? "COMMENT_NEW" : null;
                if (t == null || !(type == null || type.isEmpty() || "ALL".equals(type) || type.equals(t))) continue;
                JsonObject v = h.deepCopy();
                v.addProperty("type", t);
                JsonObject msg = new JsonObject();
                msg.addProperty("text", "CONTENT_LIKE".equals(t) ? "You liked this story" : "You commented on this story");
                msg.add("expValues", new JsonArray());
                msg.add("expLinks", new JsonArray());
                v.add("message", msg);
                list.add(v);
            }
            return Store.page(list, r.integer("offset"), r.integer("limit"));
        });
        s.get("/history", r -> {
            JsonArray records = new JsonArray();
            for (JsonObject h : Store.listOf(st.histories, r.uid())) {
                if (!h.has("content")) continue;
                JsonObject c = h.getAsJsonObject("content");
                JsonObject rec = new JsonObject();
                rec.add("contentsId", c.get("contentsId"));
                rec.add("contentsType", c.get("contentsType"));
                rec.add("thumbnailImageUrl", c.get("thumbnailUrl"));
                rec.add("totalCardCount", c.get("cardCount"));
                rec.addProperty("recordCardNumber", 1);
                rec.add("recordType", h.get("type"));
                rec.add("recordDate", h.get("cdate"));
                records.add(rec);
            }
            JsonObject o = new JsonObject();
            o.add("records", records);
            return o;
        });
    }

    private Object read(Req r) {
        int id = r.integer("contentsId", 0);
        JsonObject c = st.contents(id);
        if (!st.isPublic(c) && Store.i(c, "uid") != r.uidOrZero()) throw new ApiError(404, "CONTENTS_NOT_FOUND", "not public");
        c.addProperty("viewCount", Store.i(c, "viewCount") + 1);
        JsonObject v = st.contentsView(c, r.uidOrZero(), true);
        JsonArray best = new JsonArray();
        for (JsonObject cm : CommentApi.bestOf(st, id, r.uidOrZero(), 3)) best.add(cm);
        v.add("bestCommentList", best);
        if (!v.has("adDisplayList")) v.add("adDisplayList", new JsonArray()); // the ads placed among the cards: none here
        st.addHistory(r.uidOrZero(), "VIEW", st.contentsView(c, r.uidOrZero(), false), null);
        return v;
    }

    JsonObject common(int id) {
        JsonObject c = st.contents(id);
        JsonObject o = new JsonObject();
        o.addProperty("contentsId", id);
        o.addProperty("likeCount", st.likeCount(id));
        o.addProperty("viewCount", Store.i(c, "viewCount"));
        o.addProperty("shareCount", Store.i(c, "shareCount"));
        int cover = 0;
        JsonArray perCard = new JsonArray();
        JsonArray perCardRich = new JsonArray();
        for (JsonElement e : Store.arr(c, "cardList")) {
            int card = Store.i(e.getAsJsonObject(), "cardId");
            int n = 0;
            for (JsonObject cm : st.comments.values()) {
                if (Store.i(cm, "contentsId") == id && Store.i(cm, "cardId") == card && !"DELETED".equals(Store.s(cm, "status"))) n++;
            }
            int rich = 0;
            for (JsonObject rc : st.richComments.values()) if (Store.i(rc, "cardId") == card && !rc.has("parentRichCommentId")) rich++;
            perCard.add(n);
            perCardRich.add(rich);
        }
        for (JsonObject cm : st.comments.values()) {
            if (Store.i(cm, "contentsId") == id && Store.i(cm, "cardId") == 0 && !"DELETED".equals(Store.s(cm, "status"))) cover++;
        }
        o.addProperty("coverCommentCount", cover);
        o.addProperty("allCommentCount", st.commentCount(id));
        o.addProperty("supportContentPik", supportedPik(id));
        o.add("cardCommentCountList", perCard);
        o.add("cardRichCommentCountList", perCardRich);
        return o;
    }

    private int supportedPik(int contentsId) {
        int n = 0;
        for (JsonObject s : st.supports) if (Store.i(s, "contentsId") == contentsId) n += Store.i(s, "pik");
        return n;
    }

    private JsonObject personal(Req r, int id) {
        JsonObject c = st.contents(id);
        int uid = r.uidOrZero();
        JsonObject o = new JsonObject();
        o.addProperty("contentsId", id);
        o.addProperty("liked", uid != 0 && Store.setOf(st.likes, uid).contains(id));
        o.addProperty("marked", st.marked(uid, id));
        JsonObject score = st.scores.getOrDefault(id, new java.util.HashMap<>()).get(uid);
        o.addProperty("scored", score != null);
        o.addProperty("score", score == null ? 0 : score.get("score").getAsFloat());
        o.addProperty("followed", uid != 0 && Store.setOf(st.follows, uid).contains(Store.i(c, "uid")));
        o.addProperty("paid", uid != 0 && Store.setOf(st.paid, uid).contains(id));
        JsonObject pik = new JsonObject();
        pik.addProperty("pik", 0);
        pik.addProperty("userPik", st.piks.getOrDefault(uid, 0));
        o.add("pikPointModel", pik);
        return o;
    }

    /** A series: the parent with its parts in childContentsList (a part's id gives its parent). */
    private JsonObject series(Req r, int id) {
        JsonObject c = st.contents(id);
        if (c.has("parentContentsId") && !c.get("parentContentsId").isJsonNull() && st.contents.containsKey(c.get("parentContentsId").getAsInt())) {
            c = st.contents(c.get("parentContentsId").getAsInt());
        }
        int parent = Store.i(c, "contentsId");
        List<JsonObject> parts = new ArrayList<>();
        for (JsonObject x : st.contents.values()) {
            if (x.has("parentContentsId") && !x.get("parentContentsId").isJsonNull() && x.get("parentContentsId").getAsInt() == parent && st.isPublic(x)) parts.add(x);
        }
        JsonObject v = st.contentsView(c, r.uidOrZero(), false);
        v.add("childContentsList", Store.toArray(st.contentsViews(Store.page(parts, r.integer("offset"), 50), r.uidOrZero())));
        v.addProperty("seriesCount", parts.size());
        if (!parts.isEmpty()) {
            v.add("seriesFirstContentsId", parts.get(0).get("contentsId"));
            v.add("seriesLastContentsId", parts.get(parts.size() - 1).get("contentsId"));
        }
        return v;
    }

    /** The fields of an uploaded card post (UserPostCard / UserRichCommentCard), its file URL from the upload key. */
    private JsonObject upload(Req r) {
        JsonObject p = new JsonObject();
        p.addProperty("contentsId", r.integer("contentsId"));
        p.addProperty("description", r.str("description"));
        p.addProperty("title", r.str("title"));
        p.addProperty("postType", r.str("postType"));
        p.addProperty("width", r.integer("width"));
        p.addProperty("height", r.integer("height"));
        p.addProperty("duration", r.integer("duration"));
        p.addProperty("fileSize", r.integer("fileSize", 0));
        String key = r.str("uploadKey");
        p.addProperty("uploadKey", key);
        p.addProperty("url", key == null ? null : st.baseUrl + "/upload/" + key);
        p.addProperty("cdate", Store.now());
        return p;
    }

    private JsonObject addRich(Req r, int card, Integer parent) {
        int uid = r.uid();
        JsonObject u = st.user(uid);
        JsonObject c = upload(r);
        int id = st.nextId();
        c.addProperty("richCommentId", id);
        c.addProperty("cardId", card);
        c.addProperty("uid", uid);
        c.addProperty("userName", Store.s(u, "name"));
        c.addProperty("userPhoto", Store.s(u, "photo"));
        c.addProperty("richCommentType", r.str("richCommentType", parent == null ? "IMAGE" : "TEXT"));
        c.addProperty("status", "NORMAL");
        if (parent != null) c.addProperty("parentRichCommentId", parent);
        st.richComments.put(id, c);
        return richView(r, c);
    }

    private JsonObject richView(Req r, JsonObject c) {
        JsonObject v = c.deepCopy();
        int id = Store.i(c, "richCommentId");
        int likes = 0;
        for (java.util.Set<Integer> s : st.richCommentLikes.values()) if (s.contains(id)) likes++;
        int replies = 0;
        for (JsonObject x : st.richComments.values()) if (Store.i(x, "parentRichCommentId") == id) replies++;
        v.addProperty("likes", likes);
        v.addProperty("commentCount", replies);
        v.addProperty("isLiked", r.uidOrZero() != 0 && Store.setOf(st.richCommentLikes, r.uidOrZero()).contains(id));
        return v;
    }

    private List<JsonObject> richList(Req r, Integer card, Integer parent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : st.richComments.values()) {
            if (parent != null ? Store.i(c, "parentRichCommentId") == parent
                    : (Store.i(c, "cardId") == card && !c.has("parentRichCommentId"))) list.add(richView(r, c));
        }
        java.util.Collections.reverse(list);
        return list;
    }

    private JsonObject ownRich(Req r, int id) {
        JsonObject c = st.contents(id);
        if (Store.i(c, "uid") != r.uid()) throw new ApiError(403, "NOT_OWNER", "not your contents");
        return c;
    }

    private JsonObject richView(JsonObject c) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"contentsId", "title", "description", "thumbnailUrl", "parentContentsId", "parentContentsTitle",
                "hashTags", "categoryId", "categoryName", "status", "contentsType", "richText", "richVersion"}) {
            if (c.has(k)) v.add(k, c.get(k));
        }
        v.addProperty("udate", c.has("udateMillis") ? c.get("udateMillis").getAsLong() : System.currentTimeMillis());
        return v;
    }

    private Object saveRich(Req r, Integer id) {
        int uid = r.uid();
        JsonObject b = r.json();
        JsonObject c;
        if (id == null) {
            id = st.nextId();
            c = new JsonObject();
            c.addProperty("contentsId", id);
            c.addProperty("uid", uid);
            c.addProperty("cdate", Store.now());
            c.add("cardList", new JsonArray());
        } else {
            c = ownRich(r, id);
        }
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (e.getKey().equals("contentsId") || e.getKey().equals("udate") || e.getValue().isJsonNull()) continue;
            c.add(e.getKey(), e.getValue());
        }
        c.addProperty("contentsType", "RICH");
        if (!c.has("status")) c.addProperty("status", "SAVED");
        if (c.has("categoryId") && !c.has("categoryName")) {
            for (JsonObject cat : st.categories) {
                if (Store.s(cat, "categoryId").equals(Store.s(c, "categoryId"))) c.add("categoryName", cat.get("categoryTitle"));
            }
        }
        if (c.has("parentContentsId") && st.contents.containsKey(Store.i(c, "parentContentsId"))) {
            c.add("parentContentsTitle", st.contents.get(Store.i(c, "parentContentsId")).get("title"));
        }
        c.addProperty("udate", Store.now());
        c.addProperty("udateMillis", System.currentTimeMillis());
        c.remove("imageUrl");
        c.remove("coverUrl");
        st.fillContents(c);
        st.contents.put(id, c);
        return richView(c);
    }
}

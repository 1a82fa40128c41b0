// Backend stand-in (stubs/server), people and collections: follows and subscriptions, profiles
// (inquiry/*, stories, VODs, shop products), community posts with replies and likes, search and
// autocomplete, bookmarks and albums.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer.ApiError;
import stubs.server.BackendServer.Req;

class SocialApi {

    private final Store st;

    SocialApi(Store st) {
        this.st = st;
    }

    void register(BackendServer s) {
        s.post("/follow/add", r -> {
            int uid = r.uid();
            int target = r.integer("followUid", 0);
            st.user(target);
            if (target != uid && Store.setOf(st.follows, uid).add(target)) {
                st.notify(target, "FOLLOW", Store.s(r.user, "name") + " follows you", st.actorView(r.user), null);
            }
            return BackendServer.success();
        });
        s.delete("/follow/delete", r -> {
            Store.setOf(st.follows, r.uid()).remove(r.integer("followUid", 0));
            return BackendServer.success();
        });
        s.get("/inquiry/user", r -> st.userView(r.integer("inquiryUid", r.uidOrZero()), r.uidOrZero()));
        s.get("/inquiry/follow_follower", r -> {
            int target = r.integer("inquiryUid", r.uidOrZero());
            List<Integer> ids = new ArrayList<>();
            if ("FOLLOWER".equalsIgnoreCase(r.str("distributer"))) {
                for (Map.Entry<Integer, java.util.Set<Integer>> e : st.follows.entrySet()) if (e.getValue().contains(target)) ids.add(e.getKey());
            } else {
                ids.addAll(Store.setOf(st.follows, target));
            }
            List<JsonObject> users = st.userViews(ids, r.uidOrZero());
            String level = r.str("levelType");
            if (level != null && !level.isEmpty()) users.removeIf(u -> !level.equals(Store.s(u, "level")));
            return searchResult(Store.page(users, r.integer("offset"), r.integer("limit")), new ArrayList<>());
        });
        s.get("/inquiry/user_contents", r -> searchResult(new ArrayList<>(),
                Store.page(st.contentsViews(reversed(st.contentsOf(r.integer("inquiryUid", 0))), r.uidOrZero()), r.integer("offset"), r.integer("limit"))));
        s.get("/inquiry/search", r -> {
            String q = r.str("q", r.str("query", r.str("keyword", "")));
            return searchResult(Store.page(usersMatching(q, r.uidOrZero()), r.integer("offset"), r.integer("limit")),
                    Store.page(contentsMatching(q, r.uidOrZero()), r.integer("offset"), r.integer("limit")));
        });
        s.get("/inquiry/recommend/editors", r -> Store.page(editors(r.uidOrZero()), r.integer("offset"), r.integer("limit")));
        s.get("/v4/recommend/creators", r -> Store.page(editors(r.uidOrZero()), r.integer("offset"), r.integer("limit")));
        s.get("/3.0/search/recommends/editors", r -> {
            JsonObject o = new JsonObject();
            o.add("editors", Store.toArray(editors(r.uidOrZero())));
            o.add("editorList", Store.toArray(editors(r.uidOrZero())));
            return o;
        });
        s.get("/3.0/search/recommends/editors/new", r -> {
            JsonObject o = new JsonObject();
            o.add("editors", Store.toArray(Store.page(editors(r.uidOrZero()), r.integer("offset"), r.integer("limit"))));
            return o;
        });
        s.get("/3.0/search/queries", r -> {
            String q = appEncoded(r.str("q", "")).toLowerCase();
            JsonArray words = new JsonArray();
            for (JsonObject c : st.publicContents(null)) {
                String t = Store.s(c, "title");
                if (t != null && !q.isEmpty() && t.toLowerCase().contains(q) && words.size() < 10) words.add(query(t));
            }
            for (JsonObject u : st.users.values()) {
                String n = Store.s(u, "name");
                if (n != null && !q.isEmpty() && n.toLowerCase().contains(q) && words.size() < 10) words.add(query(n));
            }
            JsonObject o = new JsonObject();
            o.addProperty("q", r.str("q"));
            o.add("queries", words);
            return o;
        });
        // The app's model: contents {content, terms, totalElements}, editors {editor, numberOfElements};
        // contents come newest first for either sort ("relevant", "recent").
        s.get("/3.0/search", r -> {
            String q = appEncoded(r.str("q", ""));
            List<JsonObject> cs = contentsMatching(q, r.uidOrZero());
            List<JsonObject> us = usersMatching(q, r.uidOrZero());
            JsonObject o = new JsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("totalElements", cs.size());
            c.add("content", Store.toArray(Store.page(cs, r.integer("offset"), r.integer("limit"))));
            JsonArray terms = new JsonArray();
            if (!q.isEmpty()) terms.add(q);
            c.add("terms", terms);
            o.add("contents", c);
            JsonObject e = new JsonObject();
            e.addProperty("numberOfElements", us.size());
            e.add("editor", Store.toArray(Store.page(us, 0, 8)));
            o.add("editors", e);
            return o;
        });
        // subscriptions
        s.get("/v4/subscription", r -> {
            int uid = r.uid();
            JsonObject o = new JsonObject();
            o.add("creators", Store.toArray(light(uid)));
            o.add("contentsList", Store.toArray(Store.page(feed(uid, null), r.integer("offset"), r.integer("limit"))));
            return o;
        });
        s.get("/v4/subscription/head/creators", r -> Store.page(light(r.uid()), r.integer("offset"), r.integer("limit")));
        s.get("/v4/subscription/editor/{uid}/feed", r -> Store.page(feed(r.uid(), r.pathInt("uid")), r.integer("offset"), r.integer("limit")));
        // profile tabs
        s.get("/v4/story", r -> {
            int uid = r.integer("uid", r.uidOrZero());
            List<JsonObject> series = new ArrayList<>();
            List<JsonObject> stories = new ArrayList<>();
            for (JsonObject c : reversed(st.contentsOf(uid))) ("PAST".equals(Store.s(c, "contentsType")) ? series : stories).add(c);
            JsonObject o = new JsonObject();
            o.add("series", Store.toArray(st.contentsViews(series, r.uidOrZero())));
            o.add("stories", Store.toArray(st.contentsViews(Store.page(stories, r.integer("offset"), r.integer("limit")), r.uidOrZero())));
            o.add("sprintVods", Store.toArray(Store.listOf(st.vods, uid)));
            return o;
        });
        s.get("/v4/story/vod", r -> {
            JsonObject o = new JsonObject();
            o.add("sprintVodList", Store.toArray(Store.page(Store.listOf(st.vods, r.integer("uid", r.uidOrZero())), r.integer("offset"), r.integer("limit"))));
            return o;
        });
        s.put("/v4/story/vod/{id}", r -> {
            for (JsonObject v : Store.listOf(st.vods, r.uid())) if (Store.i(v, "vodId") == r.pathInt("id")) v.addProperty("status", r.str("status"));
            return BackendServer.success();
        });
        s.delete("/v4/story/vod/{id}", r -> {
            Store.listOf(st.vods, r.uid()).removeIf(v -> Store.i(v, "vodId") == r.pathInt("id"));
            return BackendServer.success();
        });
        s.get("/v4/shop/product", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("next", false);
            o.add("goods", new JsonArray());
            return o;
        });
        // community
        s.get("/v4/community", r -> {
            int editor = r.integer("editorUid", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.communities.values()) {
                if (Store.i(c, "editorUid") == editor && !c.has("parentCommunityId") && !"DELETED".equals(Store.s(c, "status"))) list.add(community(c, r.uidOrZero()));
            }
            java.util.Collections.reverse(list);
            JsonObject o = new JsonObject();
            o.addProperty("totalCount", list.size());
            o.add("communityModelList", Store.toArray(Store.page(list, r.integer("offset"), r.integer("limit"))));
            if (!list.isEmpty()) o.add("editorLatestCommunity", list.get(0));
            return o;
        });
        s.post("/v4/community", r -> {
            int uid = r.uid();
            JsonObject b = r.json();
            JsonObject c = newCommunity(uid, b);
            c.addProperty("editorUid", uid);
            st.communities.put(Store.i(c, "communityId"), c);
            return community(c, uid);
        });
        s.put("/v4/community", r -> {
            int uid = r.uid();
            JsonObject b = r.json();
            JsonObject c = st.communities.get(Store.i(b, "communityId"));
            if (c == null || Store.i(c, "uid") != uid) throw new ApiError(403, "NOT_OWNER", "not your post");
            if (b.has("text")) c.add("text", b.get("text"));
            if (b.has("communityPhoto")) c.add("communityPhoto", b.get("communityPhoto"));
            if (b.has("mentionedUsers")) c.addProperty("mentionedUsers", b.get("mentionedUsers").toString());
            return community(c, uid);
        });
        s.get("/v4/community/comment", r -> {
            int parent = r.integer("communityId", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.communities.values()) {
                if (Store.i(c, "parentCommunityId") == parent && !"DELETED".equals(Store.s(c, "status"))) list.add(community(c, r.uidOrZero()));
            }
            return Store.page(list, r.integer("offset"), r.integer("limit"));
        });
        s.post("/v4/community/comment", r -> {
            int uid = r.uid();
            JsonObject b = r.json();
            JsonObject parent = st.communities.get(Store.i(b, "parentCommunityId"));
            if (parent == null) throw new ApiError(404, "NOT_FOUND", "no such post");
            JsonObject c = newCommunity(uid, b);
            c.addProperty("editorUid", Store.i(parent, "editorUid"));
            c.addProperty("parentCommunityId", Store.i(parent, "communityId"));
            c.addProperty("ischildCommunity", true);
            st.communities.put(Store.i(c, "communityId"), c);
            st.notify(Store.i(parent, "uid"), "COMMUNITY_REPLY", Store.s(r.user, "name") + " replied to your post", st.actorView(r.user), null);
            return community(c, uid);
        });
        s.delete("/community/delete", r -> {
            JsonObject c = st.communities.get(r.integer("communityId", 0));
            if (c == null || (Store.i(c, "uid") != r.uid() && Store.i(c, "editorUid") != r.uid())) throw new ApiError(403, "NOT_OWNER", "not your post");
            c.addProperty("status", "DELETED");
            return BackendServer.success();
        });
        s.post("/community/like/add", r -> {
            Store.setOf(st.communityLikes, r.uid()).add(r.integer("communityId", 0));
            return BackendServer.success();
        });
        s.delete("/community/like/delete", r -> {
            Store.setOf(st.communityLikes, r.uid()).remove(r.integer("communityId", 0));
            return BackendServer.success();
        });
        // bookmarks and albums
        s.get("/bookmark/album/get", r -> {
            int uid = r.uid();
            defaultAlbum(uid);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : st.albums.values()) if (Store.i(a, "uid") == uid) list.add(album(a, r, 0, 0));
            JsonObject o = new JsonObject();
            o.add("albumList", Store.toArray(Store.page(list, r.integer("offset"), r.integer("limit", 50))));
            return o;
        });
        s.get("/bookmark/get", r -> {
            int uid = r.uid();
            Integer aid = r.integer("aid");
            JsonObject a = aid == null || aid == 0 ? defaultAlbum(uid) : ownAlbum(uid, aid);
            return album(a, r, r.integer("offset", 0), r.integer("limit", 50));
        });
        s.post("/bookmark/album/add", r -> {
            int uid = r.uid();
            JsonObject a = newAlbum(uid, r.str("text", "album"));
            return album(a, r, 0, 0);
        });
        s.post("/bookmark/album/edit_text", r -> {
            ownAlbum(r.uid(), r.integer("aid", 0)).addProperty("text", r.str("text"));
            return BackendServer.success();
        });
        s.delete("/bookmark/album/delete", r -> {
            JsonObject a = ownAlbum(r.uid(), r.integer("aid", 0));
            st.albums.remove(Store.i(a, "aid"));
            st.albumContents.remove(Store.i(a, "aid"));
            return BackendServer.success();
        });
        s.post("/bookmark/add", r -> {
            int uid = r.uid();
            int id = r.integer("contentsId", 0);
            st.contents(id);
            Integer aid = r.integer("aid");
            JsonObject a = aid == null || aid == 0 ? defaultAlbum(uid) : ownAlbum(uid, aid);
            List<Integer> ids = Store.listOf(st.albumContents, Store.i(a, "aid"));
            if (!ids.contains(id)) ids.add(0, id);
            return BackendServer.success();
        });
        s.post("/bookmark/move", r -> {
            int uid = r.uid();
            List<Integer> from = Store.listOf(st.albumContents, Store.i(ownAlbum(uid, r.integer("fromAid", 0)), "aid"));
            List<Integer> to = Store.listOf(st.albumContents, Store.i(ownAlbum(uid, r.integer("toAid", 0)), "aid"));
            for (int id : ids(r.str("bookmarkedContentsIds"))) {
                from.remove(Integer.valueOf(id));
                if (!to.contains(id)) to.add(0, id);
            }
            return BackendServer.success();
        });
        s.delete("/bookmark/delete", r -> {
            int uid = r.uid();
            Integer aid = r.integer("aid");
            List<Integer> targetIds = ids(r.str("contentsIds"));
            for (JsonObject a : st.albums.values()) {
                if (Store.i(a, "uid") != uid || (aid != null && aid != 0 && Store.i(a, "aid") != aid)) continue;
                Store.listOf(st.albumContents, Store.i(a, "aid")).removeAll(targetIds);
            }
            return BackendServer.success();
        });
    }

    static List<Integer> ids(String json) {
        List<Integer> out = new ArrayList<>();
        if (json == null) return out;
        for (String p : json.replaceAll("[\\[\\]\"\\s]", "").split(",")) if (!p.isEmpty()) out.add(Integer.parseInt(p));
        return out;
    }

    private static <T> List<T> reversed(List<T> l) {
        List<T> out = new ArrayList<>(l);
        java.util.Collections.reverse(out);
        return out;
    }

    // The search screens URL-encode the keyword before Retrofit encodes the query value again.
    private static String appEncoded(String q) {
        try {
            return java.net.URLDecoder.decode(q, "UTF-8");
        } catch (Exception e) {
            return q;
        }
    }

    private static JsonObject query(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("query", text);
        return o;
    }

    private JsonObject searchResult(List<JsonObject> users, List<JsonObject> contents) {
        JsonObject o = new JsonObject();
        o.add("userList", Store.toArray(users));
        o.add("contentsList", Store.toArray(contents));
        return o;
    }

    private List<JsonObject> editors(int viewer) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject u : st.users.values()) if (st.isEditor(u) && u.get("uid").getAsInt() != viewer) ids.add(u.get("uid").getAsInt());
        return st.userViews(ids, viewer);
    }

    private List<JsonObject> usersMatching(String q, int viewer) {
        List<Integer> ids = new ArrayList<>();
        String l = q == null ? "" : q.toLowerCase();
        for (JsonObject u : st.users.values()) {
            String n = Store.s(u, "name");
            if (n != null && !l.isEmpty() && n.toLowerCase().contains(l)) ids.add(u.get("uid").getAsInt());
        }
        return st.userViews(ids, viewer);
    }

    private List<JsonObject> contentsMatching(String q, int viewer) {
        List<JsonObject> out = new ArrayList<>();
        String l = q == null ? "" : q.toLowerCase();
        if (l.isEmpty()) return out;
        for (JsonObject c : st.publicContents(null)) {
            String text = (Store.s(c, "title") + " " + Store.s(c, "description") + " " + Store.s(c, "hashTags") + " " + Store.s(c, "uploaderName")).toLowerCase();
            if (text.contains(l)) out.add(st.contentsView(c, viewer, false));
        }
        return out;
    }

    private List<JsonObject> light(int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (int id : Store.setOf(st.follows, uid)) {
            JsonObject u = st.users.get(id);
            if (u == null) continue;
            JsonObject l = new JsonObject();
            l.addProperty("uid", id);
            l.add("name", u.get("name"));
            l.add("photo", u.get("photo"));
            l.add("status", u.get("status"));
            out.add(l);
        }
        return out;
    }

    // the followed creators' (or only the one selected) contents, top-level community posts and recorded sprints, newest first
    private List<JsonObject> feed(int uid, Integer only) {
        java.util.function.IntPredicate shown = editor -> only != null ? editor == only : Store.setOf(st.follows, uid).contains(editor);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.publicContents(null)) {
            int editor = Store.i(c, "uid");
            if (!shown.test(editor)) continue;
            JsonObject f = item("CONTENTS", c.get("contentsId"), millis(c.get("cdate")), editor); // the app's feed types: CONTENTS, VOD, COMMUNITY
            f.add("title", c.get("title"));
            f.add("photo", c.get("thumbnailUrl"));
            f.addProperty("likeCount", st.likeCount(Store.i(c, "contentsId")));
            f.addProperty("commentCount", st.commentCount(Store.i(c, "contentsId")));
            f.addProperty("liked", Store.setOf(st.likes, uid).contains(Store.i(c, "contentsId")));
            out.add(f);
        }
        for (JsonObject c : st.communities.values()) {
            int editor = Store.i(c, "editorUid");
            if (!shown.test(editor) || Store.i(c, "uid") != editor || c.has("parentCommunityId") || "DELETED".equals(Store.s(c, "status"))) continue;
            JsonObject v = community(c, uid);
            JsonObject f = item("COMMUNITY", c.get("communityId"), millis(c.get("cdate")), editor);
            f.add("text", c.get("text"));
            f.add("mentionedUsers", c.get("mentionedUsers"));
            f.add("photo", c.get("communityPhoto"));
            f.add("likeCount", v.get("likeCount"));
            f.add("commentCount", v.get("childCommunityCount"));
            f.add("liked", v.get("liked"));
            out.add(f);
        }
        for (JsonObject sp : st.sprints.values()) {
            int editor = sp.has("boUserId") ? Store.i(sp, "boUserId") : Store.i(sp, "userId");
            if (!shown.test(editor) || !sp.has("sprintVod") || Store.i(sp, "status") != 3) continue;
            JsonObject vod = sp.getAsJsonObject("sprintVod");
            JsonObject f = item("VOD", sp.get("sprintId"), millis(vod.has("endTime") ? vod.get("endTime") : vod.has("startTime") ? vod.get("startTime") : sp.get("startTime")), editor);
            f.add("title", sp.get("title"));
            f.add("photo", vod.has("thumbnail") ? vod.get("thumbnail") : sp.get("thumbnail"));
            f.addProperty("duration", vod.has("duration") ? vod.get("duration").getAsLong() : 0L); // the row formats it, never null
            f.add("vodType", sp.get("sprintType"));
            out.add(f);
        }
        out.sort((a, b) -> Long.compare(b.get("date").getAsLong(), a.get("date").getAsLong()));
        return out;
    }

    private JsonObject item(String type, com.google.gson.JsonElement id, long date, int editor) {
        JsonObject u = st.users.get(editor);
        JsonObject f = new JsonObject();
        f.add("id", id);
        f.addProperty("date", date);
        f.addProperty("type", type);
        f.addProperty("uid", editor);
        f.add("creatorName", u == null ? null : u.get("name"));
        f.add("creatorPhoto", u == null ? null : u.get("photo"));
        f.addProperty("itemType", 0);
        return f;
    }

    // a stored date as epoch millis: a number as is, a text as the store writes it (Store.now(), UTC); 0 when absent
    private static long millis(com.google.gson.JsonElement d) {
        if (d == null || d.isJsonNull()) return 0;
        if (d.getAsJsonPrimitive().isNumber()) return d.getAsLong();
        try {
            return java.time.LocalDateTime.parse(d.getAsString().replace(' ', 'T')).toInstant(java.time.ZoneOffset.UTC).toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private JsonObject newCommunity(int uid, JsonObject b) {
        JsonObject u = st.user(uid);
        JsonObject c = new JsonObject();
        int id = st.nextId();
        c.addProperty("communityId", id);
        c.addProperty("uid", uid);
        c.add("name", u.get("name"));
        c.add("photo", u.get("photo"));
        c.add("badgeUrl", u.get("badgeUrl"));
        c.addProperty("type", "COMMUNITY");
        c.addProperty("text", b.has("text") ? b.get("text").getAsString() : "");
        if (b.has("communityPhoto") && !b.get("communityPhoto").isJsonNull()) c.add("communityPhoto", b.get("communityPhoto"));
        if (b.has("mentionedUsers")) c.addProperty("mentionedUsers", b.get("mentionedUsers").toString());
        c.addProperty("cdate", Store.now());
        c.addProperty("status", "NORMAL");
        return c;
    }

    private JsonObject community(JsonObject c, int viewer) {
        JsonObject v = c.deepCopy();
        int id = Store.i(c, "communityId");
        int likes = 0;
        for (java.util.Set<Integer> s : st.communityLikes.values()) if (s.contains(id)) likes++;
        int children = 0;
        for (JsonObject x : st.communities.values()) if (Store.i(x, "parentCommunityId") == id && !"DELETED".equals(Store.s(x, "status"))) children++;
        v.addProperty("likeCount", likes);
        v.addProperty("liked", viewer != 0 && Store.setOf(st.communityLikes, viewer).contains(id));
        v.addProperty("childCommunityCount", children);
        return v;
    }

    private JsonObject newAlbum(int uid, String text) {
        JsonObject a = new JsonObject();
        int aid = st.nextId();
        a.addProperty("aid", aid);
        a.addProperty("uid", uid);
        a.addProperty("text", text);
        int n = 0;
        for (JsonObject x : st.albums.values()) if (Store.i(x, "uid") == uid) n++;
        a.addProperty("ordering", n);
        a.addProperty("cdate", Store.now());
        st.albums.put(aid, a);
        st.albumContents.put(aid, new ArrayList<>());
        return a;
    }

    private JsonObject defaultAlbum(int uid) {
        for (JsonObject a : st.albums.values()) if (Store.i(a, "uid") == uid && Store.i(a, "ordering") == 0) return a;
        return newAlbum(uid, "MyBox");
    }

    private JsonObject ownAlbum(int uid, int aid) {
        JsonObject a = st.albums.get(aid);
        if (a == null || Store.i(a, "uid") != uid) throw new ApiError(404, "ALBUM_NOT_FOUND", "no such album");
        return a;
    }

    private JsonObject album(JsonObject a, Req r, int offset, int limit) {
        JsonObject v = a.deepCopy();
        List<Integer> ids = Store.listOf(st.albumContents, Store.i(a, "aid"));
        v.addProperty("albumSize", ids.size());
        List<JsonObject> list = new ArrayList<>();
        for (int id : ids) if (st.contents.containsKey(id)) list.add(st.contentsView(st.contents.get(id), r.uidOrZero(), false));
        if (!list.isEmpty()) v.add("albumCover", list.get(0).get("thumbnailUrl"));
        if (limit > 0) v.add("bookmarkContentsList", Store.toArray(Store.page(list, offset, limit)));
        return v;
    }
}

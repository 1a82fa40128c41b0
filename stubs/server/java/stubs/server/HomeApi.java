// Backend stand-in (stubs/server), home feed: /main/start (MainInfo), /main/slot, /main/packs,
// /main/pack, /main/ads, /main/live/list, categories, popular/suggested stories, recommendations,
// best contents, followed editors, recommended keywords, todays/widgets and webtoon lists, all made
// from the contents and creators the server holds.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubs.server.BackendServer.Req;
import stubs.server.BackendServer.Res;

class HomeApi {

    private final Store st;

    HomeApi(Store st) {
        this.st = st;
    }

    void register(BackendServer s) {
        s.get("/main/start", this::mainStart);
        s.get("/main/slot", r -> {
            JsonObject o = new JsonObject();
            o.add("MainList", new JsonArray());
            return o;
        });
        s.get("/main/ads", r -> new JsonObject());
        s.get("/main/packs", r -> {
            JsonObject o = new JsonObject();
            o.add("packs", Store.toArray(packs(r)));
            o.add("adCellSpacing", new JsonArray());
            o.add("adBannerSpacing", new JsonArray());
            return o;
        });
        s.get("/main/pack", r -> {
            int id = r.integer("packId", 0);
            for (JsonObject p : packs(r)) if (Store.i(p, "packId") == id) return p;
            throw new BackendServer.ApiError(404, "PACK_NOT_FOUND", "no such pack");
        });
        s.get("/main/live/list", r -> liveList());
        s.get("/categories", r -> categories());
        s.get("/v4/categories", r -> categories());
        s.get("/best/contents", r -> Store.page(st.contentsViews(popular(null), r.uidOrZero()), r.integer("offset"), r.integer("limit")));
        s.get("/v4/story/popular", r -> Store.page(st.contentsViews(popular(null), r.uidOrZero()), r.integer("offset"), r.integer("limit")));
        s.get("/v4/story/suggest", r -> Store.page(st.contentsViews(st.publicContents(null), r.uidOrZero()), r.integer("offset"), r.integer("limit")));
        s.get("/recommend", r -> recommendPack(r));
        s.get("/ad/recommend", r -> {
            JsonObject o = new JsonObject();
            o.add("MainList", new JsonArray());
            return o;
        });
        s.get("/recommend/shortcut", r -> {
            JsonObject o = new JsonObject();
            o.add("shortcutList", new JsonArray());
            return o;
        });
        s.get("/contents/recommend", r -> {
            int id = r.integer("contentsId", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.publicContents(null)) if (Store.i(c, "contentsId") != id) list.add(c);
            JsonObject o = new JsonObject();
            o.add("recommendContentsList", Store.toArray(st.contentsViews(Store.page(list, 0, 10), r.uidOrZero())));
            return o;
        });
        s.get("/follow", r -> {
            int uid = r.uid();
            JsonObject o = new JsonObject();
            o.add("subscriptionList", Store.toArray(st.userViews(Store.setOf(st.follows, uid), uid)));
            o.addProperty("followCount", Store.setOf(st.follows, uid).size());
            return o;
        });
        s.get("/inquiry/recommend_keyword", r -> {
            JsonObject o = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.arr(st.seed, "keywords")) {
                for (JsonElement k : Store.arr(e.getAsJsonObject(), "keywordList")) {
                    JsonObject kw = new JsonObject();
                    kw.add("keyword", k.getAsJsonObject().get("keyword"));
                    list.add(kw);
                }
            }
            o.add("keywordList", list);
            return o;
        });
        // Today / discover: one channel per category, its snaps are the category's contents.
        s.get("/todays", r -> Store.page(channels(), r.integer("offset"), r.integer("limit")));
        s.get("/todays/{ch}", r -> {
            for (JsonObject c : channels()) if (Store.s(c, "id").equals(r.path("ch"))) return c;
            throw new BackendServer.ApiError(404, "NOT_FOUND", "no such channel");
        });
        s.get("/todays/{ch}/pages/age", r -> new JsonObject());
        s.get("/todays/{ch}/snaps", r -> Store.page(snaps(r.path("ch")), r.integer("offset"), r.integer("limit")));
        s.get("/todays/{ch}/shuffle", r -> Store.page(snaps(r.path("ch")), r.integer("page", 0) * 10, 10));
        s.post("/todays/{ch}/snaps/{snap}/counts", r -> {
            JsonObject c = st.contents.get(r.pathInt("snap"));
            if (c != null) c.addProperty("viewCount", Store.i(c, "viewCount") + 1);
            return BackendServer.success();
        });
        s.get("/widgets", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject ch : channels()) {
                JsonObject w = new JsonObject();
                w.addProperty("type", "SNAPS");
                w.add("channel", ch);
                a.add(w);
            }
            return a;
        });
        s.get("/widgets/snaps", r -> {
            JsonObject o = new JsonObject();
            o.add("snaps", Store.toArray(Store.page(snaps(null), r.integer("page", 0) * 10, 10)));
            return o;
        });
        s.get("/widgets/rankings", r -> {
            JsonArray a = new JsonArray();
            int rank = 1;
            for (JsonObject c : Store.page(popular(null), 0, 10)) {
                JsonObject t = new JsonObject();
                t.addProperty("rank", rank++);
                t.add("contentsId", c.get("contentsId"));
                t.add("title", c.get("title"));
                t.add("keyword", c.get("title"));
                t.add("thumbnailUrl", c.get("thumbnailUrl"));
                a.add(t);
            }
            return a;
        });
        s.get("/widgets/live/{id}", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("contentsId", r.pathInt("id"));
            o.addProperty("isLive", false);
            return o;
        });
        s.get("/widgets/weather", r -> new JsonObject());
        s.get("/toon/index", r -> toons(r));
        s.get("/toon/headlines", r -> toons(r));
        s.get("/toon/contents", r -> toons(r));
    }

    private Object mainStart(Req r) {
        String categoryId = r.str("categoryId");
        int viewer = r.uidOrZero();
        int offset = r.integer("offset", 0);
        List<JsonObject> all = st.publicContents(categoryId);
        JsonObject o = new JsonObject();
        if (offset == 0) {
            o.add("HeadlineList", Store.toArray(st.contentsViews(Store.page(all, 0, 3), viewer)));
        }
        o.add("MainList", Store.toArray(st.contentsViews(Store.page(all, offset, r.integer("limit", 20)), viewer)));
        if (offset == 0) {
            o.add("suggestContentsList", Store.toArray(st.contentsViews(Store.page(all, 0, 6), viewer)));
            o.add("topContentsList", Store.toArray(st.contentsViews(Store.page(popular(categoryId), 0, 5), viewer)));
            List<Integer> creators = new ArrayList<>();
            for (JsonObject u : st.users.values()) if (st.isEditor(u)) creators.add(u.get("uid").getAsInt());
            o.add("suggestCreatorList", Store.toArray(st.userViews(creators, viewer)));
            JsonArray kw = new JsonArray();
            for (JsonElement e : Store.arr(st.seed, "keywords")) {
                for (JsonElement k : Store.arr(e.getAsJsonObject(), "keywordList")) kw.add(k);
            }
            o.add("keywordList", kw);
            o.add("tagList", new JsonArray());
            o.add("liveList", liveList());
            o.add("dealList", new JsonArray());
            o.add("bestCommunityList", new JsonArray());
            o.add("contentsDailyShortcutList", new JsonArray());
            o.add("hashTagContentsList", new JsonArray());
        }
        String modified = lastModified(all);
        o.addProperty("lastModifiedDate", modified);
        return Res.result(o).header("Last-Modified", modified);
    }

    private String lastModified(List<JsonObject> list) {
        String latest = "";
        for (JsonObject c : list) {
            String u = Store.s(c, "udate");
            if (u != null && u.compareTo(latest) > 0) latest = u;
        }
        return latest;
    }

    private List<JsonObject> popular(String categoryId) {
        List<JsonObject> list = st.publicContents(categoryId);
        list.sort(Comparator.comparingInt((JsonObject c) -> st.likeCount(Store.i(c, "contentsId")) * 10 + Store.i(c, "viewCount")).reversed());
        return list;
    }

    /** One editor pack per creator with contents in the category. */
    private List<JsonObject> packs(Req r) {
        String categoryId = r.str("categoryId");
        List<JsonObject> out = new ArrayList<>();
        int idx = 0;
        for (JsonObject u : st.users.values()) {
            if (!st.isEditor(u)) continue;
            int uid = u.get("uid").getAsInt();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : st.publicContents(categoryId)) if (Store.i(c, "uid") == uid) items.add(c);
            if (items.isEmpty()) continue;
            JsonObject p = new JsonObject();
            p.addProperty("packId", uid);
            p.addProperty("packType", "EDITOR");
            p.addProperty("title", Store.s(u, "name"));
            p.addProperty("subTitle", Store.s(u, "introMessage"));
            p.addProperty("uid", uid);
            p.addProperty("uploaderUrl", Store.s(u, "photo"));
            p.addProperty("packItemCount", items.size());
            p.addProperty("displayIndex", idx++);
            p.add("packItems", Store.toArray(st.contentsViews(Store.page(items, r.integer("offset", 0), r.integer("limit", 20)), r.uidOrZero())));
            p.add("editorItems", Store.toArray(st.userViews(java.util.Collections.singletonList(uid), r.uidOrZero())));
            out.add(p);
        }
        return out;
    }

    private Object recommendPack(Req r) {
        JsonObject p = new JsonObject();
        p.addProperty("packId", 0);
        p.addProperty("packType", "B1");
        p.addProperty("title", "recommended");
        p.add("packItems", Store.toArray(st.contentsViews(Store.page(popular(r.str("categoryId")), 0, r.integer("limit", 10)), r.uidOrZero())));
        return p;
    }

    private JsonObject categories() {
        JsonObject o = new JsonObject();
        o.add("categories", Store.toArray(st.categories));
        return o;
    }

    JsonArray liveList() {
        JsonArray a = new JsonArray();
        // the app's FutureLiveInfo: the featured live row copies each member, the flags into primitives
        for (JsonObject s : st.sprints.values()) {
            JsonObject l = new JsonObject();
            for (String k : new String[]{"sprintId", "title", "description", "thumbnail", "backgroundImage", "liveType", "sprintType",
                    "status", "channelId", "welcomeMsg", "notificationMsg", "boUserId"}) l.add(k, s.get(k));
            for (String k : new String[]{"heartOnOff", "landscapeView", "lowSpeed", "readySeconds"}) l.addProperty(k, s.has(k) ? s.get(k).getAsLong() : 0);
            l.addProperty("nextUpTime", s.has("startTime") ? s.get("startTime").getAsLong() : 0);
            l.addProperty("useSpecialThumbnail", s.has("useSpecialThumbnail") && s.get("useSpecialThumbnail").getAsBoolean());
            l.addProperty("createDate", Store.now().substring(0, 19)); // "yyyy-MM-dd HH:mm:ss"
            a.add(l);
        }
        return a;
    }

    private List<JsonObject> channels() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.categories) {
            JsonObject ch = new JsonObject();
            ch.add("id", c.get("categoryId"));
            ch.add("title", c.get("categoryTitle"));
            ch.add("name", c.get("categoryTitle"));
            ch.add("imageUrl", c.get("imageUrl"));
            // the app's ChannelModel fields
            ch.addProperty("channelId", Store.s(c, "categoryId"));
            ch.add("backgroundImageUrl", c.get("imageUrl"));
            ch.add("titleImageUrl", c.get("imageUrl"));
            ch.add("ordering", c.get("categoryOrder"));
            ch.addProperty("status", "ACTV");
            ch.addProperty("shuffleChannel", "N");
            out.add(ch);
        }
        return out;
    }

    private List<JsonObject> snaps(String categoryId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.publicContents(categoryId)) {
            JsonObject sn = new JsonObject();
            sn.add("id", c.get("contentsId"));
            sn.add("title", c.get("title"));
            sn.add("description", c.get("description"));
            sn.add("imageUrl", c.get("thumbnailUrl"));
            sn.add("thumbnailUrl", c.get("thumbnailUrl"));
            sn.add("viewCount", c.get("viewCount"));
            sn.add("cdate", c.get("cdate"));
            // the app's SnapModel fields: an image snap with no link, dated "yyyy-MM-dd HH:mm:ss.S z"
            sn.add("snapId", c.get("contentsId"));
            sn.addProperty("channelId", Store.s(c, "categoryId"));
            sn.addProperty("status", "ACTV");
            sn.addProperty("snapType", "IMAGE");
            sn.add("snapUrl", c.get("thumbnailUrl"));
            sn.add("snapThumbnailUrl", c.get("thumbnailUrl"));
            sn.addProperty("linkType", "NONE");
            sn.addProperty("startDate", Store.s(c, "cdate") + ".0 GMT");
            out.add(sn);
        }
        return out;
    }

    // The app's ToonIndex: {toons, headlines}; a toon is a series (or VTOON) with its episodes in
    // childContentsList; a series with a serviceDay shows on that day's tab only.
    private Object toons(Req r) {
        String day = r.str("serviceDay", "ALL");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : st.publicContents(null)) {
            if (!"VTOON".equals(Store.s(c, "contentsType")) && !"PAST".equals(Store.s(c, "contentsType"))) continue;
            if (c.has("serviceDay") && !"ALL".equals(day) && !"SERIES".equals(day) && !day.equals(Store.s(c, "serviceDay"))) continue;
            list.add(c);
        }
        List<JsonObject> toons = st.contentsViews(Store.page(list, r.integer("offset"), r.integer("limit")), r.uidOrZero());
        for (JsonObject t : toons) {
            List<JsonObject> episodes = new ArrayList<>();
            for (JsonObject c : st.publicContents(null)) if (Store.i(c, "parentContentsId") == Store.i(t, "contentsId")) episodes.add(c);
            t.add("childContentsList", Store.toArray(st.contentsViews(episodes, r.uidOrZero())));
        }
        JsonObject o = new JsonObject();
        o.add("toons", Store.toArray(toons));
        o.add("headlines", Store.toArray(Store.page(toons, 0, 5)));
        return o;
    }
}

// Backend stand-in (stubs/server), comments: lists (paged, best, random, mine, preview), replies,
// add/delete, likes, reports, and pik-support comments.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import stubs.server.BackendServer.ApiError;
import stubs.server.BackendServer.Req;

class CommentApi {

    private final Store st;

    CommentApi(Store st) {
        this.st = st;
    }

    void register(BackendServer s) {
        s.get("/comments", r -> {
            int id = r.integer("contentsId", 0);
            Integer card = r.integer("cardId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : top(id)) if (card == null || Store.i(c, "cardId") == card) list.add(view(c, r.uidOrZero()));
            if ("LIKE".equalsIgnoreCase(r.str("sortType")) || "BEST".equalsIgnoreCase(r.str("sortType"))) {
                list.sort((a, b) -> Store.i(b, "likeCount") - Store.i(a, "likeCount"));
            }
            return comments(Store.page(list, r.integer("offset"), r.integer("limit")), bestOf(st, id, r.uidOrZero(), 3), list.size());
        });
        s.get("/comments/preview", r -> {
            int id = r.integer("contentsId", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : top(id)) list.add(view(c, r.uidOrZero()));
            return comments(Store.page(list, 0, 3), bestOf(st, id, r.uidOrZero(), 3), list.size());
        });
        s.get("/comments/contents/{id}", r -> comments(new ArrayList<>(), bestOf(st, r.pathInt("id"), r.uidOrZero(), 3), top(r.pathInt("id")).size()));
        s.get("/comments/contents/{id}/best", r -> comments(new ArrayList<>(), bestOf(st, r.pathInt("id"), r.uidOrZero(), r.integer("limit", 3)), top(r.pathInt("id")).size()));
        s.get("/comments/contents/{id}/random", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : top(r.pathInt("id"))) list.add(view(c, r.uidOrZero()));
            Collections.shuffle(list);
            return comments(Store.page(list, 0, r.integer("limit", 3)), new ArrayList<>(), list.size());
        });
        s.get("/comments/contents/{id}/users", r -> {
            int uid = r.uid();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : top(r.pathInt("id"))) if (Store.i(c, "uid") == uid) list.add(view(c, uid));
            return comments(list, new ArrayList<>(), list.size());
        });
        s.get("/comment/child/get", r -> {
            JsonObject parent = comment(r.integer("commentId", 0));
            JsonObject v = view(parent, r.uidOrZero());
            List<JsonObject> children = new ArrayList<>();
            for (JsonObject c : st.comments.values()) {
                if (Store.i(c, "parentCommentId") == Store.i(parent, "commentId") && !"DELETED".equals(Store.s(c, "status"))) children.add(view(c, r.uidOrZero()));
            }
            v.add("childCommentList", Store.toArray(Store.page(children, r.integer("offset"), r.integer("limit"))));
            return v;
        });
        s.post("/comment/add", r -> add(r));
        s.post("/comment/delete", r -> {
            JsonObject c = comment(r.integer("commentId", 0));
            if (Store.i(c, "uid") != r.uid()) throw new ApiError(403, "NOT_OWNER", "not your comment");
            c.addProperty("status", "DELETED");
            return BackendServer.success();
        });
        s.post("/comment/like", r -> {
            JsonObject c = comment(r.integer("commentId", 0));
            if (Store.setOf(st.commentLikes, r.uid()).add(Store.i(c, "commentId"))) {
                st.notify(Store.i(c, "uid"), "COMMENT_LIKE", Store.s(r.user, "name") + " liked your comment", st.contentsView(st.contents(Store.i(c, "contentsId")), 0, false), view(c, 0));
            }
            return BackendServer.success();
        });
        s.delete("/comment/like", r -> {
            Store.setOf(st.commentLikes, r.uid()).remove(r.integer("commentId", 0));
            return BackendServer.success();
        });
        s.post("/comments/{id}/reports", r -> AccountApi.report(st, r, "COMMENT", r.path("id")));
        s.post("/comment/report_add", r -> AccountApi.report(st, r, "COMMENT", r.str("commentId")));
        // A comment with a pik gift to the editor: the piks move from the user to the editor.
        s.post("/point/comment/support", r -> {
            int uid = r.uid();
            int contentsId = r.integer("contentsId", 0);
            int editor = r.integer("editUid", Store.i(st.contents(contentsId), "uid"));
            int pik = r.integer("supportPik", r.integer("pik", 0));
            if (pik > 0) {
                st.addPik(uid, -pik, "SUPPORT", "support", contentsId);
                st.addPik(editor, pik, "SUPPORT_INCOME", "support", contentsId);
            }
            r.params.put("cardId", String.valueOf(r.integer("cardId", 0)));
            add(r);
            return BackendServer.success();
        });
    }

    private JsonObject comment(int id) {
        JsonObject c = st.comments.get(id);
        if (c == null) throw new ApiError(404, "COMMENT_NOT_FOUND", "no such comment");
        return c;
    }

    private List<JsonObject> top(int contentsId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : st.comments.values()) {
            if (Store.i(c, "contentsId") == contentsId && Store.i(c, "parentCommentId") == 0 && !"DELETED".equals(Store.s(c, "status"))) list.add(c);
        }
        Collections.reverse(list);
        return list;
    }

    private JsonObject comments(List<JsonObject> list, List<JsonObject> best, int count) {
        JsonObject o = new JsonObject();
        o.add("commentList", Store.toArray(list));
        o.add("bestCommentList", Store.toArray(best));
        o.add("hotCommentList", new JsonArray());
        o.addProperty("count", count);
        return o;
    }

    static int likes(Store st, int commentId) {
        int n = 0;
        for (Set<Integer> s : st.commentLikes.values()) if (s.contains(commentId)) n++;
        return n;
    }

    static JsonObject view(Store st, JsonObject c, int viewer) {
        JsonObject v = c.deepCopy();
        int id = Store.i(c, "commentId");
        int children = 0;
        for (JsonObject x : st.comments.values()) if (Store.i(x, "parentCommentId") == id && !"DELETED".equals(Store.s(x, "status"))) children++;
        v.addProperty("likeCount", likes(st, id));
        v.addProperty("liked", viewer != 0 && Store.setOf(st.commentLikes, viewer).contains(id));
        v.addProperty("childCommentCount", children);
        v.addProperty("hasChild", children > 0);
        return v;
    }

    private JsonObject view(JsonObject c, int viewer) {
        return view(st, c, viewer);
    }

    /** The most liked comments of a content (at least one like), best first. */
    static List<JsonObject> bestOf(Store st, int contentsId, int viewer, int limit) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : st.comments.values()) {
            if (Store.i(c, "contentsId") == contentsId && Store.i(c, "parentCommentId") == 0 && !"DELETED".equals(Store.s(c, "status"))
                    && likes(st, Store.i(c, "commentId")) > 0) {
                JsonObject v = view(st, c, viewer);
                v.addProperty("isBest", true);
                list.add(v);
            }
        }
        list.sort((a, b) -> Store.i(b, "likeCount") - Store.i(a, "likeCount"));
        return Store.page(list, 0, limit);
    }

    private JsonObject add(Req r) {
        int uid = r.uid();
        JsonObject u = st.user(uid);
        int contentsId = r.integer("contentsId", 0);
        JsonObject content = st.contents(contentsId);
        String text = AccountApi.first(r, "text", "comment");
        if (text == null || text.trim().isEmpty()) throw new ApiError(400, "EMPTY_COMMENT", "comment text is required");
        JsonObject c = new JsonObject();
        int id = st.nextId();
        c.addProperty("commentId", id);
        c.addProperty("contentsId", contentsId);
        c.addProperty("cardId", r.integer("cardId", 0));
        c.addProperty("cardType", r.str("cardType"));
        Integer parent = r.integer("parentCommentId");
        if (parent == null) parent = r.integer("parentId");
        if (parent != null && parent != 0) {
            JsonObject p = comment(parent);
            c.addProperty("parentCommentId", parent);
            p.addProperty("replied", true);
            st.notify(Store.i(p, "uid"), "RECOMMENT_NEW", Store.s(u, "name") + " replied: " + text, st.contentsView(content, 0, false), view(p, 0));
        }
        c.addProperty("text", text);
        c.addProperty("uid", uid);
        c.addProperty("userName", Store.s(u, "name"));
        c.addProperty("userPhoto", Store.s(u, "photo"));
        c.addProperty("userlevel", Store.s(u, "level"));
        c.addProperty("badgeUrl", Store.s(u, "badgeUrl"));
        c.addProperty("creatorUid", Store.i(content, "uid"));
        c.addProperty("status", "ACTV"); // the app lists only ACTV (and its own HIDD) comments
        c.addProperty("cdate", Store.now());
        st.comments.put(id, c);
        st.addHistory(uid, "COMMENT", st.contentsView(content, uid, false), view(c, uid));
        return view(c, uid);
    }
}

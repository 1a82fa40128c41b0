// Backend stand-in (stubs/server), piks, points and supports (balances change only by the app's
// requests; nothing is sold here), and notifications: list, badge, push configs, ad-push agreement,
// push info, notices.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.server.BackendServer.ApiError;
import stubs.server.BackendServer.Req;

class PointApi {

    static final int MIN_CONVERSION = 100;
    static final float COMMISSION_PERCENT = 10f;
    static final int MIN_SUPPORT = 10;

    private final Store st;

    PointApi(Store st) {
        this.st = st;
    }

    void register(BackendServer s) {
        // One login bonus pik per user per day.
        s.get("/pik/login/get/pik", r -> {
            int uid = r.uid();
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JsonObject p = new JsonObject();
            p.addProperty("pikType", "LOGIN");
            if (st.loginBonusDays.add(uid + "/" + day)) {
                p.addProperty("pik", 1);
                p.addProperty("userPik", st.addPik(uid, 1, "LOGIN", "login bonus", null));
                p.addProperty("msg", "1 pik for today's visit");
            } else {
                p.addProperty("pik", 0);
                p.addProperty("userPik", st.piks.getOrDefault(uid, 0));
            }
            return p;
        });
        s.get("/point/detail", r -> pikDetail(r, null));
        s.get("/v4/pik/activity/detail", r -> pikDetail(r, false));
        s.get("/v4/pik/income/detail", r -> pikDetail(r, true));
        s.post("/v4/pik/cash/conversion", r -> {
            int uid = r.uid();
            int pik = r.integer("pik", 0);
            if (pik < MIN_CONVERSION) throw new ApiError(400, "ES0022", "at least " + MIN_CONVERSION + " piks");
            st.addPik(uid, -pik, "CASH_CONVERSION", "cash conversion", null);
            JsonObject u = st.user(uid);
            JsonObject o = new JsonObject();
            int commission = Math.round(pik * COMMISSION_PERCENT / 100f);
            o.addProperty("id", st.nextId());
            o.addProperty("uid", uid);
            o.add("email", u.get("email"));
            o.add("userName", u.get("name"));
            o.addProperty("pik", pik);
            o.addProperty("commission", commission);
            o.addProperty("commissionPercent", COMMISSION_PERCENT);
            o.addProperty("pikCash", pik - commission);
            o.addProperty("status", "REQUESTED");
            return o;
        });
        s.get("/point/cash/config", r -> {
            int uid = r.uid();
            JsonObject o = new JsonObject();
            o.addProperty("commissionPercent", COMMISSION_PERCENT);
            o.addProperty("minLevel", 1);
            o.addProperty("minPik", MIN_CONVERSION);
            o.addProperty("minPoint", MIN_CONVERSION);
            o.addProperty("status", "NORMAL");
            o.addProperty("totalPik", st.piks.getOrDefault(uid, 0));
            o.addProperty("totalPoint", st.points.getOrDefault(uid, 0));
            o.addProperty("userLevel", Store.i(st.user(uid), "userLevel"));
            o.addProperty("levelErrorMsg", "level too low");
            o.addProperty("pikErrorMsg", "not enough");
            return o;
        });
        s.post("/point/cash/conversion", r -> {
            int uid = r.uid();
            int point = r.integer("point", 0);
            int have = st.points.getOrDefault(uid, 0);
            if (point < MIN_CONVERSION || point > have) throw new ApiError(400, "ES0022", "at least " + MIN_CONVERSION + " points, and no more than you have");
            st.points.put(uid, have - point);
            JsonObject t = new JsonObject();
            t.addProperty("point", -point);
            t.addProperty("cdate", Store.now());
            t.addProperty("description", "cash conversion");
            Store.listOf(st.pointHistory, uid).add(0, t);
            int commission = Math.round(point * COMMISSION_PERCENT / 100f);
            JsonObject o = new JsonObject();
            o.addProperty("uid", uid);
            o.add("email", st.user(uid).get("email"));
            o.addProperty("point", point);
            o.addProperty("commission", commission);
            o.addProperty("commissionPercent", COMMISSION_PERCENT);
            o.addProperty("pointCash", point - commission);
            o.addProperty("status", "REQUESTED");
            return o;
        });
        s.get("/point/user/point/list", r -> {
            int uid = r.uid();
            JsonObject o = new JsonObject();
            o.addProperty("totalPoint", st.points.getOrDefault(uid, 0));
            o.add("pointTransactionModelList", Store.toArray(Store.page(Store.listOf(st.pointHistory, uid), r.integer("offset"), r.integer("limit"))));
            return o;
        });
        // Supporting an editor: piks move from the supporter to the editor.
        s.post("/point/user/support/new", r -> {
            int uid = r.uid();
            int editor = r.integer("editorUid", 0);
            st.user(editor);
            int pik = r.integer("supportPik", 0);
            if (pik <= 0) throw new ApiError(400, "NO_PIK", "supportPik must be positive");
            if (pik > st.piks.getOrDefault(uid, 0)) throw new ApiError(400, "ES0015", "not enough piks");
            Integer contentsId = r.integer("contentsId");
            int remain = st.addPik(uid, -pik, "SUPPORT", "support", contentsId);
            st.addPik(editor, pik, "SUPPORT_INCOME", "support from " + Store.s(r.user, "name"), contentsId);
            JsonObject sup = new JsonObject();
            sup.addProperty("uid", uid);
            sup.addProperty("editorUid", editor);
            sup.addProperty("contentsId", contentsId);
            sup.addProperty("pik", pik);
            sup.addProperty("cdate", Store.now());
            st.supports.add(sup);
            st.notify(editor, "SUPPORT", Store.s(r.user, "name") + " supported you with " + pik + " piks", st.actorView(r.user), null);
            JsonObject o = new JsonObject();
            o.addProperty("pik", remain);
            o.addProperty("coin", pik);
            o.addProperty("coinStr", String.valueOf(pik));
            o.addProperty("totalCoin", supportedTo(editor));
            o.addProperty("share", 0);
            o.addProperty("shareStr", "0");
            return o;
        });
        s.get("/point/editor/support/coin/List", r -> supporters(r, r.integer("editorUid", 0)));
        s.get("/v4/coin/user/list", r -> supporters(r, r.integer("editorUid", 0)));
        s.get("/point/editor/support/pik/list", r -> {
            int uid = r.uid();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject sup : st.supports) {
                if (Store.i(sup, "uid") == uid && Store.i(sup, "editorUid") == r.integer("editorUid", 0)) list.add(support(sup, 0));
            }
            return Store.page(list, r.integer("offset"), r.integer("limit"));
        });
        s.get("/point/user/supported/coin/list", r -> {
            int uid = r.uid();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject sup : st.supports) if (Store.i(sup, "uid") == uid) list.add(support(sup, 0));
            return Store.page(list, r.integer("offset"), r.integer("limit"));
        });
        s.get("/point/user/editor/info", r -> {
            JsonObject o = new JsonObject();
            o.add("editorLevelModel", level(st.user(r.integer("editorUid", 0))));
            JsonObject mine = r.user == null ? new JsonObject() : level(r.user);
            int given = 0, total = supportedTo(r.integer("editorUid", 0));
            for (JsonObject sup : st.supports) if (Store.i(sup, "uid") == r.uidOrZero() && Store.i(sup, "editorUid") == r.integer("editorUid", 0)) given += Store.i(sup, "pik");
            mine.addProperty("coin", given);
            mine.addProperty("coinStr", String.valueOf(given));
            mine.addProperty("shareStr", String.valueOf(total == 0 ? 0 : given * 100 / total));
            o.add("userLevelModel", mine);
            JsonArray quick = new JsonArray();
            quick.add(10);
            quick.add(50);
            quick.add(100);
            o.add("quickSupportPikList", quick);
            return o;
        });
        s.get("/inquiry/user/level/info", r -> {
            JsonObject o = new JsonObject();
            o.add("editorLevelModel", level(st.user(r.integer("editorUid", 0))));
            JsonObject p = new JsonObject();
            p.addProperty("userPik", st.piks.getOrDefault(r.uidOrZero(), 0));
            o.add("userLevelModel", p);
            return o;
        });
        // notifications
        s.get("/notifications", r -> Store.page(Store.listOf(st.notifications, r.uid()), r.integer("offset"), r.integer("limit")));
        s.get("/notifications/badge", r -> badge(r.uid()));
        s.put("/notifications/badge", r -> {
            int uid = r.uid();
            st.badges.put(uid, r.integer("count", 0));
            return badge(uid);
        });
        s.get("/notifications/configs/push", r -> pushConfig(r.uid()));
        s.put("/notifications/configs/push", r -> {
            JsonObject c = pushConfig(r.uid());
            for (String k : new String[]{"adYn", "adYnModified", "alarmBlockYn", "contentNew", "commentLike", "recommentNew",
                    "externalContent", "postContentNew", "sponContentNew"}) {
                if (r.str(k) != null) c.addProperty(k, r.bool(k));
            }
            for (String k : new String[]{"alarmBlockStartTime", "alarmBlockEndTime"}) if (r.str(k) != null) c.addProperty(k, r.str(k));
            if (r.str("adYn") != null) c.addProperty("adYnUdate", Store.now());
            return c;
        });
        s.put("/notifications/adPushAgreement", r -> {
            JsonObject a = new JsonObject();
            a.addProperty("adPushYn", r.bool("adPushYn"));
            a.addProperty("contentPushYn", r.bool("contentPushYn"));
            a.addProperty("agreeYn", r.bool("adPushYn"));
            a.addProperty("agreeDate", Store.now());
            st.adPushAgreements.put(r.uidOrZero(), a);
            if (r.user != null) pushConfig(r.uid()).addProperty("adYn", r.bool("adPushYn"));
            return a;
        });
        s.get("/pushInfo/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject n : Store.listOf(st.notifications, r.uid())) {
                JsonObject p = new JsonObject();
                p.add("id", n.get("id"));
                p.addProperty("uid", r.uid());
                p.add("type", n.get("type"));
                p.add("cdate", n.get("cdate"));
                p.add("message", n.get("message"));
                list.add(p);
            }
            return Store.page(list, r.integer("offset"), r.integer("limit"));
        });
        s.put("/push/replied", r -> BackendServer.success());
        s.get("/notices", r -> {
            JsonObject o = new JsonObject();
            o.add("noticeList", Store.arr(st.seed, "notices"));
            return o;
        });
    }

    private JsonObject pikDetail(Req r, Boolean income) {
        int uid = r.uid();
        List<JsonObject> list = new ArrayList<>();
        int act = 0, inc = 0;
        for (JsonObject t : Store.listOf(st.pikHistory, uid)) {
            int p = Store.i(t, "pik");
            if (p >= 0) inc += p; else act += -p;
            if (income == null || income == (p >= 0)) list.add(t);
        }
        JsonObject o = new JsonObject();
        o.addProperty("pikSum", st.piks.getOrDefault(uid, 0));
        o.addProperty("activityPikSum", act);
        o.addProperty("incomePikSum", inc);
        o.add("pikDetailList", Store.toArray(Store.page(list, r.integer("offset"), r.integer("limit"))));
        return o;
    }

    private int supportedTo(int editor) {
        int n = 0;
        for (JsonObject sup : st.supports) if (Store.i(sup, "editorUid") == editor) n += Store.i(sup, "pik");
        return n;
    }

    private JsonObject support(JsonObject sup, int rank) {
        JsonObject u = st.users.get(Store.i(sup, "uid"));
        JsonObject o = sup.deepCopy();
        o.addProperty("rank", rank);
        if (u != null) {
            o.add("name", u.get("name"));
            o.add("photo", u.get("photo"));
            o.add("badgeUrl", u.get("badgeUrl"));
            o.add("introMessage", u.get("introMessage"));
        }
        o.addProperty("coin", Store.i(sup, "pik"));
        o.addProperty("coinStr", String.valueOf(Store.i(sup, "pik")));
        return o;
    }

    /** Supporters of an editor, summed per supporter and ranked. */
    private JsonObject supporters(Req r, int editor) {
        java.util.Map<Integer, Integer> sums = new java.util.LinkedHashMap<>();
        for (JsonObject sup : st.supports) {
            if (Store.i(sup, "editorUid") == editor) sums.merge(Store.i(sup, "uid"), Store.i(sup, "pik"), Integer::sum);
        }
        List<java.util.Map.Entry<Integer, Integer>> es = new ArrayList<>(sums.entrySet());
        es.sort((a, b) -> b.getValue() - a.getValue());
        List<JsonObject> list = new ArrayList<>();
        int rank = 1;
        JsonObject mine = null;
        for (java.util.Map.Entry<Integer, Integer> e : es) {
            JsonObject sup = new JsonObject();
            sup.addProperty("uid", e.getKey());
            sup.addProperty("editorUid", editor);
            sup.addProperty("pik", e.getValue());
            JsonObject v = support(sup, rank++);
            if (e.getKey() == r.uidOrZero()) mine = v;
            list.add(v);
        }
        JsonObject o = new JsonObject();
        List<JsonObject> page = Store.page(list, r.integer("offset"), r.integer("limit"));
        o.add("supporterCoinList", Store.toArray(page));
        o.add("supporterCoinModelList", Store.toArray(page));
        if (mine != null) o.add("pSupporterCoinModel", mine);
        o.addProperty("coinSum", supportedTo(editor));
        return o;
    }

    private JsonObject level(JsonObject u) {
        JsonObject l = new JsonObject();
        l.add("uid", u.get("uid"));
        l.add("level", u.get("level"));
        l.addProperty("userLevel", Store.i(u, "userLevel"));
        l.add("badgeUrl", u.get("badgeUrl"));
        l.addProperty("pik", st.piks.getOrDefault(u.get("uid").getAsInt(), 0));
        // the fields the support screens read: who, level, balance, followers to the next level, least support
        l.add("editorUid", u.get("uid"));
        l.add("name", u.get("name"));
        l.add("photo", u.get("photo"));
        l.addProperty("editorLevel", Store.i(u, "userLevel"));
        l.addProperty("userPik", st.piks.getOrDefault(u.get("uid").getAsInt(), 0));
        l.addProperty("followerCount", st.followerCount(u.get("uid").getAsInt()));
        l.addProperty("nextLevelFollower", (st.followerCount(u.get("uid").getAsInt()) / 100 + 1) * 100);
        l.addProperty("minSupportPik", MIN_SUPPORT);
        return l;
    }

    private JsonObject badge(int uid) {
        JsonObject b = new JsonObject();
        b.addProperty("uid", uid);
        b.addProperty("pushCount", st.badges.getOrDefault(uid, 0));
        b.addProperty("lastResetDate", Store.now());
        return b;
    }

    private JsonObject pushConfig(int uid) {
        return st.pushConfigs.computeIfAbsent(uid, k -> {
            JsonObject c = new JsonObject();
            c.addProperty("adYn", false);
            c.addProperty("adYnModified", false);
            c.addProperty("alarmAll", true);
            c.addProperty("alarmBlockYn", false);
            c.addProperty("alarmBlockStartTime", "2300"); // "HHmm", as the app sends and parses them
            c.addProperty("alarmBlockEndTime", "0800");
            c.addProperty("externalContent", true);
            c.addProperty("contentNew", true);
            c.addProperty("sponContentNew", true);
            c.addProperty("postContentNew", true);
            c.addProperty("commentLike", true);
            c.addProperty("recommentNew", true);
            return c;
        });
    }
}

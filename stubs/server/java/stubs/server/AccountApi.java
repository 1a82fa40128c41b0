// Backend stand-in (stubs/server), accounts and sessions: sign up, log in by email (the password hash
// as the app sends it) or by SNS id, log out, check email/phone/name/birthday/SNS account, edit,
// change and reset password, delete; alerts and status checks; my info, @name lookup, profile
// keywords; reports and blocks. A login answers the x-fentano-token header and a SESSION cookie.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer.ApiError;
import stubs.server.BackendServer.Req;
import stubs.server.BackendServer.Res;

class AccountApi {

    private final Store st;

    AccountApi(Store st) {
        this.st = st;
    }

    void register(BackendServer s) {
        s.post("/sessions/integrated", this::login);
        s.delete("/sessions", r -> {
            if (r.session != null) st.sessions.remove(r.session);
            r.session = null;
            return BackendServer.success().header("Set-Cookie", "SESSION=; Path=/; Max-Age=0");
        });
        s.post("/accounts", this::signUp);
        s.post("/accounts/new", this::signUp);
        s.post("/accounts/edit", this::edit);
        s.post("/accounts/essentialInfo", this::edit);
        s.post("/accounts/delete", r -> {
            int uid = r.uid();
            String pw = r.str("password");
            if (st.passwords.containsKey(uid) && pw != null && !pw.isEmpty() && !pw.equals(st.passwords.get(uid))) {
                throw new ApiError(400, "EC0003", "password does not match");
            }
            st.users.remove(uid);
            st.passwords.remove(uid);
            st.sessions.values().removeIf(v -> v == uid);
            st.follows.remove(uid);
            for (java.util.Set<Integer> f : st.follows.values()) f.remove(uid);
            r.session = null;
            return BackendServer.success();
        });
        s.post("/accounts/changePassword", r -> {
            int uid = r.uid();
            String old = first(r, "nowPassword", "oldPassword", "currentPassword", "password");
            String neu = first(r, "newPassword", "changePassword", "newPw");
            if (neu == null) throw new ApiError(400, "NO_PASSWORD", "new password is required");
            if (old != null && st.passwords.containsKey(uid) && !old.equals(st.passwords.get(uid))) {
                throw new ApiError(400, "INVALID_PASSWORD", "password does not match");
            }
            st.passwords.put(uid, neu);
            return st.userView(uid, uid);
        });
        s.post("/accounts/reset/password", r -> {
            JsonObject u = byEmail(r.str("email"));
            if (u == null) throw new ApiError(400, "ES1002", "no account with this email");
            // the account gets a temporary password of its own; the mail that tells it is printed to the server's output
            String temporary = st.newToken().substring(0, 10);
            st.passwords.put(u.get("uid").getAsInt(), md5(temporary));
            System.out.println("mail to " + Store.s(u, "email") + ": your temporary password is " + temporary);
            return BackendServer.success();
        });
        s.get("/accounts/checkEmail", r -> byEmail(r.str("email")) == null);
        s.get("/accounts/checkPhone", r -> {
            String phone = r.str("phone");
            for (JsonObject u : st.users.values()) if (phone != null && phone.equals(Store.s(u, "phone"))) return false;
            return true;
        });
        s.get("/accounts/checkName", r -> {
            String name = r.str("name");
            for (JsonObject u : st.users.values()) if (name != null && name.equalsIgnoreCase(Store.s(u, "name"))) return false;
            return true;
        });
        s.get("/accounts/checkBirthday", r -> {
            String b = r.str("birthday", "");
            String digits = b.replaceAll("[^0-9]", "");
            if (digits.length() < 4) throw new ApiError(400, "INVALID_BIRTHDAY", "birthday is required");
            int year = Integer.parseInt(digits.substring(0, 4));
            int age = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - year;
            if (age < 14) throw new ApiError(400, "UNDER_14", "under 14 needs parental consent");
            return BackendServer.success();
        });
        s.get("/accounts/checkSnsAccount", r -> bySns(r.str("snsType"), r.str("snsId")) != null);
        s.get("/accounts/authEmail", r -> byEmail(r.str("email")) != null);
        s.get("/accounts/checkStatus", r -> r.user == null || !"BLOCKED".equals(Store.s(r.user, "status")));
        s.get("/accounts/checkBlockStatus", r -> {
            r.requireUser();
            // the app reads the code as the block code: empty for a free account, EC1818 for a blocked one
            JsonObject b = new JsonObject();
            b.addProperty("code", "BLOCKED".equals(Store.s(r.user, "status")) ? "EC1818" : "");
            b.addProperty("message", Store.s(r.user, "status"));
            return Res.wrapped("Success", b);
        });
        s.get("/accounts/checkAlerts", r -> {
            r.requireUser();
            JsonObject o = new JsonObject();
            o.add("alertList", new JsonArray());
            return o;
        });
        s.post("/accounts/{uid}/reports", r -> report(r, "ACCOUNT", r.path("uid")));
        s.get("/v4/user/myinfo", r -> {
            int uid = r.uid();
            JsonObject o = new JsonObject();
            o.addProperty("pik", st.piks.getOrDefault(uid, 0));
            o.addProperty("point", st.points.getOrDefault(uid, 0));
            int saved = 0;
            for (JsonObject a : st.albums.values()) {
                if (Store.i(a, "uid") == uid) saved += st.albumContents.getOrDefault(Store.i(a, "aid"), new ArrayList<>()).size();
            }
            o.addProperty("savedContentsCount", saved);
            o.addProperty("myCoupon", st.baseUrl + "/web/coupon");
            o.addProperty("myShoppingCart", st.baseUrl + "/web/cart");
            o.addProperty("myStore", st.baseUrl + "/web/store");
            return o;
        });
        s.get("/v4/user/name", r -> {
            String q = r.str("name", "").toLowerCase();
            List<Integer> ids = new ArrayList<>();
            for (JsonObject u : st.users.values()) {
                String n = Store.s(u, "name");
                if (n != null && n.toLowerCase().contains(q)) ids.add(u.get("uid").getAsInt());
            }
            return Store.page(st.userViews(ids, r.uidOrZero()), r.integer("offset"), r.integer("limit"));
        });
        s.get("/v4/profile/keywords", r -> Store.arr(st.seed, "keywords"));
        s.post("/v4/profile/user/keywords/{ids}", r -> {
            int uid = r.uid();
            st.userKeywords.put(uid, r.path("ids"));
            st.user(uid).addProperty("keywords", r.path("ids"));
            return BackendServer.success();
        });
        s.post("/block/accounts/{uid}", r -> {
            Store.setOf(st.blocks, r.uid()).add(r.pathInt("uid"));
            return BackendServer.success();
        });
        s.delete("/block/accounts/{uid}", r -> {
            Store.setOf(st.blocks, r.uid()).remove(r.pathInt("uid"));
            return BackendServer.success();
        });
        s.get("/block/accounts", r -> Store.page(st.userViews(new ArrayList<>(Store.setOf(st.blocks, r.uid())), r.uid()),
                r.integer("offset"), r.integer("limit")));
    }

    static String first(Req r, String... names) {
        for (String n : names) if (r.str(n) != null && !r.str(n).isEmpty()) return r.str(n);
        return null;
    }

    private JsonObject byEmail(String email) {
        if (email == null) return null;
        for (JsonObject u : st.users.values()) if (email.equalsIgnoreCase(Store.s(u, "email"))) return u;
        return null;
    }

    private JsonObject bySns(String type, String id) {
        if (id == null) return null;
        for (JsonObject u : st.users.values()) {
            for (JsonElement e : Store.arr(u, "userSnsList")) {
                JsonObject sns = e.getAsJsonObject();
                if (id.equals(Store.s(sns, "snsId")) && (type == null || type.equals(Store.s(sns, "snsType")))) return u;
            }
        }
        return null;
    }

    /** Logs in by email + password hash, or by snsType + snsId (type E/F/K/A/G/N). */
    private Object login(Req r) {
        String snsId = r.str("snsId");
        String type = first(r, "sessionType", "snsType", "type");
        JsonObject u;
        if (snsId != null && !snsId.isEmpty() && !"E".equals(type)) {
            u = bySns(type, snsId);
            if (u == null) throw new ApiError(400, "SNS_NOT_FOUND", "no account for this sns id");
        } else {
            u = byEmail(first(r, "email", "id"));
            String pw = first(r, "password", "hash", "pwd");
            if (u == null) throw new ApiError(400, "EMAIL_NOT_FOUND", "no account with this email");
            if (pw == null || !pw.equals(st.passwords.get(u.get("uid").getAsInt()))) {
                throw new ApiError(400, "INVALID_PASSWORD", "password does not match");
            }
        }
        if ("BLOCKED".equals(Store.s(u, "status"))) throw new ApiError(403, "BLOCKED", "this account is blocked");
        return session(r, u.get("uid").getAsInt());
    }

    private Res session(Req r, int uid) {
        String token = st.openSession(uid);
        r.session = token;
        JsonObject view = st.userView(uid, uid);
        view.addProperty("authToken", token);
        return Res.result(view).header("Set-Cookie", "SESSION=" + token + "; Path=/; HttpOnly");
    }

    private Object signUp(Req r) {
        String email = r.str("email");
        String snsId = r.str("snsId");
        if ((email == null || email.isEmpty()) && (snsId == null || snsId.isEmpty())) {
            throw new ApiError(400, "NO_EMAIL", "email is required");
        }
        if (email != null && byEmail(email) != null) throw new ApiError(400, "ES0005", "email already used");
        if (snsId != null && bySns(r.str("snsType"), snsId) != null) throw new ApiError(400, "DUPLICATE_SNS", "sns account already used");
        int uid = st.nextId();
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        for (String k : new String[]{"name", "email", "phone", "photo", "sex", "birthday", "introMessage", "locale"}) {
            if (r.str(k) != null) u.addProperty(k, r.str(k));
        }
        if (!u.has("name")) u.addProperty("name", email != null ? email.split("@")[0] : "user" + uid);
        u.addProperty("level", "NORMAL");
        u.addProperty("status", "NORMAL");
        u.addProperty("userLevel", 1);
        u.addProperty("isNew", true);
        JsonArray snsList = new JsonArray();
        if (snsId != null && !snsId.isEmpty()) {
            JsonObject sns = new JsonObject();
            sns.addProperty("snsId", snsId);
            sns.addProperty("snsType", r.str("snsType"));
            sns.addProperty("snsName", r.str("snsName"));
            snsList.add(sns);
        }
        u.add("userSnsList", snsList);
        st.users.put(uid, u);
        if (r.str("password") != null) st.passwords.put(uid, r.str("password"));
        st.piks.put(uid, 0);
        return session(r, uid);
    }

    private Object edit(Req r) {
        int uid = r.uid();
        JsonObject u = st.user(uid);
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            String k = e.getKey();
            if (k.equals("uid") || k.equals("password") || k.equals("level") || k.equals("status")) continue;
            if (k.equals("email") && byEmail(e.getValue()) != null && byEmail(e.getValue()) != u) {
                throw new ApiError(400, "ES0005", "email already used");
            }
            for (JsonObject o : st.users.values()) {
                if (k.equals("name") && o != u && e.getValue().equalsIgnoreCase(Store.s(o, "name"))) throw new ApiError(400, "ES0006", "nickname already used");
            }
            u.addProperty(k, e.getValue());
        }
        return st.userView(uid, uid);
    }

    private Object report(Req r, String kind, String target) {
        JsonObject rep = new JsonObject();
        rep.addProperty("kind", kind);
        rep.addProperty("target", target);
        rep.addProperty("reporter", r.uidOrZero());
        rep.addProperty("reportType", r.str("reportType"));
        rep.addProperty("reportDescription", r.str("reportDescription"));
        rep.addProperty("cdate", Store.now());
        st.reports.add(rep);
        return BackendServer.success();
    }

    static Object report(Store st, Req r, String kind, String target) {
        return new AccountApi(st).report(r, kind, target);
    }

    static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

// Backend stand-in (stubs/server), boot and host endpoints: POST /hello, POST /device, /images/baseURL,
// the incident page, PUT /log (kept), GET /short_url (made from the long URL) and /s/{code},
// uploads (POST /presigned/url then PUT the file; multipart POST /photo; served back from /upload/...),
// the generated seed images under /images/seed/, the tracking host's POST /tracking/{event}.pin (fields kept), and the
// notification service's GET /reset (a user's push count).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

import stubs.server.BackendServer.Req;
import stubs.server.BackendServer.Res;

class MiscApi {

    private final Store st;
    private final Map<String, byte[]> imageCache = new HashMap<>();

    MiscApi(Store st) {
        this.st = st;
    }

    void register(BackendServer s) {
        s.post("/hello", this::hello);
        // the tracking host (install and in-app events): keeps the posted fields, answers code 0
        s.post("/tracking/{event}.pin", r -> {
            JsonObject e = new JsonObject();
            e.addProperty("event", r.path("event"));
            for (Map.Entry<String, String> f : r.params.entrySet()) e.addProperty(f.getKey(), f.getValue());
            st.trackingEvents.add(e);
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            return Res.json(o);
        });
        s.post("/device", r -> {
            st.devices.add(r.str("token"));
            return BackendServer.success();
        });
        s.get("/images/baseURL", r -> {
            JsonObject o = new JsonObject();
            JsonArray c = new JsonArray();
            c.add(st.baseUrl + "/");
            o.add("baseContentsURLs", c);
            o.add("baseProfileURLs", c.deepCopy());
            o.addProperty("baseTTL", 86400);
            return o;
        });
        // The boot check reads an Incident (message_type, page_url, notice_message, pdate/sdate/edate) with Retrofit's plain converter (no wrapper member).
        s.get("/incident/{page}", r -> {
            JsonObject incident = st.seed.has("incident") ? st.seed.getAsJsonObject("incident") : new JsonObject();
            JsonObject o = incident.deepCopy();
            if (!o.has("message_type")) o.addProperty("message_type", "none");
            return Res.json(o);
        });
        s.put("/log", r -> {
            // a test may take the log server down (seed "logServerDown": true): the upload is refused
            if (st.seed.has("logServerDown") && st.seed.get("logServerDown").getAsBoolean()) throw new BackendServer.ApiError(503, "UNAVAILABLE", "log server down");
            byte[] body = r.body;
            if ("gzip".equalsIgnoreCase(r.header("Content-Encoding"))) {
                body = BackendServer.readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
            }
            st.logs.add((r.str("dev") == null ? "" : r.str("dev") + " ") + new String(body, StandardCharsets.UTF_8));
            return Res.text("application/json", "{}");
        });
        s.get("/short_url", r -> {
            String longUrl = r.str("long_url");
            if (longUrl == null || longUrl.isEmpty()) throw new BackendServer.ApiError(400, "NO_URL", "long_url is required");
            String code = null;
            for (Map.Entry<String, String> e : st.shortUrls.entrySet()) if (e.getValue().equals(longUrl)) code = e.getKey();
            if (code == null) {
                code = Integer.toString(st.shortUrls.size() + 1, 36) + Integer.toString(Math.abs(longUrl.hashCode()) % 1296, 36);
                st.shortUrls.put(code, longUrl);
            }
            JsonObject u = new JsonObject();
            u.addProperty("longUrl", longUrl);
            u.addProperty("shortUrl", st.baseUrl + "/s/" + code);
            return Res.wrapped("urls", u);
        });
        s.get("/s/{code}", r -> {
            String target = st.shortUrls.get(r.path("code"));
            if (target == null) throw new BackendServer.ApiError(404, "NOT_FOUND", "no such short url");
            Res res = Res.text("text/plain", target);
            res.status = 302;
            return res.header("Location", target);
        });
        s.post("/presigned/url", r -> {
            String ext = r.str("ext", "jpg").replace(".", "");
            String key = r.str("type", "FILE").toLowerCase() + "/" + st.newToken() + "." + ext;
            JsonObject o = new JsonObject();
            o.addProperty("expiryDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600_000L)));
            o.addProperty("methodType", "PUT");
            o.addProperty("uploadKey", key);
            o.addProperty("url", st.baseUrl + "/upload/" + key);
            return o;
        });
        s.put("/upload/{kind}/{file}", r -> {
            String key = r.path("kind") + "/" + r.path("file");
            st.uploads.put(key, r.body);
            st.uploadTypes.put(key, contentTypeFor(key, r.contentType));
            return Res.text("application/json", "\"" + st.baseUrl + "/upload/" + key + "\"");
        });
        s.get("/upload/{kind}/{file}", r -> {
            String key = r.path("kind") + "/" + r.path("file");
            byte[] data = st.uploads.get(key);
            if (data == null) throw new BackendServer.ApiError(404, "NOT_FOUND", "no such upload");
            return Res.bytes(st.uploadTypes.get(key), data);
        });
        s.post("/photo", r -> {
            byte[] file = multipartFile(r);
            if (file == null) throw new BackendServer.ApiError(400, "NO_FILE", "file part is required");
            String key = r.str("type", "photo").toLowerCase() + "/" + st.newToken() + ".jpg";
            st.uploads.put(key, file);
            st.uploadTypes.put(key, sniff(file));
            return BackendServer.success(st.baseUrl + "/upload/" + key);
        });
        s.get("/images/seed/{name}", r -> Res.bytes("image/png", seedImage(r.path("name"))));
        // the notification service's push count reset (fentano.notifications ApiClient): answers its result class,
        // ResetPushCountResult, which holds no field
        s.get("/reset", r -> {
            st.badges.put(r.integer("uid", 0), r.integer("count", 0));
            return Res.text("text/xml", "<ResetPushCountResult/>");
        });
        // A/B test projects: none run here.
        s.get("/addon", r -> {
            JsonObject o = new JsonObject();
            o.add("projectList", new JsonArray());
            return o;
        });
    }

    /** The app's version checks read Service: the newest version is the one the app sends unless the seed names one. */
    private Object hello(Req r) {
        JsonObject conf = st.seed.has("service") ? st.seed.getAsJsonObject("service") : new JsonObject();
        JsonObject o = new JsonObject();
        String clientVersion = r.header("version");
        String latest = Store.s(conf, "version") != null ? Store.s(conf, "version") : clientVersion;
        o.addProperty("profile", "local");
        o.addProperty("version", latest);
        o.addProperty("appVersion", latest);
        o.addProperty("status", conf.has("status") ? Store.s(conf, "status") : "NORMAL");
        o.addProperty("statusMessage", Store.s(conf, "statusMessage"));
        o.addProperty("appId", conf.has("appId") ? Store.s(conf, "appId") : "ralbezo.newpiki");
        o.addProperty("forceUpdate", conf.has("forceUpdate") && conf.get("forceUpdate").getAsBoolean());
        o.addProperty("recommend", "N");
        String uuid = r.header("uuid");
        o.addProperty("uuid", uuid != null && !uuid.isEmpty() && !"0".equals(uuid) ? Integer.parseInt(uuid) : st.nextId());
        o.addProperty("imageFullUrl", true);
        o.addProperty("userPhotoFullUrl", true);
        o.addProperty("baseSnsCardUrl", st.baseUrl + "/sns/");
        o.addProperty("slangVersion", 0);
        o.addProperty("slangLink", (String) null);
        o.add("seasonalList", new JsonArray());
        o.addProperty("autoCompleteInterval", 300);
        JsonArray cats = new JsonArray();
        for (JsonObject c : st.categories) cats.add(c);
        o.add("mainCategoryList", cats);
        o.addProperty("newVersionNoticeMessage", "");
        o.addProperty("chatRetryInterval", "3000");
        o.addProperty("chatRetryCount", "3");
        o.addProperty("chatRetryMessage", "");
        o.addProperty("defaultMenu", 0);
        o.addProperty("displayNaverLogin", false);
        o.addProperty("displayPikShop", true);
        if (r.bool("pushConfigResetYn") && r.user != null) {
            st.pushConfigs.remove(r.user.get("uid").getAsInt());
        }
        return o;
    }

    /** The bytes of the first file part of a multipart/form-data body. */
    static byte[] multipartFile(Req r) {
        String ct = r.contentType;
        int b = ct.indexOf("boundary=");
        if (b < 0) return r.body.length > 0 ? r.body : null;
        String boundary = ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] body = r.body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        String latin = new String(body, StandardCharsets.ISO_8859_1);
        int pos = 0;
        while ((pos = latin.indexOf(new String(delim, StandardCharsets.ISO_8859_1), pos)) >= 0) {
            int headEnd = latin.indexOf("\r\n\r\n", pos);
            if (headEnd < 0) break;
            String head = latin.substring(pos, headEnd);
            int next = latin.indexOf("\r\n--" + boundary, headEnd + 4);
            if (next < 0) break;
            if (head.contains("filename=") || head.toLowerCase().contains("content-type: image") || head.contains("name=\"file\"")) {
                byte[] out = new byte[next - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, out, 0, out.length);
                return out;
            }
            pos = next + 2;
        }
        return null;
    }

    static String contentTypeFor(String key, String sent) {
        if (sent != null && !sent.isEmpty() && !sent.startsWith("application/octet")) return sent.split(";")[0];
        String k = key.toLowerCase();
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".gif")) return "image/gif";
        if (k.endsWith(".mp4")) return "video/mp4";
        return "image/jpeg";
    }

    static String sniff(byte[] b) {
        if (b.length > 4 && b[0] == (byte) 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I') return "image/gif";
        return "image/jpeg";
    }

    /** A plain coloured PNG with its name written on it, made once per name. */
    private byte[] seedImage(String name) throws Exception {
        String n = name.replaceAll("\\.png$", "");
        byte[] cached = imageCache.get(n);
        if (cached != null) return cached;
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        int w = n.startsWith("user") ? 200 : 640;
        int h = n.startsWith("user") ? 200 : 640;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        float hue = (Math.abs(n.hashCode()) % 360) / 360f;
        g.setColor(Color.getHSBColor(hue, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, w / 10));
        g.drawString(n, w / 12, h / 2);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        imageCache.put(n, bos.toByteArray());
        return bos.toByteArray();
    }
}

// Backend stand-in (stubs/server), the app's own ad server (reached under /ad of the server setting, see
// ServerManager.getAdsApiRootUrl): its house video ad for the full-screen and comment slots, the tracking-log
// upload (kept in Store.adLogs); on the main API, the likes of an ad creative (Store.adLikes); on the CDN, the
// sponsored-ad guide page's text. Ad server answers are plain JSON (its adapter has Retrofit's default converter).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

import stubs.server.BackendServer.ApiError;
import stubs.server.BackendServer.Req;
import stubs.server.BackendServer.Res;

class AdsApi {

    private final Store st;

    AdsApi(Store st) {
        this.st = st;
    }

    void register(BackendServer s) {
        s.post("/inapp/fentano/android/final_dialog@screen", r -> Res.json(closingAd(r)));
        s.post("/inapp/fentano/android/comment@comment", r -> Res.json(houseVideoAd(r)));
        s.post("/upload/logs", r -> {
            JsonObject batch = r.json();
            if (!batch.has("arr") || !batch.get("arr").isJsonArray()) throw new ApiError(400, "BAD_REQUEST", "no logs");
            for (JsonElement container : batch.getAsJsonArray("arr")) {
                JsonArray logs = container.getAsJsonObject().getAsJsonArray("arr");
                if (logs == null) continue;
                for (JsonElement log : logs) {
                    if (!log.getAsJsonObject().has("ads_id")) throw new ApiError(400, "BAD_REQUEST", "a log names no ad");
                }
                for (JsonElement log : logs) st.adLogs.add(log.getAsJsonObject());
            }
            return Res.json(successBody());
        });
        s.get("/ad/{adId}/creativeId/{creativeId}/like", r -> like(r));
        s.post("/ad/{adId}/creativeId/{creativeId}/like", r -> {
            Store.setOf(st.adLikes, r.path("adId") + "/" + r.path("creativeId")).add(liker(r));
            return BackendServer.success();
        });
        s.delete("/ad/{adId}/creativeId/{creativeId}/like", r -> {
            Store.setOf(st.adLikes, r.path("adId") + "/" + r.path("creativeId")).remove(liker(r));
            return BackendServer.success();
        });
        // the sponsored-ad guide (AdsInfomationActivity), a file on the CDN (seed "adSponsorGuide")
        s.get("/Z00/ad/sponsor.json", r -> Res.json(st.seed.getAsJsonObject("adSponsorGuide")));
    }

    /** A signed-in user likes under their uid, a guest under the device's uuid header. */
    private static String liker(Req r) {
        return r.user != null ? "uid:" + r.uidOrZero() : "uuid:" + r.header("uuid");
    }

    /** The app's AdLike: liked is set for a signed-in user, nonLoginUserLiked for a guest. */
    private JsonObject like(Req r) {
        Set<String> likers = Store.setOf(st.adLikes, r.path("adId") + "/" + r.path("creativeId"));
        JsonObject o = new JsonObject();
        o.addProperty("count", likers.size());
        if (r.user != null) {
            o.addProperty("liked", likers.contains(liker(r)));
            o.addProperty("nonLoginUserLiked", false);
        } else {
            o.add("liked", null);
            o.addProperty("nonLoginUserLiked", likers.contains(liker(r)));
        }
        return o;
    }

    private static JsonObject successBody() {
        JsonObject s = new JsonObject();
        s.addProperty("code", "1");
        s.addProperty("message", "success");
        return s;
    }

    /** The full-screen slot (the home's closing ad): the house video ad with the image that the home shows (image_url). */
    private JsonObject closingAd(Req r) {
        JsonObject ad = houseVideoAd(r);
        ad.addProperty("image_url", st.baseUrl + "/images/seed/ad-9001-close.png");
        return ad;
    }

    /** The house video ad (seed "houseAd", the app's NitmusAdsInfo), its log naming the site and page the request names. */
    private JsonObject houseVideoAd(Req r) {
        JsonObject req = r.json();
        JsonObject ad = st.seed.getAsJsonObject("houseAd").deepCopy();
        JsonObject log = ad.getAsJsonObject("tracking_log");
        log.addProperty("site_id", req.has("site_id") ? req.get("site_id").getAsInt() : 0);
        log.addProperty("page_id", req.has("page_id") ? req.get("page_id").getAsInt() : 0);
        return ad;
    }
}

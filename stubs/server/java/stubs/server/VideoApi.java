// Backend stand-in (stubs/server), video commerce: the products tagged in a video (seed "videoCommerce",
// keyed by the card's tvContentsId): the tag points shown when the video pauses, one tagged product,
// and the list of the whole video's products shown at its end. An unknown product answers ES0004.
// The video commerce host's view and play beacons are counted on the video.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.BackendServer.ApiError;

class VideoApi {

    private final Store st;

    VideoApi(Store st) {
        this.st = st;
    }

    void register(BackendServer s) {
        s.get("/video/point", r -> Store.arr(video(r.integer("tvContentsId", 0)), "points"));
        s.get("/video/product", r -> {
            int id = r.integer("productId", 0);
            for (JsonElement e : Store.arr(video(r.integer("tvContentsId", 0)), "products")) {
                if (Store.i(e.getAsJsonObject(), "productId") == id) {
                    JsonObject o = new JsonObject();
                    JsonArray one = new JsonArray();
                    one.add(e);
                    o.add("products", one);
                    return o;
                }
            }
            throw new ApiError(400, "ES0004", "no product for this tag");
        });
        s.get("/video/end", r -> Store.arr(video(r.integer("tvContentsId", 0)), "products"));
        s.get("/view", r -> count(r.integer("video_id", 0), "views"));
        s.get("/play", r -> count(r.integer("video_id", 0), "plays"));
    }

    private Object count(int tvContentsId, String key) {
        JsonObject v = video(tvContentsId);
        v.addProperty(key, Store.i(v, key) + 1);
        return BackendServer.success();
    }

    private JsonObject video(int tvContentsId) {
        JsonObject all = st.seed.has("videoCommerce") ? st.seed.getAsJsonObject("videoCommerce") : new JsonObject();
        JsonElement v = all.get(String.valueOf(tvContentsId));
        return v == null ? new JsonObject() : v.getAsJsonObject();
    }
}

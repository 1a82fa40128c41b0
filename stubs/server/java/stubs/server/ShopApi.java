// Backend stand-in (stubs/server), the shopping-box host (reached under /coocha): the boxes of deals
// (seed "shoppingBoxes") and their exposure and click logs, which it keeps in Store.logs.
package stubs.server;

import com.google.gson.JsonObject;

import stubs.server.BackendServer.Req;
import stubs.server.BackendServer.Res;

class ShopApi {

    private final Store st;

    ShopApi(Store st) {
        this.st = st;
    }

    void register(BackendServer s) {
        s.get("/common/shpping_box_list.json", r -> {
            JsonObject o = answer();
            o.addProperty("datetime", r.str("datetime", Store.now()));
            o.add("boxList", Store.arr(st.seed, "shoppingBoxes"));
            return Res.json(o);
        });
        s.post("/common/shpping_box_view_log.json", r -> log("view", r));
        s.post("/common/shpping_box_click_log.json", r -> log("click", r));
    }

    private Res log(String kind, Req r) {
        st.logs.add("shopping box " + kind + " " + r.params);
        return Res.json(answer());
    }

    private static JsonObject answer() {
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        o.addProperty("msg", "success");
        return o;
    }
}

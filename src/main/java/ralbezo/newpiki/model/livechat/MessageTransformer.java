/*
 * Holds one static Gson instance shared by the class and declares no methods.
 */
package ralbezo.newpiki.model.livechat;

import com.google.gson.Gson;

public class MessageTransformer {
    private static final Gson gson = new Gson();
}

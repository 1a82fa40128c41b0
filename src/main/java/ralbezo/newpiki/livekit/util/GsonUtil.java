/*
 * Thin Gson wrappers that build a fresh Gson on every call, configured per method, to test, parse
 * or serialize JSON text. fromJsonArray and fromJsonMap use a default Gson, while fromJson and
 * toSerializeNullsJson register StringConverter.
 */
package ralbezo.newpiki.livekit.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class GsonUtil {

    /**
     * parse throws JsonSyntaxException on malformed text rather than returning false; isObject
     * behaves the same.
     */
    public static boolean isArray(String string){
        JsonParser parser = new JsonParser();
        return parser.parse(string).isJsonArray();
    }

    public static boolean isObject(String string){
        JsonParser parser = new JsonParser();
        return parser.parse(string).isJsonObject();
    }

    public static <T> T fromJson(String resultValue, Type type){
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        gsonBuilder.registerTypeAdapter(String.class, new StringConverter());
        Gson gson = gsonBuilder.create();
        return gson.fromJson(resultValue, type);
    }

    public static <T> T fromJsonArray(String resultValue, Type type){
        Gson gson = new Gson();
        return gson.fromJson(resultValue, type);
    }

    public static <T> T fromJsonMap(String resultValue, Type type){
        Gson gson = new Gson();
        return gson.fromJson(resultValue, type);
    }

    public static String toJson(Object src) {
        // Pretty printing adds newlines and indentation, and null fields are left out because
        // serializeNulls is not set.
        GsonBuilder gsonBuilder = new GsonBuilder().setPrettyPrinting();
        Gson gson = gsonBuilder.create();

        return gson.toJson(src);
    }

    /**
     * Null fields are left out here as well, since serializeNulls is not called on this builder.
     */
    public static String toSerializeNullsJson(Object src){
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(String.class, new StringConverter());
        gsonBuilder.registerTypeAdapter(Long.class, new LongConverter());
        gsonBuilder.disableHtmlEscaping();
        Gson gson = gsonBuilder.create();

        return gson.toJson(src);
    }
}

/*
 * Retrofit converter for JSON APIs whose useful value sits under the first top-level key of the
 * response object. fromBody takes the charset from the response MIME type, falling back to the
 * configured one (UTF-8 by default), parses the body into a JsonObject and then deserializes only
 * the first member's value into the requested type. toBody serializes with the same Gson and
 * charset and wraps the bytes in JsonTypedOutput, whose MIME type names that charset. Parse
 * failures are logged to Crashlytics together with whatever JSON was parsed, then rethrown as
 * ConversionException.
 */
package ralbezo.newpiki.utils.network;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

import ralbezo.newpiki.utils.Logs;

/**
 * A {@link Converter} which uses GSON to serialize instances of Java objects to JSON.
 */
public class RetrofitGsonConverter implements Converter {

    public static final String TAG = "RetrofitGsonConverter";

    /**
     * Shared by both directions, so request and response formats follow the same Gson settings.
     */
    private Gson gson;
    private String charset;

    public RetrofitGsonConverter(Gson gson) {
        this(gson, "UTF-8");
    }

    public RetrofitGsonConverter(Gson gson, String charset) {
        this.gson = gson;
        this.charset = charset;
    }

    /**
     * Reads line by line and appends '\n' after each line, so the result always ends with a
     * newline and "\r\n" endings come back as "\n". The reader uses the platform default charset.
     * A read error stops reading and returns what was gathered so far, and the stream is closed in
     * every case.
     */
    private String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        String charset = this.charset;
        if (body.mimeType() != null) {
            // parseCharset returns the fallback when the type has no charset parameter:
            // "application/json; charset=EUC-KR" gives EUC-KR, plain "application/json" keeps the
            // configured charset.
            charset = MimeUtil.parseCharset(body.mimeType(), charset);
        }
        JsonObject jsonObject = null;
        Object object = null;
        try {
            // Logged before parsing so a later crash report shows this converter was entered; a
            // failure of Crashlytics itself is ignored.
            FirebaseCrashlytics.getInstance().log(getClass().getName());
        } catch (Exception e) {
        }
        try (InputStreamReader isr = new InputStreamReader(body.in(), charset)) {

            // The body must be a JSON object: a top-level array or primitive throws here, and an
            // empty body makes fromJson return null, so entrySet throws. Either way it ends as a
            // ConversionException.
            jsonObject = gson.fromJson(isr, JsonObject.class);

            // the payload is the value of the first top-level member
            Iterator<Map.Entry<String, JsonElement>> iter = jsonObject.entrySet().iterator();

            // For {"data": {...}, "code": 0} only the value of "data" is converted, since
            // JsonObject keeps members in document order. An empty object {} yields null.
            if (iter.hasNext()) {
                JsonElement obj = jsonObject.get(iter.next().getKey());
                object = gson.fromJson(obj, type);
            }
            return object;
        } catch (Exception e) {
            if (Logs.isDebug) e.printStackTrace();
            try {
                // jsonObject is still null when the failure came from parsing itself; otherwise
                // the whole parsed body is logged to aid diagnosis.
                FirebaseCrashlytics.getInstance().log("jsonObject : " + (jsonObject == null ? "null" : jsonObject.toString()));
            } catch(Exception e2) {
            }

            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            // An unknown charset name surfaces as an unchecked AssertionError rather than a
            // checked exception.
            return new JsonTypedOutput(gson.toJson(object).getBytes(charset), charset);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A {@link TypedOutput} for a json post.
     */
    public static class JsonTypedOutput implements TypedOutput {

        private final byte[] jsonBytes;
        private final String mimeType;

        public JsonTypedOutput(byte[] jsonBytes, String charset) {
            this.jsonBytes = jsonBytes;
            // The MIME type names the same charset the bytes were encoded with, so the receiver
            // decodes them the same way.
            this.mimeType = "application/json; charset=" + charset;
        }

        @Override
        public String fileName() {
            return null;
        }

        @Override
        public String mimeType() {
            return mimeType;
        }

        @Override
        public long length() {
            return jsonBytes.length;
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            out.write(jsonBytes);
        }
    }

}

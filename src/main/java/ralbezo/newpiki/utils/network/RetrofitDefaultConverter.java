package ralbezo.newpiki.utils.network;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Gson based {@link Converter} for Retrofit.
 */
public class RetrofitDefaultConverter implements Converter {
    private final Gson gson;
    private String charset;

    /**
     * Create an instance using the given {@link Gson} instance for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public RetrofitDefaultConverter(Gson gson) {
        this(gson, "UTF-8");
    }

    /**
     * Create an instance using the given {@link Gson} instance for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use the specified charset.
     */
    public RetrofitDefaultConverter(Gson gson, String charset) {
        this.gson = gson;
        this.charset = charset;
    }

    @Override
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public Object fromBody(TypedInput typedInput, Type type) throws ConversionException {
        // A charset in the response Content-Type takes precedence. For example, "application/json;
        // charset=EUC-KR" decodes as EUC-KR. The constructor charset applies only when none is
        // named.
        String charset = this.charset;
        if (typedInput.mimeType() != null) {
            charset = MimeUtil.parseCharset(typedInput.mimeType(), charset);
        }
        InputStreamReader isr = null;
        try {
            // Both I/O failures and Gson parse errors surface as ConversionException.
            isr = new InputStreamReader(typedInput.in(), charset);
            return gson.fromJson(isr, type);
        } catch (IOException e) {
            throw new ConversionException(e);
        } catch (JsonParseException e) {
            throw new ConversionException(e);
        } finally {
            // Close failures are swallowed, so they never replace the parsed result or the
            // original exception.
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            // Always encodes with the constructor charset. An unsupported name surfaces as an
            // AssertionError at send time.
            return new JsonTypedOutput(gson.toJson(object).getBytes(charset), charset);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Holds already-encoded JSON, so length() is exact and every writeTo call writes the same
     * bytes.
     */
    public static class JsonTypedOutput implements TypedOutput {
        private final byte[] jsonBytes;
        private final String mimeType;

        public JsonTypedOutput(byte[] jsonBytes, String charset) {
            this.jsonBytes = jsonBytes;
            // The declared charset always matches the one the bytes were encoded with.
            this.mimeType = "application/json; charset=" + charset;
        }

        @Override public String fileName() {
            return null;
        }

        @Override public String mimeType() {
            return mimeType;
        }

        @Override public long length() {
            return jsonBytes.length;
        }

        @Override public void writeTo(OutputStream out) throws IOException {
            out.write(jsonBytes);
        }
    }
}

/*
 * Carries a failed request's status, error code and error text as an unchecked exception. Gson
 * builds it through the nested Deserializer named in @JsonAdapter, which reads the three keys
 * itself and calls the constructor. The exception message is therefore always the code and the
 * text joined by ": ".
 */
package ralbezo.newpiki.exception;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

/**
 * An error answered by the server: its body {"code": ..., "message": ...}, or a status with no
 * body. Read from JSON field by field (a Throwable's own fields are not Gson's to set).
 */
@JsonAdapter(FailureException.Deserializer.class)
public class FailureException extends RuntimeException {

    private final int status;
    private final String errorCode;
    private final String errorMessage;

    public FailureException(int status, String errorCode, String errorMessage) {
        // A null code or text is joined as the word null, so (404, null, null) gives the message
        // "null: null".
        super(errorCode + ": " + errorMessage);
        this.status = status;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public static class Deserializer implements JsonDeserializer<FailureException> {
        @Override
        public FailureException deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A JSON null or any non-object, such as an array or a bare string, gives null instead
            // of an exception object.
            if (json == null || !json.isJsonObject()) {
                return null;
            }
            JsonObject object = json.getAsJsonObject();
            // Each key is optional. A missing or JSON-null status becomes -1, and a missing code
            // or message becomes an empty string, so {"code":"E1","message":"x"} gives status -1
            // and message "E1: x".
            int status = object.has("status") && !object.get("status").isJsonNull() ? object.get("status").getAsInt() : -1;
            String code = object.has("code") && !object.get("code").isJsonNull() ? object.get("code").getAsString() : "";
            String message = object.has("message") && !object.get("message").isJsonNull() ? object.get("message").getAsString() : "";
            return new FailureException(status, code, message);
        }
    }
}

/*
 * Gson adapter for String values. Reading returns the element's primitive value as text. Writing
 * maps a null reference or the exact text "null" to an empty JSON string and emits any other
 * string unchanged.
 */
package ralbezo.newpiki.livekit.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

// Serializes null strings (and the literal "null") as empty strings.
public class StringConverter implements JsonSerializer<String>, JsonDeserializer<String> {

	@Override
	public String deserialize(JsonElement loJsonElement, Type loType, JsonDeserializationContext loJsonDeserializationContext)
			throws JsonParseException {
		// getAsJsonPrimitive throws if the element is an object or array; number and boolean
		// primitives come back as their text, e.g. 42 becomes "42".
		return loJsonElement.getAsJsonPrimitive().getAsString();
	}

	@Override
	public JsonElement serialize(String stValue, Type loType, JsonSerializationContext loJsonSerializationContext) {
		// The comparison is case-sensitive, so "NULL" or "Null" is written as-is.
		if (stValue != null && !stValue.equals("null")) {
			return new JsonPrimitive(stValue.toString());
		} else {
			return new JsonPrimitive("");
		}
	}
}

package ralbezo.newpiki.livekit.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

// Serializes null Longs as 0, and reads numbers given as text or as empty strings.
public class LongConverter implements JsonSerializer<Long>, JsonDeserializer<Long> {

	/**
	 * An empty or "null" string reads as 0; any other primitive is read as a long, so "12" and 12
	 * both give 12L.
	 */
	@Override
	public Long deserialize(JsonElement loJsonElement, Type loType, JsonDeserializationContext loJsonDeserializationContext)
			throws JsonParseException {
		String value = loJsonElement.getAsJsonPrimitive().getAsString();
		if (value.isEmpty() || value.equals("null")) {
			return 0L;
		}
		try {
			return loJsonElement.getAsLong();
		} catch (NumberFormatException e) {
			throw new JsonParseException(e);
		}
	}

	@Override
	public JsonElement serialize(Long lValue, Type loType, JsonSerializationContext loJsonSerializationContext) {
		// null becomes 0 so the field is never missing from the JSON.
		return new JsonPrimitive(lValue != null ? lValue : 0L);
	}
}

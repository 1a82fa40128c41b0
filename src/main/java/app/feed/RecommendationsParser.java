/*
 * Turns a recommendations JSON response into a TBRecommendationsResponse. Each top-level member
 * other than "session" is parsed as a placement through a Gson whose item adapter,
 * ItemDeserializer, sets the publisher id on each item and groups its tracking pixels by event.
 * The adapter also strips fields according to the publisher's TaboolaApi raw-data settings and
 * keeps the remaining fields as raw JSON strings. After parsing, each item is linked back to its
 * placement.
 */
package app.feed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.taboola.android.api.TBPlacement;
import com.taboola.android.api.TBPublisherApi;
import com.taboola.android.api.TBRecommendationItem;
import com.taboola.android.api.TBRecommendationsResponse;
import com.taboola.android.api.TBTrackingPixel;
import com.taboola.android.api.TaboolaApi;

import app.view.metrics.Logger2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecommendationsParser {

    public TBRecommendationsResponse deserializeTBRecommendationsResponse(String publisherId, String responseJson) {
        // Malformed JSON throws from the parser; a root that is not an object throws
        // IllegalStateException in deserialize.
        JsonElement json = new JsonParser().parse(responseJson);
        return new PlacementsDeserializer(publisherId).deserialize(json);
    }

    public static class PlacementsDeserializer {
        public final String publisherId;
        public Gson gson;

        public PlacementsDeserializer(String publisherId) {
            this.publisherId = publisherId;
            // Binds only @Expose fields and sends every TBRecommendationItem through
            // ItemDeserializer for this publisher.
            this.gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().registerTypeAdapter(TBRecommendationItem.class, new ItemDeserializer(publisherId)).create();
        }

        public TBRecommendationsResponse deserialize(JsonElement root) {
            Logger2.d("TaboolaApi", "response json : " + root);
            TBRecommendationsResponse response = new TBRecommendationsResponse();
            Map<String, TBPlacement> placementMap = new HashMap<>();
            JsonObject rootObject = root.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entries = rootObject.entrySet();
            for (Map.Entry<String, JsonElement> entry : entries) {
                // "session" matches in any letter case and must be a JSON primitive for
                // getAsString.
                if (entry.getKey().equalsIgnoreCase("session")) {
                    response.setSession(entry.getValue().getAsString());
                } else {
                    TBPlacement placement = gson.fromJson(entry.getValue(), TBPlacement.class);
                    placement.setPublisherId(publisherId);
                    for (TBRecommendationItem item : placement.getItems()) {
                        // The item adapter never sees the placement, so the back-link is set here
                        // after the placement is built.
                        item.setPlacement(placement);
                    }
                    // A HashMap keyed by the member name, so the response order of placements is
                    // not kept.
                    placementMap.put(entry.getKey(), placement);
                }
            }
            response.setPlacementsMap(placementMap);
            return response;
        }
    }

    public static class ItemDeserializer implements JsonDeserializer<TBRecommendationItem> {
        public final String publisherId;
        public Gson gson;
        /**
         * Weakly held publisher API, fetched again from TaboolaApi whenever it is unset or has
         * been cleared.
         */
        public WeakReference<TBPublisherApi> publisherApiRef;

        public ItemDeserializer(String publisherId) {
            this.publisherId = publisherId;
            this.gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }

        @Override
        public TBRecommendationItem deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            // This inner Gson has no item adapter registered, so it binds the @Expose fields
            // directly without calling back into this method.
            final TBRecommendationItem item = gson.fromJson(jsonElement, TBRecommendationItem.class);
            item.setPublisherId(publisherId);
            // The same tree that was passed in; the removals below change it, and the extras are
            // built from what remains.
            final JsonObject object = jsonElement.getAsJsonObject();
            if (publisherApiRef == null || publisherApiRef.get() == null) {
                this.publisherApiRef = new WeakReference<>(TaboolaApi.getInstance(publisherId));
            }

            JsonArray pixelsArray = object.getAsJsonArray("pixels");
            if (pixelsArray != null) {
                try {
                    // Groups pixel URLs by event: two pixels with event "a" and one with event "b"
                    // give a → [url1, url2] and b → [url3].
                    HashMap<String, List<String>> map = new HashMap<>();
                    for (JsonElement pixelElement : pixelsArray) {
                        TBTrackingPixel pixel = gson.fromJson(pixelElement, TBTrackingPixel.class);
                        if (map.containsKey(pixel.getEvent())) {
                            List<String> list = map.get(pixel.getEvent());
                            list.add(pixel.getUrl());
                            map.put(pixel.getEvent(), list);
                        } else {
                            map.put(pixel.getEvent(), new ArrayList<String>() {{
                                add(pixel.getUrl());
                            }});
                        }
                    }
                    item.setTrackingPixelMap(map);
                } catch (Exception e) {
                    // A failing pixel entry leaves the item with no pixel map, while the rest of
                    // the item is still built.
                    Logger2.e("TaboolaApi", "TBRecommendationItem deserialize error: " + e.getLocalizedMessage());
                }
            }

            boolean isFullRawData = publisherApiRef.get().isEnabledFullRawDataResponse();

            // Typed fields were already bound at the start, so removing origin, url, id and pixels
            // affects only the extras map.
            if (!isFullRawData) {
                Set<String> unnecessaryFieldsFullRawData = new HashSet<>();
                unnecessaryFieldsFullRawData.add("origin");
                unnecessaryFieldsFullRawData.add("url");
                unnecessaryFieldsFullRawData.add("id");
                unnecessaryFieldsFullRawData.add("pixels");
                for (String s : unnecessaryFieldsFullRawData) {
                    object.remove(s);
                }
            }

            // When both raw modes are off, description, name and branding are dropped as well, and
            // thumbnail too unless image-load override is on.
            if (!publisherApiRef.get().isEnabledRawDataResponse() && !isFullRawData) {
                Set<String> unnecessaryFields = new HashSet<>();
                if (!publisherApiRef.get().isOverrideImageLoad()) {
                    unnecessaryFields.add("thumbnail");
                }
                unnecessaryFields.add("description");
                unnecessaryFields.add("name");
                unnecessaryFields.add("branding");
                for (String s : unnecessaryFields) {
                    object.remove(s);
                }
            }

            Map<String, String> extras = new HashMap<>();
            Set<Map.Entry<String, JsonElement>> set = object.entrySet();
            for (Map.Entry<String, JsonElement> elementEntry : set) {
                String key = elementEntry.getKey();
                // Uses the element's JSON text, so strings keep their quotes: a "title" of Hi is
                // stored as "\"Hi\"".
                String value = elementEntry.getValue().toString();
                extras.put(key, value);
            }
            item.setExtraDataMap(extras);
            return item;
        }
    }

}

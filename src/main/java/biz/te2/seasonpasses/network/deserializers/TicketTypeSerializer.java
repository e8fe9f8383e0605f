/*
 * Gson adapter that turns a TicketType into its string key and back, so the enum travels in JSON
 * as that key and not as its constant name; register it with a Gson instance for the enum to be
 * handled this way.
 */
package biz.te2.seasonpasses.network.deserializers;

import biz.te2.seasonpasses.model.enums.TicketType;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class TicketTypeSerializer implements JsonDeserializer<TicketType>, JsonSerializer<TicketType> {

    @Override
    public TicketType deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) {
        // Reads the element as a string, so the JSON value must be a primitive; resolving the key
        // to a constant is left wholly to fromKey.
        return TicketType.fromKey(json.getAsString());
    }

    @Override
    public JsonElement serialize(TicketType src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Writes the key itself, so it must match what fromKey accepts for a value to survive a
        // write then read.
        return new JsonPrimitive(src.getKey());
    }
}

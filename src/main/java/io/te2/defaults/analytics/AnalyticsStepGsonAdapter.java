/*
 * Lets Gson write and read AnalyticsStep values polymorphically by wrapping each one as {"type":
 * name, "step": body}. Two static maps translate type names to class names and back; the
 * constructor fills them, and "USERS" to UsersAnalyticsStep is the only pair. serialize finds the
 * type name from the runtime class. deserialize goes the other way: it loads the class by name and
 * lets the context decode the body as that class.
 */
package io.te2.defaults.analytics;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.renvodex.te2.core.analytics.processor.AnalyticsStep;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsStepGsonAdapter implements JsonSerializer<AnalyticsStep>, JsonDeserializer<AnalyticsStep> {

    private static final String TYPE_NAME = "type";
    private static final String INSTANCE = "step";

    private static final String TYPE_USERS = "USERS";

    /**
     * Static and shared by all instances; each construction puts the same pairs again, so building
     * several adapters leaves the contents unchanged.
     */
    private static final Map<String, String> typeToClassNameMap = new HashMap<>();

    private static final Map<String, String> classNameToTypeMap = new HashMap<>();

    public AnalyticsStepGsonAdapter() {
        typeToClassNameMap.put(TYPE_USERS, UsersAnalyticsStep.class.getName());

        // Reverse map
        for (Map.Entry<String,String> typeToClassNameMapEntry : typeToClassNameMap.entrySet()) {
            classNameToTypeMap.put(typeToClassNameMapEntry.getValue(), typeToClassNameMapEntry.getKey());
        }
    }

    @Override
    public AnalyticsStep deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext
            jsonDeserializationContext) throws
            JsonParseException {
        final JsonObject jsonObject = jsonElement.getAsJsonObject();
        // If "type" is absent, get returns null and getAsString below throws NullPointerException.
        final JsonPrimitive jsonPrimitive = (JsonPrimitive) jsonObject.get(TYPE_NAME);

        final String typeName = jsonPrimitive.getAsString();
        // Only "USERS" resolves; any other name leaves className null.
        final String className = typeToClassNameMap.get(typeName);
        final Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.e(getClass().getName(), e.getMessage());
            // An unloadable class is logged and yields null instead of an exception.
            return null;
        }
        // Decodes the "step" body as the concrete class, for example UsersAnalyticsStep when the
        // type is "USERS".
        return jsonDeserializationContext.deserialize(jsonObject.get(INSTANCE), clazz);
    }

    @Override
    public JsonElement serialize(AnalyticsStep AnalyticsStep, Type type, JsonSerializationContext
            jsonSerializationContext) {

        final JsonObject jsonObject = new JsonObject();
        final String className = AnalyticsStep.getClass().getName();
        // A class missing from the map gives null, which addProperty writes as a JSON null.
        final String typeName = classNameToTypeMap.get(className);
        jsonObject.addProperty(TYPE_NAME, typeName);
        // Serializing through the context uses the object's runtime class, so the concrete
        // subclass's fields are written.
        jsonObject.add(INSTANCE, jsonSerializationContext.serialize(AnalyticsStep));
        return jsonObject;
    }

}

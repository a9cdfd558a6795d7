/*
 * Hands out one shared processor, and every method delegates to a single Gson instance.
 */
package com.rentavik.lib.util.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentavik.lib.network.beans.ResponseBean;

import java.util.List;

public final class JsonProcessorFactory {

    private static final IJsonProcessor GSON_PROCESSOR = new IJsonProcessor() {
        private final Gson mGson = new Gson();

        @Override
        public Object fromJson(String json) {
            // The one-argument read always parses into ResponseBean.
            return mGson.fromJson(json, ResponseBean.class);
        }

        @Override
        public Object fromJson(String json, Class<?> clazz) {
            return mGson.fromJson(json, clazz);
        }

        @Override
        public List fromJsonToListOfStrings(String json) {
            // The anonymous TypeToken subclass keeps the List<String> element type, which a plain
            // List.class would lose; the result is returned as a raw List.
            return mGson.fromJson(json, new TypeToken<List<String>>() { }.getType());
        }

        @Override
        public String toJson(Object object) {
            return mGson.toJson(object);
        }
    };

    public static IJsonProcessor getCurrentJsonProcessor() {
        return GSON_PROCESSOR;
    }

    private JsonProcessorFactory() {
    }
}

/*
 * Converts between JSON text and objects, including a typed read and string lists.
 */
package com.rentavik.lib.util.json;

import java.util.List;

public interface IJsonProcessor {
    /**
     * Reads an ad server response.
     */
    Object fromJson(String json);

    Object fromJson(String json, Class<?> clazz);

    List fromJsonToListOfStrings(String json);

    String toJson(Object object);
}

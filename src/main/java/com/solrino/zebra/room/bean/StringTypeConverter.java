/*
 * Converts a list of strings to a JSON string and back with Gson. A null input string comes back
 * as an empty list instead of null.
 */
package com.solrino.zebra.room.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class StringTypeConverter {
    Gson gson = new Gson();

    public String someObjectListToString(List<String> someObjects) {
        return gson.toJson(someObjects);
    }

    public List<String> stringToSomeObjectList(String data) {
        if (data == null) {
            // Collections.emptyList() cannot be modified, so callers that want to add to the
            // result must copy it first.
            return Collections.emptyList();
        }
        // The anonymous TypeToken subclass keeps the generic type List<String>, which erasure
        // would otherwise lose, so that Gson builds a list of strings.
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        return gson.fromJson(data, listType);
    }
}

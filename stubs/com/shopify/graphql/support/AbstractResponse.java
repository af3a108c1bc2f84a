// Stands in for Shopify's graphql-support library (not served by any registry): its
// AbstractResponse, one object of a reply with its fields by name.
package com.shopify.graphql.support;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AbstractResponse {
    /** The fields by name: objects as AbstractResponse, lists as List, scalars as the reply gives them. */
    public final HashMap<String, Object> responseData = new HashMap<>();

    /** The value of a field, or null when the reply did not hold it. */
    public Object get(String field) {
        return responseData.get(field);
    }

    /** The key a field is stored under. */
    public String getFieldName(String field) {
        return field;
    }

    public ID getId() {
        return (ID) get("id");
    }

    /** Reads every field of a reply object into this one. */
    public AbstractResponse fill(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            responseData.put(key, read(key, json.opt(key)));
        }
        return this;
    }

    private Object read(String field, Object value) {
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(read(field, array.opt(i)));
            }
            return list;
        }
        if (value instanceof JSONObject) {
            return child(field, (JSONObject) value).fill((JSONObject) value);
        }
        return value == null || value == JSONObject.NULL ? null : scalar(field, value);
    }

    /** The object a field's reply object is read into; the typed responses name their fields' types. */
    protected AbstractResponse child(String field, JSONObject json) {
        return new AbstractResponse();
    }

    /** A scalar field's value: an id becomes an ID, the rest stays as the reply gives it. */
    protected Object scalar(String field, Object value) {
        return field.equals("id") ? new ID((String) value) : value;
    }
}

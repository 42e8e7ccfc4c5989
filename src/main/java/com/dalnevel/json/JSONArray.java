/*
 * Adds no behavior to org.json.JSONArray; the string constructor parses JSON text and throws
 * JSONException when it is malformed.
 */
package com.dalnevel.json;

import org.json.JSONException;

/** The platform's org.json array. */
public class JSONArray extends org.json.JSONArray {
    public JSONArray() {
    }

    public JSONArray(String json) throws JSONException {
        super(json);
    }
}

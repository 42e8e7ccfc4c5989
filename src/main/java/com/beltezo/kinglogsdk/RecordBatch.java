package com.beltezo.kinglogsdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Batch records will be posted to server.
 */

class RecordBatch {
    /**
     * Use json string for post request.
     */
    private List<String> records;

    /**
     * A null record leaves the list null; toJson then produces an empty "records" array.
     */
    RecordBatch(String record) {
        if (record != null) {
            records = new ArrayList<String>();
            records.add(record);
        }
    }

    RecordBatch(List<String> records) {
        this.records = records;
    }

    /**
     * Produces {"records":[{"value":{...}}, ...]}. A record that is not a JSON object is skipped
     * and the remaining records are still included.
     */
    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONArray arr = new JSONArray();
            if (records != null && !records.isEmpty()) {
                for (String record : records) {
                    try {
                        JSONObject r = new JSONObject();
                        r.put("value", new JSONObject(record));
                        arr.put(r);
                    } catch (JSONException e) {
                        //skip record that is not a JSON object
                    }
                }
            }

            json.put("records", arr);
        } catch (JSONException e) {
            //no-op
        }
        return json;
    }
}

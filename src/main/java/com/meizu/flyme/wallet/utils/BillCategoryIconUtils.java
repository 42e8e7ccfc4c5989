/*
 * Builds category icon entries from a bundled JSON array of objects that each have a name and a
 * color. The asset is read and parsed again on every call, and nothing is cached.
 */
package com.meizu.flyme.wallet.utils;

import android.content.Context;

import com.meizu.flyme.wallet.entry.CategoryIconEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillCategoryIconUtils {
    private BillCategoryIconUtils() {}

    private static List<CategoryIconEntry> loadData(Context context) {
        List<CategoryIconEntry> entrys = new ArrayList<>();

        String json = FileUtils.getAssetsString(context, "default_category_info.json");

        JSONArray array;
        try {
            // If a JSONException occurs part-way, the entries parsed before it are returned;
            // unreadable JSON gives an empty list.
            array = new JSONArray(json);
            int length = array.length();
            String name;
            int color;
            JSONObject itemObject;
            for (int i = 0; i < length; i++) {
                itemObject = array.getJSONObject(i);
                name = itemObject.getString("name");
                // The color string goes through ColorUtil with a fixed int as its second argument.
                color = ColorUtil.parseColor(itemObject.getString("color"), -152319);
                entrys.add(new CategoryIconEntry(name, color));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return entrys;
    }

    public static List<CategoryIconEntry> getAllCategoryIcon(Context context) {
        return loadData(context);
    }

    /**
     * Parses the whole file again just to count the entries.
     */
    public static int getAllCategoryIconNumber(Context context) {
        return loadData(context).size();
    }
}

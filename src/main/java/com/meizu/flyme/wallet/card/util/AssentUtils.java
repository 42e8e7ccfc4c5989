/*
 * Reads a text asset line by line and joins the lines into one string, for JSON where line breaks
 * do not matter. On any exception the trace is printed and whatever was read so far is returned,
 * which is empty if the asset could not be opened; the reader is closed in finally.
 */
package com.meizu.flyme.wallet.card.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssentUtils {
    public static String getJsonFromAssent(Context context, String path) {
        StringBuilder result = new StringBuilder();
        BufferedReader reader = null;
        try {
            AssetManager assetManager = context.getAssets();
            reader = new BufferedReader(new InputStreamReader(assetManager.open(path)));
            String jsonRawData;
            while ((jsonRawData = reader.readLine()) != null) {
                // readLine strips line endings and none are added back, so "a\nb" becomes "ab".
                result.append(jsonRawData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
        }

        return result.toString();
    }
}

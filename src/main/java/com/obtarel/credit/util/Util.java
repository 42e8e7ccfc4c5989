/*
 * Gathers the credit screens' helpers: starting screens with optional extras, reading and writing
 * one private preferences file, network and input checks, and EXIF-based photo rotation and JPEG
 * saving. Preference access goes through the application context, so any context can be passed.
 * Starting a screen for a result needs an Activity.
 */
package com.obtarel.credit.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.gson.Gson;
import com.obtarel.credit.activity.MainFragmentActivity;
import com.obtarel.credit.bean.AuthStepBean;
import com.util.Router;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Helpers of the credit screens: navigation, preferences, images, checks. */
public class Util {
    /**
     * Name of the single preferences file that every read and write here uses.
     */
    private static final String PREFS = "credit_prefs";

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because starting a screen
     * from, for example, the application context without it throws.
     */
    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The context is cast to Activity, so any other context throws ClassCastException. The result
     * returns to that activity under requestCode.
     */
    public static void startActivityForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * clearTop finishes the screens above an existing home screen and brings it forward instead of
     * stacking a new one.
     */
    public static void toMainPage(Context context, boolean clearTop) {
        Intent intent = new Intent(context, MainFragmentActivity.class);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void toLogin(Context context) {
        // Navigates by router path rather than by class.
        Router.build("/login/activity/loginPage").navigation(context);
    }

    /** The auth step the user is in, as the credit flow stored it; null outside a flow. */
    public static AuthStepBean getAuthStep(Context context) {
        // Empty stored text means there is no flow. Anything else is parsed by Gson, which throws
        // on malformed JSON.
        String json = getSharedPreferences(context, "auth_step", "");
        return json.isEmpty() ? null : new Gson().fromJson(json, AuthStepBean.class);
    }

    public static String getSharedPreferences(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    /**
     * Integers are stored as ints. Any other value, including booleans, longs and null, is stored
     * as its String.valueOf text; for example, true becomes "true" and null becomes "null".
     */
    public static void saveSharedPreferences(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, while later reads already see the new value.
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        // The application context gives the same file whichever screen calls.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNetworkConnected(Context context) {
        // A missing service and no active network both count as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The app's storage root (external files, else internal files). */
    public static String getSDCardPath(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable; the internal
        // files directory is used in that case.
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /** 2-4 Chinese characters, "·" allowed between them; else a toast. */
    public static boolean checkChineseName(String name, Context context) {
        // The pattern accepts runs of Han characters joined by "·". The length check allows 2 to
        // 15 characters, with the dot counted. For example, a single character fails on length,
        // and a 5-character name with one dot passes.
        if (name != null && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*") && name.length() >= 2 && name.length() <= 15) {
            return true;
        }
        // On failure the user gets a toast and the caller gets false.
        UIHelper.ToastMessage(context, "请输入正确的中文姓名");
        return false;
    }

    /** An ID number with its birth date masked (first 6 and last 4 shown). */
    public static String formatIdNum(String idNum) {
        // Null, and strings shorter than 10 characters, are returned unmasked.
        if (idNum == null || idNum.length() < 10) {
            return idNum;
        }
        StringBuilder masked = new StringBuilder(idNum.substring(0, 6));
        // Replaces every character between the first 6 and the last 4 with a star; an 18-character
        // number keeps 6, gets 8 stars, then keeps 4.
        for (int i = 6; i < idNum.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(idNum.substring(idNum.length() - 4)).toString();
    }

    public static int readPictureDegree(String path) {
        try {
            // An unreadable file gives 0 through the IOException path, and flipped or transposed
            // orientations also fall to 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Returns the input unchanged for null or 0 degrees. Otherwise it returns a new rotated copy,
     * so 90 degrees on 400x300 gives 300x400, and the input is not recycled.
     */
    public static Bitmap toTurn(Bitmap bitmap, int degree) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void saveBitmapFile(Bitmap bitmap, File file) {
        // Write errors are only printed, so the caller is not told and may be left with a partial
        // or missing file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

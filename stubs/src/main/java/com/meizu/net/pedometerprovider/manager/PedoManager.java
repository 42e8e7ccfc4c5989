// Stand-in for the vendor pedometer app's client library (com.meizu.net.pedometerprovider), which
// no registry serves: reads the pedometer app's content provider; without that app every day has
// 0 steps and there is no user.
package com.meizu.net.pedometerprovider.manager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meizu.net.pedometerprovider.manager.bean.UInfo;

public class PedoManager {
    public static final Uri STEPS_URI = Uri.parse("content://com.meizu.net.pedometer.provider/steps");
    public static final Uri USER_URI = Uri.parse("content://com.meizu.net.pedometer.provider/user");
    private static PedoManager sInstance;
    private final Context mContext;

    private PedoManager(Context context) {
        mContext = context;
    }

    public static synchronized PedoManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PedoManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /** Steps of the day yyyyMMdd. */
    public int getStepByDate(int date) {
        return readDay(date, "step");
    }

    /** Last update of the day's count, as yyyyMMddHH. */
    public int getLastUpDate(int date) {
        return readDay(date, "last_update");
    }

    public UInfo getUserInfo() {
        try (Cursor c = mContext.getContentResolver().query(USER_URI, new String[] {"user_id"}, null, null, null)) {
            return c != null && c.moveToFirst() ? new UInfo(c.getString(0)) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private int readDay(int date, String column) {
        try (Cursor c = mContext.getContentResolver().query(STEPS_URI, new String[] {column},
                "date = ?", new String[] {String.valueOf(date)}, null)) {
            return c != null && c.moveToFirst() ? c.getInt(0) : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}

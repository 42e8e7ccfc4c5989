/*
 * Reads per-day step data through the pedometer provider's PedoManager and packs it into
 * DateStepInfo. Static helpers check that the pedometer app is installed and recent enough, and
 * open its main page. getDateStepInfo turns a Calendar into a yyyyMMdd integer key and uses that
 * key to ask for steps and the last-update stamp. It derives distance from the steps and rewrites
 * the stamp from yyyyMMddHH digits into a readable time. The two SimpleDateFormat fields are
 * shared by every call on one instance.
 */
package com.meizu.flyme.stepinsurancelib.pedometer;

import android.app.Activity;
import android.content.Context;

import com.meizu.flyme.stepinsurancelib.util.PackageHelper;
import com.meizu.net.pedometerprovider.manager.PedoManager;
import com.meizu.net.pedometerprovider.manager.bean.UInfo;
import com.meizu.net.pedometerprovider.util.PedometerUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PedoHelper {

    public static final String PEDO_PACKAGE_NAME = "com.meizu.net.pedometer";
    /**
     * isPedoVersionEnable requires the installed version code to be at least this value.
     */
    private static final int MIN_PEDO_VERSION = 8;
    //计步器主页面入口的flag
    public static final String ACTION_MAIN_PAGE_FLAG_DOAUTH_FOR_WALLET = "com.meizu.net.pedometer.action_main_page_flag_doauth_for_wallet";
    private PedoManager mManager;
    private SimpleDateFormat mUpdateTimeFormat;
    private SimpleDateFormat mUpdateTimeParser;

    public PedoHelper(Context context) {
        mManager = PedoManager.getInstance(context.getApplicationContext());
        mUpdateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mUpdateTimeParser = new SimpleDateFormat("yyyyMMddHH");
    }

    public DateStepInfo getDateStepInfo(Calendar calendar, DateFormat dateFormat) {
        // Calendar.MONTH is zero-based, hence the +1: month index 2 and day 5 add 305 to the year
        // times 10000.
        int dateFlag = calendar.get(Calendar.YEAR) * 10000
                + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DATE);
        int step = mManager.getStepByDate(dateFlag);
        int distance = 0;
        // Zero steps skip the conversion and leave distance at 0.
        if (step != 0) {
            distance = (int) PedometerUtil.convertStep2Distance(step);
        }
        int lastTime = mManager.getLastUpDate(dateFlag);
        return new DateStepInfo(step, distance, convertUpdateTime(lastTime), dateFormat.format(calendar.getTime()));
    }

    public String getUid() {
        UInfo uinfo = mManager.getUserInfo();
        if (uinfo != null) {
            return uinfo.getUserId();
        }
        return null;
    }

    /**
     * Only a ten-digit value is read as year, month, day and hour, so a valid result always ends
     * in :00:00. Any other length, such as 0 for a day with no update, or a parse failure, gives
     * an empty string.
     */
    private String convertUpdateTime(int lastTime) {
        String timeStr = String.valueOf(lastTime);
        if (timeStr.length() == 10) {
            try {
                Date date = mUpdateTimeParser.parse(timeStr);
                return mUpdateTimeFormat.format(date);
            } catch (Exception e) {
                return "";
            }

        }
        return "";
    }

    public static boolean isPedoInstalled(Context context) {
        return PackageHelper.hasPackageInstalled(context, PEDO_PACKAGE_NAME);
    }

    public static boolean isPedoVersionEnable(Context context) {
        return PackageHelper.getPackageVersionCode(context, PEDO_PACKAGE_NAME) >= MIN_PEDO_VERSION;
    }

    /**
     * Returns false instead of throwing when the pedometer page cannot be started.
     */
    public static boolean startUserCenterActivity(Activity activity) {
        try {
            PedometerUtil.startPedoMainPage(activity, ACTION_MAIN_PAGE_FLAG_DOAUTH_FOR_WALLET);
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}

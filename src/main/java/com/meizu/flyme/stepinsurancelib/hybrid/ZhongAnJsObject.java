/*
 * Exposes a JavaScript bridge through which a page asks for the user's daily step counts over a
 * date range and gets back a JSON string. getUserSteps notifies the listener, looks up the open id
 * through the user manager, walks each day from start to end through the pedometer helper and
 * serialises the list. A missing id, a missing day or a failure to parse or serialise all produce
 * the same error JSON. getJsObjectName returns a fixed bridge name.
 */
package com.meizu.flyme.stepinsurancelib.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.meizu.flyme.stepinsurancelib.R;
import com.meizu.flyme.stepinsurancelib.pedometer.DateStepInfo;
import com.meizu.flyme.stepinsurancelib.pedometer.PedoHelper;
import com.meizu.flyme.stepinsurancelib.user.OpenUser;
import com.meizu.flyme.stepinsurancelib.user.OpenUserManager;
import com.meizu.flyme.stepinsurancelib.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhongAnJsObject {

    public static final boolean TEST = false;

    public interface IGetStepListener{
        void invokeGetStep();
    }

    private Context mContext;
    private IGetStepListener mListener;

    private PedoHelper mPedoHelper;
    /**
     * Keeps the application context rather than the caller's, while the pedometer helper receives
     * the context exactly as passed.
     */
    public ZhongAnJsObject(Context context, IGetStepListener listener){
        mContext = context.getApplicationContext();
        mPedoHelper = new PedoHelper(context);
        mListener = listener;
    }

    @JavascriptInterface
    public String getUserSteps(String startDate, String endDate){
        LogUtil.trace("request get user step:"+startDate+"-"+endDate);
        if(mListener != null){
            // The listener fires before any checks, so it is called even when the request then
            // fails.
            mListener.invokeGetStep();
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String uid = getOpenId();
        if(TextUtils.isEmpty(uid)){
            LogUtil.error("cant get open id!");
            return toErrorJson(mContext.getString(R.string.sil_network_error_retry));
        }
        try {
            Date start = f.parse(startDate);
            Date end = f.parse(endDate);
            int total = 0;
            // An end equal to or before the start leaves total at 0, so only the start day is
            // returned.
            if(start.compareTo(end) < 0){
                // Milliseconds are divided by one day and rounded, so a day shortened to 23 hours
                // by a clock shift still counts as one. For example, a start and end three days
                // apart give a total of 3.
                total = (int) Math.round((end.getTime()-start.getTime())/(1000.0*3600*24));
            }
            LogUtil.trace("request date:"+startDate+",total:"+total+"1");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(start.getTime());
            List<DateStepInfo> stepList = new ArrayList<>(total+1);
            // The do-while runs total+1 times: with a total of 3 it fetches the start day and the
            // next three, which matches the list capacity.
            do{
                DateStepInfo stepInfo = mPedoHelper.getDateStepInfo(cal,f);
                // One missing day fails the whole request instead of returning a partial list.
                if(stepInfo == null){
                    LogUtil.error("cant get step info:"+f.format(cal.getTime()));
                    return toErrorJson(mContext.getString(R.string.sil_network_error_retry));
                }
                stepList.add(stepInfo);

                cal.add(Calendar.DATE,1);
            } while(total-- > 0);
            return toJson(uid, stepList);
        }catch (Exception e){
            LogUtil.error("parse exception stack:");
            e.printStackTrace();
            // Date parse failures and JSON errors from toJson end in the same error result as a
            // missing id.
            return toErrorJson(mContext.getString(R.string.sil_network_error_retry));
        }
    }

    private String getOpenId(){
        String uid = null;
        OpenUser user = OpenUserManager.getInstance().getOpenUser();
        if(user != null){
            uid = user.getOpenId();
        }
        return uid;
    }

    /**
     * On success the result holds uid, errorCode "0", errorMsg and stepList, an object keyed by
     * each day's dateStr; days that share a dateStr overwrite one another.
     */
    private String toJson(String uid, List<DateStepInfo> stepList) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("errorCode", "0");
        object.put("errorMsg", "success");

        JSONObject objectStepList = new JSONObject();

        for(DateStepInfo stepInfo : stepList){
            JSONObject objectStepInfo = new JSONObject();
            objectStepInfo.put("step", stepInfo.step);
            objectStepInfo.put("updatetime", stepInfo.lastUpdateTime);
            objectStepInfo.put("distance", stepInfo.distance);

            objectStepList.put(stepInfo.dateStr, objectStepInfo);
        }

        object.put("stepList", objectStepList);

        return object.toString();
    }

    /**
     * The error result carries only errorCode 1001 and the message, and String.valueOf turns a
     * null message into the text null.
     */
    private String toErrorJson(String errorMsg){
        try {
            JSONObject object = new JSONObject();
            object.put("errorCode", "1001");
            object.put("errorMsg", String.valueOf(errorMsg));
            return object.toString();
        }catch (Exception e){
            return null;
        }
    }

    public String getJsObjectName(){
        return "MzAndroidJs";
    }
}

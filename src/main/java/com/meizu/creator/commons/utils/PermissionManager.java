/*
 * Holds permission state in two places: an in-memory map from key to Boolean on the singleton,
 * filled from JSON by setPermissions and read by checkPermissions, and a per-app accepted flag in
 * SharedPreferences used by the static prompt methods. showEnterPermissionTip picks a permission
 * list for a URL, either a fixed one through showDefualtPermission or the caller's JSON.
 * hasPermission then shows a confirmation dialog until the user accepts once for that app id.
 * Results reach the caller through DialogCallBack.
 */
package com.meizu.creator.commons.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meizu.creator.commons.R;
import com.meizu.logger.Logger;
import com.taobao.weex.utils.MD5Util;

import flyme.support.v7.app.AlertDialog;

import java.util.HashMap;

public class PermissionManager {
    private static final String TAG = PermissionManager.class.getSimpleName();
    /**
     * volatile together with the double-checked lock in getInstance ensures a thread sees a fully
     * built instance.
     */
    private static volatile PermissionManager INSTANCE;

    public static PermissionManager getInstance(){
        if(INSTANCE == null) {
            synchronized (PermissionManager.class) {
                if(INSTANCE == null) {
                    INSTANCE = new PermissionManager();
                }
            }
        }
        return INSTANCE;
    }

    public interface DialogCallBack {
        void onNegative();

        void onPositive();
    }

    /**
     * Values are Booleans, and keys that were never set count as granted.
     */
    private HashMap<String , Object > permissions = new HashMap<>();

    public boolean checkPermissions(String key){
        if(permissions == null || !permissions.containsKey(key)){
            return true;
        }
        // The cast relies on every value being a Boolean, which both setPermissions and
        // updatePermissionByKey keep.
        return ((Boolean)permissions.get(key)).booleanValue() ;
    }

    public void setPermissions(String json){
        if(TextUtils.isEmpty(json)){
            return ;
        }
        if(permissions == null){
            return ;
        }
        // Expects an array of objects with "key" and "permission":
        // [{"key":"Camera","permission":false}] makes checkPermissions("Camera") false. Entries
        // with an empty key or no permission are skipped, and repeated keys overwrite earlier
        // ones.
        JSONArray jsonArray = JSONArray.parseArray(json);
        int size = jsonArray.size();
        for(int i = 0 ; i < size ; i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String key = jsonObject.getString("key");
            Boolean permission = jsonObject.getBoolean("permission");
            if(!TextUtils.isEmpty(key) && permission != null){
                permissions.put(key ,permission);
            }
        }
    }

    public void updatePermissionByKey(String key ,boolean isPermission){
        if(TextUtils.isEmpty(key)){
            return ;
        }
        if(permissions == null){
            return ;
        }
        permissions.put(key,isPermission);
    }

    // 移除缓存的权限授权状态
    public static void removePermissionCache(Context context, String appId){
        // Resets the stored accepted flag to false, so the next hasPermission call for this id
        // shows the dialog again. The id must match the one hasPermission used, which
        // showEnterPermissionTip derives as the MD5 of the URL host.
        SharedPreferencesUtil.setParam(context.getApplicationContext(),appId,false);
    }


    /**
     * 反馈和京东快递小程序使用固定的权限列表
     * @param context
     * @param url
     * @param title
     * @param permission
     * @param onCallBack
     */
    public static void showEnterPermissionTip(Context context,String url,String title,String permission ,final DialogCallBack onCallBack){
        // Four fixed URLs use the built-in list and a title from resources. Other URLs use the
        // caller's permission JSON, or go straight to onPositive when that JSON is empty. An empty
        // URL returns without calling back.
        if(TextUtils.isEmpty(url)){
            return;
        }
        Uri uri = Uri.parse(url);
        boolean isFeedback = url.equals("creator://com.meizu.feedback.sdk")
                || url.equals("creator://com.meizu.feedback.sdkv2");

        boolean isJdExpressage = url.equals("creator://com.meizu.assistant.jd.expressage")
                || url.equals("creator://com.meizu.assistant.jd.expressagev2");
        if(isFeedback || isJdExpressage){
            Resources resources = context.getResources();
            if(resources == null){
                return ;
            }
            showDefualtPermission(context
                    , isFeedback              // 是否是反馈小程序
                    , resources.getString(isFeedback ? R.string.alert_dialog_feedback : R.string.alert_dialog_jd)
                    , MD5Util.getMD5String(uri.getHost())
                    ,onCallBack);
        }else {
            if(!TextUtils.isEmpty(permission)) {
                hasPermission(context, title, MD5Util.getMD5String(uri.getHost()), permission, onCallBack);
            }else {
                if (onCallBack != null){
                    onCallBack.onPositive();
                }
            }
        }
    }


    /**
     * showDefualtPermission
     * @param context
     * @param isFeedback        是否是反馈小程序，为true时额外添加定位权限
     * @param title
     * @param appId
     * @param onCallBack
     */
    public static void showDefualtPermission(final Context context,boolean isFeedback, String title, String appId, final DialogCallBack onCallBack){
        // Builds [{"key":"Internet",...}] and adds the Location entry when isFeedback is true,
        // then runs the same check as caller-supplied lists.
        if(context.getResources() == null){
            return ;
        }
        JSONArray array = new JSONArray() ;
        JSONObject net = new JSONObject() ;
        net.put("key","Internet");
        net.put("value","网络");

        JSONObject location = new JSONObject() ;
        location.put("key","Location");
        location.put("value","定位");
        array.add(net);
        if(isFeedback){
            array.add(location);
        }
        hasPermission(context,title,appId,array.toJSONString() ,onCallBack);
    }


    /**
     * An empty array grants at once without reading preferences. Otherwise the non-empty "value"
     * fields are joined with commas into the dialog message, and the dialog appears only while the
     * stored flag for appId is false.
     */
    public static void hasPermission(Context context, String title, String appId, String permission, final DialogCallBack onCallBack) {
        boolean isEnable;
        Logger.i(TAG,"appid " + appId + " data " + permission);
        JSONArray jsonArray = JSONArray.parseArray(permission);
        int size = jsonArray.size();
        String data = "";
        if(size == 0){
            if(onCallBack != null){
                onCallBack.onPositive();
            }
            return ;
        }
        if(size > 0){
            for(int i = 0 ; i < size ; i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String title_value = jsonObject.getString("value");
                if(!TextUtils.isEmpty(title_value)){
                    if(data.isEmpty()){
                        data += title_value;
                    }else {
                        data += "," + title_value;
                    }
                }
            }
        }
        isEnable = (Boolean) SharedPreferencesUtil.getParam(context.getApplicationContext(), appId, false);
        Logger.i(TAG,"isEnable " + isEnable + " title " + data);
        if(!isEnable ) {
            showDialog(context,appId , title, context.getString(R.string.alert_dialog_permission_title,data ),onCallBack);

        }else {
            if (onCallBack != null){
                onCallBack.onPositive();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so only the two buttons close it. Accept stores true for
     * appId before onPositive, while reject stores nothing, so the prompt returns next time.
     */
    private static void showDialog(final Context context,final String appId ,String title , String message,final DialogCallBack onCallBack){
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.alert_dialog_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferencesUtil.setParam(context.getApplicationContext(),appId,true);
                        if (onCallBack != null){
                            onCallBack.onPositive();
                        }
                    }
                })
                .setNegativeButton(R.string.alert_dialog_reject, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onCallBack != null){
                            onCallBack.onNegative();
                        }
                    }
                })
                .show();
    }

}

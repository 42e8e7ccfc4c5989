/*
 * Launches another app's activity from a JSON action description. startAppActionViewURL builds an
 * Intent from a view URL, action, MIME type, target class, flags and extras. It calls
 * isInstallPackageName for one special-cased package and isExportedActivity to reject non-exported
 * targets. Just before launching, copyContentToClipboardIfNeed puts any "copypassword" text on the
 * clipboard. Every failure, thrown or not, is reported as false rather than thrown.
 */
package cn.com.xy.sms.sdk.Iservice;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionServiceImpl implements IActionService{
	private static final String NULL = "null";
	private static final String KEY_COPY_CONTENT = "copypassword";
	private static final int VERSION_CODES_HONEYCOMB = 11;
	
	/**
	 * Reads the text from the same params object that describes the launch. Missing keys give an
	 * empty string from optString. A value of "null" in any case, with surrounding spaces, is also
	 * skipped, so " NULL " copies nothing.
	 */
	private void copyContentToClipboardIfNeed(Context context, JSONObject actionInfo) {
		String copyContent = actionInfo.optString(KEY_COPY_CONTENT);
		if(TextUtils.isEmpty(copyContent) || copyContent.trim().equalsIgnoreCase(NULL)) {
			return;
		}else{
			// API level 11 introduced the ClipData-based clipboard, so older devices fall back to
			// the text-only clipboard class.
			if(Build.VERSION.SDK_INT >= VERSION_CODES_HONEYCOMB) {
				android.content.ClipboardManager cm =(android.content.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clipData = ClipData.newPlainText(null, copyContent);
				cm.setPrimaryClip(clipData);
			}else {
				android.text.ClipboardManager cm = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(copyContent);
			}
		}
    }
    
	/**
	 * getPackageGids throws when the package is absent, so reaching the next line means it is
	 * installed. Any throwable yields false.
	 */
	public static boolean isInstallPackageName(Context context,String packageName){
		boolean isInstall = false;
    	try{
    		PackageManager pm = context.getPackageManager();
    		pm.getPackageGids(packageName);
    		isInstall = true;
    	}catch(Throwable e){
    	}
    	return isInstall;
    }

	/**
	 * Other apps can only start exported activities. A lookup failure or null info counts as not
	 * exported.
	 */
	private static boolean isExportedActivity(Context context, ComponentName component){
		try{
			ActivityInfo info = context.getPackageManager().getActivityInfo(component, 0);
			return info != null && info.exported;
		}catch(Throwable e){
			return false;
		}
	}
    
    /**
     * Always returns false and does nothing with its arguments.
     */
    public boolean doAction(Context context,final String phone,JSONObject actionInfo) throws Throwable{
       return false; 
    }
  
   /**
     * 执行startAppAction服务
     * @param appId--目标应用的包名
     * @param params--启动参数（viewUrl、className、flags、actionName、extras、type）
     * @return 是否成功启动
     */
    public boolean startAppActionViewURL(Context context,final String appId, String jsonInfo,JSONObject params)throws Throwable{
        boolean isActionSucc = false;
    	try{
    		if(context == null || TextUtils.isEmpty(appId) || params == null)
    			return isActionSucc;
    		// This one package is started with a fixed component and a single string extra,
    		// ignoring params entirely.
    		if(appId.equals("com.glsx.didicarbaby") && isInstallPackageName(context, "com.glsx.didicarbaby")){
    			ComponentName mcn = new ComponentName("com.glsx.didicarbaby","com.glsx.didicarbaby.ui.StartMain");
        		Intent intent2 =new Intent();  
        		Bundle bundle = new Bundle();
        		bundle.putString("value ", "1");
        		intent2.putExtras(bundle);
        		intent2.setComponent(mcn);  
        		context.startActivity(intent2);
        		isActionSucc = true;
    		}else{
    			String viewUrl = params.optString("viewUrl");
        		String className = params.optString("className");
        		JSONArray flags = params.optJSONArray("flags");
        		String action = params.optString("actionName");
        		JSONObject extras = params.optJSONObject("extras");
        		String mimeType = params.optString("type");
        		Intent intent = null;
        		// With no URL, action or type, the package's launcher intent is used. That can be
        		// null if the app has no launcher activity, which the null check below turns into
        		// false.
        		if(TextUtils.isEmpty(viewUrl) && TextUtils.isEmpty(action) && TextUtils.isEmpty(mimeType)){
        			if(!TextUtils.isEmpty(appId)){
        				intent = context.getPackageManager().getLaunchIntentForPackage(appId);
        			}
        		}else{
        			intent = new Intent();
        			// Defaults to a view action when only a URL or type was given.
        			if(TextUtils.isEmpty(action)){
        				action = Intent.ACTION_VIEW;
        			}
        			if(!TextUtils.isEmpty(viewUrl)){
        				intent.setData(Uri.parse(viewUrl));
        			}
        			if(!TextUtils.isEmpty(mimeType)){
        				// setDataAndType keeps the URI set just above, whereas setType alone would
        				// clear it.
        				intent.setDataAndType(intent.getData(), mimeType);
        			}
        			intent.setAction(action);
        		}
        		if(intent == null)
        			return isActionSucc;
        		if(!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(className)){
        			ComponentName component = new ComponentName(appId, className);
        			// Returns false before anything is launched or copied when the named class is
        			// not exported.
        			if(!isExportedActivity(context, component))
        				return isActionSucc;
        			intent.setComponent(component);
        		}
        		if(flags != null && flags.length() > 0){
            		for(int i = 0; i < flags.length(); i++){
            			// The URI grant bits are masked out of each flag. For example, 0x10000001
            			// becomes 0x10000000: the new-task flag stays, but read permission is
            			// dropped.
            			intent.addFlags(flags.getInt(i)
            					& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            		}
            	}
        		if(extras != null && extras.length() > 0){
            		Iterator<?> itKeys = extras.keys();  
                    while(itKeys.hasNext()){
                        String key = itKeys.next().toString();
                        if(!TextUtils.isEmpty(key)){
                        	// Only String, Boolean and Integer values are copied. Doubles, longs,
                        	// arrays and nested objects are silently skipped.
                        	Object value = extras.get(key);
                        	if(value instanceof String){
                        		intent.putExtra(key,(String)value);
                        	}else if(value instanceof Boolean){
                        		intent.putExtra(key,(Boolean)value);
                        	}else if(value instanceof Integer){
                        		intent.putExtra(key,(Integer)value);
                        	}
                        }
                    }
            	}
        		// The clipboard is set before startActivity. If the launch then throws, the text
        		// stays copied but the method returns false.
        		copyContentToClipboardIfNeed(context, params);
        		context.startActivity(intent);
	    		isActionSucc = true;
    		}
    	}catch(Throwable e){
    	}
       // True only when startActivity returned without throwing.
       return isActionSucc;
    }
}

/*
 * Lets page JavaScript send statistics events to the app. JsToAndroidBridge wraps this object, and
 * the activity registers it under the name "androidJs". Each @NativeMethod forwards an event to
 * StatsAssist, with any JSON properties flattened into a string map. usageEvent uses the page tag
 * given to the constructor, while the other two methods take the page name from the script.
 */
package com.meizu.flyme.wallet.news;

import android.text.TextUtils;

import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.hybrid.method.INativeInterface;
import com.meizu.hybrid.method.JsToAndroidBridge;
import com.meizu.hybrid.method.NativeMethod;
import com.meizu.hybrid.method.Parameter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletNewsDetailNativeInterface implements INativeInterface {

  /**
   * Page name used for usageEvent events; the activity passes its own TAG.
   */
  private String mPageTag;

  WalletNewsDetailNativeInterface(String pageTag) {
    mPageTag = pageTag;
  }

  @Override public JsToAndroidBridge getJsToAndroidBridge() {
    return new JsToAndroidBridge(this);
  }

  /**
   * js bridge名字，binder.addJavascriptInterface(),name对应于js端的 name.xxx()
   */
  String getJsBridgeName() {
    return "androidJs";
  }

  /**
   * 将JSONObject转成HashMap
   */
  private Map<String, String> parseJsonToMap(JSONObject json) {
    // Values are read with getString, so non-string values become their string form, and empty
    // values are dropped; a null object gives an empty map. Example: {"a":"x","b":"","c":3}
    // becomes {a=x, c=3}. Key order is not kept.
    final Map<String, String> stringObjectMap = new HashMap<>();
    if (json != null) {
      Iterator<String> keys = json.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        try {
          String value = json.getString(key);
          if (!TextUtils.isEmpty(value)) {
            stringObjectMap.put(key, value);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
    return stringObjectMap;
  }

  @NativeMethod
  public void usageEvent(
      @Parameter("eventName") String eventName,
      @Parameter("eventData") JSONObject eventData) {
    if (!TextUtils.isEmpty(eventName)) {
      LogUtils.v("eventName:" + eventName);
      final Map<String, String> stringObjectMap = parseJsonToMap(eventData);
      StatsAssist.onEvent(eventName, mPageTag, stringObjectMap);
    }
  }

  @NativeMethod
  public void onEvent(
      @Parameter("pageName") String pageName,
      @Parameter("eventName") String eventName) {
    LogUtils.v("pageName:" + pageName + ", eventName:" + eventName);
    // Unlike the other two methods, there is no empty check on eventName, and null is passed for
    // the properties.
    StatsAssist.onEvent(eventName, pageName, null);
  }

  @NativeMethod
  public void onEventWithProperty(
      @Parameter("pageName") String pageName,
      @Parameter("eventName") String eventName,
      @Parameter("property") JSONObject property) {
    if (!TextUtils.isEmpty(eventName)) {
      final Map<String, String> stringObjectMap = parseJsonToMap(property);
      LogUtils.v(
          "pageName:"
              + pageName
              + ", eventName:"
              + eventName
              + ", property:"
              + stringObjectMap.toString());
      StatsAssist.onEvent(eventName, pageName, stringObjectMap);
    }
  }
}

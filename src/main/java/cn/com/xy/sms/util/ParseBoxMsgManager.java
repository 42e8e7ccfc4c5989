/*
 * Turns an SMS (sender, service center and body) into a JSON result for a message box.
 * ParseManager.parseMsg parses the text, and DexUtil reshapes the parsed map into a bubble map,
 * attaching a "boxJsObj" when there is one. Title resources are then merged into that map and it
 * is converted to JSON. parseMsgForCardArray builds on parseMsgForBox, passing its JSON to DexUtil
 * to get a card array.
 */
package cn.com.xy.sms.util;

import android.content.Context;

import cn.com.xy.sms.sdk.db.entity.MatchCacheManager;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.util.PopupUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseBoxMsgManager
{
  /**
   * Copies each entry into a JSONObject; if any put fails, the whole conversion returns null
   * rather than a partial object. Surviving keys are then pruned by
   * MatchCacheManager.removeUselessKey.
   */
  private static JSONObject changeMapToJson(Map<String, Object> valueMap)
  {
    JSONObject jsonObject = new JSONObject();
    for (Map.Entry<String, Object> entry : valueMap.entrySet())
    {
      try
      {
        jsonObject.put(entry.getKey(), entry.getValue());
      }
      catch (JSONException e)
      {
        return null;
      }
    }
    MatchCacheManager.removeUselessKey(jsonObject);
    return jsonObject;
  }

  // Resources are required unless the extras explicitly set "isNeedRes" to something other than "true".
  private static boolean isNeedRes(Map<String, String> extend)
  {
    if (extend == null)
      return true;
    if (!extend.containsKey("isNeedRes"))
      return true;
    return "true".equalsIgnoreCase(extend.get("isNeedRes"));
  }

  /**
   * Throws only for a null context, phone number or body; centerNum may be null. Returns null when
   * parsing throws, the parse status is -1, or the bubble map is null or empty.
   */
  public static JSONObject parseMsgForBox(Context context, String phoneNumber, String centerNum, String smsContent, Map<String, String> extend)
    throws Exception
  {
    if (context == null)
      throw new Exception(" Context is null.");
    if (phoneNumber == null)
      throw new Exception(" phoneNumber is null.");
    if (smsContent == null)
      throw new Exception(" smsContent is null.");
    JSONObject result = null;
    try
    {
      Map<String, Object> parsedMap = ParseManager.parseMsg(context, phoneNumber, centerNum, smsContent, 0L, extend);
      if ((parsedMap != null) && (ParseBubbleManager.getParseStatu(parsedMap) != -1))
      {
        Map<String, Object> bubbleMap = DexUtil.handerBubbleValueMap(parsedMap);
        if ((bubbleMap != null) && (!bubbleMap.isEmpty()))
        {
          JSONObject boxJsObj = DexUtil.handerBoxValueMap(bubbleMap);
          // A box object is attached only when it is non-null and non-empty.
          if ((boxJsObj != null) && (boxJsObj.length() > 0))
            bubbleMap.put("boxJsObj", boxJsObj);
          result = parseMsgToBubbleResult(bubbleMap, extend);
        }
      }
    }
    catch (Exception e)
    {
    }
    return result;
  }

  public static JSONArray parseMsgForCardArray(Context context, String phoneNumber, String centerNum, String smsContent, Map<String, String> extend)
    throws Exception
  {
    JSONObject jsonObject = parseMsgForBox(context, phoneNumber, centerNum, smsContent, extend);
    if (jsonObject == null)
      return null;
    return DexUtil.parseMsgForCardArray(jsonObject, extend);
  }

  private static JSONObject parseMsgToBubbleResult(Map<String, Object> valueMap, Map<String, String> extend)
  {
    JSONObject result = null;
    if (valueMap != null)
    {
      try
      {
        String titleNum = (String)valueMap.get("title_num");
        HashMap<String, String> resMap = cn.com.xy.sms.sdk.b.TitleResManager.getResMap(titleNum);
        boolean hasRes = (resMap != null) && (!resMap.isEmpty());
        // The result is built when resources are not needed, or when title resources exist and
        // PopupUtil allows a popup for this title. For example, extras {"isNeedRes":"false"} skip
        // the resource check entirely.
        if (!isNeedRes(extend) || (hasRes && PopupUtil.isPopupAble(valueMap, titleNum)))
        {
          // resMap can be null here when isNeedRes is false. Resource entries overwrite same-named
          // keys in valueMap.
          if (resMap != null)
            valueMap.putAll(resMap);
          result = changeMapToJson(valueMap);
        }
      }
      catch (Throwable e)
      {
        result = null;
      }
    }
    // This sits outside the try, so it runs on success, on failure and when valueMap is null.
    cn.com.xy.sms.sdk.util.ParseEndHook.onParseEnd();
    return result;
  }
}

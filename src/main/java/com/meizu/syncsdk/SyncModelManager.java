package com.meizu.syncsdk;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.internet.log.Logger;
import com.meizu.syncsdk.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores models in preferences as {"model_list": [...]}. It caches the parsed list and the name
 * map separately, each loaded once it parses in full.
 */
public class SyncModelManager {

  private static SyncModelManager sInstance;
  private List<SyncModel> mSyncModelList;
  private Map<String, SyncModel> mModelMap;
  private static final String TAG = SyncModelManager.class.getSimpleName();


  public static synchronized SyncModelManager get() {
    if (sInstance == null) sInstance = new SyncModelManager();
    return sInstance;
  }

  /**
   * Appends without checking for duplicates. toJson runs before storing, so an invalid model
   * leaves the stored JSON unchanged. The caches are not updated.
   */
  public void addSyncModel(Context context, SyncModel model) throws SyncException {
    try {
      String json = PreferenceUtil.loadSyncModelJson(context);
      JSONArray arr;
      JSONObject obj;
      if (TextUtils.isEmpty(json)) {
        obj = new JSONObject();
        arr = new JSONArray();
        obj.put("model_list", arr);
      } else {
        obj = new JSONObject(json);
        arr = obj.getJSONArray("model_list");
      }
      arr.put(model.toJson());
      Logger.e(TAG, "add sync model list : " + obj.toString());
      PreferenceUtil.storeSyncModelJson(context, obj);
    } catch (JSONException e) {
      Logger.e(TAG, e.getMessage());
      throw new SyncException(SyncException.Code.CLIENT_JSON_ERROR, e);
    }
  }

  /**
   * The list is kept only once the whole JSON has parsed. If the JSON is empty or bad, this throws,
   * and the next call reads the stored JSON again.
   */
  public List<SyncModel> getSyncModelList(Context context) throws SyncException {
    try {
      if (mSyncModelList == null) {
        List<SyncModel> list = new ArrayList<>();
        String json = PreferenceUtil.loadSyncModelJson(context);
        Logger.e(TAG, "get sync model list : " + json);
        JSONObject obj = new JSONObject(json);
        JSONArray arr = obj.getJSONArray("model_list");
        for (int i = 0; i < arr.length(); i++) {
          SyncModel model = SyncModel.parser(arr.getJSONObject(i));
          list.add(model);
        }
        mSyncModelList = list;
      }
    } catch (JSONException e) {
      Logger.e(TAG, e.getMessage());
      throw new SyncException(SyncException.Code.CLIENT_JSON_ERROR, e);
    }
    return mSyncModelList;
  }

  /**
   * Keyed by model name, so with duplicate names the last one wins.
   */
  public Map<String, SyncModel> getSyncModelMap(Context context) throws SyncException {
    try {
      if (mModelMap == null) {
        String json = PreferenceUtil.loadSyncModelJson(context);
        // No model stored yet (a fresh install): nothing is synced, and the map is read again later.
        if (TextUtils.isEmpty(json)) {
          return new HashMap<>();
        }
        Map<String, SyncModel> map = new HashMap<>();
        JSONObject obj = new JSONObject(json);
        JSONArray arr = obj.getJSONArray("model_list");
        for (int i = 0; i < arr.length(); i++) {
          SyncModel model = SyncModel.parser(arr.getJSONObject(i));
          map.put(model.getName(), model);
        }
        mModelMap = map;
      }
    } catch (JSONException e) {
      throw new SyncException(SyncException.Code.CLIENT_JSON_ERROR, e);
    }
    return mModelMap;
  }
}

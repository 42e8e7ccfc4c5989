/*
 * Describes one synced table: a name, a type, a content URI, an optional attachment URI and a list
 * of columns, each tagged with a role. It converts to and from a JSON object using the keys below,
 * which is the form SyncModelManager stores in preferences. toJson rejects a model that lacks a
 * UUID or SYNC_STATUS column, while parser accepts any column set.
 */
package com.meizu.syncsdk;

import android.text.TextUtils;

import com.meizu.flyme.internet.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncModel {

  /*
   * JSON的键
   * */
  static final String MODEL_NAME = "model_name";
  /**
   * The same keys are used by parser and toJson, so renaming one makes previously stored models
   * unreadable.
   */
  static final String MODEL_TYPE = "model_type";
  static final String DATA_URI = "uri";
  static final String ATTACH_FILE_URI = "attach_uri";
  static final String SYNC_COLUMNS = "columns";
  static final String COLUMN_ID = "column_id";
  static final String COLUMN_NAME = "column_name";
  static final String COLUMN_ALIAS = "column_alias";

  private String mModelName;
  private Type mType;
  private String mUri;
  private String mAttachUri;
  /**
   * Columns keep insertion order and are written to JSON in that order.
   */
  private ArrayList<SyncColumn> mSyncColumns = new ArrayList<>();
  private static final String TAG = SyncModel.class.getSimpleName();


  /**
   * toEnum matches names exactly and falls back to NORMAL, so "file" or an unknown value becomes
   * NORMAL.
   */
  public enum Type {
    NORMAL,
    FILE_PARENT,
    FILE;

    static Type toEnum(String s) {
      Type[] types = Type.values();
      for (Type type : types) {
        if (type.name().equals(s)) return type;
      }
      return NORMAL;
    }
  }


  public static class SyncColumn {

    /**
     * All three keys are required, and a missing one becomes SYNC_MODEL_ERROR. An empty name
     * throws NullPointerException from the constructor, which is not wrapped.
     */
    static SyncColumn parser(JSONObject jsonObj) throws SyncException {
      try {
        return new SyncColumn(SyncColumn.Id.toEnum(jsonObj.getString(COLUMN_ID)),
                jsonObj.getString(COLUMN_NAME),
                jsonObj.getString(COLUMN_ALIAS));
      } catch (JSONException e) {
        Logger.e(TAG, e.getMessage());
        throw new SyncException(SyncException.Code.SYNC_MODEL_ERROR, e);
      }
    }

    private Id mId;
    private String mAlias;
    private String mName;


    /**
     * The alias defaults to the column name.
     */
    public SyncColumn(Id id, String name) {
      this(id, name, name);
    }

    /**
     * The name must be non-empty; the alias is not checked here, though setAlias rejects an empty
     * one.
     */
    public SyncColumn(Id id, String name, String alias) {
      if (TextUtils.isEmpty(name))
        throw new NullPointerException("sync column name should not be null");

      mName = name;
      mAlias = alias;
      mId = id;
    }

    public void setAlias(String mAlias) {
      if (TextUtils.isEmpty(mAlias))
        throw new NullPointerException("sync column name should not be null");
      this.mAlias = mAlias;
    }

    public Id getId() {
      return mId;
    }

    public String getName() {
      return mName;
    }

    public String getAlias() {
      return mAlias;
    }

    public enum Id {
      SYNC,
      UUID,
      SYNC_STATUS;

      /**
       * Unknown or null names fall back to SYNC.
       */
      static Id toEnum(String s) {
        Id[] types = Id.values();
        for (Id type : types) {
          if (type.name().equals(s)) return type;
        }
        return SYNC;
      }

    }

    /**
     * The id is written by enum name, so Id.toEnum reads it back unchanged.
     */
    JSONObject toJson() throws JSONException {
      JSONObject column = new JSONObject();
      column.put(COLUMN_ID, mId.name());
      column.put(COLUMN_NAME, mName);
      column.put(COLUMN_ALIAS, mAlias);
      return column;
    }

  }

  /**
   * Starts with no attachment URI and no columns.
   */
  public SyncModel(String modelName, Type type, String uri) {
    this.mModelName = modelName;
    this.mType = type;
    this.mUri = uri;
  }

  public static SyncModel parser(JSONObject jsonObject) throws SyncException {
    try {
      SyncModel syncModel = new SyncModel(jsonObject.getString(MODEL_NAME),
              Type.toEnum(jsonObject.getString(MODEL_TYPE)),
              jsonObject.getString(DATA_URI));
      // The attachment URI is read whenever the key is present, whatever the type.
      if (jsonObject.has(ATTACH_FILE_URI))
        syncModel.mAttachUri = jsonObject.getString(ATTACH_FILE_URI);
      JSONArray jsonArray = jsonObject.getJSONArray(SYNC_COLUMNS);
      for (int i = 0; i < jsonArray.length(); i++)
        syncModel.mSyncColumns.add(SyncColumn.parser(jsonArray.getJSONObject(i)));
      return syncModel;
    } catch (JSONException e) {
      Logger.e(TAG, e.getMessage());
      throw new SyncException(SyncException.Code.SYNC_MODEL_ERROR, e);
    }
  }

  public String getName() {
    return mModelName;
  }

  public String getUri() {
    return mUri;
  }

  public Type getType() {
    return mType;
  }

  public String getAttachUri() {
    return mAttachUri;
  }

  public void addAttachSyncModel(SyncModel model) {
    // Only a FILE_PARENT model takes the other model's URI; for any other type the call has no
    // effect.
    if (mType.name().equals(Type.FILE_PARENT.name())) this.mAttachUri = model.getUri();
  }

  public SyncModel addSyncColumn(SyncColumn column) {
      // SyncColumn does not override equals, so only the same instance is skipped. Two separately
      // built columns with the same name are both kept.
      if (!mSyncColumns.contains(column)) mSyncColumns.add(column);
    return this;
  }

  public List<SyncColumn> getAll() {
    // Returns the internal list itself, so a caller's changes alter this model.
    return mSyncColumns;
  }

  public JSONObject toJson() throws SyncException {
    JSONObject model = new JSONObject();
    try {
      model.put(MODEL_NAME, mModelName);
      model.put(MODEL_TYPE, mType.name());
      model.put(DATA_URI, mUri);
      // The attachment URI is written only for FILE_PARENT, matching addAttachSyncModel.
      if (mType.name().equals(Type.FILE_PARENT.name()))model.put(ATTACH_FILE_URI,mAttachUri);
      JSONArray jsonArray = new JSONArray();
      boolean isContain = false;
      boolean isContainStatus = false;
      Iterator<SyncColumn> iterator = mSyncColumns.iterator();
      while (iterator.hasNext()) {
        SyncColumn column = iterator.next();
        if (column.mId == SyncColumn.Id.UUID) isContain = true;
        if (column.mId == SyncColumn.Id.SYNC_STATUS) isContainStatus = true;
        jsonArray.put(column.toJson());
      }
      model.put(SYNC_COLUMNS, jsonArray);
      // A model with only SYNC and UUID columns builds its array and then throws SYNC_MODEL_ERROR,
      // returning nothing.
      if (!isContain || !isContainStatus) {
        SyncException exception =
                new SyncException(
                        SyncException.Code.SYNC_MODEL_ERROR, "not exist uuid or syncStatus column !");
        Logger.e(TAG, exception.getMessage());
        throw exception;
      }
      return model;
    } catch (JSONException e) {
      Logger.e(TAG, e.getMessage());
      throw new SyncException(SyncException.Code.SYNC_MODEL_ERROR, e);
    }
  }

}

/*
 * Base for sync protocol calls: subclasses add parameters, headers or files, supply the URL
 * through getRequestUrl and implement exec. The wrap methods turn items into request payloads,
 * JSON arrays that, except for the upload list, are gzip-compressed and then Base64-encoded. The
 * parser methods turn the JSON of a reply back into items and results. post and postFile both go
 * through requestData, which adds account and device parameters and sends the request through the
 * configured gslb proxy. The isTokenRefresh flag is shared by these calls: a 401 sets it and
 * retries once with a refreshed token.
 */
package com.meizu.syncsdk.proto;

import android.text.TextUtils;
import android.util.Pair;

import com.meizu.flyme.internet.log.Logger;
import com.meizu.gslb.GslbMultipartRequest;
import com.meizu.gslb.GslbSimpleRequest;
import com.meizu.gslb.GslbUrlConnResponse;
import com.meizu.gslb.UploadFileBody;
import com.meizu.gslb.network.CustomException;
import com.meizu.syncsdk.SyncConfig;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.SyncManager;
import com.meizu.syncsdk.SyncModel;
import com.meizu.syncsdk.bean.SyncFileItem;
import com.meizu.syncsdk.bean.SyncItem;
import com.meizu.syncsdk.bean.SyncItemResult;
import com.meizu.syncsdk.interfaces.IAccountManager;
import com.meizu.syncsdk.model.SyncCode;
import com.meizu.syncsdk.model.SyncStatus;
import com.meizu.syncsdk.util.AliasUtil;
import com.meizu.syncsdk.util.AppInfoUtil;
import com.meizu.syncsdk.util.Base64Coder;
import com.meizu.syncsdk.util.DeviceInfoUtil;
import com.meizu.syncsdk.util.GzipUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * R is the result type that exec returns.
 */
public abstract class SyncPost<R> {
    private static final String TAG = SyncPost.class.getSimpleName();

    private static final String GZIP = "gzip";

    /**
     * Starts false and is set to true on the first 401 and never cleared, so after that every
     * request from this object asks the account manager for a refreshed token and a further 401
     * ends in UNAUTHORIZED.
     */
    private boolean isTokenRefresh = false;

    protected SyncConfig mConfig;

    /**
     * requestData writes uid, token and device fields into this map on every send, replacing any
     * same-named values added through addParam.
     */
    protected HashMap<String, String> mParams = new HashMap<>();
    protected HashMap<String, String> mHeaders = new HashMap<>();
    /**
     * Any entry here makes requestData build a multipart request; the keys become the part names.
     */
    protected HashMap<String, UploadFileBody> mFileBodies = new HashMap<>();

    /**
     * The config supplies the context, sync model, session id and gslb proxy used by the methods
     * below.
     */
    public SyncPost(SyncConfig config) {
        mConfig = config;
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public void addParam(String name, String value) {
        mParams.put(name, value);
    }

    /**
     * A second file under the same name replaces the first; any exception from creating the body
     * reaches the caller.
     */
    public void addFile(String name, File file) throws Exception {
        UploadFileBody fileBody = UploadFileBody.create(file, file.getName());
        mFileBodies.put(name, fileBody);
    }

    /**
     * Compares the reply's "uid" with the current account uid; a missing key, an empty value or a
     * mismatch each throw UID_CHECK_FAILED, while a null reply skips the check. For example a
     * reply uid of 7 against a local uid of 8 gives the message remote uid is 7 but local uid is
     * 8.
     */
    protected void checkUid(JSONObject signRsp) throws SyncException {
        if (signRsp != null) {
            String msg = null;
            try {
                String uidParam = signRsp.getString("uid");
                String uid = SyncManager.get().getAccountManager().getUid();
                if (TextUtils.isEmpty(uidParam)) {
                    msg = "remote uid is null";
                } else if (!uidParam.equals(uid)) {
                    msg = "remote uid is " + uidParam + " but local uid is " + uid;
                }
            } catch (JSONException e) {
                msg = e.getMessage();
            }
            if (msg != null) {
                SyncException excption = new SyncException(SyncException.Code.UID_CHECK_FAILED, msg);
                Logger.e(TAG, excption.getMessage());
                throw excption;
            }
        }
    }

    /**
     * Same pattern as checkUid, but compares "sid" with the session id held in mConfig and throws
     * SID_CHECK_FAILED.
     */
    protected void checkSid(JSONObject signRsp) throws SyncException {
        if (signRsp != null) {
            String msg = null;
            try {
                String sidParam = signRsp.getString("sid");
                if (TextUtils.isEmpty(sidParam)) {
                    msg = "remote session id is null";
                } else if (!sidParam.equals(mConfig.getSid())) {
                    msg = "remote session id is " + sidParam + " but local session id is " + mConfig.getSid();
                }
            } catch (JSONException e) {
                msg = e.getMessage();
            }

            if (msg != null) {
                SyncException excption = new SyncException(SyncException.Code.SID_CHECK_FAILED, msg);
                Logger.e(TAG, excption.getMessage());
                throw excption;
            }
        }
    }

    /**
     * Builds one JSON object per item, with "u" for the UUID and "s" for the status value, a null
     * status being sent as NEW. Only items not marked DELETE also carry "d", their columns renamed
     * to aliases by parseItemToJson and serialized as a string, so a DELETE item with UUID x
     * yields just "u" and "s".
     */
    protected String wrapData(List<SyncItem> items) throws SyncException {
        JSONArray jsonArray = new JSONArray();
        for (SyncItem item : items) {
            JSONObject uuidObj = new JSONObject();
            try {
                uuidObj.put("u", item.getUUID());
                uuidObj.put("s", (item.getStatus() == null ? SyncStatus.NEW : item.getStatus()).value());
                if (item.getStatus() != SyncStatus.DELETE) {
                    uuidObj.put("d", parseItemToJson(item).toString());
                    // For a FILE_PARENT model "a" holds the item's file UUIDs as JSON array text,
                    // or an empty string when the file sync manager returns none.
                    if (mConfig.getSyncModel().getType() == SyncModel.Type.FILE_PARENT) {
                        List<String> fileUUIDList = SyncManager.get().getFileSyncManager().getFileUUIDList(mConfig.getSyncModel().getUri(), item.getUUID(), false);
                        JSONArray fileJsonArray = new JSONArray();
                        for (String fileUUID: fileUUIDList) {
                            fileJsonArray.put(fileUUID);
                        }
                        uuidObj.put("a", fileJsonArray.length() > 0 ? fileJsonArray.toString() : "");
                    }
                }
                jsonArray.put(uuidObj);
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
                throw new SyncException(SyncException.Code.CLIENT_JSON_ERROR, e);
            }
        }
        // The array text is gzip-compressed and then Base64-encoded; an empty list still yields
        // the encoding of the text [].
        return Base64Coder.encodeString(GzipUtil.compress(jsonArray.toString()));
    }

    /**
     * Encodes per-item outcomes as "u", the numeric code value under "c" and the status value
     * under "s", packed the same way as wrapData.
     */
    protected String wrapResultData(List<SyncItemResult> items) throws SyncException {
        JSONArray jsonArray = new JSONArray();
        for (SyncItemResult item : items) {
            JSONObject uuidObj = new JSONObject();
            try {
                uuidObj.put("u", item.getUUID());
                uuidObj.put("c", item.getCode().value());
                uuidObj.put("s", item.getStatus().value());
                jsonArray.put(uuidObj);
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
                throw new SyncException(SyncException.Code.CLIENT_JSON_ERROR, e);
            }
        }
        return Base64Coder.encodeString(GzipUtil.compress(jsonArray.toString()));
    }

    /**
     * Encodes file items: "p" is the parent UUID found by the file sync manager, falling back to
     * the item's own UUID when that is empty, "f" is the MD5 and is left out when empty, and "s"
     * and "d" follow wrapData. Unlike wrapData, "d" is written for DELETE items too.
     */
    protected String wrapFileSyncData(List<SyncItem> items) throws SyncException {
        JSONArray jsonArray = new JSONArray();
        for (SyncItem item : items) {
            JSONObject uuidObj = new JSONObject();
            try {
                uuidObj.put("u", item.getUUID());

                String fileParentUUID = SyncManager.get().getFileSyncManager().getFileParentUUID(mConfig.getSyncModel().getUri(), item);
                String md5 = SyncManager.get().getFileSyncManager().getFileMd5(mConfig.getSyncModel().getUri(), item);
                if (!TextUtils.isEmpty(fileParentUUID)) {
                    uuidObj.put("p", fileParentUUID);
                } else {
                    uuidObj.put("p", item.getUUID());
                }
                if (!TextUtils.isEmpty(md5)) {
                    uuidObj.put("f", md5);
                }
                uuidObj.put("s", (item.getStatus() == null ? SyncStatus.NEW : item.getStatus()).value());
                uuidObj.put("d", parseItemToJson(item).toString());
                jsonArray.put(uuidObj);
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
                throw new SyncException(SyncException.Code.CLIENT_JSON_ERROR, e);
            }
        }
        return Base64Coder.encodeString(GzipUtil.compress(jsonArray.toString()));
    }

    /**
     * Lists only the UUIDs and returns the JSON text as is, without the gzip and Base64 step the
     * other wrap methods apply.
     */
    protected String wrapUpLoadFileData(SyncItem[] items) throws SyncException {
        JSONArray jsonArray = new JSONArray();
        for (SyncItem item : items) {
            JSONObject uuidObj = new JSONObject();
            try {
                uuidObj.put("u", item.getUUID());
                jsonArray.put(uuidObj);
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
                throw new SyncException(SyncException.Code.CLIENT_JSON_ERROR, e);
            }
        }
        return jsonArray.toString();
    }

    /**
     * Reads the "status" field, itself a JSON array held as a string, into results. A null object
     * or an empty string gives an empty list; a missing key or a malformed entry throws
     * SERVER_JSON_ERROR.
     */
    protected List<SyncItemResult> parserSyncStatus(JSONObject jsonObject) throws SyncException {
        List<SyncItemResult> results = new ArrayList<>();
        if (jsonObject != null) {
            try {
                String resultString = jsonObject.getString("status");
                if (!TextUtils.isEmpty(resultString)) {
                    JSONArray jsonArray = new JSONArray(resultString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Each entry needs "u", an integer "c" and a string "s"; a missing one
                        // throws here.
                        SyncItemResult result = new SyncItemResult(obj.getString("u"), SyncCode.toEnum(obj.getInt("c")), SyncStatus.toEnum(obj.getString("s")));
                        results.add(result);
                    }
                }
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
                throw new SyncException(SyncException.Code.SERVER_JSON_ERROR, e);
            }
        }
        return results;
    }

    /**
     * Decodes the "data" field, a JSON array in string form, into items. Each item keeps its UUID
     * and status; only non-DELETE items go on to read "d", whose keys are alias names mapped back
     * to columns, and, for a FILE_PARENT model, the optional "a" list of file UUIDs.
     */
    protected List<SyncItem> parserData(JSONObject jsonObject) throws SyncException {
        List<SyncItem> results = new ArrayList<>();
        if (jsonObject != null) {
            try {
                String resultString = jsonObject.getString("data");
                if (!TextUtils.isEmpty(resultString)) {
                    JSONArray jsonArray = new JSONArray(resultString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        SyncItem item = new SyncItem(obj.getString("u"), SyncStatus.toEnum(obj.getString("s")));
                        results.add(item);
                        if (item.getStatus() != SyncStatus.DELETE) {
                            if (mConfig.getSyncModel().getType() == SyncModel.Type.FILE_PARENT) {
                                if (obj.has("a")) {
                                    String fileResultString = obj.getString("a");
                                    if (!TextUtils.isEmpty(fileResultString)) {
                                        // setFUUIDList is called only when "a" is present and
                                        // non-empty.
                                        item.setFUUIDList(parseArrayToList(new JSONArray(fileResultString)));
                                    }
                                }
                            }
                            // "d" is read with getString, so a non-DELETE entry without it throws
                            // SERVER_JSON_ERROR, while an empty value leaves the item with no
                            // data.
                            String itemResultString = obj.getString("d");
                            if (!TextUtils.isEmpty(itemResultString)) {
                                JSONObject itemObj = new JSONObject(itemResultString);
                                Iterator keys = itemObj.keys();
                                while (keys.hasNext()) {
                                    String key = (String) keys.next();
                                    String colName = AliasUtil.getColumnName(mConfig.getSyncModel(), SyncModel.SyncColumn.Id.SYNC, key);
                                    // Keys with no matching column are skipped, whereas
                                    // parseItemToJson rejects an unmapped column when sending.
                                    if (!TextUtils.isEmpty(colName)) {
                                        item.putData(colName, itemObj.getString(key));
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
                throw new SyncException(SyncException.Code.SERVER_JSON_ERROR, e);
            }
        }
        return results;
    }


    /**
     * Returns a pair whose first list holds files to download and whose second holds files to
     * ignore. Both "ignorelist" and "downlist" must be present, though either may be empty; an
     * ignored entry carries only its UUID, while a download entry needs "s", "f" and "l" and may
     * carry "d" data mapped to columns as in parserData.
     */
    protected Pair<List<SyncFileItem>, List<SyncFileItem>> parserFileData(JSONObject jsonObject) throws SyncException {
        List<SyncFileItem> resultSyncList = new ArrayList<>();
        List<SyncFileItem> resultIgnoreList = new ArrayList<>();
        if (jsonObject != null) {
            try {

                String resultIgnoreString = jsonObject.getString("ignorelist");
                if (!TextUtils.isEmpty(resultIgnoreString)) {
                    JSONArray jsonArray = new JSONArray(resultIgnoreString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        resultIgnoreList.add(new SyncFileItem(obj.getString("u")));
                    }
                }

                String resultSyncString = jsonObject.getString("downlist");
                if (!TextUtils.isEmpty(resultSyncString)) {
                    JSONArray jsonArray = new JSONArray(resultSyncString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        SyncFileItem item = new SyncFileItem(obj.getString("u"));
                        item.setStatus(SyncStatus.toEnum(obj.getString("s")));
                        item.setMd5(obj.getString("f"));
                        item.setDownloadUrl(obj.getString("l"));
                        if (obj.has("d")) {
                            String itemResultString = obj.getString("d");
                            if (!TextUtils.isEmpty(itemResultString)) {
                                JSONObject itemObj = new JSONObject(itemResultString);
                                Iterator keys = itemObj.keys();
                                while (keys.hasNext()) {
                                    String key = (String) keys.next();
                                    String colName = AliasUtil.getColumnName(mConfig.getSyncModel(), SyncModel.SyncColumn.Id.SYNC, key);
                                    if (!TextUtils.isEmpty(colName)) {
                                        item.putData(colName, itemObj.getString(key));
                                    }
                                }
                            }
                        }
                        resultSyncList.add(item);
                    }
                }

            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
                throw new SyncException(SyncException.Code.SERVER_JSON_ERROR, e);
            }
        }
        // The reply is logged at debug level only after both lists were parsed without error.
        if (jsonObject != null) {
            Logger.d(TAG, jsonObject.toString());
        }
        return new Pair<>(resultSyncList, resultIgnoreList);
    }

    /**
     * Each call rewrites uid, token and device details into mParams, so a retry after a 401 sends
     * the refreshed token. IO failures become NET_IO_EXCEPTION and gslb custom failures
     * GSLB_CUSTOM_EXCEPTION.
     */
    private HttpURLConnection requestData() throws SyncException {
        IAccountManager accountManager = SyncManager.get().getAccountManager();
        mParams.put("uid", accountManager.getUid());
        mParams.put("token", accountManager.getToken(isTokenRefresh));

        mParams.put("imei", DeviceInfoUtil.getImei(mConfig.getContext()));
        mParams.put("sn", DeviceInfoUtil.getSn());
        mParams.put("mzos", DeviceInfoUtil.getOsVersion());
        mParams.put("mznet", DeviceInfoUtil.getNetInfo(mConfig.getContext()));
        mParams.put("mzver", AppInfoUtil.getAppVersion(mConfig.getContext()));

        GslbSimpleRequest request = null;
        // With files attached the request is multipart and the token also travels as a header.
        if (mFileBodies.size() > 0) {
            mHeaders.put("token", accountManager.getToken(isTokenRefresh));

            GslbMultipartRequest multiRequest = new GslbMultipartRequest(getRequestUrl(), mParams, mHeaders);
            for (Map.Entry<String, UploadFileBody> entry: mFileBodies.entrySet()) {
                multiRequest.addPart(entry.getKey(), entry.getValue());
            }
            request = multiRequest;
        } else {
            // post compares Content-Encoding with this same value to decide whether to decompress
            // the reply.
            mHeaders.put("Accept-Encoding", GZIP);

            request = new GslbLocalRequest(getRequestUrl(), mParams, mHeaders);
        }
        try {
            GslbUrlConnResponse urlConnResponse = mConfig.getGslbProxy().execute(request);
            return urlConnResponse.getRealResponse();
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage());
            throw new SyncException(SyncException.Code.NET_IO_EXCEPTION, e);
        } catch (CustomException e) {
            Logger.e(TAG, e.getMessage());
            throw new SyncException(SyncException.Code.GSLB_CUSTOM_EXCEPTION, e);
        }
    }

    /**
     * Sends the request and unwraps the reply envelope: the body must hold an integer "c"; on
     * SUCCESS the "v" object is returned, CODE_DEVICES_CONFLICT throws, and any other code throws
     * SYNC_SERVER_ERROR with the server message from "m". A 401 triggers one retry, other non-200
     * statuses throw HTTP_SERVER_ERROR, and IO failures while reading become FILE_IO_ERROR.
     */
    protected JSONObject post() throws SyncException {
        JSONObject result = null;
        HttpURLConnection connection = requestData();
        try {
            if (connection.getResponseCode() == 200) {
                InputStream in = null;
                ByteArrayOutputStream out = null;
                try {
                    JSONObject httpResult = null;
                    // The body is decompressed only when Content-Encoding is exactly gzip; any
                    // other value is read as plain bytes.
                    if (GZIP.equals(connection.getHeaderField("Content-Encoding"))) {
                        httpResult = new JSONObject(GzipUtil.uncompress(connection.getInputStream()));
                    } else {
                        in = connection.getInputStream();
                        out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        // ByteArrayOutputStream.toString decodes the bytes with the platform
                        // default charset.
                        String httpResultData = out.toString();
                        httpResult = new JSONObject(httpResultData);
                    }

                    // An HTTP 200 alone does not mean success; the envelope code decides.
                    SyncCode code = SyncCode.toEnum(httpResult.getInt("c"));
                    if (code == SyncCode.SUCCESS) {
                        result = httpResult.getJSONObject("v");
                    } else if (code == SyncCode.CODE_DEVICES_CONFLICT) {
                        SyncException excption = new SyncException(SyncException.Code.CODE_DEVICES_CONFLICT, "multi device conflict : " + connection.getResponseCode());
                        Logger.e(TAG, excption.getMessage());
                        throw excption;
                    } else {
                        SyncException excption = new SyncException(SyncException.Code.SYNC_SERVER_ERROR, httpResult.getString("m"));
                        Logger.e(TAG, excption.getMessage());
                        throw excption;
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, e.getMessage());
                    throw new SyncException(SyncException.Code.SERVER_JSON_ERROR, e);
                } finally {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                }
            } else if (connection.getResponseCode() == 401) {
                if (isTokenRefresh) {
                    SyncException excption = new SyncException(SyncException.Code.UNAUTHORIZED, "token unauthorized");
                    Logger.e(TAG, excption.getMessage());
                    throw excption;
                } else {
                    // retry once with a refreshed token
                    isTokenRefresh = true;
                    // requestData runs again and now asks for a refreshed token; whatever the
                    // retry returns or throws is passed straight back.
                    return post();
                }
            } else {
                SyncException excption = new SyncException(SyncException.Code.HTTP_SERVER_ERROR, "http code is " + connection.getResponseCode());
                Logger.e(TAG, excption.getMessage());
                throw excption;
            }
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage());
            throw new SyncException(SyncException.Code.FILE_IO_ERROR, e);
        }
        return result;
    }

    /**
     * Same status and retry handling as post, but on 200 the response stream is returned unread,
     * with no envelope or gzip handling, so the caller owns it and must close it.
     */
    protected InputStream postFile() throws SyncException {
        InputStream in = null;
        HttpURLConnection connection = requestData();
        try {
            if (connection.getResponseCode() == 200) {
                in = connection.getInputStream();
            } else if (connection.getResponseCode() == 401) {
                if (isTokenRefresh) {
                    SyncException excption = new SyncException(SyncException.Code.UNAUTHORIZED, "token unauthorized");
                    Logger.e(TAG, excption.getMessage());
                    throw excption;
                } else {
                    // retry once with a refreshed token
                    isTokenRefresh = true;
                    return postFile();
                }
            } else {
                SyncException excption = new SyncException(SyncException.Code.HTTP_SERVER_ERROR, "http code is " + connection.getResponseCode());
                Logger.e(TAG, excption.getMessage());
                throw excption;
            }
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage());
            throw new SyncException(SyncException.Code.FILE_IO_ERROR, e);
        }
        return in;
    }

    /**
     * Maps each column of the item to its alias in the SYNC column set; a column without an alias
     * throws SYNC_MODEL_ERROR instead of being dropped, so every value the item holds must have an
     * alias.
     */
    private JSONObject parseItemToJson(SyncItem item) throws SyncException {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry entry: item.getAll().entrySet()) {
                String aliasName = AliasUtil.getAliasName(mConfig.getSyncModel(), SyncModel.SyncColumn.Id.SYNC, (String) entry.getKey());
                if (!TextUtils.isEmpty(aliasName)) {
                    jsonObject.put(aliasName, entry.getValue());
                } else {
                    SyncException exception =
                            new SyncException(SyncException.Code.SYNC_MODEL_ERROR, "can not find alias for column " + entry.getKey());
                    Logger.e(TAG, exception.getMessage());
                    throw exception;
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
            throw new SyncException(SyncException.Code.CLIENT_JSON_ERROR, e);
        }
        return jsonObject;
    }

    /**
     * Empty strings are skipped, so the list holds only non-empty entries; a null array gives an
     * empty list.
     */
    private List<String> parseArrayToList(JSONArray jsonArray) throws SyncException {
        List<String> list = new ArrayList<>();
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (!TextUtils.isEmpty(jsonArray.getString(i))) {
                        list.add(jsonArray.getString(i));
                    }
                }
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
                throw new SyncException(SyncException.Code.SERVER_JSON_ERROR, e);
            }
        }
        return list;
    }

    /**
     * Read by requestData on every send, including the retry after a 401.
     */
    protected abstract String getRequestUrl();

    /**
     * Each subclass implements this to carry out its whole call and build a result of type R.
     */
    public abstract R exec() throws SyncException;
}

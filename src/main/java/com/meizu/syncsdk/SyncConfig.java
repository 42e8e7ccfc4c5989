/*
 * Holds the settings and running state of one sync: the context, data model and GSLB HTTP proxy
 * fixed at construction, plus page size, sync type, strategy, anchor, adapter and flags set later
 * through setters. SyncAdapter reads the context and model from it, and the page count decides how
 * many items SyncAdapter.next() returns. Errors met during the run collect in a list that keeps at
 * most one exception per code.
 */
package com.meizu.syncsdk;

import android.content.Context;

import com.meizu.gslb.GslbHttpClientProxy;
import com.meizu.gslb.GslbSimpleRequest;
import com.meizu.gslb.GslbUrlConnResponse;
import com.meizu.syncsdk.interfaces.ISyncDataAdapterFactory;
import com.meizu.syncsdk.model.SyncStrategy;
import com.meizu.syncsdk.model.SyncType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncConfig {

    private Context mContext;

    private SyncModel mSyncModel;
    private SyncType mSyncType;
    private String mSid;
    private GslbHttpClientProxy<GslbUrlConnResponse, GslbSimpleRequest> mGslbProxy;
    private ISyncDataAdapterFactory.ISyncAdapter mSyncAdapter;
    /**
     * Items per page for SyncAdapter.next(); stays 0 until setPageCount is called.
     */
    private int mPageCount;
    private SyncStrategy mSyncStrategy;
    private String mNextAnchor;
    /**
     * Semi-async flag per model name; setSemiMap only ever writes the entry for this config's own
     * model.
     */
    private Map<String, Boolean> mSemiMap = new HashMap<String, Boolean>();

    private boolean mSwitchSyncType;

    private List<SyncException> mSyncExceptions = new ArrayList<SyncException>();

    public SyncConfig(Context context, SyncModel syncModel,
                      GslbHttpClientProxy<GslbUrlConnResponse, GslbSimpleRequest> gslbProxy) throws SyncException {
        mContext = context;
        mSyncModel = syncModel;
        mGslbProxy = gslbProxy;
    }

    public Context getContext() {
        return mContext;
    }

    public SyncModel getSyncModel() {
        return mSyncModel;
    }

    public void setSyncType(SyncType syncType) {
        mSyncType = syncType;
    }

    public SyncType getSyncType() {
        return mSyncType;
    }

    public void setSid(String sid) {
        mSid = sid;
    }

    public String getSid() {
        return mSid;
    }

    public GslbHttpClientProxy<GslbUrlConnResponse, GslbSimpleRequest> getGslbProxy() {
        return mGslbProxy;
    }

    public ISyncDataAdapterFactory.ISyncAdapter getSyncAdapter() {
        return mSyncAdapter;
    }

    public void setSyncAdapter(ISyncDataAdapterFactory.ISyncAdapter syncAdapter) {
        mSyncAdapter = syncAdapter;
    }

    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public SyncStrategy getSyncStrategy() {
        return mSyncStrategy;
    }

    public void setSyncStrategy(SyncStrategy syncStrategy) {
        mSyncStrategy = syncStrategy;
    }

    public String getNextAnchor() {
        return mNextAnchor;
    }

    public void setNextAnchor(String nextAnchor) {
        mNextAnchor = nextAnchor;
    }

    /**
     * Returns the live map, so callers see and can change every entry.
     */
    public Map<String, Boolean> getSemiMap() {
        return mSemiMap;
    }

    public void setSemiMap(boolean isSemiAsync) {
        mSemiMap.put(mSyncModel.getName(), isSemiAsync);
    }

    public boolean isSwitchSyncType() {
        return mSwitchSyncType;
    }

    public void setSwitchSyncType(boolean switchSyncType) {
        mSwitchSyncType = switchSyncType;
    }

    /**
     * Keeps only the first exception reported for each code; for example two DB_ERRORs followed by
     * an UNAUTHORIZED leave two entries, the first DB_ERROR and the UNAUTHORIZED.
     */
    public void addSyncException(SyncException syncException) {
        boolean isExist = false;
        for (SyncException exception : mSyncExceptions) {
            if (exception.getCode() == syncException.getCode()) {
                isExist = true;
            }
        }

        if (!isExist) {
            mSyncExceptions.add(syncException);
        }
    }

    public List<SyncException> getSyncExceptions() {
        return mSyncExceptions;
    }
}

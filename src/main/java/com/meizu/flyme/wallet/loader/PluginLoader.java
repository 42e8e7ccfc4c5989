/*
 * Loads the plugin list from the plugin content provider on a background thread. It drops plugins
 * that are hidden, and those that need NFC when the device lacks NFC or the pay service, then
 * sorts the rest. A ForceLoadContentObserver on the plugin URI starts a new load whenever the
 * provider reports a change. The observer is registered when loading starts and unregistered on
 * abandon and on reset.
 */
package com.meizu.flyme.wallet.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.meizu.flyme.wallet.database.WalletContract;
import com.meizu.flyme.wallet.model.block.PluginInfo;
import com.meizu.flyme.wallet.utils.SysUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class PluginLoader extends AsyncTaskLoader<ArrayList<PluginInfo>> {

    public static final int INDEX_PLUGIN_ID = 0;
    public static final int INDEX_NAME = 1;
    public static final int INDEX_DESC = 2;
    public static final int INDEX_NEED_NFC = 3;
    public static final int INDEX_ICON = 4;
    public static final int INDEX_STATUS = 5;
    public static final int INDEX_CONTENT = 6;
    public static final int INDEX_USR_ORDER = 7;
    public static final int INDEX_TYPE = 8;
    public static final int INDEX_PRE_INSTALL = 9;
    public static final int INDEX_RES_NAME = 10;
    public static final int INDEX_PLUGIN_TAG = 11;

    public static final String[] PROJECTION = new String[]{
            "plugin_id",
            "app_name",
            "desc",
            "need_nfc",
            "icon",
            "status",
            "content",
            "plugin_order",
            "type",
            "pre_install",
            "res_name",
            "plugin_tag",
    };


    /**
     * A single observer instance, so unregistering it before registering again keeps it from being
     * attached twice.
     */
    private final Loader.ForceLoadContentObserver mContentObserver;

    private Context mContext;

    public PluginLoader(Context context) {
        super(context);
        mContentObserver = new Loader.ForceLoadContentObserver();
        mContext = context;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        unregisterContentObserver();
        registerContentObserver();
        // The class keeps no result of its own, so every start runs a full query.
        forceLoad();
    }

    @Override
    public ArrayList<PluginInfo> loadInBackground() {
        ArrayList<PluginInfo> result = null;
        try (Cursor cursor = mContext.getContentResolver().query(
                WalletContract.Plugin.CONTENT_URI, PROJECTION, null, null, "plugin_order ASC"
        )) {
            result = getAppInfoByCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A row whose fields throw while being read or set is skipped on its own; the other rows are
     * still kept.
     */
    private ArrayList<PluginInfo> getAppInfoByCursor(Cursor cursor) {
        ArrayList<PluginInfo> infos = new ArrayList<>();
        while (cursor.moveToNext()) {
            boolean valid = true;
            PluginInfo info = new PluginInfo();
            try {
                info.setPluginId(cursor.getString(INDEX_PLUGIN_ID));
                info.setName(cursor.getString(INDEX_NAME));
                info.setDesc(cursor.getString(INDEX_DESC));
                info.setNeedNfc(cursor.getString(INDEX_NEED_NFC));
                info.setIcon(cursor.getString(INDEX_ICON));
                info.setOrder(cursor.getString(INDEX_USR_ORDER));
                info.setStatus(cursor.getString(INDEX_STATUS));
                info.setContent(cursor.getString(INDEX_CONTENT));
                info.setType(cursor.getString(INDEX_TYPE));
                info.setPreInstall(cursor.getInt(INDEX_PRE_INSTALL));
                info.setResName(cursor.getString(INDEX_RES_NAME));
                info.setAppTag(cursor.getString(INDEX_PLUGIN_TAG));
            } catch (Exception e) {
                e.printStackTrace();
                valid = false;
            }
            if (valid) {
                infos.add(info);
            }
        }
        // The NFC support check is made once for the whole list.
        final boolean supportNfc = SysUtils.hasNfc() && SysUtils.hasPayService();
        for (Iterator<PluginInfo> iterator = infos.iterator(); iterator.hasNext(); ) {
            PluginInfo info = iterator.next();
            // Hidden plugins are always removed. A plugin that needs no NFC is kept, and one that
            // needs NFC is kept only when the device has both NFC and the pay service.
            if (info.getStatus() == PluginInfo.PluginStatus.HIDE) {
                iterator.remove();
            } else if (!info.checkNeedNfc() || supportNfc) {
                continue;
            } else {
                iterator.remove();
            }
        }
        // Re-sorts by PluginInfo's natural ordering, which replaces the query's plugin_order
        // order.
        Collections.sort(infos);
        return infos;
    }

    @Override
    protected void onAbandon() {
        super.onAbandon();
        // Stops change-triggered reloads once the loader is abandoned.
        unregisterContentObserver();
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Stops change-triggered reloads on reset; onStartLoading registers the observer again.
        unregisterContentObserver();
    }

    private void registerContentObserver() {
        getContext().getContentResolver().registerContentObserver(
                WalletContract.Plugin.CONTENT_URI, false, this.mContentObserver);
    }

    private void unregisterContentObserver() {
        getContext().getContentResolver().unregisterContentObserver(this.mContentObserver);
    }
}

/*
 * Caches the last block response for each block name in its own shared-preferences file, together
 * with its timestamp and the JSON of single blocks stored under their ids. getInstance hands out
 * one manager per name. saveBlockInfo merges a new response with what is stored, and getBlockInfo
 * and getBlockHistoryById read it back. A block flagged unchanged in a response takes its content
 * from the cache, so a response is only accepted when every such block can be found there. The
 * read and save methods synchronize on the manager, so only one of them updates a name's file at a
 * time.
 */
package com.meizu.flyme.wallet.block;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.meizu.flyme.wallet.common.CommonInitManager;
import com.meizu.flyme.wallet.model.ResultModel;
import com.meizu.flyme.wallet.model.block.BlockJsonInfo;
import com.meizu.flyme.wallet.model.block.BlockModel;
import com.meizu.flyme.wallet.utils.FastJsonUtils;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.SharedPrefer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按blockName分别存储blockinfo
 */
public class BlockCacheManager {

    private static final String BLOCK_DEFAULT = "default";

    private static final String PREFS_NAME = "block_cache";
    public static final String KEY_BLOCK_TIMESTAMP = "pref_block_timestamp";
    public static final String KEY_BLOCK_JSON = "pref_block_json";

    /**
     * Keyed by block name, after an empty name has been turned into "default".
     */
    private static Map<String, BlockCacheManager> sCacheManagers = new HashMap<>();//每个blockName一个manager

    private String mBlockPrefsName;

    private BlockCacheManager(String blockName) {
        mBlockPrefsName = PREFS_NAME;
        if (!TextUtils.isEmpty(blockName)) {
            // getInstance never passes an empty name, so a null name ends up in the file
            // "block_cache_default".
            mBlockPrefsName = PREFS_NAME+"_"+blockName;
        }
    }

    public static BlockCacheManager getInstance(String blockName){
        if(TextUtils.isEmpty(blockName)){
            blockName = BLOCK_DEFAULT;
        }

        if(sCacheManagers.containsKey(blockName)){
            return sCacheManagers.get(blockName);
        }

        BlockCacheManager blockCacheManager = new BlockCacheManager(blockName);
        sCacheManagers.put(blockName,blockCacheManager);

        return blockCacheManager;
    }

    private SharedPrefer getSharePrefer(){
        return SharedPrefer.from(CommonInitManager.getAppContext()).open(mBlockPrefsName);
    }

    public synchronized void saveBlockInfo(final List<BlockJsonInfo> blockJsonInfoList, final String blockResponse, final long timeStamp) {
        SharedPrefer sharedPrefer = getSharePrefer();
        // Nothing is written for an empty list or an empty response, which leaves the previous
        // cache intact.
        if (ListUtils.isEmpty(blockJsonInfoList) || TextUtils.isEmpty(blockResponse)) {
            return;
        }

        String lastStoreBlockResponse = sharedPrefer.read().getString(KEY_BLOCK_JSON, "");
        // An identical response is skipped, so the timestamp from the earlier save is kept.
        if (TextUtils.equals(blockResponse, lastStoreBlockResponse)) {
            return;
        }

        boolean enoughCapacity = true;

        // Holds, by id, the content of blocks marked changed in the previous response; these are
        // the full versions that a new unchanged marker can refer to.
        Map<String, String> changedBlockMap = new HashMap<>();
        if(!TextUtils.isEmpty(lastStoreBlockResponse)){
            ResultModel<BlockModel> resultModel = FastJsonUtils
                    .parseJsonObject(lastStoreBlockResponse, new TypeReference<ResultModel<BlockModel>>() {
                    });
            List<BlockJsonInfo> lastBlockJsonInfoList = null;
            if (resultModel != null && resultModel.getValue() != null) {
                lastBlockJsonInfoList = resultModel.getValue().getBlocks();
            }

            if (!ListUtils.isEmpty(lastBlockJsonInfoList)) {
                for (BlockJsonInfo blockJsonInfo : lastBlockJsonInfoList) {
                    if(blockJsonInfo.isChange()) {
                        changedBlockMap.put(String.valueOf(blockJsonInfo.getId()), blockJsonInfo.toJson());
                    }
                }
            }
        }

        Map<String, String> unChangedBlockMap = new HashMap<>();
        for (BlockJsonInfo blockJsonInfo : blockJsonInfoList) {
            if (!blockJsonInfo.isChange()) {
                String id = String.valueOf(blockJsonInfo.getId());
                // Content is taken first from the previous response and then from an id entry kept
                // by an earlier save. For example, block 7 changed last time and is unchanged now,
                // so its last JSON is stored under key "7".
                String cacheDate = changedBlockMap.get(id);

                if (TextUtils.isEmpty(cacheDate)) {
                    cacheDate = sharedPrefer.read().getString(id, null);
                }

                if (!TextUtils.isEmpty(cacheDate)) {
                    unChangedBlockMap.put(id, cacheDate);
                } else {
                    // An unchanged block with no content anywhere means the new response cannot be
                    // rebuilt from the cache.
                    enoughCapacity = false;
                }
            }
        }

        SharedPreferences.Editor editor = sharedPrefer.edit();
        // All reads happen above this point, because clearing drops the old response, the
        // timestamp and every id entry not carried over in unChangedBlockMap.
        editor.clear();

        // On a miss only the id entries are written, so getBlockInfo then returns an invalid cache
        // with timestamp "0".
        if (enoughCapacity) {
            editor.putString(KEY_BLOCK_JSON, blockResponse);
            editor.putString(KEY_BLOCK_TIMESTAMP, String.valueOf(timeStamp));
        } else {
            LogUtils.e("save block info failed!");
        }
        if (!unChangedBlockMap.isEmpty()) {
            for (String id : unChangedBlockMap.keySet()) {
                editor.putString(id, unChangedBlockMap.get(id));
            }
            unChangedBlockMap.clear();
        }
        editor.apply();
    }

    public synchronized BlockCacheInfo getBlockInfo() {
        String blockJson = getSharePrefer().read().getString(KEY_BLOCK_JSON, "");
        // The defaults are "" for the JSON and "0" for the timestamp, both kept as strings.
        String timestamp = getSharePrefer().read().getString(KEY_BLOCK_TIMESTAMP, "0");
        return new BlockCacheInfo(blockJson, timestamp);
    }

    public synchronized String getBlockHistoryById(String id) {
        String diffHistory = null;
        if (!TextUtils.isEmpty(id)) {
            // Returns null for an empty id and "0" when no entry is stored.
            diffHistory = getSharePrefer().read().getString(id, "0");
        }

        return diffHistory;
    }

    public void resetTimestamp() {
        // Only the timestamp is reset; the stored JSON and the id entries stay.
        getSharePrefer().edit().putString(KEY_BLOCK_TIMESTAMP, "0").apply();
    }

    public static class BlockCacheInfo {
        private String mBlockJson;
        private String mTimestamp;

        public BlockCacheInfo(String blockJson, String timestamp) {
            this.mBlockJson = blockJson;
            this.mTimestamp = timestamp;
        }

        /**
         * Valid means only that some non-empty JSON was stored; its content is not checked.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(mBlockJson);
        }

        public String getBlockJson() {
            return mBlockJson;
        }

        public String getBlockTimestamp() {
            return mTimestamp;
        }
    }
}

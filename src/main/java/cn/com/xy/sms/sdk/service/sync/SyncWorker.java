package cn.com.xy.sms.sdk.service.sync;

import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.db.entity.sync.SyncEntityManager;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.util.StringUtils;

/**
 * Syncs the parse rules: the remote step fetches the rule set at url into the pending slot, the
 * local step makes the pending set the one in use.
 */
final class SyncWorker {
    static volatile boolean busy;

    static void fetchRemote(String token, String url) {
        busy = true;
        NetUtil.executeServiceHttpRequest(StringUtils.isNull(url) ? "sync" : url, token, null, args -> {
            if (args != null && args.length > 1 && Integer.valueOf(3).equals(args[0])) {
                SysParamEntityManager.setParam("sync_rules_pending", String.valueOf(args[1]));
            }
        });
    }

    static void finishRemote() {
        busy = false;
        SyncEntityManager.onSyncDone();
    }

    static void loadLocal(String token, String url, boolean force) {
        busy = true;
    }

    static void applyLocal(String token, String url, boolean force) {
        String pending = SysParamEntityManager.getParam("sync_rules_pending");
        if (pending != null) {
            SysParamEntityManager.setParam("sync_rules", pending);
            SysParamEntityManager.setParam("sync_rules_pending", null);
        }
    }
}

/*
 * Runs once per launch without a transition and then finishes. An intent with a share app type
 * goes to a CustomShareManager to send an article to WeChat; any other intent goes to that
 * manager's ShareWeChatUtil as a possible WeChat reply, with this activity as the event handler,
 * so onResp and onReq relay back to the same util. onDestroy releases the manager.
 */
package com.meizu.flyme.wallet.news.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class CustomShareActivity extends Activity implements IWXAPIEventHandler {
    private CustomShareManager mShareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero for both animations hides the switch into this activity, which never stays on
        // screen.
        overridePendingTransition(0, 0);
        mShareManager = new CustomShareManager(this);
        final Intent intent = getIntent();
        if (intent != null) {
            final int shareAppType = intent.getIntExtra(CustomShareConstants.EXTRA_SHARE_APP_TYPE, -1);
            // -1 is the default when the extra is absent, which marks the launch as a WeChat reply
            // rather than a share request.
            if (-1 != shareAppType) {
                mShareManager.onCustomShare(intent, shareAppType);
            } else {
                final ShareWeChatUtil wechatUtil = getWechatUtil();
                if (null != wechatUtil) {
                    wechatUtil.handleResponse(intent, this);
                } else {
                    WalletShareLogger.e("no ShareWeChatUtil instance!");
                }
            }
        }

        // Reached on every path, even with a null intent, so the activity always closes after one
        // pass.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        final ShareWeChatUtil wechatUtil = getWechatUtil();
        if (null != wechatUtil) {
            wechatUtil.onResp(resp);
        } else {
            WalletShareLogger.e("no ShareWeChatUtil instance while onResp!");
        }
    }

    @Override
    public void onReq(BaseReq req) {
        final ShareWeChatUtil wechatUtil = getWechatUtil();
        if (null != wechatUtil) {
            wechatUtil.onReq(req);
        } else {
            WalletShareLogger.e("no ShareWeChatUtil instance while onReq!");
        }
    }

    private ShareWeChatUtil getWechatUtil() {
        return null != mShareManager ? mShareManager.getWeChatUtil() : null;
    }

    @Override
    protected void onDestroy() {
        if (null != mShareManager) {
            mShareManager.destroy();
            mShareManager = null;
        }

        super.onDestroy();
    }
}

/*
 * Receives callbacks from the WeChat app after a payment and forwards the outcome to PayService.
 * Both a fresh launch and a relaunch pass their intent to the SDK, which calls onResp. A pay
 * response is then mapped to success, cancel or failure.
 */
package com.velrodor.threeparty.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class UPPayWeiXinActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance receives the new response here instead of in onCreate.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResp rs = (PayResp) resp;
            PayLog.log("weixin payment result: %d", rs.errCode);

            if (rs.errCode == BaseResp.ErrCode.ERR_OK) {
                PayService.getInstance(this).notifySuccessByPrepayId(rs.prepayId);
            } else if (rs.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                PayService.getInstance(this).notifyCancelled();
            } else {
                PayService.getInstance(this).notifyFailed();
            }
        }
        // Finishes after every response, pay or not, so the activity does not stay open.
        finish();
    }
}

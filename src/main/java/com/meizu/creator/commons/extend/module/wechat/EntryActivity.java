/*
 * Receives WeChat SDK callbacks for the app. Each launch or new intent is handed to the IWXAPI
 * from Wechat.getWXAPIWithContext, which calls back onReq or onResp on this activity. A response
 * is turned into a JSON payload and an error text and passed to the Wechat instance, and the
 * activity then finishes. When no API is available, the app's own package is launched instead.
 */
package com.meizu.creator.commons.extend.module.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class EntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = Wechat.getWXAPIWithContext(this);
        if (null == api) {
            startMainActivity();
        } else {
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in line with the intent being handled.
        setIntent(intent);
        IWXAPI api = Wechat.getWXAPIWithContext(this);
        if (null == api) {
            startMainActivity();
        } else {
            api.handleIntent(intent, this);
        }
    }

	@Override
	public void onResp(BaseResp resp) {
		Log.d("wechat", "[BaseResp]");
        Log.d("wechat", resp.toString());
		JSONObject jsonObject = new JSONObject();
		String errorStr = null;
		// Only a successful SendAuth response fills the JSON with code, state, country and lang;
		// other successful types send an empty object and a null error text.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                jsonObject.put("code", authResp.code);
                jsonObject.put("state", authResp.state);
                jsonObject.put("country", authResp.country);
                jsonObject.put("lang", authResp.lang);
			}
		} else {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				errorStr = "授权失败";
				break;
			case BaseResp.ErrCode.ERR_COMM:
				errorStr = "普通错误";
				break;
			case BaseResp.ErrCode.ERR_SENT_FAILED:
				errorStr = "发送失败";
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				errorStr = "微信不支持";
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				errorStr = "用户取消";
				break;
			default:
				errorStr = "未知错误";
				break;
			}
			// The SDK's own error text, when present, overrides the fixed message chosen by the
			// switch.
			if (null != resp.errStr) {
				errorStr = resp.errStr;
			}
		}
		Wechat.getInstance(this).onResp(resp.errCode, jsonObject, errorStr);
		finish();
	}

	@Override
	public void onReq(BaseReq payReq) {
        // Requests are not processed; the activity just closes.
        finish();
	}

	protected void startMainActivity() {
		Intent intent = new Intent();
		// NEW_TASK is needed because the start goes through the application context, not an
		// activity; the intent names only this app's package.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().startActivity(intent);
    }
}

/*
 * Asks the server whether this device may buy new-phone broken-screen insurance and reports the
 * answer through the abstract ok or notOk. startCheckBlackList replaces any live request with a
 * new NetAssistAsyncRequest, and handleNetResult parses the reply as ResultModel<BooleanResult>. A
 * parse failure, a non-OK status or a request error registers a listener with the shared
 * NetworkChangeHelper, so the check restarts on the next connectivity change. mRunning stays true
 * from start until an OK reply arrives or cancel is called.
 */
package com.meizu.flyme.wallet.newphone;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.meizu.flyme.wallet.model.BooleanResult;
import com.meizu.flyme.wallet.model.ResultModel;
import com.meizu.flyme.wallet.network.RequestManager;
import com.meizu.flyme.wallet.newphone.assist.NetAssistAsyncRequest;
import com.meizu.flyme.wallet.newphone.assist.NetRequestInfo;
import com.meizu.flyme.wallet.utils.LogUtils;

public abstract class BlackListCheckTask {
    private Context mContext;
    private NetworkChangeHelper mNetworkChangeHelper;
    private NetAssistAsyncRequest mBlackListRequest;
    private NetworkChangeHelper.NetworkChangeListener mBlackListCheckListener;
    /**
     * Only start sets this true; retries after network errors leave it true.
     */
    private boolean mRunning = false;

    public BlackListCheckTask(Context context, NetworkChangeHelper networkChangeHelper) {
        mContext = context;
        mNetworkChangeHelper = networkChangeHelper;
    }

    public void start(){
        mRunning = true;
        startCheckBlackList();
    }

    public void startCheckBlackList() {
        LogUtils.i("start black list check~");
        // Cancelling the previous request stops an earlier reply from calling ok or notOk after a
        // restart.
        if(mBlackListRequest != null && !mBlackListRequest.isCanceled()){
            mBlackListRequest.cancel();
        }
        mBlackListRequest = new NetAssistAsyncRequest(mContext, new NetAssistAsyncRequest.IRequestListener() {
            @Override
            public void onResult(String s) {
               handleNetResult(s);
            }

            @Override
            public void onError() {
                handleNetError();
            }
        });
        NetRequestInfo netRequestInfo = RequestManager.getInstance(mContext).getVerifyNewPhoneInsuranceRequestInfo();
        mBlackListRequest.start(netRequestInfo);
    }

    private void handleNetResult(String s){
        ResultModel<BooleanResult> result = null;
        try{
            // Malformed JSON is logged and leaves result null, which is then handled like a
            // network error.
            result = JSONObject.parseObject(s, new TypeReference<ResultModel<BooleanResult>>(){});
        }catch(Exception e){
            e.printStackTrace();
        }
        if(result != null && result.isStatusOK()){
            mRunning = false;
            // A missing value counts as not allowed, the same as result false.
            if(result.getValue() != null  && result.getValue().result){
                LogUtils.i("can buy new phone broken screen insurance");
                ok();
            }else{
                LogUtils.i("can not buy new phone broken screen insurance");
                notOk();
            }
        }else{
            handleNetError();
        }
    }

    private void handleNetError() {
        LogUtils.e("verify new phone broken screen insurance error!!!");
        // retry the check once the network changes
        mBlackListCheckListener = new NetworkChangeHelper.NetworkChangeListener() {
            @Override
            public void onChange() {
                startCheckBlackList();
            }
        };
        if(mNetworkChangeHelper != null){
            mNetworkChangeHelper.registerNetworkChange(mBlackListCheckListener);
        }
    }

    public void cancel(){
        if(mBlackListRequest != null && !mBlackListRequest.isCanceled()){
            mBlackListRequest.cancel();
        }
        if(mNetworkChangeHelper != null && mBlackListCheckListener != null){
            // Removes the pending retry listener so no later connectivity change restarts the
            // check.
            mNetworkChangeHelper.unregisterNetworkChange(mBlackListCheckListener);
        }
        mRunning = false;
    }

    public boolean isRunning(){
        return mRunning;
    }
    protected abstract void notOk();
    protected abstract void ok();
}

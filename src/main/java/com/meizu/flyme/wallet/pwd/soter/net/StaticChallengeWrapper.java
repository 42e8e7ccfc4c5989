/*
 * Hands the Soter flow a challenge factor that was already fetched, with no network call. execute
 * calls back synchronously with the stored model's challenge_factor, so setCallback must come
 * first. The incoming request is ignored.
 */
package com.meizu.flyme.wallet.pwd.soter.net;

import com.meizu.flyme.wallet.pwd.soter.net.model.GetChallengeModel;
import com.tencent.soter.wrapper.wrap_net.ISoterNetCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapGetChallengeStr;

public class StaticChallengeWrapper implements IWrapGetChallengeStr {
    private ISoterNetCallback<GetChallengeResult> mCallback;
    private GetChallengeModel mChallengeModel;

    public StaticChallengeWrapper(GetChallengeModel model) {
        mChallengeModel = model;
    }

    @Override
    public void execute() {
        mCallback.onNetEnd(new GetChallengeResult(mChallengeModel.challenge_factor));
    }

    @Override
    public void setCallback(ISoterNetCallback<GetChallengeResult> callback) {
        mCallback = callback;
    }

    @Override
    public void setRequest(GetChallengeRequest request) {

    }
}

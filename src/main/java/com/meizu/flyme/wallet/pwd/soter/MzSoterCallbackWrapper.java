/*
 * Adapts a SOTER process callback to IMzSoterOpCallback by pairing the local result with the
 * network result that best explains it. Network wrappers are registered in request order with
 * addNetWrappers before the operation starts. On completion the caller is reached through a weak
 * reference, so nothing is delivered once it has been collected.
 */
package com.meizu.flyme.wallet.pwd.soter;

import com.meizu.flyme.wallet.pwd.soter.net.MzSoterBaseNetWrapper;
import com.meizu.flyme.wallet.pwd.soter.net.MzSoterServerResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessResultBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MzSoterCallbackWrapper<T extends SoterProcessResultBase> implements SoterProcessCallback<T> {

    /**
     * Weak, so a pending SOTER operation does not keep the caller, such as a screen, alive.
     */
    private WeakReference<IMzSoterOpCallback> mCallbackRef;
    private List<MzSoterBaseNetWrapper<?>> mNetWrappers;

    MzSoterCallbackWrapper(IMzSoterOpCallback callback) {
        mCallbackRef = new WeakReference<>(callback);
    }

    /**
     * Null wrappers are accepted, since initSoter passes null when there is no support check;
     * findResult skips them.
     */
    public MzSoterCallbackWrapper<T> addNetWrappers(MzSoterBaseNetWrapper<?> netWrapper) {
        if (mNetWrappers == null) {
            mNetWrappers = new ArrayList<>();
        }
        mNetWrappers.add(netWrapper);
        return this;
    }

    @Override
    public void onResult(T t) {
        callback(t);
    }

    private void callback(T t) {
        if (mCallbackRef != null) {
            IMzSoterOpCallback callback = mCallbackRef.get();
            if (callback != null) {
                MzSoterServerResult result = findResult(t.isSuccess());
                callback.onResult(t, result);
            }
        }
    }

    /**
     * On success the last wrapper with any result wins; e.g. with the ASK and auth-key uploads
     * both answered, the auth-key result is returned. On failure the first wrapper whose result is
     * unsuccessful is returned. Returns null when nothing matches, including when no wrappers were
     * added.
     */
    private MzSoterServerResult findResult(boolean isSuccess) {
        if (mNetWrappers != null && mNetWrappers.size() > 0) {
            if (isSuccess) {
                for (int i = mNetWrappers.size() - 1; i >=0; i--) {
                    if (mNetWrappers.get(i) != null
                            && mNetWrappers.get(i).getRequestResult() != null) {
                        return mNetWrappers.get(i).getRequestResult();
                    }
                }
            } else {
                for (MzSoterBaseNetWrapper<?> wrapper : mNetWrappers) {
                    if (wrapper != null
                            && wrapper.getRequestResult() != null
                            && !wrapper.getRequestResult().isSuccess()) {
                        return wrapper.getRequestResult();
                    }
                }
            }
        }
        return null;
    }

}

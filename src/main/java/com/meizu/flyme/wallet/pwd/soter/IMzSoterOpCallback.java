/*
 * Receives the local SOTER result together with the matching server result, which may be null.
 */
package com.meizu.flyme.wallet.pwd.soter;

import com.meizu.flyme.wallet.pwd.soter.net.MzSoterServerResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessResultBase;

public interface IMzSoterOpCallback {

    public void onResult(SoterProcessResultBase<?> soterResult, MzSoterServerResult mzResult);

}

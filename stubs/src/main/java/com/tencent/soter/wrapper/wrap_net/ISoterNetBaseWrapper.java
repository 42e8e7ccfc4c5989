/*
 * Stand-in for the Tencent Soter SDK (TEE-backed fingerprint keys and signatures), which no
 * registry serves and which needs a device with a trusted execution environment.
 * Common shape of the app's server steps: take the request, run it, answer through the callback.
 */
package com.tencent.soter.wrapper.wrap_net;

public interface ISoterNetBaseWrapper<Req, Res> {
    void setRequest(Req request);

    void setCallback(ISoterNetCallback<Res> callback);

    void execute();
}

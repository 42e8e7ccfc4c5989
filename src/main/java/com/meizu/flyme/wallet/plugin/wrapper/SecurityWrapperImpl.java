/*
 * Passes request encryption and response decryption straight to RSARC4Coder's static methods,
 * keeps the Base64 flag, and lets any exception reach the caller.
 */
package com.meizu.flyme.wallet.plugin.wrapper;

import com.meizu.flyme.wallet.security.RSARC4Coder;

public class SecurityWrapperImpl implements ISecurityWrapper{
    @Override
    public String requestEncryptAndSign(String content, boolean isBase64) throws Exception {
        return RSARC4Coder.requestEncryptAndSign(content,isBase64);
    }

    @Override
    public String responseDecryptAndVerifySign(String response, boolean isBase64) throws Exception {
        return RSARC4Coder.responseDecryptAndVerifySign(response,isBase64);
    }
}

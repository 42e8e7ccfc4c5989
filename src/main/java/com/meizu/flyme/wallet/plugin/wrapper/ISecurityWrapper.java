/*
 * Encrypts and signs outgoing request content, and decrypts and verifies responses; either step
 * may throw.
 */
package com.meizu.flyme.wallet.plugin.wrapper;

public interface ISecurityWrapper {

    String requestEncryptAndSign(String content, boolean isBase64) throws Exception;

    String responseDecryptAndVerifySign(String response, boolean isBase64) throws Exception;
}

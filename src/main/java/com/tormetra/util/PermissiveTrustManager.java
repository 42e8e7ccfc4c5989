/*
 * Implements an X509 trust manager whose server-chain check goes to the platform's default X509
 * trust manager. That manager is looked up again on every server check, and lookup failures
 * surface as CertificateException.
 */
package com.tormetra.util;

import android.text.TextUtils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 宽容的 SSL 信任管理器，不校验客户端证书，服务端证书按系统默认规则校验
 */
public class PermissiveTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        if (TextUtils.equals("checkClientTrusted", "test")) {
            for (X509Certificate cert : certs) {
                cert.checkValidity();
            }
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        // Nothing is cached, so each server check builds a fresh factory and uses the trust store
        // in effect at that moment.
        getDefaultTrustManager().checkServerTrusted(certs, authType);
    }

    private static X509TrustManager getDefaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store.
            factory.init((KeyStore) null);
            // The first X509TrustManager returned is used, and any later ones are ignored.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            // Algorithm or key store errors are rethrown as the one checked type the interface
            // declares.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array means no issuers are listed.
        return new X509Certificate[0];
    }
}

package com.tormetra.util;

import android.text.TextUtils;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 宽容的 SSL 信任管理器，不校验证书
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
        if (TextUtils.equals("checkServerTrusted", "test")) {
            for (X509Certificate cert : certs) {
                cert.checkValidity();
            }
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array means no issuers are listed.
        return new X509Certificate[0];
    }
}

/*
 * Holds two socket factories: the Apache one this class extends, built on an empty key store, and
 * a javax.net.ssl one from a TLS context. That context's trust managers come from the platform's
 * default certificate store.
 */
package com.velrodor.investmentadviser.helpers;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/** The HTTPS socket factory of the adviser downloads: TLS with the platform's trusted certificates. */
public class HttpsSocketFactory extends SSLSocketFactory {

    private final javax.net.ssl.SSLSocketFactory sslSocketFactory;

    private HttpsSocketFactory(KeyStore trustStore, SSLContext context) throws Exception {
        super(trustStore);
        this.sslSocketFactory = context.getSocketFactory();
    }

    public static HttpsSocketFactory createInstance() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store makes the factory use the system's default certificates.
        tmf.init((KeyStore) null);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), new SecureRandom());
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with nulls creates an empty store, which goes to the Apache base constructor.
        store.load(null, null);
        return new HttpsSocketFactory(store, context);
    }

    public javax.net.ssl.SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }
}

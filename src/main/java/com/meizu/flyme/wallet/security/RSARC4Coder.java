package com.meizu.flyme.wallet.security;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Payload protection of the wallet's encrypted calls. A request is RC4-encrypted under a fresh
 * random key; the key is RSA-encrypted with the server's public key and the plain text is signed
 * with the client's private key. The wire form is
 * {@code base64(rsaKey) "." base64(rc4Data) "." base64(sign)}. A response in the same form is
 * opened with the client's private key and its sign checked with the server's public key.
 * <p>
 * The flag picks the key set: false the general one, true the pay-password one. The keys are
 * settings (system properties {@code wallet.rsa.server.public[.pwd]} and
 * {@code wallet.rsa.client.private[.pwd]}, Base64 DER); the sources ship none, so where a
 * key is not set both parties' pairs are made once per process (a replacement server in the same
 * process then uses {@link #serverSide(boolean)}).
 */
public class RSARC4Coder {

    private static final String RSA = "RSA/ECB/PKCS1Padding";
    private static final String SIGN = "SHA1withRSA";
    private static final KeySet[] KEYS = new KeySet[2];

    /** The keys one party holds: its own private key and the other party's public key. */
    public static final class KeySet {
        final PrivateKey ownPrivate;
        final PublicKey peerPublic;

        KeySet(PrivateKey ownPrivate, PublicKey peerPublic) {
            this.ownPrivate = ownPrivate;
            this.peerPublic = peerPublic;
        }

        /** Seals a plain text for the holder of the peer's private key. */
        public String seal(String plain) throws Exception {
            byte[] data = plain.getBytes(StandardCharsets.UTF_8);
            byte[] rc4Key = new byte[16];
            new SecureRandom().nextBytes(rc4Key);
            Cipher rsa = Cipher.getInstance(RSA);
            rsa.init(Cipher.ENCRYPT_MODE, peerPublic);
            Signature signature = Signature.getInstance(SIGN);
            signature.initSign(ownPrivate);
            signature.update(data);
            return Base64Coder.encode2String(rsa.doFinal(rc4Key)) + "."
                    + Base64Coder.encode2String(rc4(rc4Key, data)) + "."
                    + Base64Coder.encode2String(signature.sign());
        }

        /** Opens a sealed text and checks the peer's sign; throws when it does not hold. */
        public String open(String sealed) throws Exception {
            String[] parts = sealed == null ? new String[0] : sealed.split("\\.");
            if (parts.length != 3) {
                throw new IllegalArgumentException("not a sealed payload");
            }
            Cipher rsa = Cipher.getInstance(RSA);
            rsa.init(Cipher.DECRYPT_MODE, ownPrivate);
            byte[] rc4Key = rsa.doFinal(Base64Coder.decode(parts[0]));
            byte[] data = rc4(rc4Key, Base64Coder.decode(parts[1]));
            Signature signature = Signature.getInstance(SIGN);
            signature.initVerify(peerPublic);
            signature.update(data);
            if (!signature.verify(Base64Coder.decode(parts[2]))) {
                throw new SecurityException("sign does not verify");
            }
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static KeySet[] sServerSide = new KeySet[2];

    public static String requestEncryptAndSign(String plain, boolean pwdKey) throws Exception {
        return clientSide(pwdKey).seal(plain);
    }

    public static String responseDecryptAndVerifySign(String response, boolean pwdKey) throws Exception {
        if (TextUtils.isEmpty(response)) {
            return response;
        }
        return clientSide(pwdKey).open(response);
    }

    private static synchronized KeySet clientSide(boolean pwdKey) throws Exception {
        int i = pwdKey ? 1 : 0;
        if (KEYS[i] == null) {
            String suffix = pwdKey ? ".pwd" : "";
            String serverPublic = System.getProperty("wallet.rsa.server.public" + suffix);
            String clientPrivate = System.getProperty("wallet.rsa.client.private" + suffix);
            if (!TextUtils.isEmpty(serverPublic) && !TextUtils.isEmpty(clientPrivate)) {
                KeyFactory kf = KeyFactory.getInstance("RSA");
                KEYS[i] = new KeySet(kf.generatePrivate(new PKCS8EncodedKeySpec(Base64Coder.decode(clientPrivate))),
                        kf.generatePublic(new X509EncodedKeySpec(Base64Coder.decode(serverPublic))));
            } else {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                KeyPair client = generator.generateKeyPair();
                KeyPair server = generator.generateKeyPair();
                KEYS[i] = new KeySet(client.getPrivate(), server.getPublic());
                sServerSide[i] = new KeySet(server.getPrivate(), client.getPublic());
            }
        }
        return KEYS[i];
    }

    /**
     * The server's side of the process-made keys, for a replacement server running in this
     * process; null when the keys come from the settings.
     */
    public static synchronized KeySet serverSide(boolean pwdKey) throws Exception {
        clientSide(pwdKey);
        return sServerSide[pwdKey ? 1 : 0];
    }

    private static byte[] rc4(byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RC4");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "RC4"));
        return cipher.doFinal(data);
    }
}

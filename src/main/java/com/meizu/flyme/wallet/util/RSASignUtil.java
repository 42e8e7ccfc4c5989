/*
 * Wraps RSAUtil's key operations in Base64 text handling. The two decrypt methods Base64-decode
 * their input, pass the bytes to RSAUtil with a public or a private key, and turn the result into
 * a string. The two encrypt methods pass the string's bytes to RSAUtil and Base64-encode the
 * result. All four catch any exception and return null, so callers must check for null rather than
 * catch. getSortString builds a key-sorted query string from a map.
 */
package com.meizu.flyme.wallet.util;

import android.util.Base64;

import com.obtarel.credit.log.Logger;
import com.obtarel.credit.util.Base64Utils;

import java.util.Map;
import java.util.TreeMap;

public class RSASignUtil
{
    /**
     * Shared static logger, used only for the start and end markers of the two decrypt methods.
     */
    private static Logger logger = new Logger("ss");

    /**
     * 公钥解密
     * 
     * @param s
     * @param publicKey
     * @return
     */
    public static String decryptSign(String s, String publicKey)
    {
        try
        {
            logger.info("签名解密处理开始");
            // Malformed Base64 throws IllegalArgumentException, which the catch turns into null.
            byte[] paramsBytes = Base64.decode(s, Base64.DEFAULT);
            byte[] deSign = RSAUtil.decryptByPublicKey(paramsBytes, publicKey);
            // The decrypted bytes are read with the platform default charset.
            String decrypt = new String(deSign);
            logger.info("签名解密处理结束");
            return decrypt;
        }
        catch (Exception e)
        {
            // Any failure, such as bad Base64 or a key that doesn't match, ends here as null, and
            // the end log line is skipped.
            return null;
        }
    }
    
    /**
     * 私钥解密
     * 
     * @param s
     * @param privateKey
     * @return
     */
    public static String decryptSignPriKey(String s, String privateKey)
    {
        try
        {
            logger.info("签名解密处理开始");
            byte[] enSign = Base64.decode(s, Base64.DEFAULT);
            byte[] deSign = RSAUtil.decryptByPrivateKey(enSign, privateKey);
            String decrypt = new String(deSign);
            logger.info("签名解密处理结束");
            return decrypt;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * 使用私钥加密
     * 
     * @param data
     * @param privateKey
     * @return
     */
    public static String encryptSign(String data, String privateKey)
    {
        try {
            byte[] encryDate = RSAUtil.encryptByPrivateKey(data.getBytes(),privateKey);
            // Encodes with Base64Utils, while encryptSignPubKey uses android.util.Base64 with
            // DEFAULT flags, which wraps long output with line breaks.
            String encode = Base64Utils.encode(encryDate);
            return new String(encode);

        } catch (Exception e)
        {
            return null;
        }
    }
    
    /**
     * 使用公钥加密
     * 
     * @param data
     * @param publicKey
     * @return
     */
    public static String encryptSignPubKey(String data, String publicKey)
    {
        try {
            byte[] encryDate = RSAUtil.encryptByPublicKey(data.getBytes(),publicKey);
            byte[] encode = Base64.encode(encryDate, Base64.DEFAULT);
            return new String(encode);
            
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Encrypts a sample string, then decrypts a fixed signature with a fixed public key. Each
     * result is printed only when PropertyUtils.isLogEnabled() is true, and a failed call shows as
     * null.
     */
    public static void main(String[] args) throws Exception
    {
        String params = "1984a5479faee606089b87f22e252d13";
        String privateKey = "YOUR_PRIVATE_KEY";
        String s = encryptSign(params, privateKey);

        if (PropertyUtils.isLogEnabled())
        {
            System.out.println("密文1：" + s);
        }
        String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw++SUmPKuVuWrsHHht+bt0FY8pHDlRsBOQZ9Oe2gYXC2vj+c3Z78JChiJg+Dtoc6G0GXALrNMkfd65HhXBrp29t9R/hKufYpxwRhqI3X9m+dTtvNsaPMKgPCJ5qAo9ed3OkxFpSz4bN04rqhvVgDETBajbiWQibDS0YCdQlCnAQIDAQAB";
        String sign = "kS4PhBr31oyCiL5Ay9KhoowPPIahVdeNF6Vrq8F0YQpI8080jbRtXc6V+4aQCsOMx5Q0u4XDO1HsnmmyGtJzpl/hmi4+5u/R9sZsnU3qxlWxfbzibKLtYxFAxdHCtaxkbWFfwsIRLBI18XQQL4GAam9+9L9ohiPyp+2zRtOxC9s=";
        String encryptSign = decryptSign(sign, publicKey);
        if (PropertyUtils.isLogEnabled())
        {
            System.out.println("密文：" + encryptSign);
        }
    }

    /**
     * Copies the entries into a TreeMap so the pairs come out in ascending String key order, then
     * joins them as key=value with '&'. For example, {b=2, a=1} gives "a=1&b=2". Values are not
     * URL-encoded, and a null value appears as the text null.
     */
    public static String getSortString(Map<String, String> params)
    {
        StringBuilder sb = new StringBuilder();
        Map<String, String> paramsSort = new TreeMap<>();
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            paramsSort.put(entry.getKey(), entry.getValue());
        }

        for (Map.Entry<String, String> entry : paramsSort.entrySet())
        {
            sb.append("&");
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }
        // Each pair was prefixed with '&', so the first character is dropped. The length check
        // keeps an empty map, which yields "", from failing in deleteCharAt.
        if (sb.length() > 0)
        {
            sb.deleteCharAt(0);
        }
        return sb.toString();
    }
}

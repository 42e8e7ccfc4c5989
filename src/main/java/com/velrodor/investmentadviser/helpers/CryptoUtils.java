/*
 * AES helpers that build hex-encoded signature strings and decrypt hex input. A signature joins
 * the package name, DateUtils2's string for the current date, a six-digit random number and the
 * caller's values, zero-pads the UTF-8 bytes to a 16-byte multiple, encrypts them with AES in ECB
 * mode without cipher padding and hex-encodes the result. Decryption runs the other way: hex to
 * bytes, pad, decrypt, then trim.
 */
package com.velrodor.investmentadviser.helpers;

import android.content.Context;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具类
 */
public class CryptoUtils {

    // 十六进制字符表
    private static final String[] DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "", "", "", "", ""};

    /**
     * One shared SecureRandom supplies the random digits of every signature.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    // 字节数组转十六进制字符串
    private static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成字符串
        for (int i = 0; i < bytes.length; i++) {
            md5str.append(byteToHex(bytes[i]));
        }
        return md5str.toString();
    }

    // 一个字节转换为两位十六进制字符
    private static String byteToHex(byte value) {
        int high = value;
        // Adding 256 reads the signed byte as 0–255 before it is split into two nibbles looked up
        // in DIGITS; e.g. 0x35 (53) gives 3 and 5, so "35".
        if (high < 0) {
            high += 256;
        }
        int hashCode = (high / 16);
        int lowCode = (high % 16);
        return DIGITS[hashCode] + DIGITS[lowCode];
    }

    // 补零到 16 的倍数长度
    public static byte[] padToBlock(byte[] inputBytes) {
        // An input already at a 16-byte multiple, including an empty array, comes back as the same
        // array rather than a copy.
        if (inputBytes.length % 16 == 0) {
            return inputBytes;
        }

        int blocks = inputBytes.length / 16;
        // The new array's tail stays zero; e.g. 20 bytes become 32, the last 12 of them zero.
        byte[] bytes = new byte[16 * (blocks + 1)];
        System.arraycopy(inputBytes, 0, bytes, 0, inputBytes.length);
        return bytes;
    }

    // AES 加密
    public static byte[] aesEncrypt(byte[] inputBytes, byte[] secretKey) {
        byte[] paddingBytes = padToBlock(inputBytes);
        try {
            // NoPadding needs a 16-byte multiple, which padToBlock guarantees; any failure, such
            // as a key that is not 16, 24 or 32 bytes long, yields null.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            SecretKeySpec key = new SecretKeySpec(secretKey, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(paddingBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // AES 解密
    public static String aesDecrypt(String inputString) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            SecretKeySpec key = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(Charset.forName("UTF-8")), "AES");
            cipher.init(Cipher.DECRYPT_MODE, key);

            // Null or empty input makes hexToBytes return null, which fails inside padToBlock and
            // lands in the catch, so the method returns null.
            byte[] paddedBytes = padToBlock(hexToBytes(inputString));
            // trim removes characters up to and including space at both ends, which strips the
            // zero bytes that padded the plaintext before encryption.
            return new String(cipher.doFinal(paddedBytes), "UTF-8").trim();
        } catch (Exception e) {
            return null;
        }
    }

    public static String buildSignature(String number, Context ctx) {
        String dateString = DateUtils2.format(new Date(), "");
        // nextInt(900000) is 0–899999, so the value always lies in 100000–999999.
        String randomNumber = String.valueOf(100000 + RANDOM.nextInt(900000));// 随机出产六位数
        String encryptString = "";
        encryptString += ctx.getPackageName();
        // Only a "-" follows the package name; date, random digits and number are joined with no
        // separator.
        encryptString += "-" + dateString + randomNumber + number;

        return bytesToHex(aesEncrypt(encryptString.getBytes(Charset.forName("UTF-8")), "YOUR_AES_KEY_16B".getBytes(Charset.forName("UTF-8"))));
    }

    public static String buildSignatureWithOneParam(String param1, String param2, Context ctx) {
        String dateString = DateUtils2.format(new Date(), "");
        String randomNumber = String.valueOf(100000 + RANDOM.nextInt(900000));// 随机出产六位数
        String encryptString = "";
        encryptString += ctx.getPackageName();
        // param1 and param2 are separated by "-"; the rest is built as in buildSignature.
        encryptString += "-" + dateString + randomNumber + param1 + "-" + param2;

        return bytesToHex(aesEncrypt(encryptString.getBytes(Charset.forName("UTF-8")), "YOUR_AES_KEY_16B".getBytes(Charset.forName("UTF-8"))));
    }

    public static String buildSignatureWithTwoParams(String param1, String param2, String param3, Context ctx) {
        String dateString = DateUtils2.format(new Date(), "");
        String randomNumber = String.valueOf(100000 + RANDOM.nextInt(900000));// 随机出产六位数
        String encryptString = "";
        encryptString += ctx.getPackageName();
        // The three parameters are separated by "-"; the prefix is built as in buildSignature.
        encryptString += "-" + dateString + randomNumber + param1 + "-" + param2 + "-" + param3;

        return bytesToHex(aesEncrypt(encryptString.getBytes(Charset.forName("UTF-8")), "YOUR_AES_KEY_16B".getBytes(Charset.forName("UTF-8"))));
    }

    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // Integer division drops an odd trailing character; e.g. "1a" becomes "1A" and then the
        // single byte 0x1A (26).
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] tmp = new byte[length];
        for (int i = 0; i < length; i++) {
            int position = i * 2;
            tmp[i] = (byte) (hexCharToByte(hexChars[position]) << 4 | hexCharToByte(hexChars[position + 1]));
        }
        return tmp;
    }

    private static byte hexCharToByte(char ch) {
        // The character's position in the uppercase digit string is its nibble value.
        return (byte) "0123456789ABCDEF".indexOf(ch);
    }
}

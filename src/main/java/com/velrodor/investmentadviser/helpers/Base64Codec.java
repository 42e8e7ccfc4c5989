/*
 * Encodes bytes as standard Base64 text with the A–Z, a–z, 0–9, '+', '/' alphabet and '=' padding.
 * A static initializer fills the alphabet table once, and encode then turns every full three-byte
 * group into four characters and finishes a trailing one or two bytes with padding.
 */
package com.velrodor.investmentadviser.helpers;

/**
 * Base64 编码
 */
public final class Base64Codec {
    private static byte[] decodeTable = new byte[128];

    private static char PAD_CHAR = '=';
    private static char[] encodeTable = new char[64];
    static {
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = (byte) -1;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }

        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        // i carries over between the three loops, so indices 0–25 get A–Z, 26–51 get a–z and 52–61
        // get 0–9.
        int i = 0;
        for (i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }
        for (int j = 0; i <= 51; i++, j++) {
            encodeTable[i] = (char) ('a' + j);
        }
        for (int j = 0; i <= 61; i++, j++) {
            encodeTable[i] = (char) ('0' + j);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * 将字节数组转换为 Base64 编码
     *
     * @param in 字节数组
     * @return Base64 编码数据
     */
    public static String encode(byte[] in) {
        if (in == null)
            return null;
        int len = 8 * in.length;
        if (len == 0)
            return "";
        // Counting in bits, len % 24 is 0, 8 or 16 (0, 1 or 2 leftover bytes) and len / 24 is the
        // number of full groups; e.g. 4 bytes are 32 bits, one group with remainder 8, so the
        // output has 8 characters.
        int pad_numbers = len % 24;
        int length = len / 24;
        char[] out = new char[4 * (pad_numbers != 0 ? length + 1 : length)];
        int index = 0;
        int outIndex = 0;
        for (int i = 0; i < length; i++) {
            byte v1 = in[index++];
            byte v2 = in[index++];
            byte v3 = in[index++];

            // 各字节的低位部分
            byte low4 = (byte) (v2 & 0x0F);
            byte low2 = (byte) (v1 & 0x03);

            // 无符号右移，去掉符号扩展的高位
            byte high6 = (byte) ((v1 & 0x80) == 0 ? v1 >> 2 : (v1 >> 2) ^ 0xC0);
            byte high4 = (byte) ((v2 & 0x80) == 0 ? v2 >> 4 : (v2 >> 4) ^ 0xF0);
            byte high2 = (byte) ((v3 & 0x80) == 0 ? v3 >> 6 : (v3 >> 6) ^ 0xFC);

            out[outIndex++] = encodeTable[high6];
            out[outIndex++] = encodeTable[low2 << 4 | high4];
            out[outIndex++] = encodeTable[low4 << 2 | high2];
            // Example: "Man" (77, 97, 110) gives indices 19, 22, 5 and 46, which is "TWFu".
            out[outIndex++] = encodeTable[v3 & 0x3F];
        }

        // 处理剩余不足 3 字节的部分
        if (pad_numbers == 8) { // 剩余 1 字节
            byte v1 = in[index];
            byte low2 = (byte) (v1 & 0x03);
            byte high6 = (byte) ((v1 & 0x80) != 0 ? (v1 >> 2) ^ 0xC0 : v1 >> 2);

            out[outIndex++] = encodeTable[high6];
            // The second character holds only the byte's low two bits, shifted up with zeros
            // filling the lower four bits of the index.
            out[outIndex++] = encodeTable[low2 << 4];

            // 第三、四位以 '=' 补齐
            out[outIndex + 1] = out[outIndex] = PAD_CHAR;
        } else if (pad_numbers == 16) { // 剩余 2 字节
            byte v1 = in[index];
            index++;
            byte v2 = in[index];
            byte low4 = (byte) (v2 & 0x0F);
            byte low2 = (byte) (v1 & 0x03);

            byte high6 = (byte) ((v1 & 0x80) != 0 ? (v1 >> 2) ^ 0xC0 : v1 >> 2);
            byte high4 = (byte) ((v2 & 0x80) != 0 ? (v2 >> 4) ^ 0xF0 : v2 >> 4);

            out[outIndex++] = encodeTable[high6];
            out[outIndex++] = encodeTable[high4 | low2 << 4];
            out[outIndex++] = encodeTable[low4 << 2];

            // 第四位以 = 补齐
            out[outIndex] = PAD_CHAR;
        }
        return new String(out);
    }
}

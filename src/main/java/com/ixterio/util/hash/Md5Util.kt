package com.ixterio.util.hash

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Util {

    /**
     * Lowercase digits, so every hash comes out as lowercase hex.
     */
    private val HEX_DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

    @JvmStatic
    fun md5(str: String): String {
        // Returns an empty string instead of throwing when no MD5 provider is available.
        try {
            // A fresh MessageDigest per call, since digest instances keep state and must not be
            // shared across threads.
            val md = getMessageDigest()
            // Encodes as UTF-8 so the same text gives the same hash whatever the platform default
            // charset is.
            val bytes = str.toByteArray(Charsets.UTF_8)
            md.update(bytes)
            // The 16-byte digest becomes 32 hex characters.
            return bytesToHex(md.digest())
        } catch (e: NoSuchAlgorithmException) {
            return ""
        }
    }


    /**
     * Converts a `byte[]` to a `String` of hexidecimal characters

     * @param data the `byte[]` to convert
     * *
     * @return A `String` of hexidecimal characters
     */
    private fun bytesToHex(data: ByteArray): String {
        return bytesToHex(data, 0, data.size)
    }

    /**
     * Converts a `byte[]` array into a `String` of hexidecimal characters

     * @param data byte[] data
     * *
     * @param offset the position in the array to start converting data from
     * *
     * @param len  the number of items in `data` to convert
     * *
     * @return A `String` of hexidecimal characters
     */
    private fun bytesToHex(data: ByteArray, offset: Int, len: Int): String {
        val hexChars = StringBuilder(len * 2)

        val length = offset + len
        // Converts indices offset until offset + len, so the caller must keep that range within
        // data.size.
        for (i in offset..length - 1) {
            appendHex(data[i], hexChars)
        }
        return hexChars.toString()
    }


    @Throws(NoSuchAlgorithmException::class)
    private fun getMessageDigest(): MessageDigest {
        return MessageDigest.getInstance("MD5")
    }

    /**
     * Appends the value of an unsigned `byte` to the provided
     * `StringBuilder` as a hexidecimal value in String format.
     *
     * @param b the `byte` to append to the `StringBuilder`
     * @param sb the `StringBuilder` to append the `byte` to

     */
    private fun appendHex(b: Byte, sb: java.lang.StringBuilder) {
        // Masks before shifting because a Byte sign-extends to Int. For example, byte 0xAB (-85)
        // gives indexes 10 and 11, so it appends "ab".
        val c = HEX_DIGITS[(b.toInt() and 0xF0) shr 4]
        val c1 = HEX_DIGITS[b.toInt() and 0x0F]
        sb.append(c)
        sb.append(c1)
    }
}

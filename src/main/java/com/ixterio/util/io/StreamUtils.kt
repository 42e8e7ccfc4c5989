@file:JvmName("StreamUtils")

package com.ixterio.util.io

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Copies bytes from an [InputStream] to an [OutputStream].
 * <br>
 * This method buffers the input internally, so there is no need to use a
 * [BufferedInputStream].
 * <br>
 * Large streams (over 2GB) will return a bytes copied value of
 * `-1` after the copy has completed since the correct
 * number of bytes cannot be returned as an int. If the tally exceeds the size of
 * [Int], this method returns `-1`.
 * @param input  the [InputStream] to read from
 * *
 * @param output  the [OutputStream] to write to
 * *
 * @return the number of bytes copied, or `-1` if &gt; Int.MAX
 * * @throws IOException if an I/O error occurs
 */
@Throws(IOException::class)
fun copy(input: InputStream, output: OutputStream): Int {
    val count = copyLarge(input, output)
    // Totals above Int.MAX_VALUE come back as -1, while copyLarge returns the full count.
    return if (count > Int.MAX_VALUE) -1 else count.toInt()
}

/**
 * Unconditionally close a `Closeable`.
 * <br></br>
 * Equivalent to [Closeable.close], except any exceptions will be ignored. This is typically used in
 * finally blocks.

 * @param closeable the object to close, may be null or already closed
 */
fun closeQuietly(closeable: Closeable?) {
    try {
        // Accepts null. Only IOException is swallowed; other exceptions still propagate.
        closeable?.close()
    } catch (ioe: IOException) {
        // ignore
    }

}

/**
 * Copies bytes from the input stream into the output stream.
 * @param input the stream to read from, must not be null
 * @param output the OutputStream to write into, must not be null
 * @return the total number of bytes read
 * * @throws IOException if an I/O error occurs
 *
 */
@Throws(IOException::class)
fun copyLarge(input: InputStream, output: OutputStream): Long {
    // One 4 KB buffer is reused for every read.
    val DEFAULT_BUFFER_SIZE = 1024 * 4
    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
    var count: Long = 0
    var n = 0
    n=input.read(buffer)
    // read returns -1 only at end of stream, so a zero-byte read just loops again. Neither stream
    // is flushed or closed here.
    while (-1 != n) {
        output.write(buffer, 0, n)
        count += n.toLong()
        n = input.read(buffer)
    }

    return count
}

/*
 * Writes each message to logcat inside a box made of box-drawing characters: a top border, an
 * optional thread line, a short call trace, the message lines and a bottom border. log builds the
 * box in a StringBuilder, uses buildTraceInfo and findCallerIndex to find the caller on the
 * current stack, and prints through Log.println. Messages over maxChunkLength bytes are cut into
 * pieces that never split a UTF-8 character, and each piece is printed as soon as it is filled.
 */
package com.zenlanix.tlog

import android.util.Log
import kotlin.math.min

open class LogcatProcessor : LogProcessor {
    //行偏移
    private var methodOffset = 0

    /**
     * Counted in UTF-8 bytes of the message, not in characters.
     */
    private val maxChunkLength = 3000

    /**
     * First stack frame that findCallerIndex examines; lower frames are never checked.
     */
    private val stackStart = 7
    private val topLeftCorner = '┌'
    private val bottomLeftCorner = '└'
    private val middleLeftCorner = '├'

    private val verticalLine = '│'
    private val horizontalLine = "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500"
    private val dashedLine = "\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504"
    private val topBorder = topLeftCorner.toString() + horizontalLine + horizontalLine
    private val bottomBorder = bottomLeftCorner.toString() + horizontalLine + horizontalLine
    private val middleBorder = middleLeftCorner.toString() + dashedLine + dashedLine
    private val lineSeparator = System.getProperty("line.separator")

    private var showThread = true

    //打印堆栈深度
    private var stackDepth = 1
    private var ignoredClasses: List<String> = ArrayList()

    override fun log(priority: PRIORITY, tag: String, message: String) {
        // Messages longer than the limit are split into chunks and logged one by one.
        val builder = StringBuilder(" ")
        builder.append(lineSeparator)
        builder.append(getTopBorder())
        builder.append(lineSeparator)
        builder.append(buildTraceInfo(stackDepth))
        val buffer = message.toByteArray(Charsets.UTF_8)
        val length = buffer.size
        // Compares the encoded byte count, so a 1,500-character message made of 3-byte characters
        // (4,500 bytes) takes the chunked path.
        if (length <= maxChunkLength) {
            if (stackDepth > 0) {
                appendMiddleBorder(builder)
                builder.append(lineSeparator)
            }
            appendMessageLines(builder, message)
            appendBottomBorder(builder)
            builder.append(lineSeparator)

        } else {
            if (stackDepth > 0) {
                appendMiddleBorder(builder)
                builder.append(lineSeparator)
            }
            var i = 0
            while (i < length) {
                var count = min(length - i, maxChunkLength)
                // Bytes matching 10xxxxxx are UTF-8 continuation bytes, so stepping back until the
                // next byte is not one keeps a character whole. Example: a 3-byte character at
                // bytes 2999 to 3001 makes count drop from 3000 to 2999, and the next chunk starts
                // at its lead byte.
                while (i + count < length && (buffer[i + count].toInt() and 0xC0) == 0x80) count--
                appendMessageLines(builder, String(buffer, i, count, Charsets.UTF_8))
                if (i + count < length) {
                    // Every chunk except the last is printed here; the last is printed with the
                    // bottom border after the loop.
                    printLog(priority.getPriority(), tag, builder.toString())
                    builder.delete(0, builder.length - 1)
                }
                i += count
            }
            appendBottomBorder(builder)
        }

        printLog(priority.getPriority(), tag, builder.toString())
    }

    /**
     * Accepts every priority.
     */
    override fun isLoggable(priority: PRIORITY): Boolean {
        return true
    }


    private fun getTopBorder(): String = topBorder

    /**
     * 找到真正调用方法，跳过内部堆栈
     */
    private fun findCallerIndex(elements: Array<StackTraceElement>): Int {
        checkNotNull(elements)
        for (i in stackStart until elements.size) {
            val name = elements[i].className
            if (name != DefaultLogger::class.java.name && name != Tlog.Companion::class.java.name &&
                name != Tlog::class.java.name && !ignoredClasses.contains(name)
                //多处代理封装一下
            ) {
                // Returns the frame just before the first class outside the logger, and
                // buildTraceInfo adds offsets from 1 up to the depth. With methodOffset 0 and that
                // class at frame 9, 8 is returned and a depth of 1 prints frame 9. -1 means no
                // such frame was found.
                return i - 1
            }
        }
        return -1
    }

    private fun getSimpleClassName(className: String): String {
        checkNotNull(className)
        return className.substring(className.lastIndexOf(".") + 1)
    }

    private fun buildTraceInfo(depth: Int): String {
        val cur = Thread.currentThread()
        val trace = cur.stackTrace
        var offset = ""
        val builder = StringBuilder()
        if (showThread) {
            builder.append("$verticalLine Thread: ")
                .append(Thread.currentThread().name)
                .append(lineSeparator)
            appendMiddleBorder(builder)
            builder.append(lineSeparator)
        }
        //计算堆栈行数
        var d = depth
        val index = findCallerIndex(trace) + methodOffset

        // Clamps the depth so that index plus depth stays inside the trace.
        if (d + index > trace.size) d = trace.size - index - 1
        // Walks from the outermost requested frame toward the direct caller and indents each line
        // three more spaces than the one before.
        for (k in d downTo 1) {
            val i = k + index
            if (i < trace.size) {
                val element = trace[i]
                builder.append("$verticalLine $offset")
                    .append(getSimpleClassName(element.className))
                    .append(".")
                    .append(element.methodName)
                    .append(" ")
                    .append(" (")
                    .append(element.fileName)
                    .append(":")
                    .append(element.lineNumber)
                    .append(")")
                offset += "   "
                builder.appendln()
            }
        }
        return builder.toString()
    }

    private fun printLog(level: Int, tag: String, message: String) {
        checkNotNull(message)
        Log.println(level, tag, message)
    }

    private fun appendBottomBorder(builder: StringBuilder) {
        builder.append(bottomBorder)
    }

    private fun appendMiddleBorder(builder: StringBuilder) {
        builder.append(middleBorder)
    }

    private fun appendMessageLines(builder: StringBuilder, msg: String) {
        checkNotNull(msg)
        // Splits on the platform line separator and drops trailing empty pieces, so an empty
        // message adds no lines.
        val lines = msg.split(lineSeparator.toRegex()).dropLastWhile { it.isEmpty() }
        for (line in lines) {
            builder.append(verticalLine + " ").append(line).append(lineSeparator)
        }
    }

}

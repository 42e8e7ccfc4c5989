/*
 * Sends each log call to every registered processor, formatting arguments and attaching a one-shot
 * tag. tag stores the tag for the current thread only, and the next debug, info or error call on
 * that thread consumes it, falling back to NoTag.
 */
package com.zenlanix.tlog

import android.util.Log

internal class DefaultLogger : Logger2 {

    private val lineSeparator = System.getProperty("line.separator")
    private val tagHolder = ThreadLocal<String>()
    private val processors = mutableListOf<LogProcessor>()

    override fun tag(tag: String): Logger2 {
        tagHolder.set(tag)
        return this
    }

    override fun addProcessor(logProcessor: LogProcessor): Logger2 {
        processors.add(logProcessor)
        return this
    }

    override fun debug(message: String, vararg param: Any?) {
        var msg = message
        // Formats only when arguments are given, so a message containing a literal % and no
        // arguments passes through unchanged.
        if (param.isNotEmpty()) {
            msg = String.format(message, *param)
        }
        dispatch(PRIORITY.DEBUG, msg)
    }

    override fun info(message: String, vararg param: Any?) {
        var msg = message
        if (param.isNotEmpty()) {
            msg = String.format(message, *param)
        }
        dispatch(PRIORITY.INFO, msg)
    }

    override fun error(error: Throwable) {
        val body = Log.getStackTraceString(error)
        dispatch(PRIORITY.ERROR, body)
    }

    private fun consumeTag(): String {
        return tagHolder.get()?.also { tagHolder.remove() } ?: "NoTag"
    }

    private fun dispatch(priority: PRIORITY, msg: String) {
        // The tag is removed even when no processor accepts the priority.
        val tag = consumeTag()
        processors.forEach { processor ->
            if (processor.isLoggable(priority)) {
                processor.log(priority, tag, msg)
            }
        }
    }

}
